package br.gov.torletix.sgctt.services.empresa;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade;
import br.gov.torletix.sgctt.demandas.Trecho;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.services.dao.demandas.TrechoDAO;
import br.gov.torletix.sgctt.services.dao.geral.CidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAnoConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.geral.TrechoCidadeDAO;
import br.gov.torletix.sgctt.sir.dto.entities.ConcessaoRodovia;
import br.gov.torletix.sgctt.sir.dto.entities.ConcessaoRodoviaMunicipio;
import br.gov.torletix.sgctt.sir.dto.entities.Concessionaria;
import br.gov.torletix.sgctt.sir.dto.entities.MunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.request.FiltroConcessionaria;
import br.gov.torletix.sgctt.sir.dto.request.FiltroMunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.request.ListarConcessaoRodoviaPorConcessionariaRequest;
import br.gov.torletix.sgctt.sir.service.SirConcessionariaService;
import br.gov.torletix.sgctt.utils.CollectionUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <b>SirDataSynchronizer</b>: Sincronização de dados do SIR com banco de dados local.
 *
 */
@RequiredArgsConstructor
@Service
@Slf4j
public class SirDataSynchronizer {

  /**
   * This pads the road code to at least three digits: 40 becomes "040" and 116 stays "116".
   */
  public static final DecimalFormat THREE_ZERO_FORMATTER = new DecimalFormat("000");

  /**
   * Always built from lower-cased values, so city lookups ignore case.
   */
  private record CidadeKey(String nome, String uf) {
  }

  /**
   * Per-empresa counts, summed in syncConcessionariasRodovias.
   */
  private record SyncEmpresaRodoviasResult(int createdRodovias, int updatedRodovias) {
  }

  /**
   * These caches live on the single service instance, and the proxy delegates to that same
   * instance. What the load methods fill here is what the sync methods read. Each sync run refills
   * them.
   */
  private final Map<Integer, Cidade> cidadesMapByMunicioCodigo = new HashMap<>();
  private final Map<CidadeKey, Cidade> cidadesMap = new HashMap<>();

  private final List<MunicipioConcessao> municipios = new ArrayList<>();
  private final Map<String, Empresa> empresasMapByCnpj = new HashMap<>();
  private final List<Concessionaria> concessionarias = new ArrayList<>();

  @PersistenceContext
  private EntityManager entityManager;

  @Autowired
  private ApplicationContext applicationContext;

  private final SirConcessionariaService sirConcessionariaService;
  private final EmpresaService empresaService;
  private final EmpresaDAO empresaDAO;
  private final CidadeDAO cidadeDAO;
  private final RodoviaDAO rodoviaDAO;
  private final EmpresaAnoConcessaoDAO empresaAnoConcessaoDAO;
  private final TrechoDAO trechoDAO;
  private final TrechoCidadeDAO trechoCidadeDAO;

  /**
   * Sincroniza dados do SIR com banco de dados local.
   * <p>
   * Esta operação:
   * <ul>
   * <li>Sincroniza municipios do SIR</li>
   * <li>Sincroniza concessionárias do SIR com empresas</li>
   * <li>Sincroniza rodovias e trechos das concessionárias</li>
   * </ul>
   *
   * @param idUsuario ID do usuário realizando a operação
   */
  public void sync(int idUsuario) {
    // Fetching this bean from the context returns the Spring proxy. Calling the @Transactional
    // methods through it opens a transaction for each of the three steps. Calling them on this
    // would bypass the proxy, and they would run without one.
    SirDataSynchronizer proxy = applicationContext.getBean(SirDataSynchronizer.class);

    this.loadCidadesMapFromDatabase();
    // If this step rethrows, sync stops here. The later steps never run and the caches below are
    // not cleared.
    proxy.syncMunicipios(idUsuario);

    this.loadEmpresasMapFromDatabase();
    proxy.syncConcessionarias(idUsuario);

    // This reads empresasMapByCnpj after syncConcessionarias has added newly created empresas, so
    // those get rodovias in the same run.
    proxy.syncConcessionariasRodovias(idUsuario);

    // limpando o cache
    this.cidadesMapByMunicioCodigo.clear();
    this.empresasMapByCnpj.clear();
  }

