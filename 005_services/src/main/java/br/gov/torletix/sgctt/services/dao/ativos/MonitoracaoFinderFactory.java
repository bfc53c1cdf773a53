/*
 * Finds monitoring records for a given asset type by combining a per-type strategy, the DAO
 * registry and hand-built JPA Criteria queries. Strategies are indexed by the TipoAtivo they
 * support when the bean is built. findAll and findAllGeoJson then join the DTO-based specification
 * with the strategy's own specification, if there is one. Paged searches go through the registered
 * DAO unless the sort names a dotted property; in that case a Criteria query with joins, a
 * separate count query and an entity graph is used instead. Both paged paths, and findById, then
 * batch-load the concrete Elemento of each record. GeoJSON searches return one point per record
 * when no zoom is given; otherwise they group records into zoom-dependent grid cells and return
 * clusters or single points.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesGeoJSONDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.core.dto.ativos.MonitoracaoGeoJsonAggregatedDTO;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAORegistry;
import br.gov.torletix.sgctt.services.dao.specification.MonitoracaoSpecification;

import jakarta.persistence.EntityGraph;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Factory para buscar monitoracoes de diferentes tipos de ativo.
 * Novos tipos podem ser suportados adicionando strategies com @Component.
 *
 * @see br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderStrategy
 */
@Component
public class MonitoracaoFinderFactory {

    /**
     * Target width of a cluster cell in screen pixels. findAllGeoJson turns it into a size in
     * degrees for the requested zoom.
     */
    private static final double CLUSTER_PX = 60.0;

    /**
     * Keyed by the value each strategy returns from supports(). Asset types with no strategy are
     * absent, and getStrategy returns null for them.
     */
    private final Map<TipoAtivo, MonitoracaoFinderStrategy<?>> strategyMap;
    private final MonitoracaoDAORegistry monitoracaoDAORegistry;
    private final EntityManager entityManager;

    public MonitoracaoFinderFactory(List<MonitoracaoFinderStrategy<?>> strategies,
                                    MonitoracaoDAORegistry monitoracaoDAORegistry,
                                    EntityManager entityManager) {
        // Strategies whose supports() is null are dropped. If two strategies claim the same
        // TipoAtivo, Collectors.toMap throws IllegalStateException and the bean is never built.
        this.strategyMap = strategies.stream()
                .filter(s -> s.supports() != null)
                .collect(Collectors.toMap(MonitoracaoFinderStrategy::supports, Function.identity()));
        this.monitoracaoDAORegistry = monitoracaoDAORegistry;
        this.entityManager = entityManager;
    }

    @SuppressWarnings("unchecked")
    public <T extends Monitoracao> MonitoracaoFinderStrategy<T> getStrategy(TipoAtivo tipoAtivo) {
        // Returns null when no strategy is registered, so callers must check for it. The unchecked
        // cast assumes the strategy stored for a type works on that type's entity class.
        return (MonitoracaoFinderStrategy<T>) strategyMap.getOrDefault(tipoAtivo, null);
    }

    /**
     * If the registry has no DAO for the type, throws ErrorCodeException with VALIDATION_ERROR.
     * Otherwise loads the record by its composite key of company and monitoring id. An absent
     * record gives an empty Optional and triggers no Elemento query.
     */
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public <T extends Monitoracao> Optional<T> findById(final TipoAtivo tipoAtivo,
                                                         final Integer empresaId,
                                                         final Integer monitoracaoId) {

        final MonitoracaoDAO<T> monitoracaoDAO = (MonitoracaoDAO<T>) monitoracaoDAORegistry
                .getMonitoracaoDAO(tipoAtivo)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Tipo de ativo não suportado."));

        return monitoracaoDAO.findById(new MonitoracaoPK(empresaId, monitoracaoId))
                .map(monitoracao -> {
                    // Replaces the record's elemento with one loaded from the asset type's
                    // concrete Elemento class, looked up within the same company.
                    hydrateElementos(List.of(monitoracao), tipoAtivo, empresaId);
                    return monitoracao;
                });
    }

