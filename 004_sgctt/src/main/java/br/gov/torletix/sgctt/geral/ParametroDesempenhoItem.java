/*
 * JPA entity for ctr.tb_parametro_desempenho_item, whose rows are keyed by the (cd_parametro,
 * cd_seq_parametro) pair and point back to their ParametroDesempenho through a read-only lazy
 * association. The expression column is stored as plain text but exposed Base64-encoded. The
 * dashboard JSON column is parsed on demand with one shared ObjectMapper.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardConfig;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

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
import java.util.Base64;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@Entity
@Table(name = "tb_parametro_desempenho_item", schema = "ctr")
public class ParametroDesempenhoItem implements Serializable {
    
    private static final long serialVersionUID = 4075649407797730446L;
    /**
     * Static, so it is shared by every instance and is not part of the serialized state.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    @EmbeddedId
    ParametroDesempenhoItemPK id;

    @Column(name = "tp_fase", nullable = false, length = 3)
    String faseConcessao;

    @Column(name = "nu_periodo_inicial")
    Integer periodoInicial;

    @Column(name = "nu_periodo_final")
    Integer periodoFinal;

    @Column(name = "tp_tipo_periodo", length = 1)
    String tipoPeriodo;
    
    @Column(name = "ds_item_parametro", length = 150)
    String descricao;

    @Column(name = "ds_expressao")
    @Getter(AccessLevel.NONE)
    String expressao;

    @Column(name = "ds_config_dashboard")
    String limites;

    @Column(name = "vl_extensao", precision = 7, scale = 2)
    BigDecimal extensao;

    @Column(name = "dt_cadastro", nullable = false)
    LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    Integer idUsuarioIns;

    /**
     * Excluded from toString so that printing an item does not load the lazy parent.
     */
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_parametro", referencedColumnName = "cd_parametro", insertable = false, updatable = false)
    ParametroDesempenho parametro;

    /**
     * Replaces Lombok's getter, so the getter and setter are not symmetric: setExpressao("ab")
     * stores "ab", but getExpressao returns "YWI=".
     */
    public String getExpressao() {
        // getBytes() uses the platform default charset, so the encoded result for non-ASCII text
        // depends on the runtime.
        return expressao != null ? Base64.getEncoder().encodeToString(expressao.getBytes()) : null;
    }

    public ParametroDesempenhoDashboardConfig parseConfigDashboard() {
        // Null, empty or whitespace-only JSON yields null instead of an error, so callers must
        // check for null.
        if (limites == null || limites.isBlank()) {
            return null;
        }
        try {
            return OBJECT_MAPPER.readValue(limites, ParametroDesempenhoDashboardConfig.class);
        } catch (JsonProcessingException e) {
            // The checked parse failure is rethrown unchecked, with the original exception kept as
            // the cause.
            throw new IllegalArgumentException("limites JSON inválido: " + e.getMessage(), e);
        }
    }

}