  /**
   * Carrega os municipios do SIR e as cidades correspondentes do banco para memória.
   */
  private void loadCidadesMapFromDatabase() {
    cidadesMapByMunicioCodigo.clear();
    cidadesMap.clear();
    municipios.clear();

    try {
      log.info("Inicializando carregamento de cidades/municipios...");

      // Municipios are deduplicated by lower-cased name and UF, the same key used by cidadesMap,
      // so entries differing only in case count as one.
      var sirMunicipios = CollectionUtils.distinctByKey(
          sirConcessionariaService.listarMunicipioConcessao(
              new FiltroMunicipioConcessao()).stream()
              // filtro que não possui Nome
              .filter(mun -> mun.getNome() != null)
              .toList(),
          mun -> new CidadeKey(mun.getNome().toLowerCase(), mun.getSiglaUF().toLowerCase()));

      if (sirMunicipios.isEmpty()) {
        log.warn("Nenhum município encontrado no SIR.");
        return;
      }

      municipios.addAll(sirMunicipios);

      // Names are trimmed and upper-cased into a distinct list for a single database lookup.
      List<String> cidades = sirMunicipios.stream()
          // filtro que não possui Nome
          .filter(municipio -> municipio.getNome() != null)
          .map(municipio -> municipio.getNome().trim().toUpperCase())
          .distinct()
          .toList();
      List<Cidade> existingCidades = cidadeDAO.findAllByNomes(cidades);
      // When two cities share a lower-cased name and UF, the first one found is kept.
      Map<CidadeKey, Cidade> existingCidadesMap = existingCidades.stream()
          .collect(Collectors.toMap(
              cidade -> new CidadeKey(cidade.getDescricao().toLowerCase(), cidade.getUf().toLowerCase()),
              Function.identity(),
              (existing, replacement) -> existing));
      cidadesMap.putAll(existingCidadesMap);

      // cache de cidades pelo código do município
      for (MunicipioConcessao municipio : sirMunicipios) {
        var cidadeKey = new CidadeKey(municipio.getNome().toLowerCase(), municipio.getSiglaUF().toLowerCase());

        // Only municipios whose city already exists are cached here; syncMunicipios adds the
        // cities it inserts.
        if (existingCidadesMap.containsKey(cidadeKey)) {
          Cidade existingCidade = existingCidadesMap.get(cidadeKey);
          cidadesMapByMunicioCodigo.put(municipio.getCodigo(), existingCidade);
        }
      }

      log.debug("Carregado {} cidades/municipios.", cidadesMapByMunicioCodigo.size());
    } catch (Throwable t) {
      log.error("Erro ao carregar cidades: {}", t.getMessage(), t);
    }
  }

  /**
   * Carrega todas as empresas/concessionarias do SIR para memória.
   */
  private void loadEmpresasMapFromDatabase() {
    try {
      log.info("Inicializando carregamento de empresas...");

      this.empresasMapByCnpj.clear();
      this.concessionarias.clear();

      // Page 1 with Integer.MAX_VALUE per page asks for every concessionária in one request.
      Collection<Concessionaria> sirConcessionarias = sirConcessionariaService.listarConcessionariaPorFiltro(
          FiltroConcessionaria.builder().pagina(1).quantidadePorPagina(Integer.MAX_VALUE).build());

      // Remover duplicados, antes de fazer o processamento de comparação dos itens e da inserção
      // no SGCTT
      sirConcessionarias = CollectionUtils.distinctByKey(sirConcessionarias, Concessionaria::getCnpj);

      // Removendo as concessionarias de código duplicados
      sirConcessionarias = CollectionUtils.distinctByKey(sirConcessionarias, Concessionaria::getCodigo);

      this.concessionarias.addAll(sirConcessionarias);

      List<Empresa> existingEmpresas = this.empresaDAO.findAllByCnpj(
          sirConcessionarias.stream().map(Concessionaria::getCnpj).collect(Collectors.toList()));
      // Duplicate CNPJs in the database make toMap throw. The catch then falls back to loading
      // every empresa, even though concessionarias is already filled.
      Map<String, Empresa> existingEmpresasMap = existingEmpresas.stream()
          .collect(Collectors.toMap(Empresa::getCnpj, Function.identity()));

      empresasMapByCnpj.putAll(existingEmpresasMap);

      log.debug("Carregado {} empresas.", empresasMapByCnpj.size());
    } catch (Throwable t) {
      log.error("Erro ao carregar empresas: {}", t.getMessage(), t);
      // em caso de erro, carrega todas as empresas do banco
      empresasMapByCnpj.putAll(this.empresaDAO.findAll()
          .stream()
          // ignorar empresas sem CNPJ
          .filter(emp -> emp.getCnpj() != null)
          .collect(Collectors.toMap(
              Empresa::getCnpj,
              Function.identity(),
              (existing, replacement) -> existing))
      );
    }
  }

