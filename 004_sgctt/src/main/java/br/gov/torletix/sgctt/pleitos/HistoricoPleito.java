/*
 * Maps one history entry of a pleito to plt.tb_pleito_historico, keyed by the embedded pleito id
 * plus a per-pleito sequence. Plain Integer fields hold the foreign keys that are actually written
 * (cd_empresa, cd_responsavel, cd_anexo, and cd_pleito inside the key). The ManyToOne associations
 * reuse those same columns read-only, so to change what is stored, set the id fields rather than
 * the associated objects. The externo flag is stored as a single character and exposed as a
 * Boolean through the helper methods.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Classe entidade para acesso ao banco de dados <br>
 * Associada à tabela TB_PLEITO_HISTORICO
 */
@Entity
@Table(name = "tb_pleito_historico", schema = "plt")
@Data
public class HistoricoPleito implements Serializable {

	private static final long serialVersionUID = 3267712560011758146L;

	/**
	 * The key object is created up front so callers can set idPleito before persisting; sequencia
	 * is then computed as MAX(sequencia)+1 for that pleito, so three existing entries give 4.
	 */
	@EmbeddedId
	private HistoricoPleitoPK id = new HistoricoPleitoPK();

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "tp_historico", nullable = false)
	private Integer tipo;

	@Column(name = "dt_historico", nullable = false)
	private LocalDate datHistorico;

	@Column(name = "ds_historico")
	private String descricao;

	@Column(name = "ds_historico_html")
	private String descricaoHtml;

	@Column(name = "cd_responsavel", nullable = false)
	private Integer idResponsavel;

	@Column(name = "nu_documento", length = 30)
	private String nroDocumento;

	@Column(name = "ds_arquivo", length = 50)
	private String descricaoArquivo;

	@Column(name = "nu_protocolo", length = 30)
	private String nroProtocolo;

	@Column(name = "dt_protocolo")
	private LocalDate datProtocolo;

	@Column(name = "ds_remetente", length = 40)
	private String remetente;

	@Column(name = "ds_destinatario", length = 40)
	private String destinatario;

	@Column(name = "sq_arquivo")
	private Integer seqArquivo;

	@Column(name = "tp_externo")
	private Character externo;

	@Column(name = "cd_anexo")
	private Integer idAnexo;

	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * Not mapped to any column, so it lives only in memory and is null after loading.
	 */
	@Transient
	private Integer seqView;

	/**
	 * Uses the default eager fetch for ManyToOne and shares cd_responsavel read-only with
	 * idResponsavel.
	 */
	@ManyToOne
	@JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavel;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	@JsonIgnore
	private Empresa empresa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ //
			// Joins on cd_pleito alone; cd_empresa plays no part in this link.
			@JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito", insertable = false, updatable = false) //
	})
	@JsonIgnore
	private Pleito pleito;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ //
			// Needs both cd_empresa and cd_anexo, which are written only through idEmpresa and
			// idAnexo.
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false), //
			@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false) //
	})
	private Anexo anexo;

	/**
	 * Captura o valor do campo {@link #externo}
	 *
	 * @return Valor de externo
	 */
	public Boolean getExternoBool() {
		// Only 'S' gives true; null, 'N' or any other character gives false.
		return externo != null && externo.equals('S');
	}

	/**
	 * Seta o campo {@link #externo}
	 *
	 * @param externo Novo valor para externo
	 */
	public void setExternoBool(Boolean externo) {
		// Null counts as false, so after this setter the column always holds 'S' or 'N'.
		if (externo != null && externo) {
			this.externo = 'S';
		} else {
			this.externo = 'N';
		}
	}

	/**
	 * Verifica se {@link #externo} é verdadeiro <br>
	 * Somente 'S' é considerado
	 *
	 * @return Valor de isExterno
	 */
	public Boolean isExternoFlag() {
		// Same rule as getExternoBool.
		return externo != null && externo.equals('S');
	}

}
