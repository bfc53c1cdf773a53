/*
 * Spring Data repository for meeting records keyed by company id and record id. The paged search
 * applies optional filters and fetches participants, company, area, entity, user and the
 * scheduling user. The single lookup fetches the same relations except the scheduling user.
 */
package br.gov.torletix.sgctt.services.dao.relacoes;

import br.gov.torletix.sgctt.relacoes.RegistroReuniao;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoPK;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RegistroReuniaoDAO extends JpaRepository<RegistroReuniao, RegistroReuniaoPK> {

    /**
     * A null or empty search skips the subject filter, and null idArea, status or idUsuario skip
     * theirs. For entidades, a SpEL expression yields TRUE for a null or empty list, which skips
     * the IN clause. The empresas list always applies. Each date bound is cast through string to
     * timestamp and is inclusive. A record passes the lower bound if either datHorAgendamento or
     * dataInteracao is at or after datInicial, and the upper bound likewise. For example, with
     * bounds on the 1st and the 31st, a record scheduled on the 10th whose interaction falls in
     * the next month still passes both.
     */
    @Query("""
SELECT reg FROM RegistroReuniao reg
    LEFT JOIN FETCH reg.participantes
    LEFT JOIN FETCH reg.empresa AS empresa
    LEFT JOIN FETCH reg.area AS area
    LEFT JOIN FETCH reg.entidade AS entidade
    LEFT JOIN FETCH reg.usuario AS usuario
    LEFT JOIN FETCH reg.usuarioAgendamento AS usuarioAgenda
WHERE reg.id.idEmpresa IN (:empresas)
    AND (:search IS NULL OR :search = '' OR UPPER(reg.assunto) LIKE UPPER(CONCAT('%', :search, '%')))
    AND (:idArea IS NULL OR reg.idArea = :idArea)
    AND (:#{#entidades == null || #entidades.isEmpty()} IS TRUE OR reg.idEntidade IN (:entidades))
    AND (:status IS NULL OR reg.status = :status)
    AND (
            cast(cast(:datInicial as string) as timestamp) IS NULL OR
                (
                    (reg.datHorAgendamento >= cast(cast(:datInicial as string) as timestamp) OR reg.datHorAgendamento >= cast(cast(:datInicial as string) as timestamp))
                    OR (reg.dataInteracao >= cast(cast(:datInicial as string) as timestamp) OR reg.dataInteracao >= cast(cast(:datInicial as string) as timestamp))
                )
        )
    AND (
            cast(cast(:datFinal as string) as timestamp) IS NULL OR
                    (
                        (reg.datHorAgendamento <= cast(cast(:datFinal as string) as timestamp) OR reg.datHorAgendamento <= cast(cast(:datFinal as string) as timestamp))
                        OR (reg.dataInteracao <= cast(cast(:datFinal as string) as timestamp) OR reg.dataInteracao <= cast(cast(:datFinal as string) as timestamp))
                    )
        )
    AND (:idUsuario IS NULL OR reg.idUsuario = :idUsuario)
""")
    Page<RegistroReuniao> findAll(String search, List<Integer> empresas, Integer idArea, List<Integer> entidades, Integer status,
	    LocalDateTime datInicial, LocalDateTime datFinal, Integer idUsuario, Pageable pageable);

    /**
     * Overloads findById with company id and record id. It fetches the same relations as findAll
     * except usuarioAgendamento and returns an empty Optional when nothing matches.
     */
    @Query("""
SELECT reg FROM RegistroReuniao reg
    LEFT JOIN FETCH reg.participantes
    LEFT JOIN FETCH reg.entidade AS entidade
    LEFT JOIN FETCH reg.area AS area
    LEFT JOIN FETCH reg.usuario AS usuario
    LEFT JOIN FETCH reg.empresa AS empresa
WHERE reg.id.idEmpresa = :idEmpresa
    AND reg.id.idRegistro = :idRegistro
""")
    Optional<RegistroReuniao> findById(int idEmpresa, int idRegistro);

}