  /**
   * Sincroniza cidades/municipios do SIR com banco local.
   *
   * @param idUsuario ID do usuário realizando a operação
   */
  @Transactional
  public void syncMunicipios(int idUsuario) {
    try {
      log.info("Iniciando sincronização de municipios...");

      if (municipios.isEmpty()) {
        log.warn("Nenhum município encontrado para sincronização.");
        return;
      }

      // Iterar e inserir/atualizar
      for (MunicipioConcessao municipio : municipios) {
        CidadeKey cidadeKey = new CidadeKey(municipio.getNome().toLowerCase(), municipio.getSiglaUF().toLowerCase());

        if (cidadesMap.containsKey(cidadeKey)) {
          // Atualizar
          Cidade existingCidade = cidadesMap.get(cidadeKey);
          // The cached entity was read before this transaction and is detached. merge returns a
          // managed copy, and the changes must go on that copy.
          existingCidade = entityManager.merge(existingCidade);
          existingCidade.setCodigoIbge(municipio.getCodigoIBGE());
          existingCidade.setUf(municipio.getSiglaUF());

          this.cidadeDAO.save(existingCidade, idUsuario);
          // Flushing per row makes a constraint error surface at the municipio that caused it. The
          // rethrow below rolls back the whole step.
          entityManager.flush();
        } else {
          // Inserir
          Cidade cidade = new Cidade();
          cidade.setDescricao(municipio.getNome());
          cidade.setUf(municipio.getSiglaUF());
          cidade.setCodigoIbge(municipio.getCodigoIBGE());

          this.cidadeDAO.save(cidade, idUsuario);
          entityManager.flush(); // Flush after insert
          cidadesMap.put(cidadeKey, cidade);
          cidadesMapByMunicioCodigo.put(municipio.getCodigo(), cidade);
        }
      }

      log.info("Sincronização de municipios concluída com sucesso - {} municipios sincronizados",
          municipios.size());
    } catch (Throwable t) {
      log.error("Erro ao sincronizar municipios: {}", t.getMessage(), t);
      throw t;
    }
  }

  /**
   * Sincroniza concessionárias do SIR com banco local.
   *
   * @param idUsuario ID do usuário realizando a operação
   */
  @Transactional
  public void syncConcessionarias(int idUsuario) {
    try {
      log.info("Iniciando sincronização de concessionárias...");

      if (this.concessionarias.isEmpty()) {
        log.warn("Nenhuma concessionária encontrada para sincronização.");
        return;
      }

      // The map is keyed by empresa id and covers only empresas already in the database.
      final Map<Integer, List<EmpresaAnoConcessao>> anosConcessao = this.empresaAnoConcessaoDAO
          .findByEmpresas(empresasMapByCnpj.values()
              .stream().map(Empresa::getId).collect(Collectors.toSet()))
          .stream()
          .collect(Collectors.groupingBy(ano -> ano.getId().getIdEmpresa()));

      // Atualiza ou cria cada empresa e guarda o resultado no cache
      for (var concessionaria : concessionarias) {
        log.debug("Sincronizando concessão: {}", concessionaria);

        if (empresasMapByCnpj.containsKey(concessionaria.getCnpj())) {
          log.debug("Empresa existente pelo CNPJ, atualizando {}...", concessionaria.getCnpj());
          var existingEmpresa = this.empresasMapByCnpj.get(concessionaria.getCnpj());
          this.updateEmpresaWithConcessionaria(existingEmpresa, concessionaria, idUsuario,
              anosConcessao.get(existingEmpresa.getId()));
          // The same instance is stored again, so the map keeps the object that was just saved.
          empresasMapByCnpj.put(concessionaria.getCnpj(), existingEmpresa);

        } else {
          log.debug("Empresa não encontrada para este CNPJ, criando ({})...", concessionaria.getCnpj());
          var empresa = new Empresa();
          empresa.setTipoEmpresa(TipoEmpresa.CONCESSIONARIA.getCode());
          this.updateEmpresaWithConcessionaria(empresa, concessionaria, idUsuario, null);
          empresasMapByCnpj.put(concessionaria.getCnpj(), empresa);

        }
      }

      log.info("Sincronização de empresas concluído com sucesso - {} empresas processadas",
          concessionarias.size());

    } catch (Throwable t) {
      log.error("Erro ao sincronizar empresas: {}", t.getMessage(), t);
      throw t;
    }
  }

