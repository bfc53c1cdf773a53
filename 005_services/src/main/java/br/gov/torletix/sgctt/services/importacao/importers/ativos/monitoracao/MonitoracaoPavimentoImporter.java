/*
 * Converts rows of a pavement monitoring spreadsheet into monitoring entities. When a row's
 * element code is not in the preloaded elements map, it builds an in-memory ElementoPavimento
 * ("synthetic") from the row's own data. Shared state lives in ImportacaoData properties: a
 * pending map of synthetic elements per code key, a set of keys whose rows disagree, and a flag
 * that turns off staging while validate runs. Expected order is preload, which creates the map and
 * set, then validate and toEntity per row, then saveEntities. saveEntities gives the staged
 * elements ids, saves them, links them to the monitorings, delegates to the superclass and clears
 * the map.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPK;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoSentido;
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
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.KilometerUtils;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.validation.annotation.Validated;

/**
 * Abstract and generic over the sheet DTO type T and the entity type E. Pavement elements missing
 * from the database are staged here per ElementoCodigoKey and written out before the monitorings
 * that point to them.
 */
@Validated
@Slf4j
public abstract class MonitoracaoPavimentoImporter<T extends MonitoracaoPavimentoSheetDTO, E extends MonitoracaoPavimento> extends MonitoracaoImporter<T, E> {

    /**
     * Property key for the LinkedHashMap of staged synthetic elements. Insertion order fixes the
     * order in which saveEntities hands out element ids.
     */
    protected static final String PENDING_SYNTHETIC_ELEMENTOS_PAVIMENTO_MAP_KEY = "pendingSyntheticElementosPavimento";
    /**
     * Property key for the set of code keys where a later row produced source data that differs
     * from the first staged element for that key.
     */
    protected static final String CONFLICTING_SYNTHETIC_ELEMENTOS_PAVIMENTO_KEY = "conflictingSyntheticElementosPavimento";
    /**
     * Property key for a Boolean that validate sets to false. When the property is absent,
     * isSyntheticStagingEnabled treats staging as on.
     */
    private static final String ENABLE_SYNTHETIC_STAGING_DURING_LOOKUP_KEY = "enableSyntheticStagingDuringLookup";

    /**
     * Used only by generateCodigo, both as the generator and as the owner of the per-import
     * generation session.
     */
    protected final PavimentoCodigoGenerator codigoGenerator;

