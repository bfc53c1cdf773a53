/*
 * Response payload that adds to the inherited monitoring fields one standalone status and five
 * position groups, each holding four text observations and one status value.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, equals, hashCode and toString; with callSuper = true, equality and
 * hash also include the fields inherited from MonitoracaoResponseDTO, so two responses differing
 * only in base fields are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Sinalização Horizontal Tacha Tachão.")
public class MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO extends MonitoracaoResponseDTO {

    /**
     * Stands apart from the five per-position statuses below; nothing here derives it from them,
     * so it must be set on its own.
     */
    private TipoStatusAtendimento parametroDesempenhoTacha;

    // Bordo Esquerdo
    private String aparenciaBordoEsquerdo;
    /**
     * Each group's text fields are plain Strings without validation, so null or empty values pass
     * through unchanged.
     */
    private String corpoBordoEsquerdo;
    private String lenteBordoEsquerdo;
    private String fixacaoBordoEsquerdo;
    private TipoStatusAtendimento parametroDesempenhoBE;

    // Bordo Direito
    private String aparenciaBordoDireito;
    private String corpoBordoDireito;
    private String lenteBordoDireito;
    private String fixacaoBordoDireito;
    private TipoStatusAtendimento parametroDesempenhoBD;

    // Eixo 1
    private String aparenciaEixo1;
    private String corpoEixo1;
    private String lenteEixo1;
    private String fixacaoEixo1;
    private TipoStatusAtendimento parametroDesempenhoEixo1;

    // Eixo 2
    private String aparenciaEixo2;
    private String corpoEixo2;
    private String lenteEixo2;
    private String fixacaoEixo2;
    private TipoStatusAtendimento parametroDesempenhoEixo2;

    // Eixo 3
    private String aparenciaEixo3;
    private String corpoEixo3;
    private String lenteEixo3;
    private String fixacaoEixo3;
    private TipoStatusAtendimento parametroDesempenhoEixo3;
}