  private void updateEmpresaWithConcessionaria(Empresa empresa, Concessionaria concessionaria, int idUsuario,
      List<EmpresaAnoConcessao> anosConcessao) {
    // Mapear campos
    empresa.setCnpj(concessionaria.getCnpj());
    // A null date from SIR throws here. The rethrow in syncConcessionarias then rolls back the
    // whole concessionária step.
    empresa.setDatInicioConcessao(concessionaria.getDataInicioConcessao().toLocalDate());
    empresa.setDatInicioCobranca(concessionaria.getDataInicioCobranca().toLocalDate());
    empresa.setDataInicioOperacao(concessionaria.getDataInicioOperacao().toLocalDate());
    empresa.setEtapaConcessao(concessionaria.getEtapaConcessao());

    // caso a sigla não exista, é utilizado o código da concessionária
    if (empresa.getSigla() == null || empresa.getSigla().isEmpty()) {
      empresa.setSigla(concessionaria.getCodigo().toString());
    }

    if (empresa.getId() == null) {
      // new
      empresa.setDatHorCadastro(LocalDateTime.now());
      empresa.setIdUsuarioIns(idUsuario);
    } else {
      // updated
      empresa.setDatHorAlteracao(LocalDateTime.now());
      empresa.setIdUsuarioUpd(idUsuario);
    }

    var fantasia = concessionaria.getNomeFantasia();
    if (fantasia != null && !fantasia.isEmpty()) {
      // Each text field is cut to at most the given length; a 70-character name keeps its first
      // 50. Null or empty values leave the current field unchanged.
      empresa.setNomeFantasia(fantasia.substring(0, Math.min(fantasia.length(), 50)));
    }

    var razaoSocial = concessionaria.getRazaoSocial();
    if (razaoSocial != null && !razaoSocial.isEmpty()) {
      empresa.setRazaoSocial(razaoSocial.substring(0, Math.min(razaoSocial.length(), 50)));
    }

    var bairro = concessionaria.getBairro();
    if (bairro != null && !bairro.isEmpty()) {
      empresa.setBairro(bairro.substring(0, Math.min(bairro.length(), 20)));
    }

    var website = concessionaria.getSite();
    if (website != null && !website.isEmpty()) {
      empresa.setWebSite(website.substring(0, Math.min(website.length(), 100)));
    }

    var email = concessionaria.getAtendimentoClienteEmail();
    if (email != null && !email.isEmpty()) {
      empresa.setEmail(email.substring(0, Math.min(email.length(), 80)));
    }

    var endereco = concessionaria.getLogradouro();
    if (endereco != null && !endereco.isEmpty()) {
      // The logradouro is split in two. Characters 0–59 go to endereco and 60–109 go to
      // complemento. For example, 130 characters leaves the last 20 dropped. At 60 characters or
      // fewer, complemento keeps its previous value.
      empresa.setEndereco(endereco.substring(0, Math.min(endereco.length(), 60)));

      // o restante do logradouro vai para o complemento
      if (endereco.length() > 60) {
        var maxAddr = Math.min(endereco.length(), 110);
        empresa.setComplementoEndereco(endereco.substring(60, maxAddr));
      }
    }

    var diretorSuperintendente = concessionaria.getDiretorSuperintendente();
    if (diretorSuperintendente != null && !diretorSuperintendente.isEmpty()) {
      empresa.setDiretorSuperintendente(
          diretorSuperintendente.substring(0, Math.min(diretorSuperintendente.length(), 50)));
    }

    // This reads the same source as email above, but is cut to 50 characters instead of 80.
    var atendimentoClienteEmail = concessionaria.getAtendimentoClienteEmail();
    if (atendimentoClienteEmail != null && !atendimentoClienteEmail.isEmpty()) {
      empresa.setAtendimentoClienteEmail(
          atendimentoClienteEmail.substring(0, Math.min(atendimentoClienteEmail.length(), 50)));
    }

    var atendimentoClienteSac = concessionaria.getAtendimentoClienteSac();
    if (atendimentoClienteSac != null && !atendimentoClienteSac.isEmpty()) {
      empresa.setAtendimentoClienteSac(
          atendimentoClienteSac.substring(0, Math.min(atendimentoClienteSac.length(), 50)));
    }

    var situacao = concessionaria.getSituacao();
    // A null situacao leaves ativo as it was.
    if (situacao != null) {
      empresa.setAtivo(situacao);
    }

    // usando o Map() para reduzir a quantidade de requisições
    // no banco de dados
    if (concessionaria.getCodigoMunicipio() != null) {
      // busca no cache de cidades pelo código do município
      var cidade = this.cidadesMapByMunicioCodigo.get(concessionaria.getCodigoMunicipio());
      // A missing city only logs a warning. The empresa is still saved, keeping any cidade it
      // already had.
      if (cidade == null) {
        log.warn(
            "Cidade com código {} não encontrada para a concessionária {} - continuando sem definir cidade",
            concessionaria.getCodigoMunicipio(), concessionaria.getCnpj());
      } else {
        empresa.setIdCidade(cidade.getId());
        empresa.setCidade(cidade);
      }
    }

    // Gestão de Anos e Concessão

    this.empresaDAO.save(empresa);
    // só podemos fazer o gerenciamento dos anos de concessão
    // após a criação da empresa devido a violação de constraints
    if (empresa.getDatInicioConcessao() != null) {
      // datTerminoConcessao: quando não definida, 30 anos após o início
      var datTerminoConcessao = empresa.getDatTerminoConcessao() != null ? empresa.getDatTerminoConcessao()
          : empresa.getDatInicioConcessao().plusYears(30L);

      empresa.setDatTerminoConcessao(datTerminoConcessao);

      // Default years are created only when the empresa had none. Existing year rows are never
      // adjusted when the concession dates change. New empresas always arrive here with null.
      if (anosConcessao == null || anosConcessao.isEmpty()) {
        try {
          log.info("Nenhum ano de concessão encontrado para a empresa {} - criando anos de concessão padrão",
              empresa.getCnpj());
          this.empresaService.handleAnosConcessao(
              empresa,
              empresa.getDatInicioConcessao(),
              datTerminoConcessao,
              idUsuario);
        } catch (Exception e) {
          log.error("Erro ao criar anos de concessão padrão para a empresa {}: {}",
              empresa.getCnpj(), e.getMessage(), e);
        }

        log.info("Anos de concessão padrão criados para a empresa {}", empresa.getCnpj());
      }
    }

    log.debug("Salvando empresa => (sigla={},razaoSocial={})", empresa.getSigla(),
        empresa.getRazaoSocial());
    // This second save is needed to persist datTerminoConcessao, which is set after the first
    // save.
    this.empresaDAO.save(empresa);
  }

