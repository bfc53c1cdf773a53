/*
 * Imports spreadsheet rows describing monitoring inspections of special engineering structures
 * (OAE) into MonitoracaoOae records, on top of the shared monitoring import flow in
 * MonitoracaoImporter. The constructor adjusts the inherited column layout and preprocessing.
 * preload then builds one lookup map of OAE reference values and stores it in the shared
 * ImportacaoData. validate and mapSpecificFields both read that map back, so preload must run
 * first with the same ImportacaoData object. validateElementSpecificFields adds rules that depend
 * on the type of the linked element rather than on the row alone.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.obraArteEspecial;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoOae;
import br.gov.torletix.sgctt.ativos.enums.NotaOae;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Slf4j
@Validated
public class MonitoracaoOAEImporter extends MonitoracaoImporter<MonitoracaoOAESheetDTO, MonitoracaoOae> {

    /**
     * Property name under which preload stores the reference map in ImportacaoData, and under
     * which validate and mapSpecificFields read it back; all three must use this same key.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public MonitoracaoOAEImporter(ImportDataManager dataManager, ImportacaoService importacaoService, CoreService coreService,
                                   ElementoDAO elementoDAO, MonitoracaoDAO<MonitoracaoOae> monitoracaoDAO,
                                   MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO) {
        // The parent constructor runs before any column changes here, so registerColumns can
        // remove and add columns on the layout the parent has already set up.
        super(MonitoracaoOAESheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);

        // Registra colunas específicas
        registerColumns();

        // Desabilita o pré-processador de "não se aplica" para NotaOae e para os campos listados
        this.disablePreProcessorForType(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), NotaOae.class);
        // Turns off the "não se aplica" preprocessor for every NotaOae value and for these six
        // named fields. validate compares juntasDilatacaoBoasCondicoes and
        // ampliacaoCapacidadePrevista with their "nao se aplica" form, and
        // validateElementSpecificFields compares NotaOae fields with NotaOae.NAO_SE_APLICA.
        this.disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "ampliacaoCapacidadePrevista",
                "juntasDilatacaoBoasCondicoes", "aparelhoApoioBoasCondicoes", "condicaoDrenagem",
                "presencaPlacaGabarito", "condicaoGuardaCorpo");
    }

    /**
     * Removes the inherited "Estado de Conservação" column and registers the OAE columns, each
     * mapping a header to a DTO property name. The property names must match the DTO getters used
     * in validate and mapSpecificFields.
     */
    private void registerColumns() {
        // Remove coluna genérica herdada
        unregisterColumn("Estado de Conservação");

        // OAE possui essas colunas especificas
        registerColumn("Tipo Inspeção.*", "tipoInspecao", true, -1, true);
        // Header "Tipo Inspeção" ends in ".*", unlike the others, and this is the only call that
        // passes a fifth argument.
        registerColumn("Ampliação de capacidade prevista", "ampliacaoCapacidadePrevista", true, -1);
        // The ampliação year, registered with false like the two earlier-year notes below;
        // validate still requires it unless ampliação is "nao" or "nao se aplica".
        registerColumn("Ano previsto ampliação de capacidade", "anoPrevistoAmpliacao", false, -1);
        registerColumn("Parâmetro relacionado ao trem-tipo", "parametroTremTipo", true, -1);
        registerColumn("Nota Laje", "notaLaje", true, -1);
        registerColumn("Nota Vigamento principal", "notaVigamentoPrincipal", true, -1);
        registerColumn("Nota Infraestrutura", "notaInfraestrutura", true, -1);
        registerColumn("Nota Mesoestrutura", "notaMesoestrutura", true, -1);
        registerColumn("Nota Pista/Acesso da OAE", "notaPistaAcesso", true, -1);
        registerColumn("Nota OAE Ano Concessão", "notaAnoConcessao", true, -1);
        registerColumn("Parâmetros da OAE", "parametroOae", true, -1);
        registerColumn("Indicador de Classificação da Rodovia", "indicadorClassificacaoRodovia", true, -1);
        registerColumn("Nota OAE (Ano Concessão - 1)", "notaOaeAno1", false, -1);
        registerColumn("Nota OAE (Ano Concessão - 2)", "notaOaeAno2", false, -1);
        registerColumn("Recalque máximo 1º encontro (mm)", "recalqueMaximoEncontro1", true, -1);
        registerColumn("Recalque máximo 2º encontro (mm)", "recalqueMaximoEncontro2", true, -1);
        registerColumn("Parâmetro Recalque máximo", "parametroRecalqueMaximo", true, -1);
        registerColumn("Juntas de dilatação em boas condições e dentro da vida útil", "juntasDilatacaoBoasCondicoes", true, -1);
        registerColumn("Parâmetro condição junta de dilatação", "parametroCondicaoJuntaDilatacao", true, -1);
        registerColumn("Aparelhos de apoio em boas condições e dentro da vida útil", "aparelhoApoioBoasCondicoes", true, -1);
        registerColumn("Parâmetro vida útil aparelho de apoio", "parametroVidaUtilAparelhoApoio", true, -1);
        // These three columns hold reference names, not final values; mapSpecificFields turns them
        // into ids through the preloaded map.
        registerColumn("Condição guarda-corpo", "condicaoGuardaCorpo", true, -1);
        registerColumn("Condição drenagem", "condicaoDrenagem", true, -1);
        registerColumn("Presença de Placa de Gabarito", "presencaPlacaGabarito", true, -1);
        registerColumn("Data da Última inspeção especial", "datUltimaInspecaoEspecial", true, -1);
        registerColumn("OAE Transversível", "oaeTransversivel", true, -1);
    }

    /**
     * Runs the parent preload first, then loads every ReferenciaAtivo for this asset type in a
     * single query, so the per-row steps can use map lookups instead of database calls.
     */
    @Override
    public void preload(@NotNull List<MonitoracaoOAESheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // Carrega todas as referências de ativos do tipo OAE, indexadas por nome e tipo de referência
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = this.referenciaAtivoDAO
                .findAllByTipoAtivo(getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));

        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    /**
     * Runs the parent checks, then adds OAE rules. Each rule adds its own error to the context and
     * does not stop the others, so one row can report several errors.
     */
    @Override
    public void validate(@NotNull MonitoracaoOAESheetDTO dto, @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Raw cast of the map stored by preload; nothing is recomputed here.
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Validações específicas para OAE
        // Condição de Guarda Copo
        if (dto.getCondicaoGuardaCorpo() != null) {
            // A condition is valid only if a reference exists with exactly this name and the
            // CONDICAO_GUARDA_CORPO type; a name stored under a different type is reported as not
            // found.
            final ReferenciaAtivoKey key = new ReferenciaAtivoKey(dto.getCondicaoGuardaCorpo(), TipoReferencia.CONDICAO_GUARDA_CORPO);
            if (!referenciaAtivosMap.containsKey(key)) {
                validationContext.addError("Condição de Guarda Copo não encontrada: " + dto.getCondicaoGuardaCorpo());
            }
        }

        // Condição de Drenagem
        if (dto.getCondicaoDrenagem() != null) {
            final ReferenciaAtivoKey key = new ReferenciaAtivoKey(dto.getCondicaoDrenagem(), TipoReferencia.CONDICAO_DRENAGEM);
            if (!referenciaAtivosMap.containsKey(key)) {
                validationContext.addError("Condição de Drenagem não encontrada: " + dto.getCondicaoDrenagem());
            }
        }

        // Presença de Placa de Gabarito
        if (dto.getPresencaPlacaGabarito() != null) {
            final ReferenciaAtivoKey key = new ReferenciaAtivoKey(dto.getPresencaPlacaGabarito(), TipoReferencia.PRESENCA_PLACA_GABARITO);
            if (!referenciaAtivosMap.containsKey(key)) {
                validationContext.addError("Presença de Placa de Gabarito não encontrada: " + dto.getPresencaPlacaGabarito());
            }
        }

        // Validação: Se "Ampliação de capacidade prevista" é "Sim", "Ano previsto ampliação de capacidade" é obrigatório
        if (dto.getAmpliacaoCapacidadePrevista() != null) {
            // Any normalized value other than "nao" or "nao se aplica" (case ignored) counts as
            // yes. For example "Sim", or any other text, makes the year required, while "Não se
            // aplica" does not.
            final String ampliacaoNorm = RegExpUtil.normalize(dto.getAmpliacaoCapacidadePrevista());
            if (!("nao".equalsIgnoreCase(ampliacaoNorm) || "nao se aplica".equalsIgnoreCase(ampliacaoNorm))) {
                if (dto.getAnoPrevistoAmpliacao() == null) {
                    validationContext.addError("Campo 'Ano previsto ampliação de capacidade' é obrigatório quando 'Ampliação de capacidade prevista' é 'Sim'");
                }
            }
        }

        // Validação: Se "Juntas de dilatação em boas condições e dentro da vida útil" é "Não se aplica", "Parâmetro condição junta de dilatação" e "Parâmetro vida útil aparelho de apoio" devem ser "Não se aplica"
        if ("nao se aplica".equalsIgnoreCase(RegExpUtil.normalize(dto.getJuntasDilatacaoBoasCondicoes()))) {
            // Here the juntas answer governs two parameters: the junta parameter and the aparelho
            // de apoio parameter. Each one must be TipoStatusAtendimento.NAO_APLICAVEL, and each
            // one that is not gets its own error.
            if (dto.getParametroCondicaoJuntaDilatacao() != TipoStatusAtendimento.NAO_APLICAVEL) {
                validationContext.addError("Campo 'Parâmetro condição junta de dilatação' deve ser 'Não se aplica' quando 'Juntas de dilatação em boas condições e dentro da vida útil' é 'Não se aplica'");
            }
            if (dto.getParametroVidaUtilAparelhoApoio() != TipoStatusAtendimento.NAO_APLICAVEL) {
                validationContext.addError("Campo 'Parâmetro vida útil aparelho de apoio' deve ser 'Não se aplica' quando 'Juntas de dilatação em boas condições e dentro da vida útil' é 'Não se aplica'");
            }
        }
    }

    /**
     * Copies the row into the new MonitoracaoOae. Plain values are copied as they are. Sim/Não
     * text fields go through formatSimNao. The three reference columns become ids. It reads the
     * same map preload stored, so preload must have run for this ImportacaoData.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoOAESheetDTO dto, Elemento elemento, MonitoracaoOae monitoracao, ImportacaoData data, RowInfo<MonitoracaoOAESheetDTO> row) {
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Mapear campos específicos de OAE
        monitoracao.setTipoInspecao(dto.getTipoInspecao());
        monitoracao.setAnoPrevistoAmpliacao(dto.getAnoPrevistoAmpliacao());
        monitoracao.setParametroTremTipo(dto.getParametroTremTipo());
        monitoracao.setNotaLaje(dto.getNotaLaje());
        monitoracao.setNotaVigamentoPrincipal(dto.getNotaVigamentoPrincipal());
        monitoracao.setNotaInfraestrutura(dto.getNotaInfraestrutura());
        monitoracao.setNotaMesoestrutura(dto.getNotaMesoestrutura());
        monitoracao.setNotaPistaAcesso(dto.getNotaPistaAcesso());
        monitoracao.setNotaAnoConcessao(dto.getNotaAnoConcessao());
        monitoracao.setNotaOaeAno1(dto.getNotaOaeAno1());
        monitoracao.setNotaOaeAno2(dto.getNotaOaeAno2());
        monitoracao.setParametroOae(dto.getParametroOae());
        monitoracao.setIndicadorClassificacaoRodovia(dto.getIndicadorClassificacaoRodovia());
        monitoracao.setParametroRecalqueMaximo(dto.getParametroRecalqueMaximo());
        monitoracao.setParametroCondicaoJuntaDilatacao(dto.getParametroCondicaoJuntaDilatacao());
        monitoracao.setParametroVidaUtilAparelhoApoio(dto.getParametroVidaUtilAparelhoApoio());
        monitoracao.setRecalqueMaximoEncontro1(dto.getRecalqueMaximoEncontro1());
        monitoracao.setRecalqueMaximoEncontro2(dto.getRecalqueMaximoEncontro2());
        // Ampliação, juntas, aparelho de apoio and OAE transversível pass through formatSimNao;
        // the other fields are copied unchanged.
        monitoracao.setAmpliacaoCapacidadePrevista(formatSimNao(dto.getAmpliacaoCapacidadePrevista()));
        monitoracao.setJuntasDilatacaoBoasCondicoes(formatSimNao(dto.getJuntasDilatacaoBoasCondicoes()));
        monitoracao.setAparelhoApoioBoasCondicoes(formatSimNao(dto.getAparelhoApoioBoasCondicoes()));
        monitoracao.setDatUltimaInspecaoEspecial(dto.getDatUltimaInspecaoEspecial());
        monitoracao.setOaeTransversivel(formatSimNao(dto.getOaeTransversivel()));

        // Mapear referências de ativos
        if (dto.getCondicaoGuardaCorpo() != null) {
            // The lookup key must be built with the same TipoReferencia used in validate;
            // otherwise a name that passed validation could resolve to nothing.
            final ReferenciaAtivo condicaoGuardaCorpo = referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCondicaoGuardaCorpo(), TipoReferencia.CONDICAO_GUARDA_CORPO));
            if (condicaoGuardaCorpo != null) monitoracao.setIdCondicaoGuardaCorpo(condicaoGuardaCorpo.getId());
        }

        if (dto.getCondicaoDrenagem() != null) {
            final ReferenciaAtivo condicaoDrenagem = referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getCondicaoDrenagem(), TipoReferencia.CONDICAO_DRENAGEM));
            if (condicaoDrenagem != null) monitoracao.setIdCondicaoDrenagem(condicaoDrenagem.getId());
        }

        if (dto.getPresencaPlacaGabarito() != null) {
            final ReferenciaAtivo presencaPlacaGabarito = referenciaAtivosMap.get(new ReferenciaAtivoKey(dto.getPresencaPlacaGabarito(), TipoReferencia.PRESENCA_PLACA_GABARITO));
            if (presencaPlacaGabarito != null) monitoracao.setIdPresencaPlacaGabarito(presencaPlacaGabarito.getId());
        }
    }

    /**
     * Rules that need the linked element, not just the row. Errors go only into validationContext;
     * the method returns true on every path, including when it has added errors.
     */
    @Override
    protected boolean validateElementSpecificFields(MonitoracaoOAESheetDTO dto, Elemento elemento,
                                                     ValidationContext validationContext, ImportacaoData data) {
        // Validação: Pontilhão, ponte ou viaduto exigem número de faixas e trem-tipo
        final String tipoOae = elemento.getTipoElemento() != null ? RegExpUtil.normalize(elemento.getTipoElemento().getDescricao()) : null;
        if ("pontilhao".equalsIgnoreCase(tipoOae) || "ponte".equalsIgnoreCase(tipoOae) || "viaduto".equalsIgnoreCase(tipoOae)) {
            // Number of lanes and trem-tipo are checked only when the element is an ElementoOae;
            // any other Elemento subtype skips both checks with no error.
            if (elemento instanceof ElementoOae oaeElemento) {
                if (oaeElemento.getNumeroFaixas() == null) {
                    validationContext.addError("Campo 'Número de faixas' é obrigatório para OAE do tipo 'Pontilhão', 'Ponte' ou 'Viaduto'");
                }
                if (oaeElemento.getTipoTrem() == null) {
                    validationContext.addError("Campo 'Trem-tipo' é obrigatório para OAE do tipo 'Pontilhão', 'Ponte' ou 'Viaduto'");
                }
            }
        }

        // Validação: Se o tipo de OAE é passagem de fauna, as notas informadas devem ser "Não se aplica"
        if ("passagem de fauna".equalsIgnoreCase(tipoOae)) {
            // A blank note is accepted for passagem de fauna. Only a note that is given and is not
            // NAO_SE_APLICA is rejected, and each such note adds its own error.
            if (dto.getNotaLaje() != null && dto.getNotaLaje() != NotaOae.NAO_SE_APLICA) {
                validationContext.addError("Campo 'Nota Laje' deve indicar 'Não se aplica' para OAE do tipo 'Passagem de Fauna'");
            }
            if (dto.getNotaVigamentoPrincipal() != null && dto.getNotaVigamentoPrincipal() != NotaOae.NAO_SE_APLICA) {
                validationContext.addError("Campo 'Nota Vigamento principal' deve indicar 'Não se aplica' para OAE do tipo 'Passagem de Fauna'");
            }
            if (dto.getNotaInfraestrutura() != null && dto.getNotaInfraestrutura() != NotaOae.NAO_SE_APLICA) {
                validationContext.addError("Campo 'Nota Infraestrutura' deve indicar 'Não se aplica' para OAE do tipo 'Passagem de Fauna'");
            }
            if (dto.getNotaMesoestrutura() != null && dto.getNotaMesoestrutura() != NotaOae.NAO_SE_APLICA) {
                validationContext.addError("Campo 'Nota Mesoestrutura' deve indicar 'Não se aplica' para OAE do tipo 'Passagem de Fauna'");
            }
            if (dto.getNotaPistaAcesso() != null && dto.getNotaPistaAcesso() != NotaOae.NAO_SE_APLICA) {
                validationContext.addError("Campo 'Nota Pista/Acesso da OAE' deve indicar 'Não se aplica' para OAE do tipo 'Passagem de Fauna'");
            }
        }

        return true;
    }

    /**
     * Supplies the concrete record type the parent fills for each row.
     */
    @Override
    protected MonitoracaoOae createMonitoracaoInstance() {
        return new MonitoracaoOae();
    }

    /**
     * Asset type used by preload to choose which ReferenciaAtivo records to load.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.OBRA_ARTE_ESPECIAL;
    }

    /**
     * Schema-qualified table name returned to the parent class.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_obra_arte_especial";
    }
}
