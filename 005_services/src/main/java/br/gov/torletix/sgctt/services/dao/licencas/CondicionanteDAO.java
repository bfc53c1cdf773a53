/*
 * Repository for Condicionante records and their carater, status and attached-document records,
 * built on SimpleJpaRepository but running its own JPQL through the EntityManager it is given.
 * Most lookups build the query text in a StringBuilder, append optional WHERE clauses, and then
 * bind parameters under the same conditions that added them, so the two steps must stay in step or
 * the query fails on an unbound or unknown parameter. The paged searches run a limited fetch query
 * and a separate COUNT query with the same filters, then combine both into a PageImpl. Save
 * methods stamp audit fields and merge, and document sequences are numbered per condicionante from
 * the current maximum.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.ManagedType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.Type;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public class CondicionanteDAO extends SimpleJpaRepository<Condicionante, Integer> {

    /**
     * Same EntityManager handed to the superclass, kept here for every custom query and for the
     * merge and remove calls below.
     */
    private EntityManager em;

    public CondicionanteDAO(EntityManager entityManager) {
        super(Condicionante.class, entityManager);
        em = entityManager;
    }

    /**
     * Overrides the inherited lookup so orgao, carater and statusCondicionante come back already
     * loaded, and returns null rather than throwing when no row has that id.
     */
    @Override
    public Condicionante getById(final Integer idCondicionante) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM Condicionante cond ");
        sqlCond.append(" LEFT JOIN FETCH cond.orgao AS ent ");
        sqlCond.append(" LEFT JOIN FETCH cond.carater AS crt ");
        sqlCond.append(" LEFT JOIN FETCH cond.statusCondicionante AS cnd ");
        sqlCond.append(" WHERE cond.id = :idCondicionante");

        Query qryCond = em.createQuery(sqlCond.toString());
        qryCond.setParameter("idCondicionante", idCondicionante);

        try {
            // getSingleResult throws NoResultException on zero rows, which is turned into null
            // below; callers must null-check the result.
            return (Condicionante) qryCond.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }

    /**
     * Matches condicionantes whose numero is in the given set; numbers with no match are simply
     * absent from the list, and the list order is whatever the database returns.
     */
    public List<Condicionante> findAllByNumero(@Param("nrosCondicionante") Set<String> nrosCondicionante) {
        String jpql = "SELECT cond FROM Condicionante cond\n" +
                "WHERE cond.numero IN :nrosCondicionante\n";
        TypedQuery<Condicionante> query = em.createQuery(jpql, Condicionante.class);
        query.setParameter("nrosCondicionante", nrosCondicionante);
        return query.getResultList();
    }

    /**
     * Finds a condicionante only when it belongs to the given licenca, so a valid id paired with
     * another licenca's id yields an empty Optional.
     */
    public Optional<Condicionante> findById(Integer idCondicionante, Integer idLicenca) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" SELECT cond FROM Condicionante cond ");
        sqlCond.append(" LEFT JOIN FETCH cond.licenca ");
        sqlCond.append(" LEFT JOIN FETCH cond.carater ");
        sqlCond.append(" LEFT JOIN FETCH cond.statusCondicionante ");
        sqlCond.append(" WHERE cond.id = :idCondicionante ");
        sqlCond.append(" AND cond.idLicenca = :idLicenca ");
        TypedQuery<Condicionante> qryCond = em.createQuery(sqlCond.toString(), Condicionante.class);
        qryCond.setParameter("idCondicionante", idCondicionante);
        qryCond.setParameter("idLicenca", idLicenca);

        // getResultList plus findFirst avoids the NoResultException of getSingleResult; no match
        // gives Optional.empty().
        return qryCond.getResultList().stream().findFirst();
    }

    /**
     * Builds the pagination DTO for one condicionante with its planos fetched, plus the empresa
     * sigla and licenca process number, both left-joined so a condicionante without licenca still
     * yields a row with null values.
     */
    public Optional<CondicionantePaginationDTO> findByIdAndFetchPlanos(Integer idCondicionante) {
        String jpql = "SELECT new br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO(cond, emp.sigla, lic.nroProcesso)\n" +
                "FROM Condicionante cond\n" +
                "LEFT JOIN FETCH cond.planos\n" +
                "LEFT JOIN cond.licenca.empresa emp\n" +
                "LEFT JOIN cond.licenca lic\n" +
                "WHERE cond.id = :idCondicionante\n";
        TypedQuery<CondicionantePaginationDTO> qry = em.createQuery(jpql, CondicionantePaginationDTO.class);
        qry.setParameter("idCondicionante", idCondicionante);

        // Only the first row is returned, so if the join produces several rows the rest are
        // dropped.
        return qry.getResultList().stream().findFirst();
    }

    /**
     * Paged listing filtered by status description and by the empresas of the linked licenca;
     * either filter is skipped when null or empty, so calling with both empty pages through every
     * condicionante, newest id first.
     */
    public Page<CondicionantePaginationDTO> findCondicionantesWithFilters(String status, List<Integer> idsEmpresas, Pageable pageable) {


        // Query principal (com JOIN FETCH)
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" SELECT new br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO(cond, emp.sigla, lic.nroProcesso) ")
            .append(" FROM Condicionante cond ")
            .append(" LEFT JOIN FETCH cond.carater ")
            .append(" LEFT JOIN FETCH cond.statusCondicionante ")
            .append(" LEFT JOIN cond.licenca lic ")
            .append(" LEFT JOIN lic.empresa emp ")
            .append(" WHERE 1=1 ");

        if (status != null && !status.isBlank()) {
            // Accent-insensitive status match: on both sides lowercase ã becomes a and ç becomes
            // c, then the text is trimmed and uppercased, so " não iniciada" and "NAO INICIADA"
            // both compare as "NAO INICIADA".
            sqlCond.append(" AND UPPER(TRIM(REPLACE(REPLACE(cond.statusCondicionante.descricao, 'ã', 'a'), 'ç', 'c'))) = UPPER(TRIM(REPLACE(REPLACE(:status, 'ã', 'a'), 'ç', 'c'))) ");
        }

        if (idsEmpresas != null && !idsEmpresas.isEmpty()) {
            sqlCond.append(" AND lic.idEmpresa IN :idsEmpresas ");
        }

        // Descending id keeps page contents stable between requests; the pageable's own sort is
        // not applied in this method.
        sqlCond.append(" ORDER BY cond.id DESC ");

        TypedQuery<CondicionantePaginationDTO> qryCond = em.createQuery(sqlCond.toString(), CondicionantePaginationDTO.class);

        if (status != null && !status.isBlank()) {
            qryCond.setParameter("status", status);
        }

        if (idsEmpresas != null && !idsEmpresas.isEmpty()) {
            qryCond.setParameter("idsEmpresas", idsEmpresas);
        }

        // Paginação
        qryCond.setFirstResult((int) pageable.getOffset());
        qryCond.setMaxResults(pageable.getPageSize());
        List<CondicionantePaginationDTO> pages = qryCond.getResultList();

        // Query de contagem (sem JOIN FETCH)
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(cond) FROM Condicionante cond ")
            .append(" LEFT JOIN cond.licenca lic ")
            .append(" WHERE 1=1 ");

        if (status != null && !status.isBlank()) {
            sqlCount.append(" AND UPPER(TRIM(REPLACE(REPLACE(cond.statusCondicionante.descricao, 'ã', 'a'), 'ç', 'c'))) = UPPER(TRIM(REPLACE(REPLACE(:status, 'ã', 'a'), 'ç', 'c'))) ");
        }

        if (idsEmpresas != null && !idsEmpresas.isEmpty()) {
            sqlCount.append(" AND lic.idEmpresa IN :idsEmpresas ");
        }

        TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);

        if (status != null && !status.isBlank()) {
            qryCount.setParameter("status", status);
        }

        if (idsEmpresas != null && !idsEmpresas.isEmpty()) {
            qryCount.setParameter("idsEmpresas", idsEmpresas);
        }

        Long total = qryCount.getSingleResult();

        // PageImpl uses the total to work out page count and whether more pages follow.
        return new PageImpl<>(pages, pageable, total);
    }

    /**
     * Paged listing of one licenca's condicionantes with an optional case-insensitive text search
     * over descricao and descricaoComplementar, ordered by the pageable's sort when one is given.
     */
    public Page<CondicionantePaginationDTO> findCondicionantesByLicenca(Integer idLicenca, String search, Pageable pageable) {

        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" SELECT new br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO(cond, emp.sigla, lic.nroProcesso) ")
            .append(" FROM Condicionante cond ")
            .append(" LEFT JOIN FETCH cond.carater ")
            .append(" LEFT JOIN FETCH cond.statusCondicionante ")
            .append(" LEFT JOIN cond.licenca.empresa emp ")
            .append(" LEFT JOIN cond.licenca lic ")
            .append(" WHERE cond.idLicenca = :idLicenca");

        if (search != null && !search.isBlank()) {
            sqlCond.append(" AND (UPPER(cond.descricao) LIKE :search OR UPPER(cond.descricaoComplementar) LIKE :search) ");
        }

        // Each Sort.Order becomes "cond.<path> <ASC|DESC>", e.g.
        // Sort.by("carater.descricao").descending() gives "cond.carater.descricao DESC"; several
        // orders are joined by commas. With no sort no ORDER BY is added and row order is up to
        // the database.
        if (pageable.getSort().isSorted()) {
            String orderBy = pageable.getSort().stream()
                .map(order -> "cond." + sortPath(order.getProperty()) + " " + order.getDirection().name())
                .collect(Collectors.joining(", "));
            sqlCond.append(" ORDER BY ").append(orderBy);
        }


        TypedQuery<CondicionantePaginationDTO> qryCond = em.createQuery(sqlCond.toString(), CondicionantePaginationDTO.class);
        qryCond.setParameter("idLicenca", idLicenca);

        if (search != null && !search.isBlank()) {
            // The term is trimmed, uppercased and wrapped in %, e.g. " licença " becomes
            // "%LICENÇA%", matched with LIKE against the uppercased columns.
            qryCond.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }


        qryCond.setFirstResult((int) pageable.getOffset());
        qryCond.setMaxResults(pageable.getPageSize());

        List<CondicionantePaginationDTO> pages = qryCond.getResultList();

        // Count query needs only the licenca and search filters, so it skips the joins of the
        // fetch query.
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(cond) FROM Condicionante cond ")
            .append(" WHERE cond.idLicenca = :idLicenca ");

        if (search != null && !search.isBlank()) {
            sqlCount.append(" AND (UPPER(cond.descricao) LIKE :search OR UPPER(cond.descricaoComplementar) LIKE :search) ");
        }

        TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
        qryCount.setParameter("idLicenca", idLicenca);

        if (search != null && !search.isBlank()) {
            qryCount.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        Long total = qryCount.getSingleResult();

        return new PageImpl<>(pages, pageable, total);
    }

    /**
     * Checks a dotted sort property against the JPA metamodel, segment by segment, and returns it
     * unchanged when valid. getAttribute throws IllegalArgumentException for a name the current
     * type lacks.
     */
    private String sortPath(String property) {
        ManagedType<?> type = em.getMetamodel().entity(Condicionante.class);
        // The -1 limit keeps trailing empty segments, so "carater." produces an empty last part
        // that getAttribute rejects instead of being silently dropped.
        for (String part : property.split("\\.", -1)) {
            if (type == null) {
                throw new IllegalArgumentException("Propriedade de ordenação inválida: " + property);
            }
            Attribute<?, ?> attr = type.getAttribute(part);
            // Only a singular attribute whose type is itself managed (entity or embeddable) lets
            // the walk go deeper; basic and collection attributes set type to null.
            Type<?> next = attr instanceof SingularAttribute ? ((SingularAttribute<?, ?>) attr).getType() : null;
            // If segments remain after a null type the next loop pass throws, e.g. "descricao.x"
            // fails because descricao is not a managed type.
            type = next instanceof ManagedType ? (ManagedType<?>) next : null;
        }
        return property;
    }

    /**
     * Lists condicionantes with their licenca and its related entities loaded, limited to the
     * given empresas, with optional licenca filters on text, process number, class, issuing body
     * and a date range; results are ordered by licenca number.
     */
    public List<Condicionante> findAllByLicenca(List<Integer> empresas, String search,
                                                Integer idEntidade, String nroProcesso, Integer tipoLicenca,
                                                LocalDate datInicial, LocalDate datFinal, Integer tipoIntervalo) {
        StringBuilder sqlCnd = new StringBuilder();
        sqlCnd.append(" FROM Condicionante cnd ")
            .append("   JOIN FETCH cnd.licenca AS lic     ")
            .append("   LEFT JOIN FETCH cnd.statusCondicionante AS sttc ")
            .append("   LEFT JOIN FETCH cnd.carater AS carat   ")
            .append("   LEFT JOIN FETCH lic.orgaoAmbiental AS ent    ")
            .append("   LEFT JOIN FETCH lic.empresa AS emp     ")
            .append("   LEFT JOIN FETCH lic.obra AS obr        ")
            .append("   LEFT JOIN FETCH lic.status AS sta      ")
            .append("   LEFT JOIN FETCH lic.area AS area       ")
            .append("   LEFT JOIN FETCH lic.responsavelArea AS resp ")
            .append(" WHERE lic.idEmpresa IN (:empresas)       ")
            .append("   AND cnd.idEmpresa = lic.idEmpresa      ");

        if (search != null && !search.trim().equals("")) {
            sqlCnd.append(" AND (UPPER(lic.observacao) LIKE :search");
            sqlCnd.append("   OR UPPER(lic.nroLicenca) LIKE :search");
            sqlCnd.append(" ) ");
        }

        // The date range applies only when both ends are given; tipoIntervalo 0 filters on
        // dataVencimento, 1 on dataEmissao, and any other value adds no date clause.
        if (datInicial != null && datFinal != null) {
            if (tipoIntervalo == 0) {
                sqlCnd.append(" AND lic.dataVencimento BETWEEN :dataInicial AND :dataFinal ");
            } else if (tipoIntervalo == 1) {
                sqlCnd.append(" AND lic.dataEmissao BETWEEN :dataInicial AND :dataFinal ");
            }
        }

        if (nroProcesso != null && !nroProcesso.trim().equals("")) {
            sqlCnd.append(" AND (UPPER (lic.nroProcesso) LIKE :nroProcesso");
            sqlCnd.append(" ) ");
        }

        if (tipoLicenca != null) {
            sqlCnd.append(" AND lic.idClasseLicenca = :tipoLicenca");
        }

        if (idEntidade != null) {
            sqlCnd.append(" AND lic.idOrgaoEmissor = :idEntidade");
        }

        sqlCnd.append(" ORDER BY lic.nroLicenca ");


        Query qryCnd = em.createQuery(sqlCnd.toString());
        qryCnd.setParameter("empresas", empresas);


        if (search != null && !search.trim().equals("")) {
            qryCnd.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        // Dates are bound only when the interval clause was added
        if (datInicial != null && datFinal != null && (tipoIntervalo == 0 || tipoIntervalo == 1)) {
            qryCnd.setParameter("dataInicial", datInicial);
            qryCnd.setParameter("dataFinal", datFinal);
        }

        if (idEntidade != null) {
            qryCnd.setParameter("idEntidade", idEntidade);
        }

        if (nroProcesso != null && !nroProcesso.trim().equals("")) {
            qryCnd.setParameter("nroProcesso", nroProcesso);
        }
        if (tipoLicenca != null) {
            qryCnd.setParameter("tipoLicenca", tipoLicenca);
        }

        // The untyped query returns the selected Condicionante entities, with the fetched
        // associations populated.
        return qryCnd.getResultList();
    }

    /**
     * Stamps the insert audit fields when the entity has no id yet, otherwise the update fields,
     * then merges.
     */
    public Condicionante save(Condicionante condicionante, Integer idUsuario) {
        if (condicionante.getId() == null) {
            condicionante.setDatHorCadastro(LocalDateTime.now());
            condicionante.setIdUsuarioIns(idUsuario);
        } else {
            condicionante.setDatHorAlteracao(LocalDateTime.now());
            condicionante.setIdUsuarioUpd(idUsuario);
        }
        // merge returns the managed instance, which may be a different object from the argument;
        // callers must use the returned value to see the generated id.
        condicionante = em.merge(condicionante);
        return condicionante;
    }

    @Override
    public void delete(Condicionante condicionante) {
        // remove works on a managed entity; JPA throws IllegalArgumentException for a detached
        // one, so callers load it in the same persistence context first.
        em.remove(condicionante);
    }

    /** CARATER */

    public CaraterCondicionante getCaraterById(final Integer idCarater) {
        // Returns null when no carater has the given id, like getById above.
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM CaraterCondicionante cond ");
        sqlCond.append(" WHERE cond.id = :idCarater");

        Query qryCond = em.createQuery(sqlCond.toString());
        qryCond.setParameter("idCarater", idCarater);

        try {
            return (CaraterCondicionante) qryCond.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }

    /**
     * Lists carateres, filtered by a case-insensitive substring of descricao when search is
     * non-blank, otherwise all of them.
     */
    public List<CaraterCondicionante> findCaraters(String search) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM CaraterCondicionante car ");

        if (search != null && !search.trim().equals("")) {
            sqlCond.append(" WHERE (UPPER(car.descricao) LIKE :search )");
        }

        Query qryCond = em.createQuery(sqlCond.toString());

        if (search != null && !search.trim().equals("")) {
            qryCond.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        return qryCond.getResultList();
    }

    /**
     * Same audit-then-merge pattern as save: new records get insert stamps, existing ones update
     * stamps.
     */
    public CaraterCondicionante saveCarater(CaraterCondicionante carater, Integer idUsuario) {
        if (carater.getId() == null) {
            carater.setDatHorCadastro(LocalDateTime.now());
            carater.setIdUsuarioIns(idUsuario);
        } else {
            carater.setDatHorAlteracao(LocalDateTime.now());
            carater.setIdUsuarioUpd(idUsuario);
        }
        return carater = em.merge(carater);
    }

    public void deleteCarater(CaraterCondicionante carater) {
        em.remove(carater);
    }

    /** STATUS */

    public StatusCondicionante getStatusById(final Integer idStatus) {
        // Returns null when no status has the given id.
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM StatusCondicionante sta ");
        sqlCond.append(" WHERE sta.id = :idStatus");

        Query qryCond = em.createQuery(sqlCond.toString());
        qryCond.setParameter("idStatus", idStatus);

        try {
            return (StatusCondicionante) qryCond.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }

    /**
     * Lists statuses, narrowed by a case-insensitive substring of descricao when search is
     * non-blank.
     */
    public List<StatusCondicionante> findStatus(String search) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM StatusCondicionante sta ");

        if (search != null && !search.trim().equals("")) {
            sqlCond.append(" WHERE UPPER(sta.descricao) LIKE :search ");
        }

        Query qryCond = em.createQuery(sqlCond.toString());

        if (search != null && !search.trim().equals("")) {
            qryCond.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        return qryCond.getResultList();
    }

    /**
     * Same audit-then-merge pattern as save, returning the managed instance.
     */
    public StatusCondicionante saveStatus(StatusCondicionante status, Integer idUsuario) {
        if (status.getId() == null) {
            status.setDatHorCadastro(LocalDateTime.now());
            status.setIdUsuarioIns(idUsuario);
        } else {
            status.setDatHorAlteracao(LocalDateTime.now());
            status.setIdUsuarioUpd(idUsuario);
        }
        return status = em.merge(status);
    }

    public void deleteStatus(StatusCondicionante status) {
        em.remove(status);
    }


    /** ARQUIVOS */

    public List<CondicionanteDocumento> findDocumentos(Integer idLicenca, Integer idCondicionante) {
        // Documents are matched by the condicionante part of their composite id and, through the
        // condicionante, by licenca, so the licenca id must agree with the condicionante's.
        String jpql = "FROM CondicionanteDocumento doc\n" +
                "LEFT JOIN FETCH doc.anexo\n" +
                "WHERE doc.id.idCondicionante = :idCondicionante\n" +
                "AND doc.condicionante.idLicenca = :idLicenca\n";
        TypedQuery<CondicionanteDocumento> qryCond = em.createQuery(jpql, CondicionanteDocumento.class);
        qryCond.setParameter("idLicenca", idLicenca);
        qryCond.setParameter("idCondicionante", idCondicionante);

        return qryCond.getResultList();
    }

    /**
     * Next free document sequence for a condicionante: one past the highest used, e.g. sequences
     * 1, 2 and 4 give 5, and none give 1.
     */
    public Integer getNextDocCond(Integer idCondicionante) {

        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(arq.id.sequencia)");
        sqlMax.append(" FROM CondicionanteDocumento arq ");
        sqlMax.append(" WHERE arq.id.idCondicionante = :idCondicionante ");

        Query qryMax = em.createQuery(sqlMax.toString());
        qryMax.setParameter("idCondicionante", idCondicionante);

        Integer lastArq = null;
        try {
            // MAX over no rows returns a single null rather than throwing, which the null check
            // below turns into 1.
            lastArq = (Integer) qryMax.getSingleResult();
        } catch (NoResultException nreExc) {
            lastArq = null;
        }

        return (lastArq == null ? 1 : ++lastArq);
    }

    /**
     * Stamps the insert audit fields only on first save (no creation timestamp yet) and assigns a
     * sequence when the composite id has none, then merges.
     */
    public CondicionanteDocumento saveDocumento(CondicionanteDocumento arquivo, Integer idUsuario) {
        if (arquivo.getDatHorCadastro() == null) {
            arquivo.setDatHorCadastro(LocalDateTime.now());
            arquivo.setIdUsuarioIns(idUsuario);
        }

        // getId() must already hold the condicionante id, since the next sequence is computed from
        // it.
        if (arquivo.getId().getSequencia() == null) {
            arquivo.getId().setSequencia(getNextDocCond(arquivo.getId().getIdCondicionante()));
        }

        return em.merge(arquivo);
    }

    public Optional<CondicionanteDocumento> getDocumentoBySeq(Integer idLicenca, Integer idCondicionante,
                                                              Integer seqArquivo) {
        // Same filters as findDocumentos, plus the sequence, so at most one document matches a
        // full key.
        String jpql = "FROM CondicionanteDocumento doc\n" +
                "LEFT JOIN FETCH doc.anexo as anx\n" +
                "WHERE doc.id.idCondicionante = :idCondicionante\n" +
                "AND doc.condicionante.idLicenca = :idLicenca\n" +
                "AND doc.id.sequencia = :seqArquivo\n";

        TypedQuery<CondicionanteDocumento> qryCond = em.createQuery(jpql, CondicionanteDocumento.class);
        qryCond.setParameter("idLicenca", idLicenca);
        qryCond.setParameter("idCondicionante", idCondicionante);
        qryCond.setParameter("seqArquivo", seqArquivo);

        return qryCond.getResultList().stream().findFirst();
    }

    public void deleteDocumento(CondicionanteDocumento doc) {
        em.remove(doc);
    }

    /**
     * Condicionantes of one empresa linked to a given correspondencia, without fetching
     * associations.
     */
    public List<Condicionante> findByCorrespondencia(Integer idEmpresa, Integer idCorrespondencia) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM Condicionante cond ");
        sqlCond.append(" WHERE cond.idEmpresa = :idEmpresa ");
        sqlCond.append("   AND cond.idCorrespondencia = :idCorresp ");

        Query qryCond = em.createQuery(sqlCond.toString());
        qryCond.setParameter("idEmpresa", idEmpresa);
        qryCond.setParameter("idCorresp", idCorrespondencia);

        return qryCond.getResultList();
    }

    /**
     * Condicionantes of one empresa whose licenca is in the given list, with orgao, carater,
     * status and licenca loaded; descricao, when not empty, is matched against the uppercased
     * descricao or numero.
     */
    public List<Condicionante> findByLicenca(Integer idEmpresa, List<Integer> idLicenca, String descricao) {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" FROM Condicionante cond ");
        sqlCond.append("   LEFT JOIN FETCH cond.orgao AS ent ");
        sqlCond.append("   LEFT JOIN FETCH cond.carater AS crt ");
        sqlCond.append("   LEFT JOIN FETCH cond.statusCondicionante AS cnd ");
        sqlCond.append("   LEFT JOIN FETCH cond.licenca AS lic ");
        sqlCond.append(" WHERE cond.idEmpresa = :idEmpresa ");
        sqlCond.append("   AND cond.idLicenca IN (:idLicenca) ");

        if (descricao != null && !descricao.isEmpty()) {
            sqlCond.append(" AND (UPPER(cond.descricao) LIKE :descricao  ");
            sqlCond.append(" OR UPPER(cond.numero) LIKE :descricao  ");
            sqlCond.append(" )");
        }

        Query qryCond = em.createQuery(sqlCond.toString());
        qryCond.setParameter("idEmpresa", idEmpresa);
        qryCond.setParameter("idLicenca", idLicenca);

        if (descricao != null && !descricao.isEmpty()) {
            // The value is bound exactly as passed, with no wildcards or case change added here.
            qryCond.setParameter("descricao", descricao);
        }

        return qryCond.getResultList();

    }

    /**
     * Bulk JPQL update that clears the correspondencia link and returns the affected row count, 0
     * when the id does not exist. It skips the persistence context, so already loaded
     * Condicionante instances keep their old value, and executeUpdate needs an active transaction.
     */
    public Integer removeCorrespondenciaCondicionante(Integer idCondicionante) {
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Condicionante SET ");
        sqlUpd.append("   idCorrespondencia = NULL ");
        sqlUpd.append(" WHERE id = :idCondicionante ");

        Query qryUpd = em.createQuery(sqlUpd.toString());
        qryUpd.setParameter("idCondicionante", idCondicionante);

        return qryUpd.executeUpdate();
    }

    /**
     * Documents of one empresa's condicionantes, with condicionante, licenca and file loaded,
     * filtered by registration period, licenca areas and text on the condicionante or on the
     * file's descricao or nome.
     */
    public List<CondicionanteDocumento> findAnexos(Integer idEmpresa, Date dataInicial,
                                                   Date dataFinal, String area, String descricao, String descricaoArquivo, List<Integer> areas) {
        StringBuilder sqlAnexo = new StringBuilder();
        sqlAnexo.append(" FROM CondicionanteDocumento anx ");
        sqlAnexo.append(" LEFT JOIN FETCH anx.condicionante AS cond ");
        sqlAnexo.append(" LEFT JOIN FETCH cond.licenca AS lic ");
        sqlAnexo.append(" LEFT JOIN FETCH anx.anexo AS ann ");
        sqlAnexo.append(" WHERE cond.idEmpresa = :idEmpresa ");

        if (dataInicial != null && dataFinal != null) {
            sqlAnexo.append(" AND anx.datHorCadastro BETWEEN :dataInicial AND :dataFinal ");
        }

        // An empty areas list adds no area filter; areas is dereferenced here without a null
        // check, so callers pass an empty list rather than null.
        if (!areas.isEmpty()) {
            sqlAnexo.append(" AND lic.idArea IN (:areas) ");
        }

        // descricao and descricaoArquivo are used whenever non-null and are bound as given, so any
        // LIKE wildcards and uppercasing come from the caller.
        if (descricao != null) {
            sqlAnexo.append(" AND UPPER(cond.descricao) LIKE :descricao");
        }

        if (descricaoArquivo != null) {
            sqlAnexo.append(" AND (UPPER(ann.descricao) LIKE :descricaoArquivo  ");
            sqlAnexo.append(" OR UPPER(ann.nome) LIKE :descricaoArquivo  ");
            sqlAnexo.append(" )");
        }

        Query qryAnexo = em.createQuery(sqlAnexo.toString());
        qryAnexo.setParameter("idEmpresa", idEmpresa);

        if (dataInicial != null && dataFinal != null) {
            // The java.util.Date bounds are turned into LocalDateTime in the JVM's default zone
            // before binding for the BETWEEN on datHorCadastro.
            qryAnexo.setParameter("dataInicial", Instant.ofEpochMilli(dataInicial.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime());
            qryAnexo.setParameter("dataFinal", Instant.ofEpochMilli(dataFinal.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime());
        }

        if (descricao != null) {
            qryAnexo.setParameter("descricao", descricao);
        }

        if (descricaoArquivo != null) {
            qryAnexo.setParameter("descricaoArquivo", descricaoArquivo);
        }

        if (!areas.isEmpty()) {
            qryAnexo.setParameter("areas", areas);
        }

        return qryAnexo.getResultList();
    }

    /**
     * Condicionantes of one empresa with their licenca loaded, optionally filtered by a substring
     * of the licenca's observacao or nroLicenca.
     */
    public List<Condicionante> findCondicionantesAndLicencas(Integer idEmpresa, String search) {
        StringBuilder sqlCnd = new StringBuilder();
        sqlCnd.append(" FROM Condicionante cnd ")
            .append("   LEFT JOIN FETCH cnd.licenca AS lic ")
            .append(" WHERE cnd.idEmpresa = :empresa       ");

        // With a search, condicionantes without a licenca drop out, because the left-joined null
        // columns never match LIKE.
        if (search != null && !search.trim().equals("")) {
            sqlCnd.append(" AND (UPPER(lic.observacao) LIKE :search");
            sqlCnd.append("   OR UPPER(lic.nroLicenca) LIKE :search");
            sqlCnd.append(" ) ");
        }

        Query qryCnd = em.createQuery(sqlCnd.toString());
        qryCnd.setParameter("empresa", idEmpresa);

        if (search != null && !search.trim().equals("")) {
            qryCnd.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        return qryCnd.getResultList();
    }

}
