/*
 * Spring Data repository for information entries keyed by an integer id. It offers a paged search
 * with optional filters and a single lookup, and both fetch the entity, area, user, company and
 * participants in the same statement.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroInformacao;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RegistroInformacaoDAO extends JpaRepository<RegistroInformacao, Integer> {
    /**
     * Each optional filter has the form "parameter IS NULL OR condition", so a null search,
     * idArea, entidades, datInicial, datFinal or idUsuario switches that condition off. empresas
     * has no such guard and always restricts the result. Dates are cast to string and then to DATE
     * before the null test and the comparison, and both bounds are inclusive. The search text
     * matches anywhere in assunto, ignoring case: "obra" matches "Reunião de OBRAS".
     */
    @Query("""
	FROM RegistroInformacao reg
	LEFT JOIN FETCH reg.entidade AS entidade
	LEFT JOIN FETCH reg.area AS area
	LEFT JOIN FETCH reg.usuario AS usuario
	LEFT JOIN FETCH reg.empresa AS empresa
	LEFT JOIN FETCH reg.participantes
	WHERE reg.idEmpresa IN (:empresas)
		AND (:search IS NULL OR UPPER(CAST(reg.assunto as STRING)) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
		AND (:idArea IS NULL OR reg.idArea = :idArea)
		AND (:entidades IS NULL OR reg.idEntidade IN (:entidades))
		AND (CAST(CAST(:datInicial AS STRING) AS DATE) IS NULL OR reg.dataInformacao >= CAST(CAST(:datInicial AS STRING) AS DATE))
		AND (CAST(CAST(:datFinal AS STRING) AS DATE) IS NULL OR reg.dataInformacao <= CAST(CAST(:datFinal AS STRING) AS DATE))
		AND (:idUsuario IS NULL OR reg.idUsuarioIns = :idUsuario)
""")
    Page<RegistroInformacao> findAll(String search, List<Integer> empresas, Integer idArea, List<Integer> entidades,
	    LocalDate datInicial, LocalDate datFinal, Integer idUsuario, Pageable pageable);

    /**
     * Overloads the inherited findById with a primitive int and adds the fetch joins. An unknown
     * id gives an empty Optional.
     */
    @Query("""
	FROM RegistroInformacao reg
	LEFT JOIN FETCH reg.entidade AS entidade
	LEFT JOIN FETCH reg.area AS area
	LEFT JOIN FETCH reg.usuario AS usuario
	LEFT JOIN FETCH reg.empresa AS empresa
	LEFT JOIN FETCH reg.participantes
	WHERE reg.id = :idInformacao
""")
    Optional<RegistroInformacao> findById(int idInformacao);
}