  /**
   * Sincroniza rodovias das empresas com base nas concessões rodoviárias da API do SIR.
   * <p>
   * Para cada empresa cadastrada, consulta a API do SIR para obter as concessões rodoviárias
   * associadas ao CNPJ da empresa e sincroniza as informações das rodovias. Caso não existam
   * rodovias correspondentes no banco, elas serão criadas; se existirem, serão atualizadas.
   * </p>
   *
   * @param idUsuario ID do usuário que está realizando a operação
   */
  @Transactional
  public void syncConcessionariasRodovias(int idUsuario) {
    try {
      log.info("Iniciando sincronização de rodovias...");

      if (empresasMapByCnpj.isEmpty()) {
        log.warn("Nenhuma empresa encontrada para sincronização de rodovias.");
        return;
      }

      int createdRodovias = 0;
      int updatedRodovias = 0;

      // This covers existing empresas plus those created this run, or every database empresa after
      // the load fallback. Each empresa is synced through the proxy, in its own transaction.
      SirDataSynchronizer proxy = applicationContext.getBean(SirDataSynchronizer.class);
      for (Empresa empresa : empresasMapByCnpj.values()) {
        var result = proxy.syncEmpresaRodovias(empresa, idUsuario);
        createdRodovias += result.createdRodovias;
        updatedRodovias += result.updatedRodovias;
      }

      log.info("Sincronização de rodovias concluída - {} rodovias sincronizadas. ({} criadas, {} atualizadas)",
          createdRodovias + updatedRodovias, createdRodovias, updatedRodovias);

    } catch (Throwable t) {
      log.error("Erro ao sincronizar rodovias: {}", t.getMessage(), t);
      throw t;
    }
  }

