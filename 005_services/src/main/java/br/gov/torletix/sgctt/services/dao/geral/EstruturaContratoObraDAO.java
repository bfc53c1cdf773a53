/*
 * Declares Spring Data queries over EstruturaContratoObra rows, whose composite id holds
 * idEmpresa, idEstruturaContrato and idObra; Spring generates the implementations from the @Query
 * strings. Every query filters by company, and the two narrower ones sort by registration time.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EstruturaContratoObra;
import br.gov.torletix.sgctt.geral.EstruturaContratoObraPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface EstruturaContratoObraDAO extends JpaRepository<EstruturaContratoObra, EstruturaContratoObraPK> {

	// @formatter:off
		
	@Query("SELECT e FROM EstruturaContratoObra e WHERE e.id.idEmpresa = :idEmpresa")
	List<EstruturaContratoObra> findByEmpresa(@Param("idEmpresa") Integer idEmpresa);

	/**
	 * Lists the rows for one structure item of the company, oldest datHorCadastro first.
	 */
	@Query("SELECT e FROM EstruturaContratoObra e WHERE e.id.idEmpresa = :idEmpresa AND e.id.idEstruturaContrato = :idEstruturaContrato ORDER BY e.datHorCadastro ASC")
	List<EstruturaContratoObra> findByEmpresaAndEstruturaContrato(@Param("idEmpresa") Integer idEmpresa, @Param("idEstruturaContrato") Integer idEstruturaContrato);

	/**
	 * Same as above but keyed by idObra, so it lists the structure items linked to one obra,
	 * oldest first.
	 */
	@Query("SELECT e FROM EstruturaContratoObra e WHERE e.id.idEmpresa = :idEmpresa AND e.id.idObra = :idObra ORDER BY e.datHorCadastro ASC")
	List<EstruturaContratoObra> findByEmpresaAndObra(@Param("idEmpresa") Integer idEmpresa, @Param("idObra") Integer idObra);

	// @formatter:on

}
