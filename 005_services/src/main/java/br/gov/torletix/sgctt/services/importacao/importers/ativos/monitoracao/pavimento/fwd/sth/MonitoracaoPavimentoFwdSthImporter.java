/*
 * Imports rows of an STH pavement-deflection sheet as MonitoracaoPavimentoFwdSth records, building
 * on the generic pavement monitoring importer. The constructor hands the DTO class and its
 * collaborators to the superclass, then maps the sheet headers to DTO fields. validate runs the
 * base checks first and then requires the historical Dc values by concession year.
 * mapSpecificFields copies the seven STH values onto the entity after the base mapping. The
 * remaining overrides supply a new entity, the table name and the asset type for this sheet.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.fwd.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwdSth;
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

@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoFwdSthImporter
		extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoFwdSthSheetDTO, MonitoracaoPavimentoFwdSth> {

	public MonitoracaoPavimentoFwdSthImporter(ImportDataManager dataManager,
			ImportacaoService importacaoService,
			CoreService coreService,
			ElementoDAO elementoDAO, MonitoracaoDAO<MonitoracaoPavimentoFwdSth> monitoracaoDAO,
			MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO,
			PavimentoCodigoGenerator codigoGenerator) {
		super(MonitoracaoPavimentoFwdSthSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO,
				coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
		// Runs after super returns, so the column mapping is built on an already-constructed base
		// importer.
		registerColumns();
	}

	private void registerColumns() {
		// These four columns pass true, so unlike the optional ones below they must appear in
		// every sheet.
		registerColumn("Resultado Dc", "resultadoDc", true, -1);
		registerColumn("Atendimento Parâmetro Dc", "parametroDc", true, -1);
		registerColumn("Resultado Dadm*", "resultadoDadm", true, -1);
		registerColumn("Classificação Indicador Dc (Dadm)", "classificacaoDc", true, -1);
		// Same header as the FWD sheet; optional, so STH sheets without it still import.
		registerColumn("DIAMETRO PLACA APOIO (mm)", "diametroPlaca", false, -1);
		// The last two columns pass false as well. Their presence is checked in validate instead,
		// depending on anoConcessao.
		registerColumn("Dc_ano_inspeção_-5", "resultadoDcAno5", false, -1);
		registerColumn("Dc_ano_inspeção_-10", "resultadoDcAno10", false, -1);
	}

	@Override
	public void validate(@NotNull MonitoracaoPavimentoFwdSthSheetDTO dto, @NotNull Usuario usuario,
			@NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
		super.validate(dto, usuario, validationContext, data);

		// A null year skips both checks below, so no historical value is ever demanded for a row
		// without one.
		Integer anoConcessao = dto.getAnoConcessao();

		// Year 6 requires the -5 value, but year 5 does not, because the test is strictly greater
		// than 5.
		if (anoConcessao != null && anoConcessao > 5 && dto.getResultadoDcAno5() == null) {
			validationContext.addError("Campo 'Dc_ano_inspeção_-5' é obrigatório a partir do sexto ano de concessão");
		}

		// Both errors can be added for the same row: year 11 with both values empty reports twice,
		// while year 10 checks only the -5 value.
		if (anoConcessao != null && anoConcessao > 10 && dto.getResultadoDcAno10() == null) {
			validationContext.addError(
					"Campo 'Dc_ano_inspeção_-10' é obrigatório a partir do décimo primeiro ano de concessão");
		}
	}

	@Override
	protected void mapSpecificFields(MonitoracaoPavimentoFwdSthSheetDTO dto, Elemento elemento,
			MonitoracaoPavimentoFwdSth monitoracao, ImportacaoData data,
			RowInfo<MonitoracaoPavimentoFwdSthSheetDTO> row) {
		// The base mapping runs first. Values are then copied as they are, so an empty optional
		// column is stored as null.
		super.mapSpecificFields(dto, elemento, monitoracao, data, row);
		monitoracao.setResultadoDc(dto.getResultadoDc());
		monitoracao.setParametroDc(dto.getParametroDc());
		monitoracao.setResultadoDadm(dto.getResultadoDadm());
		monitoracao.setClassificacaoDc(dto.getClassificacaoDc());
		monitoracao.setDiametroPlaca(dto.getDiametroPlaca());
		monitoracao.setResultadoDcAno5(dto.getResultadoDcAno5());
		monitoracao.setResultadoDcAno10(dto.getResultadoDcAno10());
	}

	@Override
	protected MonitoracaoPavimentoFwdSth createMonitoracaoInstance() {
		return new MonitoracaoPavimentoFwdSth();
	}

	@Override
	protected String getTableName() {
		// Schema-qualified name of the target table.
		return "gac.tb_monitoracao_pavimento_fwd_sth";
	}

	@Override
	public TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_FWD_STH;
	}
}
