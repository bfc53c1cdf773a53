package br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoFaseConcessao;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * DTO representando uma linha da planilha de Escopo (Estrutura Contratual).
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class EstruturaContratoEscopoSheetDTO {

    /**
     * Tipo de Fase da Concessão (ex: ASSUNCAO_RODOVIA, MANUTENCAO, etc).
     * Os valores aceitos da planilha são mapeados para as constantes abaixo.
     */
    @EnumMapping({
            // Each phase accepts both its three-letter code and a written name. "Final concessão"
            // is an extra spelling that also maps to FINAL_CONCESSAO. The importer stores the
            // phase through getCode(), so only the resolved constant matters after parsing,
            // whichever spelling the sheet used. Adding a spelling means adding another input for
            // an existing constant, and the new input should not repeat one already listed.
            @EnumValueMapping(input = "ASR", enumValue = "ASSUNCAO_RODOVIA"),
            @EnumValueMapping(input = "Assunção rodovia", enumValue = "ASSUNCAO_RODOVIA"),
            @EnumValueMapping(input = "TBI", enumValue = "TRABALHOS_INICIAIS"),
            @EnumValueMapping(input = "Trabalhos iniciais", enumValue = "TRABALHOS_INICIAIS"),
            @EnumValueMapping(input = "REC", enumValue = "RECUPERACAO"),
            @EnumValueMapping(input = "Recuperação", enumValue = "RECUPERACAO"),
            @EnumValueMapping(input = "MAN", enumValue = "MANUTENCAO"),
            @EnumValueMapping(input = "Manutenção", enumValue = "MANUTENCAO"),
            @EnumValueMapping(input = "FIM", enumValue = "FINAL_CONCESSAO"),
            @EnumValueMapping(input = "Final da concessão", enumValue = "FINAL_CONCESSAO"),
            @EnumValueMapping(input = "Final concessão", enumValue = "FINAL_CONCESSAO")
    })
    private TipoFaseConcessao fase;

    /**
     * Descrição livre do escopo do serviço conforme o Item PER associado.
     * Requer no Excel "Descrição Escopo" ou "Descrição".
     */
    private String descricao;

    /**
     * Volume do contrato ao qual o escopo de serviço está atrelado.
     * Mantido como String para que a conversão para número inteiro (com
     * suporte a algarismos romanos) seja feita em validate() e toEntity().
     */
    private String volume;

    /**
     * Código do Item PER (Colunas do Excel: "Item PER" ou seus sinônimos).
     *
     * Este item é a chave de ligação com a Entidade EstruturaContrato
     * durante o processamento (preload()).
     */
    private String itemPer;
}
