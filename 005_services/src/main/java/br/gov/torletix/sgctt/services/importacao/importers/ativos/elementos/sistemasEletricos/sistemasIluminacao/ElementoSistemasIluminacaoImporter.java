/*
 * Imports lighting-system elements from a spreadsheet, resolving the pole material from a name to
 * a stored reference id. preload loads every asset reference of this asset type once and stores
 * them in the shared ImportacaoData under a fixed key. validate reads that map back to reject
 * unknown material names, and mapSpecificFields reads it again to set the material id. Both
 * methods therefore rely on preload having run first on the same ImportacaoData. All the other
 * columns are copied to the entity as they are.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasIluminacao;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class ElementoSistemasIluminacaoImporter extends ElementoImporter<ElementoSistemasIluminacaoSheetDTO, ElementoSistemaIluminacao> {

    /**
     * Key under which the reference map is shared between preload, validate and mapSpecificFields
     * through ImportacaoData.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public ElementoSistemasIluminacaoImporter(ImportDataManager dataManager,
                                              ImportacaoService importacaoService,
                                              TipoElementoDAO tipoElementoDAO,
                                              RodoviaDAO rodoviaDAO, CoreService coreService,
                                              ReferenciaAtivoDAO referenciaAtivoDAO,
                                              ElementoDAO elementoDAO) {
        super(ElementoSistemasIluminacaoSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        // Registers the nine lighting-specific columns once, at bean construction.
        registerColumns();
    }

    private void registerColumns() {
        // Each call binds a sheet header to the DTO property named by the second argument.
        registerColumn("Responsável pelo sistema", "responsavelSistema", true, -1);
        registerColumn("Identificação Município / terceiro", "identificacaoMunicipioTerceiro", true, -1);
        // This cell holds a material name rather than an id. It is checked in validate and turned
        // into an id in mapSpecificFields.
        registerColumn("Material principal poste", "materialPrincipalPoste", true, -1);
        registerColumn("Altura padrão poste (m)", "alturaPadraoPoste", true, -1);
        registerColumn("Quantidade de postes", "quantidadePostes", true, -1);
        registerColumn("Modelo de luminária", "modeloIluminaria", true, -1);
        registerColumn("Quantidade de luminárias", "quantidadeLuminarias", true, -1);
        registerColumn("Tipo de lâmpada", "tipoLampada", true, -1);
        registerColumn("Quantidade de lâmpadas", "quantidadeLampadas", true, -1);
    }

    /**
     * Runs the base preload first, then adds one query for all references instead of one lookup
     * per row.
     */
    @Override
    public void preload(@NotNull List<ElementoSistemasIluminacaoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // References of this asset type, keyed by name and reference type; the first one wins on duplicates
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo( getTipoAtivo())
                .stream().collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));

        // Stored on the per-import data, so every row of the same import sees the same map.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    /**
     * Adds a lookup check for the material on top of the base validation.
     */
    @Override
    public void validate(@NotNull ElementoSistemasIluminacaoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Unchecked cast of what preload stored under the same key.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // A blank material is allowed. A named material passes only if some reference has that
        // exact name and the type MATERIAL_PRINCIPAL_POSTE. For example, "Concreto" with no such
        // reference adds the error "Material principal poste não encontrado: Concreto".
        if (dto.getMaterialPrincipalPoste() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getMaterialPrincipalPoste(), TipoReferencia.MATERIAL_PRINCIPAL_POSTE))) {
            validationContext.addError("Material principal poste não encontrado: " + dto.getMaterialPrincipalPoste());
        }
    }

    /**
     * Receives the map through data rather than a field, because the importer is a shared bean.
     */
    @Override
    protected void mapSpecificFields(ElementoSistemasIluminacaoSheetDTO dto, ElementoSistemaIluminacao elemento,
            ImportacaoData data, RowInfo<ElementoSistemasIluminacaoSheetDTO> row) {
        // Same map that validate consulted, so a row that passed validation resolves here.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        elemento.setResponsavelSistema(dto.getResponsavelSistema());
        elemento.setIdentificacaoMunicipioTerceiro(dto.getIdentificacaoMunicipioTerceiro());
        // If the name is null or no reference matches, map yields null, the Optional is empty, and
        // the material id is left unset instead of throwing.
        Optional.ofNullable(dto.getMaterialPrincipalPoste())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, TipoReferencia.MATERIAL_PRINCIPAL_POSTE)))
                .ifPresent(materialPrincipalPoste -> elemento.setIdMaterialPrincipalPoste(materialPrincipalPoste.getId()));
        // Height and counts are copied as they come from the DTO, with no range checks here.
        elemento.setAlturaPadraoPoste(dto.getAlturaPadraoPoste());
        elemento.setQuantidadePostes(dto.getQuantidadePostes());
        elemento.setModeloIluminaria(dto.getModeloIluminaria());
        elemento.setQuantidadeLuminarias(dto.getQuantidadeLuminarias());
        elemento.setTipoLampada(dto.getTipoLampada());
        elemento.setQuantidadeLampadas(dto.getQuantidadeLampadas());
    }

    /**
     * Gives the base importer a new, empty entity for each row.
     */
    @Override
    protected ElementoSistemaIluminacao createElementoInstance() {
        return new ElementoSistemaIluminacao();
    }

    /**
     * This value also selects which references preload fetches through findAllByTipoAtivo.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.SISTEMAS_ILUMINACAO;
    }

    /**
     * Schema-qualified target table for lighting elements.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_sistema_iluminacao";
    }

}
