/*
 * Holds the extra fields of one element kind on top of ElementoDTO, with Lombok generating
 * accessors and an equals/hashCode that also compares the inherited fields, plus one cross-field
 * validation rule.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Drenagem (Obra de Arte Corrente).")
public class ElementoDrenagemDTO extends ElementoDTO {

    private String sigla;
    @NotNull(message = "É necessário informar a classifação de Drenagem")
    private TipoClassificacaoDrenagem classificacao;
    private Integer idForma;
    private TipoDirecaoCurso direcaoCurso;
    private TipoAmbiente ambiente;

    @Schema(description = "ID do material do elemento de drenagem.")
    private Integer idMaterial;

    private String noCanteiroCentral;

    @AssertTrue(message = "Sigla é obrigatória quando a classificação for 'Profunda'")
    public boolean isSiglaValida() {
        if (classificacao == TipoClassificacaoDrenagem.PROFUNDA) {
            return sigla != null && !sigla.isBlank();
        }
        return true;
    }
}
