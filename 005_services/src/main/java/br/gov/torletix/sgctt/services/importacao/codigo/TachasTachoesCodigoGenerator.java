/*
 * Builds base patterns for road-stud codes from the road, the starting km and the direction. The
 * pattern has no UF. The group requires kmInicial and direcao, so the km and direction defaults
 * are not reached after validation.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class TachasTachoesCodigoGenerator extends ElementoCodigoGenerator {
    
    public TachasTachoesCodigoGenerator(ElementoDAO elementoDAO) {
		super(elementoDAO);
	}

	@Override
    @NotNull
    public TipoAtivo getSupportedTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO;
    }
    
    @Override
    protected Class<?> getValidationGroup() {
        return TachasTachoesCodigoGroup.class;
    }
    
    @Override
    protected String buildBasePattern(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
        String rodoviaFormatted = formatRodovia(params.rodovia());
        String kmFormatted = formatKm(params.kmInicial());
        String direcaoChar = getDirecaoChar(params.direcao());
        // For example, rodovia "BR-5" and kmInicial 0.08 give "TC 005 000+080", followed by the
        // direction code.
        return String.format("TC %s %s %s", rodoviaFormatted, kmFormatted, direcaoChar);
    }
}
