/*
 * Imports obra de arte especial (OAE) rows from a spreadsheet into ElementoOae entities by
 * building on the shared ElementoImporter flow. The constructor registers the OAE header columns
 * once, after the base class is set up. For each row, validate first runs the inherited checks and
 * then requires lane count and trem-tipo for bridge-like types. mapSpecificFields copies the OAE
 * values from the row DTO onto the entity and turns yes/no text into flags. The hook methods
 * supply the entity instance, the asset type and the schema-qualified target table.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.obraArteEspecial;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoOae;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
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
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class ElementoOAEImporter extends ElementoImporter<ElementoOAESheetDTO, ElementoOae> {

    public ElementoOAEImporter(ImportDataManager dataManager, ImportacaoService importacaoService,
                               TipoElementoDAO tipoElementoDAO, RodoviaDAO rodoviaDAO,
                               CoreService coreService, ReferenciaAtivoDAO referenciaAtivoDAO,
                               ElementoDAO elementoDAO) {
        super(ElementoOAESheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        // Runs after the super call, so the inherited registerColumn works on a fully initialised
        // base importer.
        registerColumns();
    }

    private void registerColumns() {
        registerColumn("Nome da OAE", "nomeOae", true, -1);
        registerColumn("Número de faixas", "numeroFaixas", false, -1);
        registerColumn("Ano Construção", "anoConstrucao", false, -1);
        registerColumn("Natureza da Estrutura", List.of("Material da estrutura"), "naturezaEstrutura", true, -1);
        registerColumn("Gabarito Vertical (m)", "gabaritoVertical", true, -1);
        registerColumn("Gabarito horizontal (m)", "gabaritoHorizontal", true, -1);
        // The only registration with a trailing boolean, and its header ends in the pattern suffix
        // ".*".
        registerColumn("Área de tabuleiro.*", "areaTabuleiro", true, -1, true);
        registerColumn("Estreitamento de pista em OAE", "estreitamentoPista", true, -1);
        // Unlike every other column, this passes 5 instead of -1 as the last argument.
        registerColumn("Trem-tipo", "tipoTrem", false, 5);
        registerColumn("OAE Transversível", List.of("OAE Transversal"), "oaeTransversivel", true, -1);
    }

    @Override
    public void validate(@NotNull ElementoOAESheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Normalises the type before comparing; a null type stays null, and equalsIgnoreCase(null)
        // is false, so rows without a type skip these checks.
        String tipoOae = dto.getTipoElemento() != null ? RegExpUtil.normalize(dto.getTipoElemento()) : null;
        if ("pontilhao".equalsIgnoreCase(tipoOae) || "ponte".equalsIgnoreCase(tipoOae) || "viaduto".equalsIgnoreCase(tipoOae)) {
            // Errors are added rather than thrown, so a row missing both fields reports two
            // separate messages.
            if (dto.getNumeroFaixas() == null)
                validationContext.addError("Campo 'Número de faixas' é obrigatório para OAE do tipo 'Pontilhão', 'Ponte' ou 'Viaduto'");
            if (dto.getTipoTrem() == null)
                validationContext.addError("Campo 'Trem-tipo' é obrigatório para OAE do tipo 'Pontilhão', 'Ponte' ou 'Viaduto'");
        }
    }

    @Override
    protected void mapSpecificFields(ElementoOAESheetDTO dto, ElementoOae elemento, ImportacaoData data, RowInfo<ElementoOAESheetDTO> row) {
        elemento.setNomeOae(dto.getNomeOae());
        elemento.setNumeroFaixas(dto.getNumeroFaixas());
        elemento.setAnoConstrucao(dto.getAnoConstrucao());
        elemento.setNaturezaEstrutura(dto.getNaturezaEstrutura());
        elemento.setGabaritoVertical(dto.getGabaritoVertical());
        elemento.setGabaritoHorizontal(dto.getGabaritoHorizontal());
        elemento.setAreaTabuleiro(dto.getAreaTabuleiro());
        // Only "sim" in any case gives "S"; null, blank, "nao" or any other text gives "N". For
        // example, "SIM" maps to "S" and "Não" maps to "N".
        elemento.setEstreitamentoPista(dto.getEstreitamentoPista() != null && dto.getEstreitamentoPista().equalsIgnoreCase("sim") ? "S" : "N");
        elemento.setTipoTrem(dto.getTipoTrem());
        elemento.setOaeTransversivel(formatSimNao(dto.getOaeTransversivel()));
    }

    @Override
    protected ElementoOae createElementoInstance() {
        return new ElementoOae();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.OBRA_ARTE_ESPECIAL;
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name returned to the base importer.
        return "gac.tb_elemento_obra_arte_especial";
    }

}
