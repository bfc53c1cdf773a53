/*
 * Catalogues configuration keys, each tying a dotted reference name to the Java type its value
 * should have, a global flag, a default value and a restricted flag. fromString turns a name back
 * into its constant, and the getters expose those attributes. Enum constants exist once per class
 * loader, so setDefaultValue changes the default seen by every caller of getDefaultValue, making
 * this enum shared mutable state.
 */
package br.gov.torletix.sgctt.geral;

public enum TipoRefCode {

    /**
     * Arguments run in the order name, value type, global flag, default, restricted flag; a null
     * default means the constant supplies no value of its own.
     */
    IBGE_ANO_PIB("IBGE.ANO_PIB", Integer.class, true, null, false),
    IBGE_ANO_POPULACAO("IBGE.ANO_POPULACAO", Integer.class, true, null, false),
    IBGE_API_PIB("IBGE.API_PIB", String.class, true, null, false),
    IBGE_API_POPULACAO("IBGE.API_POPULACAO", String.class, true, null, false),
    /**
     * The restricted flag is null here, not false, so code that unboxes getRestrito to boolean
     * would throw NullPointerException for this constant and the next one.
     */
    MEIO_AMBIENTE_PRAZO_DIAS_AVISO("MEIO.AMBIENTE_PRAZO_DIAS_AVISO", Integer.class, true, 120, null),
    MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA("MEIO.AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA", String.class, true, null, null),
    INFRA_AD_DOMAIN("INFRA.AD_DOMAIN", String.class, true, null, true),
    INFRA_AD_DOMAIN_LDAP("INFRA.AD_DOMAIN_LDAP", String.class, true, null, true),
    INFRA_AD_SEARCH("INFRA.AD_SEARCH", String.class, true, null, true),
    INFRA_AD_URL("INFRA.AD_URL", String.class, true, null, true),
    INFRA_AD_ADMIN_USER("INFRA.AD_ADMIN_USER", String.class, true, null, true),
    INFRA_AD_ADMIN_PASSWORD("INFRA.AD_ADMIN_PASSWORD", String.class, true, null, true),
    INFRA_BACKGROUND_EMPRESA("INFRA.BACKGROUND_EMPRESA", String.class, false, "", true),
    INFRA_EMPRESA_PADRAO("INFRA.EMPRESA_PADRAO", Integer.class, true, null, true),
    INFRA_GED_DROP_FOLDER("INFRA.GED_DROP_FOLDER", String.class, true, null, true),
    /**
     * Defaults are held as Object, so keeping them in line with classType rests on these literals;
     * false boxes to Boolean here, and 3 on the next line but one boxes to Integer.
     */
    INFRA_LOGIN_MULTIPLO("INFRA.LOGIN_MULTIPLO", Boolean.class, true, false, true),
    INFRA_LOGOMARCA("INFRA.LOGOMARCA", String.class, false, null, true),
    INFRA_MAXIMO_TENTATIVAS_LOGIN("INFRA.MAXIMO_TENTATIVAS_LOGIN", Integer.class, true, 3, true),
    INFRA_ENVIAR_EMAIL("INFRA.ENVIAR_EMAIL", Boolean.class, false, true, true),
    INFRA_ENVIAR_EMAIL_MAM("INFRA.ENVIAR_EMAIL_MAM", Boolean.class, true, true, true),
    INFRA_ENVIAR_EMAIL_PLT("INFRA.ENVIAR_EMAIL_PLT", Boolean.class, true, true, true),
    INFRA_ENVIAR_EMAIL_DEM("INFRA.ENVIAR_EMAIL_DEM", Boolean.class, true, true, true),
    INFRA_ENVIAR_EMAIL_RLI("INFRA.ENVIAR_EMAIL_RLI", Boolean.class, true, true, true),
    INFRA_ENVIAR_EMAIL_GAC("INFRA.ENVIAR_EMAIL_GAC", Boolean.class, true, true, true),
    EMAIL_SMTPHOST_CRP("EMAIL.SMTPHOST_CRP", String.class, false, null, true),
    EMAIL_SMTPPORT_CRP("EMAIL.SMTPPORT_CRP", Integer.class, false, 587, true),
    EMAIL_STARTTLS_CRP("EMAIL.STARTTLS_CRP", Boolean.class, false, true, true),
    EMAIL_SSLTRUST_CRP("EMAIL.SSLTRUST_CRP", String.class, false, null, true),
    EMAIL_USERNAME_CRP("EMAIL.USERNAME_CRP", String.class, false, null, true),
    EMAIL_PASSWORD_CRP("EMAIL.PASSWORD_CRP", String.class, false, null, true),
    EMAIL_USERACCT_CRP("EMAIL.USERACCT_CRP", String.class, false, null, true),
    EMAIL_USERLABEL_CRP("EMAIL.USERLABEL_CRP", String.class, false, null, true),
    OBRIGACAO_DIA_UTIL_CALCULO("OBRIGACAO.DIA_UTIL_CALCULO", Boolean.class, false, false, false),
    OBRIGACAO_DIA_UTIL_POSTERIOR("OBRIGACAO.DIA_UTIL_POSTERIOR", Boolean.class, false, true, false),
    OBRIGACAO_EVIDENCIA_ENCERRAMENTO("OBRIGACAO.EVIDENCIA_ENCERRAMENTO", Boolean.class, false, true, false),
    PLEITO_VPL("PLEITO.VPL", Boolean.class, false, false, false),
    PLEITO_CALCULAR_VPL("PLEITO.CALCULAR_VPL", Boolean.class, false, false, false),
    /**
     * This reference name contains two dots, so a name cannot be split into exactly one prefix and
     * one suffix.
     */
    PLEITO_SEGUNDA_FASE_STATUS("PLEITO.SEGUNDA_FASE.STATUS", Integer.class, true, null, false),
    SCHEDULER_USUARIO_API("SCHEDULER.USUARIO_API", String.class, true, null, false),
    /**
     * The constant name ends in EMAIL but the reference name ends in EMAILS; lookups go by
     * reference name, so only the plural form finds this constant.
     */
    SCHEDULER_ENVIAR_EMAIL("SCHEDULER.ENVIAR_EMAILS", Boolean.class, true, null, false),
    SIGACO_TERRAPLENOS_TIPO_NIVEL("SIGACO.TERRAPLENOS_TIPO_NIVEL", String.class, false, "R", false),
    URL_API_CONTEXT("URL.API_CONTEXT", String.class, true, "http://localhost:8080/api", true),
    URL_WEBAPP_CONTEXT("URL.WEBAPP_CONTEXT", String.class, true, "http://localhost:9090/sigescantt", true),
    URL_SISDEMANDA_CONTEXT("URL.SISDEMANDA_CONTEXT", String.class, true, "http://localhost:8080", true),
    URL_FAIXADOMINIO_CONTEXT("URL.FAIXADOMINIO_CONTEXT", String.class, true, "http://localhost:8080", true),
    SISDEMANDA_AREA_RESPONSAVEL("SISDEMANDA.AREA_RESPONSAVEL", Integer.class, false, null, false),
    SISDEMANDA_FORMATO_PROTOCOLO("SISDEMANDA.FORMATO_PROTOCOLO", String.class, false, "yyMMdd-000", false),
    SISDEMANDA_GRUPO_ACESSO("SISDEMANDA.GRUPO_ACESSO", Integer.class, false, null, false),
    SISDEMANDA_PERMITIR_CPFCNPJ("SISDEMANDA.PERMITIR_CPFCNPJ", Integer.class, false, 0, false),
    SISDEMANDA_STATUS_PENDENTE("SISDEMANDA.STATUS_PENDENTE", Integer.class, false, null, false),
    SISDEMANDA_URL_API_OPERACAO("SISDEMANDA.URL_API_OPERACAO", String.class, false, null, false),
    SISDEMANDA_ULT_INTEGRACAO_API_OPERACAO("SISDEMANDA.ULT_INTEGRACAO_API_OPERACAO", String.class, false, null, false),
    DEMANDA_PERMITIR_ALTERAR_SOLICITACAO("DEMANDA.PERMITIR_ALTERAR_SOLICITACAO", String.class, false, "S", false),
    DEMANDA_PAGAMENTO_LINK("DEMANDA.PAGAMENTO_LINK", String.class, false, null, false),
    DEMANDA_PAGAMENTO_OBSERVACAO("DEMANDA.PAGAMENTO_OBSERVACAO", String.class, false, null, false),
    KEYCLOAK_ID_GRUPO_PADRAO("KEYCLOAK.ID_GRUPO_PADRAO", Integer.class, true, null, false),
    INTELIGENCIA_ARTIFICIAL_CONFIG("INTELIGENCIA_ARTIFICIAL.CONFIG", String.class, true, null, false)
    ;

