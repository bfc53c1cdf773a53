package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.flecha.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlechaSth;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importador de Monitoração de Pavimento-Flecha STH.
 *
 * <p>Este importador herda de {@link MonitoracaoPavimentoImporter} e implementa
 * o mapeamento específico para a tabela {@link MonitoracaoPavimentoFlechaSth}.
 *
 * <p><b>Campos específicos STH:</b></p>
 * <ul>
 *   <li>flechaTre - Flecha TRE (mm)</li>
 *   <li>flechaTri - Flecha TRI (mm)</li>
 *   <li>parametroTriTre - Parâmetro TRI/TRE individual</li>
 *   <li>indicadorClassificacaoTrilhaRoda - Classificação da trilha de roda</li>
 *   <li>flechaTreAno1 - Flecha TRE ano -1 (opcional, obrigatório a partir do 2º ano)</li>
 *   <li>flechaTriAno1 - Flecha TRI ano -1 (opcional, obrigatório a partir do 2º ano)</li>
 *   <li>flechaTreAno2 - Flecha TRE ano -2 (opcional, obrigatório a partir do 3º ano)</li>
 *   <li>flechaTriAno2 - Flecha TRI ano -2 (opcional, obrigatório a partir do 3º ano)</li>
 * </ul>
 *
 * @see MonitoracaoPavimentoImporter
 * @see MonitoracaoPavimentoFlechaSth
 */
