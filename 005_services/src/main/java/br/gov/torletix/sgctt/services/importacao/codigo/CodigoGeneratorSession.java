/*
 * Hands out code versions for each base pattern during one generation run. It starts from an
 * unmodifiable copy of the highest versions already stored; a null map counts as empty. Patterns
 * that are not in the map start at version 0.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class CodigoGeneratorSession {
	private final Map<String, Integer> maxVersionsByBasePattern;
	private final ConcurrentHashMap<String, AtomicInteger> nextVersionCounters = new ConcurrentHashMap<>();
	
	public CodigoGeneratorSession(Map<String, Integer> maxVersionsByBasePattern) {
        this.maxVersionsByBasePattern = maxVersionsByBasePattern == null ? Map.of() : Map.copyOf(maxVersionsByBasePattern);
    }
	
	public int getMaxExistingVersion(@NotNull String basePattern) {
        return maxVersionsByBasePattern.getOrDefault(basePattern, 0);
    }
	
	/**
	 * The first call for a pattern creates an atomic counter at the stored maximum plus one. Later
	 * calls take the next value from that counter. For example, a stored max of 3 yields 4, then
	 * 5. The concurrent map keeps this correct across threads.
	 */
	public int getNextVersion(@NotNull String basePattern) {
        return nextVersionCounters
            .computeIfAbsent(basePattern, pattern -> new AtomicInteger(getMaxExistingVersion(pattern) + 1))
            .getAndIncrement();
    }
}
