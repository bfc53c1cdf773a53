/*
 * Builds base patterns for pavement codes. PavimentoCodigoGroup names no fields of
 * GenerateCodigoParams, so any of them may be null here. Each null falls back to a default, such
 * as "000" for the road, "N" for the direction, "UF", "C" or "TRN".
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class PavimentoCodigoGenerator extends ElementoCodigoGenerator {
    
    public PavimentoCodigoGenerator(ElementoDAO elementoDAO) {
		super(elementoDAO);
	}

	@Override
    @NotNull
    public TipoAtivo getSupportedTipoAtivo() {
        return TipoAtivo.PAVIMENTO;
    }
    
    @Override
    protected Class<?> getValidationGroup() {
        return PavimentoCodigoGroup.class;
    }
    
    @Override
    protected String buildBasePattern(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
        String rodoviaFormatted = formatRodovia(params.rodovia());
        String kmFormatted = formatKm(params.kmInicial());
        String direcaoChar = getDirecaoChar(params.direcao());
        String tipoPista = params.tipoPista();
        
        // The case-insensitive match against the MARGINAL code gives "MRG". Any other value,
        // including null, gives "TRN".
        if(tipoPista != null && tipoPista.equalsIgnoreCase(TipoPistaAtivo.MARGINAL.getCode())) {
        	tipoPista = "MRG";
        }else {
        	tipoPista = "TRN";
        }
        
        String uf = params.uf();
        
        // The literal placeholder "UF" is used when uf is absent, because this group does not
        // require it.
        if(uf == null) {
        	uf = "UF";
        }
        
        TipoSentido sentido = params.sentido();
        
        String sentidoCode = "C";
        
        // Only DECRESCENTE gives "D". A null or any other sentido stays "C".
        if(sentido != null && sentido.equals(TipoSentido.DECRESCENTE)) {
        	sentidoCode = "D";
        }
        
        // For example, rodovia "116", uf "SP", kmInicial 7.25, sentido DECRESCENTE and no
        // tipoPista give "PAV 116 SP 007+250", followed by the direction code, then "D TRN".
        return String.format("PAV %s %s %s %s %s %s", rodoviaFormatted, uf, kmFormatted, direcaoChar, sentidoCode, tipoPista);
    }
}
