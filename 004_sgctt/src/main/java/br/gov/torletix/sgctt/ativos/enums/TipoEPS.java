package br.gov.torletix.sgctt.ativos.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoEPS {

	BARREIRA_CONCRETO_SIMPLES("BCSI"), // Barreira de concreto simples
	BARREIRA_CONCRETO_DUPLA("BCDU"), // Barreira de concreto dupla
	BARREIRA_METALICA("BMET"), // Barreira metálica
	BARREIRA_MOVEL("BMOV"), // Barreira móvel
	DEFENSA_METALICA_SIMPLES("DMSI"), // Defensa metálica simples
	DEFENSA_METALICA_DUPLA("DMDU"), // Defensa metálica dupla
	ATENUADOR_IMPACTO("ATEM"), // Atenuador de Impacto
	TELA_ANTIOFUSCANTE("TELA"), // Tela Antiofuscante
	TELA_COMUM("TELC"), // Tela Comum
	BARREIRA_ANTIOFUSCANTE("BANT"), // Barreira Antiofuscante
	BARREIRA_ACUSTICA("BACU"), // Barreira Acústica / Sonora / Redutora
	DISPOSITIVO_RETENCAO_CANALIZACAO("DRCA"), // Dispositivo de retenção para canalização
	DISPOSITIVO_CONTENCAO_BLOQUEIO("DCBL"), // Dispositivo de contenção ou bloqueio
	DISPOSITIVO_BLOQUEIO_VEICULO_CALCADA_VIA_PEDESTRES("DBVP"); // Dispositivo de bloqueio de veículo, calçada de e vias só pedestre 

	/**
	 * This enum has no Jackson annotations, so this code is not its JSON form. fromCode is the way
	 * to read it.
	 */
	private final String code;
	
	/**
     * Converte o codigo ou enum name em enum.
     * 
     * @param code O código ou enum name a ser convertido.
     * @return O enum correspondente ao código fornecido, ou null se não encontrado.
     */
    public static TipoEPS fromCode(String code) {
        if (code == null) {
            return null;
        }

        for (TipoEPS tipo : TipoEPS.values()) {
            // Accepts either the four-letter code or the constant name, ignoring case: "bcsi" and
            // "barreira_concreto_simples" both give BARREIRA_CONCRETO_SIMPLES. The first match in
            // declaration order wins, so no code may equal another constant's name.
            if (tipo.getCode().equalsIgnoreCase(code) || tipo.name().equalsIgnoreCase(code)) {
                return tipo;
            }
        }

        return null;
    }
}
