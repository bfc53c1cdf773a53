/*
 * Gives each audit event a numeric code and an audit category, and turns stored codes back into
 * events and labels. Each constant pairs an Integer code with a TipoAuditoria. fromCode maps a
 * code back to its constant. getTipo exposes the category as the Character that its TipoAuditoria
 * reports. getTipoEventoDesc maps a raw code straight to a fixed Portuguese label, and covers only
 * part of the codes. Lookups go by code, not by declaration order or ordinal(), so constants can
 * be moved in the source freely, but changing or reusing a code changes what existing codes
 * resolve to.
 */
package br.gov.torletix.sgctt.seguranca;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Lombok builds the constructor from the final fields in field order, so each constant passes the
 * code first and the TipoAuditoria second; adding another final field would change the argument
 * list of every constant below.
 */
@RequiredArgsConstructor
public enum TipoEventoAuditoria {

    /**
     * Codes 1 to 6 form the first block. All six are INFRAESTRUTURA except EVENTO_REGRA_NEGOCIO
     * (5), which is REGRA_NEGOCIO. getTipoEventoDesc has a label for every code in this block.
     */
    EVENTO_LOGIN(1, TipoAuditoria.INFRAESTRUTURA),
    EVENTO_LOGIN_INVALIDO(2, TipoAuditoria.INFRAESTRUTURA),
    EVENTO_PROCESSO_SYS(3, TipoAuditoria.INFRAESTRUTURA),
    EVENTO_SCRIPT_EXTERNO(4, TipoAuditoria.INFRAESTRUTURA),
    EVENTO_REGRA_NEGOCIO(5, TipoAuditoria.REGRA_NEGOCIO),
    /**
     * No constant uses 7, 8 or 9, so fromCode with any of them scans the whole list and returns
     * null.
     */
    EVENTO_LOGOUT(6, TipoAuditoria.INFRAESTRUTURA),

