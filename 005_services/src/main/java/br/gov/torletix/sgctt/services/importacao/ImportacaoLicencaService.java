/*
 * Imports environmental licences from the first sheet of an uploaded spreadsheet as a background
 * job and streams the job's progress to browser listeners over server-sent events. A caller first
 * gets a job id from criarJobDeImportacao, then starts importarLicencas with that id and may call
 * registerProgressListener with the same id at any time. The import resolves every company named
 * in the sheet and loads the lookup data it needs in batches. It then walks the rows one by one,
 * creating missing areas, area responsibles, statuses, environmental bodies and licence types, and
 * saves a new or updated Licenca for each row. Each problem is recorded twice: in getProcesso()
 * from BaseImportHelper and, by row number, in the job's DeprecatedImportacaoData. A finished
 * job's result can be read once, and that read removes the job from the shared in-memory map.
 */
package br.gov.torletix.sgctt.services.importacao;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportProgressUpdateDTO;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavelPK;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.TipoDocumento;
import br.gov.torletix.sgctt.geral.TipoPerfilAreaResponsavel;
import br.gov.torletix.sgctt.geral.importacao.AreaResponsavelChave;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.StatusLicenca;
import br.gov.torletix.sgctt.licencas.TipoValidade;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaResponsavelDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EntidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.TipoDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusLicencaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.random.RandomGenerator;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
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
 * Spring bean with the default singleton scope, so one importacaoDataMap is shared by every
 * request thread and every async import thread that uses this service.
 */
@Service
public class ImportacaoLicencaService extends BaseImportHelper {

    private static final Logger logger = LoggerFactory.getLogger(ImportacaoLicencaService.class);

    /**
     * Job ids are random longs and can be negative, so a job key may begin with a minus sign;
     * callers must echo the returned string exactly.
     */
    private static final RandomGenerator RANDOM = RandomGenerator.getDefault();

    private final List<SseEmitter> progressListeners = new CopyOnWriteArrayList<>();

    private final CoreService coreService;

    private final EstruturaContratoDAO estruturaContratoDAO;

    /**
     * Queried once per (responsible, area, company) combination before the row loop, and used to
     * save area-responsible links created during the import.
     */
    private final EmpresaAreaResponsavelDAO empresaAreaResponsavelDAO;

    private final EmpresaDAO empresaDAO;

    private final LicencaDAO licencaDAO;

    private final TipoDocumentoDAO tipoDocumentoDAO;

    private final StatusLicencaDAO statusLicencaDAO;

    /**
     * Used inside the row loop to look up a responsible user by name when no existing
     * area-responsible link matches the row.
     */
    private final UsuarioDAO usuarioDAO;

    private final EmpresaAreaDAO empresaAreaDAO;

    private final EntidadeDAO entidadeDAO;

    private final DataFormatter dataFormatter = new DataFormatter();

    /**
     * Spring injects these collaborators through this single constructor; nothing here touches the
     * database or the job map.
     */
    public ImportacaoLicencaService(CoreService coreService, EstruturaContratoDAO estruturaContratoDAO, EmpresaAreaResponsavelDAO empresaAreaResponsavelDAO, EmpresaDAO empresaDAO, LicencaDAO licencaDAO,
                                    TipoDocumentoDAO tipoDocumentoDAO, StatusLicencaDAO statusLicencaDAO, UsuarioDAO usuarioDAO, EmpresaAreaDAO empresaAreaDAO, EntidadeDAO entidadeDAO) {
        this.coreService = coreService;
        this.estruturaContratoDAO = estruturaContratoDAO;
        this.empresaAreaResponsavelDAO = empresaAreaResponsavelDAO;
        this.empresaDAO = empresaDAO;
        this.licencaDAO = licencaDAO;
        this.tipoDocumentoDAO = tipoDocumentoDAO;
        this.statusLicencaDAO = statusLicencaDAO;
        this.usuarioDAO = usuarioDAO;
        this.empresaAreaDAO = empresaAreaDAO;
        this.entidadeDAO = entidadeDAO;
    }

    /**
     * Prunes old finished jobs, registers a fresh DeprecatedImportacaoData under the decimal
     * string of a random long, and returns that same string. The caller passes it to
     * importarLicencas and registerProgressListener as the key.
     */
    public String criarJobDeImportacao() {
        // Runs on every job creation, so memory is reclaimed even when no client ever asks for a
        // finished job's result.
        limparJobsAntigos(); // Limpa jobs finalizados criados há mais de 5 minutos

        // Map.put would replace an existing entry with the same key, so the new job takes the slot
        // of any earlier job whose id is equal.
        Long jobId = RANDOM.nextLong();
        DeprecatedImportacaoData data = new DeprecatedImportacaoData(jobId);
        importacaoDataMap.put(String.valueOf(jobId), data);
        logger.debug("Job de importação criado com ID: {}", jobId);
        return String.valueOf(jobId);
    }

    /**
     * Limpa jobs finalizados criados há mais de 5 minutos para liberar memória
     * Esta é uma limpeza de segurança; a limpeza principal acontece em registerProgressListener
     */
    private void limparJobsAntigos() {
        // Short-circuit for the common case where no job is held in memory.
        if (importacaoDataMap.isEmpty()) {
            return;
        }

        // ConcurrentHashMap iterators are weakly consistent and support remove, so jobs added by
        // other threads during this loop cause no ConcurrentModificationException.
        Iterator<Map.Entry<String, DeprecatedImportacaoData>> iterator = importacaoDataMap.entrySet().iterator();
        List<String> jobsRemovidos = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<String, DeprecatedImportacaoData> entry = iterator.next();
            // The age test below measures from creation, not from when the job finished, and
            // toMinutes truncates. A finished job 5 minutes 59 seconds old gives 5 and stays; at 6
            // minutes it gives 6 and is removed.
            DeprecatedImportacaoData data = entry.getValue();

            // Remove jobs finalizados criados há mais de 5 minutos
            if (data.isFinished() && Duration.between(data.getCreationTime(), LocalDateTime.now()).toMinutes() > 5) {
                iterator.remove();
                // Keys are gathered only for the debug message below; removal already happened
                // through the iterator.
                jobsRemovidos.add(entry.getKey());
            }
        }

