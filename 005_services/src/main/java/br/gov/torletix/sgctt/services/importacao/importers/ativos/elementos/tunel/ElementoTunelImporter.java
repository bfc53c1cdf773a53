/*
 * Configures the generic element import for tunnel rows. The constructor hands
 * ElementoTunelSheetDTO and the shared collaborators to ElementoImporter, stores the tunnel code
 * generator and registers the single tunnel-name header. The overridden hooks create an
 * ElementoTunel, copy the tunnel name onto it, and report the asset type and table. Code
 * generation overrides the base hook: it gets a generation session through the base class, then
 * asks the generator for the current row's code. Both steps use parameters built from road,
 * starting km, direction and the company stored in the import data.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.tunel;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoTunel;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.codigo.TunelCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importer de túneis.
 * <p>
 * Estende ElementoImporter com os campos específicos de túnel:
 * - nome do túnel
 * <p>
 * Usa TunelCodigoGenerator para gerar o código (rodovia + km inicial + direção + empresa).
 */
@Component
@Slf4j
@Validated
public class ElementoTunelImporter extends ElementoImporter<ElementoTunelSheetDTO, ElementoTunel> {
    /**
     * Used twice per code: once as the generator the session is obtained for, and once to produce
     * the code itself.
     */
    private final TunelCodigoGenerator codigoGenerator;

    public ElementoTunelImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO,
            TunelCodigoGenerator codigoGenerator) {

        super(ElementoTunelSheetDTO.class, dataManager, importacaoService,
                tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        this.codigoGenerator = codigoGenerator;

        // Called only after super has run and the generator field is set.
        registerColumns();
    }

    private void registerColumns() {
        // ========== CAMPOS ESPECÍFICOS ==========
        registerColumn("Nome do Túnel", "nomeTunel", true, -1);
    }

    @Override
    protected void mapSpecificFields(ElementoTunelSheetDTO dto, ElementoTunel elemento,
                                     ImportacaoData data, RowInfo<ElementoTunelSheetDTO> row) {
        elemento.setNomeTunel(dto.getNomeTunel());
    }

    @Override
    protected ElementoTunel createElementoInstance() {
        return new ElementoTunel();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.TUNEIS;
    }

    @Override
    protected String getTableName() {
        return "gac.tb_elemento_tunel";
    }

    @Override
    protected String generateCodigo(ElementoTunelSheetDTO dto, @NotNull ImportacaoData data) {
        // The lambda lets the session logic derive parameters from any sheet DTO it is handed,
        // always paired with this call's import data.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
                data, codigoGenerator, dto, (sourceDto) -> buildCodigoParams(sourceDto, data));

        // Parameters for the current row are built again here rather than taken from the lambda.
        return codigoGenerator.generateCodigo(buildCodigoParams(dto, data), session);
    }

    private GenerateCodigoParams buildCodigoParams(ElementoTunelSheetDTO dto, ImportacaoData data) {
        // Reads road, starting km and direction from the row and the company from the import data
        // under the key "empresa"; the cast throws ClassCastException if a value that is not an
        // Empresa is stored there.
        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .kmInicial(dto.getKmInicial())
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .build();
    }
}