  /**
   * Sincroniza as rodovias associadas a uma empresa específica com base nas concessões rodoviárias obtidas do SIR.
   * <p>
   * O método consulta as concessões rodoviárias a partir do CNPJ da empresa, cria ou atualiza as rodovias
   * a partir dessas informações e sincroniza os respectivos trechos dessas rodovias.
   * </p>
   *
   * @param empresa empresa cujas rodovias serão sincronizadas
   * @param idUsuario ID do usuário que está realizando a operação
   *
   * @return um objeto {@link SyncEmpresaRodoviasResult} contendo os totais de rodovias criadas e atualizadas
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  SyncEmpresaRodoviasResult syncEmpresaRodovias(Empresa empresa, int idUsuario) {
    // A failure for one empresa is logged, counts as zero, rolls back only this empresa's
    // transaction, and does not stop the loop over the other empresas.
    try {
      if (empresa.getCnpj() == null || empresa.getCnpj().isEmpty()) {
        log.debug("Empresa com CNPJ nulo: {}", empresa);
        return new SyncEmpresaRodoviasResult(0, 0);
      }

      List<ConcessaoRodovia> sirConcessaoRodovias = this.sirConcessionariaService
          .listarConcessaoRodoviaPorConcessionaria(
              new ListarConcessaoRodoviaPorConcessionariaRequest(empresa.getCnpj()));

      if (sirConcessaoRodovias.isEmpty()) {
        log.warn("Nenhuma concessão de rodovia encontrada para a empresa {} (CNPJ: {})",
            empresa.getRazaoSocial(), empresa.getCnpj());
        return new SyncEmpresaRodoviasResult(0, 0);
      }

      // A ideia aqui é ver quantas rodovias únicas existem e calcular os kms
      // Criar ou atualizar trechos na rodovia
      Map<Integer, List<ConcessaoRodovia>> rodoviasByCode = sirConcessaoRodovias.stream()
          .collect(Collectors.groupingBy(ConcessaoRodovia::getCodigoRodovia));

      // O Key da rodovia é a composta do nome da rodovia e a UF
      Map<String, Rodovia> existingRodoviasMap = this.rodoviaDAO
          .findAll(null, empresa.getId(), null, null, Pageable.unpaged()).stream()
          .collect(Collectors.toMap(
              rodovia -> rodovia.getNome() + "|" + rodovia.getUf(),
              Function.identity(),
              (existing, replacement) -> existing));

      int createdRodovias = 0;
      int updatedRodovias = 0;

      // Processar cada rodovia única
      for (Map.Entry<Integer, List<ConcessaoRodovia>> entry : rodoviasByCode.entrySet()) {
        Integer codigoRodovia = entry.getKey();
        List<ConcessaoRodovia> concessoesRodovia = entry.getValue();

        // Calcular KM início e fim baseado em todos os trechos da rodovia
        BigDecimal kmMinimo = concessoesRodovia.stream()
            .map(ConcessaoRodovia::getKmInicial)
            .min(BigDecimal::compareTo)
            .orElse(BigDecimal.ZERO);

        BigDecimal kmMaximo = concessoesRodovia.stream()
            .map(ConcessaoRodovia::getKmFinal)
            .max(BigDecimal::compareTo)
            .orElse(BigDecimal.ZERO);

        // Pegar a UF do primeiro trecho (todos devem ser da mesma UF)
        String uf = concessoesRodovia.getFirst().getSiglaUf();

        // Criar nome da rodovia usando precisamente este formato
        String nomeRodovia = "BR-" + THREE_ZERO_FORMATTER.format(codigoRodovia);

        // Verificar se já existe rodovia com este nome e UF nesta empresa
        Rodovia rodovia;
        String rodoviaKey = nomeRodovia + "|" + uf;
        if (existingRodoviasMap.containsKey(rodoviaKey)) {
          // Atualizar rodovia existente
          rodovia = existingRodoviasMap.get(rodoviaKey);
          rodovia = this.entityManager.merge(rodovia);

          rodovia.setKmInicial(kmMinimo);
          rodovia.setKmFinal(kmMaximo);
          rodovia.setDatHorAlteracao(LocalDateTime.now());
          rodovia.setIdUsuarioUpd(idUsuario);

          log.debug("Atualizando rodovia: {}", rodovia);
          updatedRodovias++;
        } else {
          // Criar nova rodovia
          rodovia = new Rodovia();
          rodovia.setIdEmpresa(empresa.getId());
          rodovia.setDescricao(nomeRodovia);
          rodovia.setNome(nomeRodovia);
          rodovia.setKmInicial(kmMinimo);
          rodovia.setKmFinal(kmMaximo);
          rodovia.setUf(uf);
          rodovia.setDatHorCadastro(LocalDateTime.now());
          rodovia.setIdUsuarioIns(idUsuario);

          log.debug("Criando nova rodovia: {}", rodovia);
          createdRodovias++;
        }

        // Salvar rodovia
        this.rodoviaDAO.save(rodovia);
        entityManager.flush(); // Flush after rodovia save to ensure ID is available

        // Sincronizar trechos da rodovia
        this.syncTrechos(rodovia, concessoesRodovia, idUsuario);
      }

      return new SyncEmpresaRodoviasResult(createdRodovias, updatedRodovias);

    } catch (Throwable t) {
      log.error("Erro ao sincronizar rodovias para empresa {}: {}",
          empresa.getCnpj(), t.getMessage(), t);
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return new SyncEmpresaRodoviasResult(0, 0);
    }
  }

  /**
   * Sincroniza os trechos associados a uma rodovia específica com base nos dados de concessão rodoviária.
   * <p>
   * Cada trecho é criado ou atualizado conforme os dados da concessão. Logs detalhados são registrados
   * durante o processo e em caso de erro o método não interrompe a execução.
   * </p>
   *
   * @param rodovia a rodovia cujos trechos serão sincronizados
   * @param concessoesRodovia lista de concessões relacionadas à rodovia
   * @param idUsuario ID do usuário que está realizando a operação
   */
  private void syncTrechos(Rodovia rodovia, List<ConcessaoRodovia> concessoesRodovia, int idUsuario) {
    // An error in one segment skips the rest of this rodovia's segments. The rodovia itself was
    // already saved.
    try {
      log.debug("Sincronizando trechos para rodovia: {} - {} concessões encontradas",
          rodovia.getNome(), concessoesRodovia.size());

      for (ConcessaoRodovia concessao : concessoesRodovia) {
        Trecho trecho = this.findOrCreateTrecho(rodovia, concessao, idUsuario);

        this.entityManager.flush(); // necessário para que o trecho esteja
                                    // persistido no banco antes da
                                    // sincronização das cidades

        this.syncTrechoCidades(trecho, concessao, idUsuario);

        log.debug("Trecho criado/atualizado: {} - {} (pista: {}, km: {} a {})",
            rodovia.getNome(), concessao.getDirecao(),
            concessao.getDirecao(),
            concessao.getKmInicial(), concessao.getKmFinal());
      }

      log.debug("Sincronização de trechos concluída para rodovia {} - {} trechos processados",
          rodovia.getNome(), concessoesRodovia.size());

    } catch (Exception e) {
      log.error("Erro ao sincronizar trechos para rodovia {}: {}",
          rodovia.getNome(), e.getMessage(), e);
    }
  }

