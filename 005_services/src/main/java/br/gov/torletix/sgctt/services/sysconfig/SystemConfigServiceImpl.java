/*
 * Reads and writes the application's system settings, each stored as one RefCode row keyed by a
 * TipoRefCode name. getConfiguracoesSistema loads every key listed in CONFIGURABLE_REF_CODES in a
 * single query and turns the stored strings back into integers, booleans, plain strings and a
 * parsed JSON list. It packs them by position into a SystemConfigDTO. saveConfiguracoesSistema
 * goes the other way inside one transaction, handing the DTO to each section setter. Where needed,
 * a setter checks referenced ids against their DAOs, then writes its non-null fields through
 * saveRefCodeSistema. saveRefCodeSistema is the write path for all of them and picks one of the
 * two RefCode columns by string length.
 */
package br.gov.torletix.sgctt.services.sysconfig;

import br.gov.torletix.sgctt.core.beans.geral.RefCode;
import br.gov.torletix.sgctt.core.dto.configuracoes.IAMenuConfigDTO;
import br.gov.torletix.sgctt.core.dto.configuracoes.SystemConfigDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.core.RefCodeDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaStatusDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.pleitos.PleitoStatusDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.GrupoAcessoUsuarioDAO;
import br.gov.torletix.sgctt.utils.JsonUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean that gets its five DAOs through the constructor. Only refCodeDAO is written
 * to; the other four are used only for findById existence checks before an id is stored.
 */
@Service
public class SystemConfigServiceImpl implements SystemConfigService {
    private final RefCodeDAO refCodeDAO;
    private final PleitoStatusDAO pleitoStatusDAO;
    private final DemandaStatusDAO demandaStatusDAO;
    private final GrupoAcessoUsuarioDAO grupoAcessoUsuarioDAO;
    private final EmpresaAreaDAO empresaAreaDAO;

    public SystemConfigServiceImpl(RefCodeDAO refCodeDAO, PleitoStatusDAO pleitoStatusDAO, DemandaStatusDAO demandaStatusDAO,
                                   GrupoAcessoUsuarioDAO grupoAcessoUsuarioDAO, EmpresaAreaDAO empresaAreaDAO) {
        this.refCodeDAO = refCodeDAO;
        this.pleitoStatusDAO = pleitoStatusDAO;
        this.demandaStatusDAO = demandaStatusDAO;
        this.grupoAcessoUsuarioDAO = grupoAcessoUsuarioDAO;
        this.empresaAreaDAO = empresaAreaDAO;
    }

    /**
     * The keys read by getConfiguracoesSistema. A key written by a setter but missing from this
     * list is still saved, but it always reads back as null or false.
     */
    private static final List<TipoRefCode> CONFIGURABLE_REF_CODES = List.of(
            TipoRefCode.URL_API_CONTEXT,
            TipoRefCode.URL_WEBAPP_CONTEXT,
            TipoRefCode.URL_SISDEMANDA_CONTEXT,
            TipoRefCode.URL_FAIXADOMINIO_CONTEXT,
            TipoRefCode.INFRA_LOGIN_MULTIPLO,
            TipoRefCode.INFRA_MAXIMO_TENTATIVAS_LOGIN,
            TipoRefCode.PLEITO_SEGUNDA_FASE_STATUS,
            TipoRefCode.SISDEMANDA_STATUS_PENDENTE,
            TipoRefCode.SISDEMANDA_GRUPO_ACESSO,
            TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL,
            TipoRefCode.SISDEMANDA_FORMATO_PROTOCOLO,
            TipoRefCode.DEMANDA_PERMITIR_ALTERAR_SOLICITACAO,
            TipoRefCode.INFRA_ENVIAR_EMAIL_MAM,
            TipoRefCode.INFRA_ENVIAR_EMAIL_PLT,
            TipoRefCode.INFRA_ENVIAR_EMAIL_DEM,
            TipoRefCode.INFRA_ENVIAR_EMAIL_RLI,
            TipoRefCode.INFRA_ENVIAR_EMAIL_GAC,
            TipoRefCode.EMAIL_SMTPHOST_CRP,
            TipoRefCode.EMAIL_SMTPPORT_CRP,
            TipoRefCode.EMAIL_STARTTLS_CRP,
            TipoRefCode.EMAIL_SSLTRUST_CRP,
            TipoRefCode.EMAIL_USERNAME_CRP,
            TipoRefCode.EMAIL_PASSWORD_CRP,
            TipoRefCode.EMAIL_USERACCT_CRP,
            TipoRefCode.EMAIL_USERLABEL_CRP,
            TipoRefCode.IBGE_ANO_PIB,
            TipoRefCode.IBGE_ANO_POPULACAO,
            TipoRefCode.IBGE_API_PIB,
            TipoRefCode.IBGE_API_POPULACAO,
            TipoRefCode.SCHEDULER_USUARIO_API,
            TipoRefCode.SCHEDULER_ENVIAR_EMAIL,
            TipoRefCode.KEYCLOAK_ID_GRUPO_PADRAO,
            TipoRefCode.MEIO_AMBIENTE_PRAZO_DIAS_AVISO,
            TipoRefCode.MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA,
            TipoRefCode.INTELIGENCIA_ARTIFICIAL_CONFIG
    );

