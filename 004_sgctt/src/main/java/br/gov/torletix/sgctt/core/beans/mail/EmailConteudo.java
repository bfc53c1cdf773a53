/*
 * Stores the full text body of one e-mail. It shares the company and e-mail codes that Email's
 * read-only corpoEmail association joins on.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_email_conteudo", schema = "geral")
public class EmailConteudo implements Serializable {

	@EmbeddedId
	private EmailConteudoPK id = new EmailConteudoPK();

	/**
	 * Mapped as TEXT rather than a sized VARCHAR, so no length attribute applies, unlike the
	 * subject.
	 */
	@Column(name = "ds_conteudo", columnDefinition = "TEXT")
	private String conteudo;

}
