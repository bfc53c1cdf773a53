/*
 * Spring Data repository for TipoElemento records. It adds an audited save, a lookup that loads
 * the parent type in the same query, and a paged search in which every filter is optional. A
 * type's parent is held in idTipoElementoPai, so "child" and "parent" in the search are worked out
 * from that column.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TipoElementoDAO extends JpaRepository<TipoElemento, Integer> {

	/**
	 * A null id marks a new record and stamps the creation time. Otherwise the record is treated
	 * as an update and stamps the change time. Both branches write the user into idUsuarioIns, and
	 * then the inherited save persists the entity.
	 */
	default TipoElemento save(TipoElemento tipo, Integer idUsuario) {

		if (tipo.getId() == null) {
			tipo.setDatHorCadastro(LocalDateTime.now());
			tipo.setIdUsuarioIns(idUsuario);
		}
		else {
			tipo.setDatHorAlteracao(LocalDateTime.now());
			tipo.setIdUsuarioIns(idUsuario);
		}

		return save(tipo);
	}

	/**
	 * The int overload fetch-joins the parent type in the same query, so the parent is already
	 * loaded with the result.
	 */
	@Query("FROM TipoElemento tipo LEFT JOIN FETCH tipo.tipoElementoPai WHERE tipo.id = :idTipo")
	Optional<TipoElemento> findById(int idTipo);

	/**
	 * Each filter is skipped when its parameter is null. search is a case-insensitive substring.
	 * tipoAtivo is compared by its sigla through a null-safe SpEL call. The parent subqueries
	 * exclude nulls, because NOT IN against a list containing null matches no row. A null or empty
	 * id list is skipped through SpEL. Example: isChild=false with isParent=true returns root
	 * types that have at least one child.
	 */
	@Query("""
		FROM TipoElemento tpe
			LEFT JOIN FETCH tpe.tipoElementoPai tpp
			WHERE (:search IS NULL OR UPPER(tpe.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
				AND (:tipoAtivo IS NULL OR tpe.tipoAtivo = :#{#tipoAtivo?.getSigla()})
				AND (:isChild IS NULL OR ((:isChild = true AND tpe.idTipoElementoPai IS NOT NULL) OR (:isChild = false AND tpe.idTipoElementoPai IS NULL)))
				AND (:isParent IS NULL OR (
						(:isParent = true AND tpe.id IN (SELECT tpp.idTipoElementoPai FROM TipoElemento tpp WHERE tpp.idTipoElementoPai IS NOT NULL)) OR
						(:isParent = false AND tpe.id NOT IN (SELECT tpp.idTipoElementoPai FROM TipoElemento tpp WHERE tpp.idTipoElementoPai IS NOT NULL))
					))
				AND (:#{#idsTipoElementosPai == null || #idsTipoElementosPai.isEmpty()} IS TRUE OR tpe.idTipoElementoPai IN (:idsTipoElementosPai))
	""")
	Page<TipoElemento> findAllPaginated(String search,
			TipoAtivo tipoAtivo,
			List<Integer> idsTipoElementosPai,
			Boolean isChild,
			Boolean isParent,
			Pageable pageable);

}
