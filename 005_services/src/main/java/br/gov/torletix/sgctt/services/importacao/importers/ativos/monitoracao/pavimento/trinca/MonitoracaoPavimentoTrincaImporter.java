/*
 * Imports pavement crack monitoring data from a spreadsheet by specializing the generic pavement
 * monitoring importer. The constructor passes the sheet DTO class and its collaborators to the
 * base class, then registers six extra columns. The overrides supply a fresh target entity, copy
 * the six crack measurements from the DTO onto it after the base mapping, and name the table and
 * asset type this importer serves.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.trinca;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrinca;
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

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoTrincaImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoTrincaSheetDTO, MonitoracaoPavimentoTrinca> {

    public MonitoracaoPavimentoTrincaImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoTrinca> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {

        // The DTO class passed first lets the base class bind rows to
        // MonitoracaoPavimentoTrincaSheetDTO; the remaining arguments follow the superclass
        // signature, not this constructor's parameter order.
        super(MonitoracaoPavimentoTrincaSheetDTO.class,
              dataManager,
              importacaoService,
              elementoDAO,
              monitoracaoDAO,
              coreService,
              monitoradorDAO,
              referenciaAtivoDAO,
              codigoGenerator);
        registerColumns();
    }

    private void registerColumns() {
        // Each second argument is a field name of MonitoracaoPavimentoTrincaSheetDTO, so renaming
        // a DTO field means changing the matching name here too.
        registerColumn("Área trincada (m²)", "areaTrincada", true, -1);
        registerColumn("Área total segmento (m²)", "areaTotalSegmento", true, -1);
        // Percentages are read as given; nothing here derives them from the two areas, so a sheet
        // value that disagrees with areaTrincada over areaTotalSegmento is kept unchanged.
        registerColumn("Área trincada/Área total segmento (%)", "percentualTrincado", true, -1);
        registerColumn("FC-2 (%)", "percentualFc2", true, -1);
        registerColumn("FC-3 (%)", "percentualFc3", true, -1);
        registerColumn("FC-2+FC-3 (%)", "percentualFc2Fc3", true, -1);
    }

    @Override
    protected void mapSpecificFields(
            MonitoracaoPavimentoTrincaSheetDTO dto,
            Elemento avaliacao,
            MonitoracaoPavimentoTrinca target,
            ImportacaoData data,
            RowInfo<MonitoracaoPavimentoTrincaSheetDTO> rowInfo) {

        // Base fields are mapped first, and the six assignments below then add the crack values to
        // the same target.
        super.mapSpecificFields(dto, avaliacao, target, data, rowInfo);

        // Values are copied straight across with no rounding or unit conversion, so the entity
        // gets exactly the BigDecimal held in the DTO.
        target.setAreaTrincada(dto.getAreaTrincada());
        target.setAreaTotalSegmento(dto.getAreaTotalSegmento());
        target.setPercentualTrincado(dto.getPercentualTrincado());
        target.setPercentualFc2(dto.getPercentualFc2());
        target.setPercentualFc3(dto.getPercentualFc3());
        target.setPercentualFc2Fc3(dto.getPercentualFc2Fc3());
    }

    @Override
    protected MonitoracaoPavimentoTrinca createMonitoracaoInstance() {
        return new MonitoracaoPavimentoTrinca();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name reported to the base class, tying this importer to the crack
        // monitoring table.
        return "gac.tb_monitoracao_pavimento_trinca";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_TRINCA;
    }
}
