/*
 * Configures the generic element import for earthwork rows. The constructor hands
 * ElementoTerraplenoSheetDTO and the shared collaborators to ElementoImporter, then registers the
 * sheet headers tied to DTO properties. The overridden hooks supply a fresh ElementoTerrapleno and
 * copy the three enum-valued fields from the row DTO onto it. They also report the asset type and
 * the database table for this kind of element. The class holds no state of its own beyond what the
 * base class keeps.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.terrapleno;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoTerrapleno;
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

/**
 * Importer de terraplenos.
 * <p>
 * Estende ElementoImporter com os campos específicos de terrapleno:
 * - extensao (m)
 * - altura (m)
 * - tipo relevo
 * - tipo terrapleno (corte/aterro)
 * - classificação ativo (terrapleno/estrutura contenção)
 */
@Component
@Slf4j
@Validated
public class ElementoTerraplenoImporter extends ElementoImporter<ElementoTerraplenoSheetDTO, ElementoTerrapleno> {

    public ElementoTerraplenoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO) {

        super(ElementoTerraplenoSheetDTO.class, dataManager, importacaoService,
              tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        // Runs after super because Java requires the base constructor to run first, so the base
        // importer already exists when columns are added to it.
        registerColumns();
    }

    private void registerColumns() {
        registerColumn("Extensão (m)", "extensao", true, -1);
        // With the trailing .* any header that starts with Altura matches, for example "Altura
        // (m)" or "Altura média".
        registerColumn("Altura.*", "alturaM", true, -1, true); // Altura (m): cabeçalho casado por padrão

        // ========== CAMPOS ESPECÍFICOS ==========
        registerColumn("Tipo de relevo", "tipoRelevo", true, -1);
        registerColumn("Tipo de Terrapleno", "tipoTerrapleno", true, -1);
        registerColumn("Classificação do Ativo", "classificacaoAtivo", true, -1);
    }

    @Override
    protected void mapSpecificFields(ElementoTerraplenoSheetDTO dto, ElementoTerrapleno elemento,
                                     ImportacaoData data, RowInfo<ElementoTerraplenoSheetDTO> row) {
        // Only relief type, earthwork type and asset classification are copied here; each is
        // already an enum on the DTO, so this method does no conversion.
        elemento.setTipoRelevo(dto.getTipoRelevo());
        elemento.setTipoTerrapleno(dto.getTipoTerrapleno());
        elemento.setClassificacaoAtivo(dto.getClassificacaoAtivo());
    }

    @Override
    protected ElementoTerrapleno createElementoInstance() {
        return new ElementoTerrapleno();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.TERRAPLENOS;
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name, returned as-is to the base class.
        return "gac.tb_elemento_terrapleno";
    }
}
