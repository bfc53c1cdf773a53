/*
 * Spring Data repository for files attached to monitoring records, keyed by company, monitoring
 * and sequence. It offers an audited save, single and paged lookups with the attachment fetched, a
 * paged list of attachment ids per import, and a bulk delete per import. The paged queries declare
 * their own countQuery without the fetch join.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexoPK;

import java.time.LocalDateTime;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * The explicit bean name distinguishes this repository from any other bean for the same entity
 * name.
 */
@Repository("MonitoracaoAnexoSigDAO")
public interface MonitoracaoAnexoDAO extends JpaRepository<MonitoracaoAnexo, MonitoracaoAnexoPK> {

	/**
	 * Audit fields are stamped only when the key's sequencia is null, treating the row as new.
	 * Existing rows keep their original timestamp and user, and the call then goes to the standard
	 * save.
	 */
	default MonitoracaoAnexo save(MonitoracaoAnexo imagem, Integer idUsuario) {
		if (imagem.getId().getSequencia() == null) {
			imagem.setDatHorCadastro(LocalDateTime.now());
			imagem.setIdUsuarioIns(idUsuario);
		}
		return save(imagem);
	}

    /**
     * The return type is not Optional, so no match yields null.
     */
    @Query("FROM MonitoracaoAnexo mna LEFT JOIN FETCH mna.anexo AS anx WHERE mna.id.idEmpresa = :idEmpresa AND mna.id.idMonitoracao = :idMonitoracao AND mna.id.sequencia = :sequencia")
	MonitoracaoAnexo getById(Integer idEmpresa, Integer idMonitoracao, Integer sequencia);

	/**
	 * The countQuery drops the fetch join, since paging needs a plain count.
	 */
	@Query(value = "FROM MonitoracaoAnexo mni LEFT JOIN FETCH mni.anexo AS anx WHERE mni.id.idEmpresa = :idEmpresa AND mni.id.idMonitoracao = :idMonitoracao",
			countQuery = "SELECT COUNT(mni) FROM MonitoracaoAnexo mni WHERE mni.id.idEmpresa = :idEmpresa AND mni.id.idMonitoracao = :idMonitoracao")
	Page<MonitoracaoAnexo> findAll(Integer idEmpresa, Integer idMonitoracao, Pageable pageable);

	/**
	 * The name is compared with LOWER(anx.nome) through LIKE, so the caller supplies a lowercase
	 * pattern with its own wildcards, such as "%relatorio%". The count query uses a plain LEFT
	 * JOIN.
	 */
	@Query(value = "FROM MonitoracaoAnexo mna LEFT JOIN FETCH mna.anexo AS anx WHERE mna.id.idEmpresa = :idEmpresa AND mna.anoConcessao = :anoConcessao "
				+ "AND LOWER(anx.nome) LIKE :nomeArquivo AND anx.statusGed = :statusGed",
			countQuery = "SELECT COUNT(mna) FROM MonitoracaoAnexo mna LEFT JOIN mna.anexo AS anx WHERE mna.id.idEmpresa = :idEmpresa AND mna.anoConcessao = :anoConcessao "
					+ "AND LOWER(anx.nome) LIKE :nomeArquivo AND anx.statusGed = :statusGed")
	Page<MonitoracaoAnexo> findAllByNomeAndStatus(Integer idEmpresa, Integer anoConcessao, String nomeArquivo, Integer statusGed, Pageable pageable);

	/**
	 * Returns only attachment ids. A null anoConcessao means all years, and the inner join keeps
	 * only attachments whose monitoring belongs to the given import.
	 */
	@Query(value = "SELECT mna.idAnexo FROM MonitoracaoAnexo mna JOIN mna.monitoracao AS mnt WHERE mna.id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR mna.anoConcessao = :anoConcessao) "
			+ "AND mnt.seqImportacao = :seqImportacao",
			countQuery = "SELECT COUNT(mna.idAnexo) FROM MonitoracaoAnexo mna JOIN mna.monitoracao AS mnt WHERE mna.id.idEmpresa = :idEmpresa AND "
					+ "(:anoConcessao IS NULL OR mna.anoConcessao = :anoConcessao) AND mnt.seqImportacao = :seqImportacao")
	Page<Integer> findAnexosGedByFaseAndImportacao(Integer idEmpresa, Integer anoConcessao, Integer seqImportacao, Pageable pageable);

	/**
	 * This is a bulk JPQL delete, so it runs without loading entities or applying cascades and
	 * needs an active transaction. The subquery picks the import's monitoring ids within the same
	 * company and year filter.
	 */
	@Modifying
	@Query("DELETE FROM MonitoracaoAnexo "
			+ "WHERE id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR anoConcessao = :anoConcessao) AND "
			+ "id.idMonitoracao IN ( "
			+ "     		SELECT id.idMonitoracao "
			+ "		   	FROM Monitoracao mnt "
			+ "		   	WHERE mnt.id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR mnt.anoConcessao = :anoConcessao) AND mnt.seqImportacao = :seqImportacao "
			+ "			)")
	void deleteAnexosByFaseAndImportacao(Integer idEmpresa, Integer anoConcessao, Integer seqImportacao);
}
