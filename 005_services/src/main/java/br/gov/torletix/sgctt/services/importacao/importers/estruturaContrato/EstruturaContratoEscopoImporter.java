/*
 * Imports spreadsheet rows of scope items and links each one to an existing contract structure of
 * a single company. importItensEscopo resolves the company by its acronym and hands it, as a
 * property, to the inherited processSpreadSheet flow. preload then loads the matching structures
 * into a keyed map, and validate and toEntity read both properties, so preload must run before
 * them. Each row is matched by company id, Item PER and volume, with the volume converted from
 * Roman numerals. Rows that don't match get a validation error, and the built entities are saved
 * in one batch.
 */
package br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato;

import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoEscopoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.NumberUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

/**
 * Importador de Escopo vinculado à Estrutura Contratual.
 * As estruturas da empresa são carregadas uma única vez em um mapa (estruturasMap)
 * no preload, evitando consultas por linha.
 */
@Component
@Validated
public class EstruturaContratoEscopoImporter extends SpreadSheetImporter<EstruturaContratoEscopoSheetDTO, EstruturaContratoEscopo> {

    /**
     * The two keys under which the company and the structure map are shared between the stages
     * through ImportacaoData.
     */
    private static final String EMPRESA_KEY = "empresa";
    private static final String ESTRUTURAS_MAP_KEY = "estruturasMap";

    private final EstruturaContratoDAO estruturaContratoDAO;
    private final EstruturaContratoEscopoDAO estruturaContratoEscopoDAO;
    private final CoreService coreService;

    public EstruturaContratoEscopoImporter(ImportDataManager dataManager,
                                           ImportacaoService importacaoService,
                                           EstruturaContratoDAO estruturaContratoDAO,
                                           EstruturaContratoEscopoDAO estruturaContratoEscopoDAO,
                                           CoreService coreService) {
        super(EstruturaContratoEscopoSheetDTO.class, dataManager, importacaoService);
        this.estruturaContratoDAO = estruturaContratoDAO;
        this.estruturaContratoEscopoDAO = estruturaContratoEscopoDAO;
        this.coreService = coreService;
        // Registered in the constructor, so the column layout is in place before any import call.
        registerColumns();
    }

    /**
     * Each column gets a main header, alternative headers, the DTO field it fills and a required
     * flag; description and Item PER are required, while phase and volume are optional.
     */
    private void registerColumns() {
        registerColumn("Fase Concessão",
                List.of("Fase"), "fase", false, -1);
        registerColumn("Descrição Escopo",
                List.of("Descrição"), "descricao", true, -1);

        registerColumn("Volume",
                List.of("Vol"), "volume", false, -1);
        registerColumn("Item PER",
                List.of("Item", "Item Contrato", "Nro Item", "Item PER/Contrato"), "itemPer", true, -1);
    }

    /**
     * A missing acronym throws EMPRESA_NOT_FOUND before any processing; otherwise the result of
     * processSpreadSheet is returned as is.
     */
    public Long importItensEscopo(MultipartFile file, String planilha, Usuario usuario, String empresaSigla) {
        Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        return processSpreadSheet(file, planilha, usuario, Map.of(
                EMPRESA_KEY, empresa
        ), empresa.getId());
    }

    @Override
    protected String getTableName() {
        return "ctr.tb_estrutura_contrato_escopo";
    }

    @Override
    protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
        LocalDateTime now = LocalDateTime.now();
        // The path is module acronym, year, month and day, with no zero padding, so the third
        // month of a year appears as 3 rather than 03.
        String hierarquia = String.format("%s/%s/%s/%s",
                br.gov.torletix.sgctt.core.beans.geral.TipoModulo.GERAL.getSigla(),
                now.getYear(),
                now.getMonthValue(),
                now.getDayOfMonth());

