/*
 * Runs hand-built SQL through named-parameter JDBC over the injected JdbcTemplate's DataSource. It
 * counts rows by one or more column values, reads a key column plus chosen columns as generic
 * Object[] rows, computes the next value as MAX+1 for a company, and reads or upserts per-company
 * counters in tb_seq_table_empresa. Table, schema and column names are inserted into the SQL text
 * as given, so they must be valid identifiers. Only the values are bound as parameters.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.KeyValue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class CoreDAO {

    /**
     * Used only for its DataSource, which every method wraps in a new NamedParameterJdbcTemplate
     * so the SQL can use :name placeholders.
     */
    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Produces "SELECT COUNT(*) FROM tableName WHERE columnName = :param1". COUNT(*) without GROUP
     * BY always returns one row, so the result is a number, not null. A null columnValue compares
     * with "= NULL", which matches no row, so the count is 0.
     */
    public Integer getCountColumnByTable(String tableName, String columnName, Object columnValue) {
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(*) ");
        sqlCount.append(" FROM ").append(tableName);
        sqlCount.append(" WHERE ").append(columnName).append(" = :param1 ");

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("param1", columnValue);

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        return jdbcTpl.query(sqlCount.toString(), parameters, new ResultSetExtractor<Integer>() {
            @Override
            public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                Integer contagem = null;
                // The loop keeps the value of the last row. With the single COUNT row, that is the
                // count itself.
                while(rs.next()) {
                    contagem = rs.getInt(1);
                }
                return contagem;
            }
        });
    }

    /**
     * Same as the single-column count, but the table is qualified by the schema. For example,
     * ("tb_x", "sgctt", "cd_empresa", 5) becomes "FROM sgctt.tb_x WHERE cd_empresa = :param1".
     */
    public Integer getCountColumnByTable(String tableName, String schemaName, String columnName, Object columnValue) {
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(*) ");
        sqlCount.append(" FROM ").append(schemaName).append(".").append(tableName);
        sqlCount.append(" WHERE ").append(columnName).append(" = :param1 ");

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        parameters.addValue("param1", columnValue);

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        return jdbcTpl.query(sqlCount.toString(), parameters, new ResultSetExtractor<Integer>() {
            @Override
            public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                Integer contagem = null;
                while(rs.next()) {
                    contagem = rs.getInt(1);
                }
                return contagem;
            }
        });
    }

    /**
     * columnNames and keyValues are paired by index, so keyValues must have at least as many
     * entries as columnNames, and columnNames must not be empty or the WHERE clause stays bare.
     * For example, {"a","b"} with {1, List.of(2,3)} gives "WHERE a = :param1 AND b IN (:param2)",
     * and param2 is expanded into one placeholder per list element.
     */
    public Integer getCountColumnByTable(String tableName, String schemaName, String[] columnNames, Object[] keyValues) {
        StringBuilder sqlCount = new StringBuilder();
        sqlCount.append(" SELECT COUNT(*) ");
        sqlCount.append(" FROM ").append(schemaName).append(".").append(tableName);
        sqlCount.append(" WHERE ");

        for (int i = 0; i < columnNames.length; i++) {
            if (i > 0) {
                sqlCount.append(" AND ");
            }
            String columnName = columnNames[i];
            Object columnValue = keyValues[i];
            sqlCount.append(columnName);
            // Only a java.util.List value gets an IN clause. Any other value, including arrays and
            // sets, is compared with "=".
            if (columnValue instanceof List) {
                sqlCount.append(" IN ").append("(:param").append(i+1).append(")");
            } else {
                sqlCount.append(" = ").append(":param").append(i+1);
            }
            sqlCount.append(" ");
        }

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        int parmCount = 1;
        // Numbering starts at 1 so that each name matches the ":param" + (i+1) placeholders
        // written above.
        for (Object keyValue: keyValues) {
            parameters.addValue("param" + parmCount, keyValue);
            parmCount++;
        }

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        return jdbcTpl.query(sqlCount.toString(), parameters, new ResultSetExtractor<Integer>() {
            @Override
            public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                Integer contagem = null;
                while(rs.next()) {
                    contagem = rs.getInt(1);
                }
                return contagem;
            }
        });
    }

    /**
     * Selects keyColumn first and then each entry of listColumns from entityName, aliased e1. Each
     * KeyValue adds an equality filter, and an optional orderColumn adds ORDER BY. Each result row
     * is an Object[] with the key column at index 0 and the listed columns after it, in order.
     */
    public List<Object[]> findTableAndColumns(String entityName, String keyColumn, List<String> listColumns, List<KeyValue> whereCondition, String orderColumn) {
        StringBuilder sqlEml = new StringBuilder();
        sqlEml.append(" SELECT e1.").append(keyColumn);
        for (String listCol: listColumns) {
            sqlEml.append("   ,e1.").append(listCol);
        }
        sqlEml.append(" FROM ").append(entityName).append(" e1 ");

        int idxParm = 0;
        Map<String, Object> paramValues = null;
        // With a null or empty whereCondition no WHERE is written and paramValues stays null.
        if (whereCondition != null && whereCondition.size() > 0) {
            paramValues = new HashMap<>();
            sqlEml.append(" WHERE ");
            for (KeyValue keyVal: whereCondition) {
                if (idxParm > 0) {
                    sqlEml.append(" AND ");
                }
                // The key serves both as the column and as the parameter-name prefix, with a
                // running index appended. For example, key cd_empresa in first position gives
                // "cd_empresa = :cd_empresa1". The index keeps repeated keys from colliding.
                sqlEml.append(keyVal.getKey()).append(" = :").append(keyVal.getKey()).append(++idxParm).append(" ");
                paramValues.put(String.valueOf(keyVal.getKey()) + idxParm, keyVal.getRawValue());
            }
        }

        if (orderColumn != null) {
            sqlEml.append(" ORDER BY e1.").append(orderColumn);
        }

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        return jdbcTpl.query(sqlEml.toString(), paramValues, new ResultSetExtractor<List<Object[]>>() {
            @Override
            public List<Object[]> extractData(ResultSet rs) throws SQLException, DataAccessException {
                ResultSetMetaData rsmd = rs.getMetaData();
                List<Object> cells = new ArrayList<>(rsmd.getColumnCount());
                List<Object[]> rows = new ArrayList<>();
                while (rs.next()) {
                    // One list is reused for every row. toArray copies it into a new array, so
                    // clearing it does not alter rows already added.
                    cells.clear();
                    for (int idxCell = 1; idxCell <= rsmd.getColumnCount(); idxCell++) {
                        cells.add(rs.getObject(idxCell));
                    }

                    rows.add(cells.toArray());
                }
                return rows;
            }
        });
    }

    /**
     * Returns MAX(seqField) + 1 over the rows whose cd_empresa equals idEmpresa, so the table must
     * have a cd_empresa column. A null schemaName leaves the table unqualified. For example, a
     * maximum of 41 gives 42.
     */
    public Long getNextSequence (String tableName, String schemaName, String seqField, Integer idEmpresa) {
        StringBuilder sqlLcto = new StringBuilder();
        sqlLcto.append(" SELECT MAX(").append(seqField).append(")");
        sqlLcto.append(" FROM ");
        if (schemaName != null)
            sqlLcto.append(schemaName).append(".");
        sqlLcto.append(tableName).append(" sqt ");
        sqlLcto.append(" WHERE sqt.cd_empresa = :idEmpresa ");

        HashMap<String, Object> paramVal = new HashMap<>();
        paramVal.put("idEmpresa", idEmpresa);

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        Long nextSeq = null;
        try {
            nextSeq = jdbcTpl.query(sqlLcto.toString(), paramVal, new ResultSetExtractor<Long>() {
                @Override
                public Long extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // MAX over no rows is SQL NULL and getLong maps it to 0, so a company without
                    // rows gets 0 + 1 = 1. The null return is reached only if no row comes back at
                    // all.
                    if (rs.next()) {
                        return rs.getLong(1);
                    }
                    return null;
                }
            });
        } catch (DataAccessException sqlExc) {
            throw sqlExc;
        }

        if (nextSeq == null) {
            nextSeq = 1L;
        } else {
            nextSeq = nextSeq+1;
        }
        return nextSeq;
    }

    /**
     * Reads the stored sq_table counter for the company and entity pair as it is, without
     * incrementing it. The result is null when no row matches or when the query throws a
     * DataAccessException, which is swallowed here. A SQL NULL in sq_table comes back as 0.
     */
    public Long getSeqTable(Integer idEmpresa, String nomeEntidade) {
        StringBuilder sqlLcto = new StringBuilder();
        sqlLcto.append(" SELECT sq_table FROM tb_seq_table_empresa sqt ");
        sqlLcto.append(" WHERE sqt.cd_empresa = :idEmpresa ");
        sqlLcto.append("   AND sqt.ds_entidade = :nomeEntidade ");

        HashMap<String, Object> paramVal = new HashMap<>();
        paramVal.put("idEmpresa", idEmpresa);
        paramVal.put("nomeEntidade", nomeEntidade);

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        Long nextSeq = null;
        try {
            nextSeq = jdbcTpl.query(sqlLcto.toString(), paramVal, new ResultSetExtractor<Long>() {
                @Override
                public Long extractData(ResultSet rs) throws SQLException, DataAccessException {
                    if (rs.next()) {
                        return rs.getLong(1);
                    }
                    return null;
                }
            });
        } catch (DataAccessException sqlExc) {
            nextSeq = null;
        }
        return nextSeq;
    }

    /**
     * Writes sequencia as the counter for the company and entity pair, inserting the row when none
     * exists. The return value is the number of rows written, not the sequence.
     */
    public Integer updateSeqTable(Integer idEmpresa, String nomeEntidade, Integer sequencia) {
        StringBuilder sqlLcto = new StringBuilder();
        sqlLcto.append(" UPDATE tb_seq_table_empresa SET ");
        sqlLcto.append("   sq_table = :sequencia ");
        sqlLcto.append(" WHERE cd_empresa = :idEmpresa ");
        sqlLcto.append("   AND ds_entidade = :entidade ");

        HashMap<String, Object> paramVal = new HashMap<>();
        paramVal.put("idEmpresa", idEmpresa);
        paramVal.put("entidade", nomeEntidade);
        paramVal.put("sequencia", sequencia);

        NamedParameterJdbcTemplate jdbcTpl = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
        // update returns the affected row count, so nextSeq holds 0 or more rows, not a sequence
        // value.
        int nextSeq = jdbcTpl.update(sqlLcto.toString(), paramVal);
        // Nenhuma linha atualizada: cria o registro da sequência
        if (nextSeq == 0) {
            sqlLcto = new StringBuilder();
            sqlLcto.append(" INSERT INTO tb_seq_table_empresa (cd_empresa, ds_entidade, sq_table) ");
            sqlLcto.append(" VALUES (:idEmpresa, :entidade, :sequencia) ");
            // The same parameter map serves the INSERT because it uses the same three names as the
            // UPDATE.
            nextSeq = jdbcTpl.update(sqlLcto.toString(), paramVal);
        }

        return nextSeq;
    }
}
