/*
 * Spring Data repository for access modules, with a text search, a lookup by a set of names and a
 * lookup by a single name. Every list query orders by id.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.seguranca.ModuloAcesso;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ModuloAcessoDAO extends JpaRepository<ModuloAcesso, Integer> {

	@Override
	@Query("FROM ModuloAcesso mac ORDER BY mac.id")
	@NotNull
	List<ModuloAcesso> findAll();

	/**
	 * A null or blank search (after trimming) returns every module. Otherwise the term matches
	 * nome or descricao anywhere, ignoring case.
	 */
	@Query("""
    FROM ModuloAcesso mac
    WHERE (
            (:search IS NULL OR TRIM(CAST(:search AS STRING)) = '') OR (
                UPPER(mac.nome) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                UPPER(mac.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
            )
        )
    ORDER BY mac.id
""")
	Page<ModuloAcesso> findAll(String search, Pageable pageable);

	/**
	 * A SpEL test makes a null or empty collection return all modules instead of none.
	 */
	@Query("""
    FROM ModuloAcesso mac
    WHERE (:#{#nomes == null || #nomes.isEmpty()} IS TRUE OR mac.nome IN (:nomes))
    ORDER BY mac.id
""")
	List<ModuloAcesso> findAllByNomes(Collection<String> nomes);

	/**
	 * Compares names ignoring case. Because it returns a single entity, no match yields null and
	 * more than one match makes Spring Data throw.
	 */
	@Query("FROM ModuloAcesso mac WHERE UPPER(mac.nome) = UPPER(:nome)")
	ModuloAcesso findByNome(String nome);
}
