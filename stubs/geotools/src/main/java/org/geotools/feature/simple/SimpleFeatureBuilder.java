// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;

/**
 * Takes attribute values in the order of the type's attributes and builds features from them.
 * A value that is not of the attribute's type is turned into text when the attribute is a
 * String, and refused otherwise.
 */
public class SimpleFeatureBuilder {

    private final SimpleFeatureType featureType;
    private final List<Object> values = new ArrayList<>();

    public SimpleFeatureBuilder(SimpleFeatureType featureType) {
        this.featureType = featureType;
    }

    public void add(Object value) {
        int index = values.size();
        Class<?> binding = featureType.getBinding(index);
        if (value != null && !binding.isInstance(value)) {
            if (binding != String.class) {
                throw new IllegalArgumentException("Attribute " + featureType.getAttributeName(index)
                        + " takes " + binding.getName() + ", not " + value.getClass().getName());
            }
            value = value.toString();
        }
        values.add(value);
    }

    /**
     * Attributes not given a value are null. The builder starts over afterwards.
     */
    public SimpleFeature buildFeature(String id) {
        while (values.size() < featureType.getAttributeCount()) {
            values.add(null);
        }
        SimpleFeature feature = new SimpleFeature(id, featureType, values);
        reset();
        return feature;
    }

    public void reset() {
        values.clear();
    }
}
