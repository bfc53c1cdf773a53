/*
 * Imports condicionantes from an uploaded spreadsheet as background jobs, and clients follow each
 * job's progress through server-sent events. A caller gets a job id from criarJobDeImportacao, can
 * attach listeners with registerProgressListener, and starts importarCondicionantes with the same
 * id; the three meet only through the shared importacaoDataMap. The import reads the second sheet
 * and turns its rows into CondicionanteRow records. It stops unless every named company exists,
 * then preloads matching condicionantes, licences, statuses and carater values in bulk, fills
 * entities row by row while recording per-row errors and pushing progress, and saves them in one
 * batch. A finished job is reported once to a late listener and dropped, and finished jobs older
 * than a few minutes are swept whenever a new job is created.
 */
package br.gov.torletix.sgctt.services.importacao.importers.condicionantes;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportProgressUpdateDTO;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;
import br.gov.torletix.sgctt.licencas.TipoCondicionante;
import br.gov.torletix.sgctt.licencas.TipoValidade;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.CaraterCondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.CondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusCondicionanteDAO;
import br.gov.torletix.sgctt.services.helpers.BaseImportHelper;
import br.gov.torletix.sgctt.services.importacao.importers.DeprecatedImportacaoData;
import br.gov.torletix.sgctt.utils.SpreadsheetUtils;
import br.gov.torletix.sgctt.utils.enums.ColunaEsperada;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.random.RandomGenerator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyEmitter;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Relies on BaseImportHelper for getProcesso(), which collects error and info messages and line
 * counts alongside the job's own error list kept in DeprecatedImportacaoData.
 */
@Service
public class ImportacaoCondicionanteService extends BaseImportHelper {
  private static final Logger logger = LoggerFactory.getLogger(ImportacaoCondicionanteService.class);
  private static final RandomGenerator RANDOM = RandomGenerator.getDefault();
  private final CondicionanteDAO condicionanteDAO;
  private final LicencaDAO licencaDAO;
  private final EmpresaDAO empresaDAO;
  private final StatusCondicionanteDAO statusCondicionanteDAO;
  private final CaraterCondicionanteDAO caraterCondicionanteDAO;

  public ImportacaoCondicionanteService(CondicionanteDAO condicionanteDAO, LicencaDAO licencaDAO,
      EmpresaDAO empresaDAO, StatusCondicionanteDAO statusCondicionanteDAO,
      CaraterCondicionanteDAO caraterCondicionanteDAO) {
    this.condicionanteDAO = condicionanteDAO;
    this.licencaDAO = licencaDAO;
    this.empresaDAO = empresaDAO;
    this.statusCondicionanteDAO = statusCondicionanteDAO;
    this.caraterCondicionanteDAO = caraterCondicionanteDAO;
  }

  /**
   * Job state keyed by the decimal string of the job id. Request threads creating jobs or
   * registering listeners and the async import thread all read and write it, hence the concurrent
   * map.
   */
  private final Map<String, DeprecatedImportacaoData> importacaoDataMap =
      new ConcurrentHashMap<>();

  /**
   * Sweeps old finished jobs first, then stores a fresh entry so listeners can register before the
   * upload is processed. The id is a random long and may be negative, e.g. "-4821…", and callers
   * must pass back exactly this string.
   */
  public String criarJobDeImportacao() {
    limparJobsAntigos();
    Long jobId = ThreadLocalRandom.current().nextLong();
    DeprecatedImportacaoData data = new DeprecatedImportacaoData(jobId);
    importacaoDataMap.put(String.valueOf(jobId), data);
    logger.debug("Job de importação criado com ID: {}", jobId);
    return String.valueOf(jobId);
  }

