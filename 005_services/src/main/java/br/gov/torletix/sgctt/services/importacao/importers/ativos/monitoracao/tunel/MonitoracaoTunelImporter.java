/*
 * Imports tunnel monitoring rows by extending the generic monitoring importer and supplying only
 * the tunnel-specific parts. The constructor passes the DTO class and the shared DAOs to the base
 * class, then registers four extra sheet columns. The overridden hooks copy those four values onto
 * a new MonitoracaoTunel and generate its code. Codes come from TunelCodigoGenerator, which is
 * given the road, initial km, direction and the importing company.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.tunel;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;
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
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.TunelCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Validated
@Component
@Slf4j
public class MonitoracaoTunelImporter extends MonitoracaoImporter<MonitoracaoTunelSheetDTO, MonitoracaoTunel> {

    /**
     * Builds tunnel codes, both when the code-generation session is created and when each row's
     * code is produced.
     */
    private final TunelCodigoGenerator codigoGenerator;

    public MonitoracaoTunelImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoTunel> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            TunelCodigoGenerator codigoGenerator
    ) {
        super(MonitoracaoTunelSheetDTO.class, dataManager, importacaoService, elementoDAO,
                monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        this.codigoGenerator = codigoGenerator;
        // Runs after the field assignment, during construction, so the extra columns are
        // registered before the component is used.
        registerColumns();
    }

    private void registerColumns() {
        // The second argument matches a field of MonitoracaoTunelSheetDTO. The two state and type
        // columns pass true as the third argument, while the two yearly columns pass false.
        registerColumn("Parâmetro Estado do sistema", "parametroEstadoSistema", true, -1);
        registerColumn("Estado do Sistema (Ano Concessão - 1)", "estadoSistemaAno1", false, -1);
        registerColumn("Estado do Sistema (Ano Concessão - 2)", "estadoSistemaAno2", false, -1);
        registerColumn("Tipo de sistema avaliado", "tipoSistemaAvaliado", true, -1);
    }

    @Override
    protected void mapSpecificFields(MonitoracaoTunelSheetDTO dto, Elemento elemento,
                                     MonitoracaoTunel monitoracao, ImportacaoData data,
                                     RowInfo<MonitoracaoTunelSheetDTO> row) {
        // Values are copied as the DTO already converted them, with no further checks in this
        // method.
        monitoracao.setParametroEstadoSistema(dto.getParametroEstadoSistema());
        monitoracao.setEstadoSistemaAno1(dto.getEstadoSistemaAno1());
        monitoracao.setEstadoSistemaAno2(dto.getEstadoSistemaAno2());
        monitoracao.setTipoSistemaAvaliado(dto.getTipoSistemaAvaliado());
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoTunelSheetDTO dto, Elemento elemento,
                                                    ValidationContext validationContext, ImportacaoData data) {
        return true; // Não há validações específicas por elemento para Tunel
    }

    @Override
    protected MonitoracaoTunel createMonitoracaoInstance() {
        return new MonitoracaoTunel();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.TUNEIS;
    }

    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_tunel";
    }

    @Override
    protected String generateCodigo(MonitoracaoTunelSheetDTO dto, @NotNull ImportacaoData data) {
        // The session comes from the base class, which receives the import data and a lambda that
        // builds parameters for any source DTO using the same company lookup.
        CodigoGeneratorSession session =
                getOrCreateCodigoGenerationSession(data, codigoGenerator, dto, (sourceDto) -> buildCodigoParams(sourceDto, data));

        // Parameters are built again for this row, so the code reflects this row's own road, km
        // and direction.
        return this.codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }


    /**
     * Every input comes from the row except empresa, which is read from the import data's
     * "empresa" property; the cast throws ClassCastException if a different type is stored there.
     */
    private GenerateCodigoParams buildCodigoParams(MonitoracaoTunelSheetDTO dto, @NotNull ImportacaoData data) {
        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .kmInicial(dto.getKmInicial())
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .build();
    }
}
