package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoEstruturaContrato;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * The findById(int) overload is chosen over the inherited findById(Integer) only when the argument
 * is a primitive int, and it fetches pleito and estruturaContrato with the row. Every other query
 * filters on idEmpresa and idPleito together. findAllByPleitoId fetches no associations and sets
 * no order.
 */
public interface PleitoEstruturaContratoDAO extends JpaRepository<PleitoEstruturaContrato, Integer> {
	
	/**
	 * Retorna uma estrutura de contrato de pleito dado seu ID
	 * @param id ID da estrutura de contrato do pleito
	 * @return optional contendo a estrutura de contrato, se encontrada
	 */
	@Query("""
    SELECT pec FROM PleitoEstruturaContrato pec
        LEFT JOIN FETCH pec.pleito
        LEFT JOIN FETCH pec.estruturaContrato
    WHERE pec.id = :id
""")
	Optional<PleitoEstruturaContrato> findById(int id);
	
	
	/**
	 * Retorna uma lista de PleitoEstruturaContrato dados o pleito, empresa e lista de estruturas de contratos
	 *
	 * @param idEmpresa ID da empresa
	 * @param idPleito ID do pleito
	 * @param idsEstruturaContratos lista de IDs das estruturas de contrato
	 * @return lista com todas as relações
	 */
	@Query("""
    SELECT pec FROM PleitoEstruturaContrato pec
    WHERE pec.idEmpresa = :idEmpresa
        AND pec.idPleito = :idPleito
        AND pec.idEstruturaContrato IN (:idsEstruturaContratos)
""")
	List<PleitoEstruturaContrato> findByPleitoAndEstruturaContrato(int idEmpresa, int idPleito, List<Integer> idsEstruturaContratos);
	
	/**
	 * Retorna todas as estruturas de contratos de um pleito como uma página
	 *
	 * @param idEmpresa ID da empresa do pleito
	 * @param idPleito ID do pleito
	 * @param pageable parâmetros de paginação e ordenação
	 * @return Page de resultados
	 */
	@Query("SELECT pec FROM PleitoEstruturaContrato pec LEFT JOIN FETCH pec.estruturaContrato WHERE pec.idEmpresa = :idEmpresa AND pec.idPleito = :idPleito")
	Page<PleitoEstruturaContrato> findByPleitoId(int idEmpresa, int idPleito, Pageable pageable);

	/**
	 * Obtém os registros de estrutura de contrato de um pleito.
	 *
	 * @param idPleito Identificador do pleito
	 * @param idEmpresa Identificador da empresa do pleito
	 * @return Lista de estrutura de contrato que o pleito possui
	 */
	@Query("""
    SELECT pl
    FROM PleitoEstruturaContrato pl
    WHERE pl.idPleito = :idPleito
    AND pl.idEmpresa = :idEmpresa
""")
	List<PleitoEstruturaContrato> findAllByPleitoId(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa);
}
