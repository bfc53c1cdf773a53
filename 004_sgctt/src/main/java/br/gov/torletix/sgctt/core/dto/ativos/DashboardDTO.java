/*
 * Holds the data for a dashboard response as one tree of objects. The top-level class groups
 * nested static classes for the timeline, obligations, pleitos, assets, licences, condicionantes
 * and works, and each of them is a plain bag of counts, percentages and lists. No logic runs here.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString, and @NoArgsConstructor
 * gives each class an empty constructor, so a caller or Jackson creates it first and then sets its
 * fields. Until set, primitive fields hold zero and object fields hold null.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO;
import br.gov.torletix.sgctt.geral.TipoFaseConcessao;
import br.gov.torletix.sgctt.obrigacoes.dto.ObrigacaoLancamentoDTO;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated equals covers every field, nested lists included, so two dashboards are equal only
 * when every section matches.
 */
@Data
@NoArgsConstructor
public class DashboardDTO {

    private LinhaTempoDTO linhaTempo;
    private ObrigacoesDTO obrigacoes;
    private ProcessosDTO processos;
    /**
     * ativos and pavimentos share the AtivosDTO type, so both carry the same four lists; the code
     * that builds each one decides which lists it fills.
     */
    private AtivosDTO ativos;
    private AtivosDTO pavimentos;
    private LicencasDTO licencas;
    private CondicionantesDTO condicionantes;
    private ObrasDTO obras;

    @Data
    @NoArgsConstructor
    public static class LinhaTempoDTO {
        private TipoFaseConcessao faseAtual;
        private String descricaoFase;
        private int anoAtual;
        private int totalAnos;
        /**
         * Jackson writes and reads this date as two-digit day, two-digit month and four-digit year
         * separated by slashes, so incoming text in another layout, such as year-first ISO, fails
         * to parse.
         */
        @JsonFormat(pattern = "dd/MM/yyyy")
        private LocalDate dataInicial;
        @JsonFormat(pattern = "dd/MM/yyyy")
        private LocalDate dataFinal;
        private double percentualConclusao;
    }

    @Data
    @NoArgsConstructor
    public static class ObrigacoesDTO {
        /**
         * Each count is a long and each percentage a double. Nothing here links a percentage to
         * its count or checks that the five status counts add up to totalParametros.
         */
        private long totalParametros;
        private long parametrosAtendidos;
        private long parametrosNaoAtendidos;
        private long parametrosNaoAplicavel;
        private long parametrosPendentes;
        private long parametrosAtrasados;
        private double percentualAtendidos;
        private double percentualNaoAtendidos;
        private double percentualNaoAplicavel;
        private double percentualPendentes;
        private double percentualAtrasados;
        private List<ObrigacaoLancamentoDTO> lancamentos;
    }

    @Data
    @NoArgsConstructor
    public static class ProcessosDTO {
        private long totalPleitos;
        private List<CategoriaQuantidadeDTO> pleitosPorStatus;
        private List<PleitoGrupoDTO> pleitosPorFase;
    }

    @Data
    @NoArgsConstructor
    public static class LicencasDTO {
        private long total;
        private List<CategoriaQuantidadeDTO> porStatus;
        /**
         * aVencer is a separate field from the day-range buckets, so it may count licences that
         * the buckets also count.
         */
        private long aVencer;
        private long ate30Dias;
        private long ate60Dias;
        private long ate120Dias;
        private long acima120Dias;
        private long vencidas;
    }

    @Data
    @NoArgsConstructor
    public static class CondicionantesDTO {
        private long total;
        private List<CategoriaQuantidadeDTO> porStatus;
        private long ate30Dias;
        private long ate60Dias;
        private long ate120Dias;
        private long acima120Dias;
        private long vencidas;
    }

    @Data
    @NoArgsConstructor
    public static class DisciplinaDTO {
        private String sigla;
        private String descricao;
        private long totalElementos;
        private long elementosAtendidos;
        private long elementosNaoAtendidos;
        private double percentualAtendidos;
        private double percentualNaoAtendidos;
    }

    @Data
    @NoArgsConstructor
    public static class EstadoConservacaoDTO {
        private String tipoAtivo;
        /**
         * This is an Integer rather than an int, so it stays null when unset and the JSON then
         * carries null instead of 0.
         */
        private Integer idRodovia;
        private String rodovia;
        private String uf;
        private long totalElementos;
        private List<ElementosPorEstadoConservacaoDTO> elementos;
    }

    @Data
    @NoArgsConstructor
    public static class LimiteParametroPavimentoDTO {
        private String tipoParametro;
        private String rotuloLimite1;
        private String rotuloLimite2;
        private String rotuloLimite3;
        /**
         * Quantities are doubles, unlike the long counts elsewhere, so they can hold fractional
         * amounts.
         */
        private double quantidadeLimite1;
        private double quantidadeLimite2;
        private double quantidadeLimite3;
        private double percentualLimite1;
        private double percentualLimite2;
        private double percentualLimite3;
    }

    @Data
    @NoArgsConstructor
    public static class GrupoParametroDesempenhoPavimentoDTO {
        private String label;
        private long quantidadeElementos;
        private double percentual;
    }

    @Data
    @NoArgsConstructor
    public static class ParametroDesempenhoPavimentoDTO {
        private Integer idParametro;
        private String descricaoParametro;
        private String tipoAtivo;
        private Integer idRodovia;
        private String rodovia;
        private String uf;
        private String grupoAtivo;
        /**
         * This holds several years, so one parameter entry can cover more than one concession
         * year.
         */
        private List<Integer> anosConcessao;
        private long totalElementos;
        private List<GrupoParametroDesempenhoPavimentoDTO> grupos;
    }

    @Data
    @NoArgsConstructor
    public static class AtivosDTO {
        private List<DisciplinaDTO> disciplinas;
        private List<LimiteParametroPavimentoDTO> limitesPavimento;
        private List<ParametroDesempenhoPavimentoDTO> parametrosDesempenho;
        private List<EstadoConservacaoDTO> estadoConservacaoPorRodovia;
    }

    @Data
    @NoArgsConstructor
    public static class ObrasDTO {
        private long totalAndamento;
        private long totalEncerrada;
        /**
         * Only andamento and encerrada have matching percentage fields; pendente is carried as a
         * count alone.
         */
        private long totalPendente;
        private double percentualAndamento;
        private double percentualEncerrada;
        private List<ObrasRodoviaDTO> rodovias;
    }

    @Data
    @NoArgsConstructor
    public static class ObrasRodoviaDTO {
        private String rodovia;
        private String uf;
        private long andamento;
        private long encerrada;
        private long pendente;
        private double percentualAndamento;
        private double percentualEncerrada;
    }
}
