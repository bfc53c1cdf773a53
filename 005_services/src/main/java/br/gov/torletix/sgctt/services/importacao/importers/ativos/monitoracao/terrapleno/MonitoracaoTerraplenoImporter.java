/*
 * Imports spreadsheet rows of embankment (terrapleno) monitoring into MonitoracaoTerrapleno
 * records on top of the shared MonitoracaoImporter flow. The constructor registers the sheet
 * columns. preload loads every reference value for this asset type into a map keyed by name and
 * reference type, and stores it in the ImportacaoData. validate and mapSpecificFields both read
 * that map back under the same key, so preload must have run on the same ImportacaoData first.
 * validate reports cell values that have no matching reference, mapSpecificFields turns the
 * matching ones into ids, and validateElementSpecificFields checks the linked element.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.terrapleno;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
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

/**
 * Importer específico para monitorações de terraplenos.
 * Gerencia importação de monitorações com campos específicos de terraplenos.
 *
 * regras:
 * - Se classificação = "Terrapleno", então tipo_terrapleno é obrigatório
 * - Validações de tipo de instabilização e presença de água
 */
@Component
@Validated
@Slf4j
public class MonitoracaoTerraplenoImporter extends MonitoracaoImporter<MonitoracaoTerraplenoSheetDTO, MonitoracaoTerrapleno> {


