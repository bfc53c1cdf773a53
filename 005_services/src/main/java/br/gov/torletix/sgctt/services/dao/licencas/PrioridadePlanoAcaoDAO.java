package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.PrioridadePlanoAcao;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Entidade PrioridadePlanoAcao */
@Repository
public interface PrioridadePlanoAcaoDAO extends JpaRepository<PrioridadePlanoAcao, Integer> {

    /**
     * Busca por PrioridadePlanoAcao de forma paginada
     *
     * @param search Texto de busca pela descrição
     * @param pageable página
     * @return PrioridadePlanoAcao paginada
     */
    @Query("FROM PrioridadePlanoAcao AS p\n"
    		+ "WHERE (:#{#search} IS NULL OR\n"
    		+ "        :#{#search} = '' OR\n"
    		+ "        UPPER(p.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    Page<PrioridadePlanoAcao> findAll(String search, Pageable pageable);
}
