/*
 * Maps one terrain monitoring record as a JPA entity that extends Monitoracao and stores its own
 * columns in gac.tb_monitoracao_terrapleno. Rows are joined to the parent through the shared
 * composite key, and the discriminator value TEC selects this subclass. Each lookup value is
 * mapped twice: a writable Integer code column, and a read-only lazy ReferenciaAtivo association
 * on the same column. Lombok generates the accessors, equals, hashCode and toString.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import com.opencsv.bean.CsvRecurse;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_monitoracao_terrapleno", schema = "gac")
@PrimaryKeyJoinColumns({
        // Both key columns must match the parent's, so a row here can only be joined to the parent
        // row with the same cd_empresa and cd_monitoracao.
        @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")
})
@DiscriminatorValue("TEC")
@NamedEntityGraph(name = "MonitoracaoTerrapleno.withAll",
        attributeNodes = {
                @NamedAttributeNode("empresa"),
                @NamedAttributeNode("monitorador"),
                @NamedAttributeNode("rodovia"),
                @NamedAttributeNode("tipoInstabilizacao"),
                @NamedAttributeNode("presencaAgua"),
                @NamedAttributeNode("drenagemSuperficial"),
                @NamedAttributeNode("condicaoDrenagemSuperficial"),
                @NamedAttributeNode("drenagemSubterranea"),
                @NamedAttributeNode("condicaoDrenagemSubterranea")
        }
)
@Data
@ToString(callSuper = true, exclude = {"tipoInstabilizacao", "presencaAgua", "drenagemSuperficial", "condicaoDrenagemSuperficial", "drenagemSubterranea", "condicaoDrenagemSubterranea"})
@EqualsAndHashCode(callSuper = true, exclude = {"tipoInstabilizacao", "presencaAgua", "drenagemSuperficial", "condicaoDrenagemSuperficial", "drenagemSubterranea", "condicaoDrenagemSubterranea"})
public class MonitoracaoTerrapleno extends Monitoracao implements Serializable {
    // A fixed value keeps serialized instances compatible when the class changes.
    private static final long serialVersionUID = 1939613432987897481L;

    @Column(name = "nu_inclinacao")
    private Integer inclinacao;

    // Precision 10 with scale 2 allows 8 integer digits, so 12345678.90 is the largest magnitude
    // that fits.
    @Column(name = "vl_distancia_acostamento", precision = 10, scale = 2)
    private BigDecimal distanciaAcostamento;

    @Column(name = "tp_parametro_terrapleno_mapeado", length = 1)
    private TipoStatusAtendimento parametroTerraplenoMapeado;

    @Column(name = "tp_parametro_estrutura_instavel", length = 1)
    private TipoStatusAtendimento parametroEstruturaInstavel;

    @Column(name = "tp_parametro_nivel_risco", length = 1)
    private TipoStatusAtendimento parametroNivelRisco;

    // The column is two characters wide, so any stored form of MonitoracaoDesempenho must fit in
    // two characters.
    @Column(name = "ds_classificacao_risco_ano1", length = 2)
    private MonitoracaoDesempenho estadoConservacaoAno1;

    @Column(name = "ds_classificacao_risco_ano2", length = 2)
    private MonitoracaoDesempenho estadoConservacaoAno2;

    // The six id fields are the only writable mapping of their columns. To change a lookup, set
    // the id here, because the matching association below is ignored on insert and update.
    @Column(name = "cd_tipo_instabilizacao")
    private Integer idTipoInstabilizacao;

    @Column(name = "cd_presenca_agua")
    private Integer idPresencaAgua;

    @Column(name = "cd_drenagem_superficial")
    private Integer idDrenagemSuperficial;

    @Column(name = "cd_condicao_drenagem_superficial")
    private Integer idCondicaoDrenagemSuperficial;

    @Column(name = "cd_drenagem_subterranea")
    private Integer idDrenagemSubterranea;

    @Column(name = "cd_condicao_drenagem_subterranea")
    private Integer idCondicaoDrenagemSubterranea;

    // Stored as a single character, so a null Character leaves the column null.
    @Column(name = "tp_material_resultante_deslizamento", length = 1)
    private Character materialResultanteDeslizamento;

    @Column(name = "tp_passivo_ambiental", length = 1)
    private Character passivoAmbiental;

    // The association is read-only and lazy. After an id changes, it reflects the new code only
    // once the entity is reloaded. @CsvRecurse lets opencsv descend into the referenced bean's
    // fields instead of treating it as one value.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_instabilizacao", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @CsvRecurse
    private ReferenciaAtivo tipoInstabilizacao;

    // This field and the four below are excluded from toString, equals and hashCode, so those
    // methods never touch these lazy proxies. That avoids extra queries or lazy-loading failures
    // outside a session.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_presenca_agua", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    private ReferenciaAtivo presencaAgua;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_drenagem_superficial", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    private ReferenciaAtivo drenagemSuperficial;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_condicao_drenagem_superficial", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    private ReferenciaAtivo condicaoDrenagemSuperficial;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_drenagem_subterranea", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    private ReferenciaAtivo drenagemSubterranea;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_condicao_drenagem_subterranea", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    private ReferenciaAtivo condicaoDrenagemSubterranea;
}
