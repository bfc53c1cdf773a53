package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.FindPleitoAuditoriaDTO;
import br.gov.torletix.sgctt.pleitos.auditoria.PleitoAuditoria;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Each DTO list filters only when it is non-null and non-empty, and then matches any of its
 * values; all filters combine with AND. Either date bound may be null to leave that side open, and
 * both bounds are inclusive. No ORDER BY is set, so ordering comes only from the Pageable.
 */
public interface PleitoAuditoriaDAO extends JpaRepository<PleitoAuditoria, Integer> {
	
	/**
	 * Retorna todos registros de auditoria de pleito com base em critérios de busca
	 * @param dto dados dos filtros de busca
	 * @param pageable paginação
	 *
	 * @return Page de registro de auditoria
	 */
	@Query("""
    SELECT pa
    FROM PleitoAuditoria pa
    WHERE (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR pa.idEmpresa IN (:#{#dto.idEmpresa}))
    AND (:#{#dto.idPleito == null || #dto.idPleito.isEmpty()} IS TRUE OR pa.idPleito IN (:#{#dto.idPleito}))
    AND (:#{#dto.idUsuario == null || #dto.idUsuario.isEmpty()} IS TRUE OR pa.idUsuario IN (:#{#dto.idUsuario}))
    AND (:#{#dto.tipo == null || #dto.tipo.isEmpty()} IS TRUE OR pa.tipo IN (:#{#dto.tipo}))
    AND (CAST(CAST(:#{#dto.dataInicial} AS STRING) AS TIMESTAMP) IS NULL OR pa.dataAuditoria >= CAST(CAST(:#{#dto.dataInicial} AS STRING) AS TIMESTAMP))
    AND (CAST(CAST(:#{#dto.dataFinal} AS STRING) AS TIMESTAMP) IS NULL OR pa.dataAuditoria <= CAST(CAST(:#{#dto.dataFinal} AS STRING) AS TIMESTAMP))
""")
	public Page<PleitoAuditoria> findAll(FindPleitoAuditoriaDTO dto, Pageable pageable);
	
	
}
