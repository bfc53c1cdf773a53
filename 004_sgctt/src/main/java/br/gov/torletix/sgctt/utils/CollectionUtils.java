/*
 * Removes elements that share a key, keeping one element per distinct key.
 */
package br.gov.torletix.sgctt.utils;

import java.util.Collection;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class CollectionUtils {

    public static <T> Set<T> distinctByKey(Collection<T> collection, Function<? super T, ?> keyExtractor) {
        // Groups by key, then takes the first element of each group in encounter order; e.g.
        // ["Ana","Alberto","Bia"] keyed by first letter gives {"Ana","Bia"}. groupingBy rejects a
        // null key with NullPointerException, and the result is a hash set in no particular order.
        return collection.stream()
                .collect(Collectors.groupingBy(keyExtractor))
                .values().stream()
                .flatMap(group -> group.stream().limit(1))
                .collect(Collectors.toSet());
    }
}
