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

-- (gC) Read by EstruturaContratoDeletionValidator with plain SQL; no entity maps these columns.
ALTER TABLE crp.tb_correspondencia ADD COLUMN IF NOT EXISTS cd_obra INTEGER;
CREATE SCHEMA IF NOT EXISTS ntf;
CREATE TABLE IF NOT EXISTS ntf.tb_notificacao (
    cd_empresa       INTEGER NOT NULL,
    cd_item_contrato INTEGER
);
-- (gC) A PER item's sub-items go with it (deleteEstruturaContrato with deleteChildren); NOT VALID leaves older rows unchecked.
ALTER TABLE ctr.tb_estrutura_per DROP CONSTRAINT IF EXISTS fk_estrutura_per_pai;
ALTER TABLE ctr.tb_estrutura_per ADD CONSTRAINT fk_estrutura_per_pai FOREIGN KEY (cd_empresa, cd_estrutura_per_pai)
    REFERENCES ctr.tb_estrutura_per (cd_empresa, cd_estrutura_per) ON DELETE CASCADE NOT VALID;