  private void limparJobsAntigos() {
    if (importacaoDataMap.isEmpty())
      return;

    Iterator<Map.Entry<String, DeprecatedImportacaoData>> iterator =
        importacaoDataMap.entrySet().iterator();
    List<String> jobsRemovidos = new ArrayList<>();

    while (iterator.hasNext()) {
      Map.Entry<String, DeprecatedImportacaoData> entry = iterator.next();
      DeprecatedImportacaoData data = entry.getValue();

      // Age is measured from creation, not from finishing, and toMinutes truncates. A job created
      // 5 min 59 s ago gives 5 and is kept, while one created 6 minutes ago gives 6 and is
      // removed. Unfinished jobs are never swept here.
      if (data.isFinished()
          && Duration.between(data.getCreationTime(), LocalDateTime.now()).toMinutes() > 5) {
        // ConcurrentHashMap iterators support remove and do not fail if other threads add jobs
        // during the sweep.
        iterator.remove();
        jobsRemovidos.add(entry.getKey());
      }
    }

    if (!jobsRemovidos.isEmpty()) {
      logger.debug("Limpeza de segurança removeu jobs antigos: {}", jobsRemovidos);
    }
  }

  /**
   * Returns an emitter for the given job id and throws ErrorCodeException with the id in the
   * message when the job is unknown, including after a finished job has already been reported
   * once.
   */
  public SseEmitter registerProgressListener(String jobId) {
    logger.debug("Buscando progresso para Job ID: {}. Mapa contém {} jobs.", jobId,
        importacaoDataMap.size());

    DeprecatedImportacaoData data = importacaoDataMap.get(jobId);

    if (data == null) {
      logger.debug("Job {} não encontrado no mapa. Provavelmente já foi processado e limpo.", jobId);
      throw new ErrorCodeException(
          ErrorCode.ESTRUTURA_CONTRATO_IMPORTACAO_NOT_FOUND, "%id%", jobId);
    }

    // A listener arriving after the import ended gets a one-shot emitter carrying the final totals
    // and errors. The job is then removed, so any later call for the same id throws.
    if (data.isFinished()) {
      logger.debug("Job {} já está finalizado. Enviando resultado final e removendo do mapa.",
          jobId);
      ImportProgressUpdateDTO finalUpdateDTO =
          new ImportProgressUpdateDTO(data.getTotalItems(), data.getProcessedItems(),
              data.getErrors(), true);

      SseEmitter finalEmitter = new SseEmitter(-1L);
      try {
        finalEmitter.send(SseEmitter.event().name("message").data(finalUpdateDTO));
        finalEmitter.complete();
      } catch (IOException e) {
        finalEmitter.completeWithError(e);
      }
      importacaoDataMap.remove(jobId);
      return finalEmitter;
    }

    logger.debug("Registrando listener para o job {} que está em andamento.", jobId);
    // The registered emitter gets an immediate snapshot of the current progress rather than
    // waiting for the next batch of ten processed rows.
    SseEmitter emitter = data.registerProgressListener();
    data.sendProgressUpdate();
    return emitter;
  }