        if (!jobsRemovidos.isEmpty()) {
            logger.debug("Limpeza de segurança removeu jobs antigos: {}", jobsRemovidos);
        }
    }

    /**
     * Job state shared between the request threads that create jobs or subscribe and the async
     * thread running the import. Entries leave only through limparJobsAntigos or through the first
     * registerProgressListener call on a finished job.
     */
    private final Map<String, DeprecatedImportacaoData> importacaoDataMap = new ConcurrentHashMap<>();

    /**
     * Three outcomes. An unknown id throws. A finished job is answered with a one-shot emitter
     * holding the final totals and is then removed from the map. A running job gets a live emitter
     * from its DeprecatedImportacaoData.
     */
    public SseEmitter registerProgressListener(String jobId) {
        logger.debug("Buscando progresso para Job ID: {}. Mapa contém {} jobs.", jobId, importacaoDataMap.size());

        DeprecatedImportacaoData data = importacaoDataMap.get(jobId);

        // Covers ids that never existed and ids whose final result was already delivered or
        // pruned; jobId is passed along with the "%id%" placeholder for the error text.
        if (data == null) {
            logger.debug("Job {} não encontrado no mapa. Provavelmente já foi processado e limpo.", jobId);
            throw new ErrorCodeException(ErrorCode.ESTRUTURA_CONTRATO_IMPORTACAO_NOT_FOUND, "%id%", jobId);
        }

        if (data.isFinished()) {
            logger.debug("Job {} já está finalizado. Enviando resultado final e removendo do mapa.", jobId);

            // Snapshot of the finished job: total rows, processed rows, collected errors, and true
            // as the last argument.
            ImportProgressUpdateDTO finalUpdateDTO = new ImportProgressUpdateDTO(data.getTotalItems(), data.getProcessedItems(), data.getErrors(), true);
            // A non-positive timeout means no async timeout at servlet level; here it hardly
            // matters because the emitter is completed straight after the single send.
            SseEmitter finalEmitter = new SseEmitter(-1L);

            try {
                // Named "message", which is the default SSE event type, so a browser EventSource
                // onmessage handler receives it. Spring buffers sends made before the emitter is
                // returned and flushes them once the response starts.
                finalEmitter.send(SseEmitter.event().name("message").data(finalUpdateDTO));
                finalEmitter.complete();
            } catch (IOException e) {
                // A failed send closes the stream with the error instead of leaving it open.
                finalEmitter.completeWithError(e);
            }

            // Remove o job do mapa de memória agora que o resultado final foi entregue.
            importacaoDataMap.remove(jobId);

            // The job was removed before this return, so a second call with the same id hits the
            // not-found branch and throws.
            return finalEmitter;
        }

        logger.debug("Registrando listener para o job {} que está em andamento.", jobId);
        // For an unfinished job the emitter is created and held by DeprecatedImportacaoData, which
        // receives every later sendProgressUpdate and completion.
        SseEmitter emitter = data.registerProgressListener();
        // Pushes the current counters at once, so a new subscriber does not wait for the next
        // ten-row checkpoint to see any state.
        data.sendProgressUpdate();
        return emitter;
    }

    @Async
    @Transactional
    public void importarLicencas(InputStream fileStream, String jobId, Integer idUsuario) {
        // Formatters
        final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");

        // Retrieve the job
        DeprecatedImportacaoData data = importacaoDataMap.get(jobId);
        // WorkbookFactory detects the file type from the stream, and try-with-resources closes the
        // workbook on every exit path, including the early returns.
        try (Workbook workbook = WorkbookFactory.create(fileStream)) {
            // Only the first sheet is read; any other sheets are ignored.
            Sheet sheet = workbook.getSheetAt(0);
            List<Row> rows = new ArrayList<>();
            // getLastRowNum is the zero-based index of the last row, hence <=. getRow returns null
            // for rows that were never written, and that value goes straight to the emptiness
            // check.
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Blank rows are dropped before the header is chosen, so the header is the first
                // non-empty row. Later row numbers count only kept rows and match sheet line
                // numbers only when no blank rows come before them.
                if (isRowEffectivelyEmpty(row)) {
                    continue;
                }

                rows.add(row);
            }

            // Builds the column index map from the header row. If the sheet has no non-empty rows,
            // getFirst throws NoSuchElementException before the size check below; the finally
            // block still marks the job finished.
            Map<ColunaEsperada, Integer> columns = SpreadsheetUtils.getValidWorksheetColumns(
                    rows.getFirst(),
                    ColunaEsperada.EMPRESA,
                    ColunaEsperada.NUMERO_LICENCA,
                    ColunaEsperada.TIPO_LICENCA,
                    ColunaEsperada.DATA_EMISSAO,
                    ColunaEsperada.VALIDADE,
                    ColunaEsperada.TIPO_VALIDADE,
                    ColunaEsperada.DATA_VENCIMENTO,
                    ColunaEsperada.PRAZO_RENOVACAO,
                    ColunaEsperada.DATA_PROTOCOLO_RENOVACAO,
                    ColunaEsperada.DATA_LIMITE_RENOVACAO,
                    ColunaEsperada.DIAS_FALTANTES,
                    ColunaEsperada.STATUS_LICENCA,
                    ColunaEsperada.ORGAO_AMBIENTAL,
                    ColunaEsperada.OBSERVACAO,
                    ColunaEsperada.PROCESSO,
                    ColunaEsperada.ITEM_PER,
                    ColunaEsperada.DETALHAMENTO_OBRA,
                    ColunaEsperada.ORIGEM,
                    ColunaEsperada.AREA_EMPRESA,
                    ColunaEsperada.RESPONSAVEL_AREA,
                    ColunaEsperada.DESCRICAO,
                    ColunaEsperada.NUMERO_LICENCA_SUBSTITUTA);

            // ============ Start of extracting data from excel file ============
            if (rows.size() <= 1) { // Nonsense to calculate if there's not enough rows
                // A sheet with only a header saves nothing. The finally block still marks the job
                // finished without totals ever being initialized.
                return;
            }
            // Remove header row
            rows.remove(0);
            // Holds every licence saved in this run; its size becomes the imported-line count at
            // the end.
            List<Licenca> licencasImportacao = new ArrayList<>();

            // The sets below remove duplicates, so each distinct value is looked up once in the
            // batch queries instead of once per row.
            Set<String> nrosLicencaParaValidar = new HashSet<>();
            Set<String> nrosLicencasSubstitutasPraValidar = new HashSet<>();
            Set<String> nrosItemParaValidar = new HashSet<>();
            Set<String> tiposLicencaParaValidar = new HashSet<>();
            Set<String> areasParaValidar = new HashSet<>();
            Set<String> orgaosAmbientaisParaValidar = new HashSet<>();
            Set<String> statusLicencaParaValidar = new HashSet<>();
            Set<AreaResponsavelChave> areaResponsavelChaves = new HashSet<>();
            Set<String> empresasParaValidar = new HashSet<>();
            // One timestamp is used for all audit fields in this run, so every record created or
            // edited by one import shares the same registration time.
            LocalDateTime horaCadastro = LocalDateTime.now();

            // A separate first pass for companies, because every company named in the sheet must
            // exist before any other lookup or write is attempted.
            for (Row row : rows) {
                // Add empresa to set
                Integer empresaCol = columns.get(ColunaEsperada.EMPRESA);
                if (empresaCol != null) {
                    String empresaContent = format(row.getCell(empresaCol));
                    if (empresaContent != null && !empresaContent.isBlank()) {
                        empresasParaValidar.add(empresaContent);
                    }
                }
            }
            // Maps the trade name exactly as typed in the sheet to its Empresa; the row loop looks
            // companies up here by the same cell text.
            Map<String, Empresa> empresasMap = new HashMap<>();
            for (String empresaNome : empresasParaValidar) {
                logger.debug("ImportacaoLicencaService.importarLicenca() - Verificando empresa de nome fantasia [{}]...", empresaNome);
                Optional<Empresa> empresa = empresaDAO.getByNomeFantasia(empresaNome);
                // One unknown company aborts the whole import before anything is written. The
                // error is recorded against row -1 as a job-level message, and the finally block
                // still marks the job finished.
                if (empresa.isEmpty()) {
                    String errorMsg = "Não foi possível encontrar empresa com Nome Fantasia: '" + empresaNome + "' informado na planilha.";
                    getProcesso().addErrorMsg(errorMsg);
                    data.addError(-1, errorMsg);
                    logger.debug("Importação {} abortada: {}", jobId, errorMsg);
                    return; // Não vai conseguir validar tudo, aborta aqui
                } else {
                    empresasMap.put(empresaNome, empresa.get());
                }
            }

            // Collect data from Excel rows
            for (Row row : rows) {
                // Second pass: gathers every distinct lookup key, so the database is queried in
                // batches instead of row by row.
                Integer numeroLicencaCol = columns.get(ColunaEsperada.NUMERO_LICENCA);
                if (numeroLicencaCol != null) {
                    String nroLicenca = format(row.getCell(numeroLicencaCol));
                    if (nroLicenca != null && !nroLicenca.isBlank()) {
                        nrosLicencaParaValidar.add(nroLicenca);
                    }
                }
                // Substitute numbers are gathered separately and then merged with the licence
                // numbers, so one query loads both own and substitute licences.
                Integer numeroLicencaSubstitutaCol = columns.get(ColunaEsperada.NUMERO_LICENCA_SUBSTITUTA);
                if (numeroLicencaSubstitutaCol != null) {
                    String nroLicencaSubstituta = format(row.getCell(numeroLicencaSubstitutaCol));
                    if (nroLicencaSubstituta != null && !nroLicencaSubstituta.isBlank()) {
                        nrosLicencasSubstitutasPraValidar.add(nroLicencaSubstituta);
                    }
                }
                Integer tipoLicencaCol = columns.get(ColunaEsperada.TIPO_LICENCA);
                if (tipoLicencaCol != null) {
                    String tipoLicenca = format(row.getCell(tipoLicencaCol));
                    if (tipoLicenca != null && !tipoLicenca.isBlank()) {
                        tiposLicencaParaValidar.add(tipoLicenca);
                    }
                }
                Integer orgaoAmbientalCol = columns.get(ColunaEsperada.ORGAO_AMBIENTAL);
                if (orgaoAmbientalCol != null) {
                    String orgaoAmbiental = format(row.getCell(orgaoAmbientalCol));
                    if (orgaoAmbiental != null && !orgaoAmbiental.isBlank()) {
                        orgaosAmbientaisParaValidar.add(orgaoAmbiental);
                    }
                }
                Integer itemPERCol = columns.get(ColunaEsperada.ITEM_PER);
                if (itemPERCol != null) {
                    String itemPER = format(row.getCell(itemPERCol));
                    if (itemPER != null && !itemPER.isBlank()) {
                        nrosItemParaValidar.add(itemPER);
                    }
                }
                Integer statusLicencaCol = columns.get(ColunaEsperada.STATUS_LICENCA);
                if (statusLicencaCol != null) {
                    String statusLicenca = format(row.getCell(statusLicencaCol));
                    if (statusLicenca != null && !statusLicenca.isBlank()) {
                        statusLicencaParaValidar.add(statusLicenca);
                    }
                }
                Integer areaEmpresaCol = columns.get(ColunaEsperada.AREA_EMPRESA);
                // areaEmpresa is kept outside the block so the responsible pair below is recorded
                // only when the row names an area.
                String areaEmpresa = null;
                if (areaEmpresaCol != null) {
                    areaEmpresa = format(row.getCell(areaEmpresaCol));
                    if (areaEmpresa != null && !areaEmpresa.isBlank()) {
                        areasParaValidar.add(areaEmpresa);
                    }
                }
                Integer responsavelAreaCol = columns.get(ColunaEsperada.RESPONSAVEL_AREA);
                // A (responsible, area) key is added only when both cells are non-blank; rows with
                // a responsible but no area contribute no key.
                if (responsavelAreaCol != null && areaEmpresa != null && !areaEmpresa.isBlank()) {
                    String responsavelArea = format(row.getCell(responsavelAreaCol));
                    if (responsavelArea != null && !responsavelArea.isBlank()) {
                        // Adiciona a combinação de responsável e área na lista para verificar se já existe
                        AreaResponsavelChave areaResponsavelChave = new AreaResponsavelChave(responsavelArea, areaEmpresa);
                        // Duplicates collapse only as far as AreaResponsavelChave's equals and
                        // hashCode allow.
                        areaResponsavelChaves.add(areaResponsavelChave);
                    }
                }
            }

            // Validate and create new data
            Set<String> nrosLicenca = nrosLicencaParaValidar;
            // nrosLicenca is the same set object as nrosLicencaParaValidar, so this addAll also
            // adds the substitute numbers to that set.
            nrosLicenca.addAll(nrosLicencasSubstitutasPraValidar);
            // Loads existing licences by number only, with no company in the argument, and a copy
            // of the merged set is passed. The list grows during the run as licences are saved.
            List<Licenca> licencasDB = licencaDAO.findAllByNrosLicenca(new HashSet<>(nrosLicenca));

            // Collecting data from DB before processing the rows
            List<EmpresaAreaResponsavel> responsaveisDB = new ArrayList<>();

            // For each combination of responsável and area, query the DB and add to responsaveisDB
            for (AreaResponsavelChave chave : areaResponsavelChaves) {
                // One query per key and company: for example, 3 distinct pairs and 2 companies
                // make 6 calls, and all results land in a single list.
                for (Empresa empresa : empresasMap.values()) {
                    List<EmpresaAreaResponsavel> found = empresaAreaResponsavelDAO.findByResponsavelAndArea(chave.getResponsavel(), chave.getArea(), empresa.getId());
                    responsaveisDB.addAll(found);
                }
            }

            // Then, query all areas by their names
            List<EmpresaArea> areasDB = empresaAreaDAO.findByDescricoes(areasParaValidar);

            // Query statuses
            List<StatusLicenca> statusLicencasDB = statusLicencaDAO.findAllByDescricoes(statusLicencaParaValidar);

            // Query órgãos ambientais
            List<Entidade> orgaosAmbientaisDB = entidadeDAO.findAllByDescricao(orgaosAmbientaisParaValidar);

            // Query tipos de licença
            List<TipoDocumento> tiposLicencasDB = tipoDocumentoDAO.findAllByDescricoesAndLicenca(tiposLicencaParaValidar);

            // We'll also need the items of the PER
            List<EstruturaContrato> itensDoPerDB = new ArrayList<>();
            // Items of the PER are loaded per company through the company id set, with the row
            // item numbers and null as the third argument; all results are merged into one list.
            for (Empresa empresa : empresasMap.values()) {
                List<EstruturaContrato> found = estruturaContratoDAO.findAllByBusinessKeys(Set.of(empresa.getId()), nrosItemParaValidar, null);
                itensDoPerDB.addAll(found);
            }

            // Initialize job data aqui
            data.initialize(rows.size(), 0);
            // Broadcasts the starting state: total equals the data rows after the header was
            // removed, and zero are processed.
            data.sendProgressUpdate(); // Send initial state

            int rowNum = 1; // Header row was removed, so the first data row is line 2
            // Incremented in the finally block below, so skipped and failed rows also count as
            // processed.
            AtomicInteger processedRows = new AtomicInteger(0);
            for (Row row : rows) {
                // Any exception in a row is caught and recorded, and the loop moves on; every
                // continue still runs the finally block.
                try {
                    // Starts as a new entity; it is swapped for the stored licence further down
                    // when the number already exists.
                    Licenca licenca = new Licenca();
                    // Incremented before any check that can skip or throw, so every message for
                    // this row carries the right number.
                    rowNum++;
                    // Collect data from Excel row, accordingly, based on position
                    String nroLicenca = format(row.getCell(columns.get(ColunaEsperada.NUMERO_LICENCA)));
                    String nroLicencaSubstituta = format(row.getCell(columns.get(ColunaEsperada.NUMERO_LICENCA_SUBSTITUTA)));
                    String tipoLicenca = format(row.getCell(columns.get(ColunaEsperada.TIPO_LICENCA)));
                    String dataEmissao = format(row.getCell(columns.get(ColunaEsperada.DATA_EMISSAO)));
                    String validade = format(row.getCell(columns.get(ColunaEsperada.VALIDADE)));
                    String tipoValidade = format(row.getCell(columns.get(ColunaEsperada.TIPO_VALIDADE)));
                    String dataVencimento = format(row.getCell(columns.get(ColunaEsperada.DATA_VENCIMENTO)));
                    String prazoRenovacao = format(row.getCell(columns.get(ColunaEsperada.PRAZO_RENOVACAO)));
                    String dataProtocoloRenovacao = format(row.getCell(columns.get(ColunaEsperada.DATA_PROTOCOLO_RENOVACAO)));
                    String dataLimiteRenovacao = format(row.getCell(columns.get(ColunaEsperada.DATA_LIMITE_RENOVACAO)));
                    String statusLicenca = format(row.getCell(columns.get(ColunaEsperada.STATUS_LICENCA)));
                    String orgaoAmbiental = format(row.getCell(columns.get(ColunaEsperada.ORGAO_AMBIENTAL)));
                    String observacao = format(row.getCell(columns.get(ColunaEsperada.OBSERVACAO)));
                    String processo = format(row.getCell(columns.get(ColunaEsperada.PROCESSO)));
                    String itemPER = format(row.getCell(columns.get(ColunaEsperada.ITEM_PER)));
                    String detalhamentoObra = format(row.getCell(columns.get(ColunaEsperada.DETALHAMENTO_OBRA)));
                    String origem = format(row.getCell(columns.get(ColunaEsperada.ORIGEM)));
                    String areaEmpresa = format(row.getCell(columns.get(ColunaEsperada.AREA_EMPRESA)));
                    String responsavelArea = format(row.getCell(columns.get(ColunaEsperada.RESPONSAVEL_AREA)));
                    String descricao = format(row.getCell(columns.get(ColunaEsperada.DESCRICAO)));
                    String empresaContent = format(row.getCell(columns.get(ColunaEsperada.EMPRESA)));
                    // The company is mandatory; a row without it is skipped with an error and
                    // nothing is written for it.
                    if (empresaContent == null || empresaContent.isBlank()) {
                        String errorMsg = "É OBRIGATÓRIO informar o nome da Empresa!";
                        getProcesso().addErrorMsg("Pulando Linha " + rowNum + ": " + errorMsg);
                        data.addError(rowNum, errorMsg);
                        continue;
                    }
                    // Looks up the Empresa resolved in the first pass, keyed by the same trimmed
                    // cell text.
                    Empresa empresa = empresasMap.get(empresaContent);
                    if (empresa == null) {
                        String errorMsg = "Empresa '" + empresaContent + "' não foi encontrada!";
                        getProcesso().addErrorMsg("Pulando Linha " + rowNum + ": " + errorMsg);
                        data.addError(rowNum, errorMsg);
                        continue;
                    }
                    // Licence number and type are both required; missing either skips the row.
                    if (tipoLicenca.isBlank() || nroLicenca.isBlank()) {
                        String errorMsg = "É OBRIGATÓRIO informar Número de Licença e Tipo de Licença!.";
                        getProcesso().addErrorMsg("Pulando Linha " + rowNum + ": " + errorMsg);
                        data.addError(rowNum, errorMsg);
                        continue;
                    }

                    // Now, validate the data
                    boolean empresaAreaNaoExiste = !areasDB.stream()
                            .map(EmpresaArea::getDescricao)
                            .toList()
                            .contains(areaEmpresa);
                    // These existence flags use List.contains, which relies on equals, so they are
                    // exact, case-sensitive matches. They are rebuilt from the current lists on
                    // every row, so records created by earlier rows are seen.
                    boolean licencaJaExiste = licencasDB.stream()
                            .map(Licenca::getNroLicenca)
                            .toList()
                            .contains(nroLicenca);
                    // Also true when the substitute cell is blank; the isBlank checks further down
                    // keep that case from being treated as an error.
                    boolean licencaSubstitutaNaoExiste = !licencasDB.stream()
                            .map(Licenca::getNroLicenca)
                            .toList()
                            .contains(nroLicencaSubstituta);
                    boolean orgaoAmbientalNaoExiste = !orgaosAmbientaisDB.stream()
                            .map(Entidade::getNome)
                            .toList()
                            .contains(orgaoAmbiental);
                    boolean itemDoPerNaoExiste = !itensDoPerDB.stream()
                            .map(EstruturaContrato::getNroItem)
                            .toList()
                            .contains(itemPER);
                    boolean statusLicencaExiste = statusLicencasDB.stream()
                            .map(StatusLicenca::getDescricao)
                            .toList()
                            .contains(statusLicenca);
                    boolean tipoLicencaExiste = tiposLicencasDB.stream()
                            .map(TipoDocumento::getDescricao)
                            .toList()
                            .contains(tipoLicenca);
                    Optional<EmpresaAreaResponsavel> areaResponsavel = Optional.empty();
                    if (!responsaveisDB.isEmpty()) {
                        // An existing link is matched case-insensitively on both the area
                        // description and the responsible's name.
                        areaResponsavel = responsaveisDB.stream()
                                .filter(r -> r.getArea().getDescricao().equalsIgnoreCase(areaEmpresa) && r.getResponsavel().getNome().equalsIgnoreCase(responsavelArea)).findFirst();
                    }
                    // No existing link: the responsible user must exist, and the link, plus the
                    // area if needed, is created from that user.
                    if (areaResponsavel.isEmpty()) {
                        // orElseGet returning null turns an absent Optional into null for the
                        // check below.
                        Usuario usuario = usuarioDAO.getByNome(responsavelArea).orElseGet(() -> null);
                        // Unknown responsible users are not created; the whole row is skipped with
                        // an error.
                        if (usuario == null) {
                            String errorMsg = "O usuário responsável de nome "+ responsavelArea +  "' não existe.";
                            getProcesso().addErrorMsg("Erro na Linha " + rowNum + ": " + errorMsg);
                            data.addError(rowNum, errorMsg);
                            continue;
                        } else {
                            // Verificar se precisa criar uma área também
                            if (empresaAreaNaoExiste && !areaEmpresa.isBlank()) {
                                // New area for this company with a fixed sigla and active status
                                // "A"; it is flushed at once because the link key below needs its
                                // generated id.
                                EmpresaArea newArea = new EmpresaArea();
                                newArea.setDescricao(areaEmpresa);
                                newArea.setSigla("LICENCA-IMPORTACAO");
                                newArea.setIdEmpresa(empresa.getId());
                                newArea.setStatus("A");
                                // Dados de auditoria
                                newArea.setDatHorCadastro(horaCadastro);
                                newArea.setIdUsuarioIns(idUsuario);
                                newArea = empresaAreaDAO.saveAndFlush(newArea);
                                // Appended so that later rows naming the same area see it as
                                // existing and reuse it instead of creating it again.
                                areasDB.add(newArea);
                                EmpresaAreaResponsavel newResponsavelArea = new EmpresaAreaResponsavel();
                                // Composite key of area id and user id; the area id exists only
                                // after the flush above.
                                newResponsavelArea.setId(new EmpresaAreaResponsavelPK(newArea.getId(), usuario.getId()));
                                newResponsavelArea.setIdEmpresa(empresa.getId());
                                // Links created by the import always get the OUT profile.
                                newResponsavelArea.setPerfil(TipoPerfilAreaResponsavel.OUT);
                                // Dados de auditoria
                                newResponsavelArea.setDatHorCadastro(horaCadastro);
                                newResponsavelArea.setIdUsuarioIns(idUsuario);
                                newResponsavelArea.setArea(newArea);
                                newResponsavelArea.setResponsavel(usuario);
                                newResponsavelArea = empresaAreaResponsavelDAO.saveAndFlush(newResponsavelArea);
                                // Appended so that a later row with the same area and responsible
                                // matches this link in the lookup above.
                                responsaveisDB.add(newResponsavelArea);
                                licenca.setIdResponsavelArea(newResponsavelArea.getId().getIdUsuario());
                                licenca.setIdArea(newArea.getId());
                            } else if (!empresaAreaNaoExiste && !responsavelArea.isBlank()) {
                                // Cria o novo responsável para a área existente
                                EmpresaArea area = areasDB.stream().filter(ea -> ea.getDescricao().equalsIgnoreCase(areaEmpresa)).findFirst().get();
                                EmpresaAreaResponsavel newResponsavelArea = new EmpresaAreaResponsavel();
                                newResponsavelArea.setId(new EmpresaAreaResponsavelPK(area.getId(), usuario.getId()));
                                newResponsavelArea.setIdEmpresa(empresa.getId());
                                newResponsavelArea.setPerfil(TipoPerfilAreaResponsavel.OUT);
                                // Dados de auditoria
                                newResponsavelArea.setDatHorCadastro(horaCadastro);
                                newResponsavelArea.setIdUsuarioIns(idUsuario);
                                newResponsavelArea.setArea(area);
                                newResponsavelArea.setResponsavel(usuario);
                                newResponsavelArea = empresaAreaResponsavelDAO.saveAndFlush(newResponsavelArea);
                                responsaveisDB.add(newResponsavelArea);
                                licenca.setIdResponsavelArea(newResponsavelArea.getId().getIdUsuario());
                                // When the area is blank, neither branch runs and the licence is
                                // left without an area or responsible.
                                licenca.setIdArea(area.getId());
                            }
                        }
                    } else {
                        // Reuses the user id and area id taken from the composite key of the
                        // matched link.
                        licenca.setIdResponsavelArea(areaResponsavel.get().getId().getIdUsuario());
                        licenca.setIdArea(areaResponsavel.get().getId().getIdArea());
                    }
                    // An existing number turns the row into an edit; the notice goes through
                    // addErrorMsg, so it counts among getProcesso() errors.
                    if (licencaJaExiste) {
                        // Acrescenta que irá editar a licença
                        String errorMsg = "Licença contida na linha "+rowNum+" de número "+nroLicenca+" já existe para a empresa "+empresa.getSigla()+". Editando-a...";
                        getProcesso().addErrorMsg(errorMsg);
                        data.addError(rowNum, errorMsg);
                        // The stored licence replaces the new object, and the setters below then
                        // update that loaded entity.
                        licenca = licencasDB.stream().filter(l -> l.getNroLicenca().equalsIgnoreCase(nroLicenca)).findFirst().get();
                    }
                    // A substitute must be among the licences loaded at the start or saved by
                    // earlier rows. For example, row 2 creates L-1, and row 3 may name L-1 as its
                    // substitute.
                    if (licencaSubstitutaNaoExiste && !nroLicencaSubstituta.isBlank()) {
                        String errorMsg = "Licença substituta contida na linha "+rowNum+" de número "+nroLicencaSubstituta+" não existe para a empresa "+empresa.getSigla()+".";
                        getProcesso().addErrorMsg(errorMsg);
                        data.addError(rowNum, errorMsg);
                        continue;
                    }
                    if (!nroLicencaSubstituta.isBlank()) {
                        Licenca licencaSubstituta = licencasDB.stream()
                                .filter(l -> l.getNroLicenca().equalsIgnoreCase(nroLicencaSubstituta)).findFirst().get();
                        // Stores only the substitute's id on this licence.
                        licenca.setIdLicencaSubstituta(licencaSubstituta.getId());
                    }
                    // Items of the PER are never created by the import; an unknown item skips the
                    // row.
                    if (itemDoPerNaoExiste && !itemPER.isBlank()) {
                        String errorMsg = "O Item do PER de número " + itemPER + "' não existe no banco de dados.";
                        getProcesso().addErrorMsg("Erro na Linha " + rowNum + ": " + errorMsg);
                        data.addError(rowNum, errorMsg);
                        continue;
                    } else if (!itemDoPerNaoExiste && !itemPER.isBlank()) {
                        EstruturaContrato itemPerObj = itensDoPerDB.stream().filter(sl -> sl.getNroItem().equalsIgnoreCase(itemPER)).findFirst().get();
                        // The work id comes from the idEstrutura part of the item's composite id.
                        licenca.setIdObra(itemPerObj.getId().getIdEstrutura());
                        licenca.setObra(itemPerObj);
                    }
                    // The status is reused when found, created when new, and left unset when the
                    // cell is blank.
                    if (statusLicencaExiste) {
                        StatusLicenca statusLicencaObj = statusLicencasDB.stream().filter(sl -> sl.getDescricao().equalsIgnoreCase(statusLicenca)).findFirst().get();
                        licenca.setIdStatusLicenca(statusLicencaObj.getId());
                        licenca.setStatus(statusLicencaObj);
                    } else if (!statusLicenca.isBlank()) {
                        StatusLicenca novoStatusLicenca = new StatusLicenca();
                        novoStatusLicenca.setDescricao(statusLicenca);
                        novoStatusLicenca.setDatHorCadastro(horaCadastro);
                        novoStatusLicenca.setIdUsuarioIns(idUsuario);
                        statusLicencaDAO.saveAndFlush(novoStatusLicenca);
                        // Appended so later rows with the same text reuse this status instead of
                        // inserting a duplicate.
                        statusLicencasDB.add(novoStatusLicenca);
                        licenca.setIdStatusLicenca(novoStatusLicenca.getId());
                        licenca.setStatus(novoStatusLicenca);
                    }
                    // A missing environmental body is created as an Entidade with classification
                    // "ENT" and appended for later rows.
                    if (orgaoAmbientalNaoExiste && !orgaoAmbiental.isBlank()) {
                        // Se não existe, crie o órgão ambiental como entidade
                        Entidade newOrgaoAmbiental = new Entidade();
                        newOrgaoAmbiental.setNome(orgaoAmbiental);
                        newOrgaoAmbiental.setDatHorCadastro(horaCadastro);
                        newOrgaoAmbiental.setIdUsuarioIns(idUsuario);
                        newOrgaoAmbiental.setClassificacao("ENT");
                        entidadeDAO.saveAndFlush(newOrgaoAmbiental);
                        orgaosAmbientaisDB.add(newOrgaoAmbiental);
                        licenca.setIdOrgaoEmissor(newOrgaoAmbiental.getId());
                        licenca.setOrgaoAmbiental(newOrgaoAmbiental);
                    } else if (!orgaoAmbiental.isBlank()) {
                        // get() is safe to call here because the exact-match flag was
                        // false-negated, so an equal name exists in the list.
                        Entidade orgaoAmbientalObj = orgaosAmbientaisDB.stream()
                                .filter(o -> o.getNome().equalsIgnoreCase(orgaoAmbiental)).findFirst().get();
                        licenca.setIdOrgaoEmissor(orgaoAmbientalObj.getId());
                        licenca.setOrgaoAmbiental(orgaoAmbientalObj);
                    }
                    // Licence types are reused when found, or created under this row's company
                    // with class "LIC" and status "A".
                    if (tipoLicencaExiste) {
                        TipoDocumento tipoLicencaObj = tiposLicencasDB.stream()
                                .filter(sl -> sl.getDescricao().equalsIgnoreCase(tipoLicenca)).findFirst().get();
                        licenca.setIdClasseLicenca(tipoLicencaObj.getId());
                        licenca.setTipoLicenca(tipoLicencaObj);
                    } else if (!tipoLicencaExiste && !tipoLicenca.isBlank()) {
                        TipoDocumento novoTipoLicenca = new TipoDocumento();
                        novoTipoLicenca.setIdEmpresa(empresa.getId());
                        novoTipoLicenca.setDescricao(tipoLicenca);
                        novoTipoLicenca.setDatHorCadastro(horaCadastro);
                        novoTipoLicenca.setIdUsuarioIns(idUsuario);
                        novoTipoLicenca.setClasse("LIC");
                        novoTipoLicenca.setStatus("A");
                        tipoDocumentoDAO.saveAndFlush(novoTipoLicenca);
                        tiposLicencasDB.add(novoTipoLicenca);
                        licenca.setIdClasseLicenca(novoTipoLicenca.getId());
                        licenca.setTipoLicenca(novoTipoLicenca);
                    }
                    // The company is set after all lookups, so it also overwrites the company on
                    // an edited licence.
                    licenca.setIdEmpresa(empresa.getId());
                    licenca.setEmpresa(empresa);
                    // Agora que reunimos todos os dados necessários, inserimos a licença no banco de dados
                    // Dados licença
                    licenca.setNroLicenca(nroLicenca);
                    // Dados de auditoria
                    licenca.setDatHorImportacao(horaCadastro);
                    // Import audit fields are written on both new and edited licences.
                    licenca.setIdUsuarioImportacao(idUsuario);


                    // Emission-based dates are computed only when an emission date is given. A bad
                    // date, a non-numeric validity, or an unknown validity type throws here and is
                    // recorded as a row error.
                    if (!dataEmissao.isBlank()) {
                        TipoValidade tipoValidadeENUM = TipoValidade.from(tipoValidade);
                        LocalDate dataEmissaoLocalDate = parseDate(dataEmissao);
                        // parseInt rejects blank or decimal text such as "12.0", which sends the
                        // row to the catch block.
                        int validadeQntd = Integer.parseInt(validade);
                        licenca.setDataEmissao(dataEmissaoLocalDate);
                        licenca.setValidade(validadeQntd);
                        licenca.setTipoValidade(tipoValidadeENUM);
                        // Sincronizar data de vencimento
                        if (tipoValidadeENUM.equals(TipoValidade.DIAS)) {
                            // LocalDate arithmetic clamps the day of the month, so adding one
                            // month to day 31 ends on the last day of a 30-day month. A validity
                            // type outside the four handled leaves the due date null.
                            licenca.setDataVencimento(dataEmissaoLocalDate.plusDays(validadeQntd));
                        } else if (tipoValidadeENUM.equals(TipoValidade.SEMANAS)) {
                            licenca.setDataVencimento(dataEmissaoLocalDate.plusWeeks(validadeQntd));
                        } else if (tipoValidadeENUM.equals(TipoValidade.MESES)) {
                            licenca.setDataVencimento(dataEmissaoLocalDate.plusMonths(validadeQntd));
                        } else if (tipoValidadeENUM.equals(TipoValidade.ANOS)) {
                            licenca.setDataVencimento(dataEmissaoLocalDate.plusYears(validadeQntd));
                        }
                        // Calcular protocolo de renovação com base no prazo de renovação e data de vencimento
                        // Calcular data limite de renovação com base na data de protocolo de renovação
                        if (!prazoRenovacao.isBlank() && licenca.getDataVencimento() != null) {
                            // Protocol date is the due date minus the renewal lead in days, and
                            // the limit is one month before that; for example, a lead of 120 puts
                            // the protocol 120 days before expiry.
                            licenca.setDataProtocoloRenovacao(licenca.getDataVencimento().minusDays(Integer.parseInt(prazoRenovacao)));
                            licenca.setDataLimiteRenovacao(licenca.getDataProtocoloRenovacao().minusMonths(1));
                        }
                        // Calcular dias faltantes com base na data de emissão e data de vencimento
                        if (licenca.getDataEmissao() != null && licenca.getDataVencimento() != null) {
                            // Counts the days from emission to expiry, not from today; two years
                            // of validity gives 730 or 731 depending on leap days.
                            long diasFaltantes = ChronoUnit.DAYS.between(licenca.getDataEmissao(), licenca.getDataVencimento());
                            licenca.setDiasFaltantes((int) diasFaltantes);
                        }
                    }
                    if (!dataProtocoloRenovacao.isBlank()) {
                        // An explicit protocol date overrides the computed one, while the limit
                        // date keeps the value derived from the computed protocol.
                        licenca.setDataProtocoloRenovacao(parseDate(dataProtocoloRenovacao));
                    }
                    if (!descricao.isBlank()) {
                        // Description and observation are set only when present, so blank cells
                        // keep the stored text of an edited licence.
                        licenca.setDescricao(descricao);
                    }
                    if (!observacao.isBlank()) {
                        licenca.setObservacao(observacao);
                    }
                    // Process, work detail and origin are set unconditionally, so blank cells
                    // store empty strings, even on edits.
                    licenca.setNroProcesso(processo);
                    licenca.setDetalhamentoObra(detalhamentoObra);
                    licenca.setOrigem(origem);
                    // Verificar se é edição
                    if (licencaJaExiste) {
                        // Edits stamp the update audit fields; new licences stamp the insert audit
                        // fields.
                        licenca.setIdUsuarioUpd(idUsuario);
                        licenca.setDatHorAlteracao(horaCadastro);
                    } else {
                        licenca.setDatHorCadastro(horaCadastro);
                        licenca.setIdUsuarioIns(idUsuario);
                    }
                    // Saved immediately and added to licencasDB, so a later row with the same
                    // number edits this record and later rows can name it as a substitute.
                    licenca = licencaDAO.saveAndFlush(licenca);
                    licencasImportacao.add(licenca);
                    licencasDB.add(licenca);
                } catch (Exception e) {
                    // Log error for this row but continue with next row
                    logger.error("Erro ao processar linha: {}", rowNum, e);
                    // getMessage may be null, and string concatenation then writes "null" into the
                    // message.
                    String errorMsg = e.getMessage();
                    getProcesso().addErrorMsg("Erro ao processar linha " + rowNum + ": " + errorMsg);
                    data.addError(rowNum, errorMsg);
                } finally {
                    // Every row counts once, whether it was saved, skipped or failed.
                    data.setProcessedItems(processedRows.incrementAndGet());
                    // Updates go out on every tenth row and on the last one; for 25 rows they are
                    // sent at 10, 20 and 25.
                    if (data.getProcessedItems() % 10 == 0 || data.getProcessedItems() == data.getTotalItems()) {
                        data.sendProgressUpdate();
                    }
                }
            }
            // Envia o estado final do progresso para todos os listeners
            data.sendProgressUpdate();

            // rowNum is the last row's sheet-style number, one more than the data-row count: for
            // example, 25 data rows give 26.
            getProcesso().setLinhasProcessadas(rowNum);

            // Any getProcesso() error, including the edit notices above, ends the run here before
            // the summary. Licences already saved by saveAndFlush are not undone by this return.
            if (!getProcesso().getErros().isEmpty()) {
                logger.info("Há erros, impossível prosseguir com a importação: {}", getProcesso().getErros());
                return;
            }

            // Records the summary message and the imported count only when at least one licence
            // was saved.
            if (!licencasImportacao.isEmpty()) {
                logger.debug("Iniciando persistência de {} Licenças.", licencasImportacao.size());
                getProcesso().addInfoMsg("Importação concluída, linhas importadas (" + licencasImportacao.size() + ")");
                getProcesso().setLinhasImportadas(licencasImportacao.size());
                logger.debug("Licenças importados: {}", licencasImportacao.size());
            } else {
                logger.warn("Importação abortada devido a erros de processamento.");
            }
        } catch (IOException | EncryptedDocumentException e) {
            // File errors are wrapped unchecked, which triggers the transaction rollback. Because
            // the method is @Async and void, the exception goes to Spring's async
            // uncaught-exception handling, not back to the caller.
            throw new RuntimeException(e);
        } finally {
            // Mark job as finished
            data.setFinished(true);

            // Broadcast the final update to whoever is watching
            data.sendProgressUpdate();
            // Listeners are completed after the final update, so clients receive the finished
            // state before their streams close. The job itself stays in the map until it is read
            // or pruned.
            data.getProgressListeners().forEach(ResponseBodyEmitter::complete);

            // A partir do momento que ele está marcado como finalizado, o resultado
            // pode ser consultado uma única vez; essa consulta remove o job do mapa.
            logger.info("Processamento do job {} finalizado. Marcado como concluído.", jobId);

        }
    }

    /**
     * Renders a cell as its displayed text through POI's DataFormatter; formulas are not
     * evaluated. A missing cell and a lone "-" placeholder both become an empty string, and the
     * result is never null.
     */
    private String format(Cell cell) {
        if (cell == null) {
            return "";
        }
        // A local formatter is created per call and shadows the dataFormatter field.
        DataFormatter dataFormatter = new DataFormatter();
        String content = dataFormatter.formatCellValue(cell).trim();
        if ("-".equals(content)) {
            return "";
        }
        return content;
    }

    /**
     * Tries the patterns in order, and the first that parses wins. Text valid both day-first and
     * month-first is read day-first, while a two-digit year matches only the M/d/yy and MM/dd/yy
     * patterns, so it is read month-first. Null or blank input returns null.
     */
    public LocalDate parseDate(String dateString) {
        if (dateString == null || dateString.isBlank()) {
            return null;
        }

        String cleanDateString = dateString.trim();

        // Rejects text that starts with "(" or contains both "-" and ")"; the error message calls
        // it a cell reference.
        if (cleanDateString.startsWith("(") || (cleanDateString.contains("-") && cleanDateString.contains(")"))) {
            throw new IllegalArgumentException("Invalid date format (appears to be a cell reference): " + dateString);
        }

        DateTimeFormatter[] formatters = {
                DateTimeFormatter.ofPattern("d/M/yyyy"),
                DateTimeFormatter.ofPattern("dd/M/yyyy"),
                DateTimeFormatter.ofPattern("d/MM/yyyy"),
                DateTimeFormatter.ofPattern("dd/MM/yyyy"),
                DateTimeFormatter.ofPattern("M/d/yy"),
                DateTimeFormatter.ofPattern("M/d/yyyy"),
                DateTimeFormatter.ofPattern("MM/dd/yy"),
                DateTimeFormatter.ofPattern("MM/dd/yyyy")
        };

        for (DateTimeFormatter formatter : formatters) {
            try {
                return LocalDate.parse(cleanDateString, formatter);
            } catch (DateTimeParseException e) {
                // Tenta o próximo formato
            }
        }

        // No pattern matched; inside importarLicencas this exception becomes a row error.
        throw new IllegalArgumentException("Unable to parse date: " + dateString);
    }


}