    @Override
    public SystemConfigDTO getConfiguracoesSistema() {
        // Converts the keys to the name strings that both the DAO query and the lookup map use.
        List<String> refNames = CONFIGURABLE_REF_CODES.stream()
                .map(TipoRefCode::getRefName)
                .toList();

        List<RefCode> refCodes = refCodeDAO.findByRefNames(refNames);

        // Rows with neither column set are dropped, so lookup.get returns null for them, the same
        // as for a key with no row at all. getValue is preferred over getExtendedValue.
        // Collectors.toMap throws IllegalStateException if two rows share a name.
        Map<String, String> lookup = refCodes.stream()
                .filter(ref -> ref.getRefValue() != null || ref.getExtendedValue() != null)
                .collect(Collectors.toMap(
                        RefCode::getRefName,
                        ref -> ref.getValue() != null ? ref.getValue() : ref.getExtendedValue()
                ));
        try {
            // Arguments are positional and must follow the order of the SystemConfigDTO
            // components, not the order of CONFIGURABLE_REF_CODES; the scheduler e-mail flag, for
            // example, is passed before the scheduler user. Missing numbers become null, missing
            // flags become false, and the IA entry is parsed from JSON into a list of
            // IAMenuConfigDTO.
            return new SystemConfigDTO(
                    lookup.get(TipoRefCode.URL_API_CONTEXT.getRefName()),
                    lookup.get(TipoRefCode.URL_WEBAPP_CONTEXT.getRefName()),
                    lookup.get(TipoRefCode.URL_SISDEMANDA_CONTEXT.getRefName()),
                    lookup.get(TipoRefCode.URL_FAIXADOMINIO_CONTEXT.getRefName()),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_LOGIN_MULTIPLO.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.INFRA_MAXIMO_TENTATIVAS_LOGIN.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.PLEITO_SEGUNDA_FASE_STATUS.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.SISDEMANDA_STATUS_PENDENTE.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.SISDEMANDA_GRUPO_ACESSO.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL.getRefName())),
                    lookup.get(TipoRefCode.SISDEMANDA_FORMATO_PROTOCOLO.getRefName()),
                    safeParseBoolean(lookup.get(TipoRefCode.DEMANDA_PERMITIR_ALTERAR_SOLICITACAO.getRefName())),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_ENVIAR_EMAIL_MAM.getRefName())),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_ENVIAR_EMAIL_PLT.getRefName())),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_ENVIAR_EMAIL_DEM.getRefName())),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_ENVIAR_EMAIL_RLI.getRefName())),
                    safeParseBoolean(lookup.get(TipoRefCode.INFRA_ENVIAR_EMAIL_GAC.getRefName())),
                    lookup.get(TipoRefCode.EMAIL_SMTPHOST_CRP.getRefName()),
                    lookup.get(TipoRefCode.EMAIL_SMTPPORT_CRP.getRefName()),
                    safeParseBoolean(lookup.get(TipoRefCode.EMAIL_STARTTLS_CRP.getRefName())),
                    lookup.get(TipoRefCode.EMAIL_SSLTRUST_CRP.getRefName()),
                    lookup.get(TipoRefCode.EMAIL_USERNAME_CRP.getRefName()),
                    lookup.get(TipoRefCode.EMAIL_PASSWORD_CRP.getRefName()),
                    lookup.get(TipoRefCode.EMAIL_USERACCT_CRP.getRefName()),
                    lookup.get(TipoRefCode.EMAIL_USERLABEL_CRP.getRefName()),
                    safeParseInt(lookup.get(TipoRefCode.IBGE_ANO_PIB.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.IBGE_ANO_POPULACAO.getRefName())),
                    lookup.get(TipoRefCode.IBGE_API_PIB.getRefName()),
                    lookup.get(TipoRefCode.IBGE_API_POPULACAO.getRefName()),
                    safeParseBoolean(lookup.get(TipoRefCode.SCHEDULER_ENVIAR_EMAIL.getRefName())),
                    lookup.get(TipoRefCode.SCHEDULER_USUARIO_API.getRefName()),
                    safeParseInt(lookup.get(TipoRefCode.KEYCLOAK_ID_GRUPO_PADRAO.getRefName())),
                    safeParseInt(lookup.get(TipoRefCode.MEIO_AMBIENTE_PRAZO_DIAS_AVISO.getRefName())),
                    lookup.get(TipoRefCode.MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA.getRefName()),
                    JsonUtils.toObjectList(lookup.get(TipoRefCode.INTELIGENCIA_ARTIFICIAL_CONFIG.getRefName()), new TypeReference<List<IAMenuConfigDTO>>() {})
            );
        } catch (JsonProcessingException e) {
            // A JsonProcessingException, such as one from parsing the stored IA JSON, is rethrown
            // unchecked. Malformed JSON in that row therefore fails the whole read instead of
            // giving a partial DTO.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs every section setter inside one Spring transaction, so all the writes are committed
     * together or not at all.
     */
    @Override
    @Transactional
    public SystemConfigDTO saveConfiguracoesSistema(SystemConfigDTO cfg) {
        // Each section writes its own keys, so the order matters in one way only: a failing id
        // check in Pleitos or Demandas stops every section after it from running.
        setConfiguracoesSecaoSistema(cfg);
        setConfiguracoesSecaoPleitos(cfg);
        setConfiguracoesSecaoDemandas(cfg);
        setConfiguracoesSecaoEmails(cfg);
        setConfiguracoesSecaoIntegracoes(cfg);
        setConfiguracoesSecaoAgendadores(cfg);
        setConfiguracoesSecaoAutenticacao(cfg);
        setConfiguracoesSecaoMeioAmbiente(cfg);
        // This method is not declared on the interface, so through the interface the IA menu is
        // saved only by this combined call.
        setConfiguracoesInteligenciaArtificial(cfg);

        // Returns the DTO it received, not a reread of the stored values. A field sent as null
        // keeps its previous stored value and shows up again on the next getConfiguracoesSistema.
        return cfg;
    }

    /**
     * saveRefCodeSistema skips null values, so a null field leaves its stored setting unchanged,
     * and no setter in this class can clear a setting.
     */
    @Override
    public void setConfiguracoesSecaoSistema(SystemConfigDTO cfg) {
        saveRefCodeSistema(TipoRefCode.URL_API_CONTEXT, cfg.urlApi());
        saveRefCodeSistema(TipoRefCode.URL_WEBAPP_CONTEXT, cfg.urlContextoAplicacao());
        saveRefCodeSistema(TipoRefCode.URL_SISDEMANDA_CONTEXT, cfg.urlDemandaContexto());
        saveRefCodeSistema(TipoRefCode.URL_FAIXADOMINIO_CONTEXT, cfg.urlFaixaDeDominioContexto());
        // Boolean and Integer values are stored through toString: true becomes "true" and 5
        // becomes "5". safeParseBoolean and safeParseInt turn these back when the settings are
        // read.
        saveRefCodeSistema(TipoRefCode.INFRA_LOGIN_MULTIPLO, cfg.multiLogin());
        saveRefCodeSistema(TipoRefCode.INFRA_MAXIMO_TENTATIVAS_LOGIN, cfg.maxTentativasLogin());
    }

    @Override
    public void setConfiguracoesSecaoPleitos(SystemConfigDTO cfg) {
        // The status id is looked up first, so an unknown id raises PLEITO_STATUS_NOT_FOUND and
        // nothing is stored. A null id skips both the check and the write.
        if (cfg.idStatusPadraoPleitos() != null) {
            pleitoStatusDAO.findById(cfg.idStatusPadraoPleitos())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.PLEITO_STATUS_NOT_FOUND));
            saveRefCodeSistema(TipoRefCode.PLEITO_SEGUNDA_FASE_STATUS, cfg.idStatusPadraoPleitos());
        }
    }

    /**
     * All three id checks run before any write. One unknown id, such as an area id with no
     * EmpresaArea row, throws before any of the five demand keys is saved.
     */
    @Override
    public void setConfiguracoesSecaoDemandas(SystemConfigDTO cfg) {
        if (cfg.idStatusPadraoDemandas() != null) {
            demandaStatusDAO.findById(cfg.idStatusPadraoDemandas())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_STATUS_NOT_FOUND));
        }

        if (cfg.idGrupoAcessoPadraoDemandas() != null) {
            grupoAcessoUsuarioDAO.findById(cfg.idGrupoAcessoPadraoDemandas())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.GROUP_NOT_FOUND));
        }

        if (cfg.idAreaResponsavelPadraoDemandas() != null) {
            empresaAreaDAO.findById(cfg.idAreaResponsavelPadraoDemandas())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));
        }

        saveRefCodeSistema(TipoRefCode.SISDEMANDA_STATUS_PENDENTE, cfg.idStatusPadraoDemandas());
        saveRefCodeSistema(TipoRefCode.SISDEMANDA_GRUPO_ACESSO, cfg.idGrupoAcessoPadraoDemandas());
        saveRefCodeSistema(TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL, cfg.idAreaResponsavelPadraoDemandas());
        // The protocol format and the permission flag are stored without any validation.
        saveRefCodeSistema(TipoRefCode.SISDEMANDA_FORMATO_PROTOCOLO, cfg.formatoProtocoloDemandas());
        saveRefCodeSistema(TipoRefCode.DEMANDA_PERMITIR_ALTERAR_SOLICITACAO, cfg.permitirAlterarSolicitacaoDemandas());
    }

    /**
     * The five per-module send flags come first, then the SMTP connection settings. On read the
     * port, host, trust, user, password and sender fields come back as raw strings; only STARTTLS
     * is parsed into a boolean.
     */
    @Override
    public void setConfiguracoesSecaoEmails(SystemConfigDTO cfg) {
        saveRefCodeSistema(TipoRefCode.INFRA_ENVIAR_EMAIL_MAM, cfg.enviarEmailMeioAmbiente());
        saveRefCodeSistema(TipoRefCode.INFRA_ENVIAR_EMAIL_PLT, cfg.enviarEmailPleitos());
        saveRefCodeSistema(TipoRefCode.INFRA_ENVIAR_EMAIL_DEM, cfg.enviarEmailDemandas());
        saveRefCodeSistema(TipoRefCode.INFRA_ENVIAR_EMAIL_RLI, cfg.enviarEmailRelacoesInstitucionais());
        saveRefCodeSistema(TipoRefCode.INFRA_ENVIAR_EMAIL_GAC, cfg.enviarEmailSigaco());

        saveRefCodeSistema(TipoRefCode.EMAIL_SMTPHOST_CRP, cfg.hostNameEmailSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_SMTPPORT_CRP, cfg.portaSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_STARTTLS_CRP, cfg.tlsHabilitadoSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_SSLTRUST_CRP, cfg.sslTrustSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_USERNAME_CRP, cfg.usuarioAutenticacaoSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_PASSWORD_CRP, cfg.senhaAutenticacaoSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_USERACCT_CRP, cfg.emailEnvioSmtp());
        saveRefCodeSistema(TipoRefCode.EMAIL_USERLABEL_CRP, cfg.nomeExibicaoEmailEnvioSmtp());

    }

    /**
     * On read the two years go through safeParseInt and the two API URLs come back as plain
     * strings. A URL longer than 80 characters is stored in the extended column.
     */
    @Override
    public void setConfiguracoesSecaoIntegracoes(SystemConfigDTO cfg) {
        saveRefCodeSistema(TipoRefCode.IBGE_ANO_PIB, cfg.ibgeAnoPib());
        saveRefCodeSistema(TipoRefCode.IBGE_ANO_POPULACAO, cfg.ibgeAnoPopulacao());
        saveRefCodeSistema(TipoRefCode.IBGE_API_PIB, cfg.urlIbgePibApi());
        saveRefCodeSistema(TipoRefCode.IBGE_API_POPULACAO, cfg.urlIbgePopulacaoApi());
    }

    @Override
    public void setConfiguracoesSecaoAgendadores(SystemConfigDTO cfg) {
        // The user and the flag are separate keys, so writing them in the opposite order to the
        // DTO constructor arguments has no effect.
        saveRefCodeSistema(TipoRefCode.SCHEDULER_USUARIO_API, cfg.schedulerUsuarioEnvioApi());
        saveRefCodeSistema(TipoRefCode.SCHEDULER_ENVIAR_EMAIL, cfg.schedulerEnviarEmail());
    }

    @Override
    public void setConfiguracoesSecaoAutenticacao(SystemConfigDTO cfg) {
        // Unlike the demand defaults, this group id is stored without an existence check.
        saveRefCodeSistema(TipoRefCode.KEYCLOAK_ID_GRUPO_PADRAO, cfg.idGrupoAcessoPadraoKeycloak());
    }

    @Override
    public void setConfiguracoesSecaoMeioAmbiente(SystemConfigDTO cfg) {
        // The notice lead time is read back with safeParseInt, so a non-numeric value stored here
        // reads back as null.
        saveRefCodeSistema(TipoRefCode.MEIO_AMBIENTE_PRAZO_DIAS_AVISO, cfg.prazoDiasAviso());
        saveRefCodeSistema(TipoRefCode.MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA, cfg.agenciaSetorMeioAmbiente());
    }

    public void setConfiguracoesInteligenciaArtificial(SystemConfigDTO cfg) {
        // Serializes the IA menu list to a JSON string so that it fits in one RefCode row.
        // getConfiguracoesSistema parses it back with JsonUtils.toObjectList, and a text over 80
        // characters lands in the extended column.
        String menu = JsonUtils.toString(cfg.menuIA());

        saveRefCodeSistema(TipoRefCode.INTELIGENCIA_ARTIFICIAL_CONFIG, menu);
    }

    /**
     * A null refValue does nothing at all. Otherwise the length of toString decides the column: an
     * 80-character string goes into the value column, while an 81-character one goes into the
     * extended column with the value column set to null.
     */
    @Override
    public <T> void saveRefCodeSistema(TipoRefCode refName, T refValue) {
        // Values up to 80 characters go in the value column, longer ones in the extended value column
        if (refValue != null) {
            // This one lookup by name decides between inserting a new row and updating the
            // existing one.
            RefCode refCode = refCodeDAO.findByRefName(refName.getRefName());
            if (refCode == null && refValue.toString().length() <= 80) {
                refCode = new RefCode(refName.getRefName(), refValue.toString());
                refCodeDAO.save(refCode);
            }
            else if (refCode == null && refValue.toString().length() > 80){
                // The two-argument constructor is used only for short values, so a long first-time
                // value builds the row field by field with value left null.
                refCode = new RefCode();
                refCode.setRefName(refName.getRefName());
                refCode.setExtendedValue(refValue.toString());
                refCode.setValue(null);
                refCodeDAO.save(refCode);
            }
            else {
                // An existing row is changed in place with no save call, so the change reaches the
                // database only if the surrounding transaction writes the loaded RefCode, as
                // within saveConfiguracoesSistema. Clearing the other column stops a stale short
                // value from hiding a new long one on read.
                if (refValue.toString().length() <= 80) {
                    refCode.setValue(refValue.toString());
                    refCode.setExtendedValue(null);
                } else {
                    refCode.setExtendedValue(refValue.toString());
                    refCode.setValue(null);
                }
            }
        }
    }

    /**
     * Returns null both for a missing key and for text that is not a valid int, such as "12a" or
     * "3000000000". A corrupted row then reads back as an unset number instead of failing the
     * whole read.
     */
    private static Integer safeParseInt(String value) {
        try {
            return value != null ? Integer.parseInt(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
    /**
     * A missing key reads as false, not null. Boolean.parseBoolean gives true only for "true" in
     * any letter case, so "1" or "yes" also read as false.
     */
    private static Boolean safeParseBoolean(String value) {
        return value != null ? Boolean.parseBoolean(value) : false;
    }

}
