/*
 * Imports sheet rows describing contract structure items for one empresa and one structure type,
 * and builds every entity once so that validation, conversion and saving all reuse it.
 * importItensPER looks up the empresa and hands it and the type to processSpreadSheet as
 * properties. preload gives each row a sequential id, links children to parents and stores the
 * entity map and the keys of stored items in ImportacaoData. validate and toEntity cast those
 * stored properties, so preload must run before them. saveEntities writes root items before child
 * items.
 */
package br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato;

import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.NumberUtils;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

@Component
@Validated
public class EstruturaContratoImporter extends SpreadSheetImporter<EstruturaContratoPerSheetDTO, EstruturaContrato> {

    /**
     * Keys into ImportacaoData: the first two are set by importItensPER, and the last two are
     * written by preload and read by validate and toEntity.
     */
    private static final String EMPRESA_KEY = "empresa";
    private static final String TIPO_ESTRUTURA_KEY = "tipoEstrutura";
    private static final String EXISTING_KEYS_KEY = "existingKeys";
    private static final String ENTITIES_MAP_KEY = "entitiesMap";

    private final EstruturaContratoDAO estruturaContratoDAO;
    private final CoreService coreService;
    private final EmpresaDAO empresaDAO;

    public EstruturaContratoImporter(ImportDataManager dataManager,
                                     ImportacaoService importacaoService,
                                     EstruturaContratoDAO estruturaContratoDAO,
                                     CoreService coreService,
                                     EmpresaDAO empresaDAO) {
        super(EstruturaContratoPerSheetDTO.class, dataManager, importacaoService);
        this.estruturaContratoDAO = estruturaContratoDAO;
        this.coreService = coreService;
        this.empresaDAO = empresaDAO;
        registerColumns();
    }

    private void registerColumns() {
        // Each call maps a sheet header, plus any alternative headers in the list, to the DTO
        // property named by the string; only Item and Descrição pass true, and only Item passes a
        // number other than -1.
        registerColumn("Volume", List.of("Vol"), "volume", false, -1);
        registerColumn("Item", List.of("Item PER", "Nro Item"), "nroItem", true, 20);
        registerColumn("Descrição", "descricao", true, -1);
        registerColumn("Item Pai", List.of("Item PER Pai"), "itemPai", false, -1);
        registerColumn("Obrigação contratual", "obrigacaoContratual", false, -1);
        registerColumn("Data inicial", "dataInicial", false, -1);
        registerColumn("Data final", "dataFinal", false, -1);
        registerColumn("Periodicidade", "periodicidade", false, -1);
    }

    public Long importItensPER(MultipartFile file, String planilha, Usuario usuario, String empresaSigla, TipoEstruturaContrato tipoEstrutura) {
        // An unknown sigla, which gives a null result, fails with EMPRESA_NOT_FOUND before the
        // file is read at all.
        Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Map.of rejects null values, so a null tipoEstrutura throws NullPointerException here;
        // the empresa id goes to the base class as the last argument.
        return processSpreadSheet(
                file,
                planilha,
                usuario,
                Map.of(
                        EMPRESA_KEY, empresa,
                        TIPO_ESTRUTURA_KEY, tipoEstrutura
                ),
                empresa.getId()
        );
    }

    @Override
    protected String getTableName() {
        return "ctr.tb_estrutura_per";
    }

    @Override
    protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
        final LocalDateTime now = LocalDateTime.now();
        // Month and day are not zero-padded, so the seventh of March gives the module sigla, the
        // year, then /3/7.
        final String hierarquia = String.format("%s/%s/%s/%s", TipoModulo.OBRIGACOES.getSigla(), now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        return CreateAnexoDTO.builder()
                .modulo(TipoModulo.OBRIGACOES.getSigla())
                .moduloItem("EstruturaContrato")
                .descricao(file.getOriginalFilename())
                .hierarquia(hierarquia)
                .file(file)
                .build();
    }

