/*
 * Imports fence records of the right-of-way from spreadsheet rows into ElementoFaixaDominioCerca
 * entities, building on the generic ElementoImporter flow. The constructor registers the sheet
 * columns. preload then reads every ReferenciaAtivo of this asset type once and stores it as a map
 * in the shared ImportacaoData. validate and mapSpecificFields read that map back for each row, so
 * preload must run first on the same data object. Codes come from FaixaDominioCercaCodigoGenerator
 * through a per-import session, and rows are written to the cerca table.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.cerca;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoCercaExistente;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.FaixaDominioCercaCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class ElementoFaixaDominioCercaImporter extends ElementoImporter<ElementoFaixaDominioCercaSheetDTO, ElementoFaixaDominioCerca> {

    /**
     * Property key shared by preload, which writes the reference map, and by validate and
     * mapSpecificFields, which read it.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    private final ReferenciaAtivoDAO referenciaAtivoDAO;
    private final FaixaDominioCercaCodigoGenerator codigoGenerator;

    public ElementoFaixaDominioCercaImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService, ReferenciaAtivoDAO referenciaAtivoDAO, ElementoDAO elementoDAO,
            FaixaDominioCercaCodigoGenerator codigoGenerator) {
        // Passes the row DTO class and the shared DAOs to the base importer; referenciaAtivoDAO is
        // also kept here for the preload lookup.
        super(ElementoFaixaDominioCercaSheetDTO.class, dataManager, importacaoService, tipoElementoDAO,
                rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
        this.referenciaAtivoDAO = referenciaAtivoDAO;
        this.codigoGenerator = codigoGenerator;

        this.registerColumns();

        // Turns off the default preprocessor with this id for the justificativa field only, so
        // that field's text skips it before validation and mapping.
        this.disablePreProcessorForField(
                DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(),
                "justificativa");
    }

    private void registerColumns() {
        // Maps each spreadsheet header to the DTO field of the same row; the header text must
        // match the sheet for the column to bind.
        this.registerColumn("Identificação da Cerca", "codigoCerca", true, -1);
        this.registerColumn("Cerca existente", "cercaExistente", true, -1);
        this.registerColumn("Justificativa", "justificativa", true, -1);
        this.registerColumn("Ambiente", "ambiente", true, -1);
        this.registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
    }

    @Override
    public void preload(@NotNull List<ElementoFaixaDominioCercaSheetDTO> dtos,
                        @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // One query per import rather than per row, keyed by name plus reference type. When two
        // references share both, the merge function keeps the first one returned, so a duplicate
        // never throws.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> justificativasMap =
                referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo())
                        .stream()
                        .collect(
                                Collectors.toMap(
                                        ref -> new ReferenciaAtivoKey(ref.getNome(), ref.getTipoReferencia()),
                                        Function.identity(),
                                        (r1, r2) -> r1));
        // Stored in the import-wide data so later per-row steps reuse it without touching the
        // database.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, justificativasMap);
    }

    @Override
    public void validate(@NotNull ElementoFaixaDominioCercaSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Unchecked cast that depends on preload having stored the map under this key; without it
        // the map is null and the lookup below fails for any row that has a justificativa.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> justificativasMap =
                (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // A blank-free justificativa must match a reference name stored with type JUSTIFICATIVA; a
        // name that exists only under another reference type is still reported as not found.
        if (dto.getJustificativa() != null &&
                !justificativasMap.containsKey(new ReferenciaAtivoKey(dto.getJustificativa(), TipoReferencia.JUSTIFICATIVA))) {
            validationContext.addError("Justificativa informada não encontrada: " + dto.getJustificativa());
        }
    }

    @Override
    protected void mapSpecificFields(ElementoFaixaDominioCercaSheetDTO dto,
                                     ElementoFaixaDominioCerca elemento,
                                     ImportacaoData data,
                                     RowInfo<ElementoFaixaDominioCercaSheetDTO> row) {
        Map<ReferenciaAtivoKey, ReferenciaAtivo> justificativasMap =
                (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        elemento.setCodigoCerca(dto.getCodigoCerca());
        // Only a value that normalizes to "sim", in any letter case, gives SIM. For example "SIM"
        // gives SIM, while "não" or any other text gives NAO.
        elemento.setCercaExistente("sim".equalsIgnoreCase(RegExpUtil.normalize(dto.getCercaExistente())) ? TipoCercaExistente.SIM : TipoCercaExistente.NAO);

        // An absent justificativa, or one missing from the map, leaves idJustificativa unset
        // instead of failing, since validate already reported the latter.
        Optional.ofNullable(dto.getJustificativa())
                .map(justificativa -> justificativasMap.get(new ReferenciaAtivoKey(justificativa, TipoReferencia.JUSTIFICATIVA)))
                .ifPresent(justificativa -> elemento.setIdJustificativa(justificativa.getId()));
        elemento.setAmbiente(dto.getAmbiente() != null ? dto.getAmbiente() : null);
        // The free-text yes/no cell is converted by the inherited formatSimNao helper.
        elemento.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
    }

    @Override
    protected String generateCodigo(ElementoFaixaDominioCercaSheetDTO dto,
                                    @NotNull ImportacaoData data) {
        // Reuses or creates the code session kept for this import. The lambda lets the session
        // build parameters for any source DTO with the same mapping used for the current row.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(data,
                codigoGenerator, dto, (sourceDto) -> buildCodigoParams(
                        sourceDto, data));

        return codigoGenerator.generateCodigo(buildCodigoParams(dto, data), session);
    }

    private GenerateCodigoParams buildCodigoParams(ElementoFaixaDominioCercaSheetDTO dto,
                                                   ImportacaoData data) {
        // The code depends on road, state, initial km, direction, the import's company taken from
        // the "empresa" property, and the fence classification from the row.
        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .uf(dto.getUf())
                .kmInicial(dto.getKmInicial())
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .codigoCerca(dto.getCodigoCerca())
                .build();
    }

    @Override
    protected ElementoFaixaDominioCerca createElementoInstance() {
        return new ElementoFaixaDominioCerca();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_CERCA;
    }

    @Override
    protected String getTableName() {
        // Target table for the batch insert of this element type.
        return "gac.tb_elemento_faixa_dominio_cerca";
    }
}
