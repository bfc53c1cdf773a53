/*
 * Sort direction whose one-character code is what Jackson reads and writes.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum DemandaSentido {
	
	CRESCENTE('C'),
	DECRESCENTE('D');
	
	private final char code;
	
	/**
	 * Scans every value; an unmatched code such as 'X' yields null instead of an error.
	 */
	@JsonCreator
	public static DemandaSentido fromCode(char code) {
		for(DemandaSentido sentido : values()) {
			if(sentido.code == code) {
				return sentido;
			}
		}
		return null;
	}
	
	@JsonValue
	public char getCode() {
		return code;
	}
	
}
