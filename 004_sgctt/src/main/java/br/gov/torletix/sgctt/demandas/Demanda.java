/*
 * JPA entity for dem.tb_demanda, keyed by the embedded DemandaPK, with field access because the
 * key annotation sits on a field. Plain Integer columns store the foreign ids, and lazy
 * many-to-one associations read those same columns for navigation without writing them. Lombok
 * generates accessors, a builder and both constructors, with equals, hashCode and toString over
 * the column fields only. Open or closed is derived from the encerramento date rather than stored
 * as a flag.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A demanda (or faixa de domínio request) of an empresa. Each change may be saved as a new version
 * row; versaoAtual, the same on every row of the demanda, names the current one.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "tb_demanda", schema = "dem")
public class Demanda implements Serializable {

	/**
	 * Fixed so that serialized Demanda instances stay readable after class changes; altering it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -2851706483397125734L;

	/**
	 * Created up front, also by the builder, so the key fields can be set on a new instance
	 * without a null check. idDemanda is filled by DemandaIdGenerator.
	 */
	@EmbeddedId
	@Builder.Default
	private DemandaPK id = new DemandaPK();

	/**
	 * No not-null constraint here, so a row can be written before versaoAtual is filled in.
	 */
	@Column(name = "nu_versao_atual")
	private Integer versaoAtual;

	/**
	 * TipoDemanda code: demanda or faixa de domínio.
	 */
	@Column(name = "tp_grupo", nullable = false)
	private Integer grupo;

	/**
	 * The 200 limit shapes generated DDL only; text past it is not cut by this mapping, and the
	 * database may reject it.
	 */
	@Column(name = "ds_titulo", length = 200, nullable = false)
	private String titulo;

	/**
	 * BigDecimal keeps the kilometre marker exact, so a value like 12.345 is stored without binary
	 * rounding.
	 */
	@Column(name = "nu_km_inicial", nullable = false)
	private BigDecimal kmInicial;

	@Column(name = "nu_km_final", nullable = false)
	private BigDecimal kmFinal;

	@Column(name = "nu_latitude_inicial")
	private BigDecimal latitudeInicial;

	@Column(name = "nu_longitude_inicial")
	private BigDecimal longitudeInicial;

	@Column(name = "nu_latitude_final")
	private BigDecimal latitudeFinal;

	@Column(name = "nu_longitude_final")
	private BigDecimal longitudeFinal;

	/**
	 * Setting idCidade does not update the cidade object already held by this instance; the
	 * association shows the new id only after the entity is reloaded.
	 */
	@Column(name = "cd_cidade", nullable = false)
	private Integer idCidade;

	@Column(name = "cd_tipo_demanda", nullable = false)
	private Integer idTipo;

	@Column(name = "cd_objetivo_demanda", nullable = false)
	private Integer idObjetivo;

	@Column(name = "cd_trecho", nullable = false)
	private Integer idTrecho;

	/**
	 * Optional, while idTrecho is required, so a demanda can have a trecho but no rodovia, and
	 * code reading rodovia must allow null.
	 */
	@Column(name = "cd_rodovia")
	private Integer idRodovia;

	@Column(name = "cd_area_empresa")
	private Integer idAreaEmpresa;

	@Column(name = "cd_responsavel_area")
	private Integer idResponsavelArea;

	@Column(name = "cd_usuario_demanda", nullable = false)
	private Integer idUsuarioDemanda;

	/**
	 * Stored as a required Integer code, not a boolean like inovacao, so it must be set before
	 * insert.
	 */
	@Column(name = "tp_demanda_publica", nullable = false)
	private Integer demandaPublica;

	@Column(name = "ds_local")
	private String local;

	@Column(name = "cd_area_demanda")
	private Integer idAreaDemanda;

	@Column(name = "ds_nomenclatura_alca")
	private String nomenclaturaAlca;

	/**
	 * DemandaSentido code.
	 */
	@Column(name = "tp_sentido", length = 1)
	private Character sentido;

	@Column(name = "ds_observacoes")
	private String observacoes;

	/**
	 * Required status id; statusInfo below reads the same cd_status_demanda column.
	 */
	@Column(name = "cd_status_demanda", nullable = false)
	private Integer status;

	@Column(name = "ds_justificativa")
	private String justificativa;

	@Column(name = "nu_prazo_demanda")
	private Integer prazoDemanda;

	@Column(name = "nu_dias_prazo")
	private Integer diasPrazo;

	@Column(name = "tp_prazo")
	private Integer tipoPrazo;

	/**
	 * Both monetary amounts are nullable, so a sum over valorDemanda and valorAdicional must
	 * handle null first.
	 */
	@Column(name = "vl_demanda")
	private BigDecimal valorDemanda;

	@Column(name = "vl_adicional")
	private BigDecimal valorAdicional;

	/**
	 * The prioritisation indices are separate nullable columns; this class does not compute
	 * indicePriorizacaoGlobal from the other three.
	 */
	@Column(name = "nu_indice_prioriza_munic")
	private BigDecimal indicePriorizaMunic;

	@Column(name = "nu_indice_prioriza_acidente")
	private BigDecimal indicePriorizaAcidente;

	@Column(name = "nu_indice_prioriza_trafego")
	private BigDecimal indicePriorizaTrafego;

	@Column(name = "nu_indice_priorizacao_global")
	private BigDecimal indicePriorizacaoGlobal;

	@Column(name = "ds_requerente")
	private String requerente;

	@Column(name = "nu_protocolo", length = 20)
	private String nroProtocolo;

	@Column(name = "ds_faixa")
	private String faixa;

	/**
	 * DemandaGravidade, DemandaUrgencia and DemandaTendencia codes.
	 */
	@Column(name = "tp_gravidade")
	private Integer gravidade;

	@Column(name = "tp_urgencia")
	private Integer urgencia;

	@Column(name = "tp_tendencia")
	private Integer tendencia;

	/**
	 * Primitive boolean: a new instance, or a builder that never sets it, yields false, never
	 * null.
	 */
	@Column(name = "tp_inovacao", nullable = false)
	private boolean inovacao;

	/**
	 * Required request time, kept apart from datHorCadastro below and, unlike it, updatable.
	 */
	@Column(name = "dt_solicitacao", nullable = false)
	private LocalDateTime datHorSolicitacao;

	/**
	 * Null while open; isEncerrada and isAberta read only this field, not status.
	 */
	@Column(name = "dt_encerramento")
	private LocalDateTime datHorEncerramento;

	@Column(name = "cd_usuario_encerrar")
	private Integer idUsuarioEncerrar;

	/**
	 * updatable = false keeps this column out of JPA UPDATE statements, so a change made after the
	 * first insert is never written; set it before persisting.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/*
	 * The associations below are read-only views of the id columns above; set those ids to
	 * change them. They are left out of equals, hashCode and toString so those calls never load
	 * them.
	 */

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area_demanda", referencedColumnName = "cd_area_demanda", insertable = false, updatable = false)
	private DemandaArea area;

	/**
	 * Joins cd_area_empresa to EmpresaArea's cd_area, a differently named column, unlike the
	 * same-named joins around it.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area_empresa", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea areaEmpresa;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_tipo_demanda", referencedColumnName = "cd_tipo_demanda", insertable = false, updatable = false)
	private DemandaTipo tipo;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_objetivo_demanda", referencedColumnName = "cd_objetivo_demanda", insertable = false, updatable = false)
	private DemandaObjetivo objetivo;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_status_demanda", referencedColumnName = "cd_status_demanda", insertable = false, updatable = false)
	private DemandaStatus statusInfo;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_demanda", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	/**
	 * Second association to Usuario, through cd_responsavel_area; usuario above uses
	 * cd_usuario_demanda, so the two can point to different users.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_responsavel_area", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavelArea;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", insertable = false, updatable = false)
	private Cidade cidade;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
	private Rodovia rodovia;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_trecho", referencedColumnName = "cd_trecho", insertable = false, updatable = false)
	private Trecho trecho;

	/**
	 * Closed once an encerramento date is recorded; reopening clears it.
	 */
	public boolean isEncerrada() {
		// Being a method, not a field, it is not mapped as a column under field access, and Lombok
		// adds nothing for it.
		return datHorEncerramento != null;
	}

	public boolean isAberta() {
		// Exact negation, so a row with a null encerramento date counts as open whatever its
		// status code is.
		return !isEncerrada();
	}
}
