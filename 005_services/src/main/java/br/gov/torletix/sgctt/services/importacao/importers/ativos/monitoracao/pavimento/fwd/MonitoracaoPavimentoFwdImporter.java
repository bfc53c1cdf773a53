/*
 * Imports FWD pavement monitoring spreadsheet rows into MonitoracaoPavimentoFwd entities as a
 * Spring component built on the shared pavement monitoring importer. The constructor passes the
 * DTO class and its collaborators to the parent, registers each expected sheet header against a
 * MonitoracaoPavimentoFwdSheetDTO property, and exempts one field from a default preprocessor. For
 * each row, mapSpecificFields runs the parent mapping and then copies the FWD measurements onto
 * the entity. The overrides supply a fresh entity, the target table and the asset type used by the
 * shared import flow.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.fwd;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwd;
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
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Slf4j
@Validated
public class MonitoracaoPavimentoFwdImporter
        extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoFwdSheetDTO, MonitoracaoPavimentoFwd> {

    /**
     * The pattern expects an English day-of-week and month name, day, time, the literal GMT
     * followed by an offset such as -03:00, and the year. Locale.ENGLISH keeps parsing of the day
     * and month names independent of the server's default locale.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss 'GMT'XXX yyyy", Locale.ENGLISH);

    public MonitoracaoPavimentoFwdImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoFwd> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator
    ) {
        super(MonitoracaoPavimentoFwdSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
        // Columns are registered at construction, so every instance holds the full header map
        // before it handles any sheet.
        this.registerColumns();
        // Exempts consideradoCalculoSegmento from the preprocessor identified by
        // NAO_SE_APLICA_PREPROCESSOR. Its cell text therefore reaches formatSimNao in
        // mapSpecificFields without passing through that step.
        this.disablePreProcessorForField(
                DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(),
                "consideradoCalculoSegmento"
        );
    }

    private void registerColumns() {
        // Each call pairs a sheet header with the DTO property that receives its value. Every
        // column here passes the same flag and -1.
        registerColumn("Faixa", "faixa", true, -1);
        // Unlike the others, this column uses the overload that takes a list of header patterns,
        // here Extensão.*, plus one extra boolean.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("km_hodometro", "kmHodometro", true, -1);
        registerColumn("Força (kgf)", "forca", true, -1);
        registerColumn("PRESSÃO (kPa)", "pressao", true, -1);
        registerColumn("DIAMETRO PLACA APOIO (mm)", "diametroPlaca", true, -1);
        registerColumn("D0", "valorD0", true, -1);
        registerColumn("D20", "valorD20", true, -1);
        registerColumn("D30", "valorD30", true, -1);
        registerColumn("D45", "valorD45", true, -1);
        registerColumn("D60", "valorD60", true, -1);
        registerColumn("D90", "valorD90", true, -1);
        registerColumn("D120", "valorD120", true, -1);
        registerColumn("T_AR (°C)", "valorTAr", true, -1);
        registerColumn("T_PAV (°C)", "valorTPav", true, -1);
        registerColumn("ALTITUDE", "altitude", true, -1);
        registerColumn("DATA", "data", true, -1);
        registerColumn("HORA", "hora", true, -1);
        registerColumn("Considerado_calculo_segmento", "consideradoCalculoSegmento", true, -1);
        registerColumn("Fuso horário", "fusoHorario", true, -1);
    }

    @Override
    protected void mapSpecificFields(
            MonitoracaoPavimentoFwdSheetDTO dto,
            Elemento elemento,
            MonitoracaoPavimentoFwd monitoracao,
            ImportacaoData data,
            RowInfo<MonitoracaoPavimentoFwdSheetDTO> row
    ) {
        // The parent mapping runs first, and the FWD-specific values below are copied on top of
        // it.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);
        monitoracao.setKmHodometro(dto.getKmHodometro());
        monitoracao.setForca(dto.getForca());
        monitoracao.setPressao(dto.getPressao());
        monitoracao.setDiametroPlaca(dto.getDiametroPlaca());
        monitoracao.setValorD0(dto.getValorD0());
        monitoracao.setValorD20(dto.getValorD20());
        monitoracao.setValorD30(dto.getValorD30());
        monitoracao.setValorD45(dto.getValorD45());
        monitoracao.setValorD60(dto.getValorD60());
        monitoracao.setValorD90(dto.getValorD90());
        monitoracao.setValorD120(dto.getValorD120());
        monitoracao.setValorTAr(dto.getValorTAr());
        monitoracao.setValorTPav(dto.getValorTPav());
        monitoracao.setAltitude(dto.getAltitude());
        monitoracao.setData(dto.getData());
        monitoracao.setHora(dto.getHora());
        // This is the only field that is not copied as-is. The raw text is normalised through
        // formatSimNao before it is stored.
        monitoracao.setConsideradoCalculoSegmento(formatSimNao(dto.getConsideradoCalculoSegmento()));
        monitoracao.setFusoHorario(dto.getFusoHorario());
    }

    @Override
    protected MonitoracaoPavimentoFwd createMonitoracaoInstance() {
        return new MonitoracaoPavimentoFwd();
    }

    @Override
    protected String getTableName() {
        // The name is schema-qualified, which the inherited import logic relies on to target the
        // correct table.
        return "gac.tb_monitoracao_pavimento_fwd";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Identifies this importer as the one handling PAVIMENTO_FWD assets.
        return TipoAtivo.PAVIMENTO_FWD;
    }
}
