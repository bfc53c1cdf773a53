/*
 * Holds one summary record: an asset type, a conservation state and a set of named parameter
 * values, all as text, plus a count as a Long; Lombok @Data supplies getters, setters, equals,
 * hashCode and toString, so instances are plain mutable holders with no validation.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import lombok.Data;

/**
 * The generated equals and hashCode use every field, so two instances match only when all text
 * values and the count agree; no field is final, so the generated constructor takes no arguments.
 */
@Data
public class ResumoMonitoracaoDTO {

    /**
     * Both leading fields are free text; nothing here limits them to a fixed set of values.
     */
    private String tipoAtivo;
    private String estadoConservacao;

    /**
     * Every parameter field is a String, so values are held as text and any numeric use must parse
     * them first.
     */
    private String parametroEdificacao;
    private String parametroAtendimentoNBR9050;
    private String parametroTerraplenoMapeado;
    private String parametroEstruturaInstavel;
    private String parametroNivelRisco;
    private String parametroEstadoGeral;

    private String parametroAncoragemEps;
    private String parametroRefletoresEps;

    private String parametroAtendimentoPeliculas;
    private String parametroDesempenhoPelicula1;
    private String parametroDesempenhoPelicula2;
    private String parametroDesempenhoPelicula3;

    private String parametroAtendimentoBordosEixos;
    private String parametroRetroBE;
    private String parametroRetroBD;
    private String parametroRetroEixo1;
    private String parametroRetroEixo2;
    private String parametroRetroEixo3;
    private String parametroRetroEixo4;

    private String parametroAtendimentoMarca;
    private String parametroDesempenhoTacha;
    private String parametroDesempenhoBE;
    private String parametroDesempenhoBD;
    private String parametroDesempenhoEixo1;
    private String parametroDesempenhoEixo2;
    private String parametroDesempenhoEixo3;

    private String parametroOac;
    private String parametroAmpliacaoCapacidade;
    private String parametroSegmentosContinuos;
    private String parametroOae;
    private String parametroTremTipo;
    private String parametroRecalqueMaximo;
    private String parametroCondicaoJuntaDilatacao;
    private String parametroVidaUtilAparelhoApoio;

    private String parametroDegrau;
    private String parametroExsudacao;
    private String parametroTriTre;
    private String parametroDc;
    private String parametroIcp;
    private String parametroIfi;
    private String parametroIgg;
    private String parametroIri;
    private String parametroPercentualTrincado;

    private String parametroAtendimentoFc3;
    private String parametroAtendimentoFc2Fc3;

    private String parametroRegularizacaoAcesso;
    private String parametroCerca;
    private String parametroNotificacaoOcupacao;
    private String parametroRegularizacaoOcupacao;

    private String parametroSistemaEletrico;
    private String parametroSistemaIluminacao;
    private String parametroEstadoSistema;

    /**
     * This is the only non-text field; as a boxed Long it stays null until set, rather than
     * defaulting to zero as a primitive would.
     */
    private Long contagem;

}
