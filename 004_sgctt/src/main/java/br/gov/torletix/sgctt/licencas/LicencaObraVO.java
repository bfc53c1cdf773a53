/*
 * Groups a list of licence ids with one company and one work.
 */
package br.gov.torletix.sgctt.licencas;

import java.util.List;

import lombok.Data;

@Data
public class LicencaObraVO {

	private List<Integer> licencas;
	private Integer idEmpresa;
	private Integer idObra;
	
}
