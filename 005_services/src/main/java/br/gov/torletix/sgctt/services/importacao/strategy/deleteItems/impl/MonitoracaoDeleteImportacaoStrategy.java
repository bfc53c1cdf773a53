/*
 * Deletes the monitoring records of one import, together with their stored images and attachments,
 * narrowed by the optional concession year. Images are handled first, then attachments. For each,
 * the document ids are collected, the rows are deleted from their table, and the ids are handed to
 * GedService to mark the stored files for removal. The monitoring rows themselves are deleted last
 * through DefaultMonitoracaoDAO, followed by a notification mail and an audit event. It reports
 * TipoImportacao.MONITORACOES to the factory.
 */
package br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.impl;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.ativos.AtivoService;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoImagemDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.DefaultMonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsStrategy;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
public class MonitoracaoDeleteImportacaoStrategy implements DeleteImportacaoItemsStrategy<ImportacaoMonitoracao> {

    private final MonitoracaoImagemDAO monitoracaoImagemDAO;
    private final MonitoracaoAnexoDAO monitoracaoAnexoDAO;
    private final DefaultMonitoracaoDAO defaultMonitoracaoDAO;
    private final GedService gedService;
    private final SegurancaService segurancaService;
    private final AtivoService ativoService;


    @Override
    public void deleteItems(final @NotNull ImportacaoMonitoracao importacao, final @NotNull Usuario usuario, final @NotNull DeleteImportacaoItemsParams params) {
        Empresa empresa = importacao.getEmpresa();

        // The ids must be read before the delete, because afterwards the query would no longer
        // find them. Pageable.unpaged() fetches them all in one page, and new ArrayList copies
        // that page's content into a mutable list.
        final List<Integer> imagens = new ArrayList<>(monitoracaoImagemDAO.findImagensGedByFaseAndImportacao(empresa.getId(), params.anoConcessao(), importacao.getId(), Pageable.unpaged()).getContent());
        // When no images match, both the database delete and the removal marking are skipped; the
        // attachments below follow the same rule.
        if (!imagens.isEmpty()) {
            log.debug("Excluindo imagens: {}", imagens.size());
            // excluindo as imagens do banco
            monitoracaoImagemDAO.deleteImagensByFaseAndImportacao(empresa.getId(), params.anoConcessao(), importacao.getId());

            // marca as imagens físicas para remoção no ged.repo
            log.debug("Marcando imagens ged pra remoção (ged.repo): {}", imagens.size());

            gedService.updateStatusToRemoval(empresa.getId(), imagens);
        }

        final List<Integer> anexos = new ArrayList<>(monitoracaoAnexoDAO.findAnexosGedByFaseAndImportacao(empresa.getId(), params.anoConcessao(), importacao.getId(), Pageable.unpaged()).getContent());
        if (!anexos.isEmpty()) {
            log.debug("Excluindo anexos: {}", anexos.size());
            // excluindo os anexos do banco
            monitoracaoAnexoDAO.deleteAnexosByFaseAndImportacao(empresa.getId(), params.anoConcessao(), importacao.getId());

            // marca os anexos físicos para remoção no ged.repo
            log.debug("Marcando os anexos para exclusão (ged.repo): {}", anexos.size());

            gedService.updateStatusToRemoval(empresa.getId(), anexos);
        }

        // Runs whether or not any images or attachments were found, using the same company, year
        // and import filter.
        defaultMonitoracaoDAO.deleteAllByImportacao(empresa.getId(), params.anoConcessao(), importacao.getId());


        List<Integer> usuariosEnvio = new ArrayList<>();
        ativoService.generateMail(empresa.getId(), importacao, usuariosEnvio, usuario.getId(), "Sigaco - Exclusão da Importação - Monitorações", null, null);
        // The audit description appends the sigla of the import's asset type, so tipoAtivo must be
        // set on the import.
        segurancaService.registraAuditoria(empresa.getId(), "Sigaco - Exclusão Importação - Monitoração " + importacao.getTipoAtivo().getSigla(), usuario.getId(), TipoEventoAuditoria.SIGACO_EXCLUIR, null);
    }

    @Override
    @NotNull
    public TipoImportacao getTipoImportacao() {
        return TipoImportacao.MONITORACOES;
    }
}
