/*
 * Implements the asset-management service on top of a set of DAOs. Methods that take a company
 * sigla first resolve it to the company's numeric id through CoreService, and they stop with
 * EMPRESA_NOT_FOUND or a BusinessException when no company matches. Monitoração searches rewrite
 * the filter DTO in place and hand it to MonitoracaoFinderFactory, either for a paged list or for
 * a GeoJSON point collection whose feature schema is cached per asset type. Elements, element
 * types, images, attachments, monitoradores, owners and monitoring reports are read and written
 * through their DAOs. Files are stored in GED via GedService, and element codes come from
 * ElementoCodigoGeneratorRegistry. getDashboardData builds one DashboardDTO from separate private
 * builders for timeline, obligations, claims, assets, pavements, licences, conditions and works.
 */
package br.gov.torletix.sgctt.services.ativos;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.MonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.Proprietario;
import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoEdificacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPK;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.ativos.dto.MonitoracaoDesempenhoDTO;
import br.gov.torletix.sgctt.ativos.dto.StructuredMonitoracaoDesempenhoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoImagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoDTO;
import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;
import br.gov.torletix.sgctt.ativos.enums.TipoStatusElemento;
import br.gov.torletix.sgctt.ativos.mappers.MonitoracaoResponseMapper;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailTemplate;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.DashboardDTO;
import br.gov.torletix.sgctt.core.dto.ativos.ElementoCountDTO;
import br.gov.torletix.sgctt.core.dto.ativos.ElementosPorEstadoConservacaoDTO;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesGeoJSONDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.core.dto.ativos.MonitoracaoGeoJsonAggregatedDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoracaoRelatorioDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoradorDTO;
import br.gov.torletix.sgctt.core.dto.ativos.SaveTipoElementoDTO;
import br.gov.torletix.sgctt.core.dto.ativos.dashboard.CountByTipoAtivoDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO;
import br.gov.torletix.sgctt.core.mappers.ElementoMapper;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessaoPK;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoFaseConcessao;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.licencas.TipoStatusLicenca;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento;
import br.gov.torletix.sgctt.obrigacoes.dto.ObrigacaoLancamentoDTO;
import br.gov.torletix.sgctt.pleitos.PleitoFase;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.LicencaService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.ativos.dashboard.PavimentoParametroDesempenhoDashboardHelper;
import br.gov.torletix.sgctt.services.ativos.elemento.ElementoFetchStrategyFactory;
import br.gov.torletix.sgctt.services.dao.ativos.CustomizedMonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderFactory;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoHistoricoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoImagemDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoRelatorioDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ProprietarioDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.DefaultMonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.contrato.ObrigacaoLancamentoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAnoConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.DashboardLicencasDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoDAO;
import br.gov.torletix.sgctt.services.email.EmailService;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;
import br.gov.torletix.sgctt.services.importacao.codigo.ElementoCodigoGeneratorRegistry;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.utils.GeoJsonUtils;
import br.gov.torletix.sgctt.utils.KilometerUtils;
import br.gov.torletix.sgctt.utils.UploadedFileInfo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jetbrains.annotations.Nullable;
import org.locationtech.jts.geom.Point;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(readOnly = true)
@Validated
public class AtivoServiceImpl implements AtivoService {

    private static final Logger LOG = LoggerFactory.getLogger(AtivoServiceImpl.class);
    /**
     * Pavement monitoring types shown in the dashboard's pavement section, in display order (18
     * entries). getPavimentosData builds one discipline for each entry that has an entity class,
     * and it repeats the PAVIMENTO per-road conservation rows once for each entry.
     */
    private static final List<TipoAtivo> DASHBOARD_PAVIMENTOS_TIPOS_ATIVOS = List.of(
            TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO,
            TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO_STH,
            TipoAtivo.PAVIMENTO_DEGRAU_PISTA,
            TipoAtivo.PAVIMENTO_DEGRAU_PISTA_STH,
            TipoAtivo.PAVIMENTO_EXSUDACAO,
            TipoAtivo.PAVIMENTO_FLECHA,
            TipoAtivo.PAVIMENTO_FLECHA_STH,
            TipoAtivo.PAVIMENTO_ICP,
            TipoAtivo.PAVIMENTO_IFI,
            TipoAtivo.PAVIMENTO_IFI_STH,
            TipoAtivo.PAVIMENTO_IRI,
            TipoAtivo.PAVIMENTO_IRI_STH,
            TipoAtivo.PAVIMENTO_TRINCA,
            TipoAtivo.PAVIMENTO_TRINCA_STH,
            TipoAtivo.PAVIMENTO_IGG,
            TipoAtivo.PAVIMENTO_IGG_STH,
            TipoAtivo.PAVIMENTO_FWD,
            TipoAtivo.PAVIMENTO_FWD_STH
    );
    /**
     * Feature schemas shared by all instances, keyed by asset type and filled lazily by
     * findMonitoracoesGeoJson. EnumMap is not thread-safe, so it is wrapped in a synchronized map,
     * and computeIfAbsent on that wrapper holds the lock while it builds. A type's schema comes
     * from the extra fields reported on the first request for that type and is then reused until
     * restart.
     */
    private static final Map<TipoAtivo, SimpleFeatureType> FEATURE_TYPE_CACHE =
            Collections.synchronizedMap(new EnumMap<>(TipoAtivo.class));

    /**
     * Builds the point schema: WGS84 geometry, seven fixed properties (cluster flag, point count,
     * company, monitoração and element ids, element code, conservation state), then one attribute
     * per extra field in list order. The value builder in findMonitoracoesGeoJson adds values in
     * exactly this order, so adding, removing or reordering an attribute here needs the same
     * change there.
     */
    private static SimpleFeatureType buildFeatureType(List<GeoJsonFieldDescriptor> extraFields) {
        var typeBuilder = new SimpleFeatureTypeBuilder();
        typeBuilder.setName("monitoracao");
        typeBuilder.setCRS(DefaultGeographicCRS.WGS84);
        typeBuilder.add("geometry", Point.class);
        typeBuilder.add("cluster", Boolean.class);
        typeBuilder.add("count", Long.class);
        typeBuilder.add("idEmpresa", Integer.class);
        typeBuilder.add("idMonitoracao", Integer.class);
        typeBuilder.add("idElemento", Integer.class);
        typeBuilder.add("codigoElemento", String.class);
        typeBuilder.add("estadoConservacao", String.class);
        for (GeoJsonFieldDescriptor field : extraFields) {
            typeBuilder.add(field.name(), field.geoType());
        }
        return typeBuilder.buildFeatureType();
    }

    @Autowired
    private MonitoracaoResponseMapper monitoracaoResponseMapper;
    @Autowired
    private CoreService coreService;
    @Autowired
    private CadastroService cadastroService;
    @Autowired
    private SegurancaService segurancaService;
    @Autowired
    private GedService gedService;
    @Autowired
    private  TipoElementoDAO tipoElementoDAO;
    @Autowired
    private ElementoDAO elementoDAO;
    /**
     * Generic monitoração repository. It is used here for lookups by composite key (findById,
     * getReferenceById), while saves, deletes and aggregate queries go through
     * defaultMonitoracaoDAO.
     */
    @Autowired
    private MonitoracaoDAO<?> monitoracaoDAO;
    @Autowired
    private DefaultMonitoracaoDAO defaultMonitoracaoDAO;
    /**
     * The qualifier selects the bean named customizedMonitoracaoDAOImpl, which matters when more
     * than one bean matches the interface. It is used for the dashboard's monitoração counts of
     * types that take the non-performance path.
     */
    @Autowired
    @Qualifier("customizedMonitoracaoDAOImpl")
    private CustomizedMonitoracaoDAO customizedMonitoracaoDAO;
    @Autowired
    private MonitoracaoImagemDAO monitoracaoImagemDAO;
    @Autowired
    private MonitoracaoAnexoDAO monitoracaoAnexoDAO;
    @Autowired
    private MonitoracaoHistoricoDAO monitoracaoHistoricoDAO;
    @Autowired
    private ElementoCodigoGeneratorRegistry elementoCodigoGeneratorRegistry;
    @Autowired
    private ProprietarioDAO proprietarioDAO;
    @Autowired
    private MonitoradorDAO monitoradorDAO;
    @Autowired
    private MonitoracaoRelatorioDAO monitoracaoRelatorioDAO;
    @Autowired
    private EmailService emailService;
    @Autowired
    private EmpresaService empresaService;
    @Autowired
    private RodoviaDAO rodoviaDAO;
    @Autowired
    private ElementoMapper elementoMapper;
    @Autowired
    private ReferenciaAtivoDAO referenciaAtivoDAO;
    /**
     * Transaction-bound persistence context. It is used to flush and detach saved drainage
     * elements before reloading them, and to run the JPQL count of conditions per licence period.
     */
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private MonitoracaoFinderFactory monitoracaoFinderFactory;
    @Autowired
    private ElementoFetchStrategyFactory elementoFetchStrategyFactory;
    @Autowired
    private PleitoDAO pleitoDAO;
    @Autowired
    private DashboardLicencasDAO dashboardLicencasDAO;
    @Autowired
    private ObraDAO obraDAO;
    @Autowired
    private ObrigacaoLancamentoDAO obrigacaoLancamentoDAO;
    @Autowired
    private LicencaService licencaService;
    @Autowired
    private ParametroDesempenhoDAO parametroDesempenhoDAO;
    /**
     * Helper that computes the pavement performance-parameter block of the dashboard;
     * getPavimentosData calls it once per dashboard.
     */
    @Autowired
    private PavimentoParametroDesempenhoDashboardHelper pavimentoParametroDesempenhoDashboardService;
    @Autowired
    private EmpresaAnoConcessaoDAO empresaAnoConcessaoDAO;


    /**
     * Delegates to findMonitoracoesInternal, which does the company lookup and filter
     * normalization before the paged query.
     */
    @Override
    public Page<Monitoracao> findMonitoracoes(String empresa, TipoAtivo tipoAtivo,
                                              @Valid FindMonitoracoesDTO dto, Usuario usuario, Pageable pageable) {
        return this.findMonitoracoesInternal(empresa, tipoAtivo, dto, usuario, pageable);
    }

    /**
     * Returns one asset type's monitorações for the company as a point collection ready for
     * GeoJSON output. After the same normalization as the paged search, the finder rows may be
     * clusters or single monitorações, told apart by their cluster flag; each row becomes one
     * feature.
     */
    @Override
    public ListFeatureCollection findMonitoracoesGeoJson(String empresa, TipoAtivo tipoAtivo,
                                                         FindMonitoracoesGeoJSONDTO dto, Usuario usuario) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        normalizeMonitoracaoFilters(tipoAtivo, dto, usuario, emp);

        var strategy = monitoracaoFinderFactory.getStrategy(tipoAtivo);
        // A type without a finder strategy gets no extra attributes.
        var extraFields = strategy != null ? strategy.getGeoJsonExtraFields() : List.<GeoJsonFieldDescriptor>of();
        // The schema is cached on first use per type, and the extraFields of later calls are not
        // compared with it. The strategy's field list for a type must therefore stay fixed while
        // the application runs, or values and attributes stop lining up.
        var featureType = FEATURE_TYPE_CACHE.computeIfAbsent(tipoAtivo, k -> buildFeatureType(extraFields));

