package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Enum representando os tipos de natureza de estrutura de obra de arte especial.
 * 
 * Tipos disponíveis:
 * - CONCRETO_ARMADO: Estrutura de concreto armado
 * - CONCRETO_PROTENDIDO: Estrutura de concreto protendido
 * - ESTRUTURA_METALICA: Estrutura metálica
 * - MADEIRA: Estrutura de madeira
 * - MISTA: Estrutura mista
 * - CABOS_ACO: Estrutura com cabos de aço
 * - REDES_MALHAS: Estrutura com redes/malhas
 */
@Getter
@AllArgsConstructor
public enum TipoNaturezaEstrutura {

	CONCRETO_ARMADO("COA"),
    CONCRETO_PROTENDIDO("COP"),
    ESTRUTURA_METALICA("ESM"),
    MADEIRA("MAD"),
    MISTA("MIS"),
    CABOS_ACO("CBA"),
    REDES_MALHAS("RDM");

	/**
	 * Serialized as the three-letter code and read back by fromCode below.
	 */
	@JsonValue
	private final String code;

    @JsonCreator
    public static TipoNaturezaEstrutura fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoNaturezaEstrutura natureza : TipoNaturezaEstrutura.values()) {
            // Unlike most enums here, this match is case-sensitive, so "coa" returns null.
            // Lowercase input never maps to a constant.
            if (natureza.getCode().equals(code)) {
                return natureza;
            }
        }

        return null;
    }
}
