/*
 * Custom repository fragment for HistoricoPleito, holding the audited writes and the attachment
 * search that are implemented by hand rather than derived by Spring Data.
 */
package br.gov.torletix.sgctt.services.dao.pleitos.historico;

import br.gov.torletix.sgctt.pleitos.HistoricoPleito;

import java.util.Date;
import java.util.List;

public interface CustomizedHistoricoPleitoDAO {

    HistoricoPleito mergeHistorico(HistoricoPleito historico, Integer idUsuario);

    /**
     * Same as the three-argument form with flush set to false.
     */
    HistoricoPleito saveHistorico(HistoricoPleito historico, Integer idUsuario);

    /**
     * When flush is true, the insert is sent to the database before returning, so constraint
     * errors surface at this call.
     */
    HistoricoPleito saveHistorico(HistoricoPleito historico, Integer idUsuario, boolean flush);

    void deleteHistorico(HistoricoPleito historicoPleito);

    /**
     * An empty or null empresas list falls back to the single idEmpresa. The other filters apply
     * only when they are non-blank.
     */
    List<HistoricoPleito> findAnexosHistoricos(Integer idEmpresa,
                                               String nroDocumento,
                                               String nroProtocolo,
                                               Date dataInicial,
                                               Date dataFinal,
                                               List<String> tiposArquivo,
                                               List<Integer> empresas,
                                               String descricaoPleito,
                                               String descricaoArquivo);
}
