/*
 * Carries the response data for a monitoring of a special structure ("Obra de Arte Especial"),
 * adding inspection scores, settlement readings and status parameters to the fields inherited from
 * MonitoracaoResponseDTO, with accessors, toString and equality generated by Lombok.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Obra de Arte Especial.")
public class MonitoracaoOaeResponseDTO extends MonitoracaoResponseDTO {
    
    private TipoInspecaoDnit tipoInspecao;
    private String ampliacaoCapacidadePrevista;
    private Integer anoPrevistoAmpliacao;
    private TipoStatusAtendimento parametroTremTipo;
    /**
     * Scores are boxed Integers, so a score that was not filled in stays null rather than zero.
     */
    private Integer notaLaje;
    private Integer notaVigamentoPrincipal;
    private Integer notaInfraestrutura;
    private Integer notaMesoestrutura;
    private Integer notaPistaAcesso;
    private Integer notaAnoConcessao;
    private TipoStatusAtendimento parametroOae;
    private TipoStatusAtendimento indicadorClassificacaoRodovia;
    private Integer notaOaeAno1;
    private Integer notaOaeAno2;
    /**
     * BigDecimal keeps the settlement readings as exact decimals.
     */
    private BigDecimal recalqueMaximoEncontro1;
    private BigDecimal recalqueMaximoEncontro2;
    private TipoStatusAtendimento parametroRecalqueMaximo;
    private String juntasDilatacaoBoasCondicoes;
    private TipoStatusAtendimento parametroCondicaoJuntaDilatacao;
    private String aparelhoApoioBoasCondicoes;
    private TipoStatusAtendimento parametroVidaUtilAparelhoApoio;
    /**
     * These ids sit beside same-named ReferenciaAtivo fields below; nothing in this class keeps
     * each id and its reference in step.
     */
    private Integer idCondicaoGuardaCorpo;
    private Integer idCondicaoDrenagem;
    private Integer idPresencaPlacaGabarito;
    private LocalDate datUltimaInspecaoEspecial;
    private ReferenciaAtivo condicaoGuardaCorpo;
    private ReferenciaAtivo condicaoDrenagem;
    private ReferenciaAtivo presencaPlacaGabarito;
}
