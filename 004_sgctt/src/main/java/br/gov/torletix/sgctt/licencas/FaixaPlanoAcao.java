package br.gov.torletix.sgctt.licencas;

/**
 * Six constants, FAIXA_1 to FAIXA_6, whose ordinal() values run from zero to five.
 */
public enum FaixaPlanoAcao {
		
	FAIXA_1,
	FAIXA_2,
	FAIXA_3,
	FAIXA_4,
	FAIXA_5,
	FAIXA_6
}
