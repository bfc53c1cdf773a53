/*
 * Maps one kind of pavement monitoring record as a JPA entity that extends MonitoracaoPavimento
 * with its own table, gac.tb_monitoracao_pavimento_igg. A row here joins to the parent row through
 * the composite key (cd_empresa, cd_monitoracao), so loading an instance reads both tables. The
 * provider picks this subclass when the parent's discriminator holds "PAVIGG". The named graph
 * "MonitoracaoPavimentoIgg.withAll" lets a query fetch the inherited empresa, monitorador and
 * rodovia associations together with the record.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;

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
import lombok.ToString;

/**
 * Lombok generates accessors here, and callSuper makes equals, hashCode and toString also use the
 * parent's fields, so two records with equal local columns but different keys are not equal.
 */
@Data
@Entity
@Table(name = "tb_monitoracao_pavimento_igg", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "PAVIGG")
@NamedEntityGraph(name = "MonitoracaoPavimentoIgg.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
        @NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoPavimentoIgg extends MonitoracaoPavimento {

    // A fixed value keeps serialized instances readable after recompiling, as long as the fields
    // stay compatible.
    private static final long serialVersionUID = 7925841820284899733L;

    // The column allows 50 characters, so whatever form TipoTerrapleno is persisted in must fit
    // that width.
    @Column(name = "ds_secao_terrapleno", length = 50)
    private TipoTerrapleno secaoTerrapleno;
    // Each indicator below is a single-character column, so any value written must be at most one
    // character long.
    @Column(name = "tp_indicador_ok", length = 1)
    private String indicadorOk;
    @Column(name = "tp_indicador_fi", length = 1)
    private String indicadorFi;
    @Column(name = "tp_indicador_ttc", length = 1)
    private String indicadorTtc;
    @Column(name = "tp_indicador_ttl", length = 1)
    private String indicadorTtl;
    @Column(name = "tp_indicador_tlc", length = 1)
    private String indicadorTlc;
    @Column(name = "tp_indicador_tll", length = 1)
    private String indicadorTll;
    @Column(name = "tp_indicador_trr", length = 1)
    private String indicadorTrr;
    @Column(name = "tp_indicador_j", length = 1)
    private String indicadorJ;
    @Column(name = "tp_indicador_tb", length = 1)
    private String indicadorTb;
    @Column(name = "tp_indicador_je", length = 1)
    private String indicadorJe;
    @Column(name = "tp_indicador_tbe", length = 1)
    private String indicadorTbe;
    @Column(name = "tp_indicador_alp", length = 1)
    private String indicadorAlp;
    @Column(name = "tp_indicador_atp", length = 1)
    private String indicadorAtp;
    @Column(name = "tp_indicador_alc", length = 1)
    private String indicadorAlc;
    @Column(name = "tp_indicador_atc", length = 1)
    private String indicadorAtc;
    @Column(name = "tp_indicador_o", length = 1)
    private String indicadorO;
    @Column(name = "tp_indicador_p", length = 1)
    private String indicadorP;
    @Column(name = "tp_indicador_e", length = 1)
    private String indicadorE;
    @Column(name = "tp_indicador_ex", length = 1)
    private String indicadorEx;
    @Column(name = "tp_indicador_d", length = 1)
    private String indicadorD;
    @Column(name = "tp_indicador_r", length = 1)
    private String indicadorR;

    // These decimals use precision 10 and scale 2, which leaves eight digits before the point and
    // two after, for example 12345678.90.
    @Column(name = "vl_resultado_igg", precision = 10, scale = 2)
    private BigDecimal igg;
    @Column(name = "vl_fl_tre", precision = 10, scale = 2)
    private BigDecimal valorFlTre;
    @Column(name = "vl_fl_tri", precision = 10, scale = 2)
    private BigDecimal valorFlTri;
    @Column(name = "vl_fc2", precision = 10, scale = 2)
    private BigDecimal valorFc2;
    @Column(name = "vl_fc3", precision = 10, scale = 2)
    private BigDecimal valorFc3;
    @Column(name = "vl_fc2_fc3", precision = 10, scale = 2)
    private BigDecimal valorFc2Fc3;

}
