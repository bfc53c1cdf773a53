// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.data.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.feature.FeatureCollection;

/**
 * Features kept in memory in the order they were added.
 */
public class ListFeatureCollection implements FeatureCollection<SimpleFeatureType, SimpleFeature> {

    private final SimpleFeatureType schema;
    private final List<SimpleFeature> features = new ArrayList<>();

    public ListFeatureCollection(SimpleFeatureType schema) {
        this.schema = schema;
    }

    public boolean add(SimpleFeature feature) {
        return features.add(feature);
    }

    @Override
    public SimpleFeatureType getSchema() {
        return schema;
    }

    @Override
    public Iterator<SimpleFeature> iterator() {
        return features.iterator();
    }
}
