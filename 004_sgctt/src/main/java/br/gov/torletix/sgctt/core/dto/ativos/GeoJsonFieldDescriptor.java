/*
 * Names a field with two types, one for JPA and one for GeoJSON output.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

public record GeoJsonFieldDescriptor(
	    String name,
	    Class<?> jpaType,
	    Class<?> geoType
	) {
	    public GeoJsonFieldDescriptor(String name, Class<?> type) {
	        // For example, ("nome", String.class) sets both jpaType and geoType to String.
	        this(name, type, type); // conveniência para campos simples
	    }
	}
