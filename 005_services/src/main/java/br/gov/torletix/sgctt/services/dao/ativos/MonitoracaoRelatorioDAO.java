/*
 * Repository for monitoring reports. Its save sets insert or update audit fields depending on
 * whether the id is set. It also offers a filtered, paged listing per company, a single lookup
 * scoped to a company, and a count of reports sharing one company, year, asset type and report
 * type.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.MonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface MonitoracaoRelatorioDAO extends JpaRepository<MonitoracaoRelatorio, Integer> {
    /**
     * A null id means insert, which sets the creation time and inserting user. Any other id sets
     * the alteration time and updating user instead.
     */
    default MonitoracaoRelatorio save(MonitoracaoRelatorio monitoracaoRelatorio, Integer idUsuario) {
		if (monitoracaoRelatorio.getId() == null) {
			monitoracaoRelatorio.setDatHorCadastro(LocalDateTime.now());
			monitoracaoRelatorio.setIdUsuarioIns(idUsuario);
		} else {
			monitoracaoRelatorio.setDatHorAlteracao(LocalDateTime.now());
			monitoracaoRelatorio.setIdUsuarioUpd(idUsuario);
		}
		return save(monitoracaoRelatorio);
	}

    /**
     * Any null filter is switched off by its own IS NULL test. anexo is a case-insensitive
     * substring of the attachment name, so "rel" becomes "%rel%". The count query drops both fetch
     * joins, which a COUNT cannot carry.
     */
    @Query(value = """
    FROM MonitoracaoRelatorio mr
    LEFT JOIN FETCH mr.empresaAnoConcessao
    LEFT JOIN FETCH mr.anexo anx
    WHERE mr.idEmpresa = :idEmpresa
      AND (:anexo IS NULL OR LOWER(anx.nome) LIKE LOWER(CAST(CONCAT('%', :anexo, '%') AS STRING)))
      AND (:tipo IS NULL OR mr.tipo = :tipo)
      AND (:tipoAtivo IS NULL OR mr.tipoAtivo = :tipoAtivo)
      AND (:anoConcessao IS NULL OR mr.anoConcessao = :anoConcessao)
""",
    countQuery = """
    SELECT COUNT(mr)
    FROM MonitoracaoRelatorio mr
    LEFT JOIN mr.anexo anx
    WHERE mr.idEmpresa = :idEmpresa
      AND (:anexo IS NULL OR LOWER(anx.nome) LIKE LOWER(CAST(CONCAT('%', :anexo, '%') AS STRING)))
      AND (:tipo IS NULL OR mr.tipo = :tipo)
      AND (:tipoAtivo IS NULL OR mr.tipoAtivo = :tipoAtivo)
      AND (:anoConcessao IS NULL OR mr.anoConcessao = :anoConcessao)
""")
    Page<MonitoracaoRelatorio> findAllByEmpresa(
        Integer idEmpresa,
        String anexo,
        TipoMonitoracaoRelatorio tipo,
        TipoAtivo tipoAtivo,
        Integer anoConcessao,
        Pageable pageable
    );

    /**
     * Filtering on idEmpresa as well as id returns empty for a report of another company, even
     * when the id exists.
     */
    @Query("""
    FROM MonitoracaoRelatorio mr
    LEFT JOIN FETCH mr.empresaAnoConcessao
    LEFT JOIN FETCH mr.anexo
    WHERE mr.id = :id
      AND mr.idEmpresa = :idEmpresa
""")
    Optional<MonitoracaoRelatorio> findByIdAndEmpresa(Integer id, Integer idEmpresa);

    /**
     * A null idIgnorar counts every match. A given id leaves that report out of the count.
     */
    @Query("""
    SELECT COUNT(mr)
    FROM MonitoracaoRelatorio mr
    WHERE mr.idEmpresa = :idEmpresa
      AND mr.anoConcessao = :anoConcessao
      AND mr.tipoAtivo = :tipoAtivo
      AND mr.tipo = :tipo
      AND (:idIgnorar IS NULL OR mr.id <> :idIgnorar)
""")
    long countByEmpresaAnoTipoAtivoAndTipo(
        Integer idEmpresa,
        Integer anoConcessao,
        TipoAtivo tipoAtivo,
        TipoMonitoracaoRelatorio tipo,
        Integer idIgnorar
    );
}
