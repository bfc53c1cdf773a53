/*
 * Maps one row of table geral.tb_obra_acompanhamento to a JPA entity that is also serialized to
 * JSON, with the four audit columns kept out of JSON. Lombok generates the accessors, toString and
 * an equality that compares every field.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_obra_acompanhamento", schema = "geral")
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ObraAcompanhamento implements Serializable {

    private static final long serialVersionUID = -73341116729247275L;

    /**
     * The key has no generator, so callers must assign id before the entity is persisted.
     */
    @Id
    @Column(name = "cd_obra_acompanhamento", nullable = false)
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "nu_ano_concessao", nullable = false)
    private Integer anoConcessao;

    @Column(name = "cd_item_contrato", nullable = false)
    private Integer idItemContrato;

    @Column(name = "cd_obra", nullable = false)
    private Integer idObra;

    @Column(name = "cd_rodovia", nullable = false)
    private Integer idRodovia;

    @Column(name = "ds_segmento", length = 300)
    private String segmento;

    /**
     * Precision 10 with scale 3 allows seven digits before the point and three after, e.g.
     * 1234567.125.
     */
    @Column(name = "nu_km_inicial", precision = 10, scale = 3, nullable = false)
    private BigDecimal kmInicial;

    @Column(name = "nu_km_final", precision = 10, scale = 3)
    private BigDecimal kmFinal;

    @Column(name = "tp_sentido", length = 1)
    private Character sentido;

    @Column(name = "dt_previsao_inicio")
    private LocalDate dataPrevisaoInicio;

    @Column(name = "dt_previsao_termino")
    private LocalDate dataPrevisaoTermino;

    /**
     * Two decimal places are kept, e.g. 87.50, leaving eight digits before the point.
     */
    @Column(name = "vl_percentual_previsto", precision = 10, scale = 2)
    private BigDecimal percentualPrevisto;

    @Column(name = "vl_percentual_realizado", precision = 10, scale = 2)
    private BigDecimal percentualRealizado;

    @Column(name = "ds_observacao", columnDefinition = "TEXT")
    private String observacao;

    /**
     * With updatable = false, JPA writes this column only on insert, so it must be set before the
     * first persist, and later changes to the object are not saved.
     */
    @JsonIgnore
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @JsonIgnore
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Unlike the insert columns, this pair allows null and is written on every update.
     */
    @JsonIgnore
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @JsonIgnore
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

}
