package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoAnexo;
import br.gov.torletix.sgctt.pleitos.PleitoAnexoPK;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * getAnexoById matches idPleito and sequencia from the composite key plus idEmpresa. In the first
 * findAnexos, a null idPleito lists every anexo of the empresa, and only acessoExterno true
 * restricts to externo = 'S'. In the second, a non-empty empresas list replaces idEmpresa as the
 * company filter, and a null or empty list falls back to idEmpresa. Its date bounds may each be
 * null and are inclusive. A null or empty descricaoPleito skips the description filter. Its inner
 * fetch joins leave out anexos lacking a usuario, pleito or anexo.
 */
public interface PleitoAnexoDAO extends JpaRepository<PleitoAnexo, PleitoAnexoPK> {

	/**
	 * Retorna um registro da tabela pleito_anexo dado sua chave composta
	 * @param idPleito ID do pleito
	 * @param idEmpresa ID da empresa
	 * @param seq sequencial dentro da mesma empresa e pleito
	 * @return Optional contendo o valor do anexo, caso encontrado
	 */
	@Query("""
    FROM PleitoAnexo anx
    LEFT JOIN FETCH anx.anexo
    LEFT JOIN FETCH anx.pleito
    LEFT JOIN FETCH anx.usuario
    WHERE anx.id.idPleito = :idPleito
    AND anx.idEmpresa = :idEmpresa
    AND anx.id.sequencia = :seq
""")
	Optional<PleitoAnexo> getAnexoById (@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa, @Param("seq") Integer seq);

	/**
	 * Retorna os anexos de um pleito.
	 * @param idEmpresa ID da empresa do pleito
	 * @param idPleito ID do pleito
	 * @param acessoExterno quando verdadeiro, retorna apenas os anexos externos
	 * @param pageable parâmetros de paginação e ordenação
	 * @return Page de anexos de pleito
	 */
	@Query("""
    SELECT par
    FROM PleitoAnexo par
    LEFT JOIN FETCH par.anexo
    LEFT JOIN FETCH par.usuario
    WHERE par.idEmpresa = :idEmpresa
      AND (:idPleito IS NULL OR par.id.idPleito = :idPleito)
      AND (:acessoExterno IS NULL OR :acessoExterno = false OR par.externo = 'S')
""")
	Page<PleitoAnexo> findAnexos(@Param("idEmpresa") Integer idEmpresa, @Param("idPleito") Integer idPleito, @Param("acessoExterno") Boolean acessoExterno, Pageable pageable);

	/**
	 * Retorna os anexos de pleito por critérios de busca.
	 * @param idEmpresa ID da empresa do pleito
	 * @param dataInicial Data inicial do período de inclusão
	 * @param dataFinal Data final do período de inclusão
	 * @param empresas Lista de empresas reguladas ou cadastradas, quando usuário regulador
	 * @param descricaoPleito Descrição do pleito para busca do anexo
	 * @param pageable Parâmetros de paginação e ordenação
	 * @return Page de anexos de pleito
	 */
	@Query("""
SELECT anx
FROM PleitoAnexo anx
JOIN FETCH anx.usuario
JOIN FETCH anx.pleito p
JOIN FETCH anx.anexo
WHERE
    (
        (:#{#empresas == null || #empresas.isEmpty()} IS FALSE AND anx.idEmpresa IN (:empresas)) OR
        (:#{#empresas == null || #empresas.isEmpty()} IS TRUE AND anx.idEmpresa = (:idEmpresa))
    )
    AND (cast(cast(:dataInicial as text) as timestamp) IS NULL OR anx.datHorCadastro >= cast(cast(:dataInicial as text) as timestamp))
    AND (cast(cast(:dataFinal as text) as timestamp) IS NULL OR anx.datHorCadastro <= cast(cast(:dataFinal as text) as timestamp))
    AND (:descricaoPleito IS NULL OR :descricaoPleito = '' OR UPPER(p.descricao) LIKE UPPER(CONCAT('%', :descricaoPleito, '%')))
""")
	Page<PleitoAnexo> findAnexos(@Param("idEmpresa") Integer idEmpresa, @Param("dataInicial") Instant dataInicial, @Param("dataFinal") Instant dataFinal, @Param("empresas") List<Integer> empresas, @Param("descricaoPleito") String descricaoPleito, Pageable pageable);

	/**
	 * Retorna os anexos a partir do id do pleito.
	 * @param idPleito ID do pleito
	 * @param idEmpresa ID da empresa do pleito
	 * @return Lista de anexos do pleito
	 */
	@Query("""
    SELECT pa
    FROM PleitoAnexo pa
    LEFT JOIN FETCH pa.anexo
    WHERE pa.id.idPleito = :idPleito
    AND pa.idEmpresa = :idEmpresa
""")
	List<PleitoAnexo> findAllByPleitoId(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa);
}
