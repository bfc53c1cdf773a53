/*
 * Request body for creating or updating a concession phase. Jackson binds the JSON keys named in
 * each @JsonProperty, and Bean Validation checks the description and both period types. apply then
 * copies every field onto a FaseConcessao entity. Each period boundary is described by a type plus
 * either a number or a date.
 */
package br.gov.torletix.sgctt.core.dto.geral.faseConcessao;

import br.gov.torletix.sgctt.geral.FaseConcessao;
import br.gov.torletix.sgctt.geral.TipoEmpresaFaseConcessaoPeriodo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(description = "DTO para criação/atualização de Fase de Concessão")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SaveFaseConcessaoDTO {

  @JsonProperty("descricaoFase")
  @NotBlank(message = "Descrição da fase é obrigatória")
  @Schema(
      description =
          "Descrição da fase (Assunção da rodovia, Trabalhos iniciais, Recuperação, Manutenção, Ampliação capacidade e melhorias, Conservação)",
      required = true)
  private String descricaoFase;

  @JsonProperty("tipoPeriodoInicio")
  @NotNull(message = "Tipo do período de início é obrigatório")
  @Schema(description = "Tipo do período de início (ANO, MES, DIA, DATA)", required = true)
  private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoInicio;

  /**
   * This field has no annotation, so validation accepts null here whatever tipoPeriodoInicio
   * holds; the same is true of the date and the end-period number and date.
   */
  @JsonProperty("numeroPeriodoInicio")
  @Schema(description = "Número do período inicial (obrigatório se tipo não for DATA)")
  private Integer numeroPeriodoInicio;

  @JsonProperty("dataPeriodoInicio")
  @Schema(description = "Data específica do período de início (obrigatória se tipo for DATA)")
  private LocalDate dataPeriodoInicio;

  @JsonProperty("tipoPeriodoFim")
  @NotNull(message = "Tipo do período de fim é obrigatório")
  @Schema(description = "Tipo do período de fim (ANO, MES, DIA, DATA)", required = true)
  private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoFim;

  @JsonProperty("numeroPeriodoFim")
  @Schema(description = "Número do período final (obrigatório se tipo não for DATA)")
  private Integer numeroPeriodoFim;

  @JsonProperty("dataPeriodoFim")
  @Schema(description = "Data específica do período de fim (obrigatória se tipo for DATA)")
  private LocalDate dataPeriodoFim;

  /**
   * Overwrites all seven entity fields without conditions, so a null in the request (for example
   * numeroPeriodoInicio when the type is DATA) clears the stored value instead of keeping it.
   * apply itself checks nothing, so validation must run before it.
   */
  public void apply(FaseConcessao fase) {
    fase.setDescricaoFase(this.descricaoFase);
    fase.setTipoPeriodoInicio(this.tipoPeriodoInicio);
    fase.setNumeroPeriodoInicio(this.numeroPeriodoInicio);
    fase.setDataPeriodoInicio(this.dataPeriodoInicio);
    fase.setTipoPeriodoFim(this.tipoPeriodoFim);
    fase.setNumeroPeriodoFim(this.numeroPeriodoFim);
    fase.setDataPeriodoFim(this.dataPeriodoFim);
  }
}