    /**
     * Rejects unsupported asset types before building any query. It then filters by the DTO plus
     * the strategy's extra specification, which is left out when no strategy exists.
     */
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public <T extends Monitoracao> Page<T> findAll(final TipoAtivo tipoAtivo,
                                                    final int idEmpresa,
                                                    final FindMonitoracoesDTO dto,
                                                    final Pageable pageable) {

        final MonitoracaoDAO<T> monitoracaoMonitoracaoDAOBase = (MonitoracaoDAO<T>) monitoracaoDAORegistry
                .getMonitoracaoDAO(tipoAtivo)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Tipo de ativo não suportado."));

        final MonitoracaoFinderStrategy<T> strategy = getStrategy(tipoAtivo);
        final Specification<T> spec = Specification.allOf(
                MonitoracaoSpecification.fromDTO(idEmpresa, tipoAtivo, dto),
                strategy != null ? strategy.findAllSpecification(dto) : null
        );

        // Dotted sort properties, for asset types that have an Elemento class, are handled by a
        // Criteria query. That query joins elemento and rodovia explicitly and treats elemento as
        // its concrete subclass, so those properties can resolve.
        if (needsCustomSort(tipoAtivo, pageable)) {
            return findAllWithCustomSort(spec, tipoAtivo, pageable, idEmpresa);
        }

        // On this path the DAO applies both paging and counting, and only the returned page's
        // records are hydrated.
        final Page<T> page = monitoracaoMonitoracaoDAOBase.findAll(spec, pageable);
        hydrateElementos(page.getContent(), tipoAtivo, idEmpresa);
        return page;
    }

    /**
     * Unlike findAll, this method does not look up a DAO. The entity class comes straight from the
     * TipoAtivo, and a type without a strategy gets no extra filters and no extra fields.
     */
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public <T extends Monitoracao> List<MonitoracaoGeoJsonAggregatedDTO> findAllGeoJson(
            @NotNull final TipoAtivo tipoAtivo,
            final int idEmpresa,
            @NotNull final FindMonitoracoesGeoJSONDTO dto) {

        final MonitoracaoFinderStrategy<T> strategy = getStrategy(tipoAtivo);
        final Specification<T> spec = Specification.allOf(
                MonitoracaoSpecification.fromDTO(idEmpresa, tipoAtivo, dto),
                strategy != null ? strategy.findAllSpecification(dto) : null
        );

        final List<GeoJsonFieldDescriptor> extraFields = strategy != null ? strategy.getGeoJsonExtraFields() : List.of();
        final Class<T> entityClass = (Class<T>) tipoAtivo.getEntityClazz();
        final Integer zoom = dto.getZoom();
        // With no zoom, every matching record is returned on its own, with no grouping.
        if (zoom == null) {
            return findAllGeoJsonNonAggregated(spec, entityClass, extraFields);
        }

        // stepDeg is 360 / (256 · 2^zoom) · 60. Zoom 0 gives 84.375 degrees. Zoom 10 gives 360 /
        // 262144 ≈ 0.001373 degrees per pixel, times 60 ≈ 0.0824 degrees. Each extra zoom level
        // halves the cell.
        final double pow = Math.pow(2, zoom);
        final double stepDeg = 360.0 / (256 * pow) * CLUSTER_PX;

        return findAggregatedPoints(spec, entityClass, stepDeg, extraFields);
    }