  /**
   * Localiza um trecho existente ou cria um novo com base nos dados da concessão rodoviária.
   * <p>
   * A correspondência entre trecho e concessão é feita pelo campo sirIdTrecho. Se o trecho existir,
   * ele será atualizado; caso contrário, um novo será criado.
   * </p>
   *
   * @param rodovia a rodovia à qual o trecho pertence
   * @param concessao dados da concessão que originaram o trecho
   * @param idUsuario ID do usuário que está realizando a operação
   *
   * @return a instância de Trecho criada ou atualizada
   */
  private Trecho findOrCreateTrecho(Rodovia rodovia, ConcessaoRodovia concessao, int idUsuario) {
    // Verificar se já existe trecho com o mesmo sirIdTrecho (codigo do trecho)
    List<Trecho> existingTrechos = this.trechoDAO.findTrechos(
        List.of(rodovia.getIdEmpresa()),
        List.of(rodovia.getId()),
        Pageable.unpaged()).getContent();

    for (Trecho existingTrecho : existingTrechos) {
      if (Objects.equals(existingTrecho.getSirIdTrecho(), concessao.getCodigo())) {
        // Atualizar trecho existente
        existingTrecho = this.entityManager.merge(existingTrecho);

        // Pista is 'N' only when the direction starts with n or N; any other text gives 'S'. A
        // null direction throws.
        Character pista = concessao.getDirecao().toLowerCase().startsWith("n") ? 'N' : 'S';
        existingTrecho.setPista(pista);
        existingTrecho.setKmInicial(concessao.getKmInicial());
        existingTrecho.setKmFinal(concessao.getKmFinal());
        existingTrecho.setDatHorAlteracao(new Date());
        existingTrecho.setIdUsuarioUpd(idUsuario);

        existingTrecho = this.trechoDAO.save(existingTrecho, idUsuario);

        log.debug("Trecho existente encontrado e atualizado: {} (sirIdTrecho: {})",
            existingTrecho, concessao.getCodigo());
        return existingTrecho;
      }
    }

    // Criar novo trecho
    Character pista = concessao.getDirecao().toLowerCase().startsWith("n") ? 'N' : 'S';

    Trecho trecho = new Trecho();
    trecho.setDescricao(rodovia.getNome());
    trecho.setKmInicial(concessao.getKmInicial());
    trecho.setKmFinal(concessao.getKmFinal());
    trecho.setPista(pista);
    trecho.setIdRodovia(rodovia.getId());
    trecho.setRodovia(rodovia);
    trecho.setSirIdTrecho(concessao.getCodigo()); // armazena o ID vindo da concessão para localizar na próxima vez
    trecho.setDatHorCadastro(new Date());
    trecho.setIdUsuarioIns(idUsuario);

    trecho = this.trechoDAO.save(trecho, idUsuario);

    log.debug("Criando novo trecho: {} (ID: {}, sirIdTrecho: {})", trecho, trecho.getId(), concessao.getCodigo());
    return trecho;
  }

