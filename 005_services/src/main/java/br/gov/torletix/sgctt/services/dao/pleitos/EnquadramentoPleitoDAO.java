package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Both searches treat a null or empty search as no filter and otherwise match descricao as a
 * case-insensitive substring. In the paged search, a null or empty idCoordenacao disables the area
 * filter. Otherwise the subquery keeps enquadramentos having any listed area, and each result
 * still carries all of its own areas, not only the matching ones. Results are ordered by id.
 */
public interface EnquadramentoPleitoDAO extends JpaRepository<EnquadramentoPleito, Integer> {
	
	/**
	 * Retorna um enquadramento dado o ID
	 *
	 * @param idEnquadramento ID do enquadramento
	 * @return Optional contendo o registro correspondente ao ID fornecido, se encontrado
	 */
	@Query("SELECT ep\n" +
			"FROM EnquadramentoPleito ep\n" +
			"LEFT JOIN FETCH ep.areas epa\n" +
			"    LEFT JOIN FETCH epa.area\n" +
			"WHERE ep.id = :idEnquadramento\n")
	Optional<EnquadramentoPleito> findEnquadramentoPleitoById(@Param("idEnquadramento") Integer idEnquadramento);

	/**
	 * Retorna todos os registros de enquadramento de acordo com a descrição do enquadramento
	 *
	 * @param search      string de busca (descrição)
	 * @return lista de enquadramentos
	*/
	@Query("FROM EnquadramentoPleito AS enq\n" +
			"WHERE (:#{#search} IS NULL OR\n" +
			"        :#{#search} = '' OR\n" +
			"        UPPER(enq.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
	List<EnquadramentoPleito> findAll(String search);

	
	/**
	 * Retorna todos os registros de enquadramento de acordo com a coordenação ou descrição do enquadramento, com paginação
	 *
	 * @param search        string de busca (descrição)
	 * @param idCoordenacao lista de IDs de áreas (enquadramentos que possuam qualquer uma dessas áreas)
	 * @param pageable      parâmetros da paginação
	 * @return Página de enquadramentos
	 */
	@Query("FROM EnquadramentoPleito AS enq\n" +
			"LEFT JOIN FETCH enq.areas ea\n" +
			"    LEFT JOIN FETCH ea.area\n" +
			"WHERE (:#{#search} IS NULL OR\n" +
			"        :#{#search} = '' OR\n" +
			"        UPPER(enq.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n" +
			"AND (:#{#idCoordenacao} IS NULL OR\n" +
			"    :#{#idCoordenacao?.size()} = 0 OR\n" +
			"    enq.id IN (\n" +
			"        SELECT DISTINCT ep.id FROM EnquadramentoPleito ep\n" +
			"        JOIN ep.areas ea\n" +
			"        WHERE ea.area.id IN :idCoordenacao\n" +
			"    ))\n" +
			"ORDER BY enq.id\n")
	Page<EnquadramentoPleito> findAll(String search, List<Integer> idCoordenacao, Pageable pageable);

}
