/*
 * Finds, for each base code, the highest numeric version among the stored Elemento codes of one
 * company and asset type. findCodigoMaxVersions cleans the input bases and splits them into
 * chunks. For each chunk, findCodigosByPatterns runs one JPQL query with a LIKE per base, using
 * escapeLike so each base matches literally, followed by a space. parseCodigoVersion splits each
 * returned code into a base and a trailing number, and the largest number per base goes into the
 * result map. A base with no versioned code is absent from the map.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class ElementoDAOCustomImpl implements ElementoDAOCustom {

	/**
	 * Upper bound on how many LIKE parameters one generated statement may carry.
	 */
	private static final int QUERY_CHUNK_SIZE = 300;

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public Map<String, Integer> findCodigoMaxVersions(Integer idEmpresa, TipoAtivo tipoAtivo, Collection<String> basePatterns) {
		// Missing or empty input returns an immutable empty map without touching the database.
		if (idEmpresa == null || tipoAtivo == null || basePatterns == null || basePatterns.isEmpty()) {
			return Collections.emptyMap();
		}

		// Nulls and blank entries are dropped, and trimming happens before distinct, so " ABC" and
		// "ABC" are queried once.
		List<String> normalizedBasePatterns = basePatterns.stream()
				.filter(Objects::nonNull)
				.map(String::trim)
				.filter(pattern -> !pattern.isEmpty())
				.distinct()
				.toList();
		if (normalizedBasePatterns.isEmpty()) {
			return Collections.emptyMap();
		}

		Map<String, Integer> maxVersionByPattern = new HashMap<>();
		// Queries in chunks to limit the number of LIKE parameters per statement
		for (int i = 0; i < normalizedBasePatterns.size(); i += QUERY_CHUNK_SIZE) {
			int toIndex = Math.min(i + QUERY_CHUNK_SIZE, normalizedBasePatterns.size());
			List<String> chunk = normalizedBasePatterns.subList(i, toIndex);
			// The set filters out looser LIKE hits: pattern "ABC" also matches "ABC X 3", which
			// parses to base "ABC X" and is kept only if that base was requested in the same
			// chunk.
			Set<String> chunkSet = new HashSet<>(chunk);
			List<String> codigos = findCodigosByPatterns(idEmpresa, tipoAtivo, chunk);
			for (String codigo : codigos) {
				CodigoVersion codigoVersion = parseCodigoVersion(codigo);
				if (codigoVersion != null && chunkSet.contains(codigoVersion.basePattern())) {
					// The merge keeps the maximum, so the codes "ABC 2" and "ABC 10" yield ABC=10.
					maxVersionByPattern.merge(codigoVersion.basePattern(), codigoVersion.version(), Math::max);
				}
			}
		}

		return maxVersionByPattern;
	}

	/**
	 * Expects a non-empty list. Parameter names are indexed by list position, so :pattern0 pairs
	 * with basePatterns.get(0).
	 */
	private List<String> findCodigosByPatterns(Integer idEmpresa, TipoAtivo tipoAtivo, List<String> basePatterns) {
		StringBuilder jpql = new StringBuilder(
				"SELECT e.codigo\n" +
				"FROM Elemento e\n" +
				"WHERE e.id.idEmpresa = :idEmpresa\n" +
				"    AND e.tipoAtivo = :tipoAtivo\n" +
				"    AND e.codigo IS NOT NULL\n" +
				"    AND (\n");
		for (int i = 0; i < basePatterns.size(); i++) {
			if (i > 0) {
				jpql.append(" OR ");
			}
			jpql.append("e.codigo LIKE :pattern").append(i).append(" ESCAPE '\\'");
		}
		jpql.append(")");

		TypedQuery<String> query = entityManager.createQuery(jpql.toString(), String.class)
				.setParameter("idEmpresa", idEmpresa)
				.setParameter("tipoAtivo", tipoAtivo.getSigla());
		// Matches codes of the form "<base pattern> <version>"
		for (int i = 0; i < basePatterns.size(); i++) {
			String escapedPattern = escapeLike(basePatterns.get(i));
			// Example: base "A_1" becomes "A\_1 %", which matches "A_1 7" but not "AB1 7".
			query.setParameter("pattern" + i, escapedPattern + " %");
		}
		return query.getResultList();
	}

	private String escapeLike(String value) {
		// Backslashes are doubled first, so the escapes added afterward for % and _ are not
		// escaped a second time.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	private CodigoVersion parseCodigoVersion(String codigo) {
		if (codigo == null) {
			return null;
		}

		String normalized = codigo.trim();
		int lastSpaceIndex = normalized.lastIndexOf(' ');
		// Requires a space with text on both sides of it; codes with no space are treated as
		// unversioned.
		if (lastSpaceIndex <= 0 || lastSpaceIndex >= normalized.length() - 1) {
			return null;
		}

		String versionValue = normalized.substring(lastSpaceIndex + 1).trim();
		// Only digits are accepted, so suffixes such as "-1", "+2" or "v3" are rejected.
		if (versionValue.isEmpty() || !versionValue.chars().allMatch(Character::isDigit)) {
			return null;
		}

		// Digit strings beyond the int range, such as "99999999999", make parseInt throw, and the
		// code is then treated as unversioned.
		try {
			int version = Integer.parseInt(versionValue);
			String basePattern = normalized.substring(0, lastSpaceIndex).trim();
			if (basePattern.isEmpty()) {
				return null;
			}
			return new CodigoVersion(basePattern, version);
		} catch (NumberFormatException ignored) {
			return null;
		}
	}

	/**
	 * A code split at its last space, for example "ABC 10" gives ("ABC", 10).
	 */
	private record CodigoVersion(String basePattern, int version) {
	}
}
