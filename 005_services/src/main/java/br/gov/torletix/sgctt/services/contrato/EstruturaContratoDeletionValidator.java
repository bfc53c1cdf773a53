/*
 * Blocks deletion of a contract structure while records in other tables still reference its
 * descendant structures. validateDeletion first collects the descendant structure ids through the
 * DAO. It then asks CoreService for a row count in each dependent table listed in
 * VALIDATION_RULES, filtered by company and those ids. The first table with a positive count stops
 * the check with an ErrorCodeException that carries that rule's message. The check runs in its own
 * transaction.
 */
package br.gov.torletix.sgctt.services.contrato;

import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.DeletionValidator;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.TableDeletionValidationRule;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class EstruturaContratoDeletionValidator implements DeletionValidator<EstruturaContrato> {
    /**
     * Each rule names a schema, a table, the two key columns to match and the message raised on a
     * hit. The first column always receives the company id and the second the list of descendant
     * ids, so a new rule must list its columns in that order; the second column differs per table
     * because it is whichever one holds the structure id there.
     */
    private static final List<TableDeletionValidationRule> VALIDATION_RULES = List.of(
            new TableDeletionValidationRule(
                    "amb",
                    "tb_licenca",
                    List.of("cd_empresa", "cd_estrutura_per"),
                    "O contrato informado possui relação com licenças, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "amb",
                    "tb_licenca_obra",
                    List.of("cd_empresa", "cd_estrutura_per"),
                    "O contrato informado possui relação com obras de licença, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "crp",
                    "tb_correspondencia",
                    List.of("cd_empresa", "cd_obra"),
                    "O contrato informado possui relação com correspondências, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "ctr",
                    "tb_obrigacao_contratual",
                    List.of("cd_empresa", "cd_item_contrato"),
                    "O contrato informado possui relação com obrigações contratuais, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "ctr",
                    "tb_parametro_desempenho",
                    List.of("cd_empresa", "cd_item_contrato"),
                    "O contrato informado possui relação com parâmetros de desempenho, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "ntf",
                    "tb_notificacao",
                    List.of("cd_empresa", "cd_item_contrato"),
                    "O contrato informado possui relação com notificações, impossível prosseguir."),
            new TableDeletionValidationRule(
                    "rli",
                    "tb_registro_informacao",
                    List.of("cd_empresa", "cd_item_contrato"),
                    "O contrato informado possui relação com registro de informações, impossível prosseguir.")
    );

    CoreService coreService;
    EstruturaContratoDAO estruturaContratoDAO;

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void validateDeletion(EstruturaContrato contrato) {
        final List<EstruturaContrato> perChildrens = estruturaContratoDAO.findAllChildrenDeeply(
                contrato.getId().getIdEmpresa(),
                contrato.getId().getIdEstrutura());
        // Only idEstrutura is kept from each descendant. Every count filters by the contract's own
        // company id.
        final var perIds = perChildrens.stream()
                .map(per -> per.getId().getIdEstrutura())
                .toList();

        // Rules are checked in list order and the loop stops at the first hit. For example, with
        // no licence rows but two referencing tb_correspondencia rows, both amb rules pass,
        // tb_correspondencia counts 2 and the correspondências message is thrown, leaving the ctr,
        // ntf and rli tables unchecked.
        for (TableDeletionValidationRule rule : VALIDATION_RULES) {
            if (this.coreService.getCountTable(
                    rule.tableName(),
                    rule.tableSchema(),
                    rule.fkColumnName().toArray(String[]::new),
                            new Object[]{contrato.getId().getIdEmpresa(), perIds}).intValue() > 0) {
                throw new ErrorCodeException(
                        ErrorCode.ESTRUTURA_CONTRATO_UNABLE_TO_DELETE,
                        "%error%",
                        rule.errorMessage());
            }
        }
    }
}
