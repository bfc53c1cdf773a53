/*
 * Persistence access for licenses: a detail load that fetches the license's related data in one
 * query, a filtered paged listing, a save that stamps audit fields, lookups by number, company or
 * contract item, and checks of whether a status or a replacement license is still referenced. It
 * also computes the next document sequence for a license as the highest stored sequence plus one,
 * so a license whose documents reach sequence 4 gets 5, and one with no documents gets 1.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.Licenca;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Extends JpaRepository, so the overridden findById below also replaces the single-license lookup
 * used by callers of the standard method.
 */
@Repository
public interface LicencaDAO extends JpaRepository<Licenca, Integer> {

    /**
     * Loading a license by id also brings its notes, its conditions with their plans, its company,
     * responsible area, substitute, environmental agency and license type; all joins are LEFT, so
     * a missing relation never hides the license.
     */
    @NotNull
    @Override
    @Query("""
                SELECT l FROM Licenca l
                LEFT JOIN FETCH l.notas
                LEFT JOIN FETCH l.condicionantes cond
                LEFT JOIN FETCH cond.planos
                LEFT JOIN FETCH l.empresa
                LEFT JOIN FETCH l.responsavelArea
                LEFT JOIN FETCH l.substituta
                LEFT JOIN FETCH l.orgaoAmbiental
                LEFT JOIN FETCH l.tipoLicenca
                WHERE l.id = :idLicenca
            """)
    Optional<Licenca> findById(@NotNull Integer idLicenca);

    /**
     * Each filter turns off when its parameter is null or empty, including an empty company list
     * through the SpEL test. Search matches the observation or the license number as a
     * case-insensitive substring, and the process number must match fully, ignoring case. The date
     * range applies only when both dates are given: tipoIntervalo 0 or null ignores it, 1 requires
     * both expiration and issue dates inside it, and any other value, such as 2, checks only the
     * expiration date. Results are always ordered by license number.
     */
    @Query("""
                SELECT lic FROM Licenca lic
                LEFT JOIN FETCH lic.empresa
                LEFT JOIN FETCH lic.obra
                LEFT JOIN FETCH lic.status
                LEFT JOIN FETCH lic.tipoLicenca
                LEFT JOIN FETCH lic.orgaoAmbiental
                LEFT JOIN FETCH lic.responsavelArea ra
                LEFT JOIN FETCH lic.condicionantes
                LEFT JOIN FETCH ra.responsavel
                WHERE (:#{#empresas == null || #empresas.isEmpty()} IS TRUE OR lic.idEmpresa IN (:empresas))
                AND (:search IS NULL OR :search = '' OR
                     (UPPER(lic.observacao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) OR
                      UPPER(lic.nroLicenca) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))))
                AND (CAST(CAST(:datInicial AS STRING) AS DATE) IS NULL OR CAST(CAST(:datFinal AS STRING) AS DATE) IS NULL OR :tipoIntervalo IS NULL OR :tipoIntervalo = 0 OR
                     lic.dataVencimento BETWEEN CAST(CAST(:datInicial AS STRING) AS DATE) AND CAST(CAST(:datFinal AS STRING) AS DATE))
                AND (CAST(CAST(:datInicial AS STRING) AS DATE) IS NULL OR CAST(CAST(:datFinal AS STRING) AS DATE) IS NULL OR :tipoIntervalo != 1 OR
                     lic.dataEmissao BETWEEN CAST(CAST(:datInicial AS STRING) AS DATE) AND CAST(CAST(:datFinal AS STRING) AS DATE))
                AND (:nroProcesso IS NULL OR :nroProcesso = '' OR
                     UPPER(lic.nroProcesso) = UPPER(:nroProcesso))
                AND (:tipoLicenca IS NULL OR lic.idClasseLicenca = :tipoLicenca)
                AND (:idEntidade IS NULL OR lic.idOrgaoEmissor = :idEntidade)
                AND (:status IS NULL OR lic.idStatusLicenca = :status)
                AND (:tipoLicencaId IS NULL OR lic.tipoLicenca.id IN (:tipoLicencaId))
                ORDER BY lic.nroLicenca
            """)
    Page<Licenca> findAll(
            List<Integer> empresas,
            String search,
            Integer idEntidade,
            String nroProcesso,
            Integer tipoLicenca,
            LocalDate datInicial,
            LocalDate datFinal,
            Integer tipoIntervalo,
            Integer status,
            List<Integer> tipoLicencaId,
            Pageable pageable
    );

