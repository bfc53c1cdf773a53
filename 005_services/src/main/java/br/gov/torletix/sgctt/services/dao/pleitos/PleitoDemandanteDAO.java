package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoDemandante;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * findByNome compares trimmed, case-insensitive names for equality; if several rows match, the
 * single-result lookup fails instead of picking one. The other two searches are trimmed,
 * case-insensitive substring matches where an empty name matches every row, and findDemandantes
 * also returns all rows on null.
 */
public interface PleitoDemandanteDAO extends JpaRepository<PleitoDemandante, Integer> {
	
	/**
	 * Retorna um Demandante dado o nome
	 * @param nome nome do demandante
	 * 
	 * @return Optional do demandante correspondente
	 */
	@Query("SELECT pd FROM PleitoDemandante pd WHERE LOWER(TRIM(pd.nome)) = LOWER(TRIM(:nome))")
	Optional<PleitoDemandante> findByNome(String nome);

	/**
	 * Retorna os demandantes de acordo com os parâmetros informados.
	 * @param nome nome do demandante, para fins de busca
	 * @param pageable parâmetros de paginação e ordenação
	 * @return Page de demandantes
	 */
	@Query("""
    SELECT pd FROM PleitoDemandante pd
    WHERE :nome IS NULL OR UPPER(TRIM(pd.nome)) LIKE CONCAT('%', UPPER(TRIM(CAST(:nome AS STRING))), '%')
""")
	Page<PleitoDemandante> findDemandantes(String nome, Pageable pageable);

	/**
	 * Retorna os demandantes que possuem correspondência com o nome informado.
	 * @param nome nome do demandante para filtro
	 * @return lista de demandantes
	 */
	@Query("""
    SELECT pd FROM PleitoDemandante pd
    WHERE UPPER(TRIM(pd.nome)) LIKE CONCAT('%', UPPER(TRIM(:nome)), '%')
""")
	List<PleitoDemandante> demandanteAutocomplete(String nome);

}
