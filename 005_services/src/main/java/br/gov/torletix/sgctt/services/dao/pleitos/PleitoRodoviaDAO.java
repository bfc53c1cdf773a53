package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoPorRegiaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoRodoviasDemandadasDashboardDTO;
import br.gov.torletix.sgctt.pleitos.PleitoRodovia;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * findById(int) is used over the inherited findById(Integer) only for a primitive int argument,
 * and it fetches rodovia. findByPleito inner-joins rodovia, so rows without one are left out.
 * deleteRodovias runs as one bulk delete: it needs an active transaction and does not touch
 * PleitoRodovia instances already loaded. The dashboard queries share one filter set, where each
 * DTO list applies only when non-null and non-empty. Rodovias demandadas groups by nome and uf, so
 * one name in two UFs gives two rows. The regional percentage divides each UF count by the total
 * over all groups and keeps two decimals: 3 of 7 gives 42.857..., times 100 plus 0.5 is 4286.21,
 * cast to 4286, then 42.86.
 */
public interface PleitoRodoviaDAO extends JpaRepository<PleitoRodovia, Integer> {

	/**
	 * Retorna o registro da tabela pleito_rodovia dado seu id
	 * @param id ID da tabela pleito_rodovia
	 * 
	 * @return registro correspondente, se encontrado
	 */
	@Query("""
	SELECT pr FROM PleitoRodovia pr
	LEFT JOIN FETCH pr.rodovia
	WHERE pr.id = :id
""")
	Optional<PleitoRodovia> findById(int id);
	
	/**
	 * Retorna uma lista, paginada, de todas as rodovias demandadas de um pleito
	 *
	 * @param idEmpresa ID da empresa vinculada ao pleito
	 * @param idPleito ID do pleito
	 * @param pageable parâmetros de paginação
	 * @return Página contendo a lista de rodovias demandadas de um pleito
	 */
	@Query("""
	FROM PleitoRodovia plr
		JOIN FETCH plr.rodovia
	WHERE plr.idEmpresa = :idEmpresa
		AND plr.idPleito = :idPleito
""")
	Page<PleitoRodovia> findByPleito(int idEmpresa, int idPleito, Pageable pageable);

	/**
	 * Exclui os registros de um Pleito para uma determinada Empresa
	 * @param idEmpresa ID da empresa
	 * @param idPleito ID do pleito
	 * 
	 * @return linhas afetadas
	 */
	@Query("""
	DELETE FROM PleitoRodovia plr
	WHERE plr.idEmpresa = :idEmpresa
		AND plr.idPleito = :idPleito
""")
	@Modifying
	Integer deleteRodovias(int idEmpresa, int idPleito);

	/**
	 * Obtém as rodovias relacionadas ao pleito.
	 *
	 * @param idPleito Identificador do pleito
	 * @param idEmpresa Identificador da empresa do pleito
	 * @return A lista de rodovias associadas
	 */
	@Query("""
    SELECT pr
    FROM PleitoRodovia pr
    WHERE pr.idPleito = :idPleito
    AND pr.idEmpresa = :idEmpresa
""")
	List<PleitoRodovia> findAllByPleitoId(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa);


	/**
	 * Retorna os dados para a tabela de rodovias demandadas no dashboard
	 * @param dto filtros de busca
	 * 
	 * @return lista dos dados correspondentes
	 */
	@Query("""
	SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoRodoviasDemandadasDashboardDTO(
		pr.rodovia.nome, pr.rodovia.uf, COUNT(pr.id)
	)
	FROM PleitoRodovia pr
	LEFT JOIN pr.pleito pleito
	LEFT JOIN pr.rodovia rodovia
	WHERE (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR pr.idEmpresa IN :#{#dto.idEmpresa})
		AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR pleito.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
		AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
		AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
		AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})
	GROUP BY pr.rodovia.nome, pr.rodovia.uf
""")
	List<PleitoRodoviasDemandadasDashboardDTO> getDashboardRodoviasDemandadas(GetPleitoDashboardDTO dto);
	
	/**
	 * Retorna os dados para o gráfico de pleitos por região no dashboard
	 * @param dto filtros de busca
	 * 
	 * @return lista de dados da resposta
	 */
	@Query("""
	SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoPorRegiaoDashboardDTO(
		pr.rodovia.uf,
		COUNT(pr.id),
		CAST(COUNT(pr.id) * 100.0 / SUM(COUNT(pr.id)) OVER() * 100 AS INTEGER) / 100.0
	)
	FROM PleitoRodovia pr
	LEFT JOIN pr.pleito pleito
	WHERE (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR pr.idEmpresa IN :#{#dto.idEmpresa})
		AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR pleito.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
		AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
		AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
		AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})
	GROUP BY pr.rodovia.uf
""")
	List<PleitoPorRegiaoDashboardDTO> getDashboardPleitosPorRegiao(GetPleitoDashboardDTO dto);

	/**
	 * Retorna os dados com a localização dos pleitos para o mapa do dashboard
	 * @param dto filtros de busca
	 * 
	 * @return lista de dados da resposta
	 */
	@Query("""
    SELECT pr
    FROM PleitoRodovia pr
        JOIN FETCH pr.rodovia r
        JOIN FETCH pr.pleito p
    WHERE (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR pr.idEmpresa IN :#{#dto.idEmpresa})
      AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
      AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
      AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
      AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.uf IN :#{#dto.uf})
""")
	List<PleitoRodovia> findForDashboardLocalizacao(GetPleitoDashboardDTO dto);
}
