/*
 * Lombok data class adding one overall parameter and five per-position groups (BordoEsquerdo,
 * BordoDireito, Eixo1 to Eixo3) to the fields reachable through MonitoracaoSinalizacaoSheetDTO.
 * Each group holds aparência, cor, corpo, lente and fixação as String, followed by a
 * TipoStatusAtendimento parameter. Unlike the longitudinal sheet, it has no Eixo4 group.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.tachasTachoes;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The all-args constructor takes only the 31 fields declared here, in declaration order, and
 * toString omits inherited fields.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO extends MonitoracaoSinalizacaoSheetDTO {
    /**
     * A field of its own; this class does not derive it from the five per-position parameters.
     */
    private TipoStatusAtendimento parametroDesempenhoTacha;
    /**
     * Aparência, corpo, lente and fixação are kept as sheet text; the importer converts them.
     * Colours hold reference names.
     */
    private String aparenciaBordoEsquerdo;
    private String corBordoEsquerdo;
    private String corpoBordoEsquerdo;
    private String lenteBordoEsquerdo;
    private String fixacaoBordoEsquerdo;
    private TipoStatusAtendimento parametroDesempenhoBE;
    private String aparenciaBordoDireito;
    private String corBordoDireito;
    private String corpoBordoDireito;
    private String lenteBordoDireito;
    private String fixacaoBordoDireito;
    private TipoStatusAtendimento parametroDesempenhoBD;
    private String aparenciaEixo1;
    private String corEixo1;
    private String corpoEixo1;
    private String lenteEixo1;
    private String fixacaoEixo1;
    private TipoStatusAtendimento parametroDesempenhoEixo1;
    private String aparenciaEixo2;
    private String corEixo2;
    private String corpoEixo2;
    private String lenteEixo2;
    private String fixacaoEixo2;
    private TipoStatusAtendimento parametroDesempenhoEixo2;
    private String aparenciaEixo3;
    private String corEixo3;
    private String corpoEixo3;
    private String lenteEixo3;
    private String fixacaoEixo3;
    private TipoStatusAtendimento parametroDesempenhoEixo3;
}