    @Override
    protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
        // The base class builds the record, and only the import type is replaced here.
        var importacao = super.createImportacao(data, file, usuario);
        importacao.setTipoImportacao(TipoImportacao.ESTRUTURA_CONTRATO);
        return importacao;
    }

    @Override
    public void preload(@NotNull List<EstruturaContratoPerSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);
        TipoEstruturaContrato tipoEstrutura = (TipoEstruturaContrato) data.getProperty(TIPO_ESTRUTURA_KEY);

        // Fetch all existing items
        Set<String> nrosItem = dtos.stream().map(EstruturaContratoPerSheetDTO::getNroItem).filter(n -> n != null && !n.isBlank()).collect(Collectors.toSet());

        // Only stored items whose number appears in the sheet for this empresa and type are
        // fetched; blank numbers were dropped just above.
        List<EstruturaContrato> existingItems = estruturaContratoDAO.findAllByBusinessKeys(Set.of(empresa.getId()), nrosItem, tipoEstrutura);

        // id of the next structure item
        int nextId = estruturaContratoDAO.getNextIdEstrutura(empresa.getId());

        // Keyed by item number, volume and type, and kept in sheet order; a repeated key replaces
        // the earlier entity here, and validate reports the repeat.
        Map<String, EstruturaContrato> entitiesMap = new LinkedHashMap<>();
        for (EstruturaContratoPerSheetDTO dto : dtos) {

            // A blank volume becomes null, so its key holds the text "null" in the volume slot.
            final Integer volume = getVolume(dto.getVolume());
            final String mapKey = buildEntityMapKey(dto.getNroItem(), volume, tipoEstrutura);
            final int idEmpresa = empresa.getId();

            EstruturaContrato entity = new EstruturaContrato();
            // Ids are handed out in sheet order from the next free id, so a next id of 50 with
            // three rows gives 50, 51 and 52; this lets children point at a parent id before
            // anything is saved.
            entity.setId(new EstruturaContratoPK(idEmpresa, nextId));
            entity.setTipoEstruturaContrato(tipoEstrutura);
            entity.setNroItem(dto.getNroItem());
            entity.setVolume(volume);
            entity.setDescricao(dto.getDescricao());

            // Map obrigacaoContratual 'Sim' to 'S', any other value to 'N'
            final String obrigacaoContratual = dto.getObrigacaoContratual();
            // A blank or absent answer leaves the flag unset rather than setting it to 'N';
            // comparison is trimmed and ignores case, so " SIM " gives 'S'.
            if (obrigacaoContratual != null && !obrigacaoContratual.isBlank()) {
                entity.setObrigacaoContratual("sim".equalsIgnoreCase(obrigacaoContratual.trim()) ? 'S' : 'N');
            }

            entity.setDatInicioObrigacao(dto.getDataInicial());
            entity.setDatFinalObrigacao(dto.getDataFinal());
            entity.setPeriodicidadeObrigacao(dto.getPeriodicidade());
            // Each entity takes its own timestamp, so times within one import can differ slightly.
            entity.setDatHorCadastro(LocalDateTime.now());
            entity.setIdUsuarioIns(usuario.getId());
            nextId++;

            entitiesMap.put(mapKey, entity);
        }

        // Link items with itemPai
        for (EstruturaContratoPerSheetDTO dto : dtos) {
            // A second pass is needed because a parent row may come after its child in the sheet.
            if (dto.getItemPai() != null && !dto.getItemPai().isBlank()) {
                final Integer volume = getVolume(dto.getVolume());

                final String childKey = buildEntityMapKey(dto.getNroItem(), volume, tipoEstrutura);
                final EstruturaContrato entity = entitiesMap.get(childKey);
                if (entity == null) continue;

                // The parent is looked up with the child's volume, so it must be a row of this
                // same sheet in the same volume; items that exist only in the database are never
                // linked.
                final String parentKey = buildEntityMapKey(dto.getItemPai(), volume, tipoEstrutura);
                final EstruturaContrato parent = entitiesMap.get(parentKey);

                if (parent != null) {
                    entity.setItemPrincipal(parent);
                    // Both the object and the numeric parent id are set; saveEntities splits roots
                    // from children by the numeric id alone.
                    entity.setIdEstruturaPerPai(parent.getId().getIdEstrutura());
                }
            }
        }

        // unique keys
        Set<String> existingKeys = existingItems.stream()
                .map(item -> buildEntityMapKey(item.getNroItem(), item.getVolume(), item.getTipoEstruturaContrato()))
                .collect(Collectors.toSet());

        // The key set holds stored items only at this point; validate adds each sheet key to it as
        // rows are checked.
        data.setProperty(EXISTING_KEYS_KEY, existingKeys);
        data.setProperty(ENTITIES_MAP_KEY, entitiesMap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void validate(@NotNull EstruturaContratoPerSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        TipoEstruturaContrato tipoEstrutura = (TipoEstruturaContrato) data.getProperty(TIPO_ESTRUTURA_KEY);
        // Set and map come from preload; without it these are null and the lookups below throw.
        Set<String> existingKeys = (Set<String>) data.getProperty(EXISTING_KEYS_KEY);
        Map<String, EstruturaContrato> entitiesMap = (Map<String, EstruturaContrato>) data.getProperty(ENTITIES_MAP_KEY);

        Integer volume = getVolume(dto.getVolume());
        String uniqueItemKey = buildEntityMapKey(dto.getNroItem(), volume, tipoEstrutura);
        // Because the else branch records each new key, a key is found either among stored items
        // or in an earlier row of this sheet; for two rows with item 1.1 and volume II, the second
        // one gets the "já existe" error.
        if (existingKeys.contains(uniqueItemKey)) {
            StringBuilder sb = new StringBuilder("O item '" + dto.getNroItem() + "'");
            // The message shows the raw volume text such as II, while the key uses the converted
            // number.
            if (volume != null) sb.append(" (Volume: ").append(dto.getVolume()).append(")");
            sb.append(" já existe no sistema.");
            validationContext.addError(sb.toString());
        } else {
            // prevent duplicate in same sheet
            existingKeys.add(uniqueItemKey);
        }

        // Validate itemPai exists
        if (dto.getItemPai() != null && !dto.getItemPai().isBlank()) {
            String parentKey = buildEntityMapKey(dto.getItemPai(), volume, tipoEstrutura);
            // The check matches the linking in preload: the parent must be in this sheet with the
            // same volume, so a parent that is only in the database is reported as not found.
            if (!entitiesMap.containsKey(parentKey)) {
                String volumeInfo = (dto.getVolume() != null && !dto.getVolume().isBlank()) ? " (Volume: " + dto.getVolume() + ")" : "";
                validationContext.addError("Item pai '" + dto.getItemPai() + volumeInfo + "' não encontrado.");
            }
        }

        // Validate obrigacaoContratual conditional fields
        String obrigacaoContratual = dto.getObrigacaoContratual() != null ? dto.getObrigacaoContratual().trim() : null;
        // Dates and periodicity are checked only when the answer is Sim; for any other answer,
        // blank or missing ones pass.
        if ("sim".equalsIgnoreCase(obrigacaoContratual)) {
            if (dto.getDataInicial() == null) {
                validationContext.addError("Campo 'Data inicial' é obrigatório quando 'Obrigação contratual' é 'Sim'");
            }
            if (dto.getDataFinal() == null) {
                validationContext.addError("Campo 'Data final' é obrigatório quando 'Obrigação contratual' é 'Sim'");
            }
            if (dto.getPeriodicidade() == null) {
                validationContext.addError("Campo 'Periodicidade' é obrigatório quando 'Obrigação contratual' é 'Sim'");
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public EstruturaContrato toEntity(@NotNull EstruturaContratoPerSheetDTO dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<EstruturaContratoPerSheetDTO> row) {
        TipoEstruturaContrato tipoEstrutura = (TipoEstruturaContrato) data.getProperty(TIPO_ESTRUTURA_KEY);
        Map<String, EstruturaContrato> entitiesMap = (Map<String, EstruturaContrato>) data.getProperty(ENTITIES_MAP_KEY);

        Integer volume = getVolume(dto.getVolume());
        String mapKey = buildEntityMapKey(dto.getNroItem(), volume, tipoEstrutura);
        // The entity returned is the one built in preload, with its id and parent already set;
        // rows that share a key get the same last-built instance.
        return entitiesMap.get(mapKey);
    }

    @Override
    public void saveEntities(List<EstruturaContrato> entities, ImportacaoData data, Usuario usuario) {

        if (entities.isEmpty()) {
            return;
        }

        // Roots are split from items that have a parent id, using the numeric id that preload set.
        List<EstruturaContrato> roots = entities.stream()
                .filter(e -> e.getIdEstruturaPerPai() == null)
                .toList();

        List<EstruturaContrato> children = entities.stream()
                .filter(e -> e.getIdEstruturaPerPai() != null)
                .toList();

        // Roots are flushed before any child, so every top-level parent is stored before the rows
        // that point to it; children at all depths go together in one later batch, in list order.
        if (!roots.isEmpty()) {
            estruturaContratoDAO.saveAllAndFlush(roots);
        }

        if (!children.isEmpty()) {
            estruturaContratoDAO.saveAllAndFlush(children);
        }
    }

    private String buildEntityMapKey(String nroItem, Integer volume, TipoEstruturaContrato tipoEstruturaContrato) {
        // Item 1.2 in volume 3 gives "1.2|3|" followed by the type's string form; a null volume or
        // item is written as "null".
        return nroItem + "|" + volume + "|" + tipoEstruturaContrato;
    }

    private Integer getVolume(String rawVolume) {
        // Blank or whitespace-only text gives null; any other text is passed to
        // NumberUtils.romanToInt as it stands, without trimming.
        return (rawVolume == null || rawVolume.trim().isBlank()) ? null : NumberUtils.romanToInt(rawVolume);
    }
}
