/*
 * Links an attachment to a monitoring record in tb_monitoracao_anexo. The key columns and cd_anexo
 * are written only through id and idAnexo. The anexo and monitoracao associations reuse those
 * columns read-only and load lazily, so changing them on an instance does not change what is
 * stored.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.beans.Anexo;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

@Getter @Setter @ToString @EqualsAndHashCode
@Entity @Table(name = "tb_monitoracao_anexo", schema = "gac")
public class MonitoracaoAnexo implements Serializable {
	private static final long serialVersionUID = 3650246075824473912L;

	/**
	 * Created with the entity so callers can set key parts through getId() without a null check.
	 */
	@EmbeddedId
	private MonitoracaoAnexoPK id = new MonitoracaoAnexoPK();

	@Column(name = "nu_ano_concessao", nullable = false)
	private Integer anoConcessao;

	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;

	@Column(name = "tp_tipo_anexo", length = 10, nullable = false)
	private String tipoAnexo;

	/**
	 * Audit fields are required in the table but left out of JSON output.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;

	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;

	/**
	 * cd_empresa comes from id and cd_anexo from idAnexo. Both join columns are read-only, so set
	 * those fields rather than this reference to change the linked attachment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(
					name = "cd_empresa",
					referencedColumnName = "cd_empresa",
					insertable = false, updatable = false
			),
			@JoinColumn(
					name = "cd_anexo",
					referencedColumnName = "cd_anexo",
					insertable = false, updatable = false
			)
	})
	private Anexo anexo;

	/**
	 * Left out of JSON. Like anexo, it reads cd_empresa from id, here paired with cd_monitoracao,
	 * and never writes either column.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(
					name = "cd_empresa",
					referencedColumnName = "cd_empresa",
					insertable = false, updatable = false
			),
			@JoinColumn(
					name = "cd_monitoracao",
					referencedColumnName = "cd_monitoracao",
					insertable = false, updatable = false
			)
	})
	private Monitoracao monitoracao;

	public MonitoracaoAnexo() {
		super();
	}

}
