/*
 * Persistent text content of an attachment in the ged schema, keyed by the same company and
 * attachment pair as its attachment, with metadata, themes and notes alongside it.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_anexo_conteudo", schema = "ged")
@Data
@EqualsAndHashCode
@AllArgsConstructor
public class AnexoConteudo implements Serializable {
	
	private static final long serialVersionUID = 4589751096523652744L;

	/**
	 * Starts with an empty key so callers can set its two parts without a null check.
	 */
	public AnexoConteudo() {
		this.id = new AnexoConteudoPK();
	}

	@EmbeddedId
	private AnexoConteudoPK id;
	
	@Column(name = "ds_metadata")
	private String metadata;
	
	@Column(name = "ds_conteudo")
	private String conteudo;
	
	@Column(name = "ds_temas")
	private String temas;
	
	@Column(name="ds_observacao")
	private String observacao;
	
	/**
	 * Read-only view over the key columns, left out of equals, hashCode and toString so those
	 * methods never touch the lazy association.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexo;
	
}
