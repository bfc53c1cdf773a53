/*
 * Imports building ("edificação") element rows from a spreadsheet on top of the shared element
 * import in ElementoImporter. The constructor registers this sheet's extra columns. preload loads
 * every reference asset of the EDIFICACOES asset type once and stores the result in the
 * ImportacaoData. validate and mapSpecificFields then read it back for each row, so preload must
 * run before either of them. The construction-type name is checked against that map during
 * validation and turned into an id during mapping. The other building fields are copied straight
 * onto the entity.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.edificacao;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoEdificacao;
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

@Slf4j
@Component
@Validated
public class ElementoEdificacaoImporter extends ElementoImporter<ElementoEdificacaoSheetDTO, ElementoEdificacao> {

    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public ElementoEdificacaoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO) {
        super(ElementoEdificacaoSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
        registerColumns();
    }

    /**
     * The first argument is the spreadsheet header text and the second the DTO property it fills.
     * Both parking headers contain two spaces before "(m²)".
     */
    private void registerColumns() {
        registerColumn("km final", "kmFinal", false, -1);
        registerColumn("Nome da Edificação", "nomeEdificacao", true, -1);
        registerColumn("Área Edificada (m²)", "areaEdificada", true, -1);
        registerColumn("Área para estacionamento  (m²)", "areaEstacionamento", true, -1);
        registerColumn("Área coberta do estacionamento  (m²)", "coberturaEstacionamento", true, -1);
        registerColumn("Tipo de Construção", "tipoConstrucao", true, -1);
    }

    @Override
    public void preload(@NotNull List<ElementoEdificacaoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // The references are loaded once per import instead of being queried for each row. They
        // are keyed by name plus reference type, so the same name can exist under different types.
        // The merge function keeps the first entry when two references share both name and type;
        // Collectors.toMap would otherwise throw IllegalStateException.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo())
                .stream().collect(Collectors.toMap(
                        m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()),
                        Function.identity(),
                        (a, b) -> a
                ));
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void validate(@NotNull ElementoEdificacaoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // A blank construction type skips this check. A name that is missing from the loaded
        // references, or that exists only under a reference type other than TIPO_CONSTRUCAO, adds
        // an error.
        if (dto.getTipoConstrucao() != null && !referenciaAtivosMap.containsKey(new ReferenciaAtivoKey(dto.getTipoConstrucao(), TipoReferencia.TIPO_CONSTRUCAO))) {
            validationContext.addError("Tipo de Construção não encontrada: " + dto.getTipoConstrucao());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void mapSpecificFields(ElementoEdificacaoSheetDTO dto, ElementoEdificacao elemento, ImportacaoData data, RowInfo<ElementoEdificacaoSheetDTO> row) {
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // When the name is not in the map, get returns null, the Optional becomes empty, and the
        // id is left unset instead of failing. Rows with such names are normally rejected earlier
        // by validate.
        Optional.ofNullable(dto.getTipoConstrucao())
                .map(tipoConstrucao -> referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getTipoConstrucao(), TipoReferencia.TIPO_CONSTRUCAO)))
                .ifPresent(tipoConstrucao -> elemento.setIdTipoConstrucao(tipoConstrucao.getId()));

        // The area values are copied unchanged, including nulls; this method applies no range
        // check to them.
        elemento.setNomeEdificacao(dto.getNomeEdificacao());
        elemento.setAreaEdificada(dto.getAreaEdificada());
        elemento.setAreaEstacionamento(dto.getAreaEstacionamento());
        elemento.setCoberturaEstacionamento(dto.getCoberturaEstacionamento());
    }

    /**
     * The base class calls this factory to get the entity it fills for each row.
     */
    @Override
    protected ElementoEdificacao createElementoInstance() {
        return new ElementoEdificacao();
    }

    /**
     * preload also uses this value to choose which reference assets to load.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.EDIFICACOES;
    }

    /**
     * Table name handed to the base class for this element type.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_edificacao";
    }
}
