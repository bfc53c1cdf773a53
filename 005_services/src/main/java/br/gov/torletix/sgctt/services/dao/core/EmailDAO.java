/*
 * Spring Data JPA repository for Email rows keyed by EmailPK, a company id plus an email id, which
 * most queries filter on together. Reads can load an email with its recipients, their users, body,
 * external addresses and company in one fetch-joined query, and a paged search combines optional
 * filters. Bulk JPQL statements record a send outcome or an error and delete chosen recipients.
 * MAX queries report the highest email id or external sequence, and status lists drive the pending
 * and error lookups.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.EmailPK;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface EmailDAO extends JpaRepository<Email, EmailPK> {
    /**
     * Returns the highest idEmail already used by the company, not that value plus one: with ids 3
     * and 41 it returns 41. It returns null when the company has no emails yet, so callers must
     * handle null before doing arithmetic.
     */
    @Query("SELECT MAX(eml.id.idEmail)\n" +
            "FROM Email eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n")
    Integer getNextId(Integer idEmpresa);

    /**
     * Overloads the inherited findById(EmailPK) with separate ints. It filters the company through
     * the fetched empresa join rather than id.idEmpresa, and returns an empty Optional when no row
     * matches.
     */
    @Query("FROM Email eml\n" +
            "LEFT JOIN FETCH eml.destinatarios AS dst\n" +
            "    LEFT JOIN FETCH dst.usuarioDestino\n" +
            "LEFT JOIN FETCH eml.corpoEmail crp\n" +
            "LEFT JOIN FETCH eml.externos AS ext\n" +
            "LEFT JOIN FETCH eml.empresa emp\n" +
            "WHERE eml.id.idEmail = :idEmail\n" +
            "AND emp.id = :idEmpresa\n")
    Optional<Email> findById(int idEmpresa, int idEmail);

    /**
     * Each filter switches off when its parameter is null, so a call with every filter null
     * returns all emails of all companies, page by page. Text filters are case-insensitive
     * substring matches: search checks subject or body, and destinatario checks user login, name,
     * email or external email. Date bounds are inclusive. DISTINCT is needed because the
     * collection joins repeat the email: one email with 3 recipients and 2 external addresses
     * yields 6 joined rows and must count as one result.
     */
    @Query(value = "SELECT DISTINCT eml\n" +
            "FROM Email eml\n" +
            "LEFT JOIN FETCH eml.destinatarios AS dst\n" +
            "    LEFT JOIN FETCH dst.usuarioDestino AS usud\n" +
            "        LEFT JOIN FETCH usud.perfil\n" +
            "LEFT JOIN FETCH eml.externos AS ext\n" +
            "LEFT JOIN FETCH eml.corpoEmail AS bdy\n" +
            "LEFT JOIN FETCH eml.empresa emp\n" +
            "WHERE (:idEmpresa IS NULL OR emp.id = :idEmpresa)\n" +
            "    AND (:search IS NULL OR (\n" +
            "                UPPER(eml.assunto) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))\n" +
            "            OR UPPER(bdy.conteudo) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))\n" +
            "            )\n" +
            "        )\n" +
            "AND (:destinatario IS NULL OR (\n" +
            "                UPPER(usud.login) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
            "                    OR UPPER(usud.nome) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
            "                    OR UPPER(usud.email) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
            "                    OR UPPER(ext.email) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
            "            )\n" +
            "        )\n" +
            "AND (CAST(CAST(:datInicial AS STRING) AS TIMESTAMP) IS NULL OR\n" +
            "        eml.dataHoraCadastro >= CAST(CAST(:datInicial AS STRING) AS TIMESTAMP)\n" +
            "    )\n" +
            "AND (CAST(CAST(:datFinal AS STRING) AS TIMESTAMP) IS NULL OR\n" +
            "        eml.dataHoraCadastro <= CAST(CAST(:datFinal AS STRING) AS TIMESTAMP)\n" +
            "    )\n" +
            "AND (:#{#status == null || #status.isEmpty()} IS TRUE OR eml.status IN (:status))\n" +
            "AND (:#{#modulo == null || #modulo.isEmpty()} IS TRUE OR eml.origem IN (:modulo))\n",
            countQuery = "SELECT COUNT(DISTINCT eml)\n" +
                    "FROM Email eml\n" +
                    "LEFT JOIN eml.destinatarios AS dst\n" +
                    "    LEFT JOIN dst.usuarioDestino AS usud\n" +
                    "LEFT JOIN eml.externos AS ext\n" +
                    "LEFT JOIN eml.corpoEmail AS bdy\n" +
                    "LEFT JOIN eml.empresa emp\n" +
                    "WHERE (:idEmpresa IS NULL OR emp.id = :idEmpresa)\n" +
                    "    AND (:search IS NULL OR (\n" +
                    "                UPPER(eml.assunto) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))\n" +
                    "            OR UPPER(bdy.conteudo) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))\n" +
                    "            )\n" +
                    "        )\n" +
                    "AND (:destinatario IS NULL OR (\n" +
                    "                UPPER(usud.login) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
                    "                    OR UPPER(usud.nome) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
                    "                    OR UPPER(usud.email) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
                    "                    OR UPPER(ext.email) LIKE UPPER(CAST(CONCAT('%', :destinatario, '%') AS STRING))\n" +
                    "            )\n" +
                    "        )\n" +
                    "AND (CAST(CAST(:datInicial AS STRING) AS TIMESTAMP) IS NULL OR\n" +
                    "        eml.dataHoraCadastro >= CAST(CAST(:datInicial AS STRING) AS TIMESTAMP)\n" +
                    "    )\n" +
                    "AND (CAST(CAST(:datFinal AS STRING) AS TIMESTAMP) IS NULL OR\n" +
                    "        eml.dataHoraCadastro <= CAST(CAST(:datFinal AS STRING) AS TIMESTAMP)\n" +
                    "    )\n" +
                    "AND (:#{#status == null || #status.isEmpty()} IS TRUE OR eml.status IN (:status))\n" +
                    "AND (:#{#modulo == null || #modulo.isEmpty()} IS TRUE OR eml.origem IN (:modulo))\n")
    Page<Email> findAll(Integer idEmpresa,
                        String search,
                        String destinatario,
                        LocalDateTime datInicial,
                        LocalDateTime datFinal,
                        List<Integer> status,
                        List<String> modulo,
                        Pageable pageable);

    /**
     * A bulk update that sets send time and status and returns the number of rows changed, which
     * is 0 when the key matches nothing. Being JPQL, it bypasses the persistence context, so Email
     * instances already loaded keep their old values.
     */
    @Transactional
    @Modifying
    @Query("UPDATE Email SET\n" +
            "dataHoraEnvio = :datHorEnvio,\n" +
            "status = :statusCode\n" +
            "WHERE id.idEmail = :idEmail\n" +
            "AND id.idEmpresa = :idEmpresa\n")
    int updateEnvio(Integer idEmail,
                    Integer idEmpresa,
                    LocalDateTime datHorEnvio,
                    Integer statusCode);

    /**
     * Records a failure by setting alteration time, error text and status; it leaves dataHoraEnvio
     * untouched, so the row still counts as unsent in findEmailsErro and findEmailsPendentes.
     */
    @Transactional
    @Modifying
    @Query("UPDATE Email SET\n" +
            "dataHoraAlteracao = :datHorEvt,\n" +
            "erro = :errorMsg,\n" +
            "status = :statusCode\n" +
            "WHERE id.idEmail = :idEmail\n" +
            "AND id.idEmpresa = :idEmpresa\n")
    int updateMailError(Integer idEmail,
                        Integer idEmpresa,
                        LocalDateTime datHorEvt,
                        String errorMsg,
                        Integer statusCode);

    /**
     * Note the argument order (idEmail, idEmpresa), which is the reverse of getNextSeqExterno's;
     * swapping them at a call site still compiles but matches the wrong rows.
     */
    @Query("FROM EmailDestinatario eml\n" +
            "LEFT JOIN FETCH eml.usuarioDestino usr\n" +
            "WHERE eml.id.idEmail = :idEmail\n" +
            "AND eml.id.idEmpresa = :idEmpresa\n")
    List<EmailDestinatario> findDestinatarios(Integer idEmail, Integer idEmpresa);

    @Query("FROM EmailExterno eml\n" +
            "WHERE eml.id.idEmail = :idEmail\n" +
            "AND eml.id.idEmpresa = :idEmpresa\n")
    List<EmailExterno> findExternos(Integer idEmail, Integer idEmpresa);

    /**
     * Returns the highest external-address sequence for one email, or null when it has none; as
     * with getNextId, callers compute the next value themselves.
     */
    @Query("SELECT MAX(eml.id.sequencia)\n" +
            "FROM EmailExterno eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n" +
            "AND eml.id.idEmail = :idEmail\n")
    Integer getNextSeqExterno(Integer idEmpresa, Integer idEmail);

    /**
     * Deletes only the recipients whose user ids are listed, leaving the email's other recipients
     * in place, and returns how many rows were removed.
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM EmailDestinatario\n" +
            "WHERE id.idEmpresa = :idEmpresa\n" +
            "AND id.idEmail = :idEmail\n" +
            "AND id.idUsuarioDestino IN (:usuariosDelete)\n")
    int deleteDestinatarios(Integer idEmail,
                            Integer idEmpresa,
                            List<Integer> usuariosDelete);

    /**
     * Selects emails created up to datHorEmail that were either never sent or carry one of the
     * given statuses. For example, an email already sent with a status outside the list is
     * excluded even if it is old.
     */
    @Query("FROM Email eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n" +
            "AND eml.dataHoraCadastro <= :datHorEmail\n" +
            "AND (eml.dataHoraEnvio IS NULL OR eml.status IN (:status))\n")
    List<Email> findEmailsPendentes(Integer idEmpresa,
                                    LocalDateTime datHorEmail,
                                    List<Integer> status);


    /**
     * Counts by status alone, regardless of send time, so the total may exceed what findEmailsErro
     * returns for the same status list.
     */
    @Query("SELECT COUNT(*)\n" +
            "FROM Email eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n" +
            "AND eml.status IN (:status)\n")
    Long getTotalEmailsErro(Integer idEmpresa,
                            List<Integer> status);

    /**
     * Unlike findEmailsPendentes, both conditions must hold: the email is unsent and its status is
     * in the list.
     */
    @Query("FROM Email eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n" +
            "AND eml.dataHoraEnvio IS NULL\n" +
            "AND eml.status IN (:status)\n")
    List<Email> findEmailsErro(Integer idEmpresa,
                               List<Integer> status);

    /**
     * A null status list disables the status filter; the access key and company must always match
     * exactly.
     */
    @Query("FROM Email eml\n" +
            "WHERE eml.id.idEmpresa = :idEmpresa\n" +
            "AND eml.chaveAcesso = :chaveAcesso\n" +
            "AND (:status IS NULL OR eml.status IN (:status))\n")
    List<Email> findEmailsByChaveAcesso(Integer idEmpresa,
                                        String chaveAcesso,
                                        List<Integer> status);

}
