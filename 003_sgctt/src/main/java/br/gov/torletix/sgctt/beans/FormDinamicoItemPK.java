/*
 * Composite key of FormDinamicoItem, where cd_form links the item to a FormDinamico and
 * cd_seq_item numbers it within that form. The equals and hashCode from @Data cover both fields.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@Embeddable
@FieldDefaults(level = AccessLevel.PRIVATE)
public class FormDinamicoItemPK implements Serializable {

	private static final long serialVersionUID = -2769559941447440870L;

	
	@Column(name = "cd_form", nullable = false)
	Integer idForm;
	
	@Column(name = "cd_seq_item", nullable = false)
	Integer sequencia;
}
