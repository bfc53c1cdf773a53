package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.icp;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoDefeito;
import br.gov.torletix.sgctt.ativos.enums.TipoGravidadeIcp;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIcp;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIcpDefeito;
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
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.IntegerConverter;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importer for ICP pavement monitoring.
 * <p>
 * Handles the import of pavement monitoring data, including ICP values
 * and defect counts by type and severity.
 * <p>
 * Defect columns are identified by matching the header names against a pattern.
 *
 * @see MonitoracaoPavimentoImporter
 * @see MonitoracaoPavimentoIcp
 */
@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoIcpImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIcpSheetDTO, MonitoracaoPavimentoIcp> {

    /**
     * Only DE, BO and FR may appear without a severity; every other code needs a "-A", "-M", "-B"
     * or "_"-separated suffix. matches() requires the whole header to fit, so "fr_a" maps to FR/A,
     * while "AP" alone or "AP-X" is not treated as a defect column. Groups 1 and 2 belong to the
     * first alternative and groups 3 and 4 to the second.
     */
    private static final Pattern DEFEITO_PATTERN = Pattern.compile(
            "(DE|BO|FR)(?:[-_](A|M|B))?|(AP|DJ|DPA|DSJ|EJ|FC|FL|GR|PB|PD|PN|PR|QC|QL|RE)[-_](A|M|B)",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static final IntegerConverter INTEGER_CONVERTER = new IntegerConverter();

    /**
     * Creates a new MonitoracaoPavimentoIcpImporter with required dependencies.
     *
     * @param dataManager         the import data manager
     * @param importacaoService   the importacao service
     * @param coreService         the core service
     * @param elementoDAO         the elemento DAO
     * @param monitoracaoDAO      the monitoracao DAO
     * @param monitoradorDAO      the monitorador DAO
     * @param referenciaAtivoDAO  the reference point DAO
     * @param codigoGenerator     the pavimento code generator
     */
    public MonitoracaoPavimentoIcpImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoPavimentoIcp> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            PavimentoCodigoGenerator codigoGenerator) {
        super(MonitoracaoPavimentoIcpSheetDTO.class, dataManager, importacaoService,
                elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);
        // Columns are registered only after the base class has been constructed.
        registerColumns();
    }

    /**
     * Registers the sheet columns and the DTO fields they map to.
     */
    private void registerColumns() {
        registerColumn("Faixa", "faixa", true, -1);
        registerColumn("ICP", "icp", true, -1);
        registerColumn("Resultado esperado", "resultadoEsperado", true, -1);
        registerColumn("Conceito", "conceito", true, -1);
        registerColumn("Resultado Parâmetro ICP", "parametroIcp", true, -1);
        registerColumn("Quant. de placas avaliadas", "placasAvaliadas", true, -1);
        registerColumn("Número Amostra", "numeroAmostras", true, -1);
        registerColumn("Referência", "referencia", true, -1);
        
        // ICP of previous inspection years (optional columns)
        // Column name: "ICP_ano_inspeção_-1"
        registerColumn("ICP_ano_inspeção_-1", "icpAno1", false, -1);
        
        // Column name: "ICP_ano_inspeção_-2"
        registerColumn("ICP_ano_inspeção_-2", "icpAno2", false, -1);
    }

    @Override
    public void validate(@NotNull MonitoracaoPavimentoIcpSheetDTO dto, @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        // Base-class checks run first, and the errors below are added to the same context.
        super.validate(dto, usuario, validationContext, data);

        Integer anoConcessao = dto.getAnoConcessao();

        // icpAno1 required if AnoConcessao > 1
        if (anoConcessao != null && anoConcessao > 1) {
            if (dto.getIcpAno1() == null) {
                validationContext.addError("Campo 'ICP_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
            }
        }

        // icpAno2 required if AnoConcessao > 2
        if (anoConcessao != null && anoConcessao > 2) {
            if (dto.getIcpAno2() == null) {
                validationContext.addError("Campo 'ICP_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
            }
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoIcpSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoPavimentoIcp monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoIcpSheetDTO> row) {
        // Common pavement fields are mapped before the ICP-specific ones and the defects.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        // Map ICP-specific fields explicitly
        monitoracao.setIcp(dto.getIcp());
        monitoracao.setResultadoEsperado(dto.getResultadoEsperado());
        monitoracao.setConceito(dto.getConceito());
        monitoracao.setParametroIcp(dto.getParametroIcp());
        monitoracao.setPlacasAvaliadas(dto.getPlacasAvaliadas());
        monitoracao.setNumeroAmostras(dto.getNumeroAmostras());
        monitoracao.setReferencia(dto.getReferencia());
        monitoracao.setIcpAno1(dto.getIcpAno1());
        monitoracao.setIcpAno2(dto.getIcpAno2());

        // Extract and map defect columns dynamically
        extractAndMapDefeitos(row, data.getHeaderRow(), monitoracao, data);
    }

    /**
     * Extracts defect columns from the row and creates MonitoracaoPavimentoIcpDefeito entities.
     * <p>
     * Defect columns are identified by the pattern: {TipoDefeito}[-_]{TipoGravidade}
     * or, for DE, BO and FR, {TipoDefeito} alone for defects without severity.
     *
     * @param row           the RowInfo with access to row data and rowNumber
     * @param headerRow     the header row with column names
     * @param monitoracao   the monitoracao entity to add defects to
     * @param importacaoData the import data that collects row errors
     */

    private void extractAndMapDefeitos(RowInfo<MonitoracaoPavimentoIcpSheetDTO> row, String[] headerRow,
                                       MonitoracaoPavimentoIcp monitoracao, ImportacaoData importacaoData) {
        // Without a row or a header, no defects are added and no error is recorded.
        if (row == null || row.row() == null || headerRow == null) return;

        for (int i = 0; i < headerRow.length; i++) {
            var headerCell = headerRow[i];
            // Matching uses the normalized header, but the raw headerCell is kept for conversion
            // context and error messages.
            var matcher = DEFEITO_PATTERN.matcher(RegExpUtil.normalize(headerCell));

            if (!matcher.matches()) continue;

            // Exactly one of groups 1 and 3 is set on a match, so this never yields null. The code
            // is upper-cased because the pattern matches case-insensitively.
            var tipoCode = (matcher.group(1) != null ? matcher.group(1) : matcher.group(3)).toUpperCase();
            // Null only for DE, BO or FR written without a severity suffix.
            var gravidadeStr = matcher.group(2) != null ? matcher.group(2) : matcher.group(4);

            // Header and row cells are paired by position, so column i of the header describes
            // cell i of the row.
            var cellValue = row.row()[i];
            // An empty cell means no defect of this type and is not an error.
            if (cellValue == null) continue;

            try {
                var conversionContext = new ConversionContext(headerCell, null, cellValue, row.rowNumber());
                var quantidade = INTEGER_CONVERTER.convert(cellValue, conversionContext);
                // Zero, negative or unconvertible-to-value counts create no defect and report no
                // error.
                if (quantidade == null || quantidade <= 0) continue;

                var defeito = new MonitoracaoPavimentoIcpDefeito();
                defeito.setMonitoracao(monitoracao);
                defeito.setTipoDefeito(TipoDefeito.fromCode(tipoCode));
                defeito.setGravidade(
                        gravidadeStr != null ? TipoGravidadeIcp.fromCode(gravidadeStr.toUpperCase().charAt(0)) : null);
                defeito.setQuantidade(quantidade);
                monitoracao.getDefeitos().add(defeito);

            } catch (ConversionException e) {
                importacaoData.addError(row.rowNumber(), e.getMessage());
            } catch (Exception e) {
                log.warn("Erro ao processar coluna de defeito '{}': {}", headerCell, e.getMessage());
                importacaoData.addError(row.rowNumber(), "Erro ao processar coluna de defeito '" + headerCell + "': " + e.getMessage());
            }
        }
    }

    @Override
    protected MonitoracaoPavimentoIcp createMonitoracaoInstance() {
        return new MonitoracaoPavimentoIcp();
    }

    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_pavimento_icp";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_ICP;
    }
}
