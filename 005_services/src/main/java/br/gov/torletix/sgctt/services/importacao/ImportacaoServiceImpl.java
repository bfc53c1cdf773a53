/*
 * Implements import record management on top of ImportacaoBaseDAO. Attachment storage goes to
 * GedService, item deletion to a strategy factory, and reports to PDF and Excel generators. The
 * create method and both update methods each run in a new transaction, so their writes commit on
 * their own even if the caller's transaction later rolls back. Both updates stamp a completion
 * time whenever the status is CONCLUIDO or ERRO. Lookups of a missing record throw
 * ErrorCodeException with the id substituted for %id%.
 */
package br.gov.torletix.sgctt.services.importacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoBaseDTO;
import br.gov.torletix.sgctt.core.mappers.ImportacaoMapper;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.geral.ImportacaoBaseDAO;
import br.gov.torletix.sgctt.services.importacao.relatorio.ExportadorErrosExcelService;
import br.gov.torletix.sgctt.services.importacao.relatorio.GeradorRelatorioPdf;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.impl.DeleteImportacaoItemsStrategyFactory;

import jakarta.validation.Valid;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.CRC32;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Slf4j
public class ImportacaoServiceImpl implements ImportacaoService {
  private final ImportacaoBaseDAO importacaoBaseDAO;
  private final GedService gedService;
  private final CoreService coreService;
  private final SegurancaService segurancaService;
  private final ImportacaoMapper importacaoMapper;
  private final DeleteImportacaoItemsStrategyFactory deleteImportacaoItemsStrategyFactory;
  private final GeradorRelatorioPdf geradorRelatorioPdf;
  private final ExportadorErrosExcelService geraRelaorioErrosExcel;

