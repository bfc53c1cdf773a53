package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.seguranca.UsuarioAuditoria;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Classe DAO de {@link UsuarioAuditoria}
 *
 */
public interface UsuarioAuditoriaDAO extends JpaRepository<UsuarioAuditoria, Integer> {

    /**
     * Busca os eventos de auditoria da empresa, do mais recente ao mais antigo. Cada filtro é
     * ignorado quando nulo (ou vazio). A busca textual procura na descrição do evento e no nome do
     * usuário, sem diferenciar maiúsculas; as datas são inclusivas e comparadas pelo dia do evento.
     */
    @Query("""
            SELECT aud FROM UsuarioAuditoria aud
                LEFT JOIN aud.usuario usr
            WHERE aud.idEmpresa = :idEmpresa
                AND ((:search IS NULL OR TRIM(CAST(:search AS STRING)) = '') OR (
                        UPPER(aud.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                        UPPER(usr.nome) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))
                    ))
                AND (CAST(CAST(:datInicio AS STRING) AS DATE) IS NULL OR CAST(aud.datHorAuditoria AS DATE) >= CAST(CAST(:datInicio AS STRING) AS DATE))
                AND (CAST(CAST(:datFim AS STRING) AS DATE) IS NULL OR CAST(aud.datHorAuditoria AS DATE) <= CAST(CAST(:datFim AS STRING) AS DATE))
                AND (:idUsuario IS NULL OR aud.idUsuario = :idUsuario)
                AND (:#{#tiposEvento == null || #tiposEvento.isEmpty()} IS TRUE OR aud.tipo IN (:tiposEvento))
                AND (:modulo IS NULL OR aud.modulo = :modulo)
            ORDER BY aud.datHorAuditoria DESC
        """)
    Page<UsuarioAuditoria> findAll(Integer idEmpresa, String search, LocalDate datInicio, LocalDate datFim, Integer idUsuario,
            List<TipoEventoAuditoria> tiposEvento, TipoModulo modulo, Pageable pageable);
}
