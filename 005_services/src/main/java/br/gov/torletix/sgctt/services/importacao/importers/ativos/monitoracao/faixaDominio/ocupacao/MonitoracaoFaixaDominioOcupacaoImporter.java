/*
 * Turns spreadsheet rows into MonitoracaoFaixaDominioOcupacao records by plugging into the generic
 * MonitoracaoImporter flow. The constructor registers the sheet columns so the parent can bind
 * each row to the sheet DTO. validate adds cross-field consistency errors after the parent's own
 * checks. mapSpecificFields then copies DTO values onto the entity that createMonitoracaoInstance
 * supplies. getTipoAtivo and getTableName tell the parent which asset type and table these rows
 * belong to.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.ocupacao;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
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
import br.gov.torletix.sgctt.utils.RegExpUtil;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoFaixaDominioOcupacaoImporter extends
		MonitoracaoImporter<MonitoracaoFaixaDominioOcupacaoSheetDTO, MonitoracaoFaixaDominioOcupacao> {

	/**
	 * The DTO class goes to the parent together with the DAOs and services. Columns are registered
	 * once, here, after the parent is built, so every row this bean reads uses the same column
	 * set.
	 */
	public MonitoracaoFaixaDominioOcupacaoImporter(ImportDataManager dataManager,
			ImportacaoService importacaoService,
			CoreService coreService,
			ElementoDAO elementoDAO,
			MonitoracaoDAO<MonitoracaoFaixaDominioOcupacao> monitoracaoDAO,
			MonitoradorDAO monitoradorDAO,
			ReferenciaAtivoDAO referenciaAtivoDAO) {
		super(MonitoracaoFaixaDominioOcupacaoSheetDTO.class, dataManager, importacaoService,
				elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
		registerColumns();
	}

	/**
	 * Each call links a sheet header to a DTO property name. The third argument is false only for
	 * the two yearly situation columns, the forecast year and the name column. Only the name
	 * column passes 255 instead of -1.
	 */
	private void registerColumns() {
		registerColumn("Titular da ocupação", "titularOcupacao", true, -1);
		registerColumn("Titular notificado", "titularNotificado", true, -1);
		registerColumn("Parâmetro notificação ocupação", "parametroNotificacaoOcupacao", true, -1);
		registerColumn("Parâmetro regularização ocupação", "parametroRegularizacaoOcupacao", true, -1);
		registerColumn("Situação da ocupação (Ano Concessão - 1)", "situacaoOcupacaoAno1", false,
				-1);
		registerColumn("Situação da ocupação (Ano Concessão - 2)", "situacaoOcupacaoAno2", false,
				-1);
		registerColumn("Previsão de Regularização (Ano Concessão)", "anoPrevisaoRegularizacao",
				false, -1);
		registerColumn("Ação a ser tomada", "acaoTomar", true, -1);
		registerColumn("1ª Notificação", "primeiraNotificacao", true, -1);
		registerColumn("Última notificação", "ultimaNotificacao", true, -1);
		registerColumn("Número de vezes que foi notificado", "numeroNotificacoes", true, -1);
		registerColumn("Ação distribuída", "acaoDistribuida", true, -1);
		registerColumn("Comarca", "comarca", true, -1);
		registerColumn("Vara", "vara", true, -1);
		registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
		registerColumn("Nome/Razão Social", "nomeRazaoSocial", false, 255);
	}

	/**
	 * Copies the type-specific DTO fields onto the entity after the parent has handled the common
	 * ones.
	 */
	@Override
	protected void mapSpecificFields(MonitoracaoFaixaDominioOcupacaoSheetDTO dto,
			Elemento elemento, MonitoracaoFaixaDominioOcupacao monitoracao, ImportacaoData data,
			RowInfo<MonitoracaoFaixaDominioOcupacaoSheetDTO> row) {
		// After RegExpUtil.normalize, the stored code is chosen like this. Text equal to "sim",
		// ignoring case, stores S. "ocupacao regularizada" or "or" stores OR. Any other non-null
		// text, such as "Não", stores N. A null cell skips the block and leaves the entity's
		// current value.
		if (dto.getTitularNotificado() != null) {

			String normalized = RegExpUtil.normalize(dto.getTitularNotificado());
			if ("sim".equalsIgnoreCase(normalized))
				monitoracao.setTitularNotificado("S");
			else if ("ocupacao regularizada".equalsIgnoreCase(normalized) ||
					"or".equalsIgnoreCase(normalized))
				monitoracao.setTitularNotificado("OR");
			else
				monitoracao.setTitularNotificado("N");
		}

		monitoracao.setParametroNotificacaoOcupacao(dto.getParametroNotificacaoOcupacao());
		monitoracao.setParametroRegularizacaoOcupacao(dto.getParametroRegularizacaoOcupacao());
		monitoracao.setSituacaoOcupacaoAno1(dto.getSituacaoOcupacaoAno1());
		monitoracao.setSituacaoOcupacaoAno2(dto.getSituacaoOcupacaoAno2());
		monitoracao.setAnoPrevisaoRegularizacao(dto.getAnoPrevisaoRegularizacao());
		// Only a present value overwrites acaoTomar. The other fields are assigned
		// unconditionally, so a null cell clears them.
		if (dto.getAcaoTomar() != null) {
			monitoracao.setAcaoTomar(dto.getAcaoTomar());
		}

		monitoracao.setPrimeiraNotificacao(dto.getPrimeiraNotificacao());
		monitoracao.setUltimaNotificacao(dto.getUltimaNotificacao());
		monitoracao.setNumeroNotificacoes(dto.getNumeroNotificacoes());
		monitoracao.setAcaoDistribuida(dto.getAcaoDistribuida());
		monitoracao.setComarca(dto.getComarca());
		monitoracao.setVara(dto.getVara());
		// The yes/no cell is converted through the parent's formatSimNao rather than copied raw.
		monitoracao.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
		monitoracao.setNomeRazaoSocial(dto.getNomeRazaoSocial());
	}

	/**
	 * Parent validation runs first. Every check below only adds errors to the context and never
	 * returns early, so a single row can report several messages.
	 */
	@Override
	public void validate(@NotNull MonitoracaoFaixaDominioOcupacaoSheetDTO dto,
			@NotNull Usuario usuario,
			@NotNull ValidationContext validationContext,
			@NotNull ImportacaoData data) {
		super.validate(dto, usuario, validationContext, data);

		// Campo obrigatório quando titular é particular
		if (dto.getNomeRazaoSocial() == null &&
				dto.getTitularOcupacao() != null &&
				dto.getTitularOcupacao() == TipoProprietario.PARTICULAR) {
			// Raised only when the name is missing and the owner type is PARTICULAR. Rows with any
			// other owner type may leave the name blank.
			validationContext.addError(
					"Coluna 'Nome/Razão Social' é obrigatória quando 'Titular da Ocupação' é 'Particular'");
		}

		// Validar campos baseados na situação da ocupação (estadoConservacao)
		if (dto.getEstadoConservacao() == MonitoracaoDesempenho.NAO_REGULARIZADA) {
			// For NAO_REGULARIZADA rows, the notification parameter must follow titularNotificado.
			// If the normalized text is "sim", the parameter must be ATENDIDO. Any other text,
			// including "or", requires NAO_ATENDIDO.
			if ("sim".equalsIgnoreCase(RegExpUtil.normalize(dto.getTitularNotificado()))) {
				if (dto.getParametroNotificacaoOcupacao() != TipoStatusAtendimento.ATENDIDO) {
					validationContext.addError(
							"Campo 'Parâmetro notificação ocupação' deve ser 'Atendido' quando 'Situação da ocupação' é 'Não regularizada' e 'Titular notificado' é 'Sim'");
				}
			} else {
				if (dto.getParametroNotificacaoOcupacao() != TipoStatusAtendimento.NAO_ATENDIDO) {
					validationContext.addError(
							"Campo 'Parâmetro notificação ocupação' deve ser 'Não atendido' quando 'Situação da ocupação' é 'Não regularizada' e 'Titular notificado' é 'Não'");
				}
			}
		} else if ((dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULARIZADA ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.FECHADA ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.FECHADO ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.PROCESSO_REGULARIZACAO) &&
				dto.getParametroNotificacaoOcupacao() != TipoStatusAtendimento.NAO_APLICAVEL) {
			// Regularized, closed and in-process states all demand NAO_APLICAVEL. Any state not
			// listed in either branch gets no notification-parameter check.
			validationContext.addError(
					"Campo 'Parâmetro notificação ocupação' deve ser 'Não se aplica' quando 'Situação da ocupação' é 'Regularizada', 'Fechada' ou 'Em processo de regularização'");
		}

		// Validar parâmetro regularização
		if (dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULARIZADA ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.FECHADA ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.FECHADO) {
			// Regularized or closed states require ATENDIDO. PROCESSO_REGULARIZACAO falls to the
			// next branch, so a row in that state needs notification NAO_APLICAVEL and
			// regularization NAO_ATENDIDO.
			if (dto.getParametroRegularizacaoOcupacao() != TipoStatusAtendimento.ATENDIDO) {
				validationContext.addError(
						"Campo 'Parâmetro regularização ocupação' deve ser 'Atendido' quando 'Situação da ocupação' é 'Regularizada' ou 'Fechado'");
			}
		} else if ((dto.getEstadoConservacao() == MonitoracaoDesempenho.NAO_REGULARIZADA ||
				dto.getEstadoConservacao() == MonitoracaoDesempenho.PROCESSO_REGULARIZACAO) &&
				dto.getParametroRegularizacaoOcupacao() != TipoStatusAtendimento.NAO_ATENDIDO) {
			// NAO_REGULARIZADA and PROCESSO_REGULARIZACAO both require NAO_ATENDIDO. Any other
			// state leaves the regularization parameter unchecked.
			validationContext.addError(
					"Campo 'Parâmetro regularização ocupação' deve ser 'Não atendido' quando 'Situação da ocupação' é 'Não Regularizada' ou 'Em processo de regularização'");
		}

		// Validar previsão de regularização
		if (dto.getAnoPrevisaoRegularizacao() == null &&
				dto.getEstadoConservacao() != MonitoracaoDesempenho.REGULARIZADA &&
				dto.getEstadoConservacao() != MonitoracaoDesempenho.FECHADA &&
				dto.getEstadoConservacao() != MonitoracaoDesempenho.FECHADO) {
			// The forecast year is mandatory for every state except REGULARIZADA, FECHADA and
			// FECHADO. A null state differs from all three, so it also requires the year.
			validationContext.addError(
					"Coluna 'Previsão de Regularização (Ano Concessão)' é obrigatória quando 'Situação do acesso' não é 'Regularizada' ou 'Fechado'");
		}
	}

	@Override
	protected boolean validateElementSpecificFields(MonitoracaoFaixaDominioOcupacaoSheetDTO dto,
			Elemento elemento,
			ValidationContext validationContext,
			ImportacaoData data) {
		// This type adds no element-level checks. Returning true means this hook never rejects a
		// row on its own.
		return true;
	}


	@Override
	protected MonitoracaoFaixaDominioOcupacao createMonitoracaoInstance() {
		// A new entity is returned on each call, so the parent gets a fresh object to fill with
		// the common and specific fields.
		return new MonitoracaoFaixaDominioOcupacao();
	}

	@Override
	public TipoAtivo getTipoAtivo() {
		// The asset type the parent uses to identify which rows and elements this importer
		// handles.
		return TipoAtivo.FAIXA_DOMINIO_OCUPACAO;
	}

	@Override
	protected String getTableName() {
		// The table name is returned with its schema prefix, gac, for the parent to use.
		return "gac.tb_monitoracao_faixa_dominio_ocupacao";
	}
}