  /**
   * Runs on Spring's async executor, so the HTTP request that uploads the file returns before any
   * row is read. The jobId must come from criarJobDeImportacao, because the entry is fetched from
   * the map and used throughout.
   */
  @Async
  public void importarCondicionantes(InputStream fileStream, String jobId, Integer idUsuario) {
    logger.debug(
        "ImportacaoCondicionanteService.importarCondicionantes() - Inicializando a importação de Condicionantes...");

    DeprecatedImportacaoData data = importacaoDataMap.get(jobId);

    try (Workbook workbook = WorkbookFactory.create(fileStream)) {
      // Index 1 is the second sheet, and row 0 of it must hold the headers from which the column
      // positions for the listed ColunaEsperada values are resolved.
      Sheet sheet = workbook.getSheetAt(1);
      Map<ColunaEsperada, Integer> columns = SpreadsheetUtils.getValidWorksheetColumns(
          sheet.getRow(0),
          new ColunaEsperada[] {ColunaEsperada.NUMERO_CONDICIONANTE, ColunaEsperada.EMPRESA,
              ColunaEsperada.NUMERO_LICENCA, ColunaEsperada.DESCRICAO,
              ColunaEsperada.ESPECIFICACAO, ColunaEsperada.STATUS, ColunaEsperada.DATA_INICIAL,
              ColunaEsperada.DIAS_PRAZO, ColunaEsperada.PERIODO_CUMPRIMENTO,
              ColunaEsperada.DATA_LIMITE, ColunaEsperada.DATA_CONCLUSAO,
              ColunaEsperada.CORRESPONDENCIAS, ColunaEsperada.OBSERVACAO,
              ColunaEsperada.CARATER_CONDICIONANTE, ColunaEsperada.TIPO});

      // Total items counts physical rows minus the header. A sheet with 101 physical rows
      // announces 100, even though rows dropped later by parseSheet are never processed.
      data.initialize(sheet.getPhysicalNumberOfRows() - 1, 0);
      data.sendProgressUpdate();
      getProcesso().init();
      // The entry made by criarJobDeImportacao is the one initialized here, so listeners that
      // registered before the import started get its progress too.
      importacaoDataMap.put(jobId, data);

      List<CondicionanteRow> rows = parseSheet(sheet, columns, data);

      // Company names are gathered once across all valid rows, so each distinct name costs one
      // lookup, not one per row.
      Set<String> empresasParaValidar = rows.stream().map(CondicionanteRow::empresaNome)
          .filter(nome -> nome != null && !nome.isBlank()).collect(Collectors.toSet());

      // When every row failed parseSheet's checks, no name is left and the job ends here with a
      // single error at row -1.
      if (empresasParaValidar.isEmpty()) {
        String errorMsg = "Nenhuma empresa foi encontrada nas linhas da planilha.";
        getProcesso().addErrorMsg(errorMsg);
        data.addError(-1, errorMsg);
        logger.debug("Importação {} abortada: {}", jobId, errorMsg);
        return;
      }

      Map<String, Empresa> empresasMap = new HashMap<>();
      for (String empresaNome : empresasParaValidar) {
        logger.debug(
            "ImportacaoCondicionanteService.importarCondicionantes() - Verificando empresa de nome fantasia [{}]...",
            empresaNome);
        Optional<Empresa> empresa = empresaDAO.getByNomeFantasia(empresaNome);

        // A single unknown company aborts the whole import before anything is preloaded or saved.
        // The error is recorded against row -1 because it is not tied to one line.
        if (empresa.isEmpty()) {
          String errorMsg = "Não foi possível encontrar empresa com Nome Fantasia: '" + empresaNome
              + "' informado na planilha.";
          getProcesso().addErrorMsg(errorMsg);
          data.addError(-1, errorMsg);
          logger.debug("Importação {} abortada: {}", jobId, errorMsg);
          return;
        }

        empresasMap.put(empresaNome, empresa.get());
      }
      // Preloading happens only after all companies are confirmed, so a failed check never
      // triggers the bulk queries.
      PreloadedCondicionanteData preloadedData = preloadData(rows);

      processAndPersistCondicionantes(rows, preloadedData, idUsuario, data, empresasMap);
    } catch (IOException | IllegalArgumentException e) {
      String errorMsg = "Exception: " + e.getMessage();
      getProcesso().addErrorMsg(errorMsg);
      data.addError(-1, errorMsg);
      logger.debug("Exception na importacao de Condicionantes: {}", e.getMessage());
    } finally {
      // Runs on success, early return and caught failure alike. The job is marked finished, one
      // last update goes out, and every listener is completed, so later listeners take the
      // finished branch of registerProgressListener.
      data.setFinished(true);
      data.sendProgressUpdate();
      data.getProgressListeners().forEach(ResponseBodyEmitter::complete);
      logger.info("Processamento do job {} finalizado. Marcado como concluído.", jobId);
    }
  }

