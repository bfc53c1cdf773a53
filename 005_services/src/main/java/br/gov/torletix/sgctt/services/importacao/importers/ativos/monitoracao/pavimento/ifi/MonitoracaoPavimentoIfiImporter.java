/*
 * Imports rows of an IFI pavement monitoring spreadsheet into MonitoracaoPavimentoIfi entities, as
 * a Spring component built on the shared pavement importer. The constructor passes the DTO class
 * and its collaborators to the parent and then registers four sheet columns, binding each header
 * to a DTO property of the same row type. During mapping, the parent fills the common pavement
 * fields first, and this class then copies the IFI value and its maintenance-parameter status. The
 * remaining overrides give the parent a fresh entity, the target table and the asset type that
 * selects this importer.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.ifi;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfi;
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

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoIfiImporter
        extends
        MonitoracaoPavimentoImporter<MonitoracaoPavimentoIfiSheetDTO, MonitoracaoPavimentoIfi> {

    public MonitoracaoPavimentoIfiImporter(final ImportDataManager dataManager, final ImportacaoService importacaoService,
                                           CoreService coreService,
                                           ElementoDAO elementoDAO,
                                           MonitoracaoDAO<MonitoracaoPavimentoIfi> monitoracaoDAO,
                                           MonitoradorDAO monitoradorDAO,
                                           ReferenciaAtivoDAO referenciaAtivoDAO,
                                           PavimentoCodigoGenerator codigoGenerator) {
        super(MonitoracaoPavimentoIfiSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO,
                coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);

        // Columns are registered once per instance, inside the constructor, so the mapping is in
        // place before this component reads any sheet.
        registerColumns();
    }

    private void registerColumns() {
        registerColumn("Faixa", "faixa", true, -1);
        // Extensão is the only column here that uses the longer overload: it passes the pattern
        // list "Extensão.*" and a sixth flag set to true, while the other three use the plain
        // four-argument form.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao",
                true, -1, true);
        registerColumn("IFI", "ifi", true, -1);
        registerColumn("Parâmetro de manutenção IFI", "parametroIfi", true, -1);
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoIfiSheetDTO dto,
                                     Elemento elemento, MonitoracaoPavimentoIfi monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoIfiSheetDTO> row) {
        // Call parent to set base pavement fields
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        // Set IFI-specific fields
        monitoracao.setIfi(dto.getIfi());
        // Both values are taken from the DTO as is: ifi as a BigDecimal and parametroIfi as a
        // TipoStatusAtendimento enum.
        monitoracao.setParametroIfi(dto.getParametroIfi());
    }

    @Override
    protected MonitoracaoPavimentoIfi createMonitoracaoInstance() {
        return new MonitoracaoPavimentoIfi();
    }

    @Override
    protected String getTableName() {
        // The schema-qualified table differs from the STH importer's only by its _sh suffix, which
        // keeps the two IFI variants in separate tables.
        return "gac.tb_monitoracao_pavimento_fwd_ifi";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // PAVIMENTO_IFI is distinct from PAVIMENTO_IFI_STH, the type returned by the sibling
        // importer for the other IFI sheet layout.
        return TipoAtivo.PAVIMENTO_IFI;
    }

}
