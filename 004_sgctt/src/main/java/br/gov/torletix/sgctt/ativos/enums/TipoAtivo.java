/*
 * Catalogues the asset kinds the system handles. Each constant bundles a short code, a display
 * label, a monitoring entity class, a registry element class, the name of a performance field, and
 * the allowed performance and conservation-state values drawn from MonitoracaoDesempenho. Jackson
 * writes a constant as its sigla and reads it back through fromCode, which delegates to the
 * case-insensitive lookup in fromString. isPavimento classifies pavement kinds from the sigla
 * prefix and from whether a monitoring class is set.
 */
package br.gov.torletix.sgctt.ativos.enums;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoEdificacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominio;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoOae;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTerrapleno;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTunel;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamento;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamentoSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPista;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPistaSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoExsudacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlecha;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlechaSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwd;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwdSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIcp;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfi;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfiSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIgg;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIggSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIri;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIriSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrinca;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrincaSth;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

import static br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho.*;

/**
 * Lombok builds the constructor from the fields in declaration order, so each constant's seven
 * arguments map by position to sigla, description, entityClazz, elementoClazz, desempenhoField,
 * supportedDesempenhos and supportedEstadosConservacao. Reordering the fields would shift that
 * mapping, and swapping two fields of the same type, such as the two Sets or two Strings, would
 * still compile.
 */
@Getter
@AllArgsConstructor
public enum TipoAtivo {

