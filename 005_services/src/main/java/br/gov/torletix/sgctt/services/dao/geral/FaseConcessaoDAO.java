/*
 * Pages one company's FaseConcessao rows ordered by id; Spring Data supplies the implementation
 * and applies the Pageable's size and offset.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.FaseConcessao;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FaseConcessaoDAO extends JpaRepository<FaseConcessao, Integer> {

    @Query("SELECT f FROM FaseConcessao f " +
        "WHERE f.idEmpresa = :idEmpresa " +
        "ORDER BY f.id ")
    Page<FaseConcessao> findAllByEmpresa(int idEmpresa, final Pageable pageable);

}
