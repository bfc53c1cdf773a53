/*
 * Adds fence code, justification, existing-fence type, environment and median flag to ElementoDTO,
 * without any validation constraints.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoCercaExistente;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento Faixa de Domínio Cerca")
public class ElementoFaixaDominioCercaDTO extends ElementoDTO {

    private String codigoCerca;

    /**
     * Both the justification id and its ReferenciaAtivo may be sent, and nothing here keeps them
     * consistent or requires either.
     */
    private Integer idJustificativa;
    private ReferenciaAtivo justificativa;

    private TipoCercaExistente cercaExistente;

    private TipoAmbiente ambiente;

    private String noCanteiroCentral;
}
