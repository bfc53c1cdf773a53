/*
 * Deletes the elements created by one import, but refuses while any monitoring record still uses
 * them. The usage check and the deletion both go through ElementoDAO, scoped by the import's
 * company id and import id. Afterwards it sends a notification through AtivoService and records an
 * audit event through SegurancaService. It reports TipoImportacao.ELEMENTOS, so the factory sends
 * element imports here.
 */
package br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.impl;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.ativos.AtivoService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsStrategy;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class ElementoDeleteImportacaoStrategy implements DeleteImportacaoItemsStrategy<ImportacaoMonitoracao> {

    private final ElementoDAO elementoDAO;
    private final SegurancaService segurancaService;
    private final AtivoService ativoService;

    @Override
    public void deleteItems(final @NotNull ImportacaoMonitoracao importacao, final @NotNull Usuario usuario, final @NotNull DeleteImportacaoItemsParams params) {
        Empresa empresa = importacao.getEmpresa();

        // The usage count must be checked before deleting. When it is positive, a VALIDATION_ERROR
        // that quotes the count is thrown, and nothing is deleted, mailed or audited.
        long countEmUso = elementoDAO.countMonitoracoesInUseByImportacao(empresa.getId(), importacao.getId());

        if (countEmUso > 0) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Os elementos importados nessa importação estão em uso por " + countEmUso + " monitorações, impossível prosseguir.");
        }

        elementoDAO.deleteAllByImportacao(empresa.getId(), importacao.getId());

        List<Integer> usuariosEnvio = new ArrayList<>();
        ativoService.generateMail(empresa.getId(), importacao, usuariosEnvio, usuario.getId(), "Sigaco - Exclusão da Importação - Elementos", null, null);
        // The audit description appends the sigla of the import's asset type, so tipoAtivo must be
        // set on the import.
        segurancaService.registraAuditoria(empresa.getId(), "Sigaco - Exclusão Importação - Elementos " + importacao.getTipoAtivo().getSigla(), usuario.getId(), TipoEventoAuditoria.SIGACO_EXCLUIR, null);
    }

    @Override
    @NotNull
    public TipoImportacao getTipoImportacao() {
        return TipoImportacao.ELEMENTOS;
    }
}