  /**
   * Builds or updates one Condicionante per row. Row-level problems are recorded and the row is
   * skipped, while the loop continues. Lookups use the preloaded maps, and new status or carater
   * records are created on demand. All collected entities are saved in one saveAll call at the
   * end.
   */
  @Transactional
  private void processAndPersistCondicionantes(List<CondicionanteRow> rows,
      PreloadedCondicionanteData preloadedData, Integer idUsuario, DeprecatedImportacaoData data,
      Map<String, Empresa> empresasMap) {
    List<Condicionante> condicionantesImportadas = new ArrayList<>();
    LocalDateTime agora = LocalDateTime.now();
    AtomicInteger processedRows = new AtomicInteger(0);

    for (CondicionanteRow row : rows) {
      try {
        String empresaNome = row.empresaNome();
        if (empresaNome == null || empresaNome.isBlank()) {
          String errorMsg = "É OBRIGATÓRIO informar o nome da Empresa!";
          getProcesso().addErrorMsg("Pulando Linha " + row.rowNum() + ": " + errorMsg);
          data.addError(row.rowNum(), errorMsg);
          continue;
        }
        Empresa empresa = empresasMap.get(empresaNome);
        if (empresa == null) {
          String errorMsg = "Empresa '" + empresaNome + "' não foi encontrada!";
          getProcesso().addErrorMsg("Pulando Linha " + row.rowNum() + ": " + errorMsg);
          data.addError(row.rowNum(), errorMsg);
          continue;
        }
        // Numbers absent from the database get a new entity that is also cached in the map. Two
        // rows with the same number therefore share one instance, and the later row's values
        // overwrite the earlier one's.
        Condicionante condicionante = preloadedData.condicionantesPorNumero()
            .computeIfAbsent(row.nroCondicionante(), c -> new Condicionante());
        // A null id means the entity was created just above, so it gets insertion audit fields. An
        // entity loaded by preloadData gets update audit fields instead.
        if (condicionante.getId() == null) {
          condicionante.setNumero(row.nroCondicionante());
          condicionante.setIdUsuarioImportacao(idUsuario);
          condicionante.setIdUsuarioIns(idUsuario);
          condicionante.setDatHorCadastro(agora);
        } else {
          condicionante.setIdUsuarioUpd(idUsuario);
          condicionante.setDatHorAlteracao(agora);
        }
        // Licences are only looked up, never created. A row whose licence number has no match is
        // reported and skipped.
        Licenca licenca = preloadedData.licencasPorNumero().get(row.nroLicenca());
        if (licenca == null) {
          String errorMsg = "Não foi possível encontrar Licença de número: '" + row.nroLicenca()
              + "' informado na planilha.";
          getProcesso().addErrorMsg("Erro na linha " + row.rowNum() + ": " + errorMsg);
          data.addError(row.rowNum(), errorMsg);
          logger.debug(errorMsg);
          continue;
        }
        condicionante.setLicenca(licenca);
        condicionante.setIdLicenca(licenca.getId());
        condicionante.setDescricao(row.descricao());
        // format returns empty strings, not null, for absent cells. A blank specification
        // therefore leaves any existing value on an updated entity untouched.
        if (!row.especificacao().isBlank()) {
          condicionante.setEspecificacao(row.especificacao());
        }
        StatusCondicionante status = preloadedData.statusCondicionantePorNome().get(row.status());
        // An unknown status text is saved and flushed at once so it has an id to copy, then
        // cached. Later rows with the same text reuse it instead of creating another.
        if (status == null) {
          StatusCondicionante newStatus = new StatusCondicionante();
          newStatus.setDescricao(row.status());
          newStatus.setDatHorCadastro(agora);
          newStatus.setIdUsuarioIns(idUsuario);
          statusCondicionanteDAO.saveAndFlush(newStatus);
          condicionante.setStatusCondicionante(newStatus);
          condicionante.setIdStatus(newStatus.getId());
          preloadedData.statusCondicionantePorNome().put(newStatus.getDescricao(), newStatus);
        } else {
          condicionante.setStatusCondicionante(status);
          condicionante.setIdStatus(status.getId());
        }
        LocalDate dataInicial = row.dataInicial();
        if (dataInicial != null)
          condicionante.setDataInicial(dataInicial);
        String diasPrazo = row.diasPrazo();
        // A non-numeric prazo makes parseInt throw NumberFormatException, which the catch below
        // records as an error for this row only.
        if (diasPrazo != null && !diasPrazo.isBlank())
          condicionante.setPrazoPrevisto(Integer.parseInt(row.diasPrazo()));
        String periodoCumprimento = row.periodoDeCumprimento();
        if (periodoCumprimento != null && !periodoCumprimento.isBlank()) {
          condicionante.setTipoValidade(TipoValidade.from(periodoCumprimento));
        }
        LocalDate dataLimite = row.dataLimite();
        if (dataLimite != null) {
          condicionante.setDataLimite(dataLimite);
        }
        LocalDate dataConclusao = row.dataConclusao();
        if (dataConclusao != null) {
          condicionante.setDataConclusao(dataConclusao);
        }
        String observacao = row.observacoes();
        if (observacao != null && !observacao.isBlank()) {
          condicionante.setObservacao(observacao);
        }
        CaraterCondicionante caraterCondicionante =
            preloadedData.caraterCondicionantePorNome().get(row.caraterCondicionante());
        // Same create-flush-cache handling as the status above, applied to the carater text.
        if (caraterCondicionante == null) {
          CaraterCondicionante newCaraterCondicionante = new CaraterCondicionante();
          newCaraterCondicionante.setDescricao(row.caraterCondicionante());
          newCaraterCondicionante.setDatHorCadastro(agora);
          newCaraterCondicionante.setIdUsuarioIns(idUsuario);
          caraterCondicionanteDAO.saveAndFlush(newCaraterCondicionante);
          condicionante.setCarater(newCaraterCondicionante);
          condicionante.setIdCarater(newCaraterCondicionante.getId());
          preloadedData.caraterCondicionantePorNome().put(newCaraterCondicionante.getDescricao(),
              newCaraterCondicionante);
        } else {
          condicionante.setCarater(caraterCondicionante);
          condicionante.setIdCarater(caraterCondicionante.getId());
        }
        String tipo = row.tipoCondicionante();
        if (tipo != null && !tipo.isBlank()) {
          condicionante.setTipo(TipoCondicionante.fromString(tipo));
        }
        condicionante.setEmpresa(empresa);
        condicionante.setIdEmpresa(empresa.getId());
        // Stores the entity under its number so a later row with the same number updates this
        // instance.
        preloadedData.condicionantesPorNumero().put(condicionante.getNumero(), condicionante);
        condicionantesImportadas.add(condicionante);
      } catch (Exception e) {
        String errorMsg = "Exception: " + e.getMessage();
        getProcesso().addErrorMsg(errorMsg);
        data.addError(row.rowNum(), errorMsg);
        logger.debug("Exception na importacao de Condicionantes: {}", e.getMessage());
      } finally {
        // Progress is counted for every row and pushed every 10 rows and at the last one
        data.setProcessedItems(processedRows.incrementAndGet());
        // With 25 processed rows, updates go out at 10, 20 and 25. If parseSheet dropped rows,
        // processed items never reach the total, and only the update after the loop reports the
        // final count.
        if (data.getProcessedItems() % 10 == 0
            || data.getProcessedItems() == data.getTotalItems()) {
          data.sendProgressUpdate();
        }
      }
    }
    // The batch save happens before the error check below, so rows built successfully are saved
    // even when other rows recorded errors. The check only decides the summary message and the
    // imported-line count.
    if (!condicionantesImportadas.isEmpty()) {
      condicionanteDAO.saveAll(condicionantesImportadas);
    }
    data.sendProgressUpdate();
    getProcesso().setLinhasProcessadas(rows.size());
    // The error list also holds messages from parseSheet and earlier skipped rows, so any invalid
    // line in the sheet suppresses the success message.
    if (!getProcesso().getErros().isEmpty()) {
      logger.info("Há erros, impossível prosseguir com a importação: {}",
          getProcesso().getErros());
      return;
    }
    if (!condicionantesImportadas.isEmpty()) {
      logger.debug("Iniciando persistência de {} Condicionantes.", condicionantesImportadas.size());
      getProcesso().addInfoMsg(
          "Importação concluída, linhas importadas (" + condicionantesImportadas.size() + ")");
      getProcesso().setLinhasImportadas(condicionantesImportadas.size());
      logger.debug("Licenças importados: {}", condicionantesImportadas.size());
    } else {
      logger.warn("Importação abortada devido a erros de processamento.");
    }
  }

