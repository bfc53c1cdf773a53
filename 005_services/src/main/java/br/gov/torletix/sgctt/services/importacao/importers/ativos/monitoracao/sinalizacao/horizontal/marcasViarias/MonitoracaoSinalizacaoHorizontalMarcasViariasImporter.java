/*
 * Imports spreadsheet rows of horizontal road-marking monitoring into
 * MonitoracaoSinalizacaoHorizontalMarcaViaria records, adding marking-specific columns on top of
 * the shared signage monitoring importer. The constructor registers six extra columns. preload
 * loads every asset reference for this asset type once and stores it in the ImportacaoData
 * property bag. validate reads that map back to check each row's marking colour, so it depends on
 * preload having run with the same ImportacaoData. mapSpecificFields copies the measured values
 * and compliance status onto the new record.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.marcasViarias;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class MonitoracaoSinalizacaoHorizontalMarcasViariasImporter extends MonitoracaoSinalizacaoImporter<MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO, MonitoracaoSinalizacaoHorizontalMarcaViaria> {

    /**
     * Key under which preload stores the reference map and validate reads it back. Both methods
     * must use this same key, or validate finds no map.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public MonitoracaoSinalizacaoHorizontalMarcasViariasImporter(ImportDataManager dataManager,
                                                                 ImportacaoService importacaoService,
                                                                 ElementoDAO elementoDAO,
                                                                 MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalMarcaViaria> monitoracaoDAO,
                                                                 CoreService coreService,
                                                                 MonitoradorDAO monitoradorDAO,
                                                                 ReferenciaAtivoDAO referenciaAtivoDAO) {
        super(MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        registerColumns();
    }

    /**
     * Each call links a sheet header to a DTO property name. Every column here passes true and -1
     * to the same parameters.
     */
    private void registerColumns() {
        registerColumn("Faixa", "faixa", true, -1);
        // Extensão is the only column given an extra list, "Extensão.*", plus a trailing flag. The
        // other columns use the shorter overload.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("Valor mínimo marca viária", "minimoMarca", true, -1);
        registerColumn("Média marca viária", "mediaMarca", true, -1);
        registerColumn("Parâmetro atendimento marcas viárias", "parametroAtendimentoMarca", true, -1);
        registerColumn("Cor marca viária", "corMarca", true, -1);
    }

    @Override
    public void preload(@NotNull List<MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);
        // The map is built once per import rather than queried per row. Each key pairs a reference
        // name with its TipoReferencia. Without the (a, b) -> a merge, Collectors.toMap would
        // throw IllegalStateException on two references sharing name and type. With it, the first
        // one returned is kept.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
                referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo()).stream()
                        .collect(Collectors.toMap(
                                m -> new MonitoracaoImporter.ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()),
                                Function.identity(),
                                (a, b) -> a));
        // Stores the map on the shared ImportacaoData so later per-row calls can reach it.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(@NotNull MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap =
                (Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // A null colour skips the check entirely. Otherwise the lookup uses the colour text with
        // TipoReferencia.COR_MARCA, so a reference of another type with the same name does not
        // count. For example, a row with corMarca "Branca" passes only if a COR_MARCA reference
        // named "Branca" was loaded in preload.
        if (dto.getCorMarca() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorMarca(), TipoReferencia.COR_MARCA))) {
            validationContext.addError("Cor da marca viária não encontrada: " + dto.getCorMarca());
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO dto, Elemento elemento, MonitoracaoSinalizacaoHorizontalMarcaViaria monitoracao, ImportacaoData data, RowInfo<MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO> row) {
        // The DTO fields are already BigDecimal and TipoStatusAtendimento, converted during column
        // mapping, so they are assigned without parsing.
        monitoracao.setMinimoMarca(dto.getMinimoMarca());
        monitoracao.setMediaMarca(dto.getMediaMarca());
        monitoracao.setParametroAtendimentoMarca(dto.getParametroAtendimentoMarca());
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
        return false;
    }

    @Override
    protected MonitoracaoSinalizacaoHorizontalMarcaViaria createMonitoracaoInstance() {
        // Supplies an empty record of this importer's type for mapSpecificFields to fill.
        return new MonitoracaoSinalizacaoHorizontalMarcaViaria();
    }

    @Override
    protected String getTableName() {
        // Table name, qualified with the gac schema, for this record type.
        return "gac.tb_monitoracao_sinalizacao_horizontal_marca_viaria";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Also selects which asset references preload loads through findAllByTipoAtivo.
        return TipoAtivo.SINALIZACAO_HORIZONTAL_MARCA_VIARIA;
    }
}
