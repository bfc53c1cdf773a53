/*
 * Provides data access for documents attached to licenses, inheriting standard CRUD from
 * SimpleJpaRepository and adding JPQL queries run on the same EntityManager. The paged listing
 * pairs a fetch query, whose ORDER BY properties are checked against the JPA metamodel, with a
 * separate count query. save stamps the creation date and user on first save, fills a missing
 * sequence from getNextDocto, and then merges. The report query adds each optional filter clause
 * and binds its parameter under the same condition.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.LicencaDocumento;
import br.gov.torletix.sgctt.licencas.LicencaDocumentoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.ManagedType;
import jakarta.persistence.metamodel.SingularAttribute;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Doumentos associados a licenças */
@Repository
public class LicencaDocumentoDAO
        extends SimpleJpaRepository<LicencaDocumento, LicencaDocumentoPK> {

    /**
     * The same EntityManager is handed to the superclass, so inherited CRUD and these custom
     * queries share one persistence context.
     */
    private EntityManager em;

    /** Construtor padrão. */
    public LicencaDocumentoDAO(EntityManager entityManager) {
        super(LicencaDocumento.class, entityManager);
        em = entityManager;
    }
    
    /**
     * Pesquisa paginada pelo número da licença
     *
     * @param idLicenca
     * @param pageable
     * @return Página com os documentos encontrados
     */
    public Page<LicencaDocumento> findDocumentosByLicenca(Integer idLicenca, Pageable pageable) {

        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" SELECT car FROM LicencaDocumento car ");
        sqlCond.append(" LEFT JOIN FETCH car.anexo AS anx ");
        sqlCond.append(" WHERE car.id.idLicenca = :idLicenca");
        // Each sort property goes through sortProperty before being spliced into the JPQL, so a
        // sort on "anexo.nome" descending becomes "car.anexo.nome DESC".
        if (pageable.getSort().isSorted()) {
            String orderBy =
                    pageable.getSort().stream()
                            .map(order -> "car." + sortProperty(order.getProperty()) + " " + order.getDirection().name())
                            .collect(Collectors.joining(", "));
            sqlCond.append(" ORDER BY ").append(orderBy);
        }

        TypedQuery<LicencaDocumento> qryCond = em.createQuery(sqlCond.toString(), LicencaDocumento.class);
        qryCond.setParameter("idLicenca", idLicenca);
        // Offset and size come from the Pageable, so page 2 with size 10 reads rows 20 to 29.
        qryCond.setFirstResult((int) pageable.getOffset());
        qryCond.setMaxResults(pageable.getPageSize());
        List<LicencaDocumento> pages = qryCond.getResultList();

        // Query para contagem da paginação
        StringBuilder sqlCount = new StringBuilder();
        // The count has no fetch join and no ORDER BY and counts every document of the license, so
        // PageImpl can compute the total pages whatever slice was read.
        sqlCount.append(" SELECT COUNT(car) from LicencaDocumento car ");
        sqlCount.append(" WHERE car.id.idLicenca = :idLicenca ");

        TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
        qryCount.setParameter("idLicenca", idLicenca);
        Long total = qryCount.getSingleResult();

        return new PageImpl<>(pages, pageable, total);
    }

    /**
     * Walks the dotted path segment by segment with getAttribute, which throws
     * IllegalArgumentException for an unknown name. Every segment but the last must be a singular
     * attribute whose type is a managed type, which then becomes the type for the next lookup. For
     * "anexo.nome", anexo must lead to an entity or embeddable that has nome. The string is
     * returned unchanged once every segment is accepted.
     */
    private String sortProperty(String property) {
        ManagedType<?> type = em.getMetamodel().managedType(LicencaDocumento.class);
        // The -1 limit keeps trailing empty segments, so "anexo." is checked as "anexo" followed
        // by an empty name.
        String[] parts = property == null ? new String[] {""} : property.split("\\.", -1);
        for (int i = 0; i < parts.length; i++) {
            Attribute<?, ?> attr = type.getAttribute(parts[i]);
            if (i < parts.length - 1) {
                if (!(attr instanceof SingularAttribute<?, ?> singular)
                        || !(singular.getType() instanceof ManagedType<?> next)) {
                    throw new IllegalArgumentException("Propriedade de ordenação inválida: " + property);
                }
                type = next;
            }
        }
        return property;
    }

    /**
     * Pesquisa o próximo documento da licença a ser usado
     *
     * @param idLicenca Id da Licença
     * @return próxima sequência
     */
    public Integer getNextDocto(Integer idLicenca) {

        // Obtém o último documento adicionado à licença
        StringBuilder sqlMax = new StringBuilder();
        // MAX over an empty set yields null rather than no row, so a license with no documents
        // gets 1 and one whose highest sequence is 4 gets 5.
        sqlMax.append(" SELECT MAX(arq.id.sequencia)");
        sqlMax.append(" FROM LicencaDocumento arq ");
        sqlMax.append(" WHERE arq.id.idLicenca = :idLicenca ");

        Query qryMax = em.createQuery(sqlMax.toString());
        qryMax.setParameter("idLicenca", idLicenca);

        Integer lastArq = null;
        try {
            lastArq = (Integer) qryMax.getSingleResult();
        } catch (NoResultException nreExc) {
            lastArq = null;
        }

        return lastArq == null ? 1 : ++lastArq;
    }
    
    /**
     * Função de persistência de dados
     *
     * @param arquivo Licenca documento a ser salvo
     * @param idUsuario
     * @return Objeto obtido após a operação
     */
    public LicencaDocumento save(LicencaDocumento arquivo, Integer idUsuario) {

        // Creation data is written only when the date is still null, so saving the same document
        // again keeps its original date and user.
        if (arquivo.getDatHorCadastro() == null) {
            arquivo.setDatHorCadastro(LocalDateTime.now());
            arquivo.setIdUsuarioIns(idUsuario);
        }

        // A sequence is assigned only when the caller left it null; it is read with a separate MAX
        // query just before the merge.
        if (arquivo.getId().getSequencia() == null) {
            // Define o próximo número de documento da licença
            arquivo.getId().setSequencia(getNextDocto(arquivo.getId().getIdLicenca()));
        }

        // merge returns the managed copy, so callers must use the returned object rather than the
        // argument.
        return em.merge(arquivo);
    }

    /**
     * Obtém um documento de licença com seu anexo específico
     *
     * @param idLicenca
     * @param seqArquivo
     * @return Licenca documento encontrada ou vazio
     */
    public Optional<LicencaDocumento> findById(Integer idLicenca, Integer seqArquivo) {
        TypedQuery<LicencaDocumento> qryCond =
                em.createQuery(
                        """
                                    FROM LicencaDocumento cond
                                    LEFT JOIN FETCH cond.anexo AS anx
                                    WHERE cond.id.idLicenca = :idLicenca
                                    AND cond.id.sequencia = :seqArquivo
                            """,
                        LicencaDocumento.class);
        qryCond.setParameter("idLicenca", idLicenca);
        qryCond.setParameter("seqArquivo", seqArquivo);

        try {
            // getSingleResult throws NoResultException when no row matches, which is mapped to an
            // empty Optional.
            return Optional.of(qryCond.getSingleResult());
        } catch (NoResultException nreExc) {
            return Optional.empty();
        }
    }
    
    /***
     * Função para deletar documento da licença
     * @param doc
     */
    public void deleteDocumento(LicencaDocumento doc) {
    	// JPA remove needs a managed entity, so doc should come from a lookup in the current
    	// persistence context.
    	em.remove(doc);
    }
    
    /**
     * Método para consulta do relatório dos anexos/documentos vinculados aos módulos
     * @param idEmpresa
     * @param dataInicial
     * @param dataFinal
     * @param area
     * @param descricao
     * @param descricaoArquivo
     * @param areas
     * @return Lista de LicencaDocumento
     */
    public List<LicencaDocumento> findDocumentos(Integer idEmpresa, Date dataInicial, Date dataFinal, String area, String descricao, String descricaoArquivo, List<Integer> areas) {
        StringBuilder sqlAnexo = new StringBuilder();
        sqlAnexo.append(" FROM LicencaDocumento anx ");
        sqlAnexo.append(" LEFT JOIN FETCH anx.licenca AS lic ");
        sqlAnexo.append(" LEFT JOIN FETCH anx.anexo AS ann ");
        // The company filter goes through the fetched licence, so documents are always restricted
        // to one company.
        sqlAnexo.append(" WHERE lic.idEmpresa = :idEmpresa ");
        // The date filter applies only when both bounds are given; a single bound is ignored.
        if (dataInicial != null && dataFinal != null) {
            sqlAnexo.append(" AND anx.datHorCadastro BETWEEN :dataInicial AND :dataFinal ");
        }

        // The pattern is bound as received, with no wildcards added and UPPER applied only to the
        // column, so the caller supplies an upper-case pattern.
        if(descricao != null) {
        	sqlAnexo.append(" AND (UPPER(lic.descricao) LIKE :descricao)");
        }
        // areas must not be null, since isEmpty is called on it; an empty list drops the area
        // filter.
        if(!areas.isEmpty()) {
        	sqlAnexo.append(" AND lic.idArea IN (:areas) ");
        }
        if(descricaoArquivo != null) {
        	sqlAnexo.append(" AND (UPPER(ann.descricao) LIKE :descricaoArquivo  ");
        	sqlAnexo.append(" OR UPPER(ann.nome) LIKE :descricaoArquivo ");
        	sqlAnexo.append(" )");
        }
        
        // Each parameter is bound under the same condition that added its clause, because binding
        // a name absent from the query, or leaving a used name unbound, makes the query fail.
        Query qryAnexo = em.createQuery(sqlAnexo.toString());
        qryAnexo.setParameter("idEmpresa", idEmpresa);
        if (dataInicial != null && dataFinal != null) {
            qryAnexo.setParameter("dataInicial", dataInicial);
            qryAnexo.setParameter("dataFinal", dataFinal);
        }
        if (descricao != null) {
        	qryAnexo.setParameter("descricao", descricao);
        }
        if (descricaoArquivo != null) {
        	qryAnexo.setParameter("descricaoArquivo", descricaoArquivo);
        }
        if(!areas.isEmpty()) {
        	qryAnexo.setParameter("areas", areas);
        }

        return qryAnexo.getResultList();
    }
}