    /**
     * Groups matching records into square cells of stepDeg degrees. It returns a cluster for each
     * cell holding more than one record and a single point for each cell holding exactly one.
     */
    private <T extends Monitoracao> List<MonitoracaoGeoJsonAggregatedDTO> findAggregatedPoints(
            final Specification<T> spec,
            final Class<T> entityClass,
            final double stepDeg,
            final List<GeoJsonFieldDescriptor> extraFields) {

        final CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        final CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        final Root<T> root = cq.from(entityClass);
        final Predicate predicate = spec.toPredicate(root, cq, cb);

        // Coordinates are cast to Double so they can be divided by the double step literal.
        final Expression<Double> lat = root.get("latitude").as(Double.class);
        final Expression<Double> lon = root.get("longitude").as(Double.class);

        final Expression<Double> stepDegLiteral = cb.literal(stepDeg);

        // Each bin is the lower edge of its cell: floor(value / step) · step. For example, lat
        // −23.55 with step 0.0824 gives −285.8, floors to −286, and ends up as −23.5664. Negative
        // values floor downward, so every cell covers [bin, bin + step).
        final Expression<Number> latBin = cb.prod(cb.floor(cb.quot(lat, stepDegLiteral)), stepDegLiteral);
        final Expression<Number> lonBin = cb.prod(cb.floor(cb.quot(lon, stepDegLiteral)), stepDegLiteral);

        // Aliases are required because results are read from the Tuple by name further down.
        final List<Selection<?>> selections = new ArrayList<>();
        selections.add(latBin.alias("latBin"));
        selections.add(lonBin.alias("lonBin"));
        selections.add(cb.avg(lat).alias("avgLat"));
        selections.add(cb.avg(lon).alias("avgLon"));
        selections.add(cb.count(root).alias("count"));
        // Each MIN is taken per column on its own, so in a cell with many rows the values can come
        // from different records. They are only read when the cell's count is 1, where each MIN is
        // simply that record's value.
        selections.add(cb.min(root.<Integer>get("id").get("idEmpresa")).alias("idEmpresa"));
        selections.add(cb.min(root.<Integer>get("id").get("idMonitoracao")).alias("idMonitoracao"));
        selections.add(cb.min(root.get("elemento").<Integer>get("id").get("idElemento")).alias("idElemento"));
        selections.add(cb.min(root.<String>get("elemento").get("codigo")).alias("codigoElemento"));
        selections.add(cb.min(root.get("estadoConservacao")).alias("estadoConservacao"));

        // Extra fields are also reduced with MIN so they can appear in a grouped query. Each
        // field.name() must be an attribute of the entity, or root.get throws
        // IllegalArgumentException.
        for (final GeoJsonFieldDescriptor field : extraFields) {
            selections.add(cb.min(root.get(field.name())).alias(field.name()));
        }

        cq.multiselect(selections);

        // The specification may produce no restriction, in which case the query is left
        // unfiltered.
        if (predicate != null) {
            cq.where(predicate);
        }

        // Grouping uses the same expressions that are selected, so each result row is exactly one
        // grid cell.
        cq.groupBy(latBin, lonBin);

        final List<Tuple> results = entityManager.createQuery(cq).getResultList();

        return results.stream()
                .map(tuple -> {
                    final Long count = tuple.get("count", Long.class);

                    // A cluster carries the cell's average position, its count and its lower
                    // corner. A single point carries the record's own coordinates, since the
                    // average of one row equals that row, converted from Double to BigDecimal.
                    if (count > 1) {
                        return MonitoracaoGeoJsonAggregatedDTO.cluster(
                                toBigDecimal(tuple.get("avgLat", Double.class)),
                                toBigDecimal(tuple.get("avgLon", Double.class)),
                                count,
                                tuple.get("latBin", Double.class),
                                tuple.get("lonBin", Double.class)
                        );
                    } else {
                        return MonitoracaoGeoJsonAggregatedDTO.singlePoint(
                                toBigDecimal(tuple.get("avgLat", Double.class)),
                                toBigDecimal(tuple.get("avgLon", Double.class)),
                                tuple.get("idEmpresa", Integer.class),
                                tuple.get("idMonitoracao", Integer.class),
                                tuple.get("idElemento", Integer.class),
                                tuple.get("codigoElemento", String.class),
                                tuple.get("estadoConservacao", String.class),
                                extractExtraProperties(tuple, extraFields)
                        );
                    }
                })
                .toList();
    }

    /**
     * Reads one row per matching record and maps each row to a single point. Coordinates are read
     * directly as BigDecimal, with no Double conversion.
     */
    private <T extends Monitoracao> List<MonitoracaoGeoJsonAggregatedDTO> findAllGeoJsonNonAggregated(
            final Specification<T> spec,
            final Class<T> entityClass,
            final List<GeoJsonFieldDescriptor> extraFields) {

        final CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        final CriteriaQuery<Tuple> cq = cb.createTupleQuery();

        final Root<T> root = cq.from(entityClass);
        final Predicate predicate = spec.toPredicate(root, cq, cb);

        final List<Selection<?>> selections = new ArrayList<>();
        // The aliases here must match the names passed to tuple.get below.
        selections.add(root.<BigDecimal>get("latitude").alias("latitude"));
        selections.add(root.<BigDecimal>get("longitude").alias("longitude"));
        selections.add(root.<Integer>get("id").<Integer>get("idEmpresa").alias("idEmpresa"));
        selections.add(root.<Integer>get("id").<Integer>get("idMonitoracao").alias("idMonitoracao"));
        selections.add(root.get("elemento").<Integer>get("id").get("idElemento").alias("idElemento"));
        selections.add(root.<String>get("elemento").<String>get("codigo").alias("codigoElemento"));
        selections.add(root.<String>get("estadoConservacao").alias("estadoConservacao"));

        for (final GeoJsonFieldDescriptor field : extraFields) {
            selections.add(root.<Object>get(field.name()).alias(field.name()));
        }

        cq.multiselect(selections);

        if (predicate != null) {
            cq.where(predicate);
        }

        final List<Tuple> results = entityManager.createQuery(cq).getResultList();

        return results.stream()
                .map(tuple -> MonitoracaoGeoJsonAggregatedDTO.singlePoint(
                        tuple.get("latitude", BigDecimal.class),
                        tuple.get("longitude", BigDecimal.class),
                        tuple.get("idEmpresa", Integer.class),
                        tuple.get("idMonitoracao", Integer.class),
                        tuple.get("idElemento", Integer.class),
                        tuple.get("codigoElemento", String.class),
                        tuple.get("estadoConservacao", String.class),
                        extractExtraProperties(tuple, extraFields)
                ))
                .toList();
    }