    /**
     * None of these fields is final, but the constructor is the only code that assigns them, apart
     * from setDefaultValue.
     */
    private String refName;
    private Class<?> classType;
    private Boolean global;
    /**
     * Typed Object because defaults are Integer, String or Boolean depending on the constant.
     */
    private Object defaultValue;
    private Boolean restrito;

    TipoRefCode(String refName, Class<?> clazz, Boolean global, Object defValue, Boolean restrito) {
        this.refName = refName;
        this.classType = clazz;
        this.global = global;
        this.defaultValue = defValue;
        this.restrito = restrito;
    }

    public String getRefName() {
        return refName;
    }

    public Class<?> getClassType() {
        return classType;
    }

    public Boolean getGlobal() {
        return global;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * The new value lasts as long as the enum class is loaded and is seen by every thread that
     * reads the default afterwards.
     */
    public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

    public Boolean getRestrito() {
        return restrito;
    }

    /**
     * Matching ignores case, so "infra.ad_url" finds INFRA_AD_URL; the loop scans the constants in
     * declaration order and returns the first match.
     */
    public static TipoRefCode fromString(String refName) throws IllegalArgumentException {
        if (refName != null) {
            for (TipoRefCode rfc : TipoRefCode.values()) {
                if (refName.equalsIgnoreCase(rfc.getRefName())) {
                    return rfc;
                }
            }
        }
        // Reached for a null argument as well as for an unknown name, so null produces the message
        // "Constant null not found" rather than a NullPointerException.
        throw new IllegalArgumentException(String.format("Constant %s not found", refName));
    }
}
