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

-- User columns of the correspondence table that no entity maps, read by the plain-SQL reference
-- counts of SegurancaServiceImpl.deleteUsuario.
ALTER TABLE crp.tb_correspondencia
    ADD COLUMN IF NOT EXISTS cd_usuario_ins       INTEGER,
    ADD COLUMN IF NOT EXISTS cd_usuario_encerrar  INTEGER,
    ADD COLUMN IF NOT EXISTS cd_usuario_protocolo INTEGER,
    ADD COLUMN IF NOT EXISTS cd_usuario_resposta  INTEGER,
    ADD COLUMN IF NOT EXISTS cd_responsavel_setor INTEGER;

-- Tables and columns of modules this code does not map (correspondences, notifications,
-- claim approvals) that EmpresaAreaDeletionValidator counts before an area is deleted.
CREATE SCHEMA IF NOT EXISTS ntf;
ALTER TABLE crp.tb_correspondencia ADD COLUMN IF NOT EXISTS cd_area INTEGER;
ALTER TABLE crp.tb_correspondencia ADD COLUMN IF NOT EXISTS cd_area_resposta INTEGER;
CREATE TABLE IF NOT EXISTS crp.tb_correspondencia_anexo (cd_correspondencia INTEGER, cd_empresa INTEGER, cd_area_resposta INTEGER);
CREATE TABLE IF NOT EXISTS crp.tb_modelo_minuta (cd_modelo_minuta INTEGER, cd_empresa INTEGER, cd_area INTEGER);
CREATE TABLE IF NOT EXISTS crp.tb_modelo_numeracao (cd_modelo_numeracao INTEGER, cd_empresa INTEGER, cd_area INTEGER);
CREATE TABLE IF NOT EXISTS ntf.tb_notificacao (cd_notificacao INTEGER, cd_empresa INTEGER, cd_area INTEGER, cd_item_contrato INTEGER);
CREATE TABLE IF NOT EXISTS ntf.tb_notificacao_plano (cd_notificacao INTEGER, cd_empresa INTEGER, cd_area INTEGER);
CREATE TABLE IF NOT EXISTS plt.tb_pleito_aprovacao (cd_pleito INTEGER, cd_empresa INTEGER, cd_area_responsavel INTEGER);

-- Free-text columns (demanda history and replies, FAQ, contact-us messages, relations notes)
-- hold more than the 255 characters Hibernate gives a plain String.
ALTER TABLE dem.tb_demanda ALTER COLUMN ds_observacoes TYPE TEXT, ALTER COLUMN ds_justificativa TYPE TEXT;
ALTER TABLE dem.tb_demanda_historico ALTER COLUMN ds_historico TYPE TEXT, ALTER COLUMN ds_historico_html TYPE TEXT;
ALTER TABLE dem.tb_fale_conosco ALTER COLUMN ds_mensagem TYPE TEXT;
ALTER TABLE dem.tb_pergunta_frequente ALTER COLUMN ds_pergunta TYPE TEXT, ALTER COLUMN ds_pergunta_html TYPE TEXT,
    ALTER COLUMN ds_resposta TYPE TEXT, ALTER COLUMN ds_resposta_html TYPE TEXT;
ALTER TABLE rli.tb_registro_reuniao ALTER COLUMN ds_observacao TYPE TEXT, ALTER COLUMN ds_complemento_txt TYPE TEXT,
    ALTER COLUMN ds_complemento_html TYPE TEXT;
ALTER TABLE rli.tb_registro_informacao ALTER COLUMN ds_observacao TYPE TEXT;

-- Read by EstruturaContratoDeletionValidator with plain SQL (with ntf.tb_notificacao above).
ALTER TABLE crp.tb_correspondencia ADD COLUMN IF NOT EXISTS cd_obra INTEGER;
-- A PER item's sub-items go with it (deleteEstruturaContrato with deleteChildren); NOT VALID leaves older rows unchecked.
ALTER TABLE ctr.tb_estrutura_per DROP CONSTRAINT IF EXISTS fk_estrutura_per_pai;
ALTER TABLE ctr.tb_estrutura_per ADD CONSTRAINT fk_estrutura_per_pai FOREIGN KEY (cd_empresa, cd_estrutura_per_pai)
    REFERENCES ctr.tb_estrutura_per (cd_empresa, cd_estrutura_per) ON DELETE CASCADE NOT VALID;
-- Hibernate creates these two foreign keys from Email's @OneToMany join columns (NO_CONSTRAINT does not
-- reach those); UsuarioDAO.deleteEmail deletes a user's e-mails and leaves their other recipient rows.
ALTER TABLE geral.tb_email_destinatario DROP CONSTRAINT IF EXISTS fkc5k917f5q7xy8jxbk4hg7gojm;
ALTER TABLE geral.tb_email_externo DROP CONSTRAINT IF EXISTS fkijd7dg3nfu97wvhjl95o87uxy;
