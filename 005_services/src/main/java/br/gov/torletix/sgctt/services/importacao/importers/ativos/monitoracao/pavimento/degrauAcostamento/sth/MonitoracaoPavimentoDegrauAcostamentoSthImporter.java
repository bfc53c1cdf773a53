/*
 * Turns spreadsheet rows into MonitoracaoPavimentoDegrauAcostamentoSth records by filling the
 * hooks of the generic MonitoracaoPavimentoImporter. The constructor registers six sheet columns
 * against DTO fields. validate adds year-dependent checks after the parent's, and
 * mapSpecificFields copies the six fields onto the entity after the parent maps the shared ones.
 * Codes come from GenerateCodigoParams built from road, km, direction, company and lane, through a
 * generation session kept in ImportacaoData.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degrauAcostamento.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamentoSth;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.math.BigDecimal;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoDegrauAcostamentoSthImporter
        extends MonitoracaoPavimentoImporter<
        MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO,
        MonitoracaoPavimentoDegrauAcostamentoSth> {

    /**
     * Every collaborator is passed straight to the parent together with the DTO class, and columns
     * are registered once super returns.
     */
    public MonitoracaoPavimentoDegrauAcostamentoSthImporter(
            final ImportDataManager dataManager,
            final ImportacaoService importacaoService,
            final CoreService coreService,
            final ElementoDAO elementoDAO,
            final MonitoracaoDAO<MonitoracaoPavimentoDegrauAcostamentoSth> monitoracaoDAO,
            final MonitoradorDAO monitoradorDAO,
            final ReferenciaAtivoDAO referenciaAtivoDAO,
            final PavimentoCodigoGenerator codigoGenerator) {
        super(
                MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO.class,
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

    /**
     * Maps each header, spelled exactly as in the sheet, to a DTO property. The flag is true for
     * the four current-inspection columns and false for the two prior-year columns, whose presence
     * validate enforces by concession year. Every call passes -1 as the last argument.
     */
    private void registerColumns() {
        registerColumn("Faixa Direita", "faixaDireita", true, -1);
        registerColumn("Faixa Esquerda", "faixaEsquerda", true, -1);
        registerColumn("Resultado Degrau (média do SH)", "degrau", true, -1);
        registerColumn("Parâmetro de manutenção Degrau acostamento", "parametroDegrau", true, -1);
        registerColumn("Degrau_ano_inspeção_-1", "degrauAno1", false, -1);
        registerColumn("Degrau_ano_inspeção_-2", "degrauAno2", false, -1);
    }

    @Override
    public void validate(
            @NotNull final MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO sheetDTO,
            @NotNull final Usuario usuario,
            @NotNull final ValidationContext validationContext,
            @NotNull final ImportacaoData importacaoData) {

        // Parent checks run first, so these rules add to any errors it reported.
        super.validate(sheetDTO, usuario, validationContext, importacaoData);

        final Integer anoConcessao = sheetDTO.getAnoConcessao();

        // Errors are collected rather than thrown, so a row missing both values reports both. For
        // example, anoConcessao 2 requires only degrauAno1, 3 or more requires both, and null or 1
        // requires neither.
        if (anoConcessao != null && anoConcessao > 1
                && sheetDTO.getDegrauAno1() == null) {
            validationContext.addError(
                    "Campo 'Degrau_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        if (anoConcessao != null && anoConcessao > 2
                && sheetDTO.getDegrauAno2() == null) {
            validationContext.addError(
                    "Campo 'Degrau_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    @Override
    protected void mapSpecificFields(
            final MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO sheetDTO,
            final Elemento elemento,
            final MonitoracaoPavimentoDegrauAcostamentoSth monitoracao,
            final ImportacaoData importacaoData,
            final RowInfo<MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO> rowInfo) {

        // Shared fields are mapped by the parent first. The six values are then copied as read, so
        // nulls in the prior-year columns stay null.
        super.mapSpecificFields(sheetDTO, elemento, monitoracao, importacaoData, rowInfo);

        monitoracao.setFaixaDireita(sheetDTO.getFaixaDireita());
        monitoracao.setFaixaEsquerda(sheetDTO.getFaixaEsquerda());
        monitoracao.setDegrau(sheetDTO.getDegrau());
        monitoracao.setParametroDegrau(sheetDTO.getParametroDegrau());
        monitoracao.setDegrauAno1(sheetDTO.getDegrauAno1());
        monitoracao.setDegrauAno2(sheetDTO.getDegrauAno2());
    }

    @Override
    protected MonitoracaoPavimentoDegrauAcostamentoSth createMonitoracaoInstance() {
        return new MonitoracaoPavimentoDegrauAcostamentoSth();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name that the parent uses for this monitoring type.
        return "gac.tb_monitoracao_pavimento_degrau_acost_sth";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO_STH;
    }

    @Override
    protected String generateCodigo(
            final MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO sheetDTO,
            @NotNull final ImportacaoData importacaoData) {

        // The session is fetched or created through ImportacaoData, and the lambda hands it the
        // same parameter builder used below.
        final var codigoGenerationSession = getOrCreateCodigoGenerationSession(importacaoData, codigoGenerator, sheetDTO,
                dto -> buildCodigoParams(dto, importacaoData));
        // Parameters for the current row are built again, and its code is generated against that
        // shared session.
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(sheetDTO, importacaoData),
                codigoGenerationSession);
    }

    @Override
    protected GenerateCodigoParams buildCodigoParams(
            final MonitoracaoPavimentoDegrauAcostamentoSthSheetDTO sheetDTO,
            @NotNull final ImportacaoData importacaoData) {

        // Prefer the reference km, fall back to the initial km, otherwise 0
        Integer km = 0;

        // intValue drops the fraction, so a km of 123.7 becomes 123 and is passed on as a
        // BigDecimal with scale 0. When both km values are null, 0 is used.
        if (sheetDTO.getKmReferencial() != null) {
            km = sheetDTO.getKmReferencial().intValue();
        } else if (sheetDTO.getKmInicial() != null) {
            km = sheetDTO.getKmInicial().intValue();
        }

        return GenerateCodigoParams.builder()
                .rodovia(sheetDTO.getRodovia())
                .uf(sheetDTO.getUf())
                .kmInicial(new BigDecimal(km.toString()))
                .direcao(sheetDTO.getDirecao())
                .empresa((Empresa) importacaoData.getProperty("empresa"))
                .tipoPista(sheetDTO.getPista() != null ? sheetDTO.getPista().getCode() : TipoPistaAtivo.TRONCO.getCode())
                .sentido(sheetDTO.getSentido())
                .build();
    }
}
