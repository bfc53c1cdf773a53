/*
 * Repository for monitoring images, which are keyed by company, monitoring and sequence and may
 * each link to an attachment. It stamps audit data on insert, loads single images or pages of
 * images together with their attachment, and finds attachment ids by import run. It can also
 * bulk-delete every image belonging to an import run.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagemPK;

import java.time.LocalDateTime;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface MonitoracaoImagemDAO extends JpaRepository<MonitoracaoImagem, MonitoracaoImagemPK> {
    /**
     * Only a null sequence counts as a new image, so only then are the creation time and inserting
     * user set. Saving an existing image leaves its stored audit fields as they were.
     */
    default MonitoracaoImagem save(MonitoracaoImagem monitoracaoImagem, Integer idUsuario) {
		if(monitoracaoImagem.getId().getSequencia() == null) {
			monitoracaoImagem.setDatHorCadastro(LocalDateTime.now());
			monitoracaoImagem.setIdUsuarioIns(idUsuario);
		}
        return save(monitoracaoImagem);
    }

    /**
     * The LEFT JOIN FETCH loads the attachment in the same query, and an image with no attachment
     * is still returned.
     */
    @Query("FROM MonitoracaoImagem mni LEFT JOIN FETCH mni.anexo AS anx WHERE mni.id.idEmpresa = :idEmpresa AND mni.id.idMonitoracao = :idMonitoracao AND mni.id.sequencia = :sequencia")
    MonitoracaoImagem getById(Integer idEmpresa, Integer idMonitoracao, Integer sequencia);
    
    /**
     * The count query leaves out the fetch join because a COUNT cannot carry one, so the two
     * queries must keep the same WHERE clause for page totals to stay correct.
     */
    @Query(value = "FROM MonitoracaoImagem mni " +
    		"LEFT JOIN FETCH mni.anexo AS anx " +
    		"WHERE mni.id.idEmpresa = :idEmpresa " +
    		"AND mni.id.idMonitoracao = :idMonitoracao",
            countQuery = "SELECT COUNT(mni) FROM MonitoracaoImagem mni WHERE mni.id.idEmpresa = :idEmpresa AND mni.id.idMonitoracao = :idMonitoracao")
    Page<MonitoracaoImagem> findAll(Integer idEmpresa, Integer idMonitoracao, Pageable pageable);
    
    /**
     * Only the stored name is lowercased, so the caller must pass nomeArquivo in lowercase. For
     * example, "Foto.JPG" never matches, while "foto.jpg" does. The conditions on anx also drop
     * images without an attachment, despite the LEFT JOIN.
     */
    @Query(value = "FROM MonitoracaoImagem mni " +
    		"LEFT JOIN FETCH mni.anexo AS anx " +
    		"WHERE mni.id.idEmpresa = :idEmpresa " +
    			"AND mni.anoConcessao = :anoConcessao " +
    			"AND LOWER(anx.nome) = :nomeArquivo " +
    			"AND anx.statusGed = :statusGed",
            countQuery = "SELECT COUNT(mni) FROM MonitoracaoImagem mni "
            		+ "LEFT JOIN mni.anexo AS anx WHERE mni.id.idEmpresa = :idEmpresa AND mni.anoConcessao = :anoConcessao AND LOWER(anx.nome) = :nomeArquivo AND anx.statusGed = :statusGed")
    Page<MonitoracaoImagem> findAllByNomeAndStatus(Integer idEmpresa, Integer anoConcessao, String nomeArquivo, Integer statusGed, Pageable pageable);

    /**
     * Returns only attachment ids for images whose monitoring came from the given import run. A
     * null anoConcessao turns off the year filter.
     */
    @Query(value = """
		SELECT mni.idAnexo FROM MonitoracaoImagem mni
		JOIN mni.monitoracao AS mnt
		WHERE mni.id.idEmpresa = :idEmpresa
			AND mnt.seqImportacao = :seqImportacao
			AND (:anoConcessao IS NULL OR mni.anoConcessao = :anoConcessao)
	""",
    countQuery = "SELECT COUNT(mni.idAnexo) FROM MonitoracaoImagem mni JOIN mni.monitoracao AS mnt WHERE mni.id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR mni.anoConcessao = :anoConcessao) AND mnt.seqImportacao = :seqImportacao")
	Page<Integer> findImagensGedByFaseAndImportacao(Integer idEmpresa, Integer anoConcessao, Integer seqImportacao, Pageable pageable);

    /**
     * This bulk JPQL delete runs straight in the database and does not pass through loaded
     * entities. The subquery picks the import's monitorings with the same company and
     * optional-year rules, and the year is also checked on the images themselves.
     */
    @Modifying
	@Transactional
	@Query("DELETE FROM MonitoracaoImagem WHERE id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR anoConcessao = :anoConcessao) AND id.idMonitoracao IN (SELECT id.idMonitoracao FROM Monitoracao mnt WHERE mnt.id.idEmpresa = :idEmpresa AND (:anoConcessao IS NULL OR mnt.anoConcessao = :anoConcessao) AND mnt.seqImportacao = :seqImportacao)")
	void deleteImagensByFaseAndImportacao(Integer idEmpresa, Integer anoConcessao, Integer seqImportacao);
}
