/*
 * Imports IGG pavement monitoring rows in the STH sheet layout through the same generic pavement
 * monitoring importer, with a smaller column set. The columns cover Faixa, extension, the IGG
 * result and its parameter, plus the IGG of the two previous inspections. validate adds checks
 * based on the concession year on top of the base validation. mapSpecificFields copies the four
 * IGG fields onto a MonitoracaoPavimentoIggSth after the base mapping. It writes to the same table
 * name as the plain IGG importer but reports the PAVIMENTO_IGG_STH asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.igg.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIggSth;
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

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoIggSthImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIggSthSheetDTO, MonitoracaoPavimentoIggSth> {

    public MonitoracaoPavimentoIggSthImporter(ImportDataManager dataManager,
                                              ImportacaoService importacaoService,
                                              CoreService coreService,
                                              ElementoDAO elementoDAO,
                                              MonitoracaoDAO<MonitoracaoPavimentoIggSth> monitoracaoDAO,
                                              MonitoradorDAO monitoradorDAO,
                                              ReferenciaAtivoDAO referenciaAtivoDAO,
                                              PavimentoCodigoGenerator codigoGenerator) {
        super(
                MonitoracaoPavimentoIggSthSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,
                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator
        );
        // Registration happens here in the constructor, so the columns are in place before the
        // bean can handle any sheet.
        registerColumns();
    }

    private void registerColumns() {
        // Faixa é obrigatória
        registerColumn("Faixa", "faixa", true, -1);
        // Aceita cabeçalhos que comecem com "Extensão"
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);

        // Resultado IGG e parâmetro IGG são obrigatórios
        registerColumn("Resultado IGG", "igg", true, -1);
        // The DTO types parametroIgg as TipoStatusAtendimento, so this column carries a status
        // value rather than a number.
        registerColumn("Parâmetro IGG", "parametroIgg", true, -1);

        // Campos condicionais de IGG: obrigatórios dependendo do ano de concessão (validados em validate()).
        registerColumn("IGG_ano_inspeção_-1", "iggAno1", false, -1);
        // Both year columns are registered as optional so that sheets for a first-year concession
        // can omit them; the per-row requirement is enforced in validate instead.
        registerColumn("IGG_ano_inspeção_-2", "iggAno2", false, -1);
    }

    @Override
    public void validate(@NotNull MonitoracaoPavimentoIggSthSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {
        // Base validation runs first. The checks below only add errors to the same context and
        // never return early, so one row can collect both messages.
        super.validate(dto, usuario, validationContext, data);

        // anoConcessao is inherited from the base sheet DTO. A null year skips both checks.
        Integer anoConcessao = dto.getAnoConcessao();

        // Year 1 requires neither field, year 2 requires only iggAno1, and year 3 or later
        // requires both iggAno1 and iggAno2.
        if (anoConcessao != null && anoConcessao > 1 && dto.getIggAno1() == null) {
            validationContext.addError("Campo 'IGG_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        if (anoConcessao != null && anoConcessao > 2 && dto.getIggAno2() == null) {
            validationContext.addError("Campo 'IGG_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoIggSthSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoPavimentoIggSth monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoIggSthSheetDTO> row) {
        // The base mapping runs before the IGG fields are set, so these copies take precedence for
        // the same properties.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);
        
        monitoracao.setIgg(dto.getIgg());
        monitoracao.setParametroIgg(dto.getParametroIgg());
        // The previous-year values may be null for early concession years and are copied as they
        // are.
        monitoracao.setIggAno1(dto.getIggAno1());
        monitoracao.setIggAno2(dto.getIggAno2());
    }

    @Override
    protected MonitoracaoPavimentoIggSth createMonitoracaoInstance() {
        // Returns a new entity on every call, so rows never share an instance.
        return new MonitoracaoPavimentoIggSth();
    }

    @Override
    protected String getTableName() {
        // Same table name as the plain IGG importer; the two differ in entity class and asset
        // type.
        return "gac.tb_monitoracao_pavimento_igg";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IGG_STH;
    }
}
