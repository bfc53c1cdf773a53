/*
 * Repository for TrechoCidade rows linking a trecho to a city. A default save helper stamps audit
 * fields before saving, and paged queries find rows by trecho and city, by rodovia, or by a list
 * of rodovia ids, fetching the city and, where needed, the trecho and rodovia.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TrechoCidadeDAO extends JpaRepository<TrechoCidade, Integer> {

    /**
     * A null datHorCadastro selects the insert stamps: creation time and inserting user. Otherwise
     * the alteration time and updating user are set and the creation fields stay as they are.
     * Whether save inserts or merges is decided by JPA, not by this check.
     */
    default TrechoCidade saveCidade(TrechoCidade trechoCidade, Integer idUsuario) {
        if (trechoCidade.getDatHorCadastro() == null) {
            trechoCidade.setDatHorCadastro(new Date(System.currentTimeMillis()));
            trechoCidade.setIdUsuarioIns(idUsuario);
        } else {
            trechoCidade.setDatHorAlteracao(new Date(System.currentTimeMillis()));
            trechoCidade.setIdUsuarioUpd(idUsuario);
        }

        return save(trechoCidade);
    }

    /**
     * Both ids are primitive, so neither can be null. With no ORDER BY, page order is left to the
     * pageable sort.
     */
    @Query(
            "    FROM TrechoCidade trc\n" +
            "        LEFT JOIN FETCH trc.cidade AS cid\n" +
            "    WHERE trc.idTrecho = :idTrecho\n" +
            "        AND trc.idCidade = :idCidade\n"
    )
    Page<TrechoCidade> findTrechosCidade(int idTrecho, int idCidade, Pageable pageable);

    /**
     * Filters through the trecho's idRodovia, so rows are reached via their trecho.
     */
    @Query(
            "    FROM TrechoCidade trc\n" +
            "    LEFT JOIN FETCH trc.trecho AS tre\n" +
            "    LEFT JOIN FETCH trc.cidade AS cid\n" +
            "    WHERE tre.idRodovia = :idRodovia\n"
    )
    Page<TrechoCidade> findCidadesByRodovia(int idRodovia, Pageable pageable);

    /**
     * A null idCidade returns every city of the trecho, ordered by kmInicial.
     */
    @Query(
            "    FROM TrechoCidade trc\n" +
            "        LEFT JOIN FETCH trc.cidade AS cid\n" +
            "        LEFT JOIN FETCH trc.trecho AS tre\n" +
            "    WHERE trc.idTrecho = :idTrecho\n" +
            "        AND (:idCidade IS NULL OR cid.id = :idCidade)\n" +
            "    ORDER BY trc.kmInicial\n"
    )
    Page<TrechoCidade> findTrechoCidades(int idTrecho, @Nullable Integer idCidade, Pageable pageable);

    /**
     * Returns null when no row has this id.
     */
    @Query(
            "    FROM TrechoCidade trc\n" +
            "        LEFT JOIN FETCH trc.cidade AS cid\n" +
            "    WHERE trc.id = :idTrechoCid\n"
    )
    TrechoCidade getTrechoCidadeById(Integer idTrechoCid);

    /**
     * Filters on the row's own idRodovia column; the caller passes rodovia ids.
     */
    @Query(
            "    FROM TrechoCidade trc\n" +
            "        LEFT JOIN FETCH trc.cidade AS cid\n" +
            "        LEFT JOIN FETCH trc.trecho AS tre\n" +
            "        LEFT JOIN FETCH tre.rodovia AS rdv\n" +
            "    WHERE trc.idRodovia IN (:rodoviaIds)\n"
    )
    Page<TrechoCidade> findCidadesByEmpresa(List<Integer> rodoviaIds, Pageable pageable);

}
