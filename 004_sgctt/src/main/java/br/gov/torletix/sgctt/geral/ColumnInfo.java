package br.gov.torletix.sgctt.geral;

/**
 * A column chosen for a report, identified by the same key the report's hasColumn checks.
 */
public record ColumnInfo(String name) {
}
