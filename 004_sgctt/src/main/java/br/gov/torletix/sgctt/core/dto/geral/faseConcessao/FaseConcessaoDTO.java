/*
 * Mutable transfer object for a concession phase, filled from a FaseConcessao entity by
 * fromEntity. Each phase boundary, start and end, is kept as three separate fields: a period type,
 * a period number and a date. The text ready for display comes from the entity already formatted.
 * Lombok supplies the getters, setters, equals, hashCode and toString, plus the empty constructor
 * that fromEntity uses before filling each field through setters.
 */
package br.gov.torletix.sgctt.core.dto.geral.faseConcessao;

import br.gov.torletix.sgctt.geral.FaseConcessao;
import br.gov.torletix.sgctt.geral.TipoEmpresaFaseConcessaoPeriodo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "DTO para representação de Fase de Concessão")
public class FaseConcessaoDTO {

    @JsonProperty("id")
    @Schema(description = "ID da fase de concessão")
    private Integer id;

    @JsonProperty("idEmpresa")
    @Schema(description = "ID da empresa")
    private Integer idEmpresa;

    @JsonProperty("descricaoFase")
    @Schema(description = "Descrição da fase (Assunção da rodovia, Trabalhos iniciais, etc.)")
    private String descricaoFase;

    /**
     * The start type, number and date are copied side by side. Nothing here checks that only the
     * fields matching the type are filled.
     */
    @JsonProperty("tipoPeriodoInicio")
    @Schema(description = "Tipo do período de início (ANO, MES, DIA, DATA)")
    private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoInicio;

    @JsonProperty("numeroPeriodoInicio")
    @Schema(description = "Número do período inicial")
    private Integer numeroPeriodoInicio;

    @JsonProperty("dataPeriodoInicio")
    @Schema(description = "Data específica do período de início (se tipo for DATA)")
    private LocalDate dataPeriodoInicio;

    @JsonProperty("tipoPeriodoFim")
    @Schema(description = "Tipo do período de fim (ANO, MES, DIA, DATA)")
    private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoFim;

    @JsonProperty("numeroPeriodoFim")
    @Schema(description = "Número do período final")
    private Integer numeroPeriodoFim;

    /**
     * The end boundary mirrors the three start fields. No rule here requires the end to fall after
     * the start.
     */
    @JsonProperty("dataPeriodoFim")
    @Schema(description = "Data específica do período de fim (se tipo for DATA)")
    private LocalDate dataPeriodoFim;

    /**
     * Taken from the entity's getPeriodoFormatado, not built here. Changing period fields on this
     * DTO afterwards does not update this text.
     */
    @JsonProperty("periodoFormatado")
    @Schema(description = "Período formatado para exibição (ex: '12 mes ao 24 mês', '5 ano ao 35 ano', '28/06/2026')")
    private String periodoFormatado;

    /**
     * Copies all ten entity values one to one, so the result stays in line with the entity at the
     * time of the call. A null fase throws NullPointerException on the first getter.
     */
    public static FaseConcessaoDTO fromEntity(FaseConcessao fase) {
        FaseConcessaoDTO dto = new FaseConcessaoDTO();
        dto.setId(fase.getId());
        dto.setIdEmpresa(fase.getIdEmpresa());
        dto.setDescricaoFase(fase.getDescricaoFase());
        dto.setTipoPeriodoInicio(fase.getTipoPeriodoInicio());
        dto.setNumeroPeriodoInicio(fase.getNumeroPeriodoInicio());
        dto.setDataPeriodoInicio(fase.getDataPeriodoInicio());
        dto.setTipoPeriodoFim(fase.getTipoPeriodoFim());
        dto.setNumeroPeriodoFim(fase.getNumeroPeriodoFim());
        dto.setDataPeriodoFim(fase.getDataPeriodoFim());
        dto.setPeriodoFormatado(fase.getPeriodoFormatado());
        return dto;
    }
}
