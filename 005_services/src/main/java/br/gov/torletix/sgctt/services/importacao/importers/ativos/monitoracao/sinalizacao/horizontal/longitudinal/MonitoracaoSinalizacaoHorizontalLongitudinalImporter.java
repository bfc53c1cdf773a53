/*
 * Turns spreadsheet rows of longitudinal horizontal signage monitoring into
 * MonitoracaoSinalizacaoHorizontalLongitudinal entities, building on the shared signage monitoring
 * importer. The constructor registers every sheet column against a DTO property. preload then
 * loads this asset type's reference assets into a map stored on the ImportacaoData, and validate
 * reads that map to check each row's colours. validateElementSpecificFields decides whether the
 * axis-1 group must be filled, and mapSpecificFields copies the measured values onto the entity.
 * validate depends on the map that preload stored, so preload must run first with the same
 * ImportacaoData.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.longitudinal;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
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
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so every dependency arrives through the single constructor.
 */
@Component
public class MonitoracaoSinalizacaoHorizontalLongitudinalImporter extends
                                                                  MonitoracaoSinalizacaoImporter<MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO, MonitoracaoSinalizacaoHorizontalLongitudinal> {

    /**
     * The key under which preload stores the reference map and validate reads it back; both
     * methods must use this same constant.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    /**
     * Passes the DTO class and all collaborators to the base class before registering columns, so
     * the column set is fixed once per bean instance.
     */
    public MonitoracaoSinalizacaoHorizontalLongitudinalImporter(ImportDataManager dataManager, ImportacaoService importacaoService, ElementoDAO elementoDAO, MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalLongitudinal> monitoracaoDAO, CoreService coreService, MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO) {
        super(MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        registerColumns();
    }

    /**
     * Each call binds a sheet header to a DTO property name. The third argument is true for the
     * summary and edge columns and false for all four axis groups. Whether axis 1 is required is
     * instead checked row by row in validateElementSpecificFields.
     */
    private void registerColumns() {
        // Unlike the other calls, this one adds a list holding the pattern Extensão.* and a sixth
        // argument. No extensao value is copied in mapSpecificFields.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("Cor Bordo Esquerdo", "corBordoEsquerdo", true, -1);
        registerColumn("Cor Bordo Direito", "corBordoDireito", true, -1);

        // Axis colours are optional here; validate checks each one against the references only
        // when it is present.
        registerColumn("Cor Eixo 1", "corEixo1", false, -1);
        registerColumn("Cor Eixo 2", "corEixo2", false, -1);
        registerColumn("Cor Eixo 3", "corEixo3", false, -1);
        registerColumn("Cor Eixo 4", "corEixo4", false, -1);

        registerColumn("Parâmetro atendimento bordos e eixos", "parametroAtendimentoBordosEixos", true, -1);
        registerColumn("Indicador de Classificação Sinalização Horizontal", "indicadorClassificacaoSinalizacao", true, -1);

        // Each edge and axis group repeats the same six fields: minimum, three station results,
        // mean and retroreflectance parameter. Adding or renaming a group means changing this
        // method, mapSpecificFields and, for colours, validate.
        registerColumn("Valor mínimo Bordo Esquerdo", "minimoBordoEsquerdo", true, -1);
        registerColumn("Estação 1 BE resultado", "resultadoEstacao1BE", true, -1);
        registerColumn("Estação 2 BE resultado", "resultadoEstacao2BE", true, -1);
        registerColumn("Estação 3 BE resultado", "resultadoEstacao3BE", true, -1);
        registerColumn("Bordo Esquerdo (média)", "mediaBordoEsquerdo", true, -1);
        registerColumn("Parâmetros de retrorrefletância Bordo Esquerdo", "parametroRetroBE", true, -1);

        registerColumn("Valor mínimo Bordo Direito", "minimoBordoDireito", true, -1);
        registerColumn("Estação 1 BD resultado", "resultadoEstacao1BD", true, -1);
        registerColumn("Estação 2 BD resultado", "resultadoEstacao2BD", true, -1);
        registerColumn("Estação 3 BD resultado", "resultadoEstacao3BD", true, -1);
        registerColumn("Bordo Direito (média)", "mediaBordoDireito", true, -1);
        registerColumn("Parâmetros de retrorrefletância Bordo Direito", "parametroRetroBD", true, -1);

        registerColumn("Valor mínimo Eixo 1", "minimoEixo1", false, -1);
        registerColumn("Estação 1 Eixo 1 resultado", "resultadoEstacao1Eixo1", false, -1);
        registerColumn("Estação 2 Eixo 1 resultado", "resultadoEstacao2Eixo1", false, -1);
        registerColumn("Estação 3 Eixo 1 resultado", "resultadoEstacao3Eixo1", false, -1);
        registerColumn("Eixo 1 (média)", "mediaEixo1", false, -1);
        registerColumn("Parâmetros de retrorrefletância Eixo 1", "parametroRetroEixo1", false, -1);

        registerColumn("Valor mínimo Eixo 2", "minimoEixo2", false, -1);
        registerColumn("Estação 1 Eixo 2 resultado", "resultadoEstacao1Eixo2", false, -1);
        registerColumn("Estação 2 Eixo 2 resultado", "resultadoEstacao2Eixo2", false, -1);
        registerColumn("Estação 3 Eixo 2 resultado", "resultadoEstacao3Eixo2", false, -1);
        registerColumn("Eixo 2 (média)", "mediaEixo2", false, -1);
        registerColumn("Parâmetros de retrorrefletância Eixo 2", "parametroRetroEixo2", false, -1);

        registerColumn("Valor mínimo Eixo 3", "minimoEixo3", false, -1);
        registerColumn("Estação 1 Eixo 3 resultado", "resultadoEstacao1Eixo3", false, -1);
        registerColumn("Estação 2 Eixo 3 resultado", "resultadoEstacao2Eixo3", false, -1);
        registerColumn("Estação 3 Eixo 3 resultado", "resultadoEstacao3Eixo3", false, -1);
        registerColumn("Eixo 3 (média)", "mediaEixo3", false, -1);
        registerColumn("Parâmetros de retrorrefletância Eixo 3", "parametroRetroEixo3", false, -1);

        registerColumn("Valor mínimo Eixo 4", "minimoEixo4", false, -1);
        registerColumn("Estação 1 Eixo 4 resultado", "resultadoEstacao1Eixo4", false, -1);
        registerColumn("Estação 2 Eixo 4 resultado", "resultadoEstacao2Eixo4", false, -1);
        registerColumn("Estação 3 Eixo 4 resultado", "resultadoEstacao3Eixo4", false, -1);
        registerColumn("Eixo 4 (média)", "mediaEixo4", false, -1);
        registerColumn("Parâmetros de retrorrefletância Eixo 4", "parametroRetroEixo4", false, -1);
    }

    /**
     * Runs the base preload first, then loads every reference of this asset type in a single DAO
     * query, so per-row validation needs no further lookups.
     */
    @Override
    public void preload(@NotNull List<MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        super.preload(dtos, usuario, data);

        // Keys combine name and reference type. A name registered as both COR_BORDO_ESQUERDO and
        // COR_EIXO_1 therefore gives two separate keys. If the query returns the same name and
        // type twice, the merge function (a, b) -> a keeps the first one.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(
                        m -> new MonitoracaoImporter.ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()),
                        Function.identity(), (a, b) -> a));

        // Stored on the shared import data so that validate can reuse it for every row.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    /**
     * Runs the base validation first, then checks each non-null colour only against its own
     * reference type. A value present only as COR_EIXO_1 therefore fails the Cor Bordo Esquerdo
     * check. Errors are added to the context rather than thrown, so all six checks run and one row
     * can collect several messages.
     */
    @Override
    public void validate(@NotNull MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Raw cast back to the map type that preload put under this key.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Example: a Cor Bordo Esquerdo value X passes only if the key (X, COR_BORDO_ESQUERDO)
        // exists. A null value skips the lookup entirely, and this method never reports a missing
        // colour.
        if (dto.getCorBordoEsquerdo() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorBordoEsquerdo(), TipoReferencia.COR_BORDO_ESQUERDO))) {
            validationContext.addError("Cor Bordo Esquerdo não encontrada: " + dto.getCorBordoEsquerdo());
        }

        if (dto.getCorBordoDireito() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorBordoDireito(), TipoReferencia.COR_BORDO_DIREITO))) {
            validationContext.addError("Cor Bordo Direito não encontrada: " + dto.getCorBordoDireito());
        }

        if (dto.getCorEixo1() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorEixo1(), TipoReferencia.COR_EIXO_1))) {
            validationContext.addError("Cor Eixo 1 não encontrada: " + dto.getCorEixo1());
        }

        if (dto.getCorEixo2() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorEixo2(), TipoReferencia.COR_EIXO_2))) {
            validationContext.addError("Cor Eixo 2 não encontrada: " + dto.getCorEixo2());
        }

        if (dto.getCorEixo3() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorEixo3(), TipoReferencia.COR_EIXO_3))) {
            validationContext.addError("Cor Eixo 3 não encontrada: " + dto.getCorEixo3());
        }

        if (dto.getCorEixo4() != null && !referenciaAtivosMap.containsKey(new MonitoracaoImporter.ReferenciaAtivoKey(dto.getCorEixo4(), TipoReferencia.COR_EIXO_4))) {
            validationContext.addError("Cor Eixo 4 não encontrada: " + dto.getCorEixo4());
        }
    }

    /**
     * Copies the edge and axis measurement values one to one, with no conversion. Null DTO values,
     * such as those of unused axes, are written as null. The colours and the fields handled by the
     * base class are not set here.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO dto, Elemento elemento, MonitoracaoSinalizacaoHorizontalLongitudinal monitoracao, ImportacaoData data, RowInfo<MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO> row) {
        monitoracao.setParametroAtendimentoBordosEixos(dto.getParametroAtendimentoBordosEixos());
        monitoracao.setIndicadorClassificacaoSinalizacao(dto.getIndicadorClassificacaoSinalizacao());

        monitoracao.setMinimoBordoEsquerdo(dto.getMinimoBordoEsquerdo());
        monitoracao.setResultadoEstacao1BE(dto.getResultadoEstacao1BE());
        monitoracao.setResultadoEstacao2BE(dto.getResultadoEstacao2BE());
        monitoracao.setResultadoEstacao3BE(dto.getResultadoEstacao3BE());
        monitoracao.setMediaBordoEsquerdo(dto.getMediaBordoEsquerdo());
        monitoracao.setParametroRetroBE(dto.getParametroRetroBE());

        monitoracao.setMinimoBordoDireito(dto.getMinimoBordoDireito());
        monitoracao.setResultadoEstacao1BD(dto.getResultadoEstacao1BD());
        monitoracao.setResultadoEstacao2BD(dto.getResultadoEstacao2BD());
        monitoracao.setResultadoEstacao3BD(dto.getResultadoEstacao3BD());
        monitoracao.setMediaBordoDireito(dto.getMediaBordoDireito());
        monitoracao.setParametroRetroBD(dto.getParametroRetroBD());

        monitoracao.setMinimoEixo1(dto.getMinimoEixo1());
        monitoracao.setResultadoEstacao1Eixo1(dto.getResultadoEstacao1Eixo1());
        monitoracao.setResultadoEstacao2Eixo1(dto.getResultadoEstacao2Eixo1());
        monitoracao.setResultadoEstacao3Eixo1(dto.getResultadoEstacao3Eixo1());
        monitoracao.setMediaEixo1(dto.getMediaEixo1());
        monitoracao.setParametroRetroEixo1(dto.getParametroRetroEixo1());

        monitoracao.setMinimoEixo2(dto.getMinimoEixo2());
        monitoracao.setResultadoEstacao1Eixo2(dto.getResultadoEstacao1Eixo2());
        monitoracao.setResultadoEstacao2Eixo2(dto.getResultadoEstacao2Eixo2());
        monitoracao.setResultadoEstacao3Eixo2(dto.getResultadoEstacao3Eixo2());
        monitoracao.setMediaEixo2(dto.getMediaEixo2());
        monitoracao.setParametroRetroEixo2(dto.getParametroRetroEixo2());

        monitoracao.setMinimoEixo3(dto.getMinimoEixo3());
        monitoracao.setResultadoEstacao1Eixo3(dto.getResultadoEstacao1Eixo3());
        monitoracao.setResultadoEstacao2Eixo3(dto.getResultadoEstacao2Eixo3());
        monitoracao.setResultadoEstacao3Eixo3(dto.getResultadoEstacao3Eixo3());
        monitoracao.setMediaEixo3(dto.getMediaEixo3());
        monitoracao.setParametroRetroEixo3(dto.getParametroRetroEixo3());

        monitoracao.setMinimoEixo4(dto.getMinimoEixo4());
        monitoracao.setResultadoEstacao1Eixo4(dto.getResultadoEstacao1Eixo4());
        monitoracao.setResultadoEstacao2Eixo4(dto.getResultadoEstacao2Eixo4());
        monitoracao.setResultadoEstacao3Eixo4(dto.getResultadoEstacao3Eixo4());
        monitoracao.setMediaEixo4(dto.getMediaEixo4());
        monitoracao.setParametroRetroEixo4(dto.getParametroRetroEixo4());
    }

    /**
     * Only ElementoSinalizacaoHorizontalLongitudinal elements get extra checks; other element
     * types add no errors. The method returns true in every case, so failures show up only as
     * errors in the validation context.
     */
    @Override
    protected boolean validateElementSpecificFields(MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO dto, Elemento elemento, ValidationContext validationContext, ImportacaoData data) {
        if (elemento instanceof ElementoSinalizacaoHorizontalLongitudinal elementoShl) {

            // Axis 1 may be left out only when the element has exactly one lane and the row's
            // pista is MARGINAL. Example: 1 lane with MARGINAL means it is optional; 2 lanes with
            // MARGINAL, or 1 lane with another pista, means it is required. A null lane count
            // gives false from Integer.valueOf(1).equals(null), so axis 1 is required, and putting
            // the constant first avoids calling a method on null.
            boolean eixo1Dispensavel = Integer.valueOf(1).equals(elementoShl.getNumeroFaixas()) && TipoPistaAtivo.MARGINAL.equals(dto.getPista());

            // Each missing axis-1 field adds its own error, so a fully empty axis 1 yields seven
            // messages. Axes 2 to 4 are never required by this method.
            if (!eixo1Dispensavel) {
                if (dto.getCorEixo1() == null) {
                    validationContext.addError("Cor Eixo 1 é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getMinimoEixo1() == null) {
                    validationContext.addError("Valor mínimo Eixo 1 é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getResultadoEstacao1Eixo1() == null) {
                    validationContext.addError("Estação 1 Eixo 1 resultado é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getResultadoEstacao2Eixo1() == null) {
                    validationContext.addError("Estação 2 Eixo 1 resultado é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getResultadoEstacao3Eixo1() == null) {
                    validationContext.addError("Estação 3 Eixo 1 resultado é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getMediaEixo1() == null) {
                    validationContext.addError("Eixo 1 (média) é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
                if (dto.getParametroRetroEixo1() == null) {
                    validationContext.addError("Parâmetros de retrorrefletância Eixo 1 é obrigatório quando o Número de Faixas não é 1 ou o Tipo de Pista não é Marginal.");
                }
            }
        }
        return true;
    }

    /**
     * Returns a new entity on each call, so rows never share an instance through this method.
     */
    @Override
    protected MonitoracaoSinalizacaoHorizontalLongitudinal createMonitoracaoInstance() {
        return new MonitoracaoSinalizacaoHorizontalLongitudinal();
    }

    /**
     * Joins the sentido description and the rodovia with a comma, skipping whichever is null.
     * Example: description D with rodovia R gives "D,R"; rodovia R alone gives "R"; both null give
     * an empty string.
     */
    @Override
    protected String getCodigoComplementar(@NotNull MonitoracaoSinalizacaoHorizontalLongitudinalSheetDTO dto, @NotNull ImportacaoData data) {
        StringJoiner sj = new StringJoiner(",");
        if (dto.getSentido() != null) {
            sj.add(dto.getSentido().getDescricao());
        }
        if (dto.getRodovia() != null) {
            sj.add(dto.getRodovia());
        }
        return sj.toString();
    }

    /**
     * Schema-qualified table name, fixed in code; renaming the table requires changing this
     * string.
     */
    @Override
    protected String getTableName() {
        return "gac.tb_monitoracao_sinalizacao_horizontal_longitudinal";
    }

    /**
     * This asset type also selects which references preload loads. Changing it changes every
     * colour lookup in validate.
     */
    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL;
    }
}
