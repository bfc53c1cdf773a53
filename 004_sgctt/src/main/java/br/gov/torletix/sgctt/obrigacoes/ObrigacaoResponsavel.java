/*
 * Maps rows of ctr.tb_obrigacao_responsavel to a JPA entity whose accessors, equals, hashCode and
 * toString are generated by Lombok's @Data. The column fields hold a type code, an order number,
 * an optional area, a responsible user id, an optional prazo and insert audit data. Three lazy
 * associations are read-only views of those columns and are excluded from equality, hashing and
 * printing, so none of those calls loads them.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;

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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * Representa a classe ObrigacaoResponsavel.
 * </p>
 * 
 */
@Data
@Entity
@Table(name = "tb_obrigacao_responsavel", schema = "ctr")
public class ObrigacaoResponsavel implements Serializable {

	private static final long serialVersionUID = 8045859531816263835L;

	@EmbeddedId
	private ObrigacaoResponsavelPK id = new ObrigacaoResponsavelPK();

	/**
	 * Maps a single-character code; this class does not check which values are allowed.
	 */
	@Column(name = "tp_tipo_responsavel", nullable = false)
	private Character tipo;

	@Column(name = "nu_ordem", nullable = false)
	private Integer ordem;

	@Column(name = "cd_area")
	private Integer idArea;

	@Column(name = "cd_responsavel", nullable = false)
	private Integer idResponsavel;

	@Column(name = "nu_prazo")
	private Integer prazo;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	/**
	 * Read-only over cd_responsavel: to reassign the row, change idResponsavel, not this
	 * association.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavel;
	
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea area;
	
	/**
	 * Joined on cd_empresa and cd_obrigacao, neither of which is mapped as a plain field here, so
	 * setObrigacao writes nothing.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_obrigacao", referencedColumnName = "cd_obrigacao", insertable = false, updatable = false)
	})
	private ObrigacaoContratual obrigacao;

}
