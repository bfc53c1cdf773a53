// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.geojson.feature;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.feature.FeatureCollection;
import org.geotools.geojson.geom.GeometryJSON;

/**
 * Writes feature collections as GeoJSON (RFC 7946): a FeatureCollection whose features carry
 * their default geometry, the other attributes as properties (in the type's order, nulls kept)
 * and their id.
 */
public class FeatureJSON {

    private static final JsonFactory JSON_FACTORY = new JsonFactory();

    private final GeometryJSON geometryJSON;

    public FeatureJSON(GeometryJSON geometryJSON) {
        this.geometryJSON = geometryJSON;
    }

    public void writeFeatureCollection(FeatureCollection<?, ?> collection, Writer output) throws IOException {
        JsonGenerator json = JSON_FACTORY.createGenerator(output);
        json.writeStartObject();
        json.writeStringField("type", "FeatureCollection");
        json.writeArrayFieldStart("features");
        for (Object item : collection) {
            writeFeature((SimpleFeature) item, json);
        }
        json.writeEndArray();
        json.writeEndObject();
        json.flush();
    }

    private void writeFeature(SimpleFeature feature, JsonGenerator json) throws IOException {
        SimpleFeatureType type = feature.getFeatureType();
        int geometryIndex = type.getGeometryIndex();

        json.writeStartObject();
        json.writeStringField("type", "Feature");
        json.writeFieldName("geometry");
        geometryJSON.write(feature.getDefaultGeometry(), json);
        json.writeObjectFieldStart("properties");
        for (int i = 0; i < type.getAttributeCount(); i++) {
            if (i != geometryIndex) {
                json.writeFieldName(type.getAttributeName(i));
                writeValue(feature.getAttribute(i), json);
            }
        }
        json.writeEndObject();
        if (feature.getID() != null) {
            json.writeStringField("id", feature.getID());
        }
        json.writeEndObject();
    }

    private void writeValue(Object value, JsonGenerator json) throws IOException {
        // Null attributes are written here as JSON null. GeoTools' FeatureJSON leaves null-valued
        // properties out by default unless setEncodeNullValues(true) is called.
        if (value == null) {
            json.writeNull();
        } else if (value instanceof Boolean b) {
            json.writeBoolean(b);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            json.writeNumber(((Number) value).longValue());
        } else if (value instanceof BigDecimal d) {
            json.writeNumber(d);
        } else if (value instanceof BigInteger i) {
            json.writeNumber(i);
        } else if (value instanceof Number n) {
            json.writeNumber(n.doubleValue());
        } else {
            json.writeString(value.toString());
        }
    }
}
