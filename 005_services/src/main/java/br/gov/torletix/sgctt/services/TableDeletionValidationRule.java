/*
 * Names a schema, a table, its foreign-key columns and an error message for one check before a
 * delete.
 */
package br.gov.torletix.sgctt.services;

import java.util.List;

public record TableDeletionValidationRule(
        String tableSchema,
        String tableName,
        List<String> fkColumnName,
        String errorMessage
) {
    public TableDeletionValidationRule(
            String tableSchema,
            String tableName,
            String fkColumnName,
            String errorMessage) {
        // List.of gives an immutable one-element list and throws NullPointerException if the
        // column name is null.
        this(tableSchema, tableName, List.of(fkColumnName), errorMessage);
    }
}
