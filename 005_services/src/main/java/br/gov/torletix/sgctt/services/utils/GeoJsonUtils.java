package br.gov.torletix.sgctt.services.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geojson.feature.FeatureJSON;
import org.geotools.geojson.geom.GeometryJSON;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;

public final class GeoJsonUtils {

    private static final GeometryFactory GEOMETRY_FACTORY = JTSFactoryFinder.getGeometryFactory();
    /**
     * Coordinates are written to GeoJSON with at most 7 decimal places, so finer precision from
     * the BigDecimal inputs is lost in the output.
     */
    private static final FeatureJSON FEATURE_JSON = new FeatureJSON(new GeometryJSON(7));

    /**
     * Utilitário para conversão de FeatureCollection para GeoJSON.
     */
    public static String toGeoJson(FeatureCollection<?, ?> collection) {
        try (StringWriter writer = new StringWriter()) {
            FEATURE_JSON.writeFeatureCollection(collection, writer);
            return writer.toString();
        } catch (IOException e) {
            throw new RuntimeException("Erro ao converter FeatureCollection para GeoJSON", e);
        }
    }

    /**
     * Cria um ponto geométrico a partir de longitude e latitude.
     */
    public static Point createPoint(BigDecimal longitude, BigDecimal latitude) {
        if (longitude == null || latitude == null) {
            return null;
        }

        // JTS expects x then y, so longitude comes first.
        return GEOMETRY_FACTORY.createPoint(
                new Coordinate(longitude.doubleValue(), latitude.doubleValue())
        );
    }

    /**
     * Constrói uma coleção de pontos (FeatureCollection).
     *
     * @param items              lista de itens (entities)
     * @param schema             tipo de feature (schema)
     * @param latitudeFn         função para extrair latitude
     * @param longitudeFn        função para extrair longitude
     * @param idFn               função para extrair o identificador do feature
     * @param propertySetter     função para preencher propriedades do feature
     */
    public static <T> ListFeatureCollection buildPointCollection(
            List<T> items,
            SimpleFeatureType schema,
            Function<T, BigDecimal> latitudeFn,
            Function<T, BigDecimal> longitudeFn,
            Function<T, String> idFn,
            BiConsumer<SimpleFeatureBuilder, T> propertySetter) {

        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(schema);
        ListFeatureCollection collection = new ListFeatureCollection(schema);

        for (T item : items) {
            Point point = createPoint(longitudeFn.apply(item), latitudeFn.apply(item));

            // Items missing either coordinate are skipped, so the collection can hold fewer
            // features than items; an empty list gives an empty collection.
            if (point == null) {
                continue;
            }

            // The builder fills attributes in schema order, so the geometry must be the schema's
            // first attribute, and propertySetter must add the rest in their declared order.
            builder.add(point);
            propertySetter.accept(builder, item);

            SimpleFeature feature = builder.buildFeature(idFn.apply(item));
            collection.add(feature);

            // Clears this item's values so the next feature starts again at the first attribute.
            builder.reset();
        }

        return collection;
    }
}
