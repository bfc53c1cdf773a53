// A small stand-in for GeoTools, written for this project (GeoTools is not served by any registry
// reachable here): only the members the project calls, in GeoTools' packages.
package org.geotools.geojson.geom;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

/**
 * Writes JTS geometries as GeoJSON geometry objects, with coordinates rounded to the given number
 * of decimal places (trailing zeros dropped). Points are the geometries the project writes.
 */
public class GeometryJSON {

    private final int decimals;

    public GeometryJSON(int decimals) {
        this.decimals = decimals;
    }

    public void write(Geometry geometry, JsonGenerator json) throws IOException {
        if (geometry == null) {
            json.writeNull();
            return;
        }
        if (!(geometry instanceof Point point)) {
            throw new IllegalArgumentException("Geometria não suportada: " + geometry.getGeometryType());
        }
        json.writeStartObject();
        json.writeStringField("type", "Point");
        json.writeArrayFieldStart("coordinates");
        if (!point.isEmpty()) {
            Coordinate c = point.getCoordinate();
            writeOrdinate(c.getX(), json);
            writeOrdinate(c.getY(), json);
            if (!Double.isNaN(c.getZ())) {
                writeOrdinate(c.getZ(), json);
            }
        }
        json.writeEndArray();
        json.writeEndObject();
    }

    private void writeOrdinate(double value, JsonGenerator json) throws IOException {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        json.writeNumber(rounded.signum() == 0 ? "0" : rounded.toPlainString());
    }
}
