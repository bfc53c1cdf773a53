/*
 * Imports spreadsheet rows for longitudinal horizontal road markings and builds an
 * ElementoSinalizacaoHorizontalLongitudinal entity from each row, on top of the shared
 * sign-element importer. The constructor registers the extra columns. preload reads every asset
 * reference of this asset type from the database once and stores the result in the ImportacaoData
 * under a fixed key. validate and mapSpecificFields both read that map back, so preload must run
 * on the same ImportacaoData before either of them. Each of the six colour names is checked and
 * resolved by its name together with its own reference type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.horizontal.longitudinal;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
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
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class ElementoSinalizacaoHorizontalLongitudinalImporter extends ElementoSinalizacaoImporter<ElementoSinalizacaoHorizontalLongitudinalSheetDTO, ElementoSinalizacaoHorizontalLongitudinal> {

    /**
     * Key under which preload stores the reference map in ImportacaoData and under which validate
     * and mapSpecificFields read it back.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public ElementoSinalizacaoHorizontalLongitudinalImporter(final ImportDataManager dataManager,
                                                             final ImportacaoService importacaoService,
                                                             final TipoElementoDAO tipoElementoDAO,
                                                             final RodoviaDAO rodoviaDAO,
                                                             final CoreService coreService,
                                                             final ReferenciaAtivoDAO referenciaAtivoDAO,
                                                             final ElementoDAO elementoDAO) {
        super(ElementoSinalizacaoHorizontalLongitudinalSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
        // Runs once per bean instance, so the column list is fixed when the component is created.
        registerColumns();
    }

    /**
     * Links each spreadsheet header to the DTO property it fills, so "Extensão (m)" feeds
     * extensao. All eight columns pass the same flag and -1 argument, whose meaning is defined by
     * registerColumn.
     */
    private void registerColumns() {
        registerColumn("Extensão (m)", "extensao", true, -1);
        registerColumn("Número de faixas", "numeroFaixas", true, -1);
        registerColumn("Cor Bordo Esquerdo", "corBordoEsquerdo", true, -1);
        registerColumn("Cor Bordo Direito", "corBordoDireito", true, -1);
        registerColumn("Cor Eixo 1", "corEixo1", true, -1);
        registerColumn("Cor Eixo 2", "corEixo2", true, -1);
        registerColumn("Cor Eixo 3", "corEixo3", true, -1);
        registerColumn("Cor Eixo 4", "corEixo4", true, -1);
    }

    @Override
    public void preload(@NotNull List<ElementoSinalizacaoHorizontalLongitudinalSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // The parent preload runs before the reference map is added, which keeps the inherited
        // preparation unchanged.
        super.preload(dtos, usuario, data);

        // Carregar referência de ativos existentes do banco uma única vez
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
                referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo())
                        .stream().collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));

        // The map holds only references of getTipoAtivo(), keyed by name plus reference type, so
        // one name can appear once per type. When two references share both, the merge function
        // (a, b) -> a keeps the first one returned and toMap does not throw.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(@NotNull ElementoSinalizacaoHorizontalLongitudinalSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        // super.validate runs first, so its errors are recorded before any colour errors.
        super.validate(dto, usuario, validationContext, data);

        // The cast is unchecked. The property is null if preload did not run on this
        // ImportacaoData, and the containsKey calls below would then throw NullPointerException.
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Validar se as cores existem na referência de ativos (se fornecidas)
        if (dto.getCorBordoEsquerdo() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorBordoEsquerdo(), TipoReferencia.COR_BORDO_ESQUERDO))) {
            // A null colour is skipped, but a given colour must match a reference of exactly its
            // own type. A name registered only as COR_EIXO_2 therefore fails in Cor Eixo 1. The
            // six checks are independent, so one row can collect up to six errors.
            validationContext.addError("Cor Bordo Esquerdo não encontrada: " + dto.getCorBordoEsquerdo());
        }
        if (dto.getCorBordoDireito() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorBordoDireito(), TipoReferencia.COR_BORDO_DIREITO))) {
            validationContext.addError("Cor Bordo Direito não encontrada: " + dto.getCorBordoDireito());
        }
        if (dto.getCorEixo1() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorEixo1(), TipoReferencia.COR_EIXO_1))) {
            validationContext.addError("Cor Eixo 1 não encontrada: " + dto.getCorEixo1());
        }
        if (dto.getCorEixo2() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorEixo2(), TipoReferencia.COR_EIXO_2))) {
            validationContext.addError("Cor Eixo 2 não encontrada: " + dto.getCorEixo2());
        }
        if (dto.getCorEixo3() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorEixo3(), TipoReferencia.COR_EIXO_3))) {
            validationContext.addError("Cor Eixo 3 não encontrada: " + dto.getCorEixo3());
        }
        if (dto.getCorEixo4() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCorEixo4(), TipoReferencia.COR_EIXO_4))) {
            validationContext.addError("Cor Eixo 4 não encontrada: " + dto.getCorEixo4());
        }
    }

    @Override
    protected void mapSpecificFields(ElementoSinalizacaoHorizontalLongitudinalSheetDTO dto, ElementoSinalizacaoHorizontalLongitudinal elemento, ImportacaoData data, RowInfo<ElementoSinalizacaoHorizontalLongitudinalSheetDTO> row) {
        // This is the same shared map that validate uses, so mapping also depends on preload
        // having run on this ImportacaoData.
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // The lane count is copied as is, including null.
        elemento.setNumeroFaixas(dto.getNumeroFaixas());

        // Mapear IDs das cores
        elemento.setIdCorBordoEsquerdo(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorBordoEsquerdo(), TipoReferencia.COR_BORDO_ESQUERDO)))
                        .map(ReferenciaAtivo::getId).orElse(null));

        // Each colour id is looked up with the same name and type key as in validate. When no
        // reference matches, Optional yields a null id instead of an exception, so that colour is
        // left empty on the entity.
        elemento.setIdCorBordoDireito(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorBordoDireito(), TipoReferencia.COR_BORDO_DIREITO)))
                        .map(ReferenciaAtivo::getId).orElse(null));

        elemento.setIdCorEixo1(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo1(), TipoReferencia.COR_EIXO_1)))
                        .map(ReferenciaAtivo::getId).orElse(null));

        elemento.setIdCorEixo2(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo2(), TipoReferencia.COR_EIXO_2)))
                        .map(ReferenciaAtivo::getId).orElse(null));

        elemento.setIdCorEixo3(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo3(), TipoReferencia.COR_EIXO_3)))
                        .map(ReferenciaAtivo::getId).orElse(null));

        elemento.setIdCorEixo4(
                Optional.ofNullable(referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCorEixo4(), TipoReferencia.COR_EIXO_4)))
                        .map(ReferenciaAtivo::getId).orElse(null));
    }

    /**
     * Factory hook for the inherited import flow that returns a new entity on every call.
     */
    @Override
    protected ElementoSinalizacaoHorizontalLongitudinal createElementoInstance() {
        return new ElementoSinalizacaoHorizontalLongitudinal();
    }

    /**
     * Joins the direction description and the highway with commas, skipping whichever is null. For
     * example, description "D" and rodovia "R" give "D,R", rodovia "R" alone gives "R", and both
     * null give an empty string.
     */
    @Override
    protected String getCodigoComplementar(@NotNull ElementoSinalizacaoHorizontalLongitudinalSheetDTO dto, @NotNull ImportacaoData data) {
        final StringJoiner sj = new StringJoiner(",");
        if (dto.getSentido() != null) {
            sj.add(dto.getSentido().getDescricao());
        }

        if (dto.getRodovia() != null) {
            sj.add(dto.getRodovia());
        }

        return sj.toString();
    }

    /**
     * This value also decides which references preload loads, since it is passed to
     * findAllByTipoAtivo.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL;
    }

    /**
     * Schema-qualified table name for this element type, handed back to the parent importer.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_sinalizacao_horizontal_longitudinal";
    }

}
