/*
 * Blocks deletion of a company area while anything still refers to it. validateDeletion first
 * rejects an area that has child areas. It then walks a fixed list of table rules in order, asking
 * CoreService for a row count of each table whose column holds the area id, and throws on the
 * first rule with a nonzero count. The rule list is static and shared by every instance, and only
 * the injected CoreService differs between instances. Nothing is returned: a call that ends
 * without an exception means the area passed every check.
 */
package br.gov.torletix.sgctt.services.empresa;

import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.DeletionValidator;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.TableDeletionValidationRule;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean. Lombok generates a constructor for the one final instance field,
 * coreService, so Spring injects it there; the static rule list is not a constructor parameter.
 */
@Component
@RequiredArgsConstructor
public class EmpresaAreaDeletionValidator implements DeletionValidator<EmpresaArea> {

    /**
     * Runs the count queries, one call per rule, so an area with no children and no references
     * triggers 27 of them.
     */
    private final CoreService coreService;

    /**
     * Each rule pairs a table and a referencing column with the message shown when that column
     * still holds the area id. A table can appear more than once with different columns, as
     * tb_correspondencia and tb_pleito do, and several tables share one message, so the message
     * alone does not tell which table matched. When several tables match, list order decides which
     * message the user sees.
     */
    private final static List<TableDeletionValidationRule> VALIDATION_RULES = List.of(
            new TableDeletionValidationRule("ged","tb_anexo", "cd_area", "O setor informado possui relação com anexos, impossível prosseguir."),
            new TableDeletionValidationRule("ged","tb_anexo_hierarquia", "cd_area", "O setor informado possui relação com anexos, impossível prosseguir."),
            new TableDeletionValidationRule("ged","tb_anexo_permissao", "cd_area", "O setor informado possui relação com anexos, impossível prosseguir."),
            new TableDeletionValidationRule("crp","tb_correspondencia", "cd_area", "O setor informado possui relação com correspondências, impossível prosseguir."),
            new TableDeletionValidationRule("crp","tb_correspondencia", "cd_area_resposta", "O setor informado possui relação com correspondências, impossível prosseguir."),
            new TableDeletionValidationRule("crp","tb_correspondencia_anexo", "cd_area_resposta", "O setor informado possui relação com correspondências, impossível prosseguir."),
            new TableDeletionValidationRule("dem","tb_demanda", "cd_area_empresa", "O setor informado possui relação com Demandas, impossível prosseguir."),
            new TableDeletionValidationRule("dem","tb_demanda_responsavel", "cd_area", "O setor informado possui relação com Demandas, impossível prosseguir."),
            new TableDeletionValidationRule("geral","tb_empresa_area_responsavel", "cd_area", "O setor informado possui relação com responsáveis do setor, impossível prosseguir."),
            new TableDeletionValidationRule("amb","tb_licenca", "cd_area", "O setor informado possui relação com Licenças, impossível prosseguir."),
            new TableDeletionValidationRule("crp","tb_modelo_minuta", "cd_area", "O setor informado possui relação com modelos de minutas, impossível prosseguir."),
            new TableDeletionValidationRule("crp","tb_modelo_numeracao", "cd_area", "O setor informado possui relação com modelos de numeração, impossível prosseguir."),
            new TableDeletionValidationRule("ntf","tb_notificacao", "cd_area", "O setor informado possui relação com notificações, impossível prosseguir."),
            new TableDeletionValidationRule("ntf","tb_notificacao_plano", "cd_area", "O setor informado possui relação com notificações, impossível prosseguir."),
            new TableDeletionValidationRule("ctr","tb_obrigacao_contratual", "cd_area", "O setor informado possui relação com Obrigações Contratuais, impossível prosseguir."),
            new TableDeletionValidationRule("ctr","tb_obrigacao_responsavel", "cd_area", "O setor informado possui relação com Responsáveis nas Obrigações, impossível prosseguir."),
            new TableDeletionValidationRule("amb","tb_plano_acao_condicionante", "cd_area", "O setor informado possui relação com Planos de Ação em Condicionantes, impossível prosseguir."),
            new TableDeletionValidationRule("plt","tb_pleito", "cd_area_coordenacao", "O setor informado possui relação com Processos, impossível prosseguir."),
            new TableDeletionValidationRule("plt","tb_pleito", "cd_area_interessada", "O setor informado possui relação com Processos - Setores interessadas, impossível prosseguir."),
            new TableDeletionValidationRule("plt","tb_pleito", "cd_area_responsavel", "O setor informado possui relação com Processos - Setores responsável, impossível prosseguir."),
            new TableDeletionValidationRule("plt","tb_pleito_aprovacao", "cd_area_responsavel", "O setor informado possui relação com Processos, impossível prosseguir."),
            new TableDeletionValidationRule("rli","tb_registro_informacao", "cd_area", "O setor informado possui relação com Registros de Informação, impossível prosseguir."),
            new TableDeletionValidationRule("rli","tb_registro_informacao_participante", "cd_area", "O setor informado possui relação com Registros de Informação, impossível prosseguir."),
            new TableDeletionValidationRule("rli","tb_registro_reuniao", "cd_area", "O setor informado possui relação com Registros de Reunião, impossível prosseguir."),
            new TableDeletionValidationRule("rli","tb_registro_reuniao_participante", "cd_area", "O setor informado possui relação com Registros de Reunião, impossível prosseguir."),
            new TableDeletionValidationRule("plt","tb_enquadramento_pleito_area", "cd_area", "O setor informado possui relação com Enquadramento de Processos, impossível prosseguir."),
            new TableDeletionValidationRule("seg","tb_usuario_area", "cd_area", "O setor informado possui relação com Usuários do Setor, impossível prosseguir.")
    );

    @Override
    public void validateDeletion(EmpresaArea area) {
        // Checked before any count query, so an area with children fails with
        // EMPRESA_AREA_HAS_CHILDREN even if other tables also refer to it, and no query is run.
        if(!area.getAreasFilho().isEmpty()) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_HAS_CHILDREN);
        }
        for(TableDeletionValidationRule rule : VALIDATION_RULES) {
            // Only the first entry of fkColumnName() is queried, and the value counted is the area
            // id. Example: an area referenced only by tb_licenca passes the nine rules above it
            // with zero counts and fails on the Licenças rule.
            Integer count = coreService.getCountTable(rule.tableName(), rule.tableSchema(), rule.fkColumnName().getFirst(), area.getId());
            // The first nonzero count ends the loop, so later rules are never queried.
            // VALIDATION_ERROR carries the rule's message as the value for the %error% token.
            if(count > 0) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", rule.errorMessage());
            }
        }
    }
}
