/*
 * Maps an attachment linked to a meeting record, keyed by record, company and a sequence number.
 * isNew, from Spring Data's Persistable, makes saving persist a row while the sequence is null and
 * merge it once the sequence is set.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.beans.Anexo;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.domain.Persistable;

@Entity
@Table(name = "tb_registro_reuniao_anexo", schema = "rli")
@Getter
@Setter @ToString
@EqualsAndHashCode
public class RegistroReuniaoAnexo implements Persistable<RegistroReuniaoAnexoPK>, Serializable{

	@EmbeddedId
	private RegistroReuniaoAnexoPK id = new RegistroReuniaoAnexoPK();

	@Column(name = "cd_anexo", nullable = false )
	private Integer idAnexo;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	//Relacionamento
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			// Both columns are also written through id.idEmpresa and idAnexo, so this link is
			// read-only and assigning anexo alone changes no column.
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
			@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexo;
	
	
	/**
	 * id is built on construction, so in practice this tests sequencia: null gives an insert,
	 * while a value such as 3 gives a merge.
	 */
	@Override public boolean isNew() { return (this.id == null || this.id.getSequencia() == null); }
}
