/*
 * Spring component that imports EPS signalling monitoring rows from a spreadsheet into
 * MonitoracaoSinalizacaoEps records. The constructor maps sheet headers to DTO fields. preload
 * then builds a lookup of reference assets for SINALIZACAO_EPS and stores it in the shared
 * ImportacaoData. validate uses that lookup to check each row's specification and terminal names.
 * mapSpecificFields copies the state and parameter values onto the monitoring entity. preload must
 * run before validate, because validate reads the map that preload stores.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.eps;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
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
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class MonitoracaoSinalizacaoEPSImporter extends MonitoracaoSinalizacaoImporter<MonitoracaoSinalizacaoEPSSheetDTO, MonitoracaoSinalizacaoEps> {

    /**
     * Key under which preload stores the reference map and from which validate reads it back.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";
    /**
     * Kept locally because preload queries it directly, in addition to passing it to the
     * superclass.
     */
    private final ReferenciaAtivoDAO referenciaAtivoDAO;

    public MonitoracaoSinalizacaoEPSImporter(ImportDataManager dataManager,
                                             ImportacaoService importacaoService,
                                             ElementoDAO elementoDAO,
                                             MonitoracaoDAO<MonitoracaoSinalizacaoEps> monitoracaoDAO,
                                             CoreService coreService,
                                             MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO) {
        super(MonitoracaoSinalizacaoEPSSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        this.referenciaAtivoDAO = referenciaAtivoDAO;

        // Columns are registered before the preprocessor change so that the "terminal" field it
        // targets already exists.
        registerColumns();
        // This keeps the NAO_SE_APLICA preprocessor away from the terminal value, so validate
        // receives the value for its TERMINAL lookup without that preprocessing.
        disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "terminal");

    }

    private void registerColumns() {
        // COMUM CADASTRO ELEMENTO
        // "Altura" columns, excluding the standard post height column
        registerColumn("Altura(?!.*padrão poste).*", "altura", true, -1, true);
        // Besides the exact "Extensão" header, the pattern list also lets headers that start with
        // "Extensão" fill the extensao field.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);

        registerColumn("EPS em OAE", "epsEmOae", true, -1);
        registerColumn("Especificação do EPS", "especificacao", true, -1);
        registerColumn("Estado ancoragem do EPS", "estadoAncoragem", true, -1);
        registerColumn("Estado refletores do EPS", "estadoRefletores", true, -1);
        registerColumn("Parâmetro Estado geral", "parametroEstadoGeral", true, -1);
        registerColumn("Parâmetro ancoragem EPS", "parametroAncoragem", true, -1);
        registerColumn("Parâmetro refletores EPS", "parametroRefletores", true, -1);
        registerColumn("Tipo de refletor EPS", "tipoRefletor", true, -1);
        // The field name "terminal" must match the name used in the constructor's
        // disablePreProcessorForField call.
        registerColumn("Terminal", "terminal", true, -1);

    }

    @Override
    public void preload(@NotNull List<MonitoracaoSinalizacaoEPSSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);
        // The map is keyed by (nome, tipoReferencia), so the same name can exist once per
        // reference type. On a duplicate key, the merge function keeps the entry the DAO returned
        // first. For example, two ESPECIFICACAO references both named "A" leave only the first in
        // the map.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo()).stream()
                .collect(Collectors.toMap(m -> new MonitoracaoImporter.ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));
        // Stored once per import in ImportacaoData, so every row validated afterwards shares the
        // same map instead of querying the DAO again.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);

    }

    @Override
    public void validate(@NotNull MonitoracaoSinalizacaoEPSSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);
        // This is the map put there by preload, typed with the same key class.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // A blank (null) specification skips the lookup and is not an error. A name with no
        // ESPECIFICACAO entry yields null, which triggers the error below. For example, "Tipo X"
        // missing from the map adds "Especificação do EPS não encontrado: Tipo X".
        var especificacaoEps = Optional.ofNullable(dto.getEspecificacao()).map(m -> referenciaAtivosMap.get(new MonitoracaoImporter.ReferenciaAtivoKey(m, TipoReferencia.ESPECIFICACAO))).orElse(null);
        if (dto.getEspecificacao() != null && especificacaoEps == null) {
            validationContext.addError("Especificação do EPS não encontrado: %s".formatted(dto.getEspecificacao()));
        }

        // This is the same check for the terminal, but under TipoReferencia.TERMINAL. A name that
        // exists only as an ESPECIFICACAO therefore still fails here.
        var terminal = Optional.ofNullable(dto.getTerminal()).map(m -> referenciaAtivosMap.get(new MonitoracaoImporter.ReferenciaAtivoKey(m, TipoReferencia.TERMINAL))).orElse(null);
        if (dto.getTerminal() != null && terminal == null) {
            validationContext.addError("Terminal não encontrado: %s".formatted(dto.getTerminal()));
        }

    }

    @Override
    protected void mapSpecificFields(MonitoracaoSinalizacaoEPSSheetDTO dto, Elemento elemento, MonitoracaoSinalizacaoEps monitoracao, ImportacaoData data, RowInfo<MonitoracaoSinalizacaoEPSSheetDTO> row) {
        // Only these state and parameter values are copied onto the monitoring entity.
        monitoracao.setParametroEstadoGeral(dto.getParametroEstadoGeral());
        monitoracao.setEstadoAncoragemEps(dto.getEstadoAncoragem());
        monitoracao.setParametroAncoragemEps(dto.getParametroAncoragem());
        monitoracao.setEstadoRefletoresEPS(dto.getEstadoRefletores());
        monitoracao.setParametroRefletoresEps(dto.getParametroRefletores());

    }


    @Override
    protected boolean validateElementSpecificFields(MonitoracaoSinalizacaoEPSSheetDTO dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
        // No element-specific checks are made: false is returned for every row and the validation
        // context is left untouched.
        return false;
    }

    @Override
    protected MonitoracaoSinalizacaoEps createMonitoracaoInstance() {
        // Each call returns a new, empty entity, which mapSpecificFields then fills.
        return new MonitoracaoSinalizacaoEps();
    }


    @Override
    public TipoAtivo getTipoAtivo() {
        // This type drives the reference-asset query in preload.
        return TipoAtivo.SINALIZACAO_EPS;
    }

    @Override
    protected String getTableName() {
        // Table name with its gac schema prefix.
        return "gac.tb_monitoracao_sinalizacao_eps";
    }

}
