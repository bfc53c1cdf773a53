/*
 * Holds a signalling element's EPS data on top of the inherited ElementoDTO fields: its type,
 * specification id, terminal, OAE flag and reflector type.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoRefletor;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoEpsDTO extends ElementoDTO {

    /**
     * Bean Validation rejects a null type, while a null epsOae passes its size check and a present
     * one may have at most one character.
     */
    @NotNull
    private TipoEPS tipoEps;
    private Integer idEspecificacaoEps;
    private Integer idTerminal;
    @Size(max = 1)
    private String epsOae;
    private TipoRefletor tipoRefletorEps;
    private ReferenciaAtivo terminal;
}
