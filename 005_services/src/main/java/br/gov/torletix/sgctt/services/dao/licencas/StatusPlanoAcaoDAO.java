package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.StatusPlanoAcao;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Entidade StatusPlanoAcao */
@Repository
public interface StatusPlanoAcaoDAO extends JpaRepository<StatusPlanoAcao, Integer> {

    /**
     * Busca por StatusPlanoAcao de forma paginada
     *
     * @param search Texto de busca pela descrição
     * @param pageable página
     * @return StatusPlanoAcao paginada
     */
    @Query("FROM StatusPlanoAcao AS s\n"
    		+ "WHERE (:#{#search} IS NULL OR\n"
    		+ "        :#{#search} = '' OR\n"
    		+ "        UPPER(s.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    Page<StatusPlanoAcao> findAll(String search, Pageable pageable);
}
