/*
 * Imports the spreadsheet rows for step and lane pavement monitoring records. The constructor
 * hands the DTO class and its collaborators to MonitoracaoPavimentoImporter and then registers
 * this sheet's extra columns. For each row, mapSpecificFields first lets the parent fill the
 * common fields and then copies the four step and lane values onto the entity. Record codes come
 * from a code generation session stored in the shared ImportacaoData. The same buildCodigoParams
 * logic feeds both the session setup and each row's code.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.degraupista;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPista;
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

@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoDegrauPistaImporter
        extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoDegrauPistaSheetDTO, MonitoracaoPavimentoDegrauPista> {

    public MonitoracaoPavimentoDegrauPistaImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoDegrauPista> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {

        super(
                MonitoracaoPavimentoDegrauPistaSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,
                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator
        );

        // Columns are registered only after super returns, so they are added on top of whatever
        // the parent constructor has already set up.
        registerColumns();
    }

    private void registerColumns() {
        // Campos específicos de Pavimento Degrau/Pista
        registerColumn("Extensão",                     List.of("Extensão.*"),"extensao",              true,  -1, true);
        registerColumn("Faixa Direita",                    "faixaDireita",                true,  -1);
        registerColumn("Faixa Esquerda",                    "faixaEsquerda",                true,  -1);
        registerColumn("Degrau",                   "degrau",              true,  -1);
        registerColumn("Atendimento Parâmetro Degrau Contiguo","parametroDegrau",         true,  -1);
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoDegrauPistaSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoPavimentoDegrauPista monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoDegrauPistaSheetDTO> row) {

        // Primeiro mapeia os campos comuns usando o método da classe pai
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        // Mapeia os campos específicos
        monitoracao.setFaixaDireita(dto.getFaixaDireita());
        monitoracao.setFaixaEsquerda(dto.getFaixaEsquerda());
        monitoracao.setDegrau(dto.getDegrau());
        monitoracao.setParametroDegrau(dto.getParametroDegrau());

    }

    @Override
    protected MonitoracaoPavimentoDegrauPista createMonitoracaoInstance() {
        return new MonitoracaoPavimentoDegrauPista();
    }

    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_pavimento_degrau_pista";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_PISTA;
    }

    /**
     * Sobrescreve generateCodigo para gerar o código a partir da sessão de geração
     * de códigos compartilhada pela importação.
     */
    @Override
    protected String generateCodigo(MonitoracaoPavimentoDegrauPistaSheetDTO dto, @NotNull ImportacaoData data) {
        // The session is fetched from, or created in, the import data. The lambda lets the session
        // build code parameters for any source DTO, using the same rules as this row.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
                data,
                codigoGenerator,
                dto,
                sourceDto -> buildCodigoParams(sourceDto, data));
        // The parameters are rebuilt here for the current row, so the generated code reflects this
        // row's own road, km, direction and lane.
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }

    @Override
    protected GenerateCodigoParams buildCodigoParams(MonitoracaoPavimentoDegrauPistaSheetDTO dto,
            @NotNull ImportacaoData data) {
        // The km used for the code prefers kmReferencial, then falls back to kmInicial, and is 0
        // when both are null. intValue drops the fraction, so a value of 123.9 becomes 123 and is
        // passed on as BigDecimal("123").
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
                .tipoPista(dto.getPista() != null
                        ? dto.getPista().getCode()
                        : TipoPistaAtivo.TRONCO.getCode())
                .sentido(dto.getSentido())
                .build();
    }

}
