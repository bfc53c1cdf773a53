/*
 * Imports STH-layout IFI pavement monitoring sheets into MonitoracaoPavimentoIfiSth entities
 * through the shared pavement importer. Unlike the plain IFI importer, it reads five columns: the
 * IFI result, its parameter status, a classification and the IFI values of the two previous
 * inspection years. The validate method first runs the parent's checks and then requires the
 * history values according to the concession year. The mapSpecificFields method lets the parent
 * set the base pavement fields before it copies the five values. The remaining overrides supply
 * the entity factory, the table and the asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.ifi.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfiSth;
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

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoIfiSthImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIfiSthSheetDTO, MonitoracaoPavimentoIfiSth> {
    public MonitoracaoPavimentoIfiSthImporter(final ImportDataManager dataManager, final ImportacaoService importacaoService,
                                              CoreService coreService,
                                              ElementoDAO elementoDAO,
                                              MonitoracaoDAO<MonitoracaoPavimentoIfiSth> monitoracaoDAO,
                                              MonitoradorDAO monitoradorDAO,
                                              ReferenciaAtivoDAO referenciaAtivoDAO,
                                              PavimentoCodigoGenerator codigoGenerator) {
        super(MonitoracaoPavimentoIfiSthSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO,
                coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
        // This runs after super returns, because Java requires the parent constructor to complete
        // first, so the parent's state exists when the columns are added.
        registerColumns();
    }

    private void registerColumns() {
        registerColumn("Resultado IFI", "ifi", true, -1);
        registerColumn("Atendimento ao Parâmetro IFI", "parametroIfi", true, -1);
        registerColumn("Classificação Indicador IFI", "classificacaoIfi", true, -1);
        // The two history columns are registered with false where the other three use true;
        // whether a row must fill them is decided per row in validate, from the concession year.
        registerColumn("IFI_ano_inspeção_-1", "ifiAno1", false, -1);
        registerColumn("IFI_ano_inspeção_-2", "ifiAno2", false, -1);
    }

    @Override
    public void validate(@NotNull MonitoracaoPavimentoIfiSthSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {
        // Parent validation runs first, and both checks below add their errors to the same
        // validationContext, so one row can report base errors and history errors together.
        super.validate(dto, usuario, validationContext, data);

        // Validação condicional: IFI_ano_inspeção_-1 obrigatório a partir do segundo ano (ano de concessão > 1)
        Integer anoConcessao = dto.getAnoConcessao();
        // A null concession year skips both checks; for example, year 1 requires neither history
        // value, year 2 requires only ifiAno1, and year 3 or later requires both.
        if (anoConcessao != null && anoConcessao > 1 && dto.getIfiAno1() == null) {
            validationContext.addError("Campo 'IFI_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        // IFI_ano_inspeção_-2 obrigatória a partir do terceiro ano (ano de concessão > 2)
        if (anoConcessao != null && anoConcessao > 2 && dto.getIfiAno2() == null) {
            // The two conditions are independent, so a year-3 row missing both values gets two
            // separate errors.
            validationContext.addError("Campo 'IFI_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoIfiSthSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoPavimentoIfiSth monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoIfiSthSheetDTO> row) {
        // The parent runs first so that the base pavement fields are set before the IFI-specific
        // ones.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        monitoracao.setIfi(dto.getIfi());
        monitoracao.setParametroIfi(dto.getParametroIfi());
        monitoracao.setClassificacaoIfi(dto.getClassificacaoIfi());
        // The history values are copied for every row, including rows whose concession year does
        // not require them, in which case whatever the DTO holds, null included, is stored.
        monitoracao.setIfiAno1(dto.getIfiAno1());
        monitoracao.setIfiAno2(dto.getIfiAno2());
    }

    @Override
    protected MonitoracaoPavimentoIfiSth createMonitoracaoInstance() {
        return new MonitoracaoPavimentoIfiSth();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table for this layout, kept apart from the plain IFI table by the _sh
        // suffix.
        return "gac.tb_monitoracao_pavimento_fwd_ifi_sh";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // PAVIMENTO_IFI_STH tells this importer apart from the plain IFI one, which returns
        // PAVIMENTO_IFI.
        return TipoAtivo.PAVIMENTO_IFI_STH;
    }
}
