/*
 * Repository for frequently asked questions, with id lookup and a paged company listing filtered
 * by text.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.PerguntaFrequente;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PerguntaFrequenteDAO extends JpaRepository<PerguntaFrequente, Integer> {

    @Query("FROM PerguntaFrequente pef WHERE pef.id = :id")
    Optional<PerguntaFrequente> findById(int id);

    /**
     * The term is matched upper-cased against both question and answer, and a row is kept when
     * either contains it; a null search lists every entry of the company. The query sets no ORDER
     * BY, so order comes from the Pageable's sort or the database.
     */
    @Query(value = """
                FROM PerguntaFrequente pef
                WHERE pef.idEmpresa = :idEmpresa
                    AND (
                            (:search IS NULL OR UPPER(pef.pergunta) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                            OR (:search IS NULL OR UPPER(pef.resposta) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
                        )
            """)
    Page<PerguntaFrequente> findAll(Integer idEmpresa, String search, Pageable pageable);
}
