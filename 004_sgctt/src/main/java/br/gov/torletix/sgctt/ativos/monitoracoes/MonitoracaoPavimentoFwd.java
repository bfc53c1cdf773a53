/*
 * Maps one kind of pavement monitoring record as a JPA joined subclass. Its row in
 * gac.tb_monitoracao_pavimento_fwd shares the parent's composite key and is selected by the
 * discriminator value PAVFWD. The fields are plain columns for measured numbers, a date, a time,
 * time-zone text and a short flag text, with no logic. The named entity graph lets queries load
 * the inherited empresa, monitorador and rodovia associations together.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and toString include the parent's fields, so two instances with equal columns here but
 * different parent keys are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_fwd", schema = "gac")
@PrimaryKeyJoinColumns({
    // Both join columns are needed because the parent key is composite; each row here carries the
    // same company and monitoring codes as its parent row.
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVFWD")
@NamedEntityGraph(
    name = "MonitoracaoPavimentoFwd.withAll",
    attributeNodes = {
        @NamedAttributeNode("empresa"),
        @NamedAttributeNode("monitorador"),
        @NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoFwd extends MonitoracaoPavimento {
  /** O número de série para serialização. */
  private static final long serialVersionUID = -3897660844935754813L;
  
  // Precision 10 and scale 2 allow at most 8 digits before the point and 2 after, as in
  // 12345678.90; every decimal column in this class has the same limit.
  @Column(name = "vl_km_hodometro", precision = 10, scale = 2)
  private BigDecimal kmHodometro; // vl_km_hodometro

  @Column(name = "vl_forca", precision = 10, scale = 2)
  private BigDecimal forca; // vl_forca

  @Column(name = "vl_pressao", precision = 10, scale = 2)
  private BigDecimal pressao; // vl_pressao

  @Column(name = "vl_diametro_placa", precision = 10, scale = 2)
  private BigDecimal diametroPlaca; // vl_diametro_placa

  @Column(name = "vl_d0", precision = 10, scale = 2)
  private BigDecimal valorD0; // vl_d0

  @Column(name = "vl_d20", precision = 10, scale = 2)
  private BigDecimal valorD20; // vl_d20

  @Column(name = "vl_d30", precision = 10, scale = 2)
  private BigDecimal valorD30; // vl_d30

  @Column(name = "vl_d45", precision = 10, scale = 2)
  private BigDecimal valorD45; // vl_d45

  @Column(name = "vl_d60", precision = 10, scale = 2)
  private BigDecimal valorD60; // vl_d60

  @Column(name = "vl_d90", precision = 10, scale = 2)
  private BigDecimal valorD90; // vl_d90

  @Column(name = "vl_d120", precision = 10, scale = 2)
  private BigDecimal valorD120; // vl_d120

  @Column(name = "vl_tar", precision = 10, scale = 2)
  private BigDecimal valorTAr; // vl_tar

  @Column(name = "vl_tpav", precision = 10, scale = 2)
  private BigDecimal valorTPav; // vl_tpav

  @Column(name = "vl_altitude", precision = 10, scale = 2)
  private BigDecimal altitude; // vl_altitude

  @Column(name = "dt_fwd")
  private LocalDate data; // dt_fwd

  @Column(name = "dt_hora_fwd")
  private LocalTime hora; // dt_hora_fwd

  // Bean Validation rejects text longer than 10 characters, which matches the column length.
  @Size(max = 10)
  @Column(name = "ds_considerado_calculo_segmento", length = 10)
  private String consideradoCalculoSegmento; // ds_considerado_calculo_segmento

  // No length is given, so the JPA default of 255 applies, and nothing here ties this text to the
  // date and time fields.
  @Column(name = "ds_fuso_horario")
  private String fusoHorario; // ds_fuso_horario
}
