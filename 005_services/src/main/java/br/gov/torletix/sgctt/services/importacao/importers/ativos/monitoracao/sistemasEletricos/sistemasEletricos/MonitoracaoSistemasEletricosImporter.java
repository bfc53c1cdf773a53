/*
 * Imports rows of the electrical-systems monitoring sheet as MonitoracaoSistemaEletrico entities
 * by filling in the hooks of MonitoracaoImporter. The constructor passes the DTO class, services
 * and DAOs to the base class, then registers the sheet columns against DTO property names. For
 * each row, validate adds a cross-field rule on top of the base checks, and mapSpecificFields
 * copies the electrical fields from the DTO into the entity. The remaining overrides fix the asset
 * type, the entity class and the table name for this importer.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sistemasEletricos.sistemasEletricos;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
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

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importer para monitoramento de Sistemas Eletricos.
 */
@Component
@Slf4j
@Validated
public class MonitoracaoSistemasEletricosImporter extends MonitoracaoImporter<MonitoracaoSistemasEletricosSheetDTO, MonitoracaoSistemaEletrico> {

  /**
   * Every injected dependency goes straight to the base constructor together with the DTO class,
   * which binds this importer to MonitoracaoSistemasEletricosSheetDTO rows.
   */
  public MonitoracaoSistemasEletricosImporter(
      ImportDataManager dataManager,
      ImportacaoService importacaoService,
      CoreService coreService,
      ElementoDAO elementoDAO,
      MonitoracaoDAO<MonitoracaoSistemaEletrico> monitoracaoDAO,
      MonitoradorDAO monitoradorDAO,
      ReferenciaAtivoDAO referenciaAtivoDAO) {
    super(
        MonitoracaoSistemasEletricosSheetDTO.class,
        dataManager,
        importacaoService,
        elementoDAO,
        monitoracaoDAO,
        coreService,
        monitoradorDAO,
        referenciaAtivoDAO);

    registerColumns();
    // Both fields named here are plain Strings that mapSpecificFields later passes through
    // formatSimNao, so the preprocessor identified by NAO_SE_APLICA_PREPROCESSOR is switched off
    // for them only.
    disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "constaAterramento", "presencaAnomalias");
  }

  /**
   * Each call pairs the header text as it appears in the sheet with the DTO property it fills; the
   * two year-state columns are the only ones given false as the third argument.
   */
  private void registerColumns() {
    registerColumn("Parâmetro Sistema Elétrico", "parametroSistemaEletrico", true, -1);
    registerColumn("Estado do Sistema Elétrico (Ano Concessão - 1)", "estadoSistemaEletricoAno1", false, -1);
    registerColumn("Estado do Sistema Elétrico (Ano Concessão - 2)", "estadoSistemaEletricoAno2", false, -1);
    registerColumn("Consta Aterramento?", "constaAterramento", true, -1);
    registerColumn("Medição de energia", "medicaoEnergia", true, -1);
    registerColumn("Medição SPDA", "medicaoSPDA", true, -1);
    registerColumn("presença de anomalias", "presencaAnomalias", true, -1);
  }

  /**
   * Errors are collected in validationContext rather than thrown, so one row can report base
   * errors and this rule's error together.
   */
  @Override
  public void validate(
      @NotNull MonitoracaoSistemasEletricosSheetDTO dto,
      @NotNull Usuario usuario,
      @NotNull ValidationContext validationContext,
      @NotNull ImportacaoData data) {

    super.validate(dto, usuario, validationContext, data);

    // Example: estadoConservacao BOM with parametroSistemaEletrico NAO_ATENDIDO adds one error;
    // REGULAR or RUIM require NAO_ATENDIDO instead; INDEFINIDO or null match neither branch and
    // skip the rule.
    if (dto.getEstadoConservacao() == MonitoracaoDesempenho.BOM) {
      if (dto.getParametroSistemaEletrico() != TipoStatusAtendimento.ATENDIDO) {
        validationContext.addError(
            "Campo 'Parâmetro Sistemas de Elétrico' deve ser 'Atendido' quando 'Estado do sistema de iluminação' é 'Bom'");
      }
    } else if (dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULAR
        || dto.getEstadoConservacao() == MonitoracaoDesempenho.RUIM) {
      if (dto.getParametroSistemaEletrico() != TipoStatusAtendimento.NAO_ATENDIDO) {
        validationContext.addError(
            "Campo 'Parâmetro Sistemas de Elétrico' deve ser 'Não atendido' quando 'Estado do sistema de iluminação' é 'Regular' ou 'Ruim'");
      }
    }
  }

  /**
   * estadoConservacao is not copied here; it is read only by validate in this file.
   */
  @Override
  protected void mapSpecificFields(
      MonitoracaoSistemasEletricosSheetDTO dto,
      Elemento elemento,
      MonitoracaoSistemaEletrico monitoracao,
      ImportacaoData data,
      RowInfo<MonitoracaoSistemasEletricosSheetDTO> row) {

    monitoracao.setParametroSistemaEletrico(dto.getParametroSistemaEletrico());
    monitoracao.setEstadoSistemaEletricoAno1(dto.getEstadoSistemaEletricoAno1());
    monitoracao.setEstadoSistemaEletricoAno2(dto.getEstadoSistemaEletricoAno2());
    // The Sim/Não text of the two String columns goes through formatSimNao, while the enum-typed
    // fields are copied as they are.
    monitoracao.setConstaAterramento(formatSimNao(dto.getConstaAterramento()));
    monitoracao.setMedicaoEnergia(dto.getMedicaoEnergia());
    monitoracao.setMedicaoSPDA(dto.getMedicaoSPDA());
    monitoracao.setPresencaAnomalias(formatSimNao(dto.getPresencaAnomalias()));
  }

  /**
   * No element-level checks exist for electrical systems, so every element passes.
   */
  @Override
  protected boolean validateElementSpecificFields(
      MonitoracaoSistemasEletricosSheetDTO dto,
      Elemento elemento,
      ValidationContext validationContext,
      ImportacaoData data) {
    return true;
  }

  @Override
  public TipoAtivo getTipoAtivo() {
    return TipoAtivo.SISTEMAS_ELETRICOS;
  }

  @Override
  protected MonitoracaoSistemaEletrico createMonitoracaoInstance() {
    return new MonitoracaoSistemaEletrico();
  }

  @Override
  protected String getTableName() {
    // Schema-qualified table name, including the gac prefix.
    return "gac.tb_monitoracao_sistema_eletrico";
  }
}
