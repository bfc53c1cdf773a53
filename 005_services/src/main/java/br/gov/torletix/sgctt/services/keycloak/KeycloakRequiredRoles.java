/*
 * Lists the client roles the application expects Keycloak to hold, and maps free text onto them.
 * KeycloakRoleInitializer walks values() in the declaration order below. It creates any role the
 * client lacks under each constant's exact name, so adding or renaming a constant changes which
 * role the next sync creates.
 */
package br.gov.torletix.sgctt.services.keycloak;

/**
 * Enum dos cargos exigidos no Keycloak.
 */
public enum KeycloakRequiredRoles {

    ADMIN,
    PLT_DASHBOARD,

    PLT_FASE_ADICIONAR_PROCESSO,
    PLT_FASE_DISTRIBUIR_PROCESSO,
    PLT_FASE_ACOMPANHAR_PROCESSO,

    PLT_CONSULTAR_PROCESSO,
    PLT_REMOVER_PROCESSO,

    PLT_VISUALIZAR_PROCESSO,

    PLT_ADICIONAR_HISTORICO,
    PLT_REMOVER_HISTORICO,
    PLT_ALTERAR_HISTORICO,
    PLT_INCLUIR_ANEXO_HISTORICO,
    PLT_REMOVER_ANEXO_HISTORICO,

    PLT_ADICIONAR_RODOVIA,
    PLT_REMOVER_RODOVIA,

    PLT_ADICIONAR_ITEM_CONTRATUAL,
    PLT_REMOVER_ITEM_CONTRATUAL,

    PLT_TAB_ASSUNTO_CONSULTAR,
    PLT_TAB_ASSUNTO_INCLUIR,
    PLT_TAB_ASSUNTO_EXCLUIR,

    PLT_TAB_DEMANDANTE_CONSULTAR,
    PLT_TAB_DEMANDANTE_INCLUIR,
    PLT_TAB_DEMANDANTE_EXCLUIR,

    PLT_TAB_ENQUADRAMENTO_CONSULTAR,
    PLT_TAB_ENQUADRAMENTO_INCLUIR,
    PLT_TAB_ENQUADRAMENTO_EXCLUIR,

    PLT_TAB_PRIORIDADE_CONSULTAR,
    PLT_TAB_PRIORIDADE_INCLUIR,
    PLT_TAB_PRIORIDADE_EXCLUIR,

    PLT_TAB_STATUS_CONSULTAR,
    PLT_TAB_STATUS_INCLUIR,
    PLT_TAB_STATUS_EXCLUIR,

    PLT_TAB_TIPO_CONSULTAR,
    PLT_TAB_TIPO_INCLUIR,
    PLT_TAB_TIPO_EXCLUIR,

    PLT_TAB_TIPO_DOCUMENTO_CONSULTAR,
    PLT_TAB_TIPO_DOCUMENTO_INCLUIR,
    PLT_TAB_TIPO_DOCUMENTO_EXCLUIR,

    PLT_TAB_TIPO_OBRA_CONSULTAR,
    PLT_TAB_TIPO_OBRA_INCLUIR,
    PLT_TAB_TIPO_OBRA_EXCLUIR,

    SYS_USUARIO_CONSULTAR,
    SYS_USUARIO_INCLUIR,
    SYS_USUARIO_EXCLUIR,
    SYS_GRUPO_USUARIO_CONSULTAR,
    SYS_GRUPO_USUARIO_INCLUIR,
    SYS_GRUPO_USUARIO_EXCLUIR,
    SYS_SETORES_AGENCIA_CONSULTAR,
    SYS_SETORES_AGENCIA_INCLUIR,
    SYS_SETORES_AGENCIA_EXCLUIR,
    SYS_PERMISSOES,
    SYS_AUDITORIA,
    SYS_EMPRESAS_INCLUIR,
    SYS_EMPRESAS_EXCLUIR,
    SYS_MONITORACAO_EMAILS;


    /**
     * Recebe um nome e tenta encontrar o valor equivalente no Enum.
     * @param value O nome recebido.
     * @return O valor do Enum, ou null se não houver equivalente.
     */
    public static KeycloakRequiredRoles from(String value) {
        // Null, empty and whitespace-only input returns null without calling valueOf.
        if (value != null && !value.isBlank()) {
            try {
                // The value is upper-cased before trimming, so " plt_dashboard " becomes
                // PLT_DASHBOARD; valueOf then needs an exact name match.
                return KeycloakRequiredRoles.valueOf(value.toUpperCase().trim());
            } catch (IllegalArgumentException e) {
                // Text that names no constant, such as "PLT_UNKNOWN", maps to null instead of
                // propagating the exception, so callers must check for null.
                return null;
            }
        }

        return null;
    }

}
