/*
 * Fixed set of pleito characteristic kinds, each with a one-character code, a reference name and a
 * three-letter summary; static lookups map a code back to a constant or its reference.
 */
package br.gov.torletix.sgctt.pleitos;

import lombok.Getter;

@Getter
public enum TipoCaracteristicaPleito {

	/**
	 * JAMAIS DEVE SER ALTERADO
	 * SÃO VALORES USADOS PARA TRATAMENTO ESPECIFICO
	 */
	INVESTIMENTO         ('I',"Investimento"    ,"INV"),
	CUSTO_OPERACIONAL    ('C',"CustoOperacional","COP"),
	OUTROS               ('O',"Outros"          ,"OUT");
	
	private Character code;
	private String referencia;
	private String resumo;
	
	private TipoCaracteristicaPleito(Character code, String referencia, String resumo) {
		this.code = code;
		this.referencia = referencia;
		this.resumo = resumo;
	}
	
	/**
	 * Linear scan over values(). It returns null for an unknown code, and a null argument throws
	 * NullPointerException because it is dereferenced.
	 */
	public static TipoCaracteristicaPleito getFromCode(Character code) {
		for (TipoCaracteristicaPleito tipo : values()) {
			if(code.equals(tipo.getCode())) {
				return tipo;
			}
		}
		return null;
	}
	
	public static String getReferenciaFromCode(Character code) {
		for (TipoCaracteristicaPleito tipo : values()) {
			if(code.equals(tipo.getCode())) {
				return tipo.getReferencia();
			}
		}
		return null;
	}
	
}
