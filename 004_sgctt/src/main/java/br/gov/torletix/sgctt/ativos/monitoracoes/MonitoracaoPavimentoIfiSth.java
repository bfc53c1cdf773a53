/*
 * JPA entity for one kind of pavement monitoring that stores IFI values alongside the fields
 * inherited from MonitoracaoPavimento. It maps to its own table, joined to the parent row by the
 * company and monitoring codes, and rows of this subtype carry the discriminator PAVIFS. Lombok
 * generates accessors, equality and toString, all including the superclass state.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The named graph lets a query load the inherited empresa, monitorador and rodovia associations
 * together with the entity.
 */
@Entity
@Table(name = "tb_monitoracao_pavimento_fwd_ifi_sh", schema = "gac")
@PrimaryKeyJoinColumns(value = {
        @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")
})
@DiscriminatorValue(value = "PAVIFS")
@NamedEntityGraph(
        name = "MonitoracaoPavimentoIfiSth.withAll",
        attributeNodes = {
                @NamedAttributeNode(value = "empresa"),
                @NamedAttributeNode(value = "monitorador"),
                @NamedAttributeNode(value = "rodovia")
        }
)
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoPavimentoIfiSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {

    private static final long serialVersionUID = -4753389829505194407L;

    // Precision 10 with scale 2 allows eight integer digits and two decimals, e.g. 12345678.90.
    @Column(name = "vl_ifi", precision = 10, scale = 2)
    private BigDecimal ifi;

    // Without @Enumerated the enum is stored by ordinal, so reordering TipoStatusAtendimento
    // constants changes how stored rows read.
    @Column(name = "tp_parametro_ifi", precision = 10, scale = 2)
    private TipoStatusAtendimento parametroIfi;

    // The column holds at most six characters.
    @Column(name = "ds_classificacao_iri", length = 6)
    private String classificacaoIfi;

    // Uses the same numeric limits as ifi; ifiAno2 below does too.
    @Column(name = "vl_ifi_ano1", precision = 10, scale = 2)
    private BigDecimal ifiAno1;

    @Column(name = "vl_ifi_ano2", precision = 10, scale = 2)
    private BigDecimal ifiAno2;

}