        var monitoracoes = monitoracaoFinderFactory.findAllGeoJson(tipoAtivo, emp.getId(), dto);
        // Feature ids: a cluster row at zoom 10 with latBin 5 and lonBin -3 gets
        // "cluster:z10:5:-3". A single row of company 7 and monitoração 123 gets "7-123". This
        // keeps ids distinct between clusters of different zoom levels and individual points.
        return GeoJsonUtils.buildPointCollection(monitoracoes, featureType,
                MonitoracaoGeoJsonAggregatedDTO::latitude,
                MonitoracaoGeoJsonAggregatedDTO::longitude,
                m -> Boolean.TRUE.equals(m.cluster())
                        ? "cluster:z" + dto.getZoom() + ":" + m.latBin() + ":" + m.lonBin()
                        : m.idEmpresa() + "-" + m.idMonitoracao(),
                (builder, m) -> {
                    // Values follow the attribute order of buildFeatureType after the geometry.
                    // Extra properties are read from the row's map by descriptor name, so a name
                    // the row lacks adds whatever the map returns for a missing key (null for
                    // ordinary maps).
                    builder.add(m.cluster());
                    builder.add(m.count());
                    builder.add(m.idEmpresa());
                    builder.add(m.idMonitoracao());
                    builder.add(m.idElemento());
                    builder.add(m.codigoElemento());
                    builder.add(m.estadoConservacao());
                    for (GeoJsonFieldDescriptor field : extraFields) {
                        builder.add(m.extraProperties().get(field.name()));
                    }
                });
    }

    /**
     * Paged search path: resolve the company, normalize the DTO, then let MonitoracaoFinderFactory
     * pick the query for the asset type. The DTO object the caller passed is the one modified.
     */
    private Page<Monitoracao> findMonitoracoesInternal(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesDTO dto, Usuario usuario, Pageable pageable) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        normalizeMonitoracaoFilters(tipoAtivo, dto, usuario, emp);

        return monitoracaoFinderFactory.findAll(tipoAtivo, emp.getId(), dto, pageable);
    }

    /**
     * Rewrites the search DTO in place so its values match the stored formats. It must run only
     * once per DTO: a second pass would prefix levels again ("1" → "NÍVEL 1" → "NÍVEL NÍVEL 1")
     * and double the film types again.
     */
    private void normalizeMonitoracaoFilters(TipoAtivo tipoAtivo, FindMonitoracoesDTO dto, Usuario usuario, Empresa emp) {
        // usuário externo do mesmo poder concedente da empresa: filtrar pelo status de importação 2
        if (usuario.getIdPoderConcedente() != null && emp.getIdPoderConcedente() != null) {
            // Both ids are non-null here. An external user under the same granting authority as
            // the company has statusImportacao forced to 2, overriding whatever the request sent.
            // Internal users and users of other authorities keep their own value.
            if (usuario.isExterno() && usuario.getIdPoderConcedente().equals(emp.getIdPoderConcedente())) {
                dto.setStatusImportacao(2);
            }
        }

        // Each level is trimmed, then prefixed: [" 2 ", "3"] becomes ["NÍVEL 2", "NÍVEL 3"].
        if (dto.getNivel() != null) {
            dto.setNivel(dto.getNivel().stream()
                    .map(n -> "NÍVEL " + n.trim()).collect(Collectors.toList()));
        }

        // Each film type is sent in two spellings, bare and with the TIPO prefix, so the list
        // doubles. ["iii", "b"] becomes ["III", "B", "TIPO III", "TIPO B"]: all bare forms first,
        // then all prefixed ones.
        if (dto.getTipoPelicula() != null) {
            List<String> tipoPelicula = new ArrayList<>();
            tipoPelicula.addAll(dto.getTipoPelicula().stream()
                    .map(n -> n.trim().toUpperCase()).toList());
            tipoPelicula.addAll(dto.getTipoPelicula().stream()
                    .map(n -> "TIPO " + n.trim().toUpperCase()).toList());

            dto.setTipoPelicula(tipoPelicula);
        }

        // The state filter is trimmed and upper-cased, so " ab " becomes "AB".
        if (dto.getUf() != null) {
            dto.setUf(dto.getUf().trim().toUpperCase());
        }

        // Converter especificacao (nome) para idEspecificacaoEps (ID) quando tipoAtivo é SINALIZACAO_EPS
        if (dto.getEspecificacao() != null && !dto.getEspecificacao().isEmpty()
                && tipoAtivo == TipoAtivo.SINALIZACAO_EPS) {
            // For SINALIZACAO_EPS, the free-text specifications are turned into reference ids. Any
            // exception inside is logged and swallowed, so the search still runs, with
            // idEspecificacaoEps left as it was.
            try {
                // Buscar IDs de especificação pelo nome
                List<Integer> idEspecificacoes = new java.util.ArrayList<>();
                
                // Buscar todas as referências de especificação para fazer matching
                List<ReferenciaAtivo> referencias = referenciaAtivoDAO.findAllByTipoAtivoAndCampoReferencia(
                    TipoAtivo.SINALIZACAO_EPS, "ESPECIFICACAO");
                
                // Null and blank entries are skipped, and each value is resolved on its own. For
                // ["12", "  Name ", "unknown"], the result is 12, plus the id of the reference
                // named "name" in any case. Nothing is added for "unknown", which is only logged.
                for (String especificacaoValue : dto.getEspecificacao()) {
                    if (especificacaoValue != null && !especificacaoValue.trim().isEmpty()) {
                        String especificacaoNormalizada = especificacaoValue.trim();
                        
                        // Primeiro, tentar parsear como ID (Integer) - APENAS se for número puro
                        try {
                            // A value that parses as an int, including a signed one such as "-3",
                            // is taken as an id without checking that such a reference exists.
                            // Values too large for int throw NumberFormatException and fall
                            // through to the name search.
                            Integer idEspecificacao = Integer.parseInt(especificacaoNormalizada);
                            idEspecificacoes.add(idEspecificacao);
                            LOG.info("Especificacao '{}' interpretada como ID: {}", especificacaoNormalizada, idEspecificacao);
                            continue;
                        } catch (NumberFormatException e) {
                            // NÃO é um número, então deve ser tratado como nome/sigla
                            // Continuar para busca por nome
                        }
                        
                        // Se não for um ID, buscar por nome
                        if (referencias != null && !referencias.isEmpty()) {
                            // Names are compared ignoring case, both as stored and trimmed, so a
                            // stored " Abc " matches input "abc". When names repeat, the first
                            // match in the DAO's order wins. When the reference list is empty,
                            // names are skipped without the warning below.
                            ReferenciaAtivo referenciaEspecificacao = referencias.stream()
                                .filter(ref -> ref.getNome() != null && 
                                    (ref.getNome().equalsIgnoreCase(especificacaoNormalizada) ||
                                     ref.getNome().trim().equalsIgnoreCase(especificacaoNormalizada)))
                                .findFirst()
                                .orElse(null);
                            
                            if (referenciaEspecificacao != null) {
                                idEspecificacoes.add(referenciaEspecificacao.getId());
                            } else {
                                LOG.warn("Especificacao '{}' não encontrada nas referências. Referências disponíveis: {}", 
                                    especificacaoNormalizada, 
                                    referencias.stream().map(r -> r.getNome()).toList());
                            }
                        }
                    }
                }
                
                // Only a non-empty result replaces the DTO's ids. If nothing resolved, any
                // idEspecificacaoEps already in the request stays. The original especificacao
                // strings remain set either way.
                if (!idEspecificacoes.isEmpty()) {
                    dto.setIdEspecificacaoEps(idEspecificacoes);
                }
            } catch (Exception e) {
                LOG.error("Erro ao converter especificacao para idEspecificacaoEps: {}", e.getMessage(), e);
            }
        }
    }

    private List<Monitoracao> filterPavimentoByVariavel(List<Monitoracao> results, FindMonitoracoesDTO dto) {
        if (dto.getVariavel() == null || dto.getVariavel().isEmpty() ||
            (dto.getVariavelInicio() == null && dto.getVariavelFim() == null)) {
            return results;
        }

        return results.stream()
                .filter(monitoracao -> {
                    MonitoracaoPavimento pav = (MonitoracaoPavimento) monitoracao;
                    BigDecimal fieldValue = null;

                    return isWithinRange(fieldValue, dto.getVariavelInicio(), dto.getVariavelFim());
                })
                .collect(Collectors.toList());
    }

    private boolean isWithinRange(BigDecimal value, BigDecimal inicio, BigDecimal fim) {
        if (value == null) return true; // Se não há valor, não exclui
        if (inicio != null && value.compareTo(inicio) < 0) return false;
        if (fim != null && value.compareTo(fim) > 0) return false;
        return true;
    }
    
    /**
     * Normaliza o campo direcao aceitando enum name (NORTE, SUDESTE, etc.)
     * ou código (N, SE, L, etc.)
     */
    private TipoDirecao resolveDirecao(String input) {
        if (input == null || input.isBlank()) return null;
        String s = input.trim().toUpperCase();
        // Normalizar separadores comuns
        String enumName = s.replace('-', '_').replace('/', '_').replace(' ', '_');
        try {
            return TipoDirecao.valueOf(enumName);
        } catch (IllegalArgumentException ignore) {
            // Tentar mapear por código
            return TipoDirecao.fromCode(s);
        }
    }

    @Override
    public List<ReferenciaAtivo> getReferenciasAtivos(TipoAtivo tipoAtivo, String campoReferencia) {
        // A null type is rejected up front. A blank or whitespace-only field name falls back to
        // all references of the type.
        if (tipoAtivo == null) {
            throw new BusinessException("Tipo de Ativo não informado.");
        }

        List<ReferenciaAtivo> response;
        if (campoReferencia != null && !campoReferencia.trim().isEmpty()) {
            response = referenciaAtivoDAO.findAllByTipoAtivoAndCampoReferencia(tipoAtivo, campoReferencia);
        } else {
            response = referenciaAtivoDAO.findAllByTipoAtivo(tipoAtivo);
        }

        // An empty result is reported as ATIVO_REFERENCIA_NONE_FOUND instead of being returned, so
        // callers get either references or that error.
        if (response.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.ATIVO_REFERENCIA_NONE_FOUND);
        }
        return response;
    }

    /**
     * Looks up by company and id through the finder of the given type; an empty Optional becomes
     * ATIVO_MONITORACAO_NOT_FOUND.
     */
    @Override
    public Monitoracao getMonitoracaoById(String empresa, int idMonitoracao, TipoAtivo tipoAtivo) {
        Empresa emp = Optional.ofNullable(coreService.getEmpresaBySigla(empresa))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        return monitoracaoFinderFactory.findById(tipoAtivo, emp.getId(), idMonitoracao)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_NOT_FOUND));
    }

    /**
     * Builds per-level performance series for one concession year. The types queried are the union
     * of tipoAtivo and all of grupoAtivo's types, so passing both widens the query. A tipoAtivo
     * with no desempenho field, or with no supported levels, is refused before the company lookup.
     */
    @Override
    public List<StructuredMonitoracaoDesempenhoDTO> getMonitoracoesDesempenho(String siglaEmpresa, Integer anoConcessao,
                                                                               @Nullable TipoAtivo tipoAtivo,
                                                                               @Nullable GrupoAtivo grupoAtivo) {
        if (tipoAtivo == null && grupoAtivo == null) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Informe pelo menos um tipo de ativo ou um grupo de ativos.");
        }

        if (tipoAtivo != null && (tipoAtivo.getDesempenhoField() == null || tipoAtivo.getSupportedDesempenhos().isEmpty())) {
            throw new ErrorCodeException(ErrorCode.ATIVO_TIPO_ATIVO_NOT_SUPPORTED);
        }

        Empresa empresa = coreService.getEmpresaBySigla(siglaEmpresa);
        if (empresa == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        // A HashSet removes the overlap when tipoAtivo is also a member of grupoAtivo. An empty
        // set can only arise from a group without types, which is reported as
        // INTERNAL_SERVER_ERROR.
        Set<TipoAtivo> tiposAtivos = new HashSet<>();
        if (tipoAtivo != null) {
            tiposAtivos.add(tipoAtivo);
        }
        if (grupoAtivo != null) {
            tiposAtivos.addAll(grupoAtivo.getTiposAtivos());
        }
        if (tiposAtivos.isEmpty()) {
            LOG.warn("GrupoAtivo informado, porém não possui tipos de ativos.");
            throw new ErrorCodeException(ErrorCode.INTERNAL_SERVER_ERROR, "%error%", "Grupo de ativos informado, porém o grupo não possui tipos de ativos.");
        }

        // Only the requested year is queried. It is wrapped in a one-element array because the DAO
        // takes several years.
        var anosConcessao = new Integer[]{anoConcessao};
        List<MonitoracaoDesempenhoDTO> desempenhoDTOs = defaultMonitoracaoDAO.getDesempenhoByTiposAtivos(empresa.getId(), tiposAtivos, anosConcessao);

        // Rows with a null level are relabelled with INDEFINIDO's code. Rows whose level
        // MonitoracaoDesempenho.fromCode does not recognise are dropped. The rest are grouped by
        // level code.
        Map<String, List<MonitoracaoDesempenhoDTO>> groupedByNivel = desempenhoDTOs.stream()
                .map(dto -> new MonitoracaoDesempenhoDTO(
                        dto.nivel() != null ? dto.nivel() : MonitoracaoDesempenho.INDEFINIDO.getCode(),
                        dto.ano(),
                        dto.quantidade()))
                .filter(dto -> MonitoracaoDesempenho.fromCode(dto.nivel()) != null)
                .collect(Collectors.groupingBy(MonitoracaoDesempenhoDTO::nivel));

        // The final order comes from a double reversal. The comparator puts the indefinite group
        // first, then codes ascending. Its last reversed() flips that to defined levels by
        // descending code with the indefinite group last. List.reversed() flips the list back, so
        // the result starts with the INDEFINIDO group and then lists the other levels by ascending
        // code.
        return groupedByNivel.entrySet()
                .stream()
                .map(entry -> {
                    String nivel = entry.getKey();
                    MonitoracaoDesempenho desempenho = MonitoracaoDesempenho.fromCode(nivel);

                    // Within one level, quantities of the same year are summed and years are
                    // sorted ascending. Rows (level L, year Y, 3) and (L, Y, 2) give the single
                    // point (Y, 5).
                    List<StructuredMonitoracaoDesempenhoDTO.DesempenhoPorAno> anos = entry.getValue().stream()
                            .collect(Collectors.groupingBy(MonitoracaoDesempenhoDTO::ano,
                                    Collectors.summingLong(MonitoracaoDesempenhoDTO::quantidade)))
                            .entrySet().stream()
                            .map(e -> new StructuredMonitoracaoDesempenhoDTO.DesempenhoPorAno(e.getKey(), e.getValue()))
                            .sorted(Comparator.comparing(StructuredMonitoracaoDesempenhoDTO.DesempenhoPorAno::ano))
                            .collect(Collectors.toList());

                    return new StructuredMonitoracaoDesempenhoDTO(desempenho, anos, nivel.equals(
                            MonitoracaoDesempenho.INDEFINIDO.getCode()));
                })
                .sorted(Comparator.comparing(StructuredMonitoracaoDesempenhoDTO::isIndefinido).reversed()
                        .thenComparing(dto -> dto.nivel().getCode()).reversed())
                .toList()
                .reversed();
    }

    /**
     * Saves a monitoração, filling only what the caller left empty. The responsible user defaults
     * to the id of the given login, and the company part of the key defaults to the resolved
     * company. A key that already names a company is kept. The entity's key object must already
     * exist, since only its fields are set.
     */
    @Override
    @Transactional
    public Monitoracao saveMonitoracao(String empresa, Monitoracao monitoracao, String usuario) throws BusinessException {
        if (monitoracao == null) {
            throw new BusinessException("Estrutura da monitoração inválida.");
        }
        PublicUser user = segurancaService.getUsuarioByLogin(usuario);
        Empresa emp = coreService.getEmpresaBySigla(empresa);

        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }
        if (monitoracao.getIdResponsavel() == null) {
            monitoracao.setIdResponsavel(user.getId());
        }
        if (monitoracao.getId().getIdEmpresa() == null) {
            monitoracao.getId().setIdEmpresa(emp.getId());
        }

        return defaultMonitoracaoDAO.save(monitoracao, user.getId());
    }

    @Override
    @Transactional
    public Boolean deleteMonitoracao(String empresa, Integer idMonitoracao,
                                     TipoAtivo tipoAtivo) throws BusinessException {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        Monitoracao monitoracao = monitoracaoDAO.findById(new MonitoracaoPK(emp.getId(), idMonitoracao))
                .orElseThrow(() -> new BusinessException("Inventário para exclusão não foi encontrado."));

        // The lookup uses the generic DAO with key (company id, monitoração id), and the delete
        // goes through defaultMonitoracaoDAO. A missing record raises BusinessException, so the
        // method either returns true or throws.
        defaultMonitoracaoDAO.delete(monitoracao);
        return true;
    }

    /**
     * Prepares a batch of elements without persisting them: it fills missing company ids, numbers
     * elements that have no id and sets audit fields, then returns the same list, mutated. A null
     * or empty list is rejected.
     */
    @Transactional
    public List<Elemento> internalSaveElementos(Integer idEmpresa, List<Elemento> elementos, Integer idUsuario) throws BusinessException {
        if (elementos == null || elementos.isEmpty()) {
            throw new BusinessException("Elementos não foram informados.");
        }

        Integer nextId = null;
        LOG.debug("Após getNextId() => {}", nextId);

        for (Elemento elemento : elementos) {
            if (elemento.getId().getIdEmpresa() == null) {
                elemento.getId().setIdEmpresa(idEmpresa);
            }

            // Ids come from one DAO call, made on the first element that lacks an id, and then
            // increase by one. If getNextId returns 50 and three elements lack ids, they get 50,
            // 51 and 52. Elements that already have ids keep them and do not use up a number.
            if (elemento.getId().getIdElemento() == null) {
                if (nextId == null) nextId = elementoDAO.getNextId(idEmpresa);

                elemento.getId().setIdElemento(nextId++);
            }

            // A missing creation timestamp marks the element as new, so the insert time and
            // inserting user are recorded. Otherwise only the alteration time and updating user
            // are set.
            if (elemento.getDatHorCadastro() == null) {
                elemento.setDatHorCadastro(LocalDateTime.now());
                elemento.setIdUsuarioIns(idUsuario);
            } else {
                elemento.setDatHorAlteracao(LocalDateTime.now());
                elemento.setIdUsuarioUpd(idUsuario);
            }

            // Building elements sent with no built area get zero.
            if (elemento instanceof ElementoEdificacao elmEdf) {
                if (elmEdf.getAreaEdificada() == null) {
                    elmEdf.setAreaEdificada(BigDecimal.ZERO);
                }
            }
        }
        return elementos;
    }

    /**
     * Paged search of element types. Text, subsystem, parent ids and the parent/child flags are
     * handed to the DAO.
     */
    @Override
    public Page<TipoElemento> findTiposElementos(String search, TipoAtivo subsistema, List<Integer> idsTipoElementosPai, Boolean isParent, Boolean isChild, Usuario usuario, Pageable pageable) {
        LOG.debug("findTiposElementos()");

        return tipoElementoDAO.findAllPaginated(search, subsistema, idsTipoElementosPai, isChild, isParent, pageable);
    }

    @Override
    public TipoElemento getTipoElementoById(int idTipoElemento) {
        return tipoElementoDAO.findById(idTipoElemento).orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_TIPO_ELEMENTO_NOT_FOUND));
    }

    /**
     * Creates a type. The optional parent is resolved first, so an unknown parent id fails with
     * VALIDATION_ERROR before anything is written. dto.apply then copies the DTO's fields onto the
     * new entity.
     */
    @Override
    @Transactional
    public TipoElemento createTipoElemento(@Valid SaveTipoElementoDTO dto, int idUsuario) {
        TipoElemento tipoElemento = new TipoElemento();
        if (dto.idTipoElementoPai() != null) {
            final TipoElemento tipoElementoPai = tipoElementoDAO
                    .findById(dto.idTipoElementoPai())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Tipo de elemento pai não encontrado."));

            tipoElemento.setTipoElementoPai(tipoElementoPai);
        }

        dto.apply(tipoElemento);
        return tipoElementoDAO.save(tipoElemento, idUsuario);
    }

    /**
     * Updates an existing type; a missing type fails with ATIVO_TIPO_ELEMENTO_NOT_FOUND before the
     * parent is looked at. When the DTO carries no parent id, this method does not change the
     * current parent.
     */
    @Override
    @Transactional
    public TipoElemento updateTipoElemento(int idTipoElemento, @Valid SaveTipoElementoDTO dto, int idUsuario) {
        TipoElemento tipoElemento = tipoElementoDAO.findById(idTipoElemento)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_TIPO_ELEMENTO_NOT_FOUND));
        
        if (dto.idTipoElementoPai() != null) {
            // Refuses a type that names its own id as parent, for example updating type 7 with
            // parent 7.
            if (dto.idTipoElementoPai().equals(idTipoElemento)) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "O tipo de elemento não pode ter ele mesmo como pai.");
            }
            final TipoElemento tipoElementoPai = tipoElementoDAO
                    .findById(dto.idTipoElementoPai())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Tipo de elemento pai não encontrado."));

            tipoElemento.setTipoElementoPai(tipoElementoPai);
        }
        
        dto.apply(tipoElemento);

        return tipoElementoDAO.save(tipoElemento, idUsuario);
    }

    /**
     * Deletes by id; an unknown id fails with ATIVO_TIPO_ELEMENTO_NOT_FOUND instead of being
     * ignored.
     */
    @Override
    @Transactional
    public void deleteTipoElemento(int idCategoria) {
        TipoElemento categoria = tipoElementoDAO.findById(idCategoria)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_TIPO_ELEMENTO_NOT_FOUND));
        
        tipoElementoDAO.delete(categoria);
    }

    /**
     * Returns a page of one monitoração's images, each converted through
     * MonitoracaoResponseMapper. Page.map keeps the page number, size and total of the entity
     * page.
     */
    @Override
    public Page<MonitoracaoImagemResponseDTO> findImagensMonitoracao(String empresa, Integer idMonitoracao, TipoAtivo tipoAtivo, Integer idTipoElemento,
                                                                     Integer idFaseMonitoracao, Integer idRodovia, String situacao,
                                                                     Usuario usuario, Pageable pageable) {
        LOG.debug("findImagens({})", empresa);

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        var pageImagens = monitoracaoImagemDAO.findAll(emp.getId(), idMonitoracao, pageable);

        // Converter para DTO de resposta
        return pageImagens.map(imagem -> monitoracaoResponseMapper.toImagemResponseDTO(imagem));
    }

    /**
     * Checks all three key parts before any lookup; zero counts as not informed, like null, for
     * both the monitoração id and the sequence. Whatever the DAO returns for an unknown key is
     * passed through.
     */
    @Override
    public MonitoracaoImagem getImagemMonitoracaoById(String empresa, Integer idMonitoracao, Integer sequencia) {
        if (empresa == null || empresa.isEmpty()) {
            throw new BusinessException("Identificador da empresa não informado.");
        }
        if (idMonitoracao == null || idMonitoracao.equals(0)) {
            throw new BusinessException("Identificador do inventário não informado.");
        }
        if (sequencia == null || sequencia.equals(0)) {
            throw new BusinessException("Sequência do elemento não informado.");
        }

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        return monitoracaoImagemDAO.getById(emp.getId(), idMonitoracao, sequencia);
    }

    /**
     * Stores an uploaded image in GED and links it to a monitoração. The steps run in this order:
     * arguments and company are checked, the key is set, the year is copied from the monitoração,
     * defaults are applied, the GED attachment is created, and the row is saved and mapped to the
     * response DTO.
     */
    @Override
    @Transactional
    public MonitoracaoImagemResponseDTO saveImagemMonitoracao(String empresa, Integer idMonitoracao, String tipoAtivo, String tipoImagem, String tipoMovimento, UploadedFileInfo fileInfo, String usuario) throws BusinessException {
        if (empresa == null) {
            throw new BusinessException("Empresa não informada.");
        }

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        if (idMonitoracao == null) {
            throw new BusinessException("ID da monitoração não informado.");
        }

        if (tipoAtivo == null || tipoAtivo.isEmpty()) {
            throw new BusinessException("Tipo de Ativo não informado.");
        }

        MonitoracaoImagem imagem = new MonitoracaoImagem();

        // The year lookup below goes through getReferenceById. Reading the year loads the
        // monitoração, and if none exists for this company and id, JPA raises an entity-not-found
        // error at that point, before any GED file is created.
        imagem.getId().setIdEmpresa(emp.getId());
        imagem.getId().setIdMonitoracao(idMonitoracao);
        // The year comes from the monitoração, as for attachments (the column is required).
        imagem.setAnoConcessao(monitoracaoDAO.getReferenceById(new MonitoracaoPK(emp.getId(), idMonitoracao)).getAnoConcessao());

        // A null movement type becomes "E" and a null image type becomes "IMG"; empty strings are
        // kept as sent.
        if (tipoMovimento == null) {
            tipoMovimento = "E";
        }
        imagem.setTipoMovimento(tipoMovimento);
        if (tipoImagem == null) {
            tipoImagem = "IMG";
        }
        imagem.setTipoImagem(tipoImagem);

        // GED folder path with backslash separators; tipoAtivo "X" gives Monitoraçoes\X\Imagens.
        String hierarquia = String.format("Monitoraçoes\\%s\\Imagens", tipoAtivo);
        PublicUser user = segurancaService.getUsuarioByLogin(usuario);
        Anexo anexoGed = gedService.createAnexo(emp.getId(), TipoModulo.SIGACO.getSigla(), tipoAtivo, fileInfo.getFileName(), hierarquia, null, null, fileInfo, user.getId(), LocalDateTime.now(), null, null);
        // If GED returns null, the image row is still saved, just without idAnexo or an anexo
        // link.
        if (anexoGed != null) {
            imagem.setIdAnexo(anexoGed.getId().getIdAnexo());
            imagem.setAnexo(anexoGed);
        }

        // The id of the user resolved from the login is passed to the DAO for auditing.
        var imageSalva = monitoracaoImagemDAO.save(imagem, user.getId());
        return monitoracaoResponseMapper.toImagemResponseDTO(imageSalva);
    }

    /**
     * Removes one image by company, monitoração and sequence; a null lookup result raises
     * BusinessException. Both deletes run in this transaction, so an unchecked exception from the
     * GED removal marks it for rollback and undoes the row delete.
     */
    @Override
    @Transactional
    public Boolean deleteImagemMonitoracao(String empresa, Integer idMonitoracao, Integer sequencia) throws BusinessException {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        MonitoracaoImagem monitImage = monitoracaoImagemDAO.getById(emp.getId(), idMonitoracao, sequencia);
        if (monitImage == null) {
            throw new BusinessException("Parâmetro para exclusão não foi encontrado.");
        }

        // Store idAnexo before deleting the image
        Integer idAnexoParaRemover = monitImage.getIdAnexo();

        // Delete the database record first
        monitoracaoImagemDAO.deleteById(monitImage.getId());

        // Then remove the GED attachment
        if (idAnexoParaRemover != null) {
            gedService.removeAnexo(emp.getId(), idAnexoParaRemover);
        }

        return true;
    }

    /**
     * Paged attachments of one monitoração of the company.
     */
    @Override
    public Page<MonitoracaoAnexo> findAnexosMonitoracao(String empresa, Integer idMonitoracao, Usuario usuario, Pageable pageable) {
        LOG.debug("findImagens({})", empresa);

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }
        return monitoracaoAnexoDAO.findAll(emp.getId(), idMonitoracao, pageable);
    }

    /**
     * Same checks as getImagemMonitoracaoById: zero or null ids are rejected before the company
     * lookup.
     */
    @Override
    public MonitoracaoAnexo getAnexoMonitoracaoById(String empresa, Integer idMonitoracao, Integer sequencia) {
        if (empresa == null || empresa.isEmpty()) {
            throw new BusinessException("Identificador da empresa não informado.");
        }
        if (idMonitoracao == null || idMonitoracao.equals(0)) {
            throw new BusinessException("Identificador do inventário não informado.");
        }
        if (sequencia == null || sequencia.equals(0)) {
            throw new BusinessException("Sequência do elemento não informado.");
        }

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        return monitoracaoAnexoDAO.getById(emp.getId(), idMonitoracao, sequencia);
    }

    /**
     * Same flow as saveImagemMonitoracao, but for attachments. There is no movement type, the
     * default type is "FICHA", the GED path ends in Anexos, and the saved entity is returned as is
     * instead of being mapped to a DTO.
     */
    @Override
    @Transactional
    public MonitoracaoAnexo saveAnexoMonitoracao(String empresa, Integer idMonitoracao, String tipoAtivo, String tipoAnexo, UploadedFileInfo fileInfo, String usuario) throws BusinessException {
        if (empresa == null) {
            throw new BusinessException("Empresa não informada.");
        }

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        if (idMonitoracao == null) {
            throw new BusinessException("ID da monitoração não informado.");
        }

        if (tipoAtivo == null || tipoAtivo.isEmpty()) {
            throw new BusinessException("Tipo de Ativo não informado.");
        }

        MonitoracaoAnexo imagem = new MonitoracaoAnexo();
        imagem.getId().setIdEmpresa(emp.getId());
        imagem.getId().setIdMonitoracao(idMonitoracao);

        //Seta ano concessão
        var monit = monitoracaoDAO.getReferenceById(new MonitoracaoPK(emp.getId(), idMonitoracao));
        // The year is read through a JPA reference, so a monitoração that does not exist fails
        // here with an entity-not-found error, before the GED upload.
        imagem.setAnoConcessao(monit.getAnoConcessao());

        if (tipoAnexo == null) {
            tipoAnexo = "FICHA";
        }
        imagem.setTipoAnexo(tipoAnexo);

        String hierarquia = String.format("Monitoraçoes\\%s\\Anexos", tipoAtivo);
        PublicUser user = segurancaService.getUsuarioByLogin(usuario);
        Anexo anexoGed = gedService.createAnexo(emp.getId(), TipoModulo.SIGACO.getSigla(), tipoAtivo, fileInfo.getFileName(), hierarquia, null, null, fileInfo, user.getId(), LocalDateTime.now(), null, null);
        if (anexoGed != null) {
            imagem.setIdAnexo(anexoGed.getId().getIdAnexo());
            imagem.setAnexo(anexoGed);
        }

        return monitoracaoAnexoDAO.save(imagem, user.getId());
    }

    /**
     * Deletes the attachment row, then the GED file it pointed to. A missing row raises
     * BusinessException.
     */
    @Override
    @Transactional
    public Boolean deleteAnexoMonitoracao(String empresa, Integer idMonitoracao, Integer sequencia) throws BusinessException {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        MonitoracaoAnexo anexo = monitoracaoAnexoDAO.getById(emp.getId(), idMonitoracao, sequencia);
        if (anexo == null) {
            throw new BusinessException("Anexo para exclusão não foi encontrado.");
        }

        // The GED id is kept in a local before the entity is deleted, so it can still be removed
        // from GED afterwards.
        Integer idAnexoParaRemover = anexo.getIdAnexo();

        monitoracaoAnexoDAO.delete(anexo);

        if (idAnexoParaRemover != null) {
            gedService.removeAnexo(emp.getId(), idAnexoParaRemover);
        }
        return true;
    }

    /**
     * Paged element search with many optional filters. Each textual filter is trimmed and
     * converted to its enum or number, and it is replaced by null when blank or not recognised, so
     * the DAO receives either a usable value or the same null as an absent parameter. The asset
     * type then selects one of three DAO queries, each taking a different subset of the filters.
     */
    @Override
    public Page<Elemento> findElementos(String empresa, String search, TipoAtivo tipoAtivo, List<Integer> idsTipoElementos, List<Integer> idsTipoElementosPai, List<Integer> idRodovia, String kmInicial, String kmFinal, List<String> status, String classeSinalizacao, String sentido, String direcao, String uf, String sigla, List<TipoEPS> tipoEps, Integer idEspecificacaoEps, String classificacao, String tipo, String tipoAcesso, String tipoProprietario, Integer idTipoOcupacao, String tipoRelevo, String tipoTerrapleno, String classificacaoAtivo, String nomeEdificacao, String areaEdificadaMin, String areaEdificadaMax, String areaEstacionamentoMin, String areaEstacionamentoMax, String concessionariaEnergia, String nomeEdificacaoSistema, Integer seqImportacao, Usuario usuario, Pageable pageable) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        LOG.debug("findItens({}, {})", empresa, tipoAtivo);

        // Converter string para enum TipoSentido
        TipoSentido sentidoEnum = null;
        // Only the first character of sentido is used, so "Norte" and "N" both reach
        // TipoSentido.fromCode('N'). The value is not trimmed first, so "  N" passes a space.
        if (sentido != null && !sentido.trim().isEmpty()) {
            sentidoEnum = TipoSentido.fromCode(sentido.charAt(0));
        }

        // Converter string para enum TipoDirecao
        TipoDirecao direcaoEnum = null;
        if (direcao != null && !direcao.trim().isEmpty()) {
            direcaoEnum = TipoDirecao.fromCode(direcao);
        }

        // Preparar lista de filtros TipoEPS
        List<TipoEPS> tiposEpsEnum = null;
        // Null entries and duplicates are removed, keeping the order first seen. A list left empty
        // becomes null, the same value as when the parameter is absent.
        if (tipoEps != null && !tipoEps.isEmpty()) {
            tiposEpsEnum = tipoEps.stream()
                    .filter(java.util.Objects::nonNull)
                    .distinct()
                    .toList();
            if (tiposEpsEnum.isEmpty()) {
                tiposEpsEnum = null;
            }
        }

        // Converter string para enum TipoClassificacaoDrenagem
        TipoClassificacaoDrenagem classificacaoEnum = null;
        if (classificacao != null && !classificacao.trim().isEmpty()) {
            classificacaoEnum = TipoClassificacaoDrenagem.fromCode(classificacao);
        }

        // Normalizar search: converter string vazia para null
        String normalizedSearch = search != null && !search.trim().isEmpty() ? search : null;

        // Normalizar parâmetros adicionais
        String normalizedUf = uf != null && !uf.trim().isEmpty() ? uf.trim().toUpperCase() : null;
        // tipo and sigla are trimmed but keep their case, while uf above is also upper-cased. The
        // search text above keeps its surrounding spaces and is only replaced by null when blank.
        String normalizedTipo = tipo != null && !tipo.trim().isEmpty() ? tipo.trim() : null;
        String normalizedSigla = sigla != null && !sigla.trim().isEmpty() ? sigla.trim() : null;

        // Converter string para enum TipoAcesso
        TipoAcesso tipoAcessoEnum = null;
        // Access and owner types are resolved from trimmed codes; whatever fromCode returns for an
        // unknown code is passed on.
        if (tipoAcesso != null && !tipoAcesso.trim().isEmpty()) {
            tipoAcessoEnum = TipoAcesso.fromCode(tipoAcesso.trim());
        }

        // Converter string para enum TipoProprietario
        TipoProprietario tipoProprietarioEnum = null;
        if (tipoProprietario != null && !tipoProprietario.trim().isEmpty()) {
            tipoProprietarioEnum = TipoProprietario.fromCode(tipoProprietario.trim());
        }

        // Converter string para enum TipoClassificacaoTerrapleno (suporta múltiplos valores separados por vírgula)
        List<TipoClassificacaoTerrapleno> classificacaoAtivoEnum = null;
        // Classification accepts a comma-separated list. Each piece is tried as an enum code and
        // then by keyword. Containing TERRAPLENO, or exactly T, gives TERRAPLENO. Containing
        // ESTRUTURA, CONTENÇÃO or CONTENCAO, or exactly E, gives ESTRUTURA_CONTENCAO. For "T,
        // Estruturas de Contenção, xyz", the first two pieces map (unless fromCode already
        // resolved them) and xyz is dropped.
        if (classificacaoAtivo != null && !classificacaoAtivo.trim().isEmpty()) {
            // Separar por vírgula e processar cada valor
            classificacaoAtivoEnum = new java.util.ArrayList<>();
            String[] classificacoesArray = classificacaoAtivo.split(",");
            for (String classificacaoValue : classificacoesArray) {
                if (classificacaoValue != null && !classificacaoValue.trim().isEmpty()) {
                    String classificacaoNormalizada = classificacaoValue.trim();
                    // Tentar converter usando fromCode primeiro
                    TipoClassificacaoTerrapleno enumValue = TipoClassificacaoTerrapleno.fromCode(classificacaoNormalizada);
                    
                    // Se não encontrar, tentar converter por nome (para "Terraplenos", "Estruturas de Contenções", etc.)
                    if (enumValue == null) {
                        // Keyword checks run on the upper-cased value, so case does not matter.
                        // TERRAPLENO is tested first, so a value containing both words maps to
                        // TERRAPLENO.
                        String upperValue = classificacaoNormalizada.toUpperCase();
                        // Verificar por nome ou abreviação
                        if (upperValue.contains("TERRAPLENO") || upperValue.equals("T")) {
                            enumValue = TipoClassificacaoTerrapleno.TERRAPLENO;
                        } else if (upperValue.contains("ESTRUTURA") || upperValue.contains("CONTENÇÃO") || upperValue.contains("CONTENCAO") || upperValue.equals("E")) {
                            enumValue = TipoClassificacaoTerrapleno.ESTRUTURA_CONTENCAO;
                        }
                    }
                    
                    if (enumValue != null) {
                        classificacaoAtivoEnum.add(enumValue);
                    }
                }
            }
            // If no piece resolved, the list becomes null instead of empty.
            if (classificacaoAtivoEnum.isEmpty()) {
                classificacaoAtivoEnum = null;
            }
        }

        // Converter string para enum TipoRelevo (suporta múltiplos valores separados por vírgula)
        List<TipoRelevo> tipoRelevoEnum = null;
        // Relief works like classification: codes first, then keywords. SUAVE or SUA gives SUAVE,
        // ONDULADO or OND gives ONDULADO, and MONTANHOSO or MON gives MONTANHOSO. NÃO SE APLICA,
        // NAO SE APLICA, N/A or exactly NA give NAO_APLICAVEL. "Suave,ond,x" yields [SUAVE,
        // ONDULADO] when fromCode finds neither first, and x is dropped.
        if (tipoRelevo != null && !tipoRelevo.trim().isEmpty()) {
            tipoRelevoEnum = new java.util.ArrayList<>();
            String[] tiposRelevoArray = tipoRelevo.split(",");
            for (String tipoRelevoValue : tiposRelevoArray) {
                if (tipoRelevoValue != null && !tipoRelevoValue.trim().isEmpty()) {
                    String tipoRelevoNormalizado = tipoRelevoValue.trim();
                    // Tentar converter usando fromCode primeiro
                    TipoRelevo enumValue = TipoRelevo.fromCode(tipoRelevoNormalizado);
                    
                    // Se não encontrar, tentar converter por nome (para "Suave", "Ondulado", etc.)
                    if (enumValue == null) {
                        String upperValue = tipoRelevoNormalizado.toUpperCase();
                        // Verificar por nome ou abreviação
                        if (upperValue.contains("SUAVE") || upperValue.equals("SUA")) {
                            enumValue = TipoRelevo.SUAVE;
                        } else if (upperValue.contains("ONDULADO") || upperValue.equals("OND")) {
                            enumValue = TipoRelevo.ONDULADO;
                        } else if (upperValue.contains("MONTANHOSO") || upperValue.equals("MON")) {
                            enumValue = TipoRelevo.MONTANHOSO;
                        } else if (upperValue.contains("NÃO SE APLICA") || upperValue.contains("NAO SE APLICA") || upperValue.contains("N/A") || upperValue.equals("NA")) {
                            enumValue = TipoRelevo.NAO_APLICAVEL;
                        }
                    }
                    
                    if (enumValue != null) {
                        tipoRelevoEnum.add(enumValue);
                    }
                }
            }
            if (tipoRelevoEnum.isEmpty()) {
                tipoRelevoEnum = null;
            }
        }

        // Converter string para enum TipoTerrapleno
        TipoTerrapleno tipoTerraplenoEnum = null;
        // The terrapleno type is a single trimmed code, not a list.
        if (tipoTerrapleno != null && !tipoTerrapleno.trim().isEmpty()) {
            tipoTerraplenoEnum = TipoTerrapleno.fromCode(tipoTerrapleno.trim());
        }

        // Converter strings para BigDecimal para os filtros de numeric range
        
        BigDecimal areaEdificadaMinBD = null;
        // Area bounds are parsed with BigDecimal. A value that does not parse is logged at debug
        // and the bound is left null, so "12,5" fails (BigDecimal needs a dot) and drops that
        // bound while "12.5" works. Each of the four bounds is handled the same way.
        if (areaEdificadaMin != null && !areaEdificadaMin.trim().isEmpty()) {
            try {
                areaEdificadaMinBD = new BigDecimal(areaEdificadaMin.trim());
            } catch (NumberFormatException e) {
                LOG.debug("Erro ao converter areaEdificadaMin: {}", e.getMessage());
            }
        }
        
        BigDecimal areaEdificadaMaxBD = null;
        if (areaEdificadaMax != null && !areaEdificadaMax.trim().isEmpty()) {
            try {
                areaEdificadaMaxBD = new BigDecimal(areaEdificadaMax.trim());
            } catch (NumberFormatException e) {
                LOG.debug("Erro ao converter areaEdificadaMax: {}", e.getMessage());
            }
        }
        
        BigDecimal areaEstacionamentoMinBD = null;
        if (areaEstacionamentoMin != null && !areaEstacionamentoMin.trim().isEmpty()) {
            try {
                areaEstacionamentoMinBD = new BigDecimal(areaEstacionamentoMin.trim());
            } catch (NumberFormatException e) {
                LOG.debug("Erro ao converter areaEstacionamentoMin: {}", e.getMessage());
            }
        }
        
        BigDecimal areaEstacionamentoMaxBD = null;
        if (areaEstacionamentoMax != null && !areaEstacionamentoMax.trim().isEmpty()) {
            try {
                areaEstacionamentoMaxBD = new BigDecimal(areaEstacionamentoMax.trim());
            } catch (NumberFormatException e) {
                LOG.debug("Erro ao converter areaEstacionamentoMax: {}", e.getMessage());
            }
        }

        // Normalizar strings de texto
        String normalizedNomeEdificacao = nomeEdificacao != null && !nomeEdificacao.trim().isEmpty() 
                ? nomeEdificacao.trim() : null;
        String normalizedConcessionariaEnergia = concessionariaEnergia != null && !concessionariaEnergia.trim().isEmpty() 
                ? concessionariaEnergia.trim() : null;
        String normalizedNomeEdificacaoSistema = nomeEdificacaoSistema != null && !nomeEdificacaoSistema.trim().isEmpty() 
                ? nomeEdificacaoSistema.trim() : null;

        // Filtros específicos de Sistemas Elétricos
        if (tipoAtivo == TipoAtivo.SISTEMAS_ELETRICOS) {
            // Se nomeEdificacao foi usado como nomeEdificacaoSistema, usar o valor
            if (normalizedNomeEdificacao != null && normalizedNomeEdificacaoSistema == null) {
                // For electrical systems, a plain building-name filter is reused as the system's
                // building name when that was not given. The general filter is then cleared, so
                // only the system-building filter carries the value.
                normalizedNomeEdificacaoSistema = normalizedNomeEdificacao;
                normalizedNomeEdificacao = null; // Limpar o filtro geral
                LOG.info("Sistemas elétricos: usando nomeEdificacao '{}' como nomeEdificacaoSistema", normalizedNomeEdificacaoSistema);
            }
            
            LOG.info("Filtros Sistemas elétricos - tipoAtivo: {}, sigla: '{}', concessionariaEnergia: '{}', nomeEdificacaoSistema: '{}'", 
                    tipoAtivo, tipoAtivo != null ? tipoAtivo.getSigla() : null,
                    normalizedConcessionariaEnergia, normalizedNomeEdificacaoSistema);
        }

        // Retornar lista de elementos com detalhes específicos
        if (tipoAtivo == TipoAtivo.SINALIZACAO_EPS) {
            // EPS search. Km strings are converted to metres through KilometerUtils and passed as
            // BigDecimal via their string form. The drainage classification, terrapleno, relief,
            // area and energy filters are not part of this query.
            return elementoDAO.findAllEps(emp.getId(), tipoAtivo, idsTipoElementos, idsTipoElementosPai,
                    idRodovia, kmInicial != null ? new BigDecimal(KilometerUtils.getKmMetros(kmInicial).toString()) : null, kmFinal != null ? new BigDecimal(KilometerUtils.getKmMetros(kmFinal).toString()) : null, normalizedSearch, status, classeSinalizacao, sentidoEnum, direcaoEnum, normalizedUf, normalizedSigla, tiposEpsEnum, idEspecificacaoEps, null, seqImportacao, pageable);
        } else if (tipoAtivo == TipoAtivo.TUNEIS) {
            // Tunnel search adds drainage classification, tipo, access, owner and occupation
            // filters, but none of the terrapleno, relief, building or energy ones.
            return elementoDAO.findAllTun(emp.getId(), tipoAtivo, idsTipoElementos, idsTipoElementosPai,
                    idRodovia, kmInicial != null ? new BigDecimal(KilometerUtils.getKmMetros(kmInicial).toString()) : null, kmFinal != null ? new BigDecimal(KilometerUtils.getKmMetros(kmFinal).toString()) : null, normalizedSearch, status, classeSinalizacao, sentidoEnum, direcaoEnum, normalizedUf, normalizedSigla, tiposEpsEnum, idEspecificacaoEps, classificacaoEnum, normalizedTipo, null, tipoAcessoEnum, tipoProprietarioEnum, idTipoOcupacao, seqImportacao, pageable);
        } else {
            // All other types use the general query with every converted filter; the (List) cast
            // gives that null argument a declared type.
            return elementoDAO.findAll(emp.getId(), tipoAtivo, idsTipoElementos, idsTipoElementosPai,
                    idRodovia, kmInicial != null ? new BigDecimal(KilometerUtils.getKmMetros(kmInicial).toString()) : null, kmFinal != null ? new BigDecimal(KilometerUtils.getKmMetros(kmFinal).toString()) : null, normalizedSearch, status, sentidoEnum, direcaoEnum, normalizedUf, normalizedSigla, tiposEpsEnum, idEspecificacaoEps, classificacaoEnum, normalizedTipo, (List) null, tipoAcessoEnum, tipoProprietarioEnum, idTipoOcupacao, classificacaoAtivoEnum, tipoRelevoEnum, tipoTerraplenoEnum, normalizedNomeEdificacao, areaEdificadaMinBD, areaEdificadaMaxBD, areaEstacionamentoMinBD, areaEstacionamentoMaxBD, normalizedConcessionariaEnergia, normalizedNomeEdificacaoSistema, seqImportacao, pageable);
        }
    }

    /**
     * Unpaged element list for simple lookups. Status is checked against TipoStatusElemento codes
     * and defaults to the active status's value when absent. Km bounds are used as given, not
     * through KilometerUtils, and become BigDecimal through their string form, so 12.5 becomes
     * exactly 12.5 instead of the binary expansion that new BigDecimal(double) would give.
     */
    @Override
    public List<Elemento> findElementos(String empresa, String search, TipoAtivo tipoAtivo, Integer idTipoElemento, List<Integer> idRodovias, Double kmInicial, Double kmFinal, String status) {

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        if (status != null && TipoStatusElemento.fromCode(status) == null) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Status inválido.");
        }

        if (status == null) status = TipoStatusElemento.ATIVO.getSituacao();

        // Every other filter of the general query is null. The content of the unpaged page is
        // copied into a new ArrayList, so the caller gets a list it can modify.
        return new ArrayList<>(elementoDAO.findAll(
                        emp.getId(),
                        tipoAtivo,
                        idTipoElemento != null ? List.of(idTipoElemento) : null,
                        null,
                        idRodovias,
                        kmInicial != null ? new BigDecimal(kmInicial.toString()) : null,
                        kmFinal != null ? new BigDecimal(kmFinal.toString()) : null,
                        search,
                        status != null ? List.of(status) : null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        (List) null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        Pageable.unpaged())
                .getContent());
    }

    /**
     * Checks the sigla, the company and then the id (null or 0 rejected) before asking the fetch
     * strategy of the asset type. A null result becomes ATIVO_ELEMENTO_NOT_FOUND.
     */
    @Override
    public Elemento getElementoById(String empresa, Integer idElemento, TipoAtivo tipoAtivo) {
        if (empresa == null || empresa.isEmpty()) {
            throw new BusinessException("Identificador da empresa não informado.");
        }
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        if (idElemento == null || idElemento.equals(0)) {
            throw new BusinessException("Identificador do elemento não informado.");
        }

        var response = elementoFetchStrategyFactory.getStrategy(tipoAtivo).fetchById(emp.getId(), idElemento);
        if (response == null) {
            throw new ErrorCodeException(ErrorCode.ATIVO_ELEMENTO_NOT_FOUND);
        }
        return response;
    }

    /**
     * Creates an element, in this order: references are validated, a code is generated when the
     * type has a generator, drainage material is resolved, the code requirement is checked, the
     * key is reset and the observation and km reference are taken from the arguments. Only then is
     * the entity saved.
     */
    @Override
    @Transactional
    public <T extends Elemento> T saveElemento(String siglaEmpresa, T elemento, Integer idUsuario, String observacao, BigDecimal kmReferencial) throws BusinessException {
        if (elemento == null) {
            throw new BusinessException("Estrutura do elemento inválida.");
        }
        var empresa = coreService.getEmpresaBySigla(siglaEmpresa);
        if (empresa == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", siglaEmpresa));
        }

        validateElemento(elemento);

        // When a generator is registered for the element's asset type, it builds the code from the
        // road's description and UF, the initial and reference km, the direction and the company,
        // and that code overwrites any code the caller sent. A missing road fails with
        // RODOVIA_NOT_FOUND. The kmReferencial used here is the element's own value, read before
        // the argument replaces it below.
        elementoCodigoGeneratorRegistry
                .getGenerator(TipoAtivo.fromCode(elemento.getTipoAtivo()))
                .ifPresent(codigoGenerator -> {
                    var rodovia = rodoviaDAO.findById(elemento.getIdRodovia()).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

                    var codigo = codigoGenerator.generateCodigo(GenerateCodigoParams.builder()
                            .rodovia(rodovia.getDescricao())
                            .uf(rodovia.getUf())
                            .kmInicial(elemento.getKmInicial())
                            .kmReferencial(elemento.getKmReferencial())
                            .direcao(elemento.getDirecao())
                            .empresa(empresa)
                            .build());

                    elemento.setCodigo(codigo);
                });

        // Buscar a referência completa do material
        if (elemento instanceof ElementoDrenagem elementoDrenagem) {
            // A material sent only by id is swapped for the stored reference; an unknown id leaves
            // the object as sent.
            if (elementoDrenagem.getMaterial() != null && elementoDrenagem.getMaterial().getId() != null) {
                Optional<ReferenciaAtivo> materialCompleto = referenciaAtivoDAO.findById(elementoDrenagem.getMaterial().getId());
                materialCompleto.ifPresent(elementoDrenagem::setMaterial);
            }
        }

        // Types without a generator must arrive with a code; a blank code fails with
        // REQUIRED_FIELD naming "Código do Elemento".
        if (elemento.getCodigo() == null || elemento.getCodigo().isBlank()) {
            throw new ErrorCodeException(ErrorCode.REQUIRED_FIELD, "%field%", "Código do Elemento");
        }

        // Any key sent by the caller is replaced by one built from the company id alone; changes
        // to existing elements go through editElemento.
        elemento.setId(new ElementoPK(empresa.getId()));
        elemento.setObservacao(observacao);
        elemento.setKmReferencial(kmReferencial);
        
        var elementoSalvo = elementoDAO.save(elemento, idUsuario);

        // Se for ElementoDrenagem, recarregar com o material completo
        if (elementoSalvo instanceof ElementoDrenagem) {
            // Drenagem is reloaded so that the returned object carries the full material
            // reference, not just the id that was sent. The saved instance (rodovia and material
            // still null) is written and detached first, so the query builds a fresh one.
            entityManager.flush();
            entityManager.detach(elementoSalvo);
            // The reload always names OBRA_ARTE_CORRENTE as the type, whatever the element's own
            // asset type. The unchecked cast relies on T accepting an ElementoDrenagem.
            ElementoDrenagem elementoComMaterial = elementoDAO.getByIdWithMaterial(empresa.getId(), elementoSalvo.getId().getIdElemento(), TipoAtivo.OBRA_ARTE_CORRENTE);
            return (T) elementoComMaterial;
        }

        return elementoSalvo;
    }

    @Override
    public List<TipoElemento> findAllTiposElemento() {
        return tipoElementoDAO.findAll();
    }

    /**
     * Updates an existing element. The incoming object is validated before the company lookup,
     * then ElementoMapper copies its fields onto the stored entity. Observation and km reference
     * are then set from the arguments even when they are null, which clears them.
     */
    @Override
    @Transactional
    public <T extends Elemento> T editElemento(String empresa, T ativo,
                                               Integer idElemento,
                                               Integer idUsuario,
                                               TipoAtivo tipoAtivo, String observacao, BigDecimal kmReferencial) throws BusinessException {

        if (ativo == null) {
            throw new BusinessException("Estrutura do elemento inválida.");
        }
        if (empresa.isBlank()) {
            throw new BusinessException("É necessário informar uma empresa.");
        }

        validateElemento(ativo);

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }
        // The stored entity is fetched by company, id and type, and the mapper writes into that
        // managed instance.
        T elementoDB = elementoDAO.getById(emp.getId(), idElemento, tipoAtivo);

        elementoMapper.updateElemento(ativo, elementoDB);
        elementoDB.setKmReferencial(kmReferencial);
        elementoDB.setObservacao(observacao);
        
        // Buscar a referência completa do material
        if (elementoDB instanceof ElementoDrenagem elementoDrenagem) {
            if (elementoDrenagem.getMaterial() != null && elementoDrenagem.getMaterial().getId() != null) {
                Optional<ReferenciaAtivo> materialCompleto = referenciaAtivoDAO.findById(elementoDrenagem.getMaterial().getId());
                if (materialCompleto.isPresent()) {
                    elementoDrenagem.setMaterial(materialCompleto.get());
                }
            }
        }
        // Audit fields are set here directly, and the user id is also passed to the DAO save.
        elementoDB.setIdUsuarioUpd(idUsuario);
        elementoDB.setDatHorAlteracao(LocalDateTime.now());

        T elementoEditado = elementoDAO.save(elementoDB, idUsuario);

        // Se for ElementoDrenagem, recarregar com o material completo
        if (elementoEditado instanceof ElementoDrenagem) {
            // Reloaded for the same reason as in saveElemento; the mapper left rodovia and
            // tipoElemento null on the managed instance, so it is detached first as well.
            entityManager.flush();
            entityManager.detach(elementoEditado);
            ElementoDrenagem elementoComMaterial = elementoDAO.getByIdWithMaterial(emp.getId(), elementoEditado.getId().getIdElemento(), TipoAtivo.OBRA_ARTE_CORRENTE);
            return (T) elementoComMaterial;
        }

        return elementoEditado;
    }

    /**
     * Checks that the referenced road and element type exist, but only when their ids are present;
     * unknown ids raise RODOVIA_NOT_FOUND or ATIVO_TIPO_ELEMENTO_NOT_FOUND. The EPS terminal rules
     * run last.
     */
    private <T extends Elemento> void validateElemento(T elemento) {
        if (elemento.getIdRodovia() != null) {
            rodoviaDAO.findById(elemento.getIdRodovia()).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));
        }

        if (elemento.getIdTipoElemento() != null) {
            tipoElementoDAO.findById(elemento.getIdTipoElemento())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_TIPO_ELEMENTO_NOT_FOUND));
        }

        validateElementoSinalizacaoEps(elemento);
    }

    /**
     * For EPS elements with a terminal id, the reference must exist, be of type TERMINAL and
     * belong to SINALIZACAO_EPS. On success the full reference is set on the element, so the
     * following save carries the entity and not just the id.
     */
    private void validateElementoSinalizacaoEps(Elemento elemento) {
        if (elemento instanceof ElementoSinalizacaoEps elementoSinalizacaoEps && elementoSinalizacaoEps.getIdTerminal() != null) {
            final ReferenciaAtivo terminal = referenciaAtivoDAO.findById(elementoSinalizacaoEps.getIdTerminal())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Terminal não encontrado: " + elementoSinalizacaoEps.getIdTerminal()));

            if (terminal.getTipoReferencia() != TipoReferencia.TERMINAL || terminal.getTipoAtivo() != TipoAtivo.SINALIZACAO_EPS) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Terminal informado é inválido: " + elementoSinalizacaoEps.getIdTerminal());
            }
            elementoSinalizacaoEps.setTerminal(terminal);
        }
    }

    /**
     * Deletes by company, id and type; a null lookup raises ATIVO_ELEMENTO_NOT_FOUND, otherwise
     * true is returned.
     */
    @Override
    @Transactional
    public Boolean deleteElemento(String empresa, Integer idElemento, TipoAtivo tipoAtivo) throws BusinessException {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }

        Elemento elemento = elementoDAO.getById(emp.getId(), idElemento, tipoAtivo);
        if (elemento == null) {
            throw new ErrorCodeException(ErrorCode.ATIVO_ELEMENTO_NOT_FOUND);
        }
        elementoDAO.delete(elemento);
        return true;
    }

    /**
     * Paged history rows of one monitoração of the company.
     */
    @Override
    public Page<MonitoracaoHistorico> findHistoricos(String empresa, Integer idMonitoracao, Usuario usuario, Pageable pageable) {
        LOG.debug("findHistoricos({}, {}, {})", empresa, idMonitoracao);

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        return monitoracaoHistoricoDAO.findAll(emp.getId(), idMonitoracao, pageable);
    }

    /**
     * The company's owners; an unknown sigla raises BusinessException, as in the other owner
     * methods.
     */
    @Override
    public List<Proprietario> findProprietarios(String empresa) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }
        return proprietarioDAO.findAllByEmpresa(emp.getId());
    }

    @Override
    public Proprietario getProprietarioById(String empresa, Integer idProprietario) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }
        return proprietarioDAO.getById(emp.getId(), idProprietario);
    }

    /**
     * Saves an owner. The company is checked before the owner itself, so an unknown sigla is
     * reported even when the owner is null. A name is required, and a missing company id or owner
     * number is filled in.
     */
    @Override
    @Transactional
    public Proprietario saveProprietario(String empresa, Proprietario proprietario) throws BusinessException {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new BusinessException(String.format("Empresa '%s' não foi encontrada.", empresa));
        }
        if (proprietario == null) {
            throw new BusinessException("Estrutura do Proprietário inválida.");
        }
        if (proprietario.getNome() == null) {
            throw new BusinessException("Nome do Proprietário não informado.");
        }
        if (proprietario.getId().getIdEmpresa() == null) {
            proprietario.getId().setIdEmpresa(emp.getId());
        }
        // A new owner number is the DAO's next id for the company stored in the owner's key, which
        // is the resolved company unless the caller set another.
        if (proprietario.getId().getIdProprietario() == null) {
            proprietario.getId().setIdProprietario(proprietarioDAO.getNextId(proprietario.getId().getIdEmpresa()));
        }
        // The neighbourhood is cut to 30 characters, so a 35-character value keeps its first 30;
        // null or shorter values are left as they are.
        if (proprietario.getBairro() != null && proprietario.getBairro().length() > 30) {
            proprietario.setBairro(proprietario.getBairro().substring(0, 30));
        }

        return proprietarioDAO.save(proprietario);
    }

    /**
     * Builds and stores an approval e-mail for an import. The web-application context setting must
     * be non-empty, otherwise BusinessException is thrown. The body comes from the
     * ATIVOS_APROVACAO template. When an e-mail with the same access key is found in CACHE or
     * PENDENTE state it is updated; otherwise a new one is created for the company.
     */
    @Override
    public void generateMail(Integer idEmpresa, ImportacaoMonitoracao importacao, List<Integer> usuariosEnvio,
                             Integer idUsuario, String evento, Map<String, Object> params, Boolean useCache) {
        var webAppCtx = (String) coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
        if (webAppCtx != null && !webAppCtx.isEmpty()) {
            // Template data holds the event, the import, the company trade name, the optional
            // user, the current time and a relative link. Caller params are added last and
            // override any of these keys; for example, a params entry "evento" replaces the event.
            var tplData = new HashMap<String, Object>();
            tplData.put("evento", evento);
            tplData.put("importacao", importacao);
            final var empresa = coreService.getEmpresaById(idEmpresa);
            tplData.put("empresa", empresa.getNomeFantasia());
            if (idUsuario != null) {
                tplData.put("usuario", segurancaService.getUsuarioById(idUsuario));
            }
            tplData.put("sysDate", LocalDateTime.now());

            // The link is relative: import id 42 gives "/#/sigaco/aprovacao/42". The context
            // setting checked above gates the method but is not added to this link.
            StringBuilder outLink = new StringBuilder();
            outLink.append("/#/sigaco/aprovacao");
            outLink.append("/").append(importacao.getId());
            tplData.put("externalLink", outLink.toString());

            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    tplData.put(key, params.get(key));
                }
            }

            var emailContent = coreService.processTemplate(idEmpresa,
                    EmailTemplate.ATIVOS_APROVACAO.getTemplateFile(), tplData);

            // The access key is the import id. With useCache false, a millisecond timestamp is
            // appended ("42:<millis>"), so the key is new each time and no earlier e-mail is
            // matched.
            StringBuilder chave = new StringBuilder();
            chave.append(importacao.getId());
            if (useCache != null && !useCache) {
                chave.append(":").append(System.currentTimeMillis());
            }

            Optional<Email> emailOpt = Optional.empty();
            // The lookup runs only when useCache is null or true; with false, emailOpt stays empty
            // and a new e-mail is created.
            if (useCache == null || useCache) {
                // busca por e-mails em cache ou pendentes
                emailOpt = emailService.getEmailByChaveAcesso(
                        idEmpresa, chave.toString(),
                        List.of(TipoStatusEmail.CACHE, TipoStatusEmail.PENDENTE)
                );
            }

            // usuarios destinatários
            final Set<SaveEmailDestinatarioDTO> destinatarios = new HashSet<>();

            // Recipients are gathered in a set: the listed users as TO, then the found e-mail's
            // recipients with their original type, then the company's e-mail users as CC.
            // Duplicates collapse only as far as SaveEmailDestinatarioDTO equality allows.
            if (usuariosEnvio != null) {
                for (Integer idUsersEnvio : usuariosEnvio) {
                    destinatarios.add(new SaveEmailDestinatarioDTO(idUsersEnvio, TipoDestinatario.EMAIL_TO));
                }
            }

            emailOpt.ifPresent(email -> {
                for (EmailDestinatario emailDestino : email.getDestinatarios()) {
                    destinatarios.add(new SaveEmailDestinatarioDTO(emailDestino.getId().getIdUsuarioDestino(),
                            TipoDestinatario.fromCode(emailDestino.getTipo())));
                }
            });

            // add usuarios vinculados a empresa
            List<UsuarioEmailEmpresa> usuariosEmpresa = empresaService.findUsuariosEmailByEmpresa(idEmpresa, null);
            if (usuariosEmpresa != null) {
                for (UsuarioEmailEmpresa usrMail : usuariosEmpresa) {
                    destinatarios.add(new SaveEmailDestinatarioDTO(usrMail.getId().getIdUsuario(),
                            TipoDestinatario.EMAIL_CC));
                }
            }

            // When nobody was collected, the acting user becomes the sole TO recipient, even if
            // idUsuario is null.
            if (destinatarios.isEmpty()) {
                destinatarios.add(new SaveEmailDestinatarioDTO(idUsuario, TipoDestinatario.EMAIL_TO));
            }

            // salvar o e-mail
            final var dto = SaveEmailDTO.builder()
                    .origem(TipoModulo.SIGACO.getSigla())
                    .assunto(evento.length() >= 200 ? evento.substring(0, 200) : evento)
                    .chaveAcesso(chave.toString())
                    .conteudoText(emailContent)
                    .build();

            // The subject in the DTO above is the event cut to 200 characters, so a 250-character
            // event keeps its first 200. An existing e-mail gets the new content, key and
            // recipients; otherwise a new one is created with the same data.
            if (emailOpt.isPresent()) {
                Email email = emailOpt.get();
                emailService.updateEmail(email, dto, destinatarios, List.of());
            } else {
                emailService.createEmail(empresa.getId(), dto, destinatarios, List.of());
            }
        } else {
            throw new BusinessException("Application Context URL não informada.");
        }
    }

    /**
     * Paged search of monitoradores by free text through the DAO.
     */
    @Override
    public Page<Monitorador> findMonitoradores(String search, Usuario usuario, Pageable pageable) {
        return monitoradorDAO.findBySearch(search, pageable);
    }

    @Override
    public Monitorador getMonitoradorById(int id) {
        return monitoradorDAO.findById(id).orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORADOR_NOT_FOUND));
    }

    /**
     * A new monitorador has a null id, creation time now, the creating user and null alteration
     * fields.
     */
    @Override
    @Transactional
    public Monitorador createMonitorador(@Valid SaveMonitoradorDTO dto, int idUsuario) {
        Monitorador monitorador = new Monitorador(null, dto.nome(), LocalDateTime.now(), idUsuario, null, null);
        return monitoradorDAO.save(monitorador);
    }

    /**
     * Loads through getMonitoradorById, so a missing id fails with ATIVO_MONITORADOR_NOT_FOUND,
     * then dto.apply copies the changes before saving.
     */
    @Override
    @Transactional
    public Monitorador updateMonitorador(int id, @Valid SaveMonitoradorDTO dto, int idUsuario) {
        Monitorador monitorador = getMonitoradorById(id);
        dto.apply(monitorador);
        return monitoradorDAO.save(monitorador);
    }

    /**
     * Deletes after the same lookup, so unknown ids raise ATIVO_MONITORADOR_NOT_FOUND.
     */
    @Override
    @Transactional
    public void deleteMonitorador(int id) {
        Monitorador monitorador = getMonitoradorById(id);
        monitoradorDAO.delete(monitorador);
    }

    /**
     * Paged reports of the company. A blank attachment filter becomes null and a non-blank one is
     * trimmed; the other filters pass unchanged.
     */
    @Override
    public Page<MonitoracaoRelatorio> findMonitoracoesRelatorios(String empresa, String anexo,
                                                                 TipoMonitoracaoRelatorio tipo,
                                                                 TipoAtivo tipoAtivo,
                                                                 Integer anoConcessao,
                                                                 Pageable pageable) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }
        String anexoFilter = anexo != null && !anexo.isBlank() ? anexo.trim() : null;
        return monitoracaoRelatorioDAO.findAllByEmpresa(emp.getId(), anexoFilter, tipo, tipoAtivo, anoConcessao, pageable);
    }

    /**
     * Reports are looked up by id and company together, so a report id of another company gives
     * ATIVO_MONITORACAO_RELATORIO_NOT_FOUND.
     */
    @Override
    public MonitoracaoRelatorio getMonitoracaoRelatorioById(String empresa, int id) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }
        return monitoracaoRelatorioDAO.findByIdAndEmpresa(id, emp.getId())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_RELATORIO_NOT_FOUND));
    }

    /**
     * Creates a monitoring report with its file. Before any upload it checks that the file is
     * present, the company exists and the concession year is registered for the company. For
     * MONITORACAO reports it also checks that no other report exists for the same year and asset
     * type. The GED attachment is then created and linked, and the report saved.
     */
    @Override
    @Transactional
    public MonitoracaoRelatorio createMonitoracaoRelatorio(String empresa, @Valid SaveMonitoracaoRelatorioDTO dto,
                                                           MultipartFile file, int idUsuario) {
        if (file == null || file.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Arquivo do anexo é obrigatório.");
        }

        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        EmpresaAnoConcessao empresaAnoConcessao = empresaAnoConcessaoDAO
                .findById(new EmpresaAnoConcessaoPK(emp.getId(), dto.anoConcessao()))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_ANO_CONCESSAO_NOT_FOUND));

        validateMonitoracaoRelatorioMonUniqueness(emp.getId(), dto, null);

        // The attachment is created before the report row so its id can be stored on the report.
        Anexo anexo = createMonitoracaoRelatorioAnexo(emp, dto, file, idUsuario);

        MonitoracaoRelatorio relatorio = new MonitoracaoRelatorio();
        relatorio.setIdEmpresa(emp.getId());
        relatorio.setEmpresa(emp);
        relatorio.setEmpresaAnoConcessao(empresaAnoConcessao);
        dto.apply(relatorio);
        relatorio.setIdAnexo(anexo.getId().getIdAnexo());
        relatorio.setAnexo(anexo);

        return monitoracaoRelatorioDAO.save(relatorio, idUsuario);
    }

    /**
     * Updates a report; the file is optional. The uniqueness check excludes this report's own id,
     * so re-saving a MONITORACAO report with its own year and type passes.
     */
    @Override
    @Transactional
    public MonitoracaoRelatorio updateMonitoracaoRelatorio(String empresa, int id,
                                                           @Valid SaveMonitoracaoRelatorioDTO dto,
                                                           MultipartFile file, int idUsuario) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        MonitoracaoRelatorio relatorio = monitoracaoRelatorioDAO.findByIdAndEmpresa(id, emp.getId())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_RELATORIO_NOT_FOUND));

        EmpresaAnoConcessao empresaAnoConcessao = empresaAnoConcessaoDAO
                .findById(new EmpresaAnoConcessaoPK(emp.getId(), dto.anoConcessao()))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_ANO_CONCESSAO_NOT_FOUND));

        validateMonitoracaoRelatorioMonUniqueness(emp.getId(), dto, relatorio.getId());

        // The old attachment is loaded before the report changes, because the entity's anexo id
        // may be replaced below.
        Integer oldIdAnexo = relatorio.getIdAnexo();
        Anexo oldAnexo = oldIdAnexo != null ? gedService.getAnexoById(emp.getId(), oldIdAnexo) : null;
        Anexo newAnexo = null;

        if (file != null && !file.isEmpty()) {
            newAnexo = createMonitoracaoRelatorioAnexo(emp, dto, file, idUsuario);
        }

        dto.apply(relatorio);
        relatorio.setIdEmpresa(emp.getId());
        relatorio.setEmpresa(emp);
        relatorio.setEmpresaAnoConcessao(empresaAnoConcessao);

        if (newAnexo != null) {
            relatorio.setIdAnexo(newAnexo.getId().getIdAnexo());
            relatorio.setAnexo(newAnexo);
        }

        MonitoracaoRelatorio saved = monitoracaoRelatorioDAO.save(relatorio, idUsuario);

        // The previous GED file is removed only after the save, and only when a new file replaced
        // it with a different id; without a new file, the old attachment stays linked.
        if (newAnexo != null && oldIdAnexo != null && !oldIdAnexo.equals(newAnexo.getId().getIdAnexo())) {
            gedService.removeAnexo(oldAnexo, null);
        }

        return saved;
    }

    /**
     * Deletes the report row, then its GED attachment through the entity's anexo, in the same
     * transaction.
     */
    @Override
    @Transactional
    public void deleteMonitoracaoRelatorio(String empresa, int id) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        MonitoracaoRelatorio relatorio = monitoracaoRelatorioDAO.findByIdAndEmpresa(id, emp.getId())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_RELATORIO_NOT_FOUND));

        monitoracaoRelatorioDAO.delete(relatorio);
        gedService.removeAnexo(relatorio.getAnexo(), null);
    }

    /**
     * Builds the whole dashboard for the company. With no years given, the company's current
     * concession year is used, or an empty array if it has none. Each section is filled by its own
     * private method, and the sections that work by year get the same array.
     */
    @Override
    public DashboardDTO getDashboardData(String empresa, Integer[] anosConcessao, Usuario usuario) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        if (anosConcessao == null || anosConcessao.length == 0) {
            anosConcessao = new Integer[0];
            if (emp.getAnoConcessao() != null) {
                anosConcessao = new Integer[]{emp.getAnoConcessao()};
            }
        }

        DashboardDTO dashboard = new DashboardDTO();
        
        // LinhaTempo
        dashboard.setLinhaTempo(getLinhaTempoData(emp.getId()));

        // Obrigações
        dashboard.setObrigacoes(getObrigacoesData(emp.getId(), anosConcessao));

        // Processos
        dashboard.setProcessos(getProcessosData(emp.getId()));

        // Ativos (filtrado por siglas de parâmetro desempenho)
        dashboard.setAtivos(getAtivosData(emp.getId(), anosConcessao));

        // Pavimentos
        dashboard.setPavimentos(getPavimentosData(emp.getId(), anosConcessao));

        // Licenças
        dashboard.setLicencas(getLicencasData(emp.getId()));

        // Condicionantes
        dashboard.setCondicionantes(getCondicionantesData(emp.getId()));

        // Obras
        dashboard.setObras(getObrasData(emp.getId(), anosConcessao));

        return dashboard;
    }

    /**
     * Public access to the obligations section alone; it resolves the sigla, then delegates to the
     * private builder.
     */
    @Override
    public DashboardDTO.ObrigacoesDTO getObrigacoesData(String empresa, Integer[] anosConcessao) {
        Empresa emp = coreService.getEmpresaBySigla(empresa);
        if (emp == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        return getObrigacoesData(emp.getId(), anosConcessao);
    }

    /**
     * Concession timeline from the company's start and end dates, counted in whole calendar years,
     * so months and days are ignored. Without both dates, only a warning is logged and a DTO with
     * no timeline values is returned.
     */
    private DashboardDTO.LinhaTempoDTO getLinhaTempoData(Integer idEmpresa) {
        Empresa empresa = coreService.getEmpresaById(idEmpresa);
        DashboardDTO.LinhaTempoDTO linhaTempo = new DashboardDTO.LinhaTempoDTO();
        
        LocalDate dataAtual = LocalDate.now();
        // Usar as datas de início e término do objeto Empresa
        LocalDate dataInicial = empresa.getDatInicioConcessao();
        LocalDate dataFinal = empresa.getDatTerminoConcessao();
        
        LOG.debug("Empresa {} - Data inicial concessão: {}, Data final concessão: {}", 
                 empresa.getSigla(), dataInicial, dataFinal);
        
        if (dataInicial != null && dataFinal != null) {
            linhaTempo.setDataInicial(dataInicial);
            linhaTempo.setDataFinal(dataFinal);
            
            // Calcular ano atual da concessão
            int anosConcessao = dataAtual.getYear() - dataInicial.getYear();
            linhaTempo.setAnoAtual(anosConcessao);
            
            // Calcular total de anos da concessão
            int totalAnos = dataFinal.getYear() - dataInicial.getYear();
            linhaTempo.setTotalAnos(totalAnos);
            
            // Calcular percentual de conclusão
            double percentual = (double) anosConcessao / totalAnos * 100;
            // The percentage is anoAtual over totalAnos times 100, capped at 100 for display but
            // not floored. Start year S, end S+30 and current S+15 give 15, 30 and 50%.
            linhaTempo.setPercentualConclusao(Math.min(percentual, 100.0));
            
            // Determinar fase atual baseada no percentual
            TipoFaseConcessao faseAtual;
            // The phase uses the uncapped value: up to 25% is initial works, up to 50% recovery,
            // up to 75% maintenance, and anything above is the final phase. 50% is still
            // RECUPERACAO. A current year before the start gives a negative percentage and
            // TRABALHOS_INICIAIS.
            if (percentual <= 25) {
                faseAtual = TipoFaseConcessao.TRABALHOS_INICIAIS;
            } else if (percentual <= 50) {
                faseAtual = TipoFaseConcessao.RECUPERACAO;
            } else if (percentual <= 75) {
                faseAtual = TipoFaseConcessao.MANUTENCAO;
            } else {
                faseAtual = TipoFaseConcessao.FINAL_CONCESSAO;
            }
            linhaTempo.setFaseAtual(faseAtual);
            linhaTempo.setDescricaoFase(faseAtual.getFaseDesc());
            
            LOG.debug("LinhaTempo calculada - Ano atual: {}, Total anos: {}, Percentual: {}, Fase: {}", 
                     anosConcessao, totalAnos, percentual, faseAtual);
        } else {
            LOG.warn("Empresa {} não possui datas de concessão definidas", empresa.getSigla());
        }
        
        return linhaTempo;
    }

    /**
     * Counts the obligation entries of the given years by attendance status. Entries with no
     * status are skipped, and any status outside the five listed is not counted, so
     * totalParametros can be smaller than the number of entries.
     */
    private DashboardDTO.ObrigacoesDTO getObrigacoesData(Integer idEmpresa, Integer[] anosConcessao) {
        DashboardDTO.ObrigacoesDTO per = new DashboardDTO.ObrigacoesDTO();

        List<ObrigacaoLancamento> lancamentos = obrigacaoLancamentoDAO.findByEmpresaAndAnosConcessao(idEmpresa, List.of(anosConcessao));
        // A null DAO result returns a DTO with no counts or percentages set.
        if (lancamentos == null) return per;

        LOG.debug("Dados de parâmetros encontrados: {} registros", lancamentos.size());

        long totalParametros = 0;
        long parametrosAtendidos = 0;
        long parametrosNaoAtendidos = 0;
        long parametrosNaoAplicavel = 0;
        long parametrosPendentes = 0;
        long parametrosAtrasados = 0;

        for (ObrigacaoLancamento dado : lancamentos) {
            if (dado.getStatusAtendimento() == null) continue;

            TipoStatusAtendimento situacao = dado.getStatusAtendimento();
            if (situacao.equals(TipoStatusAtendimento.ATENDIDO)) {
                parametrosAtendidos++;
            } else if (situacao.equals(TipoStatusAtendimento.NAO_ATENDIDO)) {
                parametrosNaoAtendidos++;
            } else if (situacao.equals(TipoStatusAtendimento.NAO_APLICAVEL)) {
                parametrosNaoAplicavel++;
            } else if (situacao.equals(TipoStatusAtendimento.PENDENTE)) {
                parametrosPendentes++;
            } else if (situacao.equals(TipoStatusAtendimento.ATRASADO)) {
                parametrosAtrasados++;
            }
        }

        // Every entry becomes a DTO, including those the counting loop skipped for having no
        // status.
        per.setLancamentos(lancamentos.stream().map(ObrigacaoLancamentoDTO::fromLancamento).toList());

        // The total is the sum of the five counters. With 6 attended, 2 not attended and 2
        // pending, the total is 10, giving 60%, 20% and 20%, with 0% for the rest.
        totalParametros =
                  parametrosAtendidos
                + parametrosNaoAtendidos
                + parametrosNaoAplicavel
                + parametrosPendentes
                + parametrosAtrasados;

        per.setTotalParametros(totalParametros);
        per.setParametrosAtendidos(parametrosAtendidos);
        per.setParametrosNaoAtendidos(parametrosNaoAtendidos);
        per.setParametrosNaoAplicavel(parametrosNaoAplicavel);
        per.setParametrosPendentes(parametrosPendentes);
        per.setParametrosAtrasados(parametrosAtrasados);

        // All five percentages are 0.0 when nothing was counted, so there is no division by zero.
        if (totalParametros > 0) {
            per.setPercentualAtendidos((double) parametrosAtendidos / totalParametros * 100);
            per.setPercentualNaoAtendidos((double) parametrosNaoAtendidos / totalParametros * 100);
            per.setPercentualPendentes((double) parametrosPendentes / totalParametros * 100);
            per.setPercentualAtrasados((double) parametrosAtrasados / totalParametros * 100);
            per.setPercentualNaoAplicavel((double) parametrosNaoAplicavel / totalParametros * 100);
        } else {
            per.setPercentualAtendidos(0.0);
            per.setPercentualNaoAtendidos(0.0);
            per.setPercentualPendentes(0.0);
            per.setPercentualAtrasados(0.0);
            per.setPercentualNaoAplicavel(0.0);
        }

        LOG.debug("Obrigações calculadas - Total: {}, Atendidos: {}, Não Atendidos: {}, Pendentes: {}, Atrasados: {}",
                totalParametros, parametrosAtendidos, parametrosNaoAtendidos, parametrosPendentes, parametrosAtrasados);

        return per;
    }

    /**
     * Claims section: total count, counts by status as the DAO returns them, and counts by phase.
     */
    private DashboardDTO.ProcessosDTO getProcessosData(Integer idEmpresa) {
        DashboardDTO.ProcessosDTO processos = new DashboardDTO.ProcessosDTO();
        
        // Total de pleitos
        long totalPleitos = pleitoDAO.countByEmpresa(idEmpresa);
        processos.setTotalPleitos(totalPleitos);
        
        // Pleitos por status
        List<CategoriaQuantidadeDTO> pleitosPorStatus = pleitoDAO.countPleitosPorStatus(idEmpresa);
        processos.setPleitosPorStatus(pleitosPorStatus);
        
        // Pleitos por fase
        Map<String, Long> pleitosPorFaseMap = pleitoDAO.countPleitosByFaseDashboard(idEmpresa).stream()
                .collect(Collectors.toMap(PleitoGrupoDTO::grupo, PleitoGrupoDTO::quantidade));
        
        // One entry per PleitoFase in enum order, filled from the DAO's phase counts, with 0 for
        // phases it did not return. DAO groups whose code matches no phase are left out.
        // Collectors.toMap above throws IllegalStateException if the DAO returns the same group
        // twice.
        List<PleitoGrupoDTO> pleitosPorFase = Arrays.stream(PleitoFase.values())
                .map(fase -> new PleitoGrupoDTO(
                        fase.getCode(),
                        pleitosPorFaseMap.getOrDefault(fase.getCode(), 0L)
                ))
                .toList();
        processos.setPleitosPorFase(pleitosPorFase);
        
        return processos;
    }

    /**
     * Licence section: total, counts by status and counts by expiry window relative to today. Null
     * counts become 0, except the due-soon count, which is set as returned.
     */
    private DashboardDTO.LicencasDTO getLicencasData(Integer idEmpresa) {
        DashboardDTO.LicencasDTO licencas = new DashboardDTO.LicencasDTO();
        LocalDate hoje = LocalDate.now();
        List<Integer> idsEmpresa = Collections.singletonList(idEmpresa);
        
        // Total de licenças
        Long total = dashboardLicencasDAO.contarLicencas(idsEmpresa, null, null, null);
        licencas.setTotal(total != null ? total : 0L);
        
        // Por status
        List<CategoriaQuantidadeDTO> porStatus = dashboardLicencasDAO.contarLicencasPorStatusDashboard(idsEmpresa);
        licencas.setPorStatus(porStatus != null ? porStatus : new ArrayList<>());
        
        // A vencer (próximos X dias conforme regra da empresa)
        int prazoVencimentoDias = licencaService.getPrazoVencimentoDias(idEmpresa);
        // The due-soon window runs from today to today plus the company's configured number of
        // days and counts only licences in ANDAMENTO; the other windows ignore status.
        Long licencasAVencer = dashboardLicencasDAO.contarLicencas(idsEmpresa, hoje, hoje.plusDays(prazoVencimentoDias), TipoStatusLicenca.ANDAMENTO);
        licencas.setAVencer(licencasAVencer);
        
        // Licenças por período (a partir de hoje)
        // Até 30 dias: de hoje até hoje + 30 dias
        LocalDate data30Dias = hoje.plusDays(30);
        // The windows do not overlap: days 0–30, 31–60, 61–120, then 121 days up to ten years,
        // while expired means up to yesterday. A licence expiring more than ten years out falls in
        // none of them.
        Long ate30Dias = dashboardLicencasDAO.contarLicencas(idsEmpresa, hoje, data30Dias, null);
        licencas.setAte30Dias(ate30Dias != null ? ate30Dias : 0L);
        
        // Até 60 dias: de hoje + 31 dias até hoje + 60 dias
        LocalDate data60Dias = hoje.plusDays(60);
        Long ate60Dias = dashboardLicencasDAO.contarLicencas(idsEmpresa, data30Dias.plusDays(1), data60Dias, null);
        licencas.setAte60Dias(ate60Dias != null ? ate60Dias : 0L);
        
        // Até 120 dias: de hoje + 61 dias até hoje + 120 dias
        LocalDate data120Dias = hoje.plusDays(120);
        Long ate120Dias = dashboardLicencasDAO.contarLicencas(idsEmpresa, data60Dias.plusDays(1), data120Dias, null);
        licencas.setAte120Dias(ate120Dias != null ? ate120Dias : 0L);
        
        // Acima de 120 dias: a partir de hoje + 121 dias
        Long acima120Dias = dashboardLicencasDAO.contarLicencas(idsEmpresa, data120Dias.plusDays(1), hoje.plusYears(10), null);
        licencas.setAcima120Dias(acima120Dias != null ? acima120Dias : 0L);
        
        // Vencidas (data de vencimento já passou)
        Long vencidas = dashboardLicencasDAO.contarLicencas(idsEmpresa, LocalDate.of(1900, 1, 1), hoje.minusDays(1), null);
        licencas.setVencidas(vencidas != null ? vencidas : 0L);
        
        return licencas;
    }

    /**
     * Conditions section: total and status counts from the DAO, plus expiry windows based on the
     * linked licence's expiry date, with the same day ranges as getLicencasData. All window counts
     * start at 0.
     */
    private DashboardDTO.CondicionantesDTO getCondicionantesData(Integer idEmpresa) {
        DashboardDTO.CondicionantesDTO condicionantes = new DashboardDTO.CondicionantesDTO();
        LocalDate hoje = LocalDate.now();
        List<Integer> idsEmpresa = Collections.singletonList(idEmpresa);
        
        // Total de condicionantes
        Long total = dashboardLicencasDAO.contarCondicionantesPorEmpresa(idsEmpresa);
        condicionantes.setTotal(total != null ? total : 0L);
        
        // Por status
        List<CategoriaQuantidadeDTO> porStatus = dashboardLicencasDAO.contarCondicionantesPorStatus(idsEmpresa);
        condicionantes.setPorStatus(porStatus != null ? porStatus : new ArrayList<>());
        
        // Por período (a partir de hoje, baseado na data de vencimento da licença)
        // Até 30 dias: de hoje até hoje + 30 dias
        LocalDate data30Dias = hoje.plusDays(30);
        LocalDate data60Dias = hoje.plusDays(60);
        LocalDate data120Dias = hoje.plusDays(120);
        
        // Buscar condicionantes onde a licença tem data de vencimento no período
        Long ate30Dias = 0L;
        Long ate60Dias = 0L;
        Long ate120Dias = 0L;
        Long acima120Dias = 0L;
        Long vencidas = 0L;
        
        // countCondicionantesPorPeriodoLicenca already returns 0 on its own errors. If anything
        // else throws, this catch keeps the counts reached so far and leaves the rest at 0.
        try {
            // Até 30 dias: licenças com vencimento de hoje até hoje + 30 dias
            ate30Dias = countCondicionantesPorPeriodoLicenca(idEmpresa, hoje, data30Dias);
            
            // Até 60 dias: licenças com vencimento de hoje + 31 dias até hoje + 60 dias
            ate60Dias = countCondicionantesPorPeriodoLicenca(idEmpresa, data30Dias.plusDays(1), data60Dias);
            
            // Até 120 dias: licenças com vencimento de hoje + 61 dias até hoje + 120 dias
            ate120Dias = countCondicionantesPorPeriodoLicenca(idEmpresa, data60Dias.plusDays(1), data120Dias);
            
            // Acima de 120 dias: licenças com vencimento a partir de hoje + 121 dias
            acima120Dias = countCondicionantesPorPeriodoLicenca(idEmpresa, data120Dias.plusDays(1), hoje.plusYears(10));
            
            // Vencidas: licenças com vencimento já expirado
            vencidas = countCondicionantesPorPeriodoLicenca(idEmpresa, LocalDate.of(1900, 1, 1), hoje.minusDays(1));
        } catch (Exception ex) {
            LOG.debug("Erro ao contar condicionantes por período: {}", ex.getMessage());
        }
        
        condicionantes.setAte30Dias(ate30Dias);
        condicionantes.setAte60Dias(ate60Dias);
        condicionantes.setAte120Dias(ate120Dias);
        condicionantes.setAcima120Dias(acima120Dias);
        condicionantes.setVencidas(vencidas);
        
        return condicionantes;
    }

    /**
     * Conta condicionantes vinculadas a licenças com vencimento dentro do período informado
     */
    private Long countCondicionantesPorPeriodoLicenca(Integer idEmpresa, LocalDate dataInicio, LocalDate dataFim) {
        // JPQL count of distinct conditions whose licence belongs to the company and expires
        // within the inclusive range. A condition is counted once even if the join repeats it, and
        // licences with no expiry date are excluded.
        String jpql = """
            SELECT COUNT(DISTINCT c.id)
            FROM Condicionante c
            JOIN c.licenca l
            WHERE l.idEmpresa = :idEmpresa
            AND l.dataVencimento IS NOT NULL
            AND l.dataVencimento >= :dataInicio
            AND l.dataVencimento <= :dataFim
        """;
        
        // Any query error is logged at debug and reported as 0, so the dashboard shows zero
        // instead of failing.
        try {
            Long count = entityManager.createQuery(jpql, Long.class)
                    .setParameter("idEmpresa", idEmpresa)
                    .setParameter("dataInicio", dataInicio)
                    .setParameter("dataFim", dataFim)
                    .getSingleResult();
            return count != null ? count : 0L;
        } catch (Exception ex) {
            LOG.debug("Erro ao contar condicionantes por período de licença: {}", ex.getMessage());
            return 0L;
        }
    }

    /**
     * Retorna dados para seção Ativos (Inventário), exceto pavimentos e faixa de domínio,
     * considerando apenas tipos de ativos com Parâmetro de Desempenho.
     */
    private DashboardDTO.AtivosDTO getAtivosData(Integer idEmpresa, Integer[] anosConcessao) {
        // Map from asset type to its number of performance parameters. A row for a group is
        // expanded into one entry per member type with the group's count, and when a type appears
        // in several rows the first value wins. Only the keys are used below, to decide which
        // types get a discipline.
        var supportedTiposAtivosMap = parametroDesempenhoDAO.countParametroDesempenhoByTipoAtivo()
                .stream()
                .flatMap(dto -> {
                    if (dto.grupoAtivo() == null) {
                        return Stream.of(dto);
                    } else {
                        return dto.grupoAtivo().getTiposAtivos()
                                .stream()
                                .map(tipoAtivo1 -> new CountByTipoAtivoDTO(tipoAtivo1, dto.grupoAtivo(), dto.quantidade()));
                    }
                }).collect(Collectors.toMap(CountByTipoAtivoDTO::tipoAtivo,
                        CountByTipoAtivoDTO::quantidade,
                        (a, b) -> a));

        DashboardDTO.AtivosDTO ativos = new DashboardDTO.AtivosDTO();
        List<DashboardDTO.DisciplinaDTO> disciplinas = new ArrayList<>();

        // Usar todas as disciplinas de Ativos, exceto pavimentos (códigos iniciando com "PAV") e FAIXA_DOMINIO
        for (TipoAtivo tipoAtivo  : TipoAtivo.values()) {
            // Excluir: pavimentos (códigos iniciando com "PAV") e FAIXA_DOMINIO
            if (tipoAtivo.getSigla().startsWith("PAV") || tipoAtivo == TipoAtivo.FAIXA_DOMINIO) {
                continue;
            }

            // Types with no performance parameter are left out of the disciplines. Pavement types
            // (sigla starting with PAV) and FAIXA_DOMINIO were already skipped above.
            if (!supportedTiposAtivosMap.containsKey(tipoAtivo)) {
                continue;
            }

            DashboardDTO.DisciplinaDTO disciplina = new DashboardDTO.DisciplinaDTO();
            disciplina.setSigla(tipoAtivo.getSigla());
            disciplina.setDescricao(tipoAtivo.getDescription());

            // total de elementos (inventário)
            ElementoCountDTO totalElementosDTO = defaultMonitoracaoDAO.countElementosByTipoAtivo(idEmpresa, tipoAtivo, anosConcessao);
            long totalElementos = totalElementosDTO != null ? totalElementosDTO.getTotal() : 0;

            // coleta informação de desempenho quando disponível
            long elementosAtendidos = 0;
            long elementosComMonitoracao = 0; // total com qualquer monitoração

            // Types with a desempenho field, types without an entity class and PAVIMENTO take the
            // performance query path; other types only get a monitoração count. For PAVIMENTO,
            // both counts stay 0.
            if ((tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty()) || tipoAtivo.getEntityClazz() == null || tipoAtivo == TipoAtivo.PAVIMENTO) {
                if (tipoAtivo == TipoAtivo.PAVIMENTO) {
                    // PAVIMENTO não contabiliza monitorações aqui
                    elementosComMonitoracao = 0;

                } else {
                    try {
                        List<MonitoracaoDesempenhoDTO> desempenhoPorTipo = defaultMonitoracaoDAO.getDesempenhoByTiposAtivos(idEmpresa, List.of(tipoAtivo), anosConcessao);
                        for (MonitoracaoDesempenhoDTO d : desempenhoPorTipo) {
                            String nivel = d.nivel() != null ? d.nivel().toUpperCase() : null;
                            long quantidade = d.quantidade();
                            // Contabiliza cobertura de monitoração para qualquer ativo com desempenhoField
                            elementosComMonitoracao += quantidade;
                            // A row counts as attended when its upper-cased level is A, ATENDIDO
                            // or ATENDE, and every row adds to the monitored total. Query errors
                            // are logged at debug and leave the counts at 0.
                            if (nivel != null && (nivel.equals("A") || nivel.equals("ATENDIDO") || nivel.equals("ATENDE"))) {
                                elementosAtendidos += quantidade;
                            }
                        }
                    } catch (Exception ignore) {
                        LOG.debug("Sem dados de desempenho para {}: {}", tipoAtivo, ignore.getMessage());
                    }
                }
            } else {
                try {
                    elementosComMonitoracao = customizedMonitoracaoDAO.countMonitoracoesByTipoAtivo(idEmpresa, tipoAtivo, anosConcessao);
                } catch (Exception ignore) {
                    LOG.debug("Erro ao contar monitorações para {}: {}", tipoAtivo, ignore.getMessage());
                }
           }

            // Se o total de inventário ficou zerado, mas temos elementos com monitoração,
            // ajustar o total para evitar discrepância.
            if (totalElementos == 0 && elementosComMonitoracao > 0) {
                // If the inventory count is zero but monitorações exist, the monitored count
                // becomes the total. With an inventory of 0, 5 attended and 3 at another level,
                // the total is 8, attended 5 and not attended 3, giving 62.5% and 37.5%.
                totalElementos = elementosComMonitoracao;
            }

            // cálculos coerentes: só atendidos/não atendidos são relevantes para tipos com desempenhoField
            long elementosNaoAtendidos;
            // Types without a desempenho field get 0 not attended. For the others, the value never
            // goes negative: when attended exceeds the total, it is 0.
            if (tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty()) {
                elementosNaoAtendidos = totalElementos > elementosAtendidos ? (totalElementos - elementosAtendidos) : 0;
            } else {
                elementosNaoAtendidos = 0;
            }

            disciplina.setTotalElementos(totalElementos);
            disciplina.setElementosAtendidos(elementosAtendidos);
            disciplina.setElementosNaoAtendidos(elementosNaoAtendidos);

            // percentuais: calcular apenas quando houver elementos; caso contrário, 0/0
            if (totalElementos > 0) {
                disciplina.setPercentualAtendidos((double) elementosAtendidos / totalElementos * 100);
                disciplina.setPercentualNaoAtendidos((double) elementosNaoAtendidos / totalElementos * 100);
            } else {
                disciplina.setPercentualAtendidos(0.0);
                disciplina.setPercentualNaoAtendidos(0.0);
            }

            disciplinas.add(disciplina);
        }

        ativos.setDisciplinas(disciplinas);

        // Estado de conservação por rodovia para ativos principais
        List<DashboardDTO.EstadoConservacaoDTO> estadoConservacao = new ArrayList<>();
        // Conservation-state breakdown per road for every non-pavement type other than
        // FAIXA_DOMINIO, whether or not the type has performance parameters.
        for (TipoAtivo tipoAtivo : TipoAtivo.values()) {
            // Excluir: pavimentos (códigos iniciando com "PAV") e FAIXA_DOMINIO
            if (tipoAtivo.getSigla().startsWith("PAV") || tipoAtivo == TipoAtivo.FAIXA_DOMINIO) {
                continue;
            }

            // Rows are sorted by road description, then UF, and grouped by road into a
            // LinkedHashMap that keeps that order. Grouping relies on Rodovia equality, so road
            // objects that are not equal form separate entries.
            LinkedHashMap<Rodovia, List<ElementosPorEstadoConservacaoDTO>> elementosMapByRodovia = elementoDAO.getEstadoConservacaoByRodovia(idEmpresa, anosConcessao, tipoAtivo)
                    .stream()
                    .sorted(Comparator.comparing((ElementosPorEstadoConservacaoDTO rodovia) -> rodovia.rodovia().getDescricao())
                            .thenComparing(r -> r.rodovia().getUf()))
                    .collect(Collectors.groupingBy(ElementosPorEstadoConservacaoDTO::rodovia,
                        LinkedHashMap::new,
                        Collectors.toList()));

            for (Map.Entry<Rodovia, List<ElementosPorEstadoConservacaoDTO>> entry : elementosMapByRodovia.entrySet()) {
                Rodovia rodovia = entry.getKey();
                // Within a road, rows with no conservation state are dropped and the rest are
                // sorted by state. The total sums only the remaining quantities, so rows of 4, 6
                // and a null-state 2 give 10.
                List<ElementosPorEstadoConservacaoDTO> elementos = entry.getValue().stream()
                        .filter(e -> e.estadoConservacao() != null)
                        .sorted(Comparator.comparing(ElementosPorEstadoConservacaoDTO::estadoConservacao))
                        .toList();

                DashboardDTO.EstadoConservacaoDTO estado = new DashboardDTO.EstadoConservacaoDTO();
                estado.setTipoAtivo(tipoAtivo.getSigla());
                estado.setIdRodovia(rodovia.getId());
                estado.setRodovia(rodovia.getDescricao());
                estado.setUf(rodovia.getUf());

                long totalElementos = elementos.stream().mapToLong(ElementosPorEstadoConservacaoDTO::quantidade).sum();
                estado.setTotalElementos(totalElementos);
                estado.setElementos(elementos);

                estadoConservacao.add(estado);
            }
        }

        ativos.setEstadoConservacaoPorRodovia(estadoConservacao);

        return ativos;
    }

    /**
     * Retorna dados para seção Pavimentos, mostrando todas as siglas (PAV_*, *_STH) e integrando dados de Parâmetro de Desempenho.
     */
    private DashboardDTO.AtivosDTO getPavimentosData(Integer idEmpresa, Integer[] anosConcessao) {
        // Pavement section: one discipline per listed pavement type, with the same counting as
        // getAtivosData. Percentages are filled only for types with a desempenho field.
        DashboardDTO.AtivosDTO pavimentos = new DashboardDTO.AtivosDTO();
        List<DashboardDTO.DisciplinaDTO> disciplinas = new ArrayList<>();

        // Usar grupos PAVIMENTO_IRI_*, PAVIMENTO_IGG_*, etc. quando disponíveis
        for (TipoAtivo tipoAtivo : DASHBOARD_PAVIMENTOS_TIPOS_ATIVOS) {
            // Types without an entity class are skipped here, while getAtivosData sends them to
            // the performance query.
            if (tipoAtivo.getEntityClazz() == null) continue;

            DashboardDTO.DisciplinaDTO disciplina = new DashboardDTO.DisciplinaDTO();
            disciplina.setSigla(tipoAtivo.getSigla());
            disciplina.setDescricao(tipoAtivo.getDescription());

            // total de elementos (inventário)
            ElementoCountDTO totalElementosDTO = defaultMonitoracaoDAO.countElementosByTipoAtivo(idEmpresa, tipoAtivo, anosConcessao);
            long totalElementos = totalElementosDTO != null ? totalElementosDTO.getTotal() : 0;

            // dados de desempenho
            long elementosAtendidos = 0;
            long elementosComMonitoracao = 0; // total com qualquer monitoração

            if (tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty()) {
                try {
                    List<MonitoracaoDesempenhoDTO> desempenhoPorTipo = defaultMonitoracaoDAO.getDesempenhoByTiposAtivos(idEmpresa, List.of(tipoAtivo), anosConcessao);
                    for (MonitoracaoDesempenhoDTO d : desempenhoPorTipo) {
                        String nivel = d.nivel() != null ? d.nivel().toUpperCase() : null;
                        long quantidade = d.quantidade();
                        // Contabiliza cobertura de monitoração para qualquer ativo com desempenhoField
                        elementosComMonitoracao += quantidade;
                        if (nivel != null && (nivel.equals("A") || nivel.equals("ATENDIDO") || nivel.equals("ATENDE"))) {
                            elementosAtendidos += quantidade;
                        }
                    }
                } catch (Exception ignore) {
                    LOG.debug("Sem dados de desempenho para {}: {}", tipoAtivo, ignore.getMessage());
                }
            } else {
                try {
                    elementosComMonitoracao = customizedMonitoracaoDAO.countMonitoracoesByTipoAtivo(idEmpresa, tipoAtivo, anosConcessao);
                } catch (Exception ignore) {
                    LOG.debug("Erro ao contar monitorações para {}: {}", tipoAtivo, ignore.getMessage());
                }
            }

            if (totalElementos == 0 && elementosComMonitoracao > 0) {
                totalElementos = elementosComMonitoracao;
            }

            long elementosNaoAtendidos;
            if (tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty()) {
                elementosNaoAtendidos = totalElementos > elementosAtendidos ? (totalElementos - elementosAtendidos) : 0;
            } else {
                elementosNaoAtendidos = 0;
            }

            disciplina.setTotalElementos(totalElementos);
            disciplina.setElementosAtendidos(elementosAtendidos);
            disciplina.setElementosNaoAtendidos(elementosNaoAtendidos);

            // A type without a desempenho field gets 0% for both percentages here, even when its
            // total is positive.
            if (totalElementos > 0 && (tipoAtivo.getDesempenhoField() != null && !tipoAtivo.getDesempenhoField().isEmpty())) {
                disciplina.setPercentualAtendidos((double) elementosAtendidos / totalElementos * 100);
                disciplina.setPercentualNaoAtendidos((double) elementosNaoAtendidos / totalElementos * 100);
            } else {
                disciplina.setPercentualAtendidos(0.0);
                disciplina.setPercentualNaoAtendidos(0.0);
            }

            disciplinas.add(disciplina);

        }

        pavimentos.setDisciplinas(disciplinas);

        // Pavement performance-parameter data is computed by the helper and stored alongside the
        // disciplines.
        pavimentos.setParametrosDesempenho(pavimentoParametroDesempenhoDashboardService.getPavimentosDashboardData(idEmpresa, anosConcessao));

        // Estado de conservação por rodovia na tabela de pavimentos
        List<DashboardDTO.EstadoConservacaoDTO> estadoConservacao = new ArrayList<>();
        // Conservation rows are queried once, for PAVIMENTO only, then sorted and grouped by road
        // as in getAtivosData.
        LinkedHashMap<Rodovia, List<ElementosPorEstadoConservacaoDTO>> elementosMapByRodovia
                = elementoDAO.getEstadoConservacaoByRodovia(idEmpresa, anosConcessao, TipoAtivo.PAVIMENTO)
                .stream()
                .sorted(Comparator.comparing((ElementosPorEstadoConservacaoDTO rodovia) -> rodovia.rodovia().getDescricao())
                        .thenComparing(r -> r.rodovia().getUf()))
                .collect(Collectors.groupingBy(ElementosPorEstadoConservacaoDTO::rodovia,
                        LinkedHashMap::new,
                        Collectors.toList()));

        // The PAVIMENTO road entries are repeated for each of the 18 listed types, each tagged
        // with that type's sigla, so 3 roads give 54 entries.
        for (TipoAtivo tipoAtivo : DASHBOARD_PAVIMENTOS_TIPOS_ATIVOS) {
            for (Map.Entry<Rodovia, List<ElementosPorEstadoConservacaoDTO>> entry : elementosMapByRodovia.entrySet()) {
                Rodovia rodovia = entry.getKey();
                List<ElementosPorEstadoConservacaoDTO> elementos = entry.getValue().stream()
                        .filter(e -> e.estadoConservacao() != null)
                        .sorted(Comparator.comparing(ElementosPorEstadoConservacaoDTO::estadoConservacao))
                        .toList();

                DashboardDTO.EstadoConservacaoDTO estado = new DashboardDTO.EstadoConservacaoDTO();
                estado.setTipoAtivo(tipoAtivo.getSigla());
                estado.setIdRodovia(rodovia.getId());
                estado.setRodovia(rodovia.getDescricao());
                estado.setUf(rodovia.getUf());

                long totalElementos = elementos.stream().mapToLong(ElementosPorEstadoConservacaoDTO::quantidade).sum();
                estado.setTotalElementos(totalElementos);
                estado.setElementos(elementos);

                estadoConservacao.add(estado);
            }
        }
        pavimentos.setEstadoConservacaoPorRodovia(estadoConservacao);

        return pavimentos;
    }

    /**
     * Works section: company-wide counts for statuses 'A', 'E' and 'P', their percentages, and one
     * row per road of the company in the order the DAO returns them.
     */
    private DashboardDTO.ObrasDTO getObrasData(Integer idEmpresa, Integer[] anosConcessao) {
        DashboardDTO.ObrasDTO obras = new DashboardDTO.ObrasDTO();

        // Conta obras por status: A (Em Andamento), E (Encerrada), P (Pendente)
        long totalAndamento = obraDAO.countByEmpresaAndStatus(idEmpresa, 'A');
        long totalEncerrada = obraDAO.countByEmpresaAndStatus(idEmpresa, 'E');
        long totalPendente = obraDAO.countByEmpresaAndStatus(idEmpresa, 'P');

        obras.setTotalAndamento(totalAndamento);
        obras.setTotalEncerrada(totalEncerrada);
        obras.setTotalPendente(totalPendente);

        // Percentages use only in-progress plus finished as their base, leaving pending out. 3 in
        // progress, 1 finished and 5 pending give 75% and 25%; with a zero base, both are 0.0.
        long basePercentual = totalAndamento + totalEncerrada;
        if (basePercentual > 0) {
            obras.setPercentualAndamento((double) totalAndamento / basePercentual * 100);
            obras.setPercentualEncerrada((double) totalEncerrada / basePercentual * 100);
        } else {
            obras.setPercentualAndamento(0.0);
            obras.setPercentualEncerrada(0.0);
        }

        // Lista por rodovia
        List<Rodovia> rodovias = rodoviaDAO.findAllByEmpresa(idEmpresa);
        List<DashboardDTO.ObrasRodoviaDTO> lista = new ArrayList<>();

        for (Rodovia rodovia : rodovias) {
            DashboardDTO.ObrasRodoviaDTO dto = new DashboardDTO.ObrasRodoviaDTO();
            dto.setRodovia(rodovia.getDescricao());
            dto.setUf(rodovia.getUf());

            long andamento = 0;
            long encerrada = 0;
            long pendente = 0;

            dto.setAndamento(andamento);
            dto.setEncerrada(encerrada);
            dto.setPendente(pendente);

            long base = andamento + encerrada;
            if (base > 0) {
                dto.setPercentualAndamento((double) andamento / base * 100);
                dto.setPercentualEncerrada((double) encerrada / base * 100);
            } else {
                dto.setPercentualAndamento(0.0);
                dto.setPercentualEncerrada(0.0);
            }

            lista.add(dto);
        }

        obras.setRodovias(lista);
        return obras;
    }

    /**
     * Only MONITORACAO reports must be unique per company, concession year and asset type; other
     * report types skip the check. idIgnorar excludes the report being updated and is null on
     * create.
     */
    private void validateMonitoracaoRelatorioMonUniqueness(Integer idEmpresa, SaveMonitoracaoRelatorioDTO dto, Integer idIgnorar) {
        if (dto.tipo() != TipoMonitoracaoRelatorio.MONITORACAO) {
            return;
        }
        long total = monitoracaoRelatorioDAO.countByEmpresaAnoTipoAtivoAndTipo(
                idEmpresa,
                dto.anoConcessao(),
                dto.tipoAtivo(),
                TipoMonitoracaoRelatorio.MONITORACAO,
                idIgnorar
        );
        if (total > 0) {
            throw new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_RELATORIO_MON_ALREADY_EXISTS);
        }
    }

    /**
     * Uploads the report file to GED under Monitorações\<type sigla>\Relatórios, using the
     * original file name or, if none was sent, the multipart field name. A missing attachment or
     * attachment id becomes INTERNAL_SERVER_ERROR, so the create and update paths stop before
     * saving a report that points to no file.
     */
    private Anexo createMonitoracaoRelatorioAnexo(Empresa empresa, SaveMonitoracaoRelatorioDTO dto,
                                                  MultipartFile file, Integer idUsuario) {
        String nomeArquivo = file.getOriginalFilename() != null ? file.getOriginalFilename() : file.getName();
        String hierarquia = String.format("Monitorações\\%s\\Relatórios", dto.tipoAtivo().getSigla());

        Anexo anexo = gedService.createAnexo(
                empresa.getId(),
                TipoModulo.SIGACO.getSigla(),
                dto.tipoAtivo().getSigla(),
                nomeArquivo,
                hierarquia,
                null,
                file,
                idUsuario,
                LocalDateTime.now()
        );

        if (anexo == null || anexo.getId() == null || anexo.getId().getIdAnexo() == null) {
            throw new ErrorCodeException(ErrorCode.INTERNAL_SERVER_ERROR, "%error%",
                    "Não foi possível criar o anexo do relatório de monitoração.");
        }
        return anexo;
    }

    /**
     * Paged monitoração history of one element, mapped to history DTOs by
     * MonitoracaoResponseMapper. The asset type is passed to the DAO as the raw string.
     */
    @Override
    public Page<HistoricoMonitoracaoDTO> findHistoricoMonitoracao(String siglaEmpresa, String tipoAtivo, Integer idElemento, Pageable pageable) {
        Empresa empresa = coreService.getEmpresaBySigla(siglaEmpresa);
        if (empresa == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);
        }

        Page<Monitoracao> historico = defaultMonitoracaoDAO.findHistoricoMonitoracao(tipoAtivo, idElemento, empresa.getId(), pageable);
        return historico.map(monitoracaoResponseMapper::paraHistoricoDTO);
    }
}
