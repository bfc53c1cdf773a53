package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoLog;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * findAllByPleito always sorts newest first by dataHoraCadastro and loads usuarioCadastro and
 * auditorias with the logs. findAllByPleitoId fetches no associations and sets no order. Both
 * filter on idEmpresa and idPleito together.
 */
public interface PleitoLogDAO extends JpaRepository<PleitoLog, Integer> {

	/**
	 * Retorna todos os registros de log de um pleito paginado.
	 *
	 * @param idEmpresa id da empresa do pleito
	 * @param idPleito id do pleito
	 * @param pageable parâmetros de paginação e ordenação
	 * @return paginação do resultado
	 */
	@Query("""
    SELECT pl
    FROM PleitoLog pl
        LEFT JOIN FETCH pl.usuarioCadastro
        LEFT JOIN FETCH pl.auditorias
    WHERE pl.idEmpresa = :idEmpresa
        AND pl.idPleito = :idPleito
    ORDER BY pl.dataHoraCadastro DESC
""")
	Page<PleitoLog> findAllByPleito(int idEmpresa, int idPleito, Pageable pageable);

	/**
	 * Recupera os logs relacionados a um pleito.
	 *
	 * @param idPleito Identificador do pleito
	 * @param idEmpresa Identificador da empresa do pleito
	 * @return Lista de registros de log do pleito
	 */
	@Query("""
    SELECT pl
    FROM PleitoLog pl
    WHERE pl.idPleito = :idPleito
    AND pl.idEmpresa = :idEmpresa
""")
	List<PleitoLog> findAllByPleitoId(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa);
}
