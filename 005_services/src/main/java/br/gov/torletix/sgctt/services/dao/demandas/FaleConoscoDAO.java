/*
 * Repository for contact messages, each loaded with its city and attachment. The paged listing is
 * scoped to a company, searches the subject, message and contact-reason text, and is ordered by
 * registration time.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.FaleConosco;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FaleConoscoDAO extends JpaRepository<FaleConosco, Integer> {

    /**
     * City and attachment come in the same select; LEFT joins leave them null when absent instead
     * of dropping the row.
     */
    @Query(value = """
                FROM FaleConosco flc
                LEFT JOIN FETCH flc.cidade
                LEFT JOIN FETCH flc.anexo
                WHERE flc.id = :idFaleConosco
            """)
    Optional<FaleConosco> findById(int idFaleConosco);

    /**
     * A null search returns every message of the company; otherwise a message is kept when any of
     * the three text fields contains the term, ignoring case. The explicit countQuery repeats the
     * filter without fetch joins, because Spring Data would otherwise derive the page total from
     * this query, and Hibernate rejects JOIN FETCH inside a COUNT. Keep both filters identical, or
     * the totals will not match the pages.
     */
    @Query(value = """
                FROM FaleConosco flc
                LEFT JOIN FETCH flc.cidade
                LEFT JOIN FETCH flc.anexo
                WHERE flc.idEmpresa = :idEmpresa
                    AND (
                            :search IS NULL OR (
                                    UPPER(flc.assunto) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                    OR UPPER(flc.mensagem) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                    OR UPPER(flc.motivoContato) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                )
                        )
                ORDER BY flc.datHorCadastro
            """,
            countQuery = """
                    SELECT COUNT(flc) FROM FaleConosco flc WHERE flc.idEmpresa = :idEmpresa
                        AND (
                                :search IS NULL OR (
                                        UPPER(flc.assunto) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                        OR UPPER(flc.mensagem) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                        OR UPPER(flc.motivoContato) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                                    )
                            )
            """
    )
    Page<FaleConosco> findAll(int      idEmpresa ,
                              String   search    ,
                              Pageable pageable  );
}
