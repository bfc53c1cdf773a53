/*
 * Imports pavement exudation monitoring data from a spreadsheet by extending the pavement
 * monitoring importer. The constructor passes the sheet DTO class and its collaborators to the
 * base class, then binds the sheet's column headers to DTO fields. validate adds concession-year
 * rules for prior-year values on top of the base checks. mapSpecificFields copies the exudation
 * measurements onto an entity built by createMonitoracaoInstance. getTableName and getTipoAtivo
 * give the base class the target table and asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.exsudacao;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoExsudacao;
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

@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoExsudacaoImporter
        extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoExsudacaoSheetDTO, MonitoracaoPavimentoExsudacao> {

    public MonitoracaoPavimentoExsudacaoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoExsudacao> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {

        // The sheet DTO class goes first so the base importer knows which type to fill from each
        // row; the monitoring DAO is typed to the exudation entity to match.
        super(MonitoracaoPavimentoExsudacaoSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,
                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator);

        // Runs only after super returns, so the base class is fully built before registerColumn is
        // called on it.
        registerColumns();
    }

    /**
     * Each header is tied to the DTO property of the same name given as the second string
     * argument.
     */
    private void registerColumns() {
        registerColumn("Faixa", "faixa", true, -1);
        // Unlike the other columns, this one also passes a list with the pattern "Extensão.*" and
        // an extra trailing flag.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("Área Exsudada (m²)", "areaExsudada", true, -1);
        registerColumn("Número de pontos", "pontos", true, -1);
        registerColumn("Parâmetro Exsudação", "parametroExsudacao", true, -1);
        // Both prior-year columns pass false where the others pass true; validate decides when
        // they are needed.
        registerColumn("Exsudacao (Ano concessão - 1)", "exsudacaoAno1", false, -1);
        registerColumn("Exsudacao (Ano concessão - 2)", "exsudacaoAno2", false, -1);
    }

    @Override
    public void validate(
            @NotNull MonitoracaoPavimentoExsudacaoSheetDTO dto,
            @NotNull Usuario usuario,
            @NotNull ValidationContext validationContext,
            @NotNull ImportacaoData data) {
        // Base checks run first; the rules below only add errors to the same context and never
        // throw, so one row can collect several messages.
        super.validate(dto, usuario, validationContext, data);

        Integer anoConcessao = dto.getAnoConcessao();
        // With anoConcessao 3 and both prior-year values empty, both errors are added; with 2,
        // only this one; with null or 1, neither.
        if (anoConcessao != null && anoConcessao > 1 && dto.getExsudacaoAno1() == null) {
            validationContext.addError("Campo 'Exsudacao (Ano concessão - 1)' é obrigatório a partir do segundo ano de concessão");
        }

        if (anoConcessao != null && anoConcessao > 2 && dto.getExsudacaoAno2() == null) {
            validationContext.addError("Campo 'Exsudacao (Ano concessão - 2)' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    @Override
    protected void mapSpecificFields(
            MonitoracaoPavimentoExsudacaoSheetDTO dto,
            Elemento elemento,
            MonitoracaoPavimentoExsudacao monitoracao,
            ImportacaoData data,
            RowInfo<MonitoracaoPavimentoExsudacaoSheetDTO> row) {
        // Shared pavement fields are mapped by the base first; the lines below add only the
        // exudation values, passing nulls through unchanged.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);
        monitoracao.setAreaExsudada(dto.getAreaExsudada());
        monitoracao.setPontos(dto.getPontos());
        monitoracao.setParametroExsudacao(dto.getParametroExsudacao());
        monitoracao.setExsudacaoAno1(dto.getExsudacaoAno1());
        monitoracao.setExsudacaoAno2(dto.getExsudacaoAno2());
    }

    @Override
    protected MonitoracaoPavimentoExsudacao createMonitoracaoInstance() {
        // Gives the base importer a new, empty entity to fill for each mapped row.
        return new MonitoracaoPavimentoExsudacao();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified name of the table that holds these records.
        return "gac.tb_monitoracao_pavimento_exsudacao";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_EXSUDACAO;
    }
}
