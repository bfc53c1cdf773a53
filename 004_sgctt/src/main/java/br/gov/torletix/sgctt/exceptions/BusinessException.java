/*
 * Unchecked exception for business-rule failures, so callers need not declare it; each constructor
 * passes its message, cause or both straight to RuntimeException.
 */
package br.gov.torletix.sgctt.exceptions;

public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 8963284083138679488L;		

	public BusinessException(String exceptionMsg){
		super(exceptionMsg);
	}
	
	public BusinessException(Throwable cause) {
		super(cause);
	}
	
	public BusinessException(String exceptionMsg, Throwable cause) {
		super(exceptionMsg, cause);
	}
}
