package br.gov.torletix.sgctt.services.Exceptions;

import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;

/*
 ** A partir daqui é possivel encontrar os códigos de erros padronizados da API
 */
@Getter
public enum ErrorCode {

    /*
     ** Erros internos de sistema
     */
    // Erro interno no serviço de autenticação (Keycloak)
    AUTH_SERVICE_UNAVAILABLE("auth_service_unavailable", HttpStatus.INTERNAL_SERVER_ERROR,
            "Estamos com problemas ao autenticar neste momento. Por favor tente mais tarde."),
    // Não há grupo no Keycloak com o caminho definido no properties
    DEFAULT_KEYCLOAK_GROUP_NOT_DEFINED("default_keycloak_group_not_defined", HttpStatus.NOT_FOUND,
            "Não foi encontrado nenhum grupo de acesso padrão pré-definido para usuários deste sistema. Por favor, configure um grupo padrão para que haja a possibilidade de acesso."),
    // Não foi encontrado nenhum usuário com este uuid, ou houve um erro ao sincronizar este usuário
    KEYCLOAK_USER_UUID_NOT_FOUND("keycloak_user_uuid_not_found", HttpStatus.NOT_FOUND,
            "Não foi encontrado nenhum usuário com este identificador ou houve um erro ao sincronizar este usuário."),
    // Erro ao revogar e obter novos tokens
    KEYCLOAK_REVOKE_TOKEN_BODY_ERROR("keycloak_revoke_token_body_error", HttpStatus.NOT_FOUND,
            "Erro ao revogar e obter novos tokens: %error_description%"),
    // Não foi encontrada nenhuma Agência no sistema
    AGENCIA_NOT_DEFINED("agencia_not_defined", HttpStatus.BAD_REQUEST,
            "Não foi encontrada nenhuma agência no sistema."),
    /*
     ** Token
     */
    // Token esperado não está presente no JWT
    MISSING_JWT_CLAIM("missing_jwt_claim", HttpStatus.BAD_REQUEST,
            "Claim %claim% é obrigatória e não foi encontrada no token."),

    /*
     ** Validação de entrada
     */
    REQUIRED_FIELD("required_field", HttpStatus.BAD_REQUEST, "O campo %field% é obrigatório."),

    /*
     ** Infra
     */
    INFRA_PATH_NOT_DEFINED("infra_path_not_defined", HttpStatus.BAD_REQUEST,
            "Não foi possível encontrar nenhum caminho configurado nas propriedades do sistema, favor contate um administrador."),

    /*
     ** Login
     */
    // Usuário ou senha incorretos
    INCORRECT_CREDENTIALS("incorrect_credentials", HttpStatus.NOT_FOUND, "Usuário ou senha incorretos."),
    // Usuário não encontrado
    USER_NOT_FOUND("user_not_found", HttpStatus.NOT_FOUND, "Usuário não encontrado."),
    /**
     * This constant shares the code "user_not_found" with USER_NOT_FOUND, so a client matching on
     * the code cannot tell them apart. Only this message carries the %id% token, which lets the
     * response name the id that was looked up.
     */
    USER_NOT_FOUND_ID("user_not_found", HttpStatus.NOT_FOUND, "Usuário não encontrado: %id%"),
    // Login já está sendo utilizado por outro usuário
    USER_LOGIN_ALREADY_USED("user_login_already_used", HttpStatus.CONFLICT,
            "Esse login já está em uso por outro usuário."),
    // CPF já está sendo utilizado por outro usuário
    USER_CPF_CNPJ_ALREADY_USED("user_cpf_cnpj_already_used", HttpStatus.CONFLICT,
            "Este CPF já está em uso por outro usuário."),
    // Usuário não possui a área informada
    USER_DOES_NOT_HAVE_THIS_AREA("user_does_not_have_this_area", HttpStatus.BAD_REQUEST,
            "O usuário não informado não possui a área informada."),
    // Usuário não tem permissão para executar a tarefa
    USER_UNAUTHORIZED("user_unauthorized", HttpStatus.FORBIDDEN,
            "Usuário não tem permissão para executar esta tarefa."),
    // Nenhuma sessão desse usuário encontrada
    USER_SESSION_NOT_FOUND("user_session_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma sessão foi encontrada para este usuário."),
    // Token inválido
    INVALID_USER_TOKEN("invalid_user_token", HttpStatus.BAD_REQUEST,
            "Token enviado não corresponde à nenhum usuário."),
    // KeycloakToken not found in response by Keycloak
    TOKEN_NOT_IN_RESPONSE("token_not_in_response", HttpStatus.BAD_REQUEST,
            "Não há nenhum token na resposta da API do Keycloak, favor verificar erros."),
    // REQUEST VALIDATION ERROR
    VALIDATION_ERROR("validation_error", HttpStatus.BAD_REQUEST, "%error%"),
    // Ativo não existe
    ATIVO_DOES_NOT_EXISTS("ativo_does_not_exists", HttpStatus.BAD_REQUEST,
            "TipoAtivo não existe: %sigla%"),
    // Não foi encontrado nenhum grupo com este id
    GROUP_NOT_FOUND("group_not_found", HttpStatus.NOT_FOUND,
            "Não foi encontrado nenhum grupo com este identificador."),
    /**
     * This maps to FORBIDDEN (403), not NOT_FOUND. The user record exists but is barred from
     * acting, which keeps it apart from USER_NOT_FOUND (404).
     */
    INACTIVE_USER("inactive_user", HttpStatus.FORBIDDEN, "Este usuário está inativado no sistema."),
    /**
     * This is also 403 and sits beside INACTIVE_USER. The two have separate codes, so a client can
     * tell an expired account from a deactivated one even though both are refused with the same
     * status.
     */
    EXPIRED_USER("expired_user", HttpStatus.FORBIDDEN, "Este usuário está expirado."),
    // REST role is desired but not found on system
    ROLES_NOT_FOUND("roles_not_found", HttpStatus.NOT_FOUND,
            "As seguintes roles desejadas não foram encontradas no sistema: %roles%."),
    // Nenhuma forma de autenticação foi encontrada para este usuário (Keycloak ou tabela Login do
    // sistema)
    USER_AUTH_PROVIDER_NOT_FOUND("user_auth_provider_not_found", HttpStatus.NOT_FOUND,
            "Não foi possível encontrar um provedor de autenticação (Keycloak ou Login nativo) para este usuário."),
    /**
     * The message is nothing but the %error% token, so all the text the caller sees must come from
     * whatever replaces it. If the token is left unfilled, the literal text "%error%" is all that
     * goes out, with status 500. VALIDATION_ERROR and ESTRUTURA_CONTRATO_UNABLE_TO_DELETE follow
     * the same pattern, with 400.
     */
    INTERNAL_SERVER_ERROR("internal_server_error", HttpStatus.INTERNAL_SERVER_ERROR, "%error%"),

