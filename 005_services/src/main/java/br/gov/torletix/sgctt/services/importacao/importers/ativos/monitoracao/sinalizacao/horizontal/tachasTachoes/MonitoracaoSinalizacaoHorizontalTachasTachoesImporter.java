/*
 * Turns spreadsheet rows for horizontal signalling tacha/tachão monitoring into
 * MonitoracaoSinalizacaoHorizontalTachaTachao entities, building on the shared signalling
 * importer. The constructor registers the sheet columns. preload loads every ReferenciaAtivo of
 * this asset type into a map and stores it in the ImportacaoData. validate then checks each colour
 * cell against that map, so preload must run before validate. mapSpecificFields copies the
 * performance parameters and turns the condition texts into one-letter codes, and generateCodigo
 * builds codes through a shared generator session.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.tachasTachoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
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
import br.gov.torletix.sgctt.services.importacao.codigo.TachasTachoesCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class MonitoracaoSinalizacaoHorizontalTachasTachoesImporter extends MonitoracaoSinalizacaoImporter<MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO, MonitoracaoSinalizacaoHorizontalTachaTachao> {
    /**
     * Key under which preload stores the reference map and validate reads it back from the same
     * ImportacaoData; both sides must use this exact string.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";

    /**
     * Used twice in generateCodigo: to obtain the shared session and to produce the code itself.
     */
    private final TachasTachoesCodigoGenerator codigoGenerator;

    public MonitoracaoSinalizacaoHorizontalTachasTachoesImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalTachaTachao> monitoracaoDAO,
            CoreService coreService,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            TachasTachoesCodigoGenerator codigoGenerator
    ) {
        super(MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        this.codigoGenerator = codigoGenerator;

        // Runs in the constructor, so every column is registered before this bean handles any
        // sheet.
        registerColumns();
    }

    private void registerColumns() {
        // Only this column is given a pattern list ("Extensão.*") besides its label, and only it
        // passes a sixth argument; every other column uses the shorter overload.
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        registerColumn("Parâmetro de desempenho tacha segmento", "parametroDesempenhoTacha", true, -1);

        // The left-edge and right-edge groups pass true as the third argument, while all three
        // Eixo groups below pass false.
        registerColumn("Aparência Bordo Esquerdo", "aparenciaBordoEsquerdo", true, -1);
        registerColumn("Cor Bordo Esquerdo", "corBordoEsquerdo", true, -1);
        registerColumn("Corpo Bordo Esquerdo", "corpoBordoEsquerdo", true, -1);
        registerColumn("Lente Bordo Esquerdo", "lenteBordoEsquerdo", true, -1);
        registerColumn("Fixação Bordo Esquerdo", "fixacaoBordoEsquerdo", true, -1);
        registerColumn("Parâmetros de desempenho tachas BE", "parametroDesempenhoBE", true, -1);

        registerColumn("Aparência Bordo Direito", "aparenciaBordoDireito", true, -1);
        registerColumn("Cor Bordo Direito", "corBordoDireito", true, -1);
        registerColumn("Corpo Bordo Direito", "corpoBordoDireito", true, -1);
        registerColumn("Lente Bordo Direito", "lenteBordoDireito", true, -1);
        registerColumn("Fixação Bordo Direito", "fixacaoBordoDireito", true, -1);
        registerColumn("Parâmetros de desempenho tachas BD", "parametroDesempenhoBD", true, -1);

        registerColumn("Aparência  Eixo1", "aparenciaEixo1", false, -1);
        registerColumn("Cor Eixo1", "corEixo1", false, -1);
        registerColumn("Corpo Eixo1", "corpoEixo1", false, -1);
        registerColumn("Lente Eixo1", "lenteEixo1", false, -1);
        registerColumn("Fixação Eixo1", "fixacaoEixo1", false, -1);
        registerColumn("Parâmetros de desempenho tachas Eixo1", "parametroDesempenhoEixo1", false, -1);

        registerColumn("Aparência  Eixo2", "aparenciaEixo2", false, -1);
        registerColumn("Cor Eixo2", "corEixo2", false, -1);
        registerColumn("Corpo Eixo2", "corpoEixo2", false, -1);
        registerColumn("Lente Eixo2", "lenteEixo2", false, -1);
        registerColumn("Fixação Eixo2", "fixacaoEixo2", false, -1);
        registerColumn("Parâmetros de desempenho tachas Eixo2", "parametroDesempenhoEixo2", false, -1);

        registerColumn("Aparência  Eixo3", "aparenciaEixo3", false, -1);
        registerColumn("Cor Eixo3", "corEixo3", false, -1);
        registerColumn("Corpo Eixo3", "corpoEixo3", false, -1);
        registerColumn("Lente Eixo3", "lenteEixo3", false, -1);
        registerColumn("Fixação Eixo3", "fixacaoEixo3", false, -1);
        registerColumn("Parâmetros de desempenho tachas Eixo3", "parametroDesempenhoEixo3", false, -1);
    }

    @Override
    public void preload(@NotNull List<MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // The base preload runs first, so anything it puts into data is present before the
        // reference map is added.
        super.preload(dtos, usuario, data);

        // The merge function (a, b) -> a keeps the first reference when two share the same nome
        // and tipoReferencia. Without it, Collectors.toMap would throw IllegalStateException on
        // the duplicate key. For example, two "Amarela" entries of type COR_EIXO_1 leave only the
        // first in the map.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = referenciaAtivoDAO.findAllByTipoAtivo(getTipoAtivo())
                .stream().collect(Collectors.toMap(m -> new MonitoracaoImporter.ReferenciaAtivoKey(m.getNome(), m.getTipoReferencia()), Function.identity(), (a, b) -> a));

        // Storing the map lets every row's validate do in-memory lookups instead of querying the
        // DAO once per row.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, referenciaAtivosMap);
    }

    @Override
    public void validate(@NotNull MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // Unchecked raw cast of the value stored by preload. If preload did not run on this data,
        // the map is null and the containsKey calls below throw NullPointerException.
        Map<MonitoracaoImporter.ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivosMap = (Map) data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // Each colour is checked only when its cell is non-null. The key pairs the raw cell text
        // with the TipoReferencia of that position, so a name registered only under
        // COR_BORDO_DIREITO does not satisfy the left-edge check. Errors are added to the context
        // rather than thrown, so all five checks run and a row can report several missing colours.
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
    }

    @Override
    protected void mapSpecificFields(MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO dto, Elemento elemento, MonitoracaoSinalizacaoHorizontalTachaTachao monitoracao, ImportacaoData data, RowInfo<MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO> row) {
        // The colour cells validated above are not set on the entity here; only the parameters and
        // the converted aparência, corpo, lente and fixação values are.
        monitoracao.setParametroDesempenhoTacha(dto.getParametroDesempenhoTacha());

        // Each converter returns null for a null cell, a one-letter code for a recognised word, or
        // the original text unchanged.
        monitoracao.setAparenciaBordoEsquerdo(convertAparencia(dto.getAparenciaBordoEsquerdo()));
        monitoracao.setCorpoBordoEsquerdo(convertCorpo(dto.getCorpoBordoEsquerdo()));
        monitoracao.setLenteBordoEsquerdo(convertLente(dto.getLenteBordoEsquerdo()));
        monitoracao.setFixacaoBordoEsquerdo(convertFixacao(dto.getFixacaoBordoEsquerdo()));
        monitoracao.setParametroDesempenhoBE(dto.getParametroDesempenhoBE());

        monitoracao.setAparenciaBordoDireito(convertAparencia(dto.getAparenciaBordoDireito()));
        monitoracao.setCorpoBordoDireito(convertCorpo(dto.getCorpoBordoDireito()));
        monitoracao.setLenteBordoDireito(convertLente(dto.getLenteBordoDireito()));
        monitoracao.setFixacaoBordoDireito(convertFixacao(dto.getFixacaoBordoDireito()));
        monitoracao.setParametroDesempenhoBD(dto.getParametroDesempenhoBD());

        monitoracao.setAparenciaEixo1(convertAparencia(dto.getAparenciaEixo1()));
        monitoracao.setCorpoEixo1(convertCorpo(dto.getCorpoEixo1()));
        monitoracao.setLenteEixo1(convertLente(dto.getLenteEixo1()));
        monitoracao.setFixacaoEixo1(convertFixacao(dto.getFixacaoEixo1()));
        monitoracao.setParametroDesempenhoEixo1(dto.getParametroDesempenhoEixo1());

        monitoracao.setAparenciaEixo2(convertAparencia(dto.getAparenciaEixo2()));
        monitoracao.setCorpoEixo2(convertCorpo(dto.getCorpoEixo2()));
        monitoracao.setLenteEixo2(convertLente(dto.getLenteEixo2()));
        monitoracao.setFixacaoEixo2(convertFixacao(dto.getFixacaoEixo2()));
        monitoracao.setParametroDesempenhoEixo2(dto.getParametroDesempenhoEixo2());

        monitoracao.setAparenciaEixo3(convertAparencia(dto.getAparenciaEixo3()));
        monitoracao.setCorpoEixo3(convertCorpo(dto.getCorpoEixo3()));
        monitoracao.setLenteEixo3(convertLente(dto.getLenteEixo3()));
        monitoracao.setFixacaoEixo3(convertFixacao(dto.getFixacaoEixo3()));
        monitoracao.setParametroDesempenhoEixo3(dto.getParametroDesempenhoEixo3());
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO dto, Elemento existingElemento, ValidationContext validationContext, ImportacaoData data) {
        // Always returns false, whatever the row or existing Elemento holds.
        return false;
    }

    @Override
    protected MonitoracaoSinalizacaoHorizontalTachaTachao createMonitoracaoInstance() {
        // A new, empty entity per call; mapSpecificFields fills its specific fields afterwards.
        return new MonitoracaoSinalizacaoHorizontalTachaTachao();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table for this monitoring type, returned to the base importer.
        return "gac.tb_monitoracao_sinalizacao_horizontal_tacha_tachao";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Also the filter preload uses to load reference entries, so only references of this asset
        // type can pass validation.
        return TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO;
    }

    @Override
    protected String generateCodigo(MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO dto, @NotNull ImportacaoData data) {
        // The session is fetched or created through the base helper. The lambda lets the helper
        // build parameters for whichever DTO it needs. The current row's parameters are then built
        // again for the code call itself.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(data, codigoGenerator, dto, s -> buildCodigoParams(s, data));
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }

    private GenerateCodigoParams buildCodigoParams(MonitoracaoSinalizacaoHorizontalTachasTachoesSheetDTO dto, @NotNull ImportacaoData data) {
        // Parameters come from the row's rodovia, uf, kmInicial and direcao. The empresa is read
        // from the "empresa" data property and cast, so it is null if that property was never set.
        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .uf(dto.getUf())
                .kmInicial(dto.getKmInicial())
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .build();
    }

    /**
     * Matching uses RegExpUtil.normalize, but the fallback returns the text exactly as given, not
     * normalised. For example, if normalize turns "Boa" into "boa", the result is "B", while an
     * unlisted word such as "Péssima" is returned as written.
     */
    private String convertAparencia(String aparencia) {
        if (aparencia == null) {
            return null;
        }
        return switch (RegExpUtil.normalize(aparencia)) {
            case "boa" -> "B";
            case "regular" -> "R";
            // "ruim" maps to "U" because "R" is already taken by "regular".
            case "ruim" -> "U";
            default -> aparencia;
        };
    }

    private String convertCorpo(String corpo) {
        if (corpo == null) {
            return null;
        }
        // Corpo is matched against masculine forms, so "bom" (not "boa") gives "B".
        return switch (RegExpUtil.normalize(corpo)) {
            case "bom" -> "B";
            case "trincado" -> "T";
            case "quebrado" -> "Q";
            default -> corpo;
        };
    }

    private String convertLente(String lente) {
        if (lente == null) {
            return null;
        }
        return switch (RegExpUtil.normalize(lente)) {
            case "boa" -> "B";
            case "manchada" -> "M";
            // Three different inputs, "opaca", "suja" and "opaca/suja", all produce the same code
            // "O".
            case "opaca", "suja", "opaca/suja" -> "O";
            default -> lente;
        };
    }

    private String convertFixacao(String fixacao) {
        if (fixacao == null) {
            return null;
        }
        // Same scheme as the other converters: "boa", "solta" and "afundada" map to B, S and A,
        // null stays null, and anything else passes through unchanged.
        return switch (RegExpUtil.normalize(fixacao)) {
            case "boa" -> "B";
            case "solta" -> "S";
            case "afundada" -> "A";
            default -> fixacao;
        };
    }
}
