/*
 * Sends an uploaded contract spreadsheet to one of three importers according to the requested
 * import type, and returns that importer's Long result. PER and CONTRATO both go to the structure
 * importer and differ only in the structure type passed along. Performance parameters and scope
 * items each have their own importer. A null type, or any type without a branch, is rejected with
 * a validation error.
 */
package br.gov.torletix.sgctt.services.importacao;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;
import br.gov.torletix.sgctt.geral.TipoImportacaoContrato;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato.EstruturaContratoEscopoImporter;
import br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato.EstruturaContratoImporter;
import br.gov.torletix.sgctt.services.importacao.importers.parametroDesempenho.ParametroDesempenhoImporter;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
@RequiredArgsConstructor
public class ImportacaoContratosHelper {

  private static final Logger logger = LoggerFactory.getLogger(ImportacaoContratosHelper.class);

  private final ParametroDesempenhoImporter parametroDesempenhoImporter;

  private final EstruturaContratoImporter estruturaContratoImporter;

  private final EstruturaContratoEscopoImporter estruturaContratoEscopoImporter;

  public Long importarItensContratuais(MultipartFile file, String planilha, Usuario usuario, String empresa,
      TipoImportacaoContrato tipoEstrutura) {

    // This check runs first so that the unsupported-type message at the end can call getCode()
    // without dereferencing null.
    if (tipoEstrutura == null) {
      throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
          "Tipo de estrutura é obrigatório.");
    }

    if (tipoEstrutura == TipoImportacaoContrato.PER || tipoEstrutura == TipoImportacaoContrato.CONTRATO) {
      // Maps the import enum onto the structure enum: PER stays PER, and CONTRATO becomes CTR.
      TipoEstruturaContrato tipoEstruturaContrato = (tipoEstrutura == TipoImportacaoContrato.PER)
          ? TipoEstruturaContrato.PER
          : TipoEstruturaContrato.CTR;

      return estruturaContratoImporter.importItensPER(file, planilha, usuario, empresa,
          tipoEstruturaContrato);
    } else if (tipoEstrutura == TipoImportacaoContrato.PARAMETRO_DESEMPENHO) {
      // The argument order here is empresa before usuario, the reverse of the other two importer
      // calls.
      return parametroDesempenhoImporter.importParametrosDesempenho(file, planilha, empresa, usuario);
    } else if (tipoEstrutura == TipoImportacaoContrato.CONTRATO_ESCOPO) {
      return estruturaContratoEscopoImporter.importItensEscopo(file, planilha, usuario, empresa);
    }

    // Reached by any non-null type not handled above. The message embeds the type's code in place
    // of %s.
    throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
        "Tipo de estrutura '%s' não suportada.".formatted(tipoEstrutura.getCode()));
  }
}
