/*
 * Generic base for importers of signalling monitoring sheets. It narrows the sheet row type to
 * MonitoracaoSinalizacaoSheetDTO and passes every constructor dependency straight to
 * MonitoracaoImporter, adding no behaviour of its own.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

public abstract class MonitoracaoSinalizacaoImporter<T extends MonitoracaoSinalizacaoSheetDTO, E extends Monitoracao> extends MonitoracaoImporter<T, E> {

	/**
	 * Subclasses supply their concrete DTO class for the base importer to use. All DAOs and
	 * services are forwarded unchanged and in the same order.
	 */
	public MonitoracaoSinalizacaoImporter(Class<T> clazz,
			ImportDataManager dataManager, ImportacaoService importacaoService,
			ElementoDAO elementoDAO, MonitoracaoDAO<E> monitoracaoDAO,
			CoreService coreService, MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO) {
		super(clazz, dataManager, importacaoService, elementoDAO, monitoracaoDAO,
				coreService, monitoradorDAO, referenciaAtivoDAO);
	}

}
