/*
 * Maps a pavement monitoring record of the PAVIGS kind as a JPA subclass entity, keeping its IGG
 * values in gac.tb_monitoracao_pavimento_igg_sth. The row is joined to the parent monitoring row
 * by company and monitoring code. Lombok builds accessors, and equality and toString that include
 * the parent's fields. The named graph loads the inherited empresa, monitorador and rodovia
 * associations in the same query.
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
@Table(name = "tb_monitoracao_pavimento_igg_sth", schema = "gac")
@PrimaryKeyJoinColumns({
    // Both columns together identify the parent row, so neither one alone finds the subclass data.
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")
})
@DiscriminatorValue(value = "PAVIGS")
@NamedEntityGraph(name = "MonitoracaoPavimentoIggSth.withAll", attributeNodes = {
    @NamedAttributeNode("empresa"),
    @NamedAttributeNode("monitorador"),
    @NamedAttributeNode("rodovia")
})
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class MonitoracaoPavimentoIggSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {

    private static final long serialVersionUID = -4498063831649431579L;

    // Precision 10 with scale 2 leaves eight integer digits, so 12345678.99 fits but 123456789.00
    // does not.
    @Column(name = "vl_resultado_igg", precision = 10, scale = 2)
    private BigDecimal igg;

    @Column(name = "tp_parametro_igg", length = 1)
    private TipoStatusAtendimento parametroIgg;

    @Column(name = "vl_resultado_igg_ano1", precision = 10, scale = 2)
    private BigDecimal iggAno1;

    @Column(name = "vl_resultado_igg_ano2", precision = 10, scale = 2)
    private BigDecimal iggAno2;

}
