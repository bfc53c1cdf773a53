/*
 * Maps a link between an attachment and a theme in ged.tb_anexo_tema, keyed by company, attachment
 * and sequence through AnexoTemaPK.
 */
package br.gov.torletix.sgctt.core.beans.ged;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.Tema;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_anexo_tema", schema = "ged")
public class AnexoTema implements Serializable {

	private static final long serialVersionUID = 3481895266911594218L;

	@EmbeddedId
	private AnexoTemaPK id;

	/**
	 * Writable copy of cd_tema; the tema association below is read-only, so changing the theme
	 * means setting this id.
	 */
	@Column(name = "cd_tema", nullable = false)
	private Integer idTema;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_tema", referencedColumnName = "cd_tema", insertable = false, updatable = false)
	private Tema tema;

	/**
	 * Reads the attachment from cd_empresa and cd_anexo, the same columns the embedded id writes,
	 * so it follows the key values.
	 */
	@ManyToOne
	@JoinColumns({
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
			@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false) })
	private Anexo anexo;

	public AnexoTema() {
		this.id = new AnexoTemaPK();
	}

}