    public MonitoracaoPavimentoImporter(Class<T> clazz, ImportDataManager dataManager, ImportacaoService importacaoService, ElementoDAO elementoDAO, MonitoracaoDAO<E> monitoracaoDAO, CoreService coreService, MonitoradorDAO monitoradorDAO, ReferenciaAtivoDAO referenciaAtivoDAO, PavimentoCodigoGenerator codigoGenerator) {
        super(clazz, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        // The column registration does not touch codigoGenerator, so calling it before that field
        // is assigned is harmless.
        this.registerPavimentoColumns();
        this.codigoGenerator = codigoGenerator;
    }


    private void registerPavimentoColumns() {
        // The first call passes a list of alternative header texts that all feed
        // estadoConservacao. It is the only registration here with false as its third argument
        // apart from "Tipo da última intervenção".
        registerColumn("Estado de Conservação", List.of("Estado de conservação da OAC", "Estado Geral do EPS", "Classificação do Risco",
                "Situação do acesso", "Situação da ocupação", "Identificação da Cerca", "Nota OAE Ano Concessão", "Estado geral de conservação",
                "Estado do Sistema de Iluminação", "Estado do Sistema Elétrico", "Estado do Sistema"), "estadoConservacao", false, -1);

        registerColumn("Código_SNV", "codigoSnv", true, -1);
        registerColumn("Versao_SNV", "versaoSnv", true, -1);
        registerColumn("Subtipo de pista", "subtipoPista", true, -1);
        // These calls use headers containing .* wildcards and pass an extra trailing true.
        registerColumn("Latitude.*km.*final", "latitudeFinal", true, -1, true);
        registerColumn("Longitude.*km.*final", "longitudeFinal", true, -1, true);
        registerColumn("Tipo Revest.*", "tipoRevestimento", true, -1, true);
        registerColumn("Data última intervenção", "dataUltimaIntervencao", true, -1);
        registerColumn("Tipo da última intervenção", "tipoUltimaIntervencao", false, -1);
        registerColumn("Data prevista para regularização", "dataPrevistaRegularizacao", true, -1);
        registerColumn("Município", "cidade", true, -1);
        registerColumn("Nº de Faixas", "numeroFaixas", true, -1);
        registerColumn("Tipo de Pavimento", "tipoPavimento", true, -1);
        // Each of these four calls lists an underscore spelling as an alternative header for the
        // same coordinate field.
        registerColumn("Latitude km inicial", List.of("Latitude_km_inicial"), "latitudeKmInicial", true, -1);
        registerColumn("Longitude km  inicial", List.of("Longitude_km _inicial", "Longitude_km_inicial"), "longitudeKmInicial", true, -1);
        registerColumn("Latitude km final", List.of("Latitude_km_final"), "latitudeKmFinal", true, -1);
        registerColumn("Longitude km  final", List.of("Longitude_km_final"), "longitudeKmFinal", true, -1);
    }

    @Override
    public void validate(@NotNull T dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        // Disables staging only for the duration of the superclass validation. Any
        // getElementoForDto call made meanwhile then builds or reads a synthetic element without
        // adding it to the pending map.
        data.setProperty(ENABLE_SYNTHETIC_STAGING_DURING_LOOKUP_KEY, false);
        try {
            super.validate(dto, usuario, validationContext, data);
        } finally {
            // Removed in finally so that an exception in validation cannot leave staging switched
            // off for the later toEntity calls.
            data.deleteProperty(ENABLE_SYNTHETIC_STAGING_DURING_LOOKUP_KEY);
        }

        // Calls super.getElementoForDto directly to skip the synthetic fallback. The conflict
        // check therefore runs only when the key is neither ambiguous in the database nor present
        // in the elements map. It can only report an error when the pending map already holds an
        // element for that key.
        if (!hasAmbiguousElementoInDb(dto, data) && super.getElementoForDto(dto, getElementosMap(data), data) == null) {
            var syntheticValidationError = getSyntheticValidationErrorMessage(dto, data);
            if (syntheticValidationError != null) {
                validationContext.addError(syntheticValidationError);
            }
        }

        // Regra: Se o campo Data última intervenção estiver preenchido, o Tipo da última intervenção deve estar preenchido
        if (dto.getDataUltimaIntervencao() != null) {
            // A tipo made only of whitespace counts as missing, the same as null.
            if (dto.getTipoUltimaIntervencao() == null || dto.getTipoUltimaIntervencao().isBlank()) {
                validationContext.addError("Campo 'Tipo da última intervenção' é obrigatório quando 'Data última intervenção' está preenchida");
            }
        }
    }

    /**
     * Tries the database map first and returns null for a null codigo. Otherwise it falls back to
     * a synthetic element: with staging disabled it uses resolveSyntheticElementoForValidation,
     * which never writes to the pending map; with staging enabled it uses
     * getOrCreateSyntheticElemento.
     */
    @Override
    protected Elemento getElementoForDto(@NotNull T dto, @NotNull Map<ElementoCodigoKey, Elemento> elementosMap, @NotNull ImportacaoData data) {
        var elemento = super.getElementoForDto(dto, elementosMap, data);
        if (elemento != null) {
            return elemento;
        }

        if (toElementoCodigoKey(dto, data).codigo() == null) {
            return null;
        }

        // The flag is false only inside validate's superclass call. Everywhere else the absent
        // property means staging is on.
        if (!isSyntheticStagingEnabled(data)) {
            return resolveSyntheticElementoForValidation(dto, data);
        }

        return getOrCreateSyntheticElemento(dto, data);
    }

    @Override
    public void preload(@NotNull List<T> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // The superclass preload runs first. The fresh pending map and conflict set then replace
        // anything left from an earlier preload on the same data.
        super.preload(dtos, usuario, data);
        data.setProperty(PENDING_SYNTHETIC_ELEMENTOS_PAVIMENTO_MAP_KEY, new LinkedHashMap<ElementoCodigoKey, ElementoPavimento>());
        data.setProperty(CONFLICTING_SYNTHETIC_ELEMENTOS_PAVIMENTO_KEY, new LinkedHashSet<ElementoCodigoKey>());
        data.setProperty("tipoMonitoracaoDenunciaEspontaneaValidation:", false);
    }

    @Override
    public E toEntity(@NotNull T dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<T> row) {
        // The empresa, monitoradores and rodovias properties are read without null checks. The two
        // maps must therefore be present in data before toEntity runs.
        var empresa = (Empresa) data.getProperty("empresa");
        var elementosMap = getElementosMap(data);
        var monitoradoresMap = (Map<String, Monitorador>) data.getProperty("monitoradores");
        var rodoviasMap = (Map<String, Rodovia>) data.getProperty("rodovias");

        // Unlike getElementoForDto, this always stages the synthetic element, whatever the flag
        // says. It may return null when the row has no codigo.
        var elemento = resolveElementoForEntity(dto, elementosMap, data);
        var monitorador = monitoradoresMap.get(RegExpUtil.normalize(dto.getMonitorador()));
        // Rodovias are keyed as normalized rodovia, a colon, then normalized UF. A miss yields a
        // null rodovia, which is passed on as is.
        var rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));

