/*
 * Implements the hand-written HistoricoPleito operations on an injected EntityManager. Writes
 * stamp insert or update audit fields from whether datHorCadastro is null, then merge or persist.
 * Deletion first attaches detached instances. The attachment search builds JPQL text clause by
 * clause and then binds parameters in a second pass whose conditions must match the first pass
 * exactly, because each bound name must exist in the query text.
 */
package br.gov.torletix.sgctt.services.dao.pleitos.historico;

import br.gov.torletix.sgctt.pleitos.HistoricoPleito;
import br.gov.torletix.sgctt.pleitos.TipoHistorico;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public class CustomizedHistoricoPleitoDAOImpl implements CustomizedHistoricoPleitoDAO {

    @PersistenceContext
    private EntityManager em;

    /**
     * A missing tipo defaults to the PLEITO code before saving. The caller gets back the managed
     * copy from merge, not the argument.
     */
    @Override
    @Transactional
    public HistoricoPleito mergeHistorico(HistoricoPleito historico, Integer idUsuario) {
        if (historico.getTipo() == null) {
            historico.setTipo(TipoHistorico.PLEITO.getCode());
        }

        if (historico.getDatHorCadastro() == null) {
            historico.setDatHorCadastro(LocalDateTime.now());
            historico.setIdUsuarioIns(idUsuario);
        } else {
            historico.setDatHorAlteracao(LocalDateTime.now());
            historico.setIdUsuarioUpd(idUsuario);
        }

        return em.merge(historico);
    }

    /**
     * The call through this skips the Spring proxy, so the three-argument method runs inside the
     * transaction opened here.
     */
    @Transactional
    @Override
    public HistoricoPleito saveHistorico(HistoricoPleito historico, Integer idUsuario) {
        return this.saveHistorico(historico, idUsuario, false);
    }

    @Override
    public HistoricoPleito saveHistorico(HistoricoPleito historico, Integer idUsuario, boolean flush) {

        if (historico.getDatHorCadastro() == null) {
            historico.setDatHorCadastro(LocalDateTime.now());
            historico.setIdUsuarioIns(idUsuario);
        } else {
            historico.setDatHorAlteracao(LocalDateTime.now());
            historico.setIdUsuarioUpd(idUsuario);
        }

        // Persist makes the given instance itself managed, so the same object is returned. Unlike
        // merge, it is meant for new rows.
        em.persist(historico);
        if (flush) em.flush();

        return historico;
    }

    @Transactional
    @Override
    public void deleteHistorico(HistoricoPleito historicoPleito) {
        // Remove rejects detached instances, so a detached one is first merged and the managed
        // copy returned by merge is the one removed.
        if (!em.contains(historicoPleito)) {
            historicoPleito = em.merge(historicoPleito);
        }

        em.remove(historicoPleito);
    }

    @Override
    public List<HistoricoPleito> findAnexosHistoricos(Integer idEmpresa,
                                                      String nroDocumento,
                                                      String nroProtocolo,
                                                      Date dataInicial,
                                                      Date dataFinal,
                                                      List<String> tiposArquivo,
                                                      List<Integer> empresas,
                                                      String descricaoPleito,
                                                      String descricaoArquivo) {

        StringBuilder sqlAnex = new StringBuilder();
        sqlAnex.append(" SELECT hst FROM HistoricoPleito hst");
        sqlAnex.append("   JOIN FETCH hst.pleito ");
        sqlAnex.append("   LEFT JOIN FETCH hst.anexo ");
        // A non-empty empresas list replaces the single-company filter entirely, and idEmpresa is
        // then ignored.
        if (empresas != null && !empresas.isEmpty()) {
            sqlAnex.append(" WHERE hst.idEmpresa IN (:empresas) ");
        } else {
            sqlAnex.append(" WHERE  hst.idEmpresa = :idEmpresa ");
        }

        // Only dataInicial switches the range on, so dataFinal must be non-null whenever
        // dataInicial is.
        if (dataInicial != null) {
            sqlAnex.append(" AND hst.datHorUpload  BETWEEN :dataInicial AND :dataFinal ");
        }
        // Blank extensions are skipped, and the index advances only for used ones, so names stay
        // consecutive. For example, ["pdf", "", "doc"] yields :extensao_0 and :extensao_1, bound
        // to "%.PDF" and "%.DOC".
        if (tiposArquivo != null && !tiposArquivo.isEmpty()) {
            sqlAnex.append(" AND ( ");
            int idxExt = 0;
            for (String extensao : tiposArquivo) {
                if (extensao != null && !extensao.trim().isEmpty()) {
                    if (idxExt > 0) {
                        sqlAnex.append(" OR ");
                    }
                    sqlAnex.append(" UPPER(hst.nomeArquivo) LIKE ");
                    sqlAnex.append(String.format(" :extensao_%d ", idxExt));

                    idxExt++;
                }
            }

            // If every extension was blank, the dangling " AND ( " opener is cut off so the query
            // stays valid.
            if (idxExt > 0) {
                sqlAnex.append(" ) ");
            } else {
                int startIdx = sqlAnex.lastIndexOf(" AND ( ");
                if (startIdx != -1) {
                    sqlAnex.delete(startIdx, sqlAnex.length());
                }
            }
        }
        if (nroDocumento != null && !nroDocumento.trim().isEmpty()) {
            sqlAnex.append(" AND UPPER(hst.nroDocumento) LIKE :nroDocumento ");
        }
        if (descricaoArquivo != null && !descricaoArquivo.trim().isEmpty()) {
            sqlAnex.append(" AND UPPER(hst.descricaoArquivo) LIKE :descricaoArquivo ");
        }
        if (descricaoPleito != null && !descricaoPleito.trim().isEmpty()) {
            sqlAnex.append(" AND UPPER(hst.pleito.descricao) LIKE :descricaoPleito ");
        }
        if (nroProtocolo != null && !nroProtocolo.trim().isEmpty()) {
            sqlAnex.append(" AND UPPER(hst.nroProtocolo) LIKE :nroProtocolo ");
        }

        Query qryAnex = em.createQuery(sqlAnex.toString(), HistoricoPleito.class);
        if (idEmpresa != null && (empresas == null || empresas.isEmpty())) {
            qryAnex.setParameter("idEmpresa", idEmpresa);
        }
        if (dataInicial != null) {
            // The end date is moved to 23:59:59 of its day, so that whole day is included. A
            // dataFinal at midnight on the 10th becomes 23:59:59 on the 10th.
            Calendar calDatFim = GregorianCalendar.getInstance();
            calDatFim.setTime(dataFinal);
            calDatFim.set(Calendar.HOUR_OF_DAY, 23);
            calDatFim.set(Calendar.MINUTE, 59);
            calDatFim.set(Calendar.SECOND, 59);

            qryAnex.setParameter("dataInicial", dataInicial);
            qryAnex.setParameter("dataFinal", calDatFim.getTime());
        }
        if (tiposArquivo != null && !tiposArquivo.isEmpty()) {
            int idxParm = 0;
            // This loop must skip exactly the same entries as the clause loop above, so that
            // idxParm reproduces the same names.
            for (String extensao : tiposArquivo) {
                if (extensao != null && !extensao.trim().isEmpty()) {
                    qryAnex.setParameter(String.format("extensao_%d", idxParm++), "%." + extensao.trim().toUpperCase());
                }
            }
        }
        if (empresas != null && !empresas.isEmpty()) {
            qryAnex.setParameter("empresas", empresas);
        }
        if (nroDocumento != null && !nroDocumento.trim().isEmpty()) {
            qryAnex.setParameter("nroDocumento", "%" + nroDocumento.trim().toUpperCase() + "%");
        }
        if (descricaoPleito != null && !descricaoPleito.trim().isEmpty()) {
            qryAnex.setParameter("descricaoPleito", "%" + descricaoPleito.trim().toUpperCase() + "%");
        }
        if (descricaoArquivo != null && !descricaoArquivo.trim().isEmpty()) {
            qryAnex.setParameter("descricaoArquivo", "%" + descricaoArquivo.trim().toUpperCase() + "%");
        }
        if (nroProtocolo != null && !nroProtocolo.trim().isEmpty()) {
            qryAnex.setParameter("nroProtocolo", "%" + nroProtocolo.trim().toUpperCase() + "%");
        }

        try {
            return qryAnex.getResultList();
        } catch (NoResultException nre) {
            return List.of();
        }
    }
}
