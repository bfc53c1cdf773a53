/*
 * Plain serializable pair naming an attachment, with the company held as text rather than the
 * Integer code used by the entity keys.
 */
package br.gov.torletix.sgctt.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class AnexoIdVO implements Serializable {
	
	private static final long serialVersionUID = -3187170723834222048L;

	private String empresa;
	
	private Integer idAnexo;
	
}
