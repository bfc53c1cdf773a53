// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.feature;

/**
 * A collection of features of type F sharing a schema of type T.
 */
public interface FeatureCollection<T, F> extends Iterable<F> {

    T getSchema();
}
