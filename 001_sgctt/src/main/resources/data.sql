-- Seed rows, inserted once: a row already present is left as it is.

-- The agency (tipo 1 = AGENCIA_REGULADORA) and its environmental area.
INSERT INTO geral.tb_empresa (cd_empresa, tp_tipo_empresa, tp_ativo, ds_razao_social, ds_nome_fantasia, sg_sigla, nu_cnpj, dt_cadastro, cd_usuario_ins)
VALUES (1, 1, 1, 'Agência Nacional de Transportes Terrestres', 'ANTT', 'ANTT', '00.000.000/0001-91', now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_empresa_area (cd_area, ds_area, sg_sigla, cd_empresa, tp_status, tp_visivel_em_pleito, dt_cadastro, cd_usuario_ins)
VALUES (1, 'Meio Ambiente', 'MAM', 1, 'A', 0, now(), 1)
ON CONFLICT DO NOTHING;

-- The administrator: database login (tipo N), password MD5 as SegurancaService.transformToMD5 makes it,
-- linked to the agency, with the ADMIN role given directly.
INSERT INTO seg.tb_usuario (cd_usuario, ds_login, ds_email, ds_nome, tp_tipo_usuario, nu_falhas_autenticacao, dt_cadastro, cd_usuario_ins)
VALUES (1, 'admin', 'admin@localhost', 'Administrador', 'N', 0, now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO seg.tb_usuario_extensao_perfil (cd_usuario, ds_senha, tp_bloqueado, tp_admin, tp_inativo)
VALUES (1, md5('admin123'), 0, 1, 0)
ON CONFLICT DO NOTHING;

INSERT INTO seg.tb_usuario_empresa (cd_usuario, cd_empresa, dt_cadastro, cd_usuario_ins)
VALUES (1, 1, now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_modulo_acesso (cd_modulo, ds_nome, ds_modulo, tp_modulo)
VALUES (1, 'ADMIN', 'Administrador', 'MDL')
ON CONFLICT DO NOTHING;

INSERT INTO seg.tb_usuario_permissao (cd_usuario, cd_modulo, ds_fonte, dt_cadastro, cd_usuario_ins)
VALUES (1, 1, 'DATABASE', now(), 1)
ON CONFLICT DO NOTHING;

-- Group given to Keycloak users that bring no group (KEYCLOAK.ID_GRUPO_PADRAO).
INSERT INTO seg.tb_grupo_usuario (cd_grupo_usuario, ds_grupo_usuario, tp_admin, dt_cadastro, cd_usuario_ins)
VALUES (1, 'PADRAO', 0, now(), 1)
ON CONFLICT DO NOTHING;

-- Reference codes (cd_empresa NULL = global). SMTP is the stand-in's, with no authentication and no TLS.
INSERT INTO geral.tb_ref_code (cd_ds_ref_code, cd_empresa, ds_ref_name, ds_ref_val) VALUES
    (1,  NULL, 'SCHEDULER.USUARIO_API', 'admin'),
    (2,  NULL, 'SCHEDULER.ENVIAR_EMAILS', 'true'),
    (3,  NULL, 'EMAIL.SMTPHOST_CRP', '127.0.0.1'),
    (4,  NULL, 'EMAIL.SMTPPORT_CRP', '3025'),
    (5,  NULL, 'EMAIL.STARTTLS_CRP', 'false'),
    (6,  NULL, 'EMAIL.USERACCT_CRP', 'sigescantt@localhost'),
    (7,  NULL, 'EMAIL.USERLABEL_CRP', 'SIGESCANTT'),
    (8,  NULL, 'INFRA.ENVIAR_EMAIL', 'true'),
    (9,  NULL, 'INFRA.EMPRESA_PADRAO', '1'),
    (10, NULL, 'INFRA.MAXIMO_TENTATIVAS_LOGIN', '3'),
    (11, NULL, 'URL.WEBAPP_CONTEXT', 'http://127.0.0.1:8080'),
    (12, NULL, 'URL.API_CONTEXT', 'http://127.0.0.1:8080/api'),
    (13, NULL, 'URL.SISDEMANDA_CONTEXT', 'http://127.0.0.1:8080'),
    (14, NULL, 'URL.FAIXADOMINIO_CONTEXT', 'http://127.0.0.1:8080'),
    (15, NULL, 'KEYCLOAK.ID_GRUPO_PADRAO', '1'),
    (16, 1,    'MEIO.AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA', 'MAM')
ON CONFLICT DO NOTHING;

-- Table generators keep the last id they handed out: raise each one whose table got seed rows
-- above to at least the highest seeded id (Hibernate may already have put its start row there).
INSERT INTO geral.tb_seq_table (cd_sequencia, nu_sequencia) VALUES
    ('tb_empresa.cd_empresa', 1),
    ('tb_empresa_area.cd_area', 1),
    ('tb_modulo_acesso.cd_modulo', 1),
    ('tb_grupo_usuario.cd_grupo_usuario', 1),
    ('tb_ref_code.cd_ds_ref_code', 16)
ON CONFLICT (cd_sequencia) DO UPDATE
    SET nu_sequencia = GREATEST(geral.tb_seq_table.nu_sequencia, EXCLUDED.nu_sequencia);

-- SIGACO: asset references that only an admin UI fills; the drainage (OAC) importer and
-- element forms look up materials and shapes by name.
INSERT INTO gac.tb_referencia_ativo (cd_referencia_ativo, ds_nome, tp_ativo, tp_referencia, ds_campo_referencia, dt_cadastro, cd_usuario_ins)
VALUES (1, 'Concreto', 'OAC', 'MATERIAL', 'MATERIAL', now(), 1),
       (2, 'Circular', 'OAC', 'FORMA', 'FORMA', now(), 1)
ON CONFLICT DO NOTHING;

-- Demandas: the pending status and responsible area a new demanda / fale-conosco of the agency
-- gets, and one road section with its city (trechos and their cities come only from the SIR sync).
INSERT INTO dem.tb_demanda_status (cd_status_demanda, cd_empresa, ds_status_demanda, tp_status, nu_prazo, dt_cadastro, cd_usuario_ins)
VALUES (6001, 1, 'Pendente', 'P', 30, now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_ref_code (cd_ds_ref_code, cd_empresa, ds_ref_name, ds_ref_val) VALUES
    (6001, 1, 'SISDEMANDA.STATUS_PENDENTE', '6001'),
    (6002, 1, 'SISDEMANDA.AREA_RESPONSAVEL', '1')
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_rodovia (cd_rodovia, cd_empresa, ds_rodovia, ds_nome, dt_cadastro, cd_usuario_ins)
VALUES (6001, 1, 'BR-6001', 'Rodovia do Trecho', now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_cidade (cd_cidade, ds_cidade, sg_uf, dt_cadastro, cd_usuario_ins)
VALUES (6001, 'Cidade do Trecho', 'DF', now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_trecho (cd_trecho, ds_trecho, cd_rodovia, nu_km_inicial, nu_km_final, dt_cadastro, cd_usuario_ins)
VALUES (6001, 'Trecho km 0 a 100', 6001, 0, 100, now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_trecho_cidade (cd_trechocid, cd_trecho, cd_cidade, cd_rodovia, nu_km_inicial, nu_km_final, dt_cadastro, cd_usuario_ins)
VALUES (6001, 6001, 6001, 6001, 0, 100, now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_seq_table (cd_sequencia, nu_sequencia) VALUES
    ('tb_demanda_status.cd_status_demanda', 6001),
    ('tb_ref_code.cd_ds_ref_code', 6002),
    ('tb_rodovia.cd_rodovia', 6001),
    ('tb_cidade.cd_cidade', 6001),
    ('tb_trecho.cd_trecho', 6001),
    ('tb_trecho_cidade.cd_trechocid', 6001)
ON CONFLICT (cd_sequencia) DO UPDATE
    SET nu_sequencia = GREATEST(geral.tb_seq_table.nu_sequencia, EXCLUDED.nu_sequencia);

-- Pleitos: the status a new claim takes (PLEITO.SEGUNDA_FASE.STATUS names it; tp_status 1 = open,
-- the state from which approval may start).
INSERT INTO plt.tb_pleito_status (cd_status, cd_empresa, ds_status, tp_status, dt_cadastro, cd_usuario_ins)
VALUES (1, 1, 'Em andamento', '1', now(), 1)
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_ref_code (cd_ds_ref_code, cd_empresa, ds_ref_name, ds_ref_val)
VALUES (501, NULL, 'PLEITO.SEGUNDA_FASE.STATUS', '1')
ON CONFLICT DO NOTHING;

INSERT INTO geral.tb_seq_table (cd_sequencia, nu_sequencia) VALUES
    ('tb_pleito_status.cd_status', 1),
    ('tb_ref_code.cd_ds_ref_code', 501)
ON CONFLICT (cd_sequencia) DO UPDATE
    SET nu_sequencia = GREATEST(geral.tb_seq_table.nu_sequencia, EXCLUDED.nu_sequencia);
