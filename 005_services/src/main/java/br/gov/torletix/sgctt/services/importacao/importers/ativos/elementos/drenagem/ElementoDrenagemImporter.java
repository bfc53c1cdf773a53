/*
 * Imports spreadsheet rows of drainage elements into the drainage element table. It extends the
 * generic element importer with drainage columns, reference lookups and field mapping. The
 * constructor registers the extra columns. preload then builds a map of material and shape
 * references for the asset type and stores it in the shared ImportacaoData. validate and
 * mapSpecificFields read that map back under the same key, so preload must run first on the same
 * data object.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.drenagem;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class ElementoDrenagemImporter extends ElementoImporter<ElementoDrenagemSheetDTO, ElementoDrenagem> {

    /**
     * Property key that links preload, which writes the reference map, with validate and
     * mapSpecificFields, which read it; all three must use this same key.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public ElementoDrenagemImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO) {
        super(ElementoDrenagemSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
        registerColumns();
        // Turns off that pre-processor only for direcaoCurso; the DTO's enum mapping has its own
        // entry for the text "Não se aplica" on this field.
        disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "direcaoCurso");
    }

    private void registerColumns() {
        registerColumn("km final", "kmFinal", true, -1);
        registerColumn("Extensão (m)", "extensao", true, -1);
        registerColumn("Sigla da OAC", List.of("Sigla"), "siglaDeOac", true, 40);
        registerColumn("Classificação", List.of("Classificação Drenagem"), "classificacaoDrenagem", true, -1);
        registerColumn("Direção curso", "direcaoCurso", true, -1);
        registerColumn("Material", "material", true, -1);
        registerColumn("Ambiente", "ambiente", true, -1);
        registerColumn("Forma", "forma", true, 40);
        registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.OBRA_ARTE_CORRENTE;
    }

    @Override
    protected ElementoDrenagem createElementoInstance() {
        return new ElementoDrenagem();
    }

    @Override
    protected String getCodigoComplementar(@NotNull ElementoDrenagemSheetDTO dto, @NotNull ImportacaoData data) {
        // A row with no course direction has no complementary code; otherwise the enum's code is
        // used, which mapSpecificFields also writes to the element.
        return dto.getDirecaoCurso() != null ? dto.getDirecaoCurso().getCode() : null;
    }

    @Override
    public void preload(
            @NotNull List<ElementoDrenagemSheetDTO> dtos,
            @NotNull Usuario usuario,
            @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);
        // Keys combine name and reference type, so the same name can exist once as a material and
        // once as a shape. The merge function (a, b) -> a keeps the first reference returned for a
        // duplicate key instead of letting toMap throw IllegalStateException.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo()).stream()
                .collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));

        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(
            @NotNull ElementoDrenagemSheetDTO dto,
            @NotNull Usuario usuario,
            @NotNull ValidationContext validationContext,
            @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        //noinspection unchecked
        var referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // An empty material or shape is not checked. A name is accepted only with the matching
        // type: a name stored only as a FORMA reference still fails here as a material.
        if (dto.getMaterial() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getMaterial(), TipoReferencia.MATERIAL))) {
            validationContext.addError("Material não encontrado: %s".formatted(dto.getMaterial()));
        }
        if (dto.getForma() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getForma(), TipoReferencia.FORMA))) {
            validationContext.addError("Forma não encontrada: " + dto.getForma());
        }
    }

    @Override
    protected void mapSpecificFields(ElementoDrenagemSheetDTO dto, ElementoDrenagem elemento, ImportacaoData data, RowInfo<ElementoDrenagemSheetDTO> row) {
        @SuppressWarnings("unchecked")
        var referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // The lambda ignores m and rebuilds the key from the DTO. If the name is not in the map,
        // get returns null, the Optional becomes empty and idMaterial is left unset.
        Optional.ofNullable(dto.getMaterial())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getMaterial(), TipoReferencia.MATERIAL)))
                .ifPresent(material -> elemento.setIdMaterial(material.getId()));

        // The acronym is copied for any classification other than SUPERFICIAL, including a null
        // one. A blank acronym is dropped and never overwrites the element's value.
        if (dto.getClassificacaoDrenagem() != TipoClassificacaoDrenagem.SUPERFICIAL) {
            Optional.ofNullable(dto.getSiglaDeOac())
                    .filter(s -> !s.isBlank())
                    .ifPresent(elemento::setSigla);
        }

        Optional.ofNullable(dto.getForma())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getForma(), TipoReferencia.FORMA)))
                .ifPresent(forma -> elemento.setIdForma(forma.getId()));

        elemento.setClassificacao(dto.getClassificacaoDrenagem());
        elemento.setDirecaoCurso(dto.getDirecaoCurso());
        elemento.setAmbiente(dto.getAmbiente());
        elemento.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
        // Keeps codigoComplementar consistent with getCodigoComplementar; a null direction leaves
        // the field untouched rather than clearing it.
        if (dto.getDirecaoCurso() != null) {
            elemento.setCodigoComplementar(dto.getDirecaoCurso().getCode());
        }
    }

    @Override
    protected String getTableName() {
        // Target table for the drainage elements written by this importer.
        return "gac.tb_elemento_drenagem";
    }
}