    /**
     * New licenses, detected by a null id, get creation time and user, while existing ones get
     * update time and user; the other pair of audit fields is left untouched.
     */
    default Licenca save(Licenca licenca, Integer idUsuario) {
        if (licenca.getId() == null) {
            licenca.setDatHorCadastro(LocalDateTime.now());
            licenca.setIdUsuarioIns(idUsuario);
        } else {
            licenca.setDatHorAlteracao(LocalDateTime.now());
            licenca.setIdUsuarioUpd(idUsuario);
        }
        // Flushing at once writes the row now, so constraint errors surface in this call and a new
        // license has its generated id on return.
        return saveAndFlush(licenca);
    }

    /**
     * Returns null when the company has no license with that number; if several match, the call
     * fails because only one result is expected.
     */
    @Query("""
                SELECT lic FROM Licenca lic
                LEFT JOIN FETCH lic.empresa
                WHERE lic.idEmpresa = :idEmpresa AND lic.nroLicenca = :nroLicenca
            """)
    Licenca getByNro(Integer idEmpresa, String nroLicenca);

    /**
     * The item-of-contract id is compared with the license's idObra column.
     */
    @Query("""
                SELECT lic FROM Licenca lic
                WHERE lic.idEmpresa = :idEmpresa AND lic.idObra = :idItemContrato
            """)
    List<Licenca> findLicencasByItemContrato(Integer idEmpresa, Integer idItemContrato);

    /**
     * Verifica se algum registro de {@link Licenca} possui o status informado.
     *
     * @param idStatus Status que voce quer verificar a existencia.
     * @return Se algum registro esta utilizando o status.
     */
    @Query("""
                SELECT CASE WHEN COUNT(lic) > 0 THEN TRUE ELSE FALSE END
                FROM Licenca lic
                LEFT JOIN lic.status status
                WHERE status.id = :idStatus
            """)
    boolean existsByIdStatus(int idStatus);

    /**
     * Verifica se algum registro de {@link Licenca} possui a licença substituta informado.
     *
     * @param idLicencaSubstituta Licença que voce quer verificar a existencia.
     * @return Se algum registro esta utilizando a licença substituta.
     */
    @Query("""
                SELECT CASE WHEN COUNT(lic) > 0 THEN TRUE ELSE FALSE END
                FROM Licenca lic
                LEFT JOIN lic.substituta substituta
                WHERE substituta.id = :idLicencaSubstituta
            """)
    boolean existsByIdSubstituta(int idLicencaSubstituta);

    /**
     * Retorna a proxima sequencia para um novo documento de uma licenca.
     *
     * @param idLicenca Id da licenca
     * @return Proxima sequencia.
     */
    @Query("""
                SELECT COALESCE(MAX(lic.id.sequencia), 0) + 1
                FROM LicencaDocumento lic
                WHERE lic.id.idLicenca = :idLicenca
            """)
    Integer getNextDocCond(final Integer idLicenca);

    /**
     * Matches exact license numbers across every company, returning licenses for any numbers found
     * and skipping the rest.
     */
    @Query("""
            SELECT l FROM Licenca l
            WHERE l.nroLicenca IN :nrosLicenca
            """)
    List<Licenca> findAllByNrosLicenca(@Param("nrosLicenca") final Set<String> nrosLicenca);
}