        // Unchecked cast of the instance the superclass factory creates.
        E monitoracao = (E) createMonitoracaoInstance();
        mapCommonFields(dto, elemento, monitoracao, monitorador, rodovia, empresa, usuario, data.getImportacao());

        // Runs after the common fields, so subclass-specific values can overwrite them.
        mapSpecificFields(dto, elemento, monitoracao, data, row);
        return monitoracao;
    }

    /**
     * Looks up the database-backed element first and only then falls back to the pending synthetic
     * map, creating an entry if needed.
     */
    protected Elemento resolveElementoForEntity(@NotNull T dto, @NotNull Map<ElementoCodigoKey, Elemento> elementosMap, @NotNull ImportacaoData data) {
        var elemento = super.getElementoForDto(dto, elementosMap, data);
        if (elemento != null) {
            return elemento;
        }

        return getOrCreateSyntheticElemento(dto, data);
    }

    /**
     * The first row with a given key wins: its candidate is stored and returned. Later rows with
     * the same key get that same instance, even when their data differs; in that case the key is
     * only recorded in the conflict set. A candidate is built on every call, including those where
     * it is thrown away.
     */
    protected ElementoPavimento getOrCreateSyntheticElemento(@NotNull T dto, @NotNull ImportacaoData data) {
        var key = toElementoCodigoKey(dto, data);
        if (key.codigo() == null) {
            return null;
        }

        var pendingSyntheticElementos = getPendingSyntheticElementos(data);
        var syntheticElemento = pendingSyntheticElementos.get(key);
        var candidate = buildSyntheticElemento(dto, data);

        if (syntheticElemento == null) {
            pendingSyntheticElementos.put(key, candidate);
            return candidate;
        }

        if (!hasSameSyntheticSourceData(syntheticElemento, candidate)) {
            getConflictingSyntheticElementos(data).add(key);
        }

        return syntheticElemento;
    }

    /**
     * Compares a freshly built candidate against the staged element for the key. It does not read
     * the conflict set, so it returns false when nothing is staged yet for the key.
     */
    protected boolean hasConflictingSyntheticElemento(@NotNull T dto, @NotNull ImportacaoData data) {
        var key = toElementoCodigoKey(dto, data);
        if (key.codigo() == null) {
            return false;
        }

        var syntheticElemento = getPendingSyntheticElementos(data).get(key);
        if (syntheticElemento == null) {
            return false;
        }

        return !hasSameSyntheticSourceData(syntheticElemento, buildSyntheticElemento(dto, data));
    }

    /**
     * Returns null when there is no conflict, and a message carrying the row's codigo when there
     * is one.
     */
    protected String getSyntheticValidationErrorMessage(@NotNull T dto, @NotNull ImportacaoData data) {
        if (hasConflictingSyntheticElemento(dto, data)) {
            return "Dados conflitantes para criar elemento sintético de pavimento com código '%s'.".formatted(toElementoCodigoKey(dto, data).codigo());
        }
        return null;
    }

    /**
     * The id carries the empresa id and a null element id. saveEntities fills in the element id
     * later. A missing empresa property makes empresa.getId() throw.
     */
    protected ElementoPavimento buildSyntheticElemento(@NotNull T dto, @NotNull ImportacaoData data) {
        var empresa = (Empresa) data.getProperty("empresa");
        var rodoviasMap = (Map<String, Rodovia>) data.getProperty("rodovias");
        var rodovia = rodoviasMap.get(RegExpUtil.normalize(dto.getRodovia()) + ":" + RegExpUtil.normalize(dto.getUf()));

        var syntheticElemento = new ElementoPavimento();
        syntheticElemento.setId(new ElementoPK(empresa.getId(), null));
        syntheticElemento.setCodigo(toElementoCodigoKey(dto, data).codigo());
        syntheticElemento.setRodovia(rodovia);
        // A rodovia that is not in the map leaves both the rodovia and idRodovia null, and two
        // such rows still compare equal on idRodovia.
        syntheticElemento.setIdRodovia(rodovia != null ? rodovia.getId() : null);
        syntheticElemento.setUf(dto.getUf());
        syntheticElemento.setPista(dto.getPista());
        syntheticElemento.setFaixa(dto.getFaixa());
        // The three km values go through KilometerUtils.normalizeKm. The coordinates and other
        // fields are copied from the DTO unchanged.
        syntheticElemento.setKmReferencial(KilometerUtils.normalizeKm(dto.getKmReferencial()));
        syntheticElemento.setSentido(dto.getSentido());
        syntheticElemento.setDirecao(dto.getDirecao());
        syntheticElemento.setKmInicial(KilometerUtils.normalizeKm(dto.getKmInicial()));
        syntheticElemento.setKmFinal(KilometerUtils.normalizeKm(dto.getKmFinal()));
        syntheticElemento.setLatitudeReferencial(dto.getLatitude());
        syntheticElemento.setLongitudeReferencial(dto.getLongitude());
        syntheticElemento.setCodigoSir(dto.getCodigoSir());
        syntheticElemento.setObservacao(dto.getObservacoes());
        syntheticElemento.setCodigoSnv(dto.getCodigoSnv());
        syntheticElemento.setVersaoSnv(dto.getVersaoSnv());
        syntheticElemento.setSubtipoPista(dto.getSubtipoPista());
        syntheticElemento.setNumeroFaixas(dto.getNumeroFaixas());
        syntheticElemento.setTipoPavimento(dto.getTipoPavimento());
        syntheticElemento.setLatitudeKmInicial(dto.getLatitudeKmInicial());
        syntheticElemento.setLongitudeKmInicial(dto.getLongitudeKmInicial());
        syntheticElemento.setLatitudeKmFinal(dto.getLatitudeKmFinal());
        syntheticElemento.setLongitudeKmFinal(dto.getLongitudeKmFinal());

        return syntheticElemento;
    }

    /**
     * Only the inputs that also feed buildCodigoParams are compared: rodovia id, UF, integer km,
     * direction, sense and lane type. Differences in faixa, coordinates, SNV fields or
     * observations never count as a conflict.
     */
    protected boolean hasSameSyntheticSourceData(@NotNull ElementoPavimento existing, @NotNull ElementoPavimento candidate) {
        return java.util.Objects.equals(existing.getIdRodovia(), candidate.getIdRodovia())
                && java.util.Objects.equals(normalizeUfForCodigo(existing.getUf()), normalizeUfForCodigo(candidate.getUf()))
                && java.util.Objects.equals(kmIntForCodigo(existing), kmIntForCodigo(candidate))
                && java.util.Objects.equals(existing.getDirecao(), candidate.getDirecao())
                && java.util.Objects.equals(sentidoCodeForCodigo(existing.getSentido()), sentidoCodeForCodigo(candidate.getSentido()))
                && java.util.Objects.equals(tipoPistaCodeForCodigo(existing.getPista()), tipoPistaCodeForCodigo(candidate.getPista()));
    }

    /**
     * Maps a null UF to the literal "UF", so null and "UF" compare equal.
     */
    private static String normalizeUfForCodigo(String uf) {
        return uf != null ? uf : "UF";
    }

    /**
     * Prefers kmReferencial and falls back to kmInicial, then 0. Only the integer part counts, so
     * kmReferencial 12.2 and 12.9 both give 12 and compare equal.
     */
    private static Integer kmIntForCodigo(@NotNull ElementoPavimento elemento) {
        if (elemento.getKmReferencial() != null) {
            return elemento.getKmReferencial().intValue();
        }
        if (elemento.getKmInicial() != null) {
            return elemento.getKmInicial().intValue();
        }
        return 0;
    }

    /**
     * Any sense other than DECRESCENTE, null included, reduces to "C".
     */
    private static String sentidoCodeForCodigo(TipoSentido sentido) {
        return sentido != null && sentido.equals(TipoSentido.DECRESCENTE) ? "D" : "C";
    }

    /**
     * A null lane becomes TRONCO. Only a code equal to MARGINAL's, ignoring case, gives "MRG";
     * every other code gives "TRN".
     */
    private static String tipoPistaCodeForCodigo(TipoPistaAtivo pista) {
        String code = pista != null ? pista.getCode() : TipoPistaAtivo.TRONCO.getCode();
        return code != null && code.equalsIgnoreCase(TipoPistaAtivo.MARGINAL.getCode()) ? "MRG" : "TRN";
    }

    @Override
    public void saveEntities(List<E> entities, ImportacaoData data, Usuario usuario) {
        var pendingSyntheticElementos = getPendingSyntheticElementos(data);
        if (pendingSyntheticElementos.isEmpty()) {
            super.saveEntities(entities, data, usuario);
            return;
        }

        int idEmpresa = resolveIdEmpresa(entities, data);
        // Ids are handed out consecutively from the DAO's next id. For example, if getNextId
        // returns 500 and three staged elements have no id, they get 500, 501 and 502 in map
        // insertion order. Elements that already carry an id keep it and use up no number.
        int nextIdElemento = elementoDAO.getNextId(idEmpresa);

        // Copies the values into a list so the map can be cleared later without touching the list
        // that was passed to saveAllAndFlush.
        var syntheticElementos = new ArrayList<>(pendingSyntheticElementos.values());
        for (var syntheticElemento : syntheticElementos) {
            Integer reservedIdElemento = syntheticElemento.getId() != null ? syntheticElemento.getId().getIdElemento() : null;
            if (reservedIdElemento == null) {
                reservedIdElemento = nextIdElemento++;
            }
            prepareSyntheticElementoForPersistence(syntheticElemento, idEmpresa, data, usuario, reservedIdElemento);
        }

        elementoDAO.saveAllAndFlush(syntheticElementos);

        // Copies the element id only into monitorings whose idElemento is still null. This covers
        // the rows built from synthetic elements, whose ids did not exist when toEntity ran.
        for (var monitoracao : entities) {
            var elemento = monitoracao.getElemento();
            if (monitoracao.getIdElemento() == null && elemento != null && elemento.getId() != null
                    && elemento.getId().getIdElemento() != null) {
                monitoracao.setIdElemento(elemento.getId().getIdElemento());
            }
        }

        super.saveEntities(entities, data, usuario);
        // Cleared only after the superclass save returns, so a second call does not save the same
        // elements again. If the save throws, the map keeps its entries.
        pendingSyntheticElementos.clear();
    }

    /**
     * The key pairs the DTO's element code with getCodigoComplementar. A null codigo in the key is
     * what the other methods treat as "no element".
     */
    private ElementoCodigoKey toElementoCodigoKey(@NotNull T dto, @NotNull ImportacaoData data) {
        return new ElementoCodigoKey(dto.getCodigoElemento(), getCodigoComplementar(dto, data));
    }

    private boolean isSyntheticStagingEnabled(@NotNull ImportacaoData data) {
        var enabled = (Boolean) data.getProperty(ENABLE_SYNTHETIC_STAGING_DURING_LOOKUP_KEY);
        return enabled == null || enabled;
    }

    /**
     * Returns the staged element if one exists; otherwise it builds a throwaway candidate that is
     * never stored.
     */
    private ElementoPavimento resolveSyntheticElementoForValidation(@NotNull T dto, @NotNull ImportacaoData data) {
        var stagedSyntheticElemento = getPendingSyntheticElementos(data).get(toElementoCodigoKey(dto, data));
        if (stagedSyntheticElemento != null) {
            return stagedSyntheticElemento;
        }

        return buildSyntheticElemento(dto, data);
    }

    /**
     * Overwrites the empresa id with the resolved one and keeps any element id already present.
     * One timestamp serves both the import time and, when still unset, the registration time. The
     * registering user is also set only when it is still unset.
     */
    private void prepareSyntheticElementoForPersistence(@NotNull ElementoPavimento syntheticElemento, int idEmpresa, @NotNull ImportacaoData data, @NotNull Usuario usuario, int reservedIdElemento) {
        if (syntheticElemento.getId() == null) {
            syntheticElemento.setId(new ElementoPK(idEmpresa, null));
        } else {
            syntheticElemento.getId().setIdEmpresa(idEmpresa);
        }

        if (syntheticElemento.getId().getIdElemento() == null) {
            syntheticElemento.getId().setIdElemento(reservedIdElemento);
        }

        LocalDateTime now = LocalDateTime.now();
        if (data.getImportacao() != null) {
            syntheticElemento.setSeqImportacao(data.getImportacao().getId());
        }
        syntheticElemento.setTipoAtivo(getElementoTipoAtivo().getSigla());
        syntheticElemento.setDatHorImportacao(now);
        if (syntheticElemento.getDatHorCadastro() == null) {
            syntheticElemento.setDatHorCadastro(now);
        }
        if (syntheticElemento.getIdUsuarioIns() == null) {
            syntheticElemento.setIdUsuarioIns(usuario.getId());
        }
    }

    /**
     * Precedence: for each entity in turn, its own id's empresa, then its element's empresa; then
     * data.getIdEmpresa; then the empresa property. It throws only when all of these are missing.
     */
    private int resolveIdEmpresa(List<E> entities, @NotNull ImportacaoData data) {
        for (var monitoracao : entities) {
            if (monitoracao != null && monitoracao.getId() != null && monitoracao.getId().getIdEmpresa() != null) {
                return monitoracao.getId().getIdEmpresa();
            }
            if (monitoracao != null && monitoracao.getElemento() != null && monitoracao.getElemento().getId() != null
                    && monitoracao.getElemento().getId().getIdEmpresa() != null) {
                return monitoracao.getElemento().getId().getIdEmpresa();
            }
        }

        Integer dataEmpresaId = data.getIdEmpresa();
        if (dataEmpresaId != null) {
            return dataEmpresaId;
        }

        var empresa = (Empresa) data.getProperty("empresa");
        if (empresa != null && empresa.getId() != null) {
            return empresa.getId();
        }

        throw new IllegalStateException("Não foi possível determinar a empresa para salvar elementos sintéticos de pavimento.");
    }

    /**
     * A missing property yields an empty immutable map, so lookups simply miss.
     */
    private Map<ElementoCodigoKey, Elemento> getElementosMap(@NotNull ImportacaoData data) {
        var elementosMap = (Map<ElementoCodigoKey, Elemento>) data.getProperty("elementos");
        return elementosMap != null ? elementosMap : Map.of();
    }

    /**
     * A key in this set means the database holds more than one matching element, and validate then
     * skips the synthetic conflict check for the row.
     */
    private boolean hasAmbiguousElementoInDb(@NotNull T dto, @NotNull ImportacaoData data) {
        return getAmbiguousElementosInDb(data).contains(toElementoCodigoKey(dto, data));
    }

    private Set<ElementoCodigoKey> getAmbiguousElementosInDb(@NotNull ImportacaoData data) {
        var ambiguousElementosInDb = (Set<ElementoCodigoKey>) data.getProperty("ambiguousElementosInDb");
        return ambiguousElementosInDb != null ? ambiguousElementosInDb : Set.of();
    }

    /**
     * Created lazily and stored back into data, so callers that run before preload still share a
     * single map.
     */
    private Map<ElementoCodigoKey, ElementoPavimento> getPendingSyntheticElementos(@NotNull ImportacaoData data) {
        var pendingSyntheticElementos = (Map<ElementoCodigoKey, ElementoPavimento>) data.getProperty(PENDING_SYNTHETIC_ELEMENTOS_PAVIMENTO_MAP_KEY);
        if (pendingSyntheticElementos == null) {
            pendingSyntheticElementos = new LinkedHashMap<>();
            data.setProperty(PENDING_SYNTHETIC_ELEMENTOS_PAVIMENTO_MAP_KEY, pendingSyntheticElementos);
        }
        return pendingSyntheticElementos;
    }

    /**
     * Created lazily in the same way as the pending map and stored back into data.
     */
    private Set<ElementoCodigoKey> getConflictingSyntheticElementos(@NotNull ImportacaoData data) {
        var conflictingSyntheticElementos = (Set<ElementoCodigoKey>) data.getProperty(CONFLICTING_SYNTHETIC_ELEMENTOS_PAVIMENTO_KEY);
        if (conflictingSyntheticElementos == null) {
            conflictingSyntheticElementos = new LinkedHashSet<>();
            data.setProperty(CONFLICTING_SYNTHETIC_ELEMENTOS_PAVIMENTO_KEY, conflictingSyntheticElementos);
        }
        return conflictingSyntheticElementos;
    }

    /**
     * Copies the nine pavement-specific sheet fields onto the entity. The element, data and row
     * arguments go unused here.
     */
    @Override
    protected void mapSpecificFields(T dto, Elemento elemento, E monitoracao, ImportacaoData data, RowInfo<T> row) {
        // Mapping fields from MonitoracaoPavimentoSheetDTO to MonitoracaoPavimento entity
        monitoracao.setCodigoSnv(dto.getCodigoSnv());
        monitoracao.setVersaoSnv(dto.getVersaoSnv());
        monitoracao.setSubtipoPista(dto.getSubtipoPista());
        monitoracao.setLatitudeFinal(dto.getLatitudeFinal());
        monitoracao.setLongitudeFinal(dto.getLongitudeFinal());
        monitoracao.setTipoRevestimento(dto.getTipoRevestimento());
        monitoracao.setDataUltimaIntervencao(dto.getDataUltimaIntervencao());
        monitoracao.setTipoUltimaIntervencao(dto.getTipoUltimaIntervencao());
        monitoracao.setDataPrevistaRegularizacao(dto.getDataPrevistaRegularizacao());
    }

    @Override
    protected String generateCodigo(T dto, @NotNull ImportacaoData data) {
        // The session is fetched or created through the superclass helper. It receives a function
        // that builds parameters for any source DTO in the same way as for this row.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
                data,
                codigoGenerator,
                dto,
                sourceDto -> buildCodigoParams(sourceDto, data)
        );
        // Parameters for this row are built again and passed together with the shared session.
        return codigoGenerator.generateCodigoCurrentVersion(buildCodigoParams(dto, data), session);
    }

    /**
     * Uses the same km precedence and truncation as kmIntForCodigo, so rows that
     * hasSameSyntheticSourceData treats as equal give the generator the same km. For example,
     * kmReferencial 12.7 becomes BigDecimal 12.
     */
    protected GenerateCodigoParams buildCodigoParams(T dto, @NotNull ImportacaoData data) {
        Integer kmInt = 0;
        if (dto.getKmReferencial() != null) {
            kmInt = dto.getKmReferencial().intValue();
        } else if (dto.getKmInicial() != null) {
            kmInt = dto.getKmInicial().intValue();
        }

        return GenerateCodigoParams.builder()
                .rodovia(dto.getRodovia())
                .uf(dto.getUf())
                .kmInicial(new BigDecimal(kmInt.toString()))
                .direcao(dto.getDirecao())
                .empresa((Empresa) data.getProperty("empresa"))
                .tipoPista(dto.getPista() != null ? dto.getPista().getCode() : TipoPistaAtivo.TRONCO.getCode())
                .sentido(dto.getSentido())
                .build();
    }

    @Override
    public TipoAtivo getElementoTipoAtivo() {
        // Also written as tipoAtivo onto every synthetic element before it is saved.
        return TipoAtivo.PAVIMENTO;
    }
}
