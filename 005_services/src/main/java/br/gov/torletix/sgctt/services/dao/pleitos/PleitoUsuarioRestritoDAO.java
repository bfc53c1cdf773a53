package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.PleitoUsuarioRestrito;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Returns every restriction row of one pleito, matched on idPleito and idEmpresa together, with no
 * ordering and no fetched associations.
 */
public interface PleitoUsuarioRestritoDAO extends JpaRepository<PleitoUsuarioRestrito, Integer> {

	/**
	 * Retorna os usuários quem tiveram acesso restrito ao pleito.
	 *
	 * @param idPleito Identificador do pleito
	 * @param idEmpresa Identificador da empresa do pleito
	 * @return Lista de usuário com acesso restrito
	 */
	@Query("""
    SELECT pr
    FROM PleitoUsuarioRestrito pr
    WHERE pr.idPleito = :idPleito
    AND pr.idEmpresa = :idEmpresa
""")
	List<PleitoUsuarioRestrito> findAllByPleitoId(@Param("idPleito") Integer idPleito, @Param("idEmpresa") Integer idEmpresa);
}
