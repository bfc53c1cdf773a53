/*
 * JPA entity for table geral.tb_rodovia_coordenada, with one row per point. Each row is keyed by a
 * road id plus a sequence number, both held in the embedded RodoviaCoordenadaPK. It stores lane,
 * direction, latitude and longitude to six decimals, and a kilometre mark to three. It also has
 * insert and update audit columns that Jackson leaves out of JSON. Lombok @Data generates the
 * accessors, and equals and hashCode over every field.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import br.gov.torletix.sgctt.geral.TipoSentido;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Entity
@Table(name = "tb_rodovia_coordenada", schema = "geral")
@Data
public class RodoviaCoordenada implements Serializable {

    @Serial
    private static final long serialVersionUID = -3388046116652322157L;

    @EmbeddedId
    private RodoviaCoordenadaPK id = new RodoviaCoordenadaPK();

    @Column(name = "nu_faixa", length = 10)
    private String faixa;

    @Column(name = "tp_sentido", length = 1)
    private TipoSentido sentido;

    /**
     * Precision 10 with scale 6 leaves four integer digits, which is enough for values up to ±180.
     */
    @Column(name = "cg_latitude", precision = 10, scale = 6, nullable = false)
    private BigDecimal latitude;

    @Column(name = "cg_longitude", precision = 10, scale = 6, nullable = false)
    private BigDecimal longitude;

    @Column(name = "nu_km", precision = 10, scale = 3, nullable = false)
    private BigDecimal kilometro;

    @Column(name = "dt_cadastro", nullable = false)
    @JsonIgnore
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    @JsonIgnore
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    @JsonIgnore
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    @JsonIgnore
    private Integer idUsuarioUpd;

}