        return CreateAnexoDTO.builder()
                .modulo(br.gov.torletix.sgctt.core.beans.geral.TipoModulo.GERAL.getSigla())
                .moduloItem("EstruturaContratoEscopo")
                .descricao(file.getOriginalFilename())
                .hierarquia(hierarquia)
                .file(file)
                .build();
    }

    @Override
    protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
        ImportacaoBase importacao = super.createImportacao(data, file, usuario);
        importacao.setTipoImportacao(br.gov.torletix.sgctt.geral.importacao.TipoImportacao.ESTRUTURA_CONTRATO);
        return importacao;
    }

    @Override
    public void preload(@NotNull List<EstruturaContratoEscopoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        var empresa = (Empresa) data.getProperty(EMPRESA_KEY);

        // Carrega de uma só vez as estruturas da empresa para todos os itens PER da planilha
        Set<String> itemsPer = dtos.stream()
                .map(EstruturaContratoEscopoSheetDTO::getItemPer)
                .collect(Collectors.toSet());

        // One query covers every distinct Item PER of the sheet; the null volume filter loads all
        // volumes, and the volume is instead kept in the map key.
        Map<String, EstruturaContrato> estruturasMap = estruturaContratoDAO.findAllByBusinessKeys(
                Set.of(empresa.getId()),
                itemsPer,
                null // sem filtro de volume; o volume entra na chave do mapa
        ).stream().collect(Collectors.toMap(
                ec -> buildEstruturaKey(ec.getId().getIdEmpresa(), ec.getNroItem(), ec.getVolume()),
                Function.identity(),
                (a, b) -> a
        ));

        // Later stages read this map, so both validate and toEntity expect preload to have stored
        // it.
        data.setProperty(ESTRUTURAS_MAP_KEY, estruturasMap);
    }

    @Override
    public void validate(@NotNull EstruturaContratoEscopoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        var empresa = (Empresa) data.getProperty(EMPRESA_KEY);
        Map<String, EstruturaContrato> estruturasMap = (Map<String, EstruturaContrato>) data.getProperty(ESTRUTURAS_MAP_KEY);

        // Converte 'I' | 'II' para 1 | 2 usando o utilitário numérico
        Integer volume = null;
        if (dto.getVolume() != null && !dto.getVolume().isBlank()) {
            // Example: company 7, item "2.1", volume "II" gives the key "7|2.1|2". A null or blank
            // volume stays null, so the key ends in "|null" and only matches structures whose
            // volume is null.
            volume = NumberUtils.romanToInt(dto.getVolume());
        }

        String estruturaKey = buildEstruturaKey(empresa.getId(), dto.getItemPer(), volume);

        // The error is added to the context rather than thrown, so the check for this row ends
        // here.
        if (!estruturasMap.containsKey(estruturaKey)) {
            // The volume is appended to the message only when one was given, and it is shown as
            // typed in the sheet.
            String volumeInfo = volume != null ? " (Volume: " + dto.getVolume() + ")" : "";
            validationContext.addError("Item PER '" + dto.getItemPer() + volumeInfo + "' não encontrado no sistema.");
        }
    }

    @Override
    public EstruturaContratoEscopo toEntity(@NotNull EstruturaContratoEscopoSheetDTO dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<EstruturaContratoEscopoSheetDTO> row) {
        var empresa = (Empresa) data.getProperty(EMPRESA_KEY);
        Map<String, EstruturaContrato> estruturasMap = (Map<String, EstruturaContrato>) data.getProperty(ESTRUTURAS_MAP_KEY);

        // Repeats validate's conversion so that the lookup key is identical to the one validate
        // checked.
        Integer volume = null;
        if (dto.getVolume() != null && !dto.getVolume().isBlank()) {
            volume = NumberUtils.romanToInt(dto.getVolume());
        }

        String estruturaKey = buildEstruturaKey(empresa.getId(), dto.getItemPer(), volume);
        // get returns null when the key is absent, which is the case validate reports as an error
        // for this same key.
        EstruturaContrato estrutura = estruturasMap.get(estruturaKey);

        EstruturaContratoEscopo escopo = new EstruturaContratoEscopo();
        escopo.setIdEmpresa(empresa.getId());
        // Only the structure part of the composite id is stored; the company id is set separately
        // from the company resolved at the start.
        escopo.setIdEstrutura(estrutura.getId().getIdEstrutura());
        escopo.setVolume(volume);
        // The phase code is stored, or null when the row has no mapped phase.
        escopo.setFase(dto.getFase() != null ? dto.getFase().getCode() : null); // grava o código da fase
        escopo.setDescricao(dto.getDescricao());

        escopo.setDatHorCadastro(LocalDateTime.now());
        escopo.setIdUsuarioIns(usuario.getId());

        return escopo;
    }

    @Override
    public void saveEntities(List<EstruturaContratoEscopo> entities, ImportacaoData data, Usuario usuario) {
        // An empty batch skips the DAO call altogether.
        if (entities.isEmpty()) return;
        estruturaContratoEscopoDAO.saveAllAndFlush(entities);
    }

    /**
     * The "|" separator keeps the three parts apart; a null argument becomes the text "null"
     * through string concatenation.
     */
    private String buildEstruturaKey(Integer idEmpresa, String nroItem, Integer volume) {
        return idEmpresa + "|" + nroItem + "|" + volume;
    }
}
