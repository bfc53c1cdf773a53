/*
 * Repository for road segments, each tied to a rodovia that is fetched with it and through which
 * the company filter is applied. Lookups and listings return segments with their rodovia loaded. A
 * default save fills audit stamps before handing the entity to the standard save.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.Trecho;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TrechoDAO extends JpaRepository<Trecho, Integer> {

    /**
     * The company is read from the joined rodovia, not from the segment itself, and rows are
     * ordered by start km, then end km, then description.
     */
    @Query(value = """
                FROM Trecho trc
                    LEFT JOIN FETCH trc.rodovia AS rdv
                WHERE rdv.idEmpresa = :idEmpresa
                    AND (:idRodovia IS NULL OR trc.idRodovia = :idRodovia)
                ORDER BY trc.kmInicial, trc.kmFinal, trc.descricao
            """)
    Page<Trecho> findAll(int idEmpresa, int idRodovia, Pageable pageable);

    /**
     * Loads one segment and its rodovia in a single select; an unknown id gives an empty Optional.
     */
    @Query(value = """
                FROM Trecho trc
                    LEFT JOIN FETCH trc.rodovia AS rdv
                WHERE trc.id = :idTrecho
            """)
    Optional<Trecho> findById(int idTrecho);

    /**
     * Audit stamps for a segment: creation time and the inserting user on first save, change time
     * and the updating user afterwards.
     */
    default Trecho save(final Trecho trecho, final Integer idUsuario) {

        // A null datHorCadastro marks the segment as new; once set, every later save takes the
        // update branch and leaves the creation stamp untouched.
        if (trecho.getDatHorCadastro() == null) {
            trecho.setDatHorCadastro(new Date(System.currentTimeMillis()));
            trecho.setIdUsuarioIns(idUsuario);
        } else {
            trecho.setDatHorAlteracao(new Date(System.currentTimeMillis()));
            trecho.setIdUsuarioUpd(idUsuario);
        }

        // This resolves to the one-argument JpaRepository.save, not back to this method, so the
        // stamped entity is persisted or merged there.
        return this.save(trecho);
    }

    /**
     * Both lists are optional: each SpEL term binds true when its list is null or empty, disabling
     * that filter. For example, (null, [7]) gives the segments of rodovia 7 in any company. The
     * countQuery uses a plain LEFT JOIN because a COUNT cannot carry JOIN FETCH, and its
     * conditions must match the main query for page totals to be right.
     */
    @Query(value = """
                FROM Trecho trc
                    LEFT JOIN FETCH trc.rodovia AS rdv
                    LEFT JOIN FETCH trc.trechoGrupo
                WHERE (:#{#idEmpresa == null || #idEmpresa.isEmpty()} IS TRUE OR rdv.idEmpresa IN (:idEmpresa))
                AND (:#{#idRodovia == null || #idRodovia.isEmpty()} IS TRUE OR rdv.id IN (:idRodovia))
                ORDER BY rdv.descricao, trc.kmInicial, trc.kmFinal, trc.descricao
            """,
            countQuery = """
                    SELECT COUNT(trc)
                    FROM Trecho trc
                        LEFT JOIN trc.rodovia AS rdv
                    WHERE (:#{#idEmpresa == null || #idEmpresa.isEmpty()} IS TRUE OR rdv.idEmpresa IN (:idEmpresa))
                    AND (:#{#idRodovia == null || #idRodovia.isEmpty()} IS TRUE OR rdv.id IN (:idRodovia))
            """
    )
    Page<Trecho> findTrechos(@Nullable List<Integer> idEmpresa, @Nullable List<Integer> idRodovia, Pageable pageable);

}
