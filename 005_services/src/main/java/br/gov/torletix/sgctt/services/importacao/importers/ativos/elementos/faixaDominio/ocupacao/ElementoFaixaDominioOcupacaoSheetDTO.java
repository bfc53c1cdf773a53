/*
 * Adds the faixa de domínio occupation columns to ElementoSheetDTO: enum columns with their
 * accepted labels, a reference name, a separate extension and some free-text columns.
 * @SuperBuilder lets one builder set both these and the inherited fields.
 * @EqualsAndHashCode(callSuper = true) makes two rows equal only when the inherited fields also
 * match. The plain @ToString prints only the fields declared here.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.ocupacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoAreaOcupada;
import br.gov.torletix.sgctt.ativos.enums.TipoCaracteristica;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class ElementoFaixaDominioOcupacaoSheetDTO extends ElementoSheetDTO {
    /**
     * Three labels for TipoAreaOcupada; for example, the cell "Faixa edificante" maps to
     * FAIXA_EDIFICANTE.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Faixa de domínio", enumValue = "FAIXA_DOMINIO"),
            @EnumValueMapping(input = "Faixa edificante", enumValue = "FAIXA_EDIFICANTE"),
            @EnumValueMapping(input = "Faixa de domínio não edificante", enumValue = "FAIXA_DOMINIO_NAO_EDIFICANTE")
    })
    private TipoAreaOcupada areaOcupada;
    /**
     * Nome da referência de ocupação (TipoReferencia.OCUPACAO), conferido pelo importador.
     */
    private String tipoOcupacao;
    /**
     * These inputs are lower case and unaccented ("publico", "agropecuaria"), unlike the
     * capitalised labels elsewhere. How EnumMapping compares text is not defined in this class.
     * The values are TipoAcesso constants even though the column is classificacaoOcupacao.
     */
    @EnumMapping({
            @EnumValueMapping(input = "publico", enumValue = "PUBLICO"),
            @EnumValueMapping(input = "comercial", enumValue = "COMERCIAL"),
            @EnumValueMapping(input = "industrial", enumValue = "INDUSTRIAL"),
            @EnumValueMapping(input = "residencial", enumValue = "RESIDENCIAL"),
            @EnumValueMapping(input = "lavoura", enumValue = "LAVOURA"),
            @EnumValueMapping(input = "passivo ambiental", enumValue = "PASSIVO_AMBIENTAL"),
            @EnumValueMapping(input = "agropecuaria", enumValue = "AGROPECUARIA"),
            @EnumValueMapping(input = "outros", enumValue = "OUTROS")
    })
    private TipoAcesso classificacaoOcupacao;
    /**
     * Rural and Urbano map to TipoAmbiente, the same two pairs used on the drainage monitoring
     * sheet.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Rural", enumValue = "RURAL"),
            @EnumValueMapping(input = "Urbano", enumValue = "URBANO")
    })
    private TipoAmbiente ambiente;
    /**
     * Owner labels are lower case too; the two-word labels "governo estadual" and "governo
     * federal" map to underscored constants.
     */
    @EnumMapping({
            @EnumValueMapping(input = "particular", enumValue = "PARTICULAR"),
            @EnumValueMapping(input = "municipal", enumValue = "MUNICIPAL"),
            @EnumValueMapping(input = "governo estadual", enumValue = "GOVERNO_ESTADUAL"),
            @EnumValueMapping(input = "governo federal", enumValue = "GOVERNO_FEDERAL")
    })
    private TipoProprietario titularOcupacao;
    private TipoCaracteristica caracteristica;
    /**
     * extensaoOcupacao is a separate BigDecimal from the inherited extensao; one row may carry
     * both.
     */
    private BigDecimal extensaoOcupacao;
    /**
     * Kept as raw text. The importer converts it with formatSimNao.
     */
    private String noCanteiroCentral;
    /**
     * nomeRazaoSocial is taken as free text, with no check in this class.
     */
    private String nomeRazaoSocial;
}
