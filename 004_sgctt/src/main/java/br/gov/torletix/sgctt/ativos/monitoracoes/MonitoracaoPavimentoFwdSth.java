/*
 * Maps the PAVFWS subtype of pavement monitoring as a JPA joined subclass in
 * gac.tb_monitoracao_pavimento_fwd_sth, keyed by the same composite key as its parent row. It
 * stores result values, a status parameter and a short classification as plain columns, and it
 * also implements MonitoracaoPavimentoSth. The named graph loads the inherited empresa,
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
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_fwd_sth", schema = "gac")
@PrimaryKeyJoinColumns({
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVFWS")
@NamedEntityGraph(
    name = "MonitoracaoPavimentoFwdSth.withAll",
    attributeNodes = {
        @NamedAttributeNode("empresa"),
        @NamedAttributeNode("monitorador"),
        @NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoFwdSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {
  
  /** O número de série para serialização. */
  private static final long serialVersionUID = -5945772453081233137L;

  @Column(name = "vl_resultado_dc", precision = 10, scale = 2)
  private BigDecimal resultadoDc;

  // The column holds one character, so whatever mapping applies to TipoStatusAtendimento must
  // produce a single-character value.
  @Column(name = "tp_parametro_dc", length = 1)
  private TipoStatusAtendimento parametroDc;

  @Column(name = "vl_resultado_dadm", precision = 10, scale = 2)
  private BigDecimal resultadoDadm;

  // No @Size is declared, so Bean Validation does not check the six-character column limit.
  @Column(name = "ds_classificacao_dc", length = 6)
  private String classificacaoDc;

  // This column has the same name as in the FWD entity but lives in a separate table, so each
  // subtype keeps its own value.
  @Column(name = "vl_diametro_placa", precision = 10, scale = 2)
  private BigDecimal diametroPlaca;

  @Column(name = "vl_resultado_dc_ano5", precision = 10, scale = 2)
  private BigDecimal resultadoDcAno5;

  @Column(name = "vl_resultado_dc_ano10", precision = 10, scale = 2)
  private BigDecimal resultadoDcAno10;
}
