/*
 * Output form of a percentage factor with both the raw IDs and summary records for company,
 * highway, factor item and PER structure, plus audit data.
 */
package br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper;

import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResumoDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.EmpresaResumoDTO;
import br.gov.torletix.sgctt.core.dto.geral.rodovia.RodoviaResumoDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * The audit pairs record when the entry was created and last changed and by which user code, using
 * LocalDateTime, which holds no zone or offset.
 */
public record FatorPercentualPerResponseDTO(
        Integer idEmpresa,
        Integer idRodovia,
        Integer idItemFator,
        Integer idEstruturaPer,
        EmpresaResumoDTO empresa,
        RodoviaResumoDTO rodovia,
        ItemFatorResumoDTO itemFator,
        EstruturaResumoDTO estruturaPer,
        BigDecimal valorPercentualPer,
        LocalDateTime dataCadastro,
        Integer codigoUsuarioInclusao,
        LocalDateTime dataAlteracao,
        Integer codigoUsuarioAlteracao
) {}