  /**
   * Cria uma nova importação e a salva no banco de dados.
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public ImportacaoBase createImportacaoBase(@Nullable Integer idEmpresa, ImportacaoBase importacao,
      CreateAnexoDTO anexoDTO, Usuario usuario) {

    // Cria o anexo da planilha apenas quando a empresa é informada
    if (idEmpresa == null) {
      log.warn("ID da empresa não informado, não será possível criar um anexo.");
    } else {
      // anexoDTO and usuario are only dereferenced in this branch, so they are not needed when
      // idEmpresa is null. The attachment is timestamped with the current time.
      Anexo anexo = gedService.createAnexo(
          idEmpresa,
          anexoDTO.modulo(),
          anexoDTO.moduloItem(),
          anexoDTO.descricao(),
          anexoDTO.hierarquia(),
          anexoDTO.idArea(),
          anexoDTO.file(),
          usuario.getId(),
          LocalDateTime.now());

      importacao.setIdEmpresa(idEmpresa);
      // The attachment id is read from its composite id object. Both the id and the entity are set
      // on the import before saving.
      importacao.setIdAnexoPlanilha(anexo.getId().getIdAnexo());
      importacao.setAnexoPlanilha(anexo);
    }

    return importacaoBaseDAO.save(importacao);
  }

  private String calculateCRC(byte[] fileBytes) throws IOException {
    CRC32 crc = new CRC32();

    for (int i = 0; i < fileBytes.length; i++) {
      crc.update(fileBytes[i]);
    }

    return Long.toHexString(crc.getValue());
  }

  /**
   * Atualiza o status da importação base.
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void updateImportacaoBaseStatus(Integer importacaoBaseId, TipoImportacaoStatus status,
      int itensNovos, int itensAtualizados, Map<Integer, List<String>> erros, Map<Integer, List<String>> avisos) {

    // Reloads the record by id and throws IMPORTACAO_NOT_FOUND when none exists.
    ImportacaoBase importacaoBase = importacaoBaseDAO.findById(importacaoBaseId)
        .orElseThrow(() -> new ErrorCodeException(ErrorCode.IMPORTACAO_NOT_FOUND,
            "%id%", String.valueOf(importacaoBaseId)));

    importacaoBase.setStatus(status);
    importacaoBase.setItensNovos(itensNovos);
    importacaoBase.setItensAtualizados(itensAtualizados);

    if (erros != null) {
      // clear followed by putAll replaces the entries inside the entity's existing map instead of
      // assigning a new map. An empty argument therefore wipes all stored messages, while a null
      // argument skips this block.
      importacaoBase.getErros().clear();
      importacaoBase.getErros().putAll(erros);
    }
    if (avisos != null) {
      importacaoBase.getAvisos().clear();
      importacaoBase.getAvisos().putAll(avisos);
    }

    // Atualiza data de conclusão apenas se a importação foi concluída com sucesso
    // ou teve erro
    if (status == TipoImportacaoStatus.CONCLUIDO ||
        status == TipoImportacaoStatus.ERRO) {
      importacaoBase.setDatHorConclusao(LocalDateTime.now());
    }

    importacaoBaseDAO.save(importacaoBase);
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void updateImportacao(@NotNull ImportacaoBase importacao) {

    // Atualiza data de conclusão apenas se a importação foi concluída com sucesso
    // ou teve erro
    if (importacao.getStatus() == TipoImportacaoStatus.CONCLUIDO ||
        importacao.getStatus() == TipoImportacaoStatus.ERRO) {
      importacao.setDatHorConclusao(LocalDateTime.now());
    }

    // Unlike updateImportacaoBaseStatus, this saves the given entity as it is, without reloading
    // it from the database.
    importacaoBaseDAO.save(importacao);
  }

  @Override
  public Page<ImportacaoBaseDTO> findImportacoes(Integer idEmpresa,
      LocalDateTime dataInicio,
      LocalDateTime dataFinal,
      List<TipoAtivo> tipoAtivos,
      TipoImportacao tipoImportacao,
      TipoImportacaoStatus status,
      Integer idResponsavel,
      Pageable pageable) {

    if (idEmpresa != null) {
      // These lookups only check existence and throw if the service returns null. A null filter
      // skips its check and is passed to the query as is.
      Optional.ofNullable(coreService.getEmpresaById(idEmpresa))
          .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
    }

    if (idResponsavel != null) {
      Optional.ofNullable(segurancaService.getUsuarioById(idResponsavel))
          .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR,
              "%error%", "Responsável pela importação não foi encontrado."));
    }

    // Each entity on the returned page is converted to a DTO, and the page's paging data is kept.
    return importacaoBaseDAO.findAll(
        idEmpresa,
        dataInicio,
        dataFinal,
        tipoAtivos,
        tipoImportacao,
        status,
        idResponsavel,
        pageable)
        .map(importacaoMapper::toDto);
  }

  @Override
  public ImportacaoBase getImportacaoById(int idImportacao) {
    // A missing record raises ATIVO_MONITORACAO_IMPORTACAO_NOT_FOUND, a different code from the
    // IMPORTACAO_NOT_FOUND used by the status and report methods.
    return importacaoBaseDAO
        .getById(idImportacao)
        .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_IMPORTACAO_NOT_FOUND,
            "%id%", String.valueOf(idImportacao)));
  }

  @Transactional
  @Override
  public void deleteImportacaoItems(int idImportacao, Usuario usuario, @Valid DeleteImportacaoItemsParams params) {
    ImportacaoBase importacao = importacaoBaseDAO
        .getById(idImportacao)
        .orElseThrow(() -> new ErrorCodeException(ErrorCode.ATIVO_MONITORACAO_IMPORTACAO_NOT_FOUND,
            "%id%", String.valueOf(idImportacao)));

    // A record with no import type is refused before the factory runs any deletion.
    if (importacao.getTipoImportacao() == null) {
      throw new ErrorCodeException(ErrorCode.ATIVO_IMPORTACAO_TIPO_IMPORTACAO_NOT_SUPPORTED);
    }

    deleteImportacaoItemsStrategyFactory.deleteItems(importacao, usuario, params);

    // The status change follows the deletion inside the same transaction, so a strategy that
    // throws leaves the status unchanged.
    importacao.setStatus(TipoImportacaoStatus.ITEMS_DELETADOS);
    importacaoBaseDAO.save(importacao);
  }

  @Override
  public byte[] exportarRelatorioImportacaoPdf(int id) {
    // Looks the record up with getById, while the Excel export uses findById. Both raise
    // IMPORTACAO_NOT_FOUND when the record is missing.
    var dados = importacaoBaseDAO.getById(id).orElseThrow(
        () -> new ErrorCodeException(ErrorCode.IMPORTACAO_NOT_FOUND, "%id%", String.valueOf(id)));

    return geradorRelatorioPdf.criarPdf(dados);
  }

  @Override
  public byte[] downloadRelatorioErrosExcel(Integer idImportacao) {
    var importacaoBase = importacaoBaseDAO.findById(idImportacao)
        .orElseThrow(() -> new ErrorCodeException(ErrorCode.IMPORTACAO_NOT_FOUND,
            "%id%", String.valueOf(idImportacao)));

    // Both a null and an empty error map are refused with a validation error before the Excel
    // generator is called.
    if (importacaoBase.getErros() == null || importacaoBase.getErros().isEmpty()) {
      throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR,
          "%error%", "Esta importação não possui erros para serem exportados");
    }
    return this.geraRelaorioErrosExcel.gerarExcelErros(importacaoBase.getErros());
  }
}
