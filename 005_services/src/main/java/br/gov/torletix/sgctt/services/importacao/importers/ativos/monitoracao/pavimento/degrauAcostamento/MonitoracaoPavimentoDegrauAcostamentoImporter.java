/*
 * Imports spreadsheet rows of shoulder-step pavement monitoring into
 * MonitoracaoPavimentoDegrauAcostamento records on top of the generic pavement monitoring
 * importer. The constructor registers the sheet columns that feed each row's
 * MonitoracaoPavimentoDegrauAcostamentoSheetDTO. For each row, the base field mapping runs first,
 * and then the four step-specific values are copied onto the entity. The class also tells the base
 * importer which entity to create, which table and asset type apply, and how to build the
 * parameters used to generate each record's code.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degrauAcostamento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamento;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.math.BigDecimal;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importador para planilhas de Monitoração de Pavimento Degrau Acostamento.
 * Extrai valores específicos de Faixa Direita, Faixa Esquerda, Degrau e Parâmetro.
 */
@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoDegrauAcostamentoImporter
        extends MonitoracaoPavimentoImporter<
                MonitoracaoPavimentoDegrauAcostamentoSheetDTO,
                MonitoracaoPavimentoDegrauAcostamento> {

    public MonitoracaoPavimentoDegrauAcostamentoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoDegrauAcostamento> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {
        super(
                MonitoracaoPavimentoDegrauAcostamentoSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,

                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator);

        // Runs after super so the column registrations go onto an initialised base, and they are
        // in place before the bean handles any sheet.
        registerColumns();
    }

    private void registerColumns() {
        // The extra list holds the regular expression "Extensão.*", so a header with text after
        // the word, such as a unit suffix, still maps to extensao.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("Faixa Direita", "faixaDireita", true, -1);
        registerColumn("Faixa Esquerda", "faixaEsquerda", true, -1);
        // The sheet headers differ from the field names, so "Resultado Degrau Acostamento" fills
        // degrau and the "Atendimento Parâmetro" column fills parametroDegrau.
        registerColumn("Resultado Degrau Acostamento", "degrau", true, -1);
        registerColumn("Atendimento Parâmetro Degrau acostamento", "parametroDegrau", true, -1);
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoDegrauAcostamentoSheetDTO dto, Elemento elemento,
            MonitoracaoPavimentoDegrauAcostamento monitoracao, ImportacaoData data, RowInfo<MonitoracaoPavimentoDegrauAcostamentoSheetDTO> row) {
        // Calls the base mapping first so the common pavement fields are set before the
        // step-specific values are added. The four values are copied as parsed, so an empty cell
        // leaves null on the entity.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        monitoracao.setFaixaDireita(dto.getFaixaDireita());
        monitoracao.setFaixaEsquerda(dto.getFaixaEsquerda());
        monitoracao.setDegrau(dto.getDegrau());
        monitoracao.setParametroDegrau(dto.getParametroDegrau());
    }

    @Override
    protected MonitoracaoPavimentoDegrauAcostamento createMonitoracaoInstance() {
        return new MonitoracaoPavimentoDegrauAcostamento();
    }

    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_pavimento_degrau_acost";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO;
    }

    @Override
    protected String generateCodigo(MonitoracaoPavimentoDegrauAcostamentoSheetDTO dto, @NotNull ImportacaoData data) {
        // Fetches the code session kept in data, or creates one. The lambda lets the session build
        // parameters for any DTO it is handed, not only this row.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
                data,
                codigoGenerator,
                dto,
                sourceDto -> buildCodigoParams(sourceDto, data));

        // Parameters are built again for the current row, so buildCodigoParams may run twice per
        // row and must not have side effects.
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }

    @Override
    protected GenerateCodigoParams buildCodigoParams(MonitoracaoPavimentoDegrauAcostamentoSheetDTO dto, @NotNull ImportacaoData data) {
        // The km is chosen in this order: kmReferencial, then kmInicial, then 0 when both are
        // null. intValue drops the fraction, so a value of 12.7 becomes 12 and is passed on as
        // BigDecimal "12".
        Integer kmInt = 0;
        if (dto.getKmReferencial() != null) {
            kmInt = dto.getKmReferencial().intValue();
        } else if (dto.getKmInicial() != null) {
            kmInt = dto.getKmInicial().intValue();
        }

        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .uf(dto.getUf())
                .kmInicial(new BigDecimal(kmInt.toString()))
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .tipoPista(dto.getPista() != null ? dto.getPista().getCode() : TipoPistaAtivo.TRONCO.getCode())
                .sentido(dto.getSentido())
                .build();
    }
}