    /**
     * This run is 10 to 12 and continues at 14 below; no constant uses 13, so fromCode(13) returns
     * null after checking every constant.
     */
    PLEITO_MODIFICAR(10, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_INCLUIR(11, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_REMOVER(12, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * getTipoEventoDesc(14) returns "Incluir valor aprovado do processo", and 15 returns the
     * matching "Modificar" label.
     */
    PLEITO_VALOR_APROVADO_INCLUIR(14, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_VALOR_APROVADO_MODIFICAR(15, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 16 to 18; getTipoEventoDesc gives labels mentioning "processo" for these, since the
     * text comes from the literals there and not from the constant names.
     */
    HISTORICO_INCLUIR(16, TipoAuditoria.REGRA_NEGOCIO),
    HISTORICO_MODIFICAR(17, TipoAuditoria.REGRA_NEGOCIO),
    HISTORICO_REMOVER(18, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 19 to 21 are contiguous and each has a label in getTipoEventoDesc.
     */
    ARQUIVO_INCLUIR(19, TipoAuditoria.REGRA_NEGOCIO),
    ARQUIVO_MODIFICAR(20, TipoAuditoria.REGRA_NEGOCIO),
    ARQUIVO_REMOVER(21, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Here the REMOVER constant takes the lowest code (22) and INCLUIR takes 23; within a block
     * the order of actions is not fixed, so read codes from the constants, not from an assumed
     * pattern.
     */
    CARACTERISTICA_REMOVER(22, TipoAuditoria.REGRA_NEGOCIO),
    CARACTERISTICA_INCLUIR(23, TipoAuditoria.REGRA_NEGOCIO),
    CARACTERISTICA_MODIFICAR(24, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Nine events from 25 to 33, all labeled in getTipoEventoDesc; CORRESPONDENCIA_CRIAR (26) is
     * labeled "Incluir Correspondência".
     */
    CORRESPONDENCIA_REMOVER(25, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_CRIAR(26, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_MODIFICAR(27, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_APROVAR(28, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_REPROVAR(29, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_PROTOCOLAR(30, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_ENCERRAR(31, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_REABRIR(32, TipoAuditoria.REGRA_NEGOCIO),
    CORRESPONDENCIA_REVISAR(33, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 34 to 40. Of these, getTipoEventoDesc labels only 34, so for example
     * getTipoEventoDesc(35) returns null.
     */
    DEMANDA_REMOVER(34, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_INCLUIR(35, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_MODIFICAR(36, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_HISTORICO_REMOVER(37, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_HISTORICO_INCLUIR(38, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_HISTORICO_INCLUSAO_ANEXO(39, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_HISTORICO_MODIFICAR(40, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 41 to 43. The next constant in the source jumps to 90; the values between are partly
     * taken by constants declared further down (51, 61 to 65, 70 to 84).
     */
    OBRIGACAO_REMOVER(41, TipoAuditoria.REGRA_NEGOCIO),
    OBRIGACAO_CRIAR(42, TipoAuditoria.REGRA_NEGOCIO),
    OBRIGACAO_MODIFICAR(43, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * The DEMANDA family resumes at 90 and runs without a gap to 121 over the blocks that follow,
     * even though its earlier members sit at 34 to 40.
     */
    DEMANDA_ENCERRAR(90, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_REABRIR(91, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_HISTORICO_ANEXO_REMOVER(92, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_OBJETIVO_INCLUIR(93, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_OBJETIVO_MODIFICAR(94, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_OBJETIVO_REMOVER(95, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_INDICE_INCLUIR(96, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_INDICE_MODIFICAR(97, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_INDICE_REMOVER(98, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_PESO_INCLUIR(99, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_PESO_MODIFICAR(100, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_PESO_REMOVER(101, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_RESPONSAVEL_INCLUIR(102, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_RESPONSAVEL_REMOVER(103, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_PERGUNTA_FREQUENTE_INCLUIR(104, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_PERGUNTA_FREQUENTE_MODIFICAR(105, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_PERGUNTA_FREQUENTE_REMOVER(106, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_FALE_CONOSCO_INCLUIR(107, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_FALE_CONOSCO_MODIFICAR(108, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_FALE_CONOSCO_REMOVER(109, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_ANEXO_INCLUIR(110, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_ANEXO_REMOVER(111, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * A single SALVAR event at 112 stands in place of separate include and modify events.
     */
    DEMANDA_CONTROLE_TERCEIRO_SALVAR(112, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_STATUS_INCLUIR(113, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_STATUS_MODIFICAR(114, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_STATUS_REMOVER(115, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_TIPO_INCLUIR(116, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_TIPO_MODIFICAR(117, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_TIPO_REMOVER(118, TipoAuditoria.REGRA_NEGOCIO),

    DEMANDA_AREA_INCLUIR(119, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_AREA_MODIFICAR(120, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_AREA_REMOVER(121, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 130 to 133.
     */
    EMAIL_MODIFICAR(130, TipoAuditoria.REGRA_NEGOCIO),
    EMAIL_ENVIAR(131, TipoAuditoria.REGRA_NEGOCIO),
    /**
     * EMAIL_PROCESSAR_FILA (132) is INFRAESTRUTURA while its neighbours are REGRA_NEGOCIO, so
     * getTipo gives a different category for it than for EMAIL_ENVIAR (131).
     */
    EMAIL_PROCESSAR_FILA(132, TipoAuditoria.INFRAESTRUTURA),
    EMAIL_CANCELAR(133, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 140 to 152. The EMPRESA lookup events are declared much later at 360 to 364; grouping
     * in the source does not imply adjacent codes.
     */
    EMPRESA_LOCAL_SALVAR(140, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_LOCAL_REMOVER(141, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_INCLUIR(142, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_MODIFICAR(143, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_AREA_SALVAR(144, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_USUARIO_SALVAR(145, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_USUARIOS_SALVAR(146, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_REMOVER(147, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_AREA_REMOVER(148, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_USUARIO_REMOVER(149, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_ANO_CONCESSAO_SALVAR(150, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_ANO_CONCESSAO_MODIFICAR(151, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_ANO_CONCESSAO_REMOVER(152, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 160 to 170 with no gap.
     */
    ENTIDADE_SALVAR(160, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_MODIFICAR(161, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_REMOVER(162, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_RESPONSAVEL_SALVAR(163, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_RESPONSAVEL_MODIFICAR(164, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_RESPONSAVEL_REMOVER(165, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_SETOR_SALVAR(166, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_SETOR_MODIFICAR(167, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_SETOR_REMOVER(168, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_EMPRESA_SALVAR(169, TipoAuditoria.REGRA_NEGOCIO),
    ENTIDADE_EMPRESA_REMOVER(170, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Only 180 and 181 are used in this hundred-and-eighty range.
     */
    GRUPO_ACESSO_SALVAR(180, TipoAuditoria.REGRA_NEGOCIO),
    GRUPO_ACESSO_REMOVER(181, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 190 to 193; the following PARAMETRO_DESEMPENHO blocks take 194 to 199, with two
     * far-off values (5300 and 5301) and the scope block at 6750 to 6752 declared in between.
     */
    ITEM_CONTRATO_IMPORTAR(190, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_CONTRATO_INCLUIR(191, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_CONTRATO_MODIFICAR(192, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_CONTRATO_REMOVER(193, TipoAuditoria.REGRA_NEGOCIO),
    
    PARAMETRO_DESEMPENHO_INCLUIR(194, TipoAuditoria.REGRA_NEGOCIO),
    PARAMETRO_DESEMPENHO_MODIFICAR(195, TipoAuditoria.REGRA_NEGOCIO),
    PARAMETRO_DESEMPENHO_REMOVER(196, TipoAuditoria.REGRA_NEGOCIO),
    /**
     * Declared among 194 to 199 but numbered 5300; since fromCode compares values and ignores
     * source position, fromCode(5300) still returns this constant.
     */
    PARAMETRO_DESEMPENHO_IMPORTAR(5300, TipoAuditoria.REGRA_NEGOCIO),
    PARAMETRO_DESEMPENHO_CALCULAR(5301, TipoAuditoria.REGRA_NEGOCIO),
    
    PARAMETRO_DESEMPENHO_ITEM_INCLUIR(197, TipoAuditoria.REGRA_NEGOCIO),
    PARAMETRO_DESEMPENHO_ITEM_MODIFICAR(198, TipoAuditoria.REGRA_NEGOCIO),
    PARAMETRO_DESEMPENHO_ITEM_REMOVER(199, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * 6750 to 6752 sits apart from the 6001 to 6017 SIGACO block, so a new 67xx code must be
     * checked against this block too.
     */
    ITEM_CONTRATO_ESCOPO_INCLUIR(6750, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_CONTRATO_ESCOPO_MODIFICAR(6751, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_CONTRATO_ESCOPO_REMOVER(6752, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 200 to 223 run without a gap. More LICENCA events live at 5004 to 5021 further down.
     */
    LICENCA_IMPORTAR(200, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_INCLUIR(201, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_MODIFICAR(202, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_REMOVER(203, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_NOTA_INCLUIR(204, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_NOTA_MODIFICAR(205, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_NOTA_REMOVER(206, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_DOCUMENTO_INCLUIR(207, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_DOCUMENTO_REMOVER(208, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_INCLUIR(209, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_MODIFICAR(210, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_REMOVER(211, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_NOTA_INCLUIR(212, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_NOTA_MODIFICAR(213, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_NOTA_REMOVER(214, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PLANO_ACAO_INCLUIR(215, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PLANO_ACAO_MODIFICAR(216, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PLANO_ACAO_REMOVER(217, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PLANO_ACAO_DOCUMENTO_INCLUIR(218, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PLANO_ACAO_DOCUMENTO_REMOVER(219, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_DOCUMENTO_INCLUIR(220, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CONDICIONANTE_DOCUMENTO_REMOVER(221, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_OBRA_INCLUIR(222, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_OBRA_REMOVER(223, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Records stored with 7000 read back as this event, older removals of imported items among
     * them (IMPORTACAO_REMOVER_ITEMS is 7001).
     */
    OBRIGACAO_ATENDIMENTO(7000, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 230 to 245, declared after the 7000 constant; the source order here is not numeric.
     */
    RELACOES_REUNIAO_INCLUIR(230, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_MODIFICAR(231, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_REMOVER(232, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_PARTICIPANTE_INCLUIR(233, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_PARTICIPANTE_MODIFICAR(234, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_PARTICIPANTE_REMOVER(235, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_ANEXO_INCLUIR(236, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_REUNIAO_ANEXO_REMOVER(237, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_INCLUIR(238, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_MODIFICAR(239, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_REMOVER(240, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_PARTICIPANTE_INCLUIR(241, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_PARTICIPANTE_MODIFICAR(242, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_PARTICIPANTE_REMOVER(243, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_ANEXO_INCLUIR(244, TipoAuditoria.REGRA_NEGOCIO),
    RELACOES_INFORMACAO_ANEXO_REMOVER(245, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 250 to 252.
     */
    RODOVIA_INCLUIR(250, TipoAuditoria.REGRA_NEGOCIO),
    RODOVIA_MODIFICAR(251, TipoAuditoria.REGRA_NEGOCIO),
    RODOVIA_REMOVER(252, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * SISTEMA_CONFIGURACAO_MODIFICAR (260) is one of the INFRAESTRUTURA events, unlike the
     * business blocks around it.
     */
    SISTEMA_CONFIGURACAO_MODIFICAR(260, TipoAuditoria.INFRAESTRUTURA),

    /**
     * Codes 270 to 272.
     */
    TIPO_DOCUMENTO_SALVAR(270, TipoAuditoria.REGRA_NEGOCIO),
    TIPO_DOCUMENTO_MODIFICAR(271, TipoAuditoria.REGRA_NEGOCIO),
    TIPO_DOCUMENTO_REMOVER(272, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 280 to 283 on the user entity; the password-change event is separate at 65 and is
     * INFRAESTRUTURA.
     */
    USUARIO_ROLES_MODIFICAR(280, TipoAuditoria.REGRA_NEGOCIO),
    USUARIO_SALVAR(281, TipoAuditoria.REGRA_NEGOCIO),
    USUARIO_REMOVER(282, TipoAuditoria.REGRA_NEGOCIO),
    USUARIO_PERMISSOES_SALVAR(283, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 290 to 295.
     */
    AGENCIA_AREA_INCLUIR(290, TipoAuditoria.REGRA_NEGOCIO),
    AGENCIA_AREA_MODIFICAR(291, TipoAuditoria.REGRA_NEGOCIO),
    AGENCIA_AREA_REMOVER(292, TipoAuditoria.REGRA_NEGOCIO),
    AGENCIA_AREA_RESPONSAVEL_INCLUIR(293, TipoAuditoria.REGRA_NEGOCIO),
    AGENCIA_AREA_RESPONSAVEL_MODIFICAR(294, TipoAuditoria.REGRA_NEGOCIO),
    AGENCIA_AREA_RESPONSAVEL_REMOVER(295, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 300 to 302.
     */
    TRECHO_HOMOGENEO_INCLUIR(300, TipoAuditoria.REGRA_NEGOCIO),
    TRECHO_HOMOGENEO_MODIFICAR(301, TipoAuditoria.REGRA_NEGOCIO),
    TRECHO_HOMOGENEO_REMOVER(302, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 310 to 313, then 315 onwards; no constant uses 314, so fromCode(314) returns null.
     */
    PLEITO_PRIMEIRA_FASE_SALVAR(310, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_SEGUNDA_FASE_SALVAR(311, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_IMPORTAR(312, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ATUALIZAR(313, TipoAuditoria.REGRA_NEGOCIO),

    PLEITO_ANEXO_INCLUIR(315, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ANEXO_REMOVER(316, TipoAuditoria.REGRA_NEGOCIO),

    PLEITO_HISTORICO_INCLUIR(317, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_HISTORICO_MODIFICAR(318, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_HISTORICO_REMOVER(319, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_HISTORICO_ANEXO_REMOVER(320, TipoAuditoria.REGRA_NEGOCIO),

    PLEITO_ITEM_CONTRATUAL_INCLUIR(321, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ITEM_CONTRATUAL_REMOVER(322, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_RODOVIA_INCLUIR(323, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_RODOVIA_MODIFICAR(324, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_RODOVIA_REMOVER(325, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_APROVACAO_INICIAR(326, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_LOG_INCLUIR(327, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_DEMANDANTE_INCLUIR(328, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_DEMANDANTE_MODIFICAR(329, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_DEMANDANTE_REMOVER(330, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 340 to 352. Each monitoring kind has its own SALVAR code, and ATUALIZAR and REMOVER
     * are shared across them.
     */
    SIGACO_MONITORACAO_DRENAGEM_SALVAR(340, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_SINALIZACAO_SALVAR(341, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_PAVIMENTO_SALVAR(342, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_TERRAPLENO_SALVAR(343, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_FAIXA_DOMINIO_SALVAR(344, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_OAE_SALVAR(345, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_EDIFICACAO_SALVAR(346, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_ATUALIZAR(347, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_REMOVER(348, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_IMAGEM_SALVAR(349, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_IMAGEM_REMOVER(350, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_ANEXO_SALVAR(351, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_ANEXO_REMOVER(352, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Read-only lookups by id are also recorded, at 370 to 372 and 380 to 384, all as
     * REGRA_NEGOCIO.
     */
    SIGACO_MONITORACAO_IMAGEM_CONSULTAR_POR_ID(370, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_ANEXO_CONSULTAR_POR_ID(371, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_IMPORTACAO_CONSULTAR_POR_ID(372, TipoAuditoria.REGRA_NEGOCIO),

    SIGACO_TIPO_ELEMENTO_CONSULTAR_POR_ID(380, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORADOR_CONSULTAR_POR_ID(381, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_CONSULTAR_POR_ID(382, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_CONSULTAR_POR_ID(383, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_RELATORIO_CONSULTAR_POR_ID(384, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 390 to 392, with 400 alone for the dashboard below.
     */
    DICIONARIO_CONSULTAR_POR_MODULO(390, TipoAuditoria.REGRA_NEGOCIO),
    DICIONARIO_ENTIDADE_CONSULTAR_POR_MODULO_E_ENTIDADE(391, TipoAuditoria.REGRA_NEGOCIO),
    CONFIGURACAO_INTERFACE_CONSULTAR(392, TipoAuditoria.REGRA_NEGOCIO),

    DASHBOARD_CONSULTAR(400, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 410 to 418, one per DEMANDA sub-entity with an INCLUIR block above.
     */
    DEMANDA_CONSULTAR_POR_ID(410, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_OBJETIVO_CONSULTAR_POR_ID(411, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_INDICE_CONSULTAR_POR_ID(412, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_PESO_CONSULTAR_POR_ID(413, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_FALE_CONOSCO_CONSULTAR_POR_ID(414, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_ANEXO_CONSULTAR_POR_ID(415, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_STATUS_CONSULTAR_POR_ID(416, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_TIPO_CONSULTAR_POR_ID(417, TipoAuditoria.REGRA_NEGOCIO),
    DEMANDA_AREA_CONSULTAR_POR_ID(418, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 450 to 457 are declared before 420, 421, 430 to 433 and 440, which follow; declaration
     * order and numeric order differ throughout this part.
     */
    PLEITO_CONSULTAR_POR_ID(450, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ANEXO_CONSULTAR_POR_ID(451, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_HISTORICO_CONSULTAR_POR_ID(452, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ITEM_CONTRATUAL_CONSULTAR_POR_ID(453, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_RODOVIA_CONSULTAR_POR_ID(454, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_LOG_CONSULTAR_POR_ID(455, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_DEMANDANTE_CONSULTAR_POR_ID(456, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_AUDITORIA_CONSULTAR_POR_ID(457, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * The two download lookups (420, 421) are INFRAESTRUTURA, unlike the other CONSULTAR events,
     * which are REGRA_NEGOCIO.
     */
    DOWNLOAD_ANEXO_CONSULTAR(420, TipoAuditoria.INFRAESTRUTURA),
    DOWNLOAD_THUMB_CONSULTAR(421, TipoAuditoria.INFRAESTRUTURA),

    /**
     * CIDADE keeps the lookup (430) and the write events (431 to 433) in one block.
     */
    CIDADE_CONSULTAR_POR_ID(430, TipoAuditoria.REGRA_NEGOCIO),
    CIDADE_INCLUIR(431, TipoAuditoria.REGRA_NEGOCIO),
    CIDADE_MODIFICAR(432, TipoAuditoria.REGRA_NEGOCIO),
    CIDADE_REMOVER(433, TipoAuditoria.REGRA_NEGOCIO),

    TRECHO_CIDADE_CONSULTAR_POR_ID(440, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 360 to 364 fall numerically between the monitoring block ending at 352 and the lookups
     * starting at 370.
     */
    EMPRESA_CONSULTAR_POR_SIGLA(360, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_CONSULTAR_POR_ID(361, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_LOCAL_CONSULTAR_POR_ID(362, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_AREA_CONSULTAR_POR_ID(363, TipoAuditoria.REGRA_NEGOCIO),
    EMPRESA_USUARIO_CONSULTAR_POR_ID(364, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * Declared near the end but numbered 51. It is the last code getTipoEventoDesc checks, so it
     * is one of the few labeled codes outside the 1 to 34 range.
     */
    SOLICITACAO_ABRIR(51, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * Codes 61 to 64; 65 follows as a separate INFRAESTRUTURA event.
     */
    NOTIFICACAO_CRIAR(61, TipoAuditoria.REGRA_NEGOCIO),
    NOTIFICACAO_MODIFICAR(62, TipoAuditoria.REGRA_NEGOCIO),
    NOTIFICACAO_ENCERRAR(63, TipoAuditoria.REGRA_NEGOCIO),
    NOTIFICACAO_REABRIR(64, TipoAuditoria.REGRA_NEGOCIO),

    USUARIO_ALTERAR_SENHA(65, TipoAuditoria.INFRAESTRUTURA),

    /**
     * Codes 70 to 84 fill part of the space between 43 and 90 left by the first DEMANDA and
     * OBRIGACAO blocks.
     */
    PLEITO_TIPO_INCLUIR(70, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_TIPO_REMOVER(71, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_STATUS_INCLUIR(72, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_STATUS_REMOVER(73, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_PRIORIDADE_INCLUIR(74, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_PRIORIDADE_REMOVER(75, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ASSUNTO_INCLUIR(76, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ASSUNTO_MODIFICAR(77, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ASSUNTO_REMOVER(78, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ENQUADRAMENTO_INCLUIR(79, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ENQUADRAMENTO_MODIFICAR(80, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_ENQUADRAMENTO_REMOVER(81, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_TIPO_OBRA_INCLUIR(82, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_TIPO_OBRA_MODIFICAR(83, TipoAuditoria.REGRA_NEGOCIO),
    PLEITO_TIPO_OBRA_REMOVER(84, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * The 5001 block opens with three EXCLUIR events and continues with LICENCA lookup tables from
     * 5004.
     */
    RAC_EXCLUIR(5001, TipoAuditoria.REGRA_NEGOCIO),
    INSPECAO_AMBIENTAL_EXCLUIR(5002, TipoAuditoria.REGRA_NEGOCIO),
    CHECKLIST_EXCLUIR(5003, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * From 5004 to 5021 the codes are contiguous in steps of three, one INCLUIR, MODIFICAR and
     * REMOVER trio per table.
     */
    LICENCA_STATUS_INCLUIR(5004, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_MODIFICAR(5005, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_REMOVER(5006, TipoAuditoria.REGRA_NEGOCIO),
    
    LICENCA_CARATER_CONDICIONANTE_INCLUIR(5007, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CARATER_CONDICIONANTE_MODIFICAR(5008, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_CARATER_CONDICIONANTE_REMOVER(5009, TipoAuditoria.REGRA_NEGOCIO),
    
    LICENCA_STATUS_CONDICIONANTE_INCLUIR(5010, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_CONDICIONANTE_MODIFICAR(5011, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_CONDICIONANTE_REMOVER(5012, TipoAuditoria.REGRA_NEGOCIO),
    
    LICENCA_PRIORIDADE_PLANO_ACAO_INCLUIR(5013, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PRIORIDADE_PLANO_ACAO_MODIFICAR(5014, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_PRIORIDADE_PLANO_ACAO_REMOVER(5015, TipoAuditoria.REGRA_NEGOCIO),
    
    LICENCA_TIPO_PLANO_ACAO_INCLUIR(5016, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_TIPO_PLANO_ACAO_MODIFICAR(5017, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_TIPO_PLANO_ACAO_REMOVER(5018, TipoAuditoria.REGRA_NEGOCIO),
    
    LICENCA_STATUS_PLANO_ACAO_INCLUIR(5019, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_PLANO_ACAO_MODIFICAR(5020, TipoAuditoria.REGRA_NEGOCIO),
    LICENCA_STATUS_PLANO_ACAO_REMOVER(5021, TipoAuditoria.REGRA_NEGOCIO),

    /**
     * SIGACO write events take 6001 to 6017, separate from the SIGACO monitoring events at 340 to
     * 352 and the lookups at 370 to 384.
     */
    SIGACO_EXCLUIR(6001, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_TIPO_ELEMENTO_INCLUIR(6002, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_TIPO_ELEMENTO_MODIFICAR(6003, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_TIPO_ELEMENTO_REMOVER(6004, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORADOR_INCLUIR(6005, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORADOR_MODIFICAR(6006, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORADOR_REMOVER(6007, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_INCLUIR(6008, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_MODIFICAR(6009, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_REMOVER(6010, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_IMPORTAR(6011, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_IMPORTAR(6012, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_TIPO_ELEMENTO_SALVAR(6013, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_ELEMENTO_DRENAGEM_SALVAR(6014, TipoAuditoria.REGRA_NEGOCIO),
    
    SIGACO_MONITORACAO_RELATORIO_INCLUIR(6015, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_RELATORIO_MODIFICAR(6016, TipoAuditoria.REGRA_NEGOCIO),
    SIGACO_MONITORACAO_RELATORIO_REMOVER(6017, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * 7001 opens its block the way 5001, 6001 and 8001 open theirs; 7000 is OBRIGACAO_ATENDIMENTO.
     */
    IMPORTACAO_REMOVER_ITEMS(7001, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * 8001 and 8051 stand alone. 9000 is declared before the 8100 to 8111 run, again out of
     * numeric order.
     */
    ENSAIO_EXCLUIR(8001, TipoAuditoria.REGRA_NEGOCIO),
    
    PROJETO_EXCLUIR(8051, TipoAuditoria.REGRA_NEGOCIO),
    
    IMPORTACAO_ERROS_DOWNLOAD(9000, TipoAuditoria.REGRA_NEGOCIO),
    
    UNIDADE_MEDIDA_INCLUIR(8100, TipoAuditoria.REGRA_NEGOCIO),
    UNIDADE_MEDIDA_ALTERAR(8101, TipoAuditoria.REGRA_NEGOCIO),
    UNIDADE_MEDIDA_REMOVER(8102, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * In this trio REMOVER (8104) precedes MODIFICAR (8105), unlike the block above it.
     */
    ITEM_FATOR_INCLUIR(8103, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_FATOR_REMOVER(8104, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_FATOR_MODIFICAR(8105, TipoAuditoria.REGRA_NEGOCIO),
    
    FATOR_PERCENTUAL_PER_INCLUIR(8106, TipoAuditoria.REGRA_NEGOCIO),
    FATOR_PERCENTUAL_PER_MODIFICAR(8107, TipoAuditoria.REGRA_NEGOCIO),
    FATOR_PERCENTUAL_PER_REMOVER(8108, TipoAuditoria.REGRA_NEGOCIO),
    
    /**
     * MODIFICAR takes the lowest code here (8109), then INCLUIR and REMOVER.
     */
    ITEM_FATOR_EMPRESA_MODIFICAR(8109, TipoAuditoria.REGRA_NEGOCIO),
    ITEM_FATOR_EMPRESA_INCLUIR(8110, TipoAuditoria.REGRA_NEGOCIO),
    /**
     * The semicolon ends the constant list. A new constant goes before it with a code that no
     * constant above uses, because fromCode returns the first constant whose code matches.
     */
    ITEM_FATOR_EMPRESA_REMOVER(8111, TipoAuditoria.REGRA_NEGOCIO);

    /**
     * Lombok generates getCode() returning the boxed Integer. Comparisons must use equals, as
     * fromCode and getTipoEventoDesc do, because == on Integer compares references and Java only
     * guarantees shared instances for values from -128 to 127.
     */
    @Getter
    private final Integer code;
    /**
     * tipo has no generated getter; outside the enum it is reachable only as the Character
     * returned by getTipo.
     */
    private final TipoAuditoria tipo;

    /**
     * getTipo delegates to the TipoAuditoria of the constant, so EVENTO_LOGIN.getTipo() returns
     * whatever INFRAESTRUTURA.getTipo() returns, and EMAIL_ENVIAR.getTipo() whatever
     * REGRA_NEGOCIO.getTipo() returns.
     */
    public Character getTipo() {
        return this.tipo.getTipo();
    }

    /**
     * Returns null both for a null code and for a code no constant carries, so callers must handle
     * null. Example: fromCode(28) returns CORRESPONDENCIA_APROVAR and fromCode(13) returns null.
     */
    public static TipoEventoAuditoria fromCode(Integer code) {
        // Returning early gives the same result the loop would reach, since Integer.equals(null)
        // is false for every constant; it only skips the scan.
        if (code == null)
            return null;
        // A linear scan over every constant in declaration order; the first match returns, so if
        // two constants shared a code, the earlier declaration would be authoritative.
        for (TipoEventoAuditoria tipo : values())
            if (tipo.getCode().equals(code))
                return tipo;
        // Reached when no constant matched, for example 13 or 314.
        return null;
    }

    /**
     * Takes the raw stored code rather than a constant, and checks it against the codes of 31
     * constants in turn: 1 to 6, 10 to 12, 14 to 34 and 51. The first match returns its literal;
     * any other code, such as 35 or 7000, falls through to null.
     */
    public static String getTipoEventoDesc(Integer code) {

        // The code must not be null. Every check calls equals on it, so a null code throws
        // NullPointerException here, while fromCode returns null for the same input.
        if (code.equals(EVENTO_LOGIN.getCode()))
            return "Login efetuado";

        if (code.equals(EVENTO_LOGIN_INVALIDO.getCode()))
            return "Login inválido";

        if (code.equals(EVENTO_PROCESSO_SYS.getCode()))
            return "Processo de Sistema";

        if (code.equals(EVENTO_SCRIPT_EXTERNO.getCode()))
            return "Evento Script Externo";

        if (code.equals(EVENTO_REGRA_NEGOCIO.getCode()))
            return "Evento Regra de Negócio";

        if (code.equals(EVENTO_LOGOUT.getCode()))
            return "Logout usuário";

        // Codes 10, 11 and 12 return "Modificar processo", "Incluir processo" and "Remover
        // processo"; the text does not follow the constant names.
        if (code.equals(PLEITO_MODIFICAR.getCode()))
            return "Modificar processo";

        if (code.equals(PLEITO_INCLUIR.getCode()))
            return "Incluir processo";

        if (code.equals(PLEITO_REMOVER.getCode()))
            return "Remover processo";

        if (code.equals(PLEITO_VALOR_APROVADO_INCLUIR.getCode()))
            return "Incluir valor aprovado do processo";

        if (code.equals(PLEITO_VALOR_APROVADO_MODIFICAR.getCode()))
            return "Modificar valor aprovado do processo";

        if (code.equals(HISTORICO_INCLUIR.getCode()))
            return "Incluir Histórico de processo";

        if (code.equals(HISTORICO_MODIFICAR.getCode()))
            return "Modificar Histórico de processo";

        if (code.equals(HISTORICO_REMOVER.getCode()))
            return "Remover Histórico de processo";

        if (code.equals(ARQUIVO_INCLUIR.getCode()))
            return "Incluir Arquivo";

        if (code.equals(ARQUIVO_MODIFICAR.getCode()))
            return "Modificar Arquivo";

        if (code.equals(ARQUIVO_REMOVER.getCode()))
            return "Remover Arquivo";

        if (code.equals(CARACTERISTICA_REMOVER.getCode()))
            return "Remover Característica";

        if (code.equals(CARACTERISTICA_INCLUIR.getCode()))
            return "Incluir Característica";

        if (code.equals(CARACTERISTICA_MODIFICAR.getCode()))
            return "Modificar Característica";

        if (code.equals(CORRESPONDENCIA_REMOVER.getCode()))
            return "Remover Correspondência";

        // Code 26 returns "Incluir Correspondência", although the constant is
        // CORRESPONDENCIA_CRIAR.
        if (code.equals(CORRESPONDENCIA_CRIAR.getCode()))
            return "Incluir Correspondência";

        if (code.equals(CORRESPONDENCIA_MODIFICAR.getCode()))
            return "Modificar Correspondência";

        if (code.equals(CORRESPONDENCIA_APROVAR.getCode()))
            return "Aprovar Correspondência";

        if (code.equals(CORRESPONDENCIA_REPROVAR.getCode()))
            return "Reprovar Correspondência";

        if (code.equals(CORRESPONDENCIA_PROTOCOLAR.getCode()))
            return "Protocolar Correspondência";

        if (code.equals(CORRESPONDENCIA_ENCERRAR.getCode()))
            return "Encerrar Correspondência";

        if (code.equals(CORRESPONDENCIA_REABRIR.getCode()))
            return "Reabrir Correspondência";

        if (code.equals(CORRESPONDENCIA_REVISAR.getCode()))
            return "Revisar Correspondência";

        // Code 34 is the only DEMANDA code with a label; 35 to 40 and 90 to 121 reach the final
        // return null.
        if (code.equals(DEMANDA_REMOVER.getCode()))
            return "Remover Demanda";

        // Since no two constants share a code, the order of these checks does not change any
        // result; code 51 matches here after every earlier check has failed.
        if (code.equals(SOLICITACAO_ABRIR.getCode()))
            return "Criar Solicitação";

        // Every code not checked above, including valid ones that fromCode resolves, gets null
        // here, so callers need their own fallback text.
        return null;
    }

}
