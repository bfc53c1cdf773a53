/*
 * Holds one EPS spreadsheet row on top of the generic element columns. The EPS importer fills it
 * through the columns it registers, for example "Tipo do EPS" into tipoEps. Two fields are enums
 * whose cell text is translated by EnumMapping tables. The three string fields are resolved or
 * converted by the importer itself. Lombok generates the accessors, builders, both constructors,
 * and equality that includes the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.eps;

import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoRefletor;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO para elementos de sinalização do tipo EPS.
 * <p>
 * Estende {@link ElementoSinalizacaoSheetDTO}.
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@SuperBuilder
@ToString
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoEPSSheetDTO extends ElementoSinalizacaoSheetDTO {

    /**
     * Each entry pairs exact spreadsheet text with a TipoEPS constant name, so any new TipoEPS
     * value that sheets can contain needs a matching entry here.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Barreira de concreto simples", enumValue = "BARREIRA_CONCRETO_SIMPLES"),
            @EnumValueMapping(input = "Barreira de concreto dupla", enumValue = "BARREIRA_CONCRETO_DUPLA"),
            @EnumValueMapping(input = "Barreira metálica", enumValue = "BARREIRA_METALICA"),
            @EnumValueMapping(input = "Barreira móvel", enumValue = "BARREIRA_MOVEL"),
            @EnumValueMapping(input = "Defensa metálica simples", enumValue = "DEFENSA_METALICA_SIMPLES"),
            @EnumValueMapping(input = "Defensa metálica dupla", enumValue = "DEFENSA_METALICA_DUPLA"),
            @EnumValueMapping(input = "Atenuador de Impacto", enumValue = "ATENUADOR_IMPACTO"),
            @EnumValueMapping(input = "Tela Antiofuscante", enumValue = "TELA_ANTIOFUSCANTE"),
            @EnumValueMapping(input = "Tela comum", enumValue = "TELA_COMUM"),
            @EnumValueMapping(input = "Barreira antiofuscante", enumValue = "BARREIRA_ANTIOFUSCANTE"),
            @EnumValueMapping(input = "Barreira acústica", enumValue = "BARREIRA_ACUSTICA"),
            @EnumValueMapping(input = "Dispositivo de Retenção e Canalização", enumValue = "DISPOSITIVO_RETENCAO_CANALIZACAO"),
            @EnumValueMapping(input = "Dispositivo de Contenção e Bloqueio", enumValue = "DISPOSITIVO_CONTENCAO_BLOQUEIO"),
            @EnumValueMapping(input = "Dispositivo de bloqueio de veículo em calçada ou em via exclusiva de pedestres", enumValue = "DISPOSITIVO_BLOQUEIO_VEICULO_CALCADA_VIA_PEDESTRES")
    })
    private TipoEPS tipoEps;

    /**
     * The importer stores "S" only when this text equals "sim" ignoring case, so "SIM" gives "S"
     * while null, empty or "não" give "N".
     */
    private String epsEmOae;

    /**
     * Looked up by name as an ESPECIFICACAO reference among those preloaded for SINALIZACAO_EPS. A
     * non-null name with no match adds a validation error, while null skips both the lookup and
     * the error.
     */
    private String especificacao;

    /**
     * "Não se aplica" is a mapped value here, and the importer turns off the NAO_SE_APLICA
     * preprocessor for this field and for terminal.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bidirecional", enumValue = "BIDIRECIONAL"),
            @EnumValueMapping(input = "Monodirecional", enumValue = "MONODIRECIONAL"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoRefletor tipoRefletor;

    /**
     * Resolved like especificacao, but as a TERMINAL reference whose id is copied to idTerminal.
     */
    private String terminal;
}
