package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.annotation.Validated;

/**
 * Classe base para importação de elementos de sinalização.
 * <p>
 * Estende a classe {@link ElementoImporter}.
 *
 */
@Slf4j
@Validated
public abstract class ElementoSinalizacaoImporter<T extends ElementoSinalizacaoSheetDTO, E extends Elemento> extends ElementoImporter<T, E> {

    /**
     * Construtor do importador.
     *
     * @param clazz              classe do DTO de planilha de elementos
     * @param dataManager        gerenciador de dados compartilhados entre importers
     * @param importacaoService  serviço de importações
     * @param tipoElementoDAO    DAO do tipo e elemento
     * @param rodoviaDAO         DAO de rodovias
     * @param coreService        serviço de referêncas de ativos
     * @param referenciaAtivoDAO DAO de referências de ativos
     * @param elementoDAO        DAO de elementos de ativos
     */
    public ElementoSinalizacaoImporter(
            Class<T> clazz,
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO
    ) {
        // This layer adds no fields or logic of its own. Every argument goes to ElementoImporter
        // in the same order. A change to that constructor's parameters must be made here and in
        // each signalling importer that extends this class. Each such importer, like the EPS one,
        // supplies its own sheet DTO class and entity type through the generic parameters.
        super(clazz, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
    }
}
