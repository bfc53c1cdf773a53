package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.eps;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoEps;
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
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importador para elementos de sinalização do tipo EPS.
 * <p>
 * Importa dados específicos de EPS, como tipo, especificação e tipo de refletor.
 *
 */
@Component
@Slf4j
@Validated
public class ElementoSinalizacaoEPSImporter extends ElementoSinalizacaoImporter<ElementoSinalizacaoEPSSheetDTO, ElementoSinalizacaoEps> {

    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    /**
     * Construtor do importador.
     *
     * @param dataManager        gerenciador de dados
     * @param importacaoService  serviço de importações
     * @param tipoElementoDAO    DAO do tipo e elemento
     * @param rodoviaDAO         DAO de rodovias
     * @param coreService        serviço de referêncas de ativos
     * @param referenciaAtivoDAO DAO de referências de ativos
     * @param elementoDAO        DAO de elementos de ativos
     */
    public ElementoSinalizacaoEPSImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO
    ) {
        super(ElementoSinalizacaoEPSSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);

        registerColumns();
        // The default "Não se aplica" pre-processing is turned off only for these two fields.
        // tipoRefletor has its own mapping of that text to NAO_SE_APLICA in the DTO.
        disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "terminal", "tipoRefletor");
    }

    /**
     * Registra colunas específicas da planilha EPS.
     */
    private void registerColumns() {
        // The second argument names a DTO field and must keep matching it. Only this header ends
        // in ".*" and passes the extra trailing flag. The other headers are given as literal text.
        registerColumn("Altura.*", "alturaM", true, -1, true);
        registerColumn("Extensão (m)", "extensao", true, -1);
        registerColumn("Tipo do EPS", "tipoEps", true, -1);
        registerColumn("EPS em OAE", "epsEmOae", true, -1);
        registerColumn("Especificação do EPS", "especificacao", true, -1);
        registerColumn("Tipo de refletor EPS", "tipoRefletor", true, -1);
        registerColumn("Terminal", "terminal", true, -1);
    }

    /**
     * Preload de dados necessários para importação de EPS.
     *
     * @param dtos    lista de DTOs
     * @param usuario usuário
     * @param data    dados de importação
     */
    @Override
    public void preload(@NotNull List<ElementoSinalizacaoEPSSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // The key is name plus reference type, so one name can exist as both ESPECIFICACAO and
        // TERMINAL without clashing. On a duplicate key the first reference is kept instead of
        // toMap throwing IllegalStateException.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO
                .findAllByTipoAtivo(getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(
                        m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()),
                        Function.identity(),
                        (a, b) -> a
                ));
        // The map is built once per import. validate and mapSpecificFields read it back under the
        // same key for every row.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    /**
     * Valida um DTO de EPS.
     *
     * @param dto               DTO a ser validado
     * @param usuario           usuário
     * @param validationContext contexto de validação
     * @param data              dados de importação
     */
    @Override
    public void validate(@NotNull ElementoSinalizacaoEPSSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // This depends on preload having stored the map. Without it, any row with a specification
        // or terminal fails on the lookup below.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        var especificacaoEps = Optional.ofNullable(dto.getEspecificacao())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, TipoReferencia.ESPECIFICACAO)))
                .orElse(null);
        // An empty cell (null) is accepted. Only a name that is given but not registered as
        // ESPECIFICACAO is an error.
        if (dto.getEspecificacao() != null && especificacaoEps == null) {
            validationContext.addError("Especificação do EPS não encontrado: %s".formatted(dto.getEspecificacao()));
        }

        var terminal = Optional.ofNullable(dto.getTerminal())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, TipoReferencia.TERMINAL)))
                .orElse(null);
        // The lookup is limited to TERMINAL. A name registered only as a specification is reported
        // here as not found.
        if (dto.getTerminal() != null && terminal == null) {
            validationContext.addError("Terminal não encontrado: %s".formatted(dto.getTerminal()));
        }
    }

    /**
     * Mapeia campos específicos de EPS.
     *
     * @param dto     DTO com dados da linha
     * @param element entidade a ser preenchida
     * @param data    dados de importação
     * @param row     linha
     */
    @Override
    protected void mapSpecificFields(ElementoSinalizacaoEPSSheetDTO dto, ElementoSinalizacaoEps element, ImportacaoData data, RowInfo<ElementoSinalizacaoEPSSheetDTO> row) {
        // These lookups repeat the ones in validate. An unknown name just leaves the id unset, so
        // validate is what reports it.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        Optional.ofNullable(dto.getEspecificacao())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, TipoReferencia.ESPECIFICACAO)))
                .ifPresent(especificacaoEps -> element.setIdEspecificacaoEps(especificacaoEps.getId()));

        Optional.ofNullable(dto.getTerminal())
                .map(m -> referenciaAtivosMap.get(new ReferenciaAtivoKey(m, TipoReferencia.TERMINAL)))
                .ifPresent(terminal -> element.setIdTerminal(terminal.getId()));

        element.setTipoEps(dto.getTipoEps());
        // Only "sim", in any case, gives "S". Everything else gives "N", including null, blank and
        // "Não". For example, "SIM" gives "S".
        element.setEpsOae("sim".equalsIgnoreCase(dto.getEpsEmOae()) ? "S" : "N");
        element.setTipoRefletorEps(dto.getTipoRefletor());
    }

    /**
     * Cria uma nova instância de EPS.
     *
     * @return nova instância
     */
    @Override
    protected ElementoSinalizacaoEps createElementoInstance() {
        return new ElementoSinalizacaoEps();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // This also selects which asset references preload loads.
        return TipoAtivo.SINALIZACAO_EPS;
    }

    @Override
    protected String getTableName() {
        return "gac.tb_elemento_sinalizacao_eps";
    }
}
