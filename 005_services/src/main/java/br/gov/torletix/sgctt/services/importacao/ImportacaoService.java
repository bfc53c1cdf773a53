/*
 * Declares the operations on import records: creating one with its spreadsheet attachment,
 * updating its status and counters, searching by filters with paging, and looking one up by id. It
 * also covers deleting the items an import produced and exporting a PDF report or an Excel file of
 * its errors.
 */
package br.gov.torletix.sgctt.services.importacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoBaseDTO;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ImportacaoService {

  /**
   * idEmpresa may be null. In that case the implementation saves the record without creating an
   * attachment.
   */
  ImportacaoBase createImportacaoBase(@Nullable Integer idEmpresa, ImportacaoBase importacao,
      CreateAnexoDTO anexoDTO, Usuario usuario);

  /**
   * erros and avisos map an Integer key to a list of messages. In the implementation, a null map
   * leaves the stored messages untouched, while a non-null map replaces them.
   */
  void updateImportacaoBaseStatus(Integer importacaoBaseId, TipoImportacaoStatus status,
      int itensNovos, int itensAtualizados, Map<Integer, List<String>> erros, Map<Integer, List<String>> avisos);

  void updateImportacao(@NotNull ImportacaoBase importacao);

  Page<ImportacaoBaseDTO> findImportacoes(Integer idEmpresa,
      LocalDateTime dataInicio,
      LocalDateTime dataFinal,
      List<TipoAtivo> tipoAtivos,
      TipoImportacao tipoImportacao,
      TipoImportacaoStatus status,
      Integer idResponsavel,
      Pageable pageable);

  ImportacaoBase getImportacaoById(int idImportacao);

  void deleteImportacaoItems(int idImportacao, Usuario usuario, @Valid DeleteImportacaoItemsParams params);

  byte[] exportarRelatorioImportacaoPdf(int id);

  byte[] downloadRelatorioErrosExcel(Integer idImportacao);

}