    /*
     ** Empresa
     */
    // Empresa não foi encontrada em nosso sistema
    EMPRESA_NOT_FOUND("empresa_not_found", HttpStatus.NOT_FOUND, "Empresa não foi encontrada."),
    // Erro ao deletar Empresa por erro no banco por relação
    EMPRESA_UNABLE_TO_DELETE_BY_SQL_ERROR("empresa_unable_to_delete_by_sql_error",
            HttpStatus.INTERNAL_SERVER_ERROR,
            "Não foi possível deletar Empresa pois há relações com outras entidades."),
    // Empresa não possui CNPJ cadastrado
    EMPRESA_DOES_NOT_HAVE_CNPJ("empresa_does_not_have_cnpj", HttpStatus.NOT_FOUND,
            "Empresa sem CNPJ cadastrado, favor ajustar cadastro de Empresa."),
    // Empresa não encontrada por sigla
    EMPRESA_SIGLA_NOT_FOUND("empresa_sigla_not_found", HttpStatus.NOT_FOUND,
            "Empresa de sigla %sigla% não foi encontrada."),
    // Empresa não encontrada por nome fantasia
    EMPRESA_NOME_FANTASIA_NOT_FOUND("empresa_nome_fantasia_not_found", HttpStatus.NOT_FOUND,
            "Empresa de nome fantasia %nomeFantasia% não foi encontrada."),
    // Empresa Área não encontrada no sistema
    EMPRESA_AREA_NOT_FOUND("empresa_area_not_found", HttpStatus.NOT_FOUND,
            "O setor da empresa não foi encontrada."),
    // Empresa Área parent não encontrada no sistema
    EMPRESA_AREA_PARENT_NOT_FOUND("empresa_area_parent_not_found", HttpStatus.NOT_FOUND,
            "O setor pai não foi encontrada."),
    // Empresa Area impossível prosseguir operação pois possui filhos
    EMPRESA_AREA_HAS_CHILDREN("empresa_area_has_children", HttpStatus.CONFLICT,
            "O setor informado possui setores filho, impossível prosseguir."),
    /**
     * Unlike EMPRESA_AREA_HAS_CHILDREN, this one is raised only when at least one child area is
     * still active. Both return CONFLICT (409), so clients must tell them apart by the code
     * string, not by the status.
     */
    EMPRESA_AREA_HAS_CHILDREN_ATIVO("empresa_area_has_children_ativo", HttpStatus.CONFLICT,
            "O setor informado possui setores filho que estão ativos, impossível prosseguir."),
    // Empresa Area impossível prosseguir operação pois tem parent inativo
    EMPRESA_AREA_PARENT_INACTIVE("empresa_area_parent_inactive", HttpStatus.CONFLICT,
            "O setor informado possui um setor pai que está inativo, impossível prosseguir."),
    // Empresa Area impossível prosseguir operação pois tem parent visivel em pleito
    EMPRESA_AREA_PARENT_VISIVEL_EM_PLEITO("empresa_area_parent_visible_in_pleito",
            HttpStatus.BAD_REQUEST,
            "O setor informado possui um setor pai que está visível em processos, impossível prosseguir."),
    // Empresa Area impossível prosseguir operação pois possui filhos que estão visiveis em processos
    EMPRESA_AREA_HAS_CHILDREN_VISIVEL_EM_PLEITO("empresa_area_has_children_visible_in_pleito",
            HttpStatus.BAD_REQUEST,
            "O setor informado possui setores filhos que estão visiveis em processos, impossível prosseguir."),
    // Empresa : Setor de meio ambiente não encontrado
    EMPRESA_AREA_MEIO_AMBIENTE_NOT_DEFINED("empresa_area_meio_ambiente_not_defined",
            HttpStatus.NOT_FOUND,
            "O setor de meio ambiente não foi encontrado. Por favor, verifique as configurações do sistema."),
    // Empresa sigla já cadastrada
    EMPRESA_ALREADY_EXISTS_SIGLA("empresa_already_exists_sigla", HttpStatus.CONFLICT,
            "Empresa com a sigla informada já existe."),
    // Empresa CNPJ já cadastrada
    EMPRESA_ALREADY_EXISTS_CNPJ("empresa_already_exists_cnpj", HttpStatus.CONFLICT,
            "Empresa com o CNPJ informado já existe."),
    // Empresa Área Responsavel já cadastrado
    EMPRESA_AREA_RESPONSAVEL_ALREADY_EXISTS("empresa_area_responsavel_already_exists",
            HttpStatus.BAD_REQUEST,
            "Já existe um usuário responsável por esse setor com o mesmo identificador."),
    // Empresa Área Responsavel não encontrado
    EMPRESA_AREA_RESPONSAVEL_NOT_FOUND("empresa_area_responsavel_not_found", HttpStatus.NOT_FOUND,
            "Responsável não encontrado."),
    // Empresa Área Responsavel Perfil não encontrado
    EMPRESA_AREA_RESPONSAVEL_PERFIL_NOT_FOUND("empresa_area_responsavel_perfil_not_found",
            HttpStatus.NOT_FOUND,
            "O perfil selecionado não foi encontrado em nosso sistema."),
    // Empresa Área Responsavel Perfil não especificado
    EMPRESA_AREA_RESPONSAVEL_PERFIL_NOT_DEFINED("empresa_area_responsavel_perfil_not_defined",
            HttpStatus.BAD_REQUEST,
            "Por favor, selecione um perfil para o responsável do setor."),
    // Empresa Área Responsavel Cargo de tamanho inválido
    EMPRESA_AREA_RESPONSAVEL_CARGO_MAX_LENGTH("empresa_area_responsavel_perfil_cargo_max_length",
            HttpStatus.BAD_REQUEST,
            "O cargo de um usuário não pode ter mais de 255 caracteres de definição."),
    // Empresa Area Responsavel cargo é obrigatório
    EMPRESA_AREA_RESPONSAVEL_CARGO_NOT_DEFINED("empresa_area_responsavel_cargo_not_defined",
            HttpStatus.BAD_REQUEST,
            "É necessario definir um cargo para o responsável."),
    // Empresa Ano Concessão não encontrada no sistema
    EMPRESA_ANO_CONCESSAO_NOT_FOUND("empresa_ano_concessao_not_found", HttpStatus.NOT_FOUND,
            "Ano de concessão não encontrado."),
    /**
     * This is the phase counterpart of EMPRESA_ANO_CONCESSAO_NOT_FOUND. Both return 404 and have
     * no placeholder, so the response never says which id was missing.
     */
    EMPRESA_FASE_CONCESSAO_NOT_FOUND("empresa_fase_concessao_not_found", HttpStatus.NOT_FOUND,
            "Fase de concessão não encontrada"),
    // Email não encontrado
    EMAIL_NOT_FOUND("email_not_found", HttpStatus.NOT_FOUND, "Email não foi encontrado."),
    // Entidade não encontrada
    ENTIDADE_NOT_FOUND("entidade_not_found", HttpStatus.NOT_FOUND, "Entidade não foi encontrada."),
    // Entidade Setor não encontrado
    ENTIDADE_SETOR_NOT_FOUND("entidade_setor_not_found", HttpStatus.NOT_FOUND,
            "Setor não foi encontrado."),
    // Entidade Setor Responsável não encontrado
    ENTIDADE_SETOR_RESPONSAVEL_NOT_FOUND("entidade_setor_responsavel_not_found", HttpStatus.NOT_FOUND,
            "Responsável de Setor não foi encontrado."),
    // Fator não encontrada
    FATOR_CALCULADO_NOT_FOUND("fator_calculado_not_found", HttpStatus.NOT_FOUND,
            "Fator calculado não encontrado."),
    // Fator já cadastrado
    FATOR_CALCULADO_ALREADY_EXISTS("fator_calculado_already_exists", HttpStatus.BAD_REQUEST,
            "Fator já calculado para este Ano Concessão e Tipo de fator."),
    // Fator Itens Empresa não encontrados
    FATOR_CALCULADO_ITENS_NOT_FOUND("fator_calculado_itens_not_found", HttpStatus.NOT_FOUND,
            "Fator, itens da empresa não foram encontrados."),
    // Importação Job não encontrada
    IMPORTACAO_JOB_NOT_FOUND("importacao_job_not_found", HttpStatus.NOT_FOUND,
            "Importação com o identificador %id% não foi encontrada."),
    // Essa importação não está em execução para ser desativada
    IMPORTACAO_JOB_NOT_RUNNING("importacao_job_not_running", HttpStatus.BAD_REQUEST,
            "Importação com o identificador %id% não está em execução."),
    // Importacao não encontrada
    IMPORTACAO_NOT_FOUND("importacao_not_found", HttpStatus.NOT_FOUND,
            "Importação com o identificador %id% não foi encontrada."),
    // Estrutura Contrato não encontrada
    ESTRUTURA_CONTRATO_NOT_FOUND("estrutura_contrato_not_found", HttpStatus.NOT_FOUND,
            "Estrutura Contrato não foi encontrado."),
    // Estrutura de Contrato com numero já cadastrado
    ESTRUTURA_CONTRATO_ALREADY_EXISTS("estrutura_contrato_already_exists", HttpStatus.BAD_REQUEST,
            "Estrutura de Contrato com número de item %nroItem% e da empresa %empresa% já existe, impossível realizar criação."),
    // Estrutura de Contrato possui subitens relacionados
    ESTRUTURA_CONTRATO_UNABLE_TO_DELETE_CHILDREN("estrutura_contrato_unable_to_delete_children",
            HttpStatus.BAD_REQUEST,
            "Não é possível deletar esta Estrutura de Contrato pois ela já é referenciada por um subitem."),
    // Estrutura de Contrato não pode ser deletada (regra)
    ESTRUTURA_CONTRATO_UNABLE_TO_DELETE("estrutura_contrato_unable_to_delete", HttpStatus.BAD_REQUEST,
            "%error%"),
    // Importacao Estrutura de Contrato não encontrada
    ESTRUTURA_CONTRATO_IMPORTACAO_NOT_FOUND("estrutura_contrato_importacao_not_found",
            HttpStatus.NOT_FOUND,
            "Importação de Estrutura de Contrato não encontrada com identificador %id%."),
    // Estrutura de Contrato não encontrada utilizando a lista de ids informados
    ESTRUTURA_CONTRATO_NOT_FOUND_MULTIPLE("estrutura_contrato_not_found_multiple",
            HttpStatus.NOT_FOUND,
            "Estruturas Contratos com os seguintes ids não foram encontradas: %estruturas%."),
    // Estrutura de Contrato está relacionada com um item pai de mesma tipologia ou acima
    ESTRUTURA_CONTRATO_PAI_NOT_VALID("estrutura_contrato_pai_not_valid", HttpStatus.BAD_REQUEST,
            "O identificador %itemPai% não é valido para o item %itemAtual%, por favor, verifique o relacionamento entre os itens."),
    // Estrutura de Contrato possui escopo relacionados inexistentes
    ESTRUTURA_CONTRATO_ESCOPO_NOT_FOUND("estrutura_contrato_escopo_not_found", HttpStatus.NOT_FOUND,
            "Escopo do contrato não foi encontrado."),
    // Item Contrato não foi encontrado
    ITEM_CONTRATO_NOT_FOUND("item_contrato_not_found", HttpStatus.NOT_FOUND,
            "Item Contrato não foi encontrado."),
    // Parametro Desempenho não foi encontrado
    PARAMETRO_DESEMPENHO_NOT_FOUND("parametro_desempenho_not_found", HttpStatus.NOT_FOUND,
            "Parâmetro de desempenho não encontrado."),
    // Parametro Desempenho Item não foi encontrado
    PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND("parametro_desempenho_item_not_found", HttpStatus.NOT_FOUND,
            "Item de Parâmetro de desempenho não encontrado."),
    // Cidade não encontrado
    CIDADE_NOT_FOUND("cidade_not_found", HttpStatus.NOT_FOUND, "Cidade não foi encontrada."),
    // Cidade descrição e UF devem ser únicos
    CIDADE_JA_EXISTE_COM_DESCRICAO_E_UF("cidade_ja_existe", HttpStatus.CONFLICT,
            "Cidade com a descrição '%descricao%' e UF '%UF%' informados já existe."),
    // Rodovia não encontrada
    RODOVIA_NOT_FOUND("rodovia_not_found", HttpStatus.NOT_FOUND, "Rodovia não foi encontrada."),
    // Trecho Homogêneo não encontrado
    TRECHO_HOMOGENEO_NOT_FOUND("trecho_homogeneo_not_found", HttpStatus.NOT_FOUND,
            "Trecho Homogêneo não foi encontrado."),
    // Obra Acompanhamento não encontrada
    OBRA_ACOMPANHAMENTO_NOT_FOUND("obra_acompanhamento_not_found", HttpStatus.NOT_FOUND,
            "Acompanhamento de obra não foi encontrado."),
    // Obra Evento não encontrado
    OBRA_EVENTO_NOT_FOUND("obra_evento_not_found", HttpStatus.NOT_FOUND,
            "Evento de obra não foi encontrado."),
    // Demanda não encontrada
    DEMANDA_NOT_FOUND("demanda_not_found", HttpStatus.NOT_FOUND, "Demanda não encontrada."),
    // Demanda Area não encontrada
    DEMANDA_AREA_NOT_FOUND("demanda_area_not_found", HttpStatus.NOT_FOUND,
            "Area da Demanda não encontrada."),
    // Demanda Objetivo não encontrada
    DEMANDA_OBJETIVO_NOT_FOUND("demanda_objetivo_not_found", HttpStatus.NOT_FOUND,
            "Demanda Objetivo não encontrada."),
    // Demanda Tipo não encontrada
    DEMANDA_TIPO_NOT_FOUND("demanda_tipo_not_found", HttpStatus.NOT_FOUND,
            "Tipo da demanda não encontrado."),
    // Demanda anexos sem tipo de anexo definido
    DEMANDA_ATTACHMENT_TYPE_MISSING("demanda_attachment_type_missing", HttpStatus.BAD_REQUEST,
            "Tipo de anexo não informado no(s) arquivo(s) anexado(s)."),
    // Demanda anexo com tipo de anexo definido de forma inválida
    DEMANDA_INVALID_ATTACHMENT_TYPE("demanda_invalid_attachment_type", HttpStatus.BAD_REQUEST,
            "Tipo de anexo é inválido, deve ser 'Projeto/Orçamento: Básico, Funcional ou Executivo; Ofício/Foto/Outros'."),
    // Status de Demanda padrão não configurado no sistema
    DEMANDA_STATUS_NOT_CONFIGURED("demanda_status_not_configured", HttpStatus.INTERNAL_SERVER_ERROR,
            "Status padrão para Demanda não configurado, verifique com Administrador do sistema."),
    // Demanda KM não está dentro dos KM iniciais/finais da Cidade selecionada
    DEMANDA_KM_NOT_IN_CITY("demanda_km_not_in_city", HttpStatus.BAD_REQUEST,
            "KM inicial/final da demanda (KM %demanda.km_inicial% ao KM %demanda.km_final%) não pertencem à cidade ('%cidade.nome%' - KM %cidade.km_inicial% ao KM %cidade.km_final%) ."),
    // Demanda Cidade não está associada ao Trecho
    DEMANDA_CITY_NOT_ASSOCIATED("demanda_city_not_associated", HttpStatus.BAD_REQUEST,
            "Cidade (%cidade.nome%) não está associada ao trecho relacionado ('%trecho.nome%'), verifique."),
    // Demanda KM Inicial/Final fora dos KM relacionados à rodovia
    DEMANDA_KM_OUT_OF_RANGE("demanda_km_out_of_range", HttpStatus.BAD_REQUEST,
            "KM Inicial e Final devem estar compreendidos conforme a Rodovia (KM %km_inicial% ao KM %km_final%)."),
    // Trecho não encontrado
    TRECHO_NOT_FOUND("trecho_not_found", HttpStatus.NOT_FOUND,
            "Trecho informado não foi encontrado"),
    // Pleito não encontrado
    PLEITO_NOT_FOUND("pleito_not_found", HttpStatus.NOT_FOUND,
            "Processo não encontrado."),
    /**
     * Constant names keep the internal term "pleito", while every user-facing PLEITO message says
     * "processo". Keep that split when adding entries, so the API text stays consistent for end
     * users.
     */
    PLEITO_ANEXO_NOT_FOUND("pleito_anexo_not_found", HttpStatus.NOT_FOUND,
            "Anexo do processo não encontrado."),
    // Status Pleito não encontrado
    PLEITO_STATUS_NOT_FOUND("status_pleito_not_found", HttpStatus.NOT_FOUND,
            "Status de processo não encontrado."),
    /**
     * The code string starts "status_pleito", while the constant name starts PLEITO_STATUS. The
     * code string is what the getter exposes, so renaming the constant changes nothing for
     * clients, but editing the string does. The same order applies to PLEITO_STATUS_NOT_FOUND.
     */
    PLEITO_STATUS_REF_CODE_NOT_FOUND("status_pleito_ref_code_not_found", HttpStatus.NOT_FOUND,
            "Status de processo não encontrado no ref code da empresa."),
    // Tipo Pleito não encontrado
    TIPO_PLEITO_NOT_FOUND("tipo_pleito_not_found", HttpStatus.NOT_FOUND,
            "Tipo de processo não encontrado."),
    // Histórico do Pleito já possui anexo
    PLEITO_HISTORICO_ANEXO_EXISTS("pleito_historico_anexo_exists", HttpStatus.BAD_REQUEST,
            "Este histórico de processo já possui um anexo. Remova-o primeiro para adicionar um novo anexo."),
    // Assunto Pleito não encontrado
    ASSUNTO_PLEITO_NOT_FOUND("assunto_pleito_not_found", HttpStatus.NOT_FOUND,
            "Assunto de processo não encontrado."),
    // Enquadramento Pleito não encontrado
    ENQUADRAMENTO_PLEITO_NOT_FOUND("enquadramento_pleito_not_found", HttpStatus.NOT_FOUND,
            "Enquadramento de processo não encontrado."),
    // Prioridade Pleito não encontrado
    PRIORIDADE_PLEITO_NOT_FOUND("prioridade_pleito_not_found", HttpStatus.NOT_FOUND,
            "Prioridade de processo não encontrado."),
    // Tipo Obra Pleito não encontrado
    TIPO_OBRA_PLEITO_NOT_FOUND("tipo_obra_pleito_not_found", HttpStatus.NOT_FOUND,
            "Tipo de Obra não encontrado."),
    // Item Contratual não encontrado
    PLEITO_ITEM_CONTRATO_NOT_FOUND("pleito_item_contrato_not_found", HttpStatus.NOT_FOUND,
            "Item contratual não encontrado."),
    // Item Contratual já existe
    PLEITO_ITEM_CONTRATO_ALREADY_EXISTS("pleito_item_contrato_already_exists", HttpStatus.CONFLICT,
            "Item contratual já existe para o processo informado."),
    // Rodovia já está vinculada ao pleito
    PLEITO_RODOVIA_ALREADY_EXISTS("pleito_rodovia_already_exists", HttpStatus.CONFLICT,
            "Rodovia já está vinculada a este processo utilizando o mesmo kilômetro."),
    // Area coordenação informada não está visivel em processos
    AREA_COORDENACAO_NOT_VISIBLE_IN_PLEITO("area_coordenacao_not_visible_in_pleito",
            HttpStatus.BAD_REQUEST,
            "O setor coordenação informado não está visível para processos."),
    // Pleito Tipo documento subsidio não encontrado
    PLEITO_TIPO_DOCUMENTO_SUBSIDIO_NOT_FOUND("pleito_tipo_documento_subsidio_not_found",
            HttpStatus.BAD_REQUEST,
            "Tipo de documento de subsídio não encontrado."),
    // Pleito Tipo documento final não encontrado
    PLEITO_TIPO_DOCUMENTO_FINAL_NOT_FOUND("pleito_tipo_documento_final_not_found",
            HttpStatus.BAD_REQUEST,
            "Tipo de documento final não encontrado."),
    // Auditoria Pleito não encontrada
    PLEITO_AUDITORIA_NOT_FOUND("pleito_auditoria_not_found", HttpStatus.NOT_FOUND,
            "Auditoria de Processo não encontrada."),
    // Aprovação Tipo inválida
    PLEITO_APROVACAO_TIPO_INVALIDO("pleito_aprovacao_tipo_invalido", HttpStatus.BAD_REQUEST,
            "Tipo de aprovação inválida, por favor selecione entre uma aprovação de área ou usuário em específico."),
    // Aprovação não encontrada
    PLEITO_APROVACAO_NOT_FOUND("pleito_aprovacao_not_found", HttpStatus.NOT_FOUND,
            "Aprovação não encontrada."),
    // Aprovação Body deve ser informado
    PLEITO_APROVACAO_BODY_MUST_NOT_BE_NULL("pleito_aprovacao_body_must_not_be_null",
            HttpStatus.BAD_REQUEST,
            "É necessário informar uma lista de aprovações, seja ela vazia ou com conteúdo."),
    // Aprovação Status de Pleito
    PLEITO_APROVACAO_STATUS_PLEITO("pleito_aprovacao_status_pleito", HttpStatus.BAD_REQUEST,
            "É necessário que o status do processo seja Em Andamento (ou com origem deste status) para avançar para a segunda fase."),
    // Aprovação Status de Pleito deve ter origem "Em andamento"
    PLEITO_APROVACAO_STATUS_INVALIDO("pleito_aprovacao_status_invalido", HttpStatus.BAD_REQUEST,
            "É necessário que o status do processo tenha origem de 'Em andamento' para haver um fluxo."),
    /**
     * This is a plain 404 with no placeholder. The response does not name the missing log entry.
     */
    PLEITO_LOG_NOT_FOUND("pleito_log_not_found", HttpStatus.NOT_FOUND,
            "Log do processo não encontrado."),
    /**
     * This is a lookup miss for a demandante. It is separate from PLEITO_DEMANDANTE_IN_USE and
     * PLEITO_DEMANDANTE_ALREADY_EXISTS_NOME, which cover a record that exists.
     */
    PLEITO_DEMANDANTE_NOT_FOUND("pleito_demandante_not_found", HttpStatus.NOT_FOUND,
            "Demandante não encontrado."),
    /**
     * The uniqueness rule this reports is by nome. The message does not echo the conflicting name
     * back.
     */
    PLEITO_DEMANDANTE_ALREADY_EXISTS_NOME("pleito_demandante_already_exists_nome",
            HttpStatus.CONFLICT, "Demandante com o nome informado já existe."),
    /**
     * This blocks deletion while the demandante is still linked to any processo, and answers
     * CONFLICT (409). Unlinking must happen before a delete can pass.
     */
    PLEITO_DEMANDANTE_IN_USE("pleito_demandante_in_use", HttpStatus.CONFLICT,
            "Demandante já está vinculado a um processo, impossível prosseguir com a exclusão."),
    // Historico não encontrado
    HISTORICO_NOT_FOUND("historico_not_found", HttpStatus.NOT_FOUND, "Histórico não encontrado."),
    /**
     * This has the same wording as DEMANDA_INVALID_ATTACHMENT_TYPE, but it echoes the rejected
     * value through %code%. The list of allowed types is plain text here, so it has to be edited
     * by hand whenever the accepted set changes.
     */
    DEMANDA_HISTORICO_ANEXO_TIPO_INVALID("demanda_historico_anexo_tipo_invalid",
            HttpStatus.BAD_REQUEST,
            "Tipo de anexo '%code%' é inválido, deve ser 'Projeto/Orçamento: Básico, Funcional ou Executivo; Ofício/Foto/Outros'."),
    /**
     * The %code% token echoes the rejected tipo acesso back to the caller. The status is 400
     * because the value comes from the request.
     */
    DEMANDA_HISTORICO_TIPO_ACESSO_INVALID("demanda_historico_tipo_acesso_invalid",
            HttpStatus.BAD_REQUEST, "Tipo acesso inválido: %code%."),
    /**
     * This is the tipo origem counterpart of DEMANDA_HISTORICO_TIPO_ACESSO_INVALID. It uses the
     * same %code% echo and the same 400 status.
     */
    DEMANDA_HISTORICO_TIPO_ORIGEM_INVALID("demanda_historico_tipo_origem_invalid",
            HttpStatus.BAD_REQUEST, "Tipo origem inválido: %code%."),
    /**
     * This is a state guard. The action needs the demanda to be open. DEMANDA_NOT_CLOSED and
     * DEMANDA_ALREADY_CLOSED cover the other two directions, and all three return 400, so only the
     * code string says which state rule failed.
     */
    DEMANDA_NOT_OPEN("demanda_not_open", HttpStatus.BAD_REQUEST,
            "Demanda não está em aberto para permitir esta ação."),
    /**
     * This is raised when an action needs a demanda that is already closed. It is the opposite
     * check of DEMANDA_ALREADY_CLOSED.
     */
    DEMANDA_NOT_CLOSED("demanda_not_closed", HttpStatus.BAD_REQUEST,
            "Demanda não se encontra encerrada."),
    /**
     * This is raised when the action would close or change a demanda that is already closed. Its
     * message says the operation cannot go on, rather than just stating the current state.
     */
    DEMANDA_ALREADY_CLOSED("demanda_already_closed", HttpStatus.BAD_REQUEST,
            "Demanda já se encontra encerrada, impossível prosseguir."),
    /**
     * This is separate from HISTORICO_NOT_FOUND even though the messages are close. Each has its
     * own code string, so clients can tell a demanda history miss from a general history miss.
     */
    DEMANDA_HISTORICO_NOT_FOUND("demanda_historico_not_found", HttpStatus.NOT_FOUND,
            "Histórico não foi encontrado."),
    /**
     * This is 400 rather than 404. Nothing was looked up and failed; the request simply left the
     * area unselected.
     */
    DEMANDA_AREA_NOT_SELECTED("demanda_area_not_selected", HttpStatus.BAD_REQUEST,
            "Área não selecionada."),
    /**
     * This is the responsável counterpart of DEMANDA_AREA_NOT_SELECTED. It is 400 for the same
     * reason: the field is missing from the request, not a failed lookup.
     */
    DEMANDA_RESPONSAVEL_AREA_NOT_SELECTED("demanda_responsavel_area_not_selected",
            HttpStatus.BAD_REQUEST, "Responsável da área não selecionado."),
    // Demanda Objetivo possui demandas, imposibilitando deleção
    DEMANDA_OBJETIVO_HAS_DEMANDAS("demanda_objetivo_has_demandas", HttpStatus.CONFLICT,
            "O objetivo informado possui relação com demandas, impossível prosseguir."),
    // Demanda Objetivo possui relação com Demanda Tipos
    DEMANDA_OBJETIVO_HAS_TIPOS("demanda_objetivo_has_tipos", HttpStatus.CONFLICT,
            "O objetivo informado possui relação com tipos de demanda, impossível prosseguir."),
    // Tipo de anexo duplicado na demanda
    DEMANDA_ANEXO_TIPO_DUPLICATED("demanda_anexo_tipo_duplicated", HttpStatus.CONFLICT,
            "Tipo de anexo já existente nesta demanda. Ref: (%ref%)."),
    // Anexo de demanda não encontrado
    DEMANDA_ANEXO_NOT_FOUND("demanda_anexo_not_found", HttpStatus.NOT_FOUND,
            "O anexo informado não foi encontrado."),
    // Tipo de anexo inválido
    DEMANDA_ANEXO_TIPO_INVALID("demanda_anexo_tipo_invalid", HttpStatus.BAD_REQUEST,
            "Tipo de anexo '%code%' é inválido."),
    // Caráter da Condicionante não encontrado
    CONDICIONANTE_CARATER_NOT_FOUND("condicionante_carater_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Caráter de Condicionante foi encontrado com o identificador enviado."),
    // Caráter da Condicionante possui conexão com a tabela de condicionante
    CONDICIONANTE_CARATER_IN_USE("condicionante_carater_in_use", HttpStatus.BAD_REQUEST,
            "Caráter de Condicionante está em uso, impossível prosseguir com a exclusão."),
    // Status da Condicionante não encontrado
    CONDICIONANTE_STATUS_NOT_FOUND("condicionante_status_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Status de Condicionante foi encontrado com o identificador enviado."),
    // Status da Condicionante possui conexão com a tabela de condicionante
    CONDICIONANTE_STATUS_IN_USE("condicionante_status_in_use", HttpStatus.BAD_REQUEST,
            "Status de Condicionante está em uso, impossível prosseguir com a exclusão."),
    // Condicionante não encontrada
    CONDICIONANTE_NOT_FOUND("condicionante_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma Condicionante foi encontrada com o identificador enviado."),
    // Notas da Condicionante não encontrado
    CONDICIONANTE_NOTA_NOT_FOUND("condicionante_nota_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma Condicionante Nota foi encontrada com o identificador enviado."),
    // Documento da Condicionante não encontrado
    CONDICIONANTE_DOCUMENTO_NOT_FOUND("condicionante_documento_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Documento de Condicionante foi encontrado com o identificador enviado."),
    // Plano de Ação não encontrado
    PLANO_ACAO_CONDICIONANTE_NOT_FOUND("plano_acao_condicionante_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Plano de Ação foi encontrado com o identificador enviado."),
    // Prioridade do Plano de Ação não encontrado
    PLANO_ACAO_PRIORIDADE_NOT_FOUND("plano_acao_prioridade_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma Prioridade de Plano de Ação foi encontrada com o identificador enviado."),
    // Prioridade do Plano de Ação possui isso nas relações
    PLANO_ACAO_PRIORIDADE_IN_USE("plano_acao_prioridade_in_use", HttpStatus.BAD_REQUEST,
            "Prioridade de Plano de Ação está em uso, impossível prosseguir com a exclusão."),
    // Tipo do Plano de Ação não encontrado
    PLANO_ACAO_TIPO_NOT_FOUND("plano_acao_tipo_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Tipo de Plano de Ação foi encontrado com o identificador enviado."),
    // Tipo do Plano de Ação possui isso nas relações
    PLANO_ACAO_TIPO_IN_USE("plano_acao_tipo_in_use", HttpStatus.BAD_REQUEST,
            "Tipo de Plano de Ação está em uso, impossível prosseguir com a exclusão."),
    // Status do Plano de Ação não encontrado
    PLANO_ACAO_STATUS_NOT_FOUND("plano_acao_status_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Status de Plano de Ação foi encontrado com o identificador enviado."),
    // Status do Plano de Ação possui isso nas relações
    PLANO_ACAO_STATUS_IN_USE("plano_acao_status_in_use", HttpStatus.BAD_REQUEST,
            "Status de Plano de Ação está em uso, impossível prosseguir com a exclusão."),
    // Status da Licença não encontrado
    LICENCA_STATUS_NOT_FOUND("licenca_status_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Status de Licença foi encontrado com o identificador enviado."),
    // Status da Licença possui isso nas relações
    LICENCA_STATUS_IN_USE("licenca_status_in_use", HttpStatus.BAD_REQUEST,
            "Status de Licença está em uso, impossível prosseguir com a exclusão."),
    // Documento da Licença não encontrado
    LICENCA_DOCUMENTO_NOT_FOUND("licenca_documento_not_found", HttpStatus.NOT_FOUND,
            "Nenhum Documento de Licenças foi encontrado com o identificador enviado."),
    // Licença não encontrada
    LICENCA_NOT_FOUND("licenca_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma Licença foi encontrada com o identificador enviado."),
    /**
     * This is specific to licença obra records. It has a different code from LICENCA_NOT_FOUND, so
     * the two misses stay distinguishable, though both return 404 with a fixed message.
     */
    LICENCA_OBRA_NOT_FOUND("licenca_obra_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma Licença Obra foi encontrada com o identificador enviado."),
    // Licença Substituta não encontrada
    LICENCA_SUBSTITUTA_NOT_FOUND("licenca_substituta_not_found", HttpStatus.NOT_FOUND,
            "A Licença Substituta selecionada não foi encontrada em nosso sistema, por favor, tente novamente."),
    // Licença Anotação não encontrada
    LICENCA_ANOTACAO_NOT_FOUND("licenca_anotacao_not_found", HttpStatus.NOT_FOUND,
            "Não foi encontrada uma anotação para esta licença com o identificador especificado."),
    // Licença Tipo de Documento não encontrado
    TIPO_DOCUMENTO_NOT_FOUND("tipo_documento_not_found", HttpStatus.NOT_FOUND,
            "Não foi encontrado o Tipo de Documento com o identificador informado."),
    // Demanda Status não encontrado
    DEMANDA_STATUS_NOT_FOUND("demanda_status_not_found", HttpStatus.NOT_FOUND,
            "Status da demanda não encontrado."),
    // Demanda Status inválido
    DEMANDA_STATUS_TIPO_INVALID("demanda_status_tipo_invalid", HttpStatus.BAD_REQUEST,
            "Tipo do status da demanda inválido: %code%."),
    // Índice de reajuste não encontrado
    INDICE_REAJUSTE_NOT_FOUND("indice_reajuste_not_found", HttpStatus.NOT_FOUND,
            "Índice de reajuste não encontrado."),
    // Índice de priorização não encontrado
    INDICE_PRIORIZACAO_NOT_FOUND("indice_priorizacao_not_found", HttpStatus.NOT_FOUND,
            "Índice de priorização não encontrado."),
    // Tipo de Índice de priorização não encontrado
    INDICE_PRIORIZACAO_TIPO_NOT_FOUND("indice_priorizacao_tipo_not_found", HttpStatus.NOT_FOUND,
            "Tipo do índice de priorização não encontrado."),
    // Peso de priorização não encontrado
    PESO_PRIORIZACAO_NOT_FOUND("peso_priorizacao_not_found", HttpStatus.NOT_FOUND,
            "Peso de priorização não encontrado."),
    // Pergunta Frequente não encontrada
    PERGUNTA_FREQUENTE_NOT_FOUND("pergunta_frequente_not_found", HttpStatus.NOT_FOUND,
            "Pergunta Frequente não foi encontrada."),
    // Fale Conosco não encontrada
    FALE_CONOSCO_NOT_FOUND("fale_conosco_not_found", HttpStatus.NOT_FOUND,
            "Formulário Fale Conosco não encontrado."),
    // Registro de Reunião Registro
    REGISTRO_REUNIAO_NOT_FOUND("registro_reuniao_not_found", HttpStatus.NOT_FOUND,
            "Registro não foi encontrado."),
    // Registro de Reunião Participante
    REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND("registro_reuniao_participante_not_found",
            HttpStatus.NOT_FOUND,
            "Participante não foi encontrado."),
    // Registro de Reunião Anexo
    REGISTRO_REUNIAO_ANEXO_NOT_FOUND("registro_reuniao_anexo_not_found", HttpStatus.NOT_FOUND,
            "Anexo não foi encontrado."),
    // Registro de Informacao Registro
    REGISTRO_INFORMACAO_NOT_FOUND("registro_informacao_not_found", HttpStatus.NOT_FOUND,
            "Registro Informação não foi encontrado."),
    // Registro de Informacao Participante
    REGISTRO_INFORMACAO_PARTICIPANTE_NOT_FOUND("registro_informacao_participante_not_found",
            HttpStatus.NOT_FOUND,
            "Participante não foi encontrado."),
    // Registro de Informacao Anexo
    REGISTRO_INFORMACAO_ANEXO_NOT_FOUND("registro_informacao_anexo_not_found",
            HttpStatus.NOT_FOUND,
            "Anexo não foi encontrado."),
    // Ativo Referencia não foi encontrado
    ATIVO_REFERENCIA_NONE_FOUND("ativo_referencia_none_found", HttpStatus.NOT_FOUND,
            "Nenhuma referência de ativo foi encontrada com os parâmetros informados."),
    // Ativo Referencia - Tipo de ativo não suportado
    ATIVO_TIPO_ATIVO_NOT_SUPPORTED("ativo_tipo_ativo_not_supported", HttpStatus.BAD_REQUEST,
            "Tipo de ativo não suportado."),
    // Ativo Monitoracao Importacao não encontrada
    ATIVO_MONITORACAO_IMPORTACAO_NOT_FOUND("ativo_monitoracao_importacao_not_found",
            HttpStatus.NOT_FOUND,
            "Importação de Monitoração não encontrada com o id %id%."),
    // Monitoração de ativo não encontrada
    ATIVO_MONITORACAO_NOT_FOUND("ativo_monitoracao_not_found", HttpStatus.NOT_FOUND,
            "Monitoração não encontrada."),
    // Relatório de monitoração não encontrada
    ATIVO_MONITORACAO_RELATORIO_NOT_FOUND("ativo_monitoracao_relatorio_not_found",
            HttpStatus.NOT_FOUND,
            "Relatório de monitoração não encontrado."),
    // Relatório MON já existe para a Empresa, Ano Concessão e tipo de ativo
    ATIVO_MONITORACAO_RELATORIO_MON_ALREADY_EXISTS(
            "ativo_monitoracao_relatorio_mon_already_exists", HttpStatus.CONFLICT,
            "Já existe um relatório MON para a empresa, ano de concessão e tipo de ativo informados."),
    // Ativo Tipo de Elemento não foi encontrado
    ATIVO_TIPO_ELEMENTO_NOT_FOUND("ativo_tipo_elemento_not_found", HttpStatus.NOT_FOUND,
            "Tipo de elemento não encontrado."),
    // Ativo Monitorador não foi encontrado
    ATIVO_MONITORADOR_NOT_FOUND("ativo_monitorador_not_found", HttpStatus.NOT_FOUND,
            "Monitorador não encontrado."),
    // Ativo Elemento não foi encontrado
    ATIVO_ELEMENTO_NOT_FOUND("ativo_elemento_not_found", HttpStatus.NOT_FOUND,
            "Elemento não encontrado."),
    // Ativo Elemento em uso por uma monitoração
    ATIVO_ELEMENTO_IN_USE("ativo_elemento_in_use", HttpStatus.CONFLICT,
            "O Elemento está sendo utilizado por uma monitoração, impossível prosseguir."),
    // Ativo Importacao - Tipo de importação não suportada
    ATIVO_IMPORTACAO_TIPO_IMPORTACAO_NOT_SUPPORTED(
            "ativo_importacao_tipo_importacao_not_supported", HttpStatus.BAD_REQUEST,
            "O tipo de importação da importação informada não é suportada."),
    // Email já está sendo processado
    EMAIL_ALREADY_PROCESSING("email_already_processing", HttpStatus.BAD_REQUEST,
            "Esse e-mail já está sendo processado, aguarde."),
    // Tentativa de reprocessar emails enquanto outro processamento está em execução
    EMAIL_PROCESSING_ALREADY_RUNNING("email_processing_already_running", HttpStatus.BAD_REQUEST,
            "Já existe um processamento de e-mail em execução, aguarde."),
    // Erro ao enviar e-mail
    EMAIL_SEND_ERROR("email_send_error", HttpStatus.INTERNAL_SERVER_ERROR,
            "Erro ao enviar e-mail: %error%"),
    // E-mail já foi enviado
    EMAIL_ALREADY_SENT("email_already_sent", HttpStatus.BAD_REQUEST,
            "O e-mail já foi enviado: %error%"),
    // E-mail foi cancelado
    EMAIL_CANCELLED("email_cancelled", HttpStatus.BAD_REQUEST,
            "O e-mail foi cancelado, não é possível reenviar."),
    // E-mail já está cancelado
    EMAIL_ALREADY_CANCELLED("email_already_cancelled", HttpStatus.CONFLICT,
            "O e-mail já foi cancelado."),
    // Token de atualização inválido ou expirado
    REFRESH_TOKEN_INVALID("refresh_token_invalid", HttpStatus.BAD_REQUEST,
            "O refresh token informado é inválido ou expirado."),
    // Sessão de token de atualização não encontrada
    REFRESH_TOKEN_SESSION_NOT_FOUND("refresh_token_session_not_found", HttpStatus.NOT_FOUND,
            "Nenhuma sessão ativa foi encontrada para este refresh token."),
    // Unidade de Medida não encontrada
    UNIDADE_MEDIDA_NOT_FOUND("unidade_medida_not_found", HttpStatus.NOT_FOUND,
            "Unidade de medida não encontrada. ID: %id%"),
    // Unidade de Medida descrição já existe
    UNIDADE_MEDIDA_DESCRICAO_JA_EXISTE("unidade_medida_descricao_ja_existe", HttpStatus.CONFLICT,
            "Já existe uma unidade de medida com a descrição '%descricao%'."),
    // Unidade de Medida sigla já existe
    UNIDADE_MEDIDA_SIGLA_JA_EXISTE("unidade_medida_sigla_ja_existe", HttpStatus.CONFLICT,
            "Já existe uma unidade de medida com a sigla '%sigla%'."),
    // Unidade de Medida dados inválidos
    UNIDADE_MEDIDA_DADOS_INVALIDOS("unidade_medida_dados_invalidos", HttpStatus.BAD_REQUEST,
            "Dados inválidos para a unidade de medida: %error%"),
    // Item Fator descrição já existe
    ITEM_FATOR_DESCRICAO_JA_EXISTE("item_fator_descricao_ja_existe", HttpStatus.CONFLICT,
            "Já existe um item fator com a descrição '%descricao%' "),
    // Item Fator - não encontrado
    ITEM_FATOR_NOT_FOUND("item_fator_not_found", HttpStatus.NOT_FOUND, "Item fator não encontrado"),
    // Fator Percentual PER já cadastrado
    FATOR_PERCENTUAL_JA_EXISTE("fator_percentual_ja_existe", HttpStatus.CONFLICT,
            "Já existe um fator percentual cadastrado para a empresa '%empresa%', rodovia '%rodovia%', item '%item%' e estrutura '%estrutura%'."),
    // Fator Percentual PER não encontrado
    FATOR_PERCENTUAL_PER_NOT_FOUND("fator_percentual_per_not_found", HttpStatus.NOT_FOUND,
            "Fator percentual PER não encontrado para a Empresa: %empresa%, Rodovia: %rodovia%, Item: %item% e Estrutura: %estrutura%."),
    // Item fator Empresa já existe
    ITEM_FATOR_EMPRESA_JA_EXISTE("item_fator_empresa_ja_existe", HttpStatus.CONFLICT,
            "Já existe um item fator vinculado para a empresa '%empresa%' e item fator '%itemFator%'"),
    // Item fator Empresa não encontrado
    ITEM_FATOR_EMPRESA_NOT_FOUND("item_fator_empresa_not_found", HttpStatus.NOT_FOUND,
            "Item fator vinculado para a empresa '%empresa%' e item fator '%itemFator%' não encontrado");

    final String code;
    /**
     * The field is typed as Spring's HttpStatusCode interface, and every constant passes an
     * HttpStatus value, which implements it. getStatusCode().value() yields the numeric status,
     * for example 409 for CONFLICT and 403 for FORBIDDEN.
     */
    final HttpStatusCode statusCode;
    /**
     * The message is user-facing text, mostly in Portuguese. It may hold %name% tokens such as
     * %id%, %code%, %error% or dotted forms like %cidade.nome%. The tokens are stored literally as
     * written, and nothing in this enum replaces them.
     */
    final String message;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances and
     * the three fields are set once. There is no null or format check here, so every new constant
     * must supply a code, a status and a message itself.
     */
    ErrorCode(String code, HttpStatusCode statusCode, String message) {
        this.code = code;
        this.statusCode = statusCode;
        this.message = message;
    }
}
