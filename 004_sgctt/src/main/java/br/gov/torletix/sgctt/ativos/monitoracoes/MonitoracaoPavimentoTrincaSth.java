/*
 * JPA entity for one kind of pavement monitoring, extending MonitoracaoPavimento with columns for
 * cracked area, segment area and several percentages, each of some percentages paired with a
 * TipoStatusAtendimento result. Its rows live in gac.tb_monitoracao_pavimento_trinca_sth and join
 * to the parent row through the composite key cd_empresa plus cd_monitoracao, and the
 * discriminator PAVTRS marks rows of this subtype. The named graph
 * MonitoracaoPavimentoTrincaSth.withAll fetches the empresa, monitorador and rodovia associations
 * together when a query asks for it. Lombok builds accessors, and equals, hashCode and toString
 * that include the superclass state.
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
 * Valores para monitoração de pavimento STH do tipo TRINCA da tabela
 * TB_MONITORACAO_PAVIMENTO_TRINCA_STH(MONITORACAO_PAVIMENTO_TRINCA_STH).
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_trinca_sth", schema = "gac")
@PrimaryKeyJoinColumns(value = { @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVTRS")
@NamedEntityGraph(name = "MonitoracaoPavimentoTrincaSth.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
        @NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoTrincaSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {

    // Fixed so serialized instances stay readable; changing it makes previously serialized objects
    // fail to deserialize.
    private static final long serialVersionUID = 8818964822212647975L; 

    // All decimal columns here use precision 10, scale 2: at most 8 digits before the point and 2
    // after, so 12345678.99 is the largest value that fits.
    @Column(name = "vl_area_trincada", precision = 10, scale = 2)
    private BigDecimal areaTrincada;
    
    @Column(name = "vl_area_total_segmento", precision = 10, scale = 2)
    private BigDecimal areaTotalSegmento;  
 
    @Column(name = "vl_percentual_trincado", precision = 10, scale = 2)
    private BigDecimal percentualTrincado;

    // Status values go into a one-character column, so whatever form TipoStatusAtendimento is
    // stored in must fit one character; the same holds for the other two status fields.
    @Column(name = "tp_parametro_perc_trincado", length = 1)
    private TipoStatusAtendimento parametroPercentualTrincado;

    @Column(name = "vl_percentual_fc2", precision = 10, scale = 2)
    private BigDecimal percentualFc2;

    @Column(name = "vl_percentual_fc3", precision = 10, scale = 2)
    private BigDecimal percentualFc3;
    
    @Column(name = "tp_parametro_atendimento_fc3", length = 1)
    private TipoStatusAtendimento parametroAtendimentoFc3;
    
    @Column(name = "vl_percentual_fc2_fc3", precision = 10, scale = 2)
    private BigDecimal percentualFc2Fc3;

    @Column(name = "tp_parametro_atendimento_fc2_fc3", length = 1)
    private TipoStatusAtendimento parametroAtendimentoFc2Fc3;
    
    // Plain text limited to 6 characters by the column length.
    @Column(name = "ds_classificacao_fc2_fc3", length = 6)
    private String classificacaoFc2Fc3;    
    
    // The ano1 and ano2 percentages keep the same 10,2 decimal layout as the other percentage
    // columns.
    @Column(name = "vl_percentual_fc3_ano1", precision = 10, scale = 2)
    private BigDecimal percentualFc3Ano1;
    
    @Column(name = "vl_percentual_fc3_ano2", precision = 10, scale = 2)
    private BigDecimal percentualFc3Ano2;
    
    @Column(name = "vl_percentual_fc2_fc3_ano1", precision = 10, scale = 2)
    private BigDecimal percentualFc2Fc3Ano1;
    
    @Column(name = "vl_percentual_fc2_fc3_ano2", precision = 10, scale = 2)
    private BigDecimal percentualFc2Fc3Ano2;    

}
