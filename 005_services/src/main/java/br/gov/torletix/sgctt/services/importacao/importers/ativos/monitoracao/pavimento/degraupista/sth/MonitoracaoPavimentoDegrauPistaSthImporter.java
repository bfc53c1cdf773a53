/*
 * Imports spreadsheet rows of pavement Degrau Pista STH monitoring into
 * MonitoracaoPavimentoDegrauPistaSth entities by overriding hooks of the shared pavement
 * monitoring importer. The constructor registers the sheet's columns. validate adds
 * concession-year rules on top of the parent's checks. mapSpecificFields copies the row's step
 * fields onto the entity after the parent maps the common ones. The codigo is generated through a
 * session kept in the ImportacaoData. Its parameters come from highway, state, truncated km,
 * direction, company, lane and sense.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degraupista.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPistaSth;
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
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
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
public class MonitoracaoPavimentoDegrauPistaSthImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoDegrauPistaSthSheetDTO, MonitoracaoPavimentoDegrauPistaSth> {

    /**
     * Hands the DTO class and all collaborators to the parent, then registers this sheet's columns
     * so every instance carries the same column mapping.
     */
    public MonitoracaoPavimentoDegrauPistaSthImporter(
            ImportDataManager importDataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoDegrauPistaSth> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {
        super(MonitoracaoPavimentoDegrauPistaSthSheetDTO.class,
                importDataManager,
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
     * The four current-year columns pass true and the two prior-year columns pass false. Whether
     * the prior-year columns must be filled is decided per row in validate, from the concession
     * year.
     */
    private void registerColumns() {
        registerColumn("Faixa Direita", "faixaDireita", true, -1);
        registerColumn("Faixa Esquerda", "faixaEsquerda", true, -1);
        registerColumn("Degrau Contiguo (média do SH)", "degrau", true, -1);
        registerColumn("Atendimento Parâmetro Degrau Contíguo", "parametroDegrau", true, -1);
        registerColumn("Degrau_C_ano_inspeção_-1", "degrauAno1", false, -1);
        registerColumn("Degrau_C_ano_inspeção_-2", "degrauAno2", false, -1);
    }

    @Override
    public void validate(@NotNull MonitoracaoPavimentoDegrauPistaSthSheetDTO dto, @NotNull Usuario usuario,
            @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // With a null anoConcessao neither prior-year check runs. Year 1 requires neither field,
        // year 2 requires degrauAno1 only, and year 3 or later requires both.
        Integer anoConcessao = dto.getAnoConcessao();

        if (anoConcessao != null) {
            if (anoConcessao > 1 && dto.getDegrauAno1() == null) {
                validationContext.addError("Campo 'Degrau_C_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
            }

            if (anoConcessao > 2 && dto.getDegrauAno2() == null) {
                validationContext.addError("Campo 'Degrau_C_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
            }
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoDegrauPistaSthSheetDTO dto, Elemento elemento,
            MonitoracaoPavimentoDegrauPistaSth monitoracao, ImportacaoData data,
            RowInfo<MonitoracaoPavimentoDegrauPistaSthSheetDTO> row) {
        // The parent maps the shared pavement fields first. The six lines below then set only
        // fields specific to this entity.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        monitoracao.setFaixaDireita(dto.getFaixaDireita());
        monitoracao.setFaixaEsquerda(dto.getFaixaEsquerda());
        monitoracao.setDegrau(dto.getDegrau());
        monitoracao.setParametroDegrau(dto.getParametroDegrau());
        monitoracao.setDegrauAno1(dto.getDegrauAno1());
        monitoracao.setDegrauAno2(dto.getDegrauAno2());
    }

    @Override
    protected MonitoracaoPavimentoDegrauPistaSth createMonitoracaoInstance() {
        return new MonitoracaoPavimentoDegrauPistaSth();
    }

    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_pavimento_degrau_pista_sth";
    }


    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_PISTA_STH;
    }

    @Override
    protected String generateCodigo(MonitoracaoPavimentoDegrauPistaSthSheetDTO dto, @NotNull ImportacaoData importacaoData) {
        // The session is fetched from or stored in importacaoData, so rows of one import share it.
        // The lambda lets it build parameters for any row. The current row's parameters are then
        // built again with the same method, so the session and the generated codigo agree.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(importacaoData, codigoGenerator, dto,
                sheetDTO -> buildCodigoParams(sheetDTO, importacaoData));
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, importacaoData), session);
    }

    @Override
    protected GenerateCodigoParams buildCodigoParams(MonitoracaoPavimentoDegrauPistaSthSheetDTO dto,
            @NotNull ImportacaoData data) {
        
        // Km starts at 0, so a row with neither km value gets a codigo built on km 0. The
        // referential km wins over the initial km. A value of 123.9 becomes 123 and then
        // BigDecimal 123.
        Integer kmInt = 0;
        if (dto.getKmReferencial() != null) {
            kmInt = dto.getKmReferencial().intValue(); // Trunca para pegar apenas os quilômetros
        } else if (dto.getKmInicial() != null) {
            kmInt = dto.getKmInicial().intValue();
        }
        // The company comes from the "empresa" property of the import data, cast to Empresa. A row
        // without a lane uses the TRONCO code.
        return GenerateCodigoParams.builder().rodovia(dto.getRodovia()).uf(dto.getUf()).kmInicial(new BigDecimal(kmInt.toString()))
                .direcao(dto.getDirecao()).empresa((Empresa) data.getProperty("empresa"))
                .tipoPista(dto.getPista() != null ? dto.getPista().getCode() : TipoPistaAtivo.TRONCO.getCode()).sentido(dto.getSentido())
                .build();
    }
}
