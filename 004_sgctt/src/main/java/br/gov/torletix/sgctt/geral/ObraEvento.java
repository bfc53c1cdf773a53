/*
 * Maps one row of the geral.tb_obra_evento table as a JPA entity that Jackson can also serialize
 * to JSON. The row links an event to an empresa, concession year, contract item, obra and rodovia,
 * and holds a km range, sentido, status, date and notes. Lombok generates the accessors, the
 * no-arg constructor JPA needs, and equals, hashCode and toString over all fields.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_obra_evento", schema = "geral")
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class ObraEvento implements Serializable {

    @Serial
    private static final long serialVersionUID = -9065815785230578849L;

    /**
     * There is no generation annotation, so the caller must assign the id before persisting.
     */
    @Id
    @Column(name = "cd_obra_evento", nullable = false)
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
     * Extensao keeps four decimal places, while both km columns keep three.
     */
    @Column(name = "nu_extensao", precision = 10, scale = 4)
    private BigDecimal extensao;

    @Column(name = "nu_km_inicial", precision = 10, scale = 3, nullable = false)
    private BigDecimal kmInicial;

    @Column(name = "nu_km_final", precision = 10, scale = 3)
    private BigDecimal kmFinal;

    @Column(name = "tp_sentido", length = 1)
    private Character sentido;

    @Column(name = "tp_status")
    private ObraEventoStatus status;

    @Column(name = "dt_evento", nullable = false)
    private LocalDate dataEvento;

    @Column(name = "ds_observacao", columnDefinition = "TEXT")
    private String observacao;

    /**
     * Audit fields are left out of JSON; updatable = false means these two are written on insert
     * and never changed by an UPDATE.
     */
    @JsonIgnore
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @JsonIgnore
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Nullable because they are only filled once the row is altered.
     */
    @JsonIgnore
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @JsonIgnore
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

}