    /**
     * Builds the extra GeoJSON properties in the same order as extraFields, using LinkedHashMap to
     * keep that order. When no fields are requested it returns an immutable empty map.
     */
    private Map<String, Object> extractExtraProperties(
            final Tuple tuple,
            final List<GeoJsonFieldDescriptor> extraFields) {

        if (extraFields.isEmpty()) {
            return Map.of();
        }

        final Map<String, Object> extras = new LinkedHashMap<>();
        for (final GeoJsonFieldDescriptor field : extraFields) {
            final Object value = tuple.get(field.name());
            // A TipoStatusAtendimento value becomes its code as a string, and a
            // MonitoracaoDesempenho value becomes its code. Any other value, including null, is
            // stored unchanged.
            if (value instanceof TipoStatusAtendimento status) {
                extras.put(field.name(), String.valueOf(status.getCode()));
            } else if (value instanceof MonitoracaoDesempenho desempenho) {
                extras.put(field.name(), desempenho.getCode());
            } else {
                extras.put(field.name(), value);
            }
        }
        return extras;
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its exact
     * binary expansion. A null average stays null.
     */
    private BigDecimal toBigDecimal(final Double value) {
        return value != null ? BigDecimal.valueOf(value) : null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Monitoracao> Page<T> findAllWithCustomSort(final Specification<T> spec,
                                                                     final TipoAtivo tipoAtivo,
                                                                     final Pageable pageable,
                                                                     final int idEmpresa) {
        final CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        final Class<T> entityClass = (Class<T>) tipoAtivo.getEntityClazz();
        final CriteriaQuery<T> query = cb.createQuery(entityClass);
        final Root<T> root = query.from(entityClass);

        // The specification is applied separately to the main root and to the count root below,
        // because a predicate belongs to the root it was built on.
        final Predicate predicate = spec.toPredicate(root, query, cb);
        if (predicate != null) {
            query.where(predicate);
        }

        // An empty list means no sort property resolved, and the query is then left unordered.
        final List<Order> orders = buildCustomOrders(root, cb, tipoAtivo, pageable.getSort());
        if (!orders.isEmpty()) {
            query.orderBy(orders);
        }

        // The count query has no sort joins, so the total reflects only the filter.
        final CriteriaQuery<Long> countQuery = cb.createQuery(Long.class);
        final Root<T> countRoot = countQuery.from(entityClass);
        final Predicate countPredicate = spec.toPredicate(countRoot, countQuery, cb);
        if (countPredicate != null) {
            countQuery.where(countPredicate);
        }
        countQuery.select(cb.count(countRoot));
        final Long total = entityManager.createQuery(countQuery).getSingleResult();

        final TypedQuery<T> typedQuery = entityManager.createQuery(query);

        // Fetches these associations along with the page. elemento is left out because
        // hydrateElementos loads it afterwards from the concrete subclass.
        final EntityGraph<T> entityGraph = entityManager.createEntityGraph(entityClass);
        entityGraph.addAttributeNodes("empresa", "monitorador", "rodovia", "importacao");
        typedQuery.setHint("jakarta.persistence.loadgraph", entityGraph);

        // The offset is page number × page size, so page 2 with size 20 starts at row 40.
        typedQuery.setFirstResult((int) pageable.getOffset());
        typedQuery.setMaxResults(pageable.getPageSize());

        final List<T> content = typedQuery.getResultList();
        hydrateElementos(content, tipoAtivo, idEmpresa);

        return new PageImpl<>(content, pageable, total);
    }

    /**
     * Turns each Sort.Order into a JPA Order. Properties that resolve on none of the candidate
     * paths are dropped without error.
     */
    private <T extends Monitoracao> List<Order> buildCustomOrders(final Root<T> root,
                                                                     final CriteriaBuilder cb,
                                                                     final TipoAtivo tipoAtivo,
                                                                     final Sort sort) {
        final List<Order> orders = new ArrayList<>();
        if (sort == null || sort.isUnsorted()) {
            return orders;
        }

        // Left joins keep rows without elemento or rodovia in the sorted page.
        final Join<T, Elemento> elementoPath = root.join("elemento", JoinType.LEFT);
        // Both left joins are created once and reused by every sort order.
        final Join<T, ?> rodoviaJoin = root.join("rodovia", JoinType.LEFT);
        final Class<? extends Elemento> elementoClass = tipoAtivo.getElementoClazz();

        for (final Sort.Order order : sort) {
            final String property = order.getProperty();
            Expression<?> sortExpression = null;

            // When the asset type has no Elemento class, an "elemento." property falls through to
            // the last branch. There it resolves from the root through its elemento association.
            if (property.startsWith("elemento.") && elementoClass != null) {
                final String elementoProperty = property.substring("elemento.".length());
                final Path<? extends Elemento> elementoTypedPath = cb.treat(elementoPath, elementoClass);
                sortExpression = buildPath(elementoTypedPath, elementoProperty);
            } else if (property.startsWith("rodovia.")) {
                sortExpression = buildPath(rodoviaJoin, property.substring("rodovia.".length()));
            } else {
                // An unprefixed property is tried on the concrete Elemento first, then on the
                // record, then on rodovia. A name that exists on both Elemento and the record
                // therefore sorts by the Elemento value.
                if (elementoClass != null) {
                    final Path<? extends Elemento> elementoTypedPath = cb.treat(elementoPath, elementoClass);
                    sortExpression = buildPath(elementoTypedPath, property);
                }
                if (sortExpression == null) {
                    sortExpression = buildPath(root, property);
                }
                if (sortExpression == null) {
                    sortExpression = buildPath(rodoviaJoin, property);
                }
            }

            if (sortExpression != null) {
                final Order jpaOrder = order.getDirection().isAscending()
                        ? cb.asc(sortExpression)
                        : cb.desc(sortExpression);
                orders.add(jpaOrder);
            }
        }
        return orders;
    }

    /**
     * Walks a dotted path one segment at a time, so "municipio.nome" becomes
     * get("municipio").get("nome"). It returns null at the first segment the model rejects.
     */
    private Path<?> buildPath(final Path<?> root, final String propertyPath) {
        final String[] parts = propertyPath.split("\\.");
        Path<?> path = root;
        for (final String part : parts) {
            try {
                path = path.get(part);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return path;
    }

    /**
     * Returns false for a null pageable, an unsorted request, or an asset type with no Elemento
     * class. Otherwise any property containing a dot triggers the custom path, which already
     * covers both prefixes.
     */
    private boolean needsCustomSort(final TipoAtivo tipoAtivo, final Pageable pageable) {
        if (pageable == null || pageable.getSort().isUnsorted()) {
            return false;
        }

        final Class<? extends Elemento> elementoClass = tipoAtivo.getElementoClazz();
        if (elementoClass == null) {
            return false;
        }

        return pageable.getSort().stream()
                .map(Sort.Order::getProperty)
                .anyMatch(property -> property.startsWith("elemento.")
                        || property.startsWith("rodovia.")
                        || property.contains("."));
    }

    /**
     * Loads the Elemento rows for a whole list of records in one query and attaches them.
     */
    private <T extends Monitoracao> void hydrateElementos(final List<T> monitoracoes,
                                                           final TipoAtivo tipoAtivo,
                                                           final int idEmpresa) {
        if (monitoracoes == null || monitoracoes.isEmpty()) {
            return;
        }

        final Class<? extends Elemento> elementoClass = tipoAtivo.getElementoClazz();
        if (elementoClass == null) {
            return;
        }

        // The Set removes duplicate ids so each Elemento is requested only once. Null ids are
        // skipped.
        final Set<Integer> elementoIds = monitoracoes.stream()
                .map(Monitoracao::getIdElemento)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // Returns before querying when there are no ids, so an empty IN list is never sent.
        if (elementoIds.isEmpty()) {
            return;
        }

        // Relies on the entity name being the class's simple name, which is the JPA default.
        final String jpql = "FROM %s e WHERE e.id.idEmpresa = :idEmpresa AND e.id.idElemento IN (:ids)"
                .formatted(elementoClass.getSimpleName());

        final List<? extends Elemento> elementos = entityManager.createQuery(jpql, elementoClass)
                .setParameter("idEmpresa", idEmpresa)
                .setParameter("ids", elementoIds)
                .getResultList();

        // An idElemento that appears twice in the result makes toMap throw IllegalStateException.
        final Map<Integer, ? extends Elemento> elementosById = elementos.stream()
                .collect(Collectors.toMap(elemento -> elemento.getId().getIdElemento(), Function.identity()));

        for (final T monitoracao : monitoracoes) {
            final Elemento elemento = elementosById.get(monitoracao.getIdElemento());
            // A record whose Elemento is not found keeps whatever elemento it already had.
            if (elemento != null) {
                monitoracao.setElemento(elemento);
            }
        }
    }

}
