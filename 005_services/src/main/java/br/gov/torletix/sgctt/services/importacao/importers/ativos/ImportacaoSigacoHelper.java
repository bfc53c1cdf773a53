/*
 * Spring-managed, validated component that adds nothing to BaseImportHelper and exposes it under
 * this bean type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos;

import br.gov.torletix.sgctt.services.helpers.BaseImportHelper;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
public class ImportacaoSigacoHelper extends BaseImportHelper {
}
