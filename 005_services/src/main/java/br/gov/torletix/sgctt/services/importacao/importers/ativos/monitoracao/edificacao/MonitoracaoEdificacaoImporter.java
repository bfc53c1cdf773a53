/*
 * Imports building-monitoring spreadsheet rows into MonitoracaoEdificacao entities, as the
 * building-specific part of MonitoracaoImporter. The constructor binds each sheet header to a DTO
 * field and turns off the "não se aplica" preprocessor for the NBR 9050 column. preload caches
 * this asset type's ReferenciaAtivo records in the shared ImportacaoData under a fixed key, which
 * validate reads back. validate layers three cross-field consistency rules on top of the parent's
 * checks, and mapSpecificFields copies the building fields onto the entity the parent hands in.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.edificacao;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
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

@Slf4j
@Component
@Validated
public class MonitoracaoEdificacaoImporter extends MonitoracaoImporter<MonitoracaoEdificacaoSheetDTO, MonitoracaoEdificacao> {

    /**
     * Shared by preload, which writes the map into ImportacaoData, and validate, which reads it
     * back, so both must keep using this same string.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    public MonitoracaoEdificacaoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoEdificacao> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO) {
        super(MonitoracaoEdificacaoSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        // Columns are registered in the constructor, after super, so the mapping is in place
        // before this component handles any import.
        this.registerColumns();

        // Remover o preprocessor NAO_SE_APLICA_PREPROCESSOR do campo atendimentoNBR9050.
        this.disablePreProcessorForField(DefaultPreProcessors.NAO_SE_APLICA_PREPROCESSOR.id(), "atendimentoNBR9050");
    }

    /**
     * Header texts are passed exactly as written, including the trailing space in "Qtd. Anomalias
     * Pequenas " and the double spaces in items 14 to 16, so editing a header changes the text the
     * parent receives for that field.
     */
    private void registerColumns() {
        this.registerColumn("KM Final", "kmFinal", false, -1);
        // The three anomaly counts are the inputs of the conservation-state rule in validate,
        // which runs only when all three are present.
        this.registerColumn("Qtd. Anomalias Pequenas ", "qtdAnomaliasPequenas", true, -1);
        this.registerColumn("Qtd. Anomalias Médias", "qtdAnomaliasMedias", true, -1);
        this.registerColumn("Qtd. Anomalias Altas", "qtdAnomaliasAltas", true, -1);
        this.registerColumn("Parâmetro da Edificação", "parametroEdificacao", true, -1);
        this.registerColumn("Estado geral de conservação (Ano Concessão - 1)", "estadoConservacaoAno1", false, -1);
        this.registerColumn("Estado geral de conservação (Ano Concessão - 2)", "estadoConservacaoAno2", false, -1);
        // This field holds raw text rather than an enum: validate normalizes it and compares it to
        // sim, nao and nao se aplica, and mapSpecificFields passes it through formatSimNao.
        this.registerColumn("Atendimento à NBR 9.050/2004", "atendimentoNBR9050", true, -1);
        this.registerColumn("Parâmetro do atendimento à NBR 9.050/2004", "parametroAtendimentoNBR9050", true, -1);
        // Items 01 to 24 each map to one anomaly field, and mapSpecificFields copies every one of
        // them unchanged.
        this.registerColumn("01. Fundações e estruturas", "anomaliaFundacoesEstruturas", true, -1);
        this.registerColumn("02. Revestimento de piso (cerâmico, polímero)", "anomaliaRevestimentoPiso", true, -1);
        this.registerColumn("03. Revestimento de azulejo (cerâmico, polímero)", "anomaliaRevestimentoAzulejo", true, -1);
        this.registerColumn("04. Calçada", "anomaliaCalcada", true, -1);
        this.registerColumn("05. Parede externa", "anomaliaParedeExterna", true, -1);
        this.registerColumn("06. Parede interna", "anomaliaParedeInterna", true, -1);
        this.registerColumn("07. Estrutura metálica", "anomaliaEstruturaMetalica", true, -1);
        this.registerColumn("08. Cobertura / Forro", "anomaliaCoberturaForro", true, -1);
        this.registerColumn("09. Climatização", "anomaliaClimatizacao", true, -1);
        this.registerColumn("10. Portas", "anomaliaPortas", true, -1);
        this.registerColumn("11. Janelas (vidro e armação metálica)", "anomaliaJanelas", true, -1);
        this.registerColumn("12. Iluminação (interna e externa)", "anomaliaIluminacao", true, -1);
        this.registerColumn("13. Instalação elétrica (interna e externa)", "anomaliaInstalacaoEletrica", true, -1);
        this.registerColumn("14. Instalação hidrossanitária  - Pia / Tanque de Lavar", "anomaliaInstalacaoHidrossanitariaPia", true, -1);
        this.registerColumn("15. Instalação hidrossanitária  - Vaso Sanitário / Mictório", "anomaliaInstalacaoHidrossanitariaVaso", true, -1);
        this.registerColumn("16. Instalação hidrossanitária  - Torneira / Registros/ chuveiros", "anomaliaInstalacaoHidrossanitariaTorneira", true, -1);
        this.registerColumn("17. Paisagismo", "anomaliaPaisagismo", true, -1);
        this.registerColumn("18. Caixa d'água", "anomaliaCaixaDagua", true, -1);
        this.registerColumn("19. instalação e telefonia", "anomaliaInstalacaoTelefonia", true, -1);
        this.registerColumn("20. Pintura Externa", "anomaliaPinturaExterna", true, -1);
        this.registerColumn("21. Pintura interna", "anomaliaPinturaInterna", true, -1);
        this.registerColumn("22. Sistema de proteção de descarga atmosférica (SPDA)", "anomaliaSpda", true, -1);
        this.registerColumn("23. Cercas e alambrados", "anomaliaCercasAlambrados", true, -1);
        this.registerColumn("24. Utilidades (armários, gavetas)", "anomaliaUtilidades", true, -1);
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // preload uses this value to choose which ReferenciaAtivo records to load.
        return TipoAtivo.EDIFICACOES;
    }

    @Override
    protected MonitoracaoEdificacao createMonitoracaoInstance() {
        // Returns a fresh, empty entity on each call; the building fields are then filled in by
        // mapSpecificFields.
        return new MonitoracaoEdificacao();
    }


    @Override
    public void preload(final @NotNull List<MonitoracaoEdificacaoSheetDTO> dtos, final @NotNull Usuario usuario, final @NotNull ImportacaoData data) {
        // The parent's preload runs first, so its own preparation of the data is finished before
        // the reference map is added.
        super.preload(dtos, usuario, data);

        // Loads every reference of the EDIFICACOES type once per import instead of once per row,
        // keyed by name plus reference type. The merge function (a, b) -> a keeps the first of two
        // references with equal keys; without it, Collectors.toMap would throw
        // IllegalStateException on the duplicate.
        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = this.referenciaAtivoDAO
                .findAllByTipoAtivo(this.getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(m -> new ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(@NotNull MonitoracaoEdificacaoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        // The parent's checks run first. Each rule below only adds an error and never returns
        // early, so one row can collect several messages.
        super.validate(dto, usuario, validationContext, data);

        final Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map<ReferenciaAtivoKey, ReferenciaAtivo>) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Regra: Qtd anomalias X estado de conservacao
        if (dto.getQtdAnomaliasPequenas() != null && dto.getQtdAnomaliasMedias() != null && dto.getQtdAnomaliasAltas() != null) {
            // The expected state follows from the counts, with any high anomaly deciding first.
            // For example, small=2, medium=0, high=0 gives BOM; small=4, medium=0, high=0 gives
            // REGULAR; small=0, medium=1, high=0 gives REGULAR; and any high count of 1 or more
            // gives RUIM, whatever the other two are.
            final MonitoracaoDesempenho expectedEstado;
            if (dto.getQtdAnomaliasAltas() > 0) {
                expectedEstado = MonitoracaoDesempenho.RUIM;
            } else if (dto.getQtdAnomaliasPequenas() <= 3 && dto.getQtdAnomaliasMedias() <= 0) {
                expectedEstado = MonitoracaoDesempenho.BOM;
            } else {
                expectedEstado = MonitoracaoDesempenho.REGULAR;
            }
            // expectedEstado is never null here, so a null conservation state on the DTO always
            // fails this check and produces the error.
            if (dto.getEstadoConservacao() != expectedEstado) {
                validationContext.addError("Campo 'Estado geral de conservação' deve ser '%s' para as quantidades de anomalias informadas".formatted(expectedEstado.getNome()));
            }
        }

        // Regra: Estado de conservacao X Parametro da Edificacao
        if (dto.getEstadoConservacao() == MonitoracaoDesempenho.BOM || dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULAR) {
            // Only BOM and REGULAR require ATENDIDO, and only RUIM requires NAO_ATENDIDO. A null
            // or any other conservation state skips this rule entirely.
            if (dto.getParametroEdificacao() != TipoStatusAtendimento.ATENDIDO) {
                validationContext.addError("Campo 'Parâmetro da Edificação' deve ser 'Atendido' quando 'Estado geral de conservação' é 'Bom' ou 'Regular'");
            }
        } else if (dto.getEstadoConservacao() == MonitoracaoDesempenho.RUIM) {
            if (dto.getParametroEdificacao() != TipoStatusAtendimento.NAO_ATENDIDO) {
                validationContext.addError("Campo 'Parâmetro da Edificação' deve ser 'Não atendido' quando 'Estado geral de conservação' é 'Ruim'");
            }
        }

        // Regra: Atendimento a NBR 9.050/2004 X Parametro do atendimento
        if (dto.getAtendimentoNBR9050() != null) {
            // The value is matched only after RegExpUtil.normalize, and "sim" and "nao" are
            // compared ignoring case. Text that matches none of the three branches adds no error,
            // so this rule does not reject unexpected wording.
            final String nbrNorm = RegExpUtil.normalize(dto.getAtendimentoNBR9050());
            if ("sim".equalsIgnoreCase(nbrNorm)) {
                if (dto.getParametroAtendimentoNBR9050() != TipoStatusAtendimento.ATENDIDO) {
                    validationContext.addError("Campo 'Parâmetro do atendimento à NBR 9.050/2004' deve ser 'Atendido' quando 'Atendimento à NBR 9.050/2004' é 'Sim'");
                }
            } else if ("nao".equalsIgnoreCase(nbrNorm)) {
                if (dto.getParametroAtendimentoNBR9050() != TipoStatusAtendimento.NAO_ATENDIDO) {
                    validationContext.addError("Campo 'Parâmetro do atendimento à NBR 9.050/2004' deve ser 'Não atendido' quando 'Atendimento à NBR 9.050/2004' é 'Não'");
                }
            } else if (nbrNorm.contains("nao se aplica")) {
                if (dto.getParametroAtendimentoNBR9050() != TipoStatusAtendimento.NAO_APLICAVEL) {
                    validationContext.addError("Campo 'Parâmetro do atendimento à NBR 9.050/2004' deve ser 'Não se aplica' quando 'Atendimento à NBR 9.050/2004' é 'Não se aplica ao contrato'");
                }
            }
        }
    }

    @Override
    protected void mapSpecificFields(final MonitoracaoEdificacaoSheetDTO dto, final Elemento elemento, final MonitoracaoEdificacao monitoracao, final ImportacaoData data, RowInfo<MonitoracaoEdificacaoSheetDTO> row) {

        // Every value is copied as it stands, with no defaults, so fields that are null on the DTO
        // stay null on the entity.
        monitoracao.setQtdAnomaliasPequenas(dto.getQtdAnomaliasPequenas());
        monitoracao.setQtdAnomaliasMedias(dto.getQtdAnomaliasMedias());
        monitoracao.setQtdAnomaliasAltas(dto.getQtdAnomaliasAltas());
        monitoracao.setParametroEdificacao(dto.getParametroEdificacao());
        monitoracao.setEstadoConservacaoAno1(dto.getEstadoConservacaoAno1());
        monitoracao.setEstadoConservacaoAno2(dto.getEstadoConservacaoAno2());
        // This is the only field that passes through a conversion (formatSimNao, from the parent)
        // instead of being copied directly.
        monitoracao.setAtendimentoNBR9050(formatSimNao(dto.getAtendimentoNBR9050()));
        monitoracao.setParametroAtendimentoNBR9050(dto.getParametroAtendimentoNBR9050());
        monitoracao.setAnomaliaFundacoesEstruturas(dto.getAnomaliaFundacoesEstruturas());
        monitoracao.setAnomaliaRevestimentoPiso(dto.getAnomaliaRevestimentoPiso());
        monitoracao.setAnomaliaRevestimentoAzulejo(dto.getAnomaliaRevestimentoAzulejo());
        monitoracao.setAnomaliaCalcada(dto.getAnomaliaCalcada());
        monitoracao.setAnomaliaParedeExterna(dto.getAnomaliaParedeExterna());
        monitoracao.setAnomaliaParedeInterna(dto.getAnomaliaParedeInterna());
        monitoracao.setAnomaliaEstruturaMetalica(dto.getAnomaliaEstruturaMetalica());
        monitoracao.setAnomaliaCoberturaForro(dto.getAnomaliaCoberturaForro());
        monitoracao.setAnomaliaClimatizacao(dto.getAnomaliaClimatizacao());
        monitoracao.setAnomaliaPortas(dto.getAnomaliaPortas());
        monitoracao.setAnomaliaJanelas(dto.getAnomaliaJanelas());
        monitoracao.setAnomaliaIluminacao(dto.getAnomaliaIluminacao());
        monitoracao.setAnomaliaInstalacaoEletrica(dto.getAnomaliaInstalacaoEletrica());
        monitoracao.setAnomaliaInstalacaoHidrossanitariaPia(dto.getAnomaliaInstalacaoHidrossanitariaPia());
        monitoracao.setAnomaliaInstalacaoHidrossanitariaVaso(dto.getAnomaliaInstalacaoHidrossanitariaVaso());
        monitoracao.setAnomaliaInstalacaoHidrossanitariaTorneira(dto.getAnomaliaInstalacaoHidrossanitariaTorneira());
        monitoracao.setAnomaliaPaisagismo(dto.getAnomaliaPaisagismo());
        monitoracao.setAnomaliaCaixaDagua(dto.getAnomaliaCaixaDagua());
        monitoracao.setAnomaliaInstalacaoTelefonia(dto.getAnomaliaInstalacaoTelefonia());
        monitoracao.setAnomaliaPinturaExterna(dto.getAnomaliaPinturaExterna());
        monitoracao.setAnomaliaPinturaInterna(dto.getAnomaliaPinturaInterna());
        monitoracao.setAnomaliaSpda(dto.getAnomaliaSpda());
        monitoracao.setAnomaliaCercasAlambrados(dto.getAnomaliaCercasAlambrados());
        monitoracao.setAnomaliaUtilidades(dto.getAnomaliaUtilidades());
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoEdificacaoSheetDTO dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
        // Buildings add no element-level checks, so this always reports success.
        return true;
    }

    @Override
    protected String getTableName() {
        // Schema-qualified name of the table that holds building monitoring records, returned to
        // the parent.
        return "gac.tb_monitoracao_edificacao";
    }

}
