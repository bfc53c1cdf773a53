/*
 * Imports pavement rut-depth ("flecha") monitoring rows from a spreadsheet into
 * MonitoracaoPavimentoFlecha entities, reusing the generic pavement monitoring importer it
 * extends. The constructor hands the sheet DTO class and collaborators to the parent, then
 * registers the three Flecha-specific columns. The overrides supply what the parent leaves open:
 * the entity factory, the mapping of extra fields, the target table and the asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.flecha;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlecha;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importador de Monitoração de Pavimento-Flecha.
 *
 * Campos específicos de Flecha:
 * - FL_TRI (mm): Flecha TRI
 * - FL_TRE (mm): Flecha TRE
 * - Parâmetro TRI/TRE individual
 */
@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoFlechaImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoFlechaSheetDTO, MonitoracaoPavimentoFlecha> {

    public MonitoracaoPavimentoFlechaImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoFlecha> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator
    ) {
        super(MonitoracaoPavimentoFlechaSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
        // Runs after super(...), so the parent is fully built before these columns are added.
        registerColumns();
    }

    private void registerColumns() {
        // Campos específicos de Flecha
        registerColumn("FL_TRE (mm)", "flechaTre", true, -1);
        registerColumn("FL_TRI (mm)", "flechaTri", true, -1);
        // Read into the DTO as a TipoStatusAtendimento; the STH variant reads this property from a
        // different header.
        registerColumn("Parâmetro TRI_TRE_individual", "parametroTriTre", true, -1);
    }

    /**
     * The parent maps the common fields first, then the three Flecha values are copied as they
     * are, so a null in the DTO stays null on the entity.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoFlechaSheetDTO dto, Elemento elemento, MonitoracaoPavimentoFlecha monitoracao, ImportacaoData data, RowInfo<MonitoracaoPavimentoFlechaSheetDTO> row) {
        // Delega para a classe pai o mapeamento dos campos comuns
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        // Mapeia campos específicos de Flecha
        monitoracao.setFlechaTre(dto.getFlechaTre());
        monitoracao.setFlechaTri(dto.getFlechaTri());
        monitoracao.setParametroTriTre(dto.getParametroTriTre());
    }

    @Override
    protected MonitoracaoPavimentoFlecha createMonitoracaoInstance() {
        // Returns a new empty entity, which mapSpecificFields then fills.
        return new MonitoracaoPavimentoFlecha();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified name; the STH importer writes to its own separate table.
        return "gac.tb_monitoracao_pavimento_flecha";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Keeps this importer distinct from the one for PAVIMENTO_FLECHA_STH.
        return TipoAtivo.PAVIMENTO_FLECHA;
    }
}
