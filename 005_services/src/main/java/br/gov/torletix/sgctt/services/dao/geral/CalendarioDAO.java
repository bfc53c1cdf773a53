/*
 * Reads and deletes one company's Calendario rows through hand-built JPQL, on top of the CRUD
 * inherited from SimpleJpaRepository, running every query on the stored EntityManager. findAll and
 * findCalendario share an optional start-date filter: the first returns the rows in date order,
 * and the second indexes them by date. findByIntervalo and deleteByEmpresaAndPeriodo work on an
 * inclusive date range.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.Calendario;
import br.gov.torletix.sgctt.core.beans.geral.CalendarioPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Calendario
 */
@Repository
public class CalendarioDAO extends SimpleJpaRepository<Calendario, CalendarioPK> {
	
    /**
     * The same EntityManager that is passed to the superclass, kept here because the custom
     * queries need it.
     */
    private EntityManager em;
    
    public CalendarioDAO(EntityManager entityManager) {
        super(Calendario.class, entityManager);
        this.em = entityManager;
    }
    
    /**
     * Obtem o calendario a partir de uma data inicial
     * @param idEmpresa
     * @param dataInicial
     * @return
     */
    public List<Calendario> findAll(Integer idEmpresa, LocalDate dataInicial) {
       
        StringBuilder sqlCal = new StringBuilder();
        sqlCal.append(" FROM Calendario cal ");
        
        sqlCal.append(" WHERE cal.id.idEmpresa = :idEmpresa ");
    	// This clause and its setParameter below must stay in step. Binding dataIni when the
    	// clause is absent makes setParameter throw IllegalArgumentException, and leaving it
    	// unbound when the clause is present fails at execution. A null dataInicial returns the
    	// company's whole calendar.
    	if (dataInicial != null) {
            sqlCal.append(" AND cal.id.data >= :dataIni ");
    	}    
        sqlCal.append(" ORDER BY cal.id.data ");
        
        Query qryCal = this.em.createQuery(sqlCal.toString());
        qryCal.setParameter("idEmpresa", idEmpresa);
    	if (dataInicial != null) {
    		qryCal.setParameter("dataIni", dataInicial);
    	}
    	
        return qryCal.getResultList();
    }

    /**
     * Bulk JPQL delete that returns the number of rows removed. executeUpdate requires an active
     * transaction and bypasses the persistence context, so Calendario entities already loaded
     * there are not refreshed.
     */
    public int deleteByEmpresaAndPeriodo(Integer idEmpresa, LocalDate datIni, LocalDate datFim) {
        StringBuilder sqlCal = new StringBuilder();
        sqlCal.append(" DELETE FROM Calendario cal ");
        sqlCal.append(" WHERE cal.id.idEmpresa = :idEmpresa ");
        // BETWEEN includes both ends, so equal datIni and datFim removes just that one day.
        sqlCal.append("   AND cal.id.data BETWEEN :datIni AND :datFim ");

        Query qryCal = this.em.createQuery(sqlCal.toString());
        qryCal.setParameter("idEmpresa", idEmpresa);
        qryCal.setParameter("datIni", datIni);
        qryCal.setParameter("datFim", datFim);

        return qryCal.executeUpdate();
    }

    /**
     * Returns the company's days from dataIni through dataFim inclusive, ordered by date. A start
     * after the end gives an empty list.
     */
    public List<Calendario> findByIntervalo(Integer idEmpresa, LocalDate dataIni, LocalDate dataFim) {

        StringBuilder sqlCal = new StringBuilder();
        sqlCal.append(" FROM Calendario cal ");

        sqlCal.append(" WHERE cal.id.idEmpresa = :idEmpresa ");
        sqlCal.append("   AND cal.id.data BETWEEN :dataIni AND :dataFim ");

        sqlCal.append(" ORDER BY cal.id.data ");

        Query qryCal = this.em.createQuery(sqlCal.toString());
        qryCal.setParameter("idEmpresa", idEmpresa);
        qryCal.setParameter("dataIni", dataIni);
        qryCal.setParameter("dataFim", dataFim);

        return qryCal.getResultList();
    }

    /**
     * Obtem o calendario a partir de uma data inicial
     * @param idEmpresa
     * @param dataInicial
     * @return
     */
    public Map<LocalDate, Calendario> findCalendario(Integer idEmpresa, LocalDate dataInicial) {
        StringBuilder sqlCal = new StringBuilder();
        sqlCal.append(" FROM Calendario cal ");
        sqlCal.append(" WHERE cal.id.idEmpresa = :idEmpresa ");
    	if (dataInicial != null) {
            sqlCal.append(" AND cal.id.data >= :dataIni ");
    	}
        sqlCal.append(" ORDER BY cal.id.data ");
        TypedQuery<Calendario> qryCal = this.em.createQuery(sqlCal.toString(), Calendario.class);
        qryCal.setParameter("idEmpresa", idEmpresa);
    	// Bound under the same condition as the clause above, for the same reason as in findAll.
    	if (dataInicial != null) {
    		qryCal.setParameter("dataIni", dataInicial);
    	}
    	List<Calendario> rows = qryCal.getResultList();
        // A HashMap keeps no order, so the ORDER BY only matters when two rows share a date: the
        // later row replaces the earlier one.
        HashMap<LocalDate, Calendario> calendario = new HashMap<LocalDate, Calendario>();
        for (Calendario row : rows) {
            calendario.put(row.getId().getData(), row);
        }
        return calendario;
    }
}