  /**
   * Maps every data row into a CondicionanteRow and keeps only those with the fields needed to
   * create a condicionante. Rejected rows are reported against their spreadsheet line and are not
   * counted as processed later.
   */
  private List<CondicionanteRow> parseSheet(Sheet sheet, Map<ColunaEsperada, Integer> columns,
      DeprecatedImportacaoData jobData) {
    logger.debug(
        "ImportacaoCondicionanteService.parseSheet() - Parseando linhas para objeto CondicionanteRow...");
    List<CondicionanteRow> validRows = new ArrayList<>();
    // skip(1) drops the first physical row, which is the header used for column detection.
    StreamSupport.stream(sheet.spliterator(), false).skip(1).map(row -> {
      String nroCondicionante = format(row.getCell(columns.get(ColunaEsperada.NUMERO_CONDICIONANTE)));
      String empresaNome = format(row.getCell(columns.get(ColunaEsperada.EMPRESA)));
      String nroLicenca = format(row.getCell(columns.get(ColunaEsperada.NUMERO_LICENCA)));
      String descricao = format(row.getCell(columns.get(ColunaEsperada.DESCRICAO)));
      String especificacao = format(row.getCell(columns.get(ColunaEsperada.ESPECIFICACAO)));
      String status = format(row.getCell(columns.get(ColunaEsperada.STATUS)));
      String observacoes = format(row.getCell(columns.get(ColunaEsperada.OBSERVACAO)));
      String diasPrazo = format(row.getCell(columns.get(ColunaEsperada.DIAS_PRAZO)));
      String periodoDeCumprimento =
          format(row.getCell(columns.get(ColunaEsperada.PERIODO_CUMPRIMENTO)));
      String caraterCondicionante =
          format(row.getCell(columns.get(ColunaEsperada.CARATER_CONDICIONANTE)));
      String tipoCondicionante = format(row.getCell(columns.get(ColunaEsperada.TIPO)));
      // parseDate throws for text it cannot read as a date, and that exception leaves the stream
      // and aborts parsing of the whole sheet.
      LocalDate dataInicial =
          parseDate(format(row.getCell(columns.get(ColunaEsperada.DATA_INICIAL))));
      LocalDate dataLimite =
          parseDate(format(row.getCell(columns.get(ColunaEsperada.DATA_LIMITE))));
      LocalDate dataConclusao =
          parseDate(format(row.getCell(columns.get(ColunaEsperada.DATA_CONCLUSAO))));
      String correspondencia = format(row.getCell(columns.get(ColunaEsperada.CORRESPONDENCIAS)));

      return new CondicionanteRow(row.getRowNum() + 1, nroCondicionante, empresaNome, nroLicenca,
          descricao, especificacao, status, dataInicial, diasPrazo, periodoDeCumprimento,
          dataLimite, dataConclusao, observacoes, caraterCondicionante, tipoCondicionante,
          correspondencia);
    }).forEach(row -> {
      if (isValidCondicionanteRow(row)) {
        validRows.add(row);
      } else {
        String errorMsg = "Não foi possível processar linha: " + row.rowNum()
            + " por falta de informações necessárias para cadastro de Condicionante.";
        getProcesso().addErrorMsg(errorMsg);
        jobData.addError(row.rowNum(), errorMsg);
      }
    });
    return validRows;
  }

