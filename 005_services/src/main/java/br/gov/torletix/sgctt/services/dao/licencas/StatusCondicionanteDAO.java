package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.StatusCondicionante;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Entidade StatusCondicionante */
@Repository
public interface StatusCondicionanteDAO extends JpaRepository<StatusCondicionante, Integer> {

    /**
     * Busca por StatusCondicionante de forma paginada
     *
     * @param search Texto de busca pela descrição
     * @param pageable página
     * @return StatusCondicionante paginada
     */
    @Query("FROM StatusCondicionante AS s\n"
    		+ "WHERE (:#{#search} IS NULL OR\n"
    		+ "        :#{#search} = '' OR\n"
    		+ "        UPPER(s.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    Page<StatusCondicionante> findAll(String search, Pageable pageable);
    
    /**
     * Verifica se o Status está sendo utilizado em alguma condicionante
     *
     * @param idStatus Id do Status
     * @return Se o Status está sendo utilizado
     */
    @Query("""
    	    SELECT CASE WHEN COUNT(cond) > 0 THEN TRUE ELSE FALSE END
    	    FROM Condicionante cond
    	    LEFT JOIN cond.statusCondicionante status
    	    WHERE status.id = :idStatus
    	""")
    boolean existsCondicionanteByIdStatus(int idStatus);

    /**
     * Method to find all StatusCondicionante by descricao.
     *
     * @param descricoes
     * @return all StatusCondicionante
     */
    @Query(value = """
        SELECT sc FROM StatusCondicionante sc
        WHERE sc.descricao IN :descricoes
        """)
    List<StatusCondicionante> findAllByDescricoes(@Param("descricoes") Set<String> descricoes);
}
