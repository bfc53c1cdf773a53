/*
 * Imports electrical-system elements from a spreadsheet by building on the generic element
 * importer. The constructor registers two extra sheet columns bound to properties of
 * ElementoSistemasEletricosSheetDTO. mapSpecificFields then copies those two values onto a fresh
 * ElementoSistemaEletrico. The remaining overrides supply the entity instance, asset type and
 * target table for this kind of element.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasEletricos;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class ElementoSistemasEletricosImporter extends ElementoImporter<ElementoSistemasEletricosSheetDTO, ElementoSistemaEletrico> {

    /**
     * Every collaborator is passed straight to the base importer along with the DTO class, and
     * this subclass keeps no state of its own.
     */
    public ElementoSistemasEletricosImporter(ImportDataManager dataManager,
                                             ImportacaoService importacaoService,
                                             TipoElementoDAO tipoElementoDAO,
                                             RodoviaDAO rodoviaDAO,
                                             CoreService coreService,
                                             ReferenciaAtivoDAO referenciaAtivoDAO,
                                             ElementoDAO elementoDAO) {
        super(ElementoSistemasEletricosSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        // Runs in the constructor, so the extra columns are in place once the Spring bean exists
        // and before any sheet is read.
        registerColumns();
    }

    /**
     * Only the columns specific to electrical systems are added here.
     */
    private void registerColumns() {
        // The first argument is the sheet header text and the second names the DTO property that
        // receives the cell value, here nomeEdificacaoSistema.
        registerColumn("Nome da Edificação do SE", "nomeEdificacaoSistema", true, -1);
        registerColumn("Concessionária de energia", "concessionariaEnergia", true, -1);
    }

    /**
     * Values are copied unchanged, so an empty cell stays null on the entity and no trimming or
     * conversion happens here.
     */
    @Override
    protected void mapSpecificFields(ElementoSistemasEletricosSheetDTO dto, ElementoSistemaEletrico elemento,
            ImportacaoData data, RowInfo<ElementoSistemasEletricosSheetDTO> row) {
        elemento.setNomeEdificacaoSistema(dto.getNomeEdificacaoSistema());
        elemento.setConcessionariaEnergia(dto.getConcessionariaEnergia());
    }

    /**
     * Gives the base importer a new, empty entity for each row, which mapSpecificFields then fills
     * in.
     */
    @Override
    protected ElementoSistemaEletrico createElementoInstance() {
        return new ElementoSistemaEletrico();
    }

    /**
     * Identifies these rows as the SISTEMAS_ELETRICOS asset type.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.SISTEMAS_ELETRICOS;
    }

    /**
     * Schema-qualified table name, so the schema prefix gac is part of the value.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_sistema_eletrico";
    }
}