  /**
   * Collects the distinct numbers and descriptions used by the rows and fetches each kind of
   * entity with a single DAO call, so the row loop needs no per-row lookups for existing data.
   */
  private PreloadedCondicionanteData preloadData(List<CondicionanteRow> rows) {
    Set<String> nrosCondicionante =
        rows.stream().map(CondicionanteRow::nroCondicionante).collect(Collectors.toSet());
    Set<String> nrosLicenca =
        rows.stream().map(CondicionanteRow::nroLicenca).collect(Collectors.toSet());
    Set<String> statusCondicionante =
        rows.stream().map(CondicionanteRow::status).collect(Collectors.toSet());
    Set<String> carateresCondicionante =
        rows.stream().map(CondicionanteRow::caraterCondicionante).collect(Collectors.toSet());
    // Collectors.toMap throws IllegalStateException if two returned entities share the same number
    // or description.
    Map<String, Condicionante> condicionantesPorNumero =
        condicionanteDAO.findAllByNumero(nrosCondicionante).stream()
            .collect(Collectors.toMap(Condicionante::getNumero, Function.identity()));
    Map<String, Licenca> licencasPorNumero = licencaDAO.findAllByNrosLicenca(nrosLicenca).stream()
        .collect(Collectors.toMap(Licenca::getNroLicenca, Function.identity()));
    Map<String, StatusCondicionante> statusCondicionantePorNome =
        statusCondicionanteDAO.findAllByDescricoes(statusCondicionante).stream()
            .collect(Collectors.toMap(StatusCondicionante::getDescricao, Function.identity()));
    Map<String, CaraterCondicionante> caraterCondicionantePorNome =
        caraterCondicionanteDAO.findAllByDescricoes(carateresCondicionante).stream()
            .collect(Collectors.toMap(CaraterCondicionante::getDescricao, Function.identity()));
    return new PreloadedCondicionanteData(condicionantesPorNumero, licencasPorNumero,
        statusCondicionantePorNome, caraterCondicionantePorNome);
  }

