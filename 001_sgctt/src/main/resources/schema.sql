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

-- gF: free-text columns (e-mail bodies, demanda history and replies, FAQ, contact-us messages,
-- relations notes) hold more than the 255 characters Hibernate gives a plain String.
ALTER TABLE geral.tb_email_conteudo ALTER COLUMN ds_conteudo TYPE TEXT;
ALTER TABLE dem.tb_demanda ALTER COLUMN ds_observacoes TYPE TEXT, ALTER COLUMN ds_justificativa TYPE TEXT;
ALTER TABLE dem.tb_demanda_historico ALTER COLUMN ds_historico TYPE TEXT, ALTER COLUMN ds_historico_html TYPE TEXT;
ALTER TABLE dem.tb_fale_conosco ALTER COLUMN ds_mensagem TYPE TEXT;
ALTER TABLE dem.tb_pergunta_frequente ALTER COLUMN ds_pergunta TYPE TEXT, ALTER COLUMN ds_pergunta_html TYPE TEXT,
    ALTER COLUMN ds_resposta TYPE TEXT, ALTER COLUMN ds_resposta_html TYPE TEXT;
ALTER TABLE rli.tb_registro_reuniao ALTER COLUMN ds_observacao TYPE TEXT, ALTER COLUMN ds_complemento_txt TYPE TEXT,
    ALTER COLUMN ds_complemento_html TYPE TEXT;
ALTER TABLE rli.tb_registro_informacao ALTER COLUMN ds_observacao TYPE TEXT;
