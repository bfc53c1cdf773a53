package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.TipoPlanoAcao;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/** Camada de Acesso a Dados (DADOS) - Entidade TipoPlanoAcao */
public interface TipoPlanoAcaoDAO extends JpaRepository<TipoPlanoAcao, Integer> {

    /**
     * Busca por TipoPlanoAcao de forma paginada
     *
     * @param search Texto de busca pela descrição
     * @param pageable página
     * @return TipoPlanoAcao paginada
     */
    @Query("FROM TipoPlanoAcao AS t\n"
    		+ "WHERE (:#{#search} IS NULL OR\n"
    		+ "        :#{#search} = '' OR\n"
    		+ "        UPPER(t.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    Page<TipoPlanoAcao> findAll(String search, Pageable pageable);
}
