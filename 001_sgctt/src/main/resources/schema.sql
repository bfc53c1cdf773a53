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

-- Claim phase codes have two letters (PleitoFase "AD", "AC"); claims imported from a spreadsheet
-- have no phase yet. Widens and relaxes a column made earlier with one letter and NOT NULL.
ALTER TABLE plt.tb_pleito ALTER COLUMN tp_fase TYPE VARCHAR(2);
ALTER TABLE plt.tb_pleito ALTER COLUMN tp_fase DROP NOT NULL;

-- E-mail bodies are whole HTML pages (EmailConteudo maps the column as TEXT).
ALTER TABLE geral.tb_email_conteudo ALTER COLUMN ds_conteudo TYPE TEXT;
