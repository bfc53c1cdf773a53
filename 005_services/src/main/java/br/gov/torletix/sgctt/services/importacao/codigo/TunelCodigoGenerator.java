/*
 * Builds base patterns for tunnel codes in the same shape as road studs, but with the TUN prefix.
 * Validation through TunelCodigoGroup guarantees a non-null kmInicial and direcao.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class TunelCodigoGenerator extends ElementoCodigoGenerator {
    public TunelCodigoGenerator(ElementoDAO elementoDAO) {
		super(elementoDAO);
	}

	@Override
    @NotNull
    public TipoAtivo getSupportedTipoAtivo() {
        return TipoAtivo.TUNEIS;
    }
    
    @Override
    protected Class<?> getValidationGroup() {
        return TunelCodigoGroup.class;
    }
    
    @Override
    protected String buildBasePattern(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
        String rodoviaFormatted = formatRodovia(params.rodovia());
        String kmFormatted = formatKm(params.kmInicial());
        String direcaoChar = getDirecaoChar(params.direcao());
        
        // For example, rodovia "381" and kmInicial 45.1 give "TUN 381 045+100", followed by the
        // direction code.
        return String.format("TUN %s %s %s", rodoviaFormatted, kmFormatted, direcaoChar);
    }
}
