/*
 * Imports spreadsheet rows about fences into MonitoracaoFaixaDominioCerca records on the shared
 * MonitoracaoImporter flow. It registers five type-specific columns and copies them into the
 * entity. Unlike the access importer, it overrides code generation. Each row's code comes from
 * FaixaDominioCercaCodigoGenerator, fed with the row's road, UF, initial km, direction and
 * situation, plus the company stored on ImportacaoData. Generation runs inside a session obtained
 * from the inherited getOrCreateCodigoGenerationSession.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.cerca;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.FaixaDominioCercaCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class MonitoracaoFaixaDominioCercaImporter extends MonitoracaoImporter<MonitoracaoFaixaDominioCercaSheetDTO, MonitoracaoFaixaDominioCerca> {

    /**
     * Used only by generateCodigo, for both the session and the code itself.
     */
    private final FaixaDominioCercaCodigoGenerator codigoGenerator;

    public MonitoracaoFaixaDominioCercaImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoFaixaDominioCerca> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO, FaixaDominioCercaCodigoGenerator codigoGenerator) {
        super(MonitoracaoFaixaDominioCercaSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        this.codigoGenerator = codigoGenerator;
        registerColumns();
    }

    /**
     * Header-to-property mappings. Only the two past-year identification columns pass false as the
     * third argument.
     */
    private void registerColumns() {
        registerColumn("Parâmetro cerca", "parametroCerca", true, -1);
        registerColumn("Identificação da cerca (Ano Concessão - 1)", "identificacaoCercaAno1", false, -1);
        registerColumn("Identificação da cerca (Ano Concessão - 2)", "identificacaoCercaAno2", false, -1);
        registerColumn("Condição do aceiro", "condicaoAceiro", true, -1);
        registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
    }

    @Override
    protected void mapSpecificFields(MonitoracaoFaixaDominioCercaSheetDTO dto, Elemento elemento,
                                     MonitoracaoFaixaDominioCerca monitoracao, ImportacaoData data,
                                     RowInfo<MonitoracaoFaixaDominioCercaSheetDTO> row) {
        monitoracao.setParametroCerca(dto.getParametroCerca());
        monitoracao.setIdentificacaoCercaAno1(dto.getIdentificacaoCercaAno1());
        monitoracao.setIdentificacaoCercaAno2(dto.getIdentificacaoCercaAno2());
        monitoracao.setCondicaoAceiro(dto.getCondicaoAceiro());
        // The yes/no text is converted by the inherited formatSimNao.
        monitoracao.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoFaixaDominioCercaSheetDTO dto, Elemento elemento,
                                                    ValidationContext validationContext, ImportacaoData data) {
        // No element-level checks for fences; every row passes this step.
        return true;
    }

    @Override
    protected String generateCodigo(MonitoracaoFaixaDominioCercaSheetDTO dto, @NotNull ImportacaoData data) {
        // The helper receives the generator, this row and a lambda that builds parameters for any
        // row. Any session it creates therefore uses the same parameter mapping as the call below.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(data, codigoGenerator, dto, (d) -> buildCodigoParams(d, data));
        // Parameters are rebuilt for this row, and the session is passed along to the generator's
        // current-version method.
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }

    /**
     * The code is derived from the location fields plus codigoCerca. codigoCerca is filled from
     * estadoConservacao, so the sheet's situation column shapes the generated code. empresa is
     * read from the "empresa" property of ImportacaoData and cast to Empresa.
     */
    private GenerateCodigoParams buildCodigoParams(MonitoracaoFaixaDominioCercaSheetDTO dto, @NotNull ImportacaoData data) {
        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .uf(dto.getUf())
                .kmInicial(dto.getKmInicial())
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .codigoCerca(dto.getEstadoConservacao())
                .build();
    }

    @Override
    protected MonitoracaoFaixaDominioCerca createMonitoracaoInstance() {
        return new MonitoracaoFaixaDominioCerca();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_CERCA;
    }

    @Override
    protected String getTableName() {
        // Target table, supplied to the superclass.
        return "gac.tb_monitoracao_faixa_dominio_cerca";
    }
}