    /**
     * Every constant with a non-null desempenhoField pairs it with the performance set {ATENDE,
     * NAO_ATENDE}, while the conservation-state set varies per kind. Set.of throws
     * IllegalArgumentException on duplicate elements, so a repeated value in any of these sets
     * would make enum initialization fail.
     */
    EDIFICACOES(
            "EDF",
            "Edificações",
            MonitoracaoEdificacao.class,
            ElementoEdificacao.class,
            "parametroEdificacao",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, RUIM)
    ),
    /**
     * Terraplenos is the only kind whose conservation states mix two scales, the levels NIVEL_0 to
     * NIVEL_3 and four risk grades, giving eight allowed values.
     */
    TERRAPLENOS(
            "TEC",
            "Terraplenos",
            MonitoracaoTerrapleno.class,
            ElementoTerrapleno.class,
            "parametroTerraplenoMapeado",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(NIVEL_0, NIVEL_1, NIVEL_2, NIVEL_3, RISCO_BAIXO, RISCO_MEDIO, RISCO_ALTO, RISCO_MUITO_ALTO)

    ),
    SINALIZACAO_EPS(
            "EPS",
            "Sinalização EPS",
            MonitoracaoSinalizacaoEps.class,
            ElementoSinalizacaoEps.class,
            "parametroEstadoGeral",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, RUIM, AUSENTE)
    ),
    /**
     * The signalling kinds from here through the tachas share the ATENDE/NAO_ATENDE performance
     * set but accept no conservation state, so their supportedEstadosConservacao is empty.
     */
    SINALIZACAO_VERTICAL(
            "SNV",
            "Sinalização Vertical",
            MonitoracaoSinalizacaoVertical.class,
            ElementoSinalizacaoVertical.class,
            "parametroAtendimentoPeliculas",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    SINALIZACAO_HORIZONTAL_LONGITUDINAL(
            "SHL",
            "Sinalização Horizontal - Longitudinal",
            MonitoracaoSinalizacaoHorizontalLongitudinal.class,
            ElementoSinalizacaoHorizontalLongitudinal.class,
            "parametroAtendimentoBordosEixos",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    SINALIZACAO_HORIZONTAL_MARCA_VIARIA(
            "SHM",
            "Sinalização Horizontal - Marcas viárias",
            MonitoracaoSinalizacaoHorizontalMarcaViaria.class,
            ElementoSinalizacaoHorizontalMarcaViaria.class,
            "parametroAtendimentoMarca",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    SINALIZACAO_HORIZONTAL_TACHA_TACHAO(
            "SHT",
            "Sinalização Horizontal - Tachas/Tachões",
            MonitoracaoSinalizacaoHorizontalTachaTachao.class,
            ElementoSinalizacaoHorizontalTachaTachao.class,
            "parametroDesempenhoTacha",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    /**
     * This kind uses the drainage monitoring and element classes, and it has PRECARIO as its
     * lowest grade where buildings, electrical systems and tunnels use RUIM.
     */
    OBRA_ARTE_CORRENTE(
            "OAC",
            "Obra Arte Corrente",
            MonitoracaoDrenagem.class,
            ElementoDrenagem.class,
            "parametroOac",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, PRECARIO)
    ),
    /**
     * Special structures are graded on a five-step NOTA_1 to NOTA_5 scale instead of the
     * descriptive grades used by the other kinds.
     */
    OBRA_ARTE_ESPECIAL(
            "OAE",
            "Obra Arte Especial",
            MonitoracaoOae.class,
            ElementoOae.class,
            "parametroOae",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(NOTA_1, NOTA_2, NOTA_3, NOTA_4, NOTA_5)
    ),
    /**
     * The generic pavement kind has a null desempenhoField and empty sets, as do PAVIMENTO_FWD,
     * PAVIMENTO_IGG and PAVIMENTO_TRINCA. Every pavement kind shares ElementoPavimento, so
     * elementoClazz alone does not tell them apart.
     */
    PAVIMENTO(
            "PAV",
            "Pavimento",
            MonitoracaoPavimento.class,
            ElementoPavimento.class,
            null,
            Set.of(),
            Set.of()
    ),
    /**
     * The four degrau kinds all name the same parametroDegrau field and differ only in sigla,
     * label and monitoring class. The same sharing occurs for parametroTriTre, parametroIfi and
     * parametroIri across each plain and STH pair. Every pavement sigla starts with "PAV", which
     * is the test isPavimento applies.
     */
    PAVIMENTO_DEGRAU_ACOSTAMENTO(
            "PAVDAC",
            "Degrau Acostamento",
            MonitoracaoPavimentoDegrauAcostamento.class,
            ElementoPavimento.class,
            "parametroDegrau",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_DEGRAU_ACOSTAMENTO_STH(
            "PAVDAS",
            "Degrau Acostamento STH",
            MonitoracaoPavimentoDegrauAcostamentoSth.class,
            ElementoPavimento.class,
            "parametroDegrau",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_DEGRAU_PISTA(
            "PAVDPI",
            "Degrau Pista",
            MonitoracaoPavimentoDegrauPista.class,
            ElementoPavimento.class,
            "parametroDegrau",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_DEGRAU_PISTA_STH(
            "PAVDPS",
            "Degrau Pista STH",
            MonitoracaoPavimentoDegrauPistaSth.class,
            ElementoPavimento.class,
            "parametroDegrau",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_EXSUDACAO(
            "PAVEXS",
            "Exsudação",
            MonitoracaoPavimentoExsudacao.class,
            ElementoPavimento.class,
            "parametroExsudacao",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_FLECHA(
            "PAVFLE",
            "Flecha",
            MonitoracaoPavimentoFlecha.class,
            ElementoPavimento.class,
            "parametroTriTre",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_FLECHA_STH(
            "PAVFLS",
            "Flecha STH",
            MonitoracaoPavimentoFlechaSth.class,
            ElementoPavimento.class,
            "parametroTriTre",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    /**
     * Unlike its STH counterpart, PAVIMENTO_FWD has no performance field or performance values.
     * IGG and TRINCA follow the same split, where only the STH variant declares one.
     */
    PAVIMENTO_FWD(
            "PAVFWD",
            "FWD",
            MonitoracaoPavimentoFwd.class,
            ElementoPavimento.class,
            null,
            Set.of(),
            Set.of()
    ),
    PAVIMENTO_FWD_STH(
            "PAVFWS",
            "FWD STH",
            MonitoracaoPavimentoFwdSth.class,
            ElementoPavimento.class,
            "parametroDc",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_ICP(
            "PAVICP",
            "ICP",
            MonitoracaoPavimentoIcp.class,
            ElementoPavimento.class,
            "parametroIcp",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_IFI(
            "PAVIFI",
            "IFI",
            MonitoracaoPavimentoIfi.class,
            ElementoPavimento.class,
            "parametroIfi",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_IFI_STH(
            "PAVIFS",
            "IFI STH",
            MonitoracaoPavimentoIfiSth.class,
            ElementoPavimento.class,
            "parametroIfi",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_IGG(
            "PAVIGG",
            "IGG",
            MonitoracaoPavimentoIgg.class,
            ElementoPavimento.class,
            null,
            Set.of(),
            Set.of()
    ),
    PAVIMENTO_IGG_STH(
            "PAVIGS",
            "IGG STH",
            MonitoracaoPavimentoIggSth.class,
            ElementoPavimento.class,
            "parametroIgg",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_IRI(
            "PAVIRI",
            "IRI",
            MonitoracaoPavimentoIri.class,
            ElementoPavimento.class,
            "parametroIri",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_IRI_STH(
            "PAVIRS",
            "IRI STH",
            MonitoracaoPavimentoIriSth.class,
            ElementoPavimento.class,
            "parametroIri",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    PAVIMENTO_TRINCA(
            "PAVTRI",
            "Trinca",
            MonitoracaoPavimentoTrinca.class,
            ElementoPavimento.class,
            null,
            Set.of(),
            Set.of()
    ),
    PAVIMENTO_TRINCA_STH(
            "PAVTRS",
            "Trinca STH",
            MonitoracaoPavimentoTrincaSth.class,
            ElementoPavimento.class,
            "parametroPercentualTrincado",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of()
    ),
    /**
     * FAIXA_DOMINIO is the only constant with a null entityClazz, so getEntityClazz returns null
     * here and isPavimento returns false before it looks at the sigla.
     */
    FAIXA_DOMINIO(
            "FDD",
            "Faixa Domínio",
            null,
            ElementoFaixaDominio.class,
            null,
            Set.of(),
            Set.of()
    ),
    /**
     * The access and occupation kinds share REGULARIZADA, NAO_REGULARIZADA and
     * PROCESSO_REGULARIZACAO but differ in the closed state, which is FECHADO here and FECHADA for
     * occupations.
     */
    FAIXA_DOMINIO_ACESSO(
            "FDA",
            "Faixa Domínio - Acessos",
            MonitoracaoFaixaDominioAcesso.class,
            ElementoFaixaDominioAcesso.class,
            "parametroRegularizacaoAcesso",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(REGULARIZADA, NAO_REGULARIZADA, FECHADO, PROCESSO_REGULARIZACAO)
    ),
    FAIXA_DOMINIO_CERCA(
            "FDC",
            "Faixa Domínio - Cercas",
            MonitoracaoFaixaDominioCerca.class,
            ElementoFaixaDominioCerca.class,
            "parametroCerca",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(PADRAO_DNIT, SEM_CERCA_MOTIVADO, PADRAO_DER, SUPERIOR_MURO, SUPERIOR_ALAMBRADO, SEM_CERCA_IRREGULAR, CERCA_SUPERIOR_DANIFICADO)
    ),
    FAIXA_DOMINIO_OCUPACAO(
            "FDO",
            "Faixa Domínio - Ocupações",
            MonitoracaoFaixaDominioOcupacao.class,
            ElementoFaixaDominioOcupacao.class,
            "parametroRegularizacaoOcupacao",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(REGULARIZADA, NAO_REGULARIZADA, FECHADA, PROCESSO_REGULARIZACAO)
    ),
    SISTEMAS_ELETRICOS(
            "SEL",
            "Sistemas Elétricos",
            MonitoracaoSistemaEletrico.class,
            ElementoSistemaEletrico.class,
            "parametroSistemaEletrico",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, RUIM)
    ),
    SISTEMAS_ILUMINACAO(
            "SEI",
            "Sistemas Iluminação",
            MonitoracaoSistemaIluminacao.class,
            ElementoSistemaIluminacao.class,
            "parametroSistemaIluminacao",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, RUIM)
    ),
    TUNEIS(
            "TUN",
            "Túneis",
            MonitoracaoTunel.class,
            ElementoTunel.class,
            "parametroEstadoSistema",
            Set.of(ATENDE, NAO_ATENDE),
            Set.of(BOM, REGULAR, RUIM)
    );

    /**
     * The sigla is the serialized form and the key that fromString matches while ignoring case.
     * All siglas are distinct even when case is ignored, so a lookup can match at most one
     * constant.
     */
    @JsonValue
    private final String sigla;
    private final String description;
    private final Class<? extends Monitoracao> entityClazz;
    private final Class<? extends Elemento> elementoClazz;
    /**
     * This field is null for PAVIMENTO, PAVIMENTO_FWD, PAVIMENTO_IGG, PAVIMENTO_TRINCA and
     * FAIXA_DOMINIO, which are exactly the kinds whose supportedDesempenhos is empty.
     */
    private final String desempenhoField;
    /**
     * Both sets come from Set.of and are immutable, so calling add or remove on the value a getter
     * returns throws UnsupportedOperationException.
     */
    private final Set<MonitoracaoDesempenho> supportedDesempenhos;
    private final Set<MonitoracaoDesempenho> supportedEstadosConservacao;

    /**
     * The Jackson creator adds no logic of its own, so an unknown sigla deserializes to null
     * rather than raising an error.
     */
    @JsonCreator
    public static TipoAtivo fromCode(@JsonProperty("sigla") String sigla) {
        return TipoAtivo.fromString(sigla);
    }

    /**
     * Scans values() in declaration order and compares while ignoring case, so "pavdac" and
     * "PAVDAC" both yield PAVIMENTO_DEGRAU_ACOSTAMENTO. For a null argument, equalsIgnoreCase
     * returns false against every sigla, so null input falls through to the null result instead of
     * throwing.
     */
    public static TipoAtivo fromString(String string) {
        for (TipoAtivo item : TipoAtivo.values()) {
            if (item.getSigla().equalsIgnoreCase(string)) {
                return item;
            }
        }
        // No exception is raised for an unknown code, and this null is the only signal of a failed
        // lookup.
        return null;
    }

    /**
     * Returns true for PAVIMENTO and for every kind whose sigla starts with "PAV", as long as a
     * monitoring class is set. For example, PAVIMENTO_IRI_STH ("PAVIRS") returns true,
     * FAIXA_DOMINIO returns false at the null check, and TUNEIS ("TUN") returns false at the
     * prefix test.
     */
    public boolean isPavimento() {
        // Sem classe de monitoração associada, não é tratado como pavimento
        if (entityClazz == null) {
            return false;
        }
        // The prefix test is case-sensitive, unlike fromString, and every sigla here is written in
        // upper case.
        return this.equals(PAVIMENTO) || this.sigla.startsWith("PAV");
    }
}
