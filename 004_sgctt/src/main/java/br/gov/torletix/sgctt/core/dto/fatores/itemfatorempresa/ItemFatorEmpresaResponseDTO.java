/*
 * Response for a company-item fator link, carrying the raw ids together with compact company and
 * item fator summaries, the factor types, and inclusion and alteration audit data.
 */
package br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResumoDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.EmpresaResumoDTO;

import java.time.LocalDateTime;
import java.util.Set;

public record ItemFatorEmpresaResponseDTO(
        Integer idEmpresa,
        Integer idItemFator,
        Integer idItemAtual,

        EmpresaResumoDTO empresa,
        ItemFatorResumoDTO itemFator,
        Set<TipoFator> tipoFator,

        LocalDateTime dataCadastro,
        Integer idUsuarioInclusao,

        LocalDateTime dataAlteracao,
        Integer idUsuarioAlteracao
) {
}
