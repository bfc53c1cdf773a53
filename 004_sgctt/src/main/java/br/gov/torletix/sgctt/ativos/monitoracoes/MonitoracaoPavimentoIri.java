/*
 * Maps a pavement monitoring record of the PAVIRI kind as a JPA subclass entity whose own columns
 * live in gac.tb_monitoracao_pavimento_iri. It holds the equipment, speed, internal, external and
 * mean IRI readings, a target value and status. It also keeps two further mean readings. The row
 * is joined to the parent monitoring row by the company and monitoring code pair, and the
 * discriminator value marks rows of this type. Lombok supplies accessors, and equality and
 * toString that take in the parent's fields. The named graph fetches the inherited empresa,
 * monitorador and rodovia associations together.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Implementação de MonitoracaoPavimento
 */
@Entity
@Table(name = "tb_monitoracao_pavimento_iri", schema = "gac")
@PrimaryKeyJoinColumns({
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")
})
@DiscriminatorValue(value = "PAVIRI")
@NamedEntityGraph(name = "MonitoracaoPavimentoIri.withAll", attributeNodes = {
    @NamedAttributeNode("empresa"),
    @NamedAttributeNode("monitorador"),
    @NamedAttributeNode("rodovia")
})
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class MonitoracaoPavimentoIri extends MonitoracaoPavimento {

    private static final long serialVersionUID = 6128755156244135094L;

    // The column limits this text to 80 characters; nothing in this class checks the length.
    @Column(name = "ds_equipamento", length = 80)
    private String equipamento;

    @Column(name = "vl_velocidade", precision = 10, scale = 2)
    private BigDecimal velocidade;

    @Column(name = "vl_iri_interno", precision = 10, scale = 2)
    private BigDecimal iriInterno;

    @Column(name = "vl_iri_externo", precision = 10, scale = 2)
    private BigDecimal iriExterno;

    // Stored in its own column; this class does not compute it from the internal and external
    // values.
    @Column(name = "vl_iri_medio", precision = 10, scale = 2)
    private BigDecimal iriMedio;

    @Column(name = "tp_parametro_alvo_iri", precision = 10, scale = 2)
    private BigDecimal parametroAlvoIri;

    @Column(name = "tp_parametro_iri", length = 1)
    private TipoStatusAtendimento parametroIri;

    // Free text of up to 20 characters; this class does not restrict which values it holds.
    @Column(name = "ds_considerado_calculo_segmento", length = 20)
    private String consideradoCalculoSegmento;

    @Column(name = "vl_iri_medio_ano1", precision = 10, scale = 2)
    private BigDecimal iriMedioAno1;

    @Column(name = "vl_iri_medio_ano2", precision = 10, scale = 2)
    private BigDecimal iriMedioAno2;

}
