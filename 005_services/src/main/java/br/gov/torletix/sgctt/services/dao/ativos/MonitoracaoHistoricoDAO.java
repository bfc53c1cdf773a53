package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico;
import br.gov.torletix.sgctt.ativos.MonitoracaoHistoricoPK;

import java.time.LocalDateTime;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * DAO para histórico de monitoração.
 */
public interface MonitoracaoHistoricoDAO extends JpaRepository<MonitoracaoHistorico, MonitoracaoHistoricoPK> {

    /**
     * Recupera um registro de histórico de monitoração.
     *
     * @param idEmpresa empresa do histórico.
     * @param idMonitoracao id da monitoração
     * @param sequencia sequência do histórico.
     */
    @Query("SELECT hst FROM MonitoracaoHistorico hst LEFT JOIN FETCH hst.usuario user WHERE hst.id.idEmpresa = :idEmpresa AND hst.id.idMonitoracao = :idMonitoracao AND hst.id.sequencia = :sequencia")
    MonitoracaoHistorico getById(final Integer idEmpresa, final Integer idMonitoracao, final Integer sequencia);

    /**
     * Lista paginada do histórico de uma monitoração.
     */
    @Query(value = "SELECT hst FROM MonitoracaoHistorico hst LEFT JOIN FETCH hst.usuario anx WHERE hst.id.idEmpresa = :idEmpresa AND hst.id.idMonitoracao = :idMonitoracao",
           countQuery = "SELECT COUNT(hst) FROM MonitoracaoHistorico hst WHERE hst.id.idEmpresa = :idEmpresa AND hst.id.idMonitoracao = :idMonitoracao")
    Page<MonitoracaoHistorico> findAll(final Integer idEmpresa, final Integer idMonitoracao, Pageable pageable);

    /**
     * Salva um histórico de monitoração. Registros novos recebem a data/hora atual e o usuário informado.
     *
     * @param monitoracaoHistorico o histórico a ser salvo.
     * @param idUsuario o usuário responsável.
     * @return o histórico salvo.
     */
    default MonitoracaoHistorico save(final MonitoracaoHistorico monitoracaoHistorico, final Integer idUsuario) {
        // A null sequencia marks a new record. Only then are the timestamp and user set, so
        // updates keep the original date and author. getId() must not be null.
        if (monitoracaoHistorico.getId().getSequencia() == null) {
            monitoracaoHistorico.setDatHorHistorico(LocalDateTime.now());
            monitoracaoHistorico.setIdUsuario(idUsuario);
        }

        // Delegates to the standard JpaRepository save, which persists new entities and merges
        // existing ones.
        return save(monitoracaoHistorico);
    }
}
