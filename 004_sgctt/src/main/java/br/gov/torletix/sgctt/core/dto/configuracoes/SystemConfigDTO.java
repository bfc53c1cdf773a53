/*
 * Gathers the system-wide settings in one immutable record: API and context URLs, login rules,
 * default ids for demands, a protocol format, per-module e-mail switches, SMTP settings, IBGE
 * years and endpoints, scheduler options, a notice period in days and the IAMenuConfigDTO menu
 * entries.
 */
package br.gov.torletix.sgctt.core.dto.configuracoes;

import java.util.List;

/**
 * There are no validation constraints here; boolean components are primitives and cannot be null,
 * while Integer, String and List ones may be.
 */
public record SystemConfigDTO(
        String urlApi,

        String urlContextoAplicacao,

        String urlDemandaContexto,

        String urlFaixaDeDominioContexto,

        boolean multiLogin,

        Integer maxTentativasLogin,

        Integer idStatusPadraoPleitos,

        Integer idStatusPadraoDemandas,

        Integer idGrupoAcessoPadraoDemandas,

        Integer idAreaResponsavelPadraoDemandas,

        String formatoProtocoloDemandas,

        boolean permitirAlterarSolicitacaoDemandas,

        boolean enviarEmailMeioAmbiente,

        boolean enviarEmailPleitos,

        boolean enviarEmailDemandas,

        boolean enviarEmailRelacoesInstitucionais,

        boolean enviarEmailSigaco,

        String hostNameEmailSmtp,

        String portaSmtp,

        boolean tlsHabilitadoSmtp,

        String sslTrustSmtp,

        String usuarioAutenticacaoSmtp,

        String senhaAutenticacaoSmtp,

        String emailEnvioSmtp,

        String nomeExibicaoEmailEnvioSmtp,

        Integer ibgeAnoPib,

        Integer ibgeAnoPopulacao,

        String urlIbgePibApi,

        String urlIbgePopulacaoApi,

        boolean schedulerEnviarEmail,

        String schedulerUsuarioEnvioApi,

        Integer idGrupoAcessoPadraoKeycloak,

        Integer prazoDiasAviso,

        String agenciaSetorMeioAmbiente,

        List<IAMenuConfigDTO> menuIA
) {}