  /**
   * Sincroniza as cidades associadas a um trecho com base nos municípios da concessão rodoviária.
   * <p>
   * Cada município citado na concessão é localizado no cache de cidades; municípios sem cidade são ignorados.
   * Se a associação do trecho com a cidade existir, é atualizada com os km iniciais e finais do município.
   * Caso não exista, uma nova associação é criada para o trecho.
   * </p>
   *
   * @param trecho o trecho cujas cidades serão sincronizadas
   * @param concessao dados da concessão contendo a lista de municípios
   * @param idUsuario ID do usuário que está realizando a operação
   */
  private void syncTrechoCidades(Trecho trecho, ConcessaoRodovia concessao, int idUsuario) {
    // An error skips the remaining municipios of this trecho only. The trecho itself stays saved.
    try {
      if (concessao == null || concessao.getMunicipios() == null ||
          concessao.getMunicipios().getMunicipios() == null ||
          concessao.getMunicipios().getMunicipios().isEmpty()) {
        log.debug("Nenhum município encontrado na concessão para trecho {}", trecho.getId());
        return;
      }

      List<ConcessaoRodoviaMunicipio> municipios = concessao.getMunicipios().getMunicipios();

      for (ConcessaoRodoviaMunicipio municipio : municipios) {
        // Find the city in the cache
        CidadeKey cidadeKey = new CidadeKey(municipio.getNomeMunicipio().toLowerCase(),
            municipio.getSiglaUF().toLowerCase());

        // Lookup is by lower-cased name and UF; cities inserted during this run are present too.
        Cidade cidade = cidadesMap.get(cidadeKey);

        // Ignorar durante a sincronização
        if (cidade == null) {
          log.warn("Cidade não encontrada para município {} - {}, pulando TrechoCidade",
              municipio.getNomeMunicipio(), municipio.getSiglaUF());
          continue;
        }

        // Verificar se a associação do trecho com a cidade já está cadastrada
        List<TrechoCidade> existingTrechoCidades = this.trechoCidadeDAO
            .findTrechoCidades(trecho.getId(), cidade.getId(), Pageable.unpaged())
            .getContent();

        if (!existingTrechoCidades.isEmpty()) {
          // atualizar trechocidade existente
          TrechoCidade existingTrechoCidade = existingTrechoCidades.get(0);
          existingTrechoCidade = this.entityManager.merge(existingTrechoCidade);
          existingTrechoCidade.setKmInicial(municipio.getKmInicial());
          existingTrechoCidade.setKmFinal(municipio.getKmFinal());
          existingTrechoCidade.setDatHorAlteracao(new Date());
          existingTrechoCidade.setIdUsuarioUpd(idUsuario);

          log.debug("Atualizando TrechoCidade existente: {}", existingTrechoCidade);
          this.trechoCidadeDAO.saveCidade(existingTrechoCidade, idUsuario);
        } else {
          // criar TrechoCidade
          TrechoCidade trechoCidade = new TrechoCidade();
          trechoCidade.setIdTrecho(trecho.getId());
          trechoCidade.setIdCidade(cidade.getId());
          trechoCidade.setIdRodovia(trecho.getIdRodovia()); // Adding required idRodovia
          trechoCidade.setKmInicial(municipio.getKmInicial());
          trechoCidade.setKmFinal(municipio.getKmFinal());
          trechoCidade.setDatHorCadastro(new Date());
          trechoCidade.setIdUsuarioIns(idUsuario);

          trechoCidade = this.trechoCidadeDAO.saveCidade(trechoCidade, idUsuario);

          log.debug("Criando nova TrechoCidade: ID={}, trecho={}, cidade={}, km={}-{}",
              trechoCidade.getId(), trecho.getDescricao(), cidade.getDescricao(),
              municipio.getKmInicial(), municipio.getKmFinal());
        }
      }

    } catch (Exception e) {
      log.error("Erro ao sincronizar TrechoCidades para trecho {}: {}",
          trecho.getId(), e.getMessage(), e);
      // Don't throw exception here to avoid breaking the trecho sync
    }
  }
}
