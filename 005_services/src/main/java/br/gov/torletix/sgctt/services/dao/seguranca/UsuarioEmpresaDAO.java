/*
 * Spring Data repository for UsuarioEmpresa, the link between a user and a company, keyed by the
 * composite (idEmpresa, idUsuario). Most queries are JPQL in @Query, with named parameters bound
 * from method argument names. The two paged searches share a filter pattern: each filter is
 * switched off when its parameter is null, or for lists when they are null or empty, so a call
 * with only a Pageable returns every row in name order.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresaPK;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UsuarioEmpresaDAO extends JpaRepository<UsuarioEmpresa, UsuarioEmpresaPK> {

    /**
     * Spring Data returns null when no link exists for the pair.
     */
    @Query("""
        SELECT uep FROM UsuarioEmpresa uep
        WHERE uep.id.idEmpresa = :idEmpresa
        AND uep.id.idUsuario = :idUsuario
    """)
    UsuarioEmpresa getUsuarioEmpresa(Integer idEmpresa, Integer idUsuario);

    /**
     * Stamps creation time and inserter on every element, existing rows included, before saving
     * each one; the returned list holds the instances passed in, and the value save returns is not
     * used.
     */
    default List<UsuarioEmpresa> saveUsuariosEmpresa(List<UsuarioEmpresa> usuarios, Integer idUsuario) {
        for (UsuarioEmpresa usuario : usuarios) {
            usuario.setDatHorCadastro(LocalDateTime.now());
            usuario.setIdUsuarioIns(idUsuario);
            save(usuario);
        }

        return usuarios;
    }

    /**
     * Loads each company with its indiceReajuste and logo; rows are sorted by tipoEmpresa
     * descending, then by razaoSocial.
     */
    @Query("""
        SELECT use FROM UsuarioEmpresa use
        LEFT JOIN FETCH use.empresa AS emp
        LEFT JOIN FETCH emp.indiceReajuste AS idxIrt
        LEFT JOIN FETCH emp.logoImageAnexo
        WHERE use.id.idUsuario = :idUsuario
        ORDER BY emp.tipoEmpresa DESC, emp.razaoSocial
    """)
    List<UsuarioEmpresa> findEmpresasByUsuario(Integer idUsuario);

    /**
     * Checks the link by putting idAgencia in the idEmpresa key column; an empty Optional means
     * the user has no link to that company.
     */
    @Query("""
        SELECT use from UsuarioEmpresa use
        WHERE use.id.idUsuario = :idUsuario
        AND use.id.idEmpresa = :idAgencia
    """)
    Optional<UsuarioEmpresa> findUserHasAgencia(Integer idUsuario, Integer idAgencia);

    /**
     * The SpEL expressions turn null or empty lists into TRUE, which skips the IN clause. With
     * inativos null every profile is kept, false keeps inativo 0 or null, and true keeps inativo
     * 1. lastUpdate goes through a string to a date and keeps users created or changed on or after
     * it. The areas filter matches by sigla through EXISTS, so a user in several matching areas is
     * not repeated.
     */
    @Query("""
        SELECT use FROM UsuarioEmpresa use
        LEFT JOIN FETCH use.empresa AS emp
        LEFT JOIN FETCH use.usuario AS usr
        LEFT JOIN FETCH use.perfil AS prf
        WHERE (:#{#empresas == null || #empresas.isEmpty()} IS TRUE OR use.id.idEmpresa IN (:empresas))
        AND (:search IS NULL OR (UPPER(usr.nome) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                                 UPPER(usr.login) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                                 UPPER(usr.email) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))))
        AND (CAST(:lastUpdate AS STRING) IS NULL OR (usr.datHorCadastro >= CAST(CAST(:lastUpdate AS STRING) AS DATE) OR usr.datHorAlteracao >= CAST(CAST(:lastUpdate AS STRING) AS DATE)))
        AND (:inativos IS NULL OR (:inativos = false AND (prf.inativo = 0 OR prf.inativo IS NULL)) OR (:inativos = true AND prf.inativo = 1))
        AND (:#{#areas == null || #areas.isEmpty()} IS TRUE OR EXISTS (SELECT 1 FROM UsuarioArea ua LEFT JOIN ua.area a WHERE a.sigla IN (:areas) AND ua.id.idUsuario = usr.id))
        ORDER BY usr.nome
    """)
    Page<UsuarioEmpresa> findUsuariosByEmpresa(List<Integer> empresas, String search, List<String> areas, Boolean inativos, LocalDateTime lastUpdate, Pageable pageable);

    /**
     * Same filters as findUsuariosByEmpresa plus blocked state, group description and tipo.
     * DISTINCT matters because the left join to UsuarioEmpresa gives one row per company. When no
     * companies are given, users with no company are also returned. Unlike inativos,
     * bloqueados=false needs bloqueado = 0, so a null bloqueado is left out.
     */
    @Query("""
        SELECT DISTINCT usr FROM Usuario usr
        LEFT JOIN UsuarioEmpresa use ON use.id.idUsuario = usr.id
        LEFT JOIN FETCH usr.perfil AS prf
        WHERE (:#{#empresas == null || #empresas.isEmpty()} IS TRUE OR use.id.idEmpresa IN (:empresas))
        AND (:search IS NULL OR (UPPER(usr.nome) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                                 UPPER(usr.login) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                                 UPPER(usr.email) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))))
        AND (CAST(:lastUpdate AS STRING) IS NULL OR (usr.datHorCadastro >= CAST(CAST(:lastUpdate AS STRING) AS DATE) OR usr.datHorAlteracao >= CAST(CAST(:lastUpdate AS STRING) AS DATE)))
        AND (:inativos IS NULL OR (:inativos = false AND (prf.inativo = 0 OR prf.inativo IS NULL)) OR (:inativos = true AND prf.inativo = 1))
        AND (:bloqueados IS NULL OR (:bloqueados = false AND prf.bloqueado = 0) OR (:bloqueados = true AND prf.bloqueado = 1))
        AND (:#{#gruposUsuario == null || #gruposUsuario.isEmpty()} IS TRUE OR EXISTS (SELECT 1 FROM UsuarioGrupo ugu LEFT JOIN ugu.grupoAcesso gpa WHERE gpa.descricao IN (:gruposUsuario) AND ugu.id.idUsuario = usr.id))
        AND (:tipoUsr IS NULL OR usr.tipo = :tipoUsr)
        AND (:#{#areas == null || #areas.isEmpty()} IS TRUE OR EXISTS (SELECT 1 FROM UsuarioArea ua LEFT JOIN ua.area a WHERE a.sigla IN (:areas) AND ua.id.idUsuario = usr.id))
        ORDER BY usr.nome
    """)
    Page<Usuario> findUsuariosByEmpresasAndGrupos(List<Integer> empresas, String search,
                                                  List<String> gruposUsuario, List<String> areas, String tipoUsr, Boolean inativos, Boolean bloqueados, LocalDateTime lastUpdate, Pageable pageable);

    @Modifying
    @Query("""
        DELETE FROM UsuarioEmpresa ue
        WHERE ue.id.idUsuario = :idUsuario
        AND (:idEmpresa IS NULL OR ue.id.idEmpresa = :idEmpresa)
    """)
    void deleteEmpresasByUsuario(Integer idUsuario, Integer idEmpresa);
}