    /**
     * Key under which preload stores the reference map in ImportacaoData; validate and
     * mapSpecificFields cast the value under this key back to the same map type.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";


    public MonitoracaoTerraplenoImporter(ImportDataManager dataManager,
                                         ImportacaoService importacaoService,
                                         CoreService coreService,
                                         ElementoDAO elementoDAO,
                                         MonitoracaoDAO<MonitoracaoTerrapleno> monitoracaoDAO,
                                         MonitoradorDAO monitoradorDAO,
                                         ReferenciaAtivoDAO referenciaAtivoDAO) {
        // The DTO class passed here is the type that spreadsheet rows are read into, and every
        // hook below receives that type.
        super(MonitoracaoTerraplenoSheetDTO.class, dataManager, importacaoService,
                elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        // Columns are registered while the bean is built, so the sheet layout is in place before
        // any import calls this bean.
        registerColumns();
        // The pre-processor with this id is turned off for four of the six reference-lookup
        // fields. presencaAgua and drenagemSuperficial are not listed, so they still go through
        // it.
        disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(),
                "condicaoDrenagemSuperficial",
                "drenagemSubterranea",
                "condicaoDrenagemSubterranea",
                "tipoInstabilizacao");
    }

    private void registerColumns() {

        // This overload takes a list of header patterns, so any header that starts with "Extensão"
        // maps to extensao.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        // The negative lookahead accepts a header that starts with "Altura" only if "padrão poste"
        // does not appear later in it. For example, "Altura (m)" maps to altura, while "Altura
        // padrão poste" does not.
        registerColumn("Altura(?!.*padrão poste).*", "altura", true, -1, true);
        registerColumn("Inclinação (°)", "inclinacao", true, -1);
        registerColumn("Distância acostamento (m)", "distanciaAcostamento", true, -1);
        registerColumn("Parâmetro Terrapleno Mapeado", "parametroTerraplenoMapeado", true, -1);
        registerColumn("Parâmetro Estrutura Instável", "parametroEstruturaInstavel", true, -1);
        registerColumn("Parâmetro Terraplenos (h> [x] m) e Contenções com Nível de Risco [y]", "parametroNivelRisco", true,-1);
        // These two year columns pass false as the fourth argument, where every other column here
        // passes true.
        registerColumn("Classificação do Risco  (Ano Concessão - 1)", "estadoConservacaoAno1", false, -1);
        registerColumn("Classificação do Risco  (Ano Concessão - 2)", "estadoConservacaoAno2", false, -1);
        registerColumn("Tipo de instabilização", "tipoInstabilizacao", true, -1);
        registerColumn("Presença de água", "presencaAgua", true, -1);
        registerColumn("Drenagem superficial", "drenagemSuperficial", true, -1);
        registerColumn("Condição drenagem superficial", "condicaoDrenagemSuperficial", true, -1);
        registerColumn("Drenagem subterrânea", "drenagemSubterranea", true, -1);
        registerColumn("Condição drenagem subterrânea", "condicaoDrenagemSubterranea", true, -1);
        // This field and passivoAmbiental below are free text in the sheet; mapSpecificFields
        // reduces them to the flags 'S' or 'N'.
        registerColumn("Material resultante de deslizamento ou erosão a menos de 4 m das faixas de rolamento", "materialResultanteDeslizamento", true,-1);
        registerColumn("Passivo Ambiental?", "passivoAmbiental", true, -1);
    }


    @Override
    public TipoAtivo getTipoAtivo() {
        // preload uses this value to choose which reference records to load, so only TERRAPLENOS
        // references can match.
        return TipoAtivo.TERRAPLENOS;
    }

    @Override
    protected MonitoracaoTerrapleno createMonitoracaoInstance() {
        return new MonitoracaoTerrapleno();
    }

    @Override
    public void preload(@NotNull List<MonitoracaoTerraplenoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // The superclass preload runs first, so the data it prepares is in place before the
        // reference map is added next to it.
        super.preload(dtos, usuario, data);
        // Collectors.toMap throws on a duplicate key unless it is given a merge function. Here
        // (a,b) -> a keeps the first record returned, so two references with the same name and
        // type resolve to the first one's id.
        Map<ReferenciaAtivoKey,ReferenciaAtivo> referenciaAtivosMap =this.referenciaAtivoDAO.findAllByTipoAtivo(this.getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(),(a,b) -> a));
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(@NotNull MonitoracaoTerraplenoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        // The base checks run first; the reference checks below add their own errors to the same
        // context.
        super.validate(dto, usuario, validationContext, data);
        Map<ReferenciaAtivoKey,ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey,ReferenciaAtivo> ) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Each of the six checks skips a null cell and flags a non-null value that has no entry
        // for its own reference type. A value that exists only under a different type still fails;
        // for example, a drenagem name given as tipoInstabilizacao. The value is used as it comes
        // from the DTO, with no trimming here, and every failing field adds its own error.
        if (dto.getTipoInstabilizacao() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getTipoInstabilizacao(), TipoReferencia.TIPO_INSTABILIZACAO)))
            validationContext.addError("Tipo de instabilização não encontrada: " + dto.getTipoInstabilizacao());
        if (dto.getPresencaAgua() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getPresencaAgua(), TipoReferencia.PRESENCA_AGUA)))
            validationContext.addError("Presença de água não encontrada: " + dto.getPresencaAgua());
        if (dto.getDrenagemSuperficial() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getDrenagemSuperficial(), TipoReferencia.DRENAGEM_SUPERFICIAL)))
            validationContext.addError("Drenagem superficial não encontrada: " + dto.getDrenagemSuperficial());
        if (dto.getCondicaoDrenagemSuperficial() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCondicaoDrenagemSuperficial(), TipoReferencia.CONDICAO_DRENAGEM_SUPERFICIAL)))
            validationContext.addError("Condição de drenagem superficial não encontrada: " + dto.getCondicaoDrenagemSuperficial());
        if (dto.getDrenagemSubterranea() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getDrenagemSubterranea(), TipoReferencia.DRENAGEM_SUBTERRANEA)))
            validationContext.addError("Drenagem subterrânea não encontrada: " + dto.getDrenagemSubterranea());
        if (dto.getCondicaoDrenagemSubterranea() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getCondicaoDrenagemSubterranea(), TipoReferencia.CONDICAO_DRENAGEM_SUBTERRANEA)))
            validationContext.addError("Condição de drenagem subterrânea não encontrada: " + dto.getCondicaoDrenagemSubterranea());
    }

    /**
     * Uses the same keys as validate. A null cell, or a value with no entry in the map, makes
     * Optional.map yield empty, so that id setter is not called and the id keeps the value the new
     * instance started with.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoTerraplenoSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoTerrapleno monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoTerraplenoSheetDTO> rowInfo) {
        Map<ReferenciaAtivoKey,ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey,ReferenciaAtivo> ) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        Optional.ofNullable(dto.getTipoInstabilizacao())
                .map(t -> referenciaAtivosMap.get(new ReferenciaAtivoKey(t,TipoReferencia.TIPO_INSTABILIZACAO)))
                .ifPresent(ref -> monitoracao.setIdTipoInstabilizacao(ref.getId()));

        Optional.ofNullable(dto.getPresencaAgua())
                .map(p -> referenciaAtivosMap.get(new ReferenciaAtivoKey(p,TipoReferencia.PRESENCA_AGUA)))
                .ifPresent(ref -> monitoracao.setIdPresencaAgua(ref.getId()));

        Optional.ofNullable(dto.getDrenagemSuperficial())
                .map(d -> referenciaAtivosMap.get(new ReferenciaAtivoKey(d,TipoReferencia.DRENAGEM_SUPERFICIAL)))
                .ifPresent(ref -> monitoracao.setIdDrenagemSuperficial(ref.getId()));

        Optional.ofNullable(dto.getCondicaoDrenagemSuperficial())
                .map(c -> referenciaAtivosMap.get(new ReferenciaAtivoKey(c,TipoReferencia.CONDICAO_DRENAGEM_SUPERFICIAL)))
                .ifPresent(ref -> monitoracao.setIdCondicaoDrenagemSuperficial(ref.getId()));

        Optional.ofNullable(dto.getDrenagemSubterranea())
                .map(d -> referenciaAtivosMap.get(new ReferenciaAtivoKey(d,TipoReferencia.DRENAGEM_SUBTERRANEA)))
                .ifPresent(ref -> monitoracao.setIdDrenagemSubterranea(ref.getId()));

        Optional.ofNullable(dto.getCondicaoDrenagemSubterranea())
                .map(c -> referenciaAtivosMap.get(new ReferenciaAtivoKey(c,TipoReferencia.CONDICAO_DRENAGEM_SUBTERRANEA)))
                .ifPresent(ref -> monitoracao.setIdCondicaoDrenagemSubterranea(ref.getId()));
        // Unlike the ids above, these values are copied as they come, nulls included, with no
        // lookup.
        monitoracao.setInclinacao(dto.getInclinacao());
        monitoracao.setDistanciaAcostamento(dto.getDistanciaAcostamento());
        monitoracao.setParametroTerraplenoMapeado(dto.getParametroTerraplenoMapeado());
        monitoracao.setParametroEstruturaInstavel(dto.getParametroEstruturaInstavel());
        monitoracao.setParametroNivelRisco(dto.getParametroNivelRisco());
        monitoracao.setEstadoConservacaoAno1(dto.getEstadoConservacaoAno1());
        monitoracao.setEstadoConservacaoAno2(dto.getEstadoConservacaoAno2());

        // The text is trimmed and compared to "sim" ignoring case, so " SIM " gives 'S'. Any other
        // non-null text, such as "Não" or "x", gives 'N'. A null cell leaves the flag unset.
        if (dto.getMaterialResultanteDeslizamento() != null)
            monitoracao.setMaterialResultanteDeslizamento("sim".equalsIgnoreCase(dto.getMaterialResultanteDeslizamento().trim()) ? 'S' : 'N');
        if (dto.getPassivoAmbiental() != null)
            monitoracao.setPassivoAmbiental("sim".equalsIgnoreCase(dto.getPassivoAmbiental().trim()) ? 'S' : 'N');
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoTerraplenoSheetDTO dto,
                                                    Elemento elemento,
                                                    ValidationContext validationContext,
                                                    ImportacaoData data) {
        // Only ElementoTerrapleno elements are checked; any other Elemento skips the rule and
        // passes.
        if (elemento instanceof ElementoTerrapleno terapleno) {
            // Se classificação = TERRAPLENO, então tipo_terrapleno é obrigatório
            if (terapleno.getClassificacaoAtivo() == TipoClassificacaoTerrapleno.TERRAPLENO &&
                    terapleno.getTipoTerrapleno() == null) {
                // The error is raised from the element's stored data rather than from the row, so
                // every row that points to such an element gets this error.
                validationContext.addError(
                        "Campo 'Tipo de Terrapleno' é obrigatório quando 'Classificação do Ativo' é 'Terrapleno'");
            }
        }
        // The method returns true whether or not an error was added above, so a failure here shows
        // up only through the validationContext.
        return true;
    }

    @Override
    protected String getTableName() {
        // The table name is schema-qualified and is returned to the superclass for this monitoring
        // type.
        return "gac.tb_monitoracao_terrapleno";
    }
}