@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoFlechaSthImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoFlechaSthSheetDTO, MonitoracaoPavimentoFlechaSth> {

  public MonitoracaoPavimentoFlechaSthImporter(
          ImportDataManager dataManager,
          ImportacaoService importacaoService,
          CoreService coreService,
          ElementoDAO elementoDAO,
          MonitoracaoDAO<MonitoracaoPavimentoFlechaSth> monitoracaoDAO,
          MonitoradorDAO monitoradorDAO,
          ReferenciaAtivoDAO referenciaAtivoDAO,
          PavimentoCodigoGenerator codigoGenerator
  ) {
    super(MonitoracaoPavimentoFlechaSthSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
    // Java runs super first, so column registration happens only after the base constructor has
    // finished.
    registerColumns();
  }

  /**
   * Registra colunas específicas de STH.
   */
  private void registerColumns() {
    // Campos específicos de Flecha STH
    registerColumn("FL_TRE (mm)", "flechaTre", true, -1);
    registerColumn("FL_TRI (mm)", "flechaTri", true, -1);
    // This header differs from the plain Flecha sheet's "Parâmetro TRI_TRE_individual", but it
    // fills the same parametroTriTre field.
    registerColumn("Parâmetro FL_TRI_TRE_SH", "parametroTriTre", true, -1);
    registerColumn("Indicador Classificação Trilha de roda", "indicadorClassificacaoTrilhaRoda", true, -1);
    // The four prior-year columns pass false, unlike the others. Whether they must be filled
    // depends on anoConcessao and is checked in validate.
    registerColumn("FL_TRE_ano_inspeção_-1", "flechaTreAno1", false, -1);
    registerColumn("FL_TRI_ano_inspeção_-1", "flechaTriAno1", false, -1);
    registerColumn("FL_TRE_ano_inspeção_-2", "flechaTreAno2", false, -1);
    registerColumn("FL_TRI_ano_inspeção_-2", "flechaTriAno2", false, -1);
  }

  /**
   * {@inheritDoc}
   *
   * <p><b>Validações específicas de STH:</b></p>
   * <ul>
   *   <li>flechaTreAno1 e flechaTriAno1: obrigatórios a partir do 2º ano (anoConcessao >= 2)</li>
   *   <li>flechaTreAno2 e flechaTriAno2: obrigatórios a partir do 3º ano (anoConcessao >= 3)</li>
   * </ul>
   */
  @Override
  public void validate(@NotNull MonitoracaoPavimentoFlechaSthSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
    // Validacoes comuns
    super.validate(dto, usuario, validationContext, data);

    // Validacoes de flechaTreAno1 e flechaTriAno1 para 2o+ ano da concessao
    Integer anoConcessao = dto.getAnoConcessao();
    // These checks run after the common validations, so common errors are added first. A null
    // anoConcessao skips all four checks. For example, anoConcessao 1 requires none, 2 requires
    // only the two ano -1 values, and 3 or more requires all four. Each missing value adds its own
    // error, so one row can collect up to four.
    if (anoConcessao != null && anoConcessao > 1 && dto.getFlechaTreAno1() == null) {
      validationContext.addError("Campo 'FL_TRE_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
    }
    if (anoConcessao != null && anoConcessao > 1 && dto.getFlechaTriAno1() == null) {
      validationContext.addError("Campo 'FL_TRI_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
    }

    // Validacoes de flechaTreAno2 e flechaTriAno2 para 3o+ ano da concessao
    if (anoConcessao != null && anoConcessao > 2 && dto.getFlechaTreAno2() == null) {
      // The ano -2 values become required one year later than the ano -1 values, from the third
      // year on.
      validationContext.addError("Campo 'FL_TRE_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
    }
    if (anoConcessao != null && anoConcessao > 2 && dto.getFlechaTriAno2() == null) {
      validationContext.addError("Campo 'FL_TRI_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void mapSpecificFields(MonitoracaoPavimentoFlechaSthSheetDTO dto, Elemento elemento, MonitoracaoPavimentoFlechaSth monitoracao, ImportacaoData data, RowInfo<MonitoracaoPavimentoFlechaSthSheetDTO> row) {
    // Mapeamento dos campos comuns (herdados de MonitoracaoPavimentoImporter)
    super.mapSpecificFields(dto, elemento, monitoracao, data, row);

    // Mapeamento dos campos específicos de FLECHA STH
    monitoracao.setFlechaTre(dto.getFlechaTre());
    monitoracao.setFlechaTri(dto.getFlechaTri());
    monitoracao.setParametroTriTre(dto.getParametroTriTre());
    // All fields are copied as read. A prior-year value left empty stays null on the entity.
    monitoracao.setIndicadorClassificacaoTrilhaRoda(dto.getIndicadorClassificacaoTrilhaRoda());
    monitoracao.setFlechaTreAno1(dto.getFlechaTreAno1());
    monitoracao.setFlechaTriAno1(dto.getFlechaTriAno1());
    monitoracao.setFlechaTreAno2(dto.getFlechaTreAno2());
    monitoracao.setFlechaTriAno2(dto.getFlechaTriAno2());
  }

  /**
   * {@inheritDoc}
   *
   * <p>Cria instância de {@link MonitoracaoPavimentoFlechaSth}.</p>
   */
  @Override
  protected MonitoracaoPavimentoFlechaSth createMonitoracaoInstance() {
    // Each call returns a new instance, so no field values carry over from an earlier call.
    return new MonitoracaoPavimentoFlechaSth();
  }

  /**
   * {@inheritDoc}
   *
   * <p>Tabela: {@code gac.tb_monitoracao_pavimento_flecha_sth}</p>
   */
  @Override
  protected String getTableName() {
    // This table is separate from the plain Flecha table, gac.tb_monitoracao_pavimento_flecha.
    return "gac.tb_monitoracao_pavimento_flecha_sth";
  }

  /**
   * {@inheritDoc}
   *
   * <p>Tipo: {@link TipoAtivo#PAVIMENTO_FLECHA_STH}</p>
   */
  @Override
  public TipoAtivo getTipoAtivo() {
    // This type differs from PAVIMENTO_FLECHA, which the plain Flecha importer returns, even
    // though both read the FL_TRE and FL_TRI columns.
    return TipoAtivo.PAVIMENTO_FLECHA_STH;
  }
}