  /**
   * A row needs a licence number, a condicionante number, a company name and a parsed initial
   * date. Other fields may be blank.
   */
  private boolean isValidCondicionanteRow(CondicionanteRow row) {
    return row.nroLicenca() != null && !row.nroLicenca().isBlank()
        && row.nroCondicionante() != null && !row.nroCondicionante().isBlank()
        && row.empresaNome() != null && !row.empresaNome().isBlank() && row.dataInicial() != null;
  }

  /**
   * Returns the cell as Excel would display it, trimmed. A missing cell and a lone "-" both become
   * "", so callers can test with isBlank without checking for null.
   */
  private String format(Cell cell) {
    if (cell == null) {
      return "";
    }
    DataFormatter dataFormatter = new DataFormatter();
    String content = dataFormatter.formatCellValue(cell).trim();
    if ("-".equals(content))
      return "";
    return content;
  }

  /**
   * Returns null for blank input. Otherwise it returns the first successful parse or throws
   * IllegalArgumentException.
   */
  public LocalDate parseDate(String dateString) {
    if (dateString == null || dateString.isBlank())
      return null;
    String cleanDateString = dateString.trim();
    // Rejects values that look like cell references or ranges instead of dates
    if (cleanDateString.startsWith("(")
        || (cleanDateString.contains("-") && cleanDateString.contains(")")))
      throw new IllegalArgumentException(
          "Invalid date format (appears to be a cell reference): " + dateString);
    // Order matters because the first pattern that parses wins. "03/04/2024" matches "d/M/yyyy"
    // and becomes 3 April, since day-first patterns come first. "3/4/24" fails the four-digit-year
    // patterns and falls through to "M/d/yy", becoming 4 March 2024.
    DateTimeFormatter[] formatters = {
        java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy"),
        java.time.format.DateTimeFormatter.ofPattern("dd/M/yyyy"),
        java.time.format.DateTimeFormatter.ofPattern("d/MM/yyyy"),
        java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"),
        java.time.format.DateTimeFormatter.ofPattern("M/d/yy"),
        java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy"),
        java.time.format.DateTimeFormatter.ofPattern("MM/dd/yy"),
        java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")};
    for (DateTimeFormatter formatter : formatters) {
      try {
        return LocalDate.parse(cleanDateString, formatter);
      } catch (DateTimeParseException ignored) {
      }
    }
    // Reached when no pattern fits, e.g. "2024-03-04" or "13/25/2024".
    throw new IllegalArgumentException("Unable to parse date: " + dateString);
  }
}
