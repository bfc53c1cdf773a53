/*
 * Builds base patterns for domain-strip codes from rodovia, uf and kmReferencial. Unlike the other
 * generators, rodovia is inserted exactly as given, with no three-digit formatting, and the km
 * uses a comma separator.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class FaixaDominioCodigoGenerator extends ElementoCodigoGenerator {
    
    public FaixaDominioCodigoGenerator(ElementoDAO elementoDAO) {
		super(elementoDAO);
	}

	@Override
    @NotNull
    public TipoAtivo getSupportedTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO;
    }
    
    @Override
    protected Class<?> getValidationGroup() {
        return FaixaDominioCodigoGroup.class;
    }
    
    @Override
    protected String buildBasePattern(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
        String kmFormatted = formatKm(params.kmReferencial());
        // For example, rodovia "101", uf "SC" and kmReferencial 2.5 give "FXD 101 SC 002,500".
        return String.format("FXD %s %s %s", params.rodovia(), params.uf(), kmFormatted);
    }
    
    @Override
    protected String formatKm(BigDecimal kmValue) {
    	if(kmValue == null) {
            return "000,000";
        }
        
        int km = kmValue.intValue();
        int metros = kmValue.remainder(BigDecimal.ONE).multiply(BigDecimal.valueOf(1000)).intValue();
        
        return String.format("%03d,%03d", km, metros);
    }
}
