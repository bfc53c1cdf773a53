-- Runs after Hibernate has created the schemas and the entity tables
-- (spring.jpa.defer-datasource-initialization=true), and every statement can run again.

CREATE EXTENSION IF NOT EXISTS unaccent;

-- Per-company sequences read and written by CoreDAO with plain SQL (no entity maps this table).
CREATE TABLE IF NOT EXISTS geral.tb_seq_table_empresa (
    cd_empresa  INTEGER     NOT NULL,
    ds_entidade VARCHAR(60) NOT NULL,
    sq_table    BIGINT      NOT NULL,
    PRIMARY KEY (cd_empresa, ds_entidade)
);
