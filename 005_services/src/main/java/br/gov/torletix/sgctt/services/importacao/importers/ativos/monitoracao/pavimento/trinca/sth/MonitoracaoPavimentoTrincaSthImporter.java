/*
 * Imports spreadsheet rows of pavement crack monitoring data into MonitoracaoPavimentoTrincaSth
 * entities. Most of the flow comes from MonitoracaoPavimentoImporter, and this class fills in the
 * type-specific parts. The constructor binds sheet headers to DTO properties. validate adds rules
 * that depend on the concession year, and mapSpecificFields copies the thirteen crack values onto
 * the entity after the base mapping. The remaining overrides supply a new entity, the target table
 * and the asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.trinca.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrincaSth;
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
public class MonitoracaoPavimentoTrincaSthImporter extends
        MonitoracaoPavimentoImporter<MonitoracaoPavimentoTrincaSthSheetDTO, MonitoracaoPavimentoTrincaSth> {

    /**
     * Passes the DTO class and every collaborator straight to the superclass, so this class keeps
     * no fields of its own.
     */
    public MonitoracaoPavimentoTrincaSthImporter(ImportDataManager dataManager, ImportacaoService importacaoService, CoreService coreService,
                                                 ElementoDAO elementoDAO, MonitoracaoDAO<MonitoracaoPavimentoTrincaSth> monitoracaoDAO,
                                                 MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO, PavimentoCodigoGenerator codigoGenerator) {

        super(
                MonitoracaoPavimentoTrincaSthSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,
                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator
        );

        // Columns are registered per instance, and only once the superclass constructor has
        // finished.
        registerColumns();
    }

    /**
     * Each call binds a sheet header, matched by its exact text including accents and symbols, to
     * the DTO property of the given name. The nine current-year columns are passed true and the
     * four prior-year columns false, so renaming a header or property here changes what the sheet
     * must contain.
     */
    private void registerColumns() {

        registerColumn("Área trincada (m²)", "areaTrincada", true, -1);
        registerColumn("Área Total segmento (m²)", "areaTotalSegmento", true, -1);
        registerColumn("Área trincada/Área total segmento (%)", "percentualTrincado", true, -1);
        registerColumn("Atendimento Parâmetro Área trincada/Área total segmento", "parametroPercentualTrincado", true, -1);
        registerColumn("FC2 (%)", "percentualFc2", true, -1);
        registerColumn("FC3 (%)", "percentualFc3", true, -1);
        registerColumn("Atendimento Parâmetro FC3", "parametroAtendimentoFc3", true, -1);
        registerColumn("FC2+FC3 (%)", "percentualFc2Fc3", true, -1);
        registerColumn("Atendimento Parâmetro FC2 + FC3", "parametroAtendimentoFc2Fc3", true, -1);

        // These prior-year columns are passed false, so their presence is enforced in validate
        // according to the concession year.
        registerColumn("FC3_ano_inspeção_-1", "percentualFc3Ano1", false, -1);
        registerColumn("FC3_ano_inspeção_-2", "percentualFc3Ano2", false, -1);
        registerColumn("FC2+FC3_ano_inspeção_-1", "percentualFc2Fc3Ano1", false, -1);
        registerColumn("FC2+FC3_ano_inspeção_-2", "percentualFc2Fc3Ano2", false, -1);
    }

    /**
     * Runs the base validation first, then adds errors to the shared context without stopping, so
     * one row can collect several messages.
     */
    @Override
    public void validate(@NotNull MonitoracaoPavimentoTrincaSthSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {

        super.validate(dto, usuario, validationContext, data);

        // A null year skips every check below, so none of the four prior-year fields is then
        // required.
        Integer anoConcessao = dto.getAnoConcessao();

        // Example: with anoConcessao 1 no check fires. With 2, both "-1" fields are required. With
        // 3 or more, all four prior-year fields are required.
        if (anoConcessao != null && anoConcessao > 1 && dto.getPercentualFc3Ano1() == null) {
            validationContext.addError("Campo 'FC3_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        // The "-2" fields need a year above 2, one year later than the "-1" fields.
        if (anoConcessao != null && anoConcessao > 2 && dto.getPercentualFc3Ano2() == null) {
            validationContext.addError("Campo 'FC3_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }

        if (anoConcessao != null && anoConcessao > 1 && dto.getPercentualFc2Fc3Ano1() == null) {
            validationContext.addError("Campo 'FC2+FC3_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        if (anoConcessao != null && anoConcessao > 2 && dto.getPercentualFc2Fc3Ano2() == null) {
            validationContext.addError("Campo 'FC2+FC3_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    /**
     * Calls the base mapping first, then copies each value from the DTO as is, with no conversion
     * or rounding.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoTrincaSthSheetDTO dto, Elemento elemento,
                                     MonitoracaoPavimentoTrincaSth monitoracao, ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoTrincaSthSheetDTO> row) {

        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        monitoracao.setAreaTrincada(dto.getAreaTrincada());
        monitoracao.setAreaTotalSegmento(dto.getAreaTotalSegmento());
        monitoracao.setPercentualTrincado(dto.getPercentualTrincado());
        monitoracao.setParametroPercentualTrincado(dto.getParametroPercentualTrincado());
        monitoracao.setPercentualFc2(dto.getPercentualFc2());
        monitoracao.setPercentualFc3(dto.getPercentualFc3());
        monitoracao.setParametroAtendimentoFc3(dto.getParametroAtendimentoFc3());
        monitoracao.setPercentualFc2Fc3(dto.getPercentualFc2Fc3());
        monitoracao.setParametroAtendimentoFc2Fc3(dto.getParametroAtendimentoFc2Fc3());
        // The prior-year values can be null here when the concession year makes them optional, and
        // that null is copied onto the entity.
        monitoracao.setPercentualFc3Ano1(dto.getPercentualFc3Ano1());
        monitoracao.setPercentualFc3Ano2(dto.getPercentualFc3Ano2());
        monitoracao.setPercentualFc2Fc3Ano1(dto.getPercentualFc2Fc3Ano1());
        monitoracao.setPercentualFc2Fc3Ano2(dto.getPercentualFc2Fc3Ano2());
    }

    @Override
    protected MonitoracaoPavimentoTrincaSth createMonitoracaoInstance() {
        // Returns a new instance on each call, so no two calls share one entity.
        return new MonitoracaoPavimentoTrincaSth();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified name of the table this importer targets.
        return "gac.tb_monitoracao_pavimento_trinca_sth";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Asset type that ties this importer to crack monitoring rows.
        return TipoAtivo.PAVIMENTO_TRINCA_STH;
    }
}
