/*
 * Builds base patterns for domain-strip fence codes. The base class validates
 * FaixaDominioCercaCodigoGroup before calling buildBasePattern, so kmInicial, direcao, uf and
 * codigoCerca are non-null here.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class FaixaDominioCercaCodigoGenerator extends ElementoCodigoGenerator {

	public FaixaDominioCercaCodigoGenerator(ElementoDAO elementoDAO) {
		super(elementoDAO);
	}

	@Override
	@NotNull
	public TipoAtivo getSupportedTipoAtivo() {
		return TipoAtivo.FAIXA_DOMINIO_CERCA;
	}

	@Override
	protected Class<?> getValidationGroup() {
		return FaixaDominioCercaCodigoGroup.class;
	}

	@Override
	protected String buildBasePattern(@NotNull GenerateCodigoParams params,
			@NotNull TipoAtivo tipoAtivo) {
		
		String kmFormatted = formatKm(params.kmInicial());
		String direcaoChar = getDirecaoChar(params.direcao());
		
		// uf is inserted without normalizing. For example, rodovia "BR-40", uf "MG" and kmInicial
		// 12.345 give "FDC 040 MG 012+345", followed by the direction code and the fence code.
		return String.format("FDC %s %s %s %s %s", formatRodovia(params.rodovia()), params.uf(), kmFormatted, direcaoChar, params.codigoCerca().getCode());
	}

}
