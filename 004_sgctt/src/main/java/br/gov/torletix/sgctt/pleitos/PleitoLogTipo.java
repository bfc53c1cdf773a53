/*
 * Lists the audit events recorded for a pleito and its related records. Each constant pairs a
 * numeric code with an audit category and a description, and fromCode maps a stored code back to
 * its constant. Descriptions may contain tokens wrapped in percent signs, such as %historico% or
 * %usuarios%, that name the affected record.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.seguranca.TipoAuditoria;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * With the OBJECT shape Jackson writes each constant as an object, not a bare name, so clients
 * receive code and name but not the ignored fields.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@RequiredArgsConstructor
public enum PleitoLogTipo {
	PLEITO_VISUALIZAR(1, TipoAuditoria.REGRA_NEGOCIO, "Pleito visualizado"),
	PLEITO_MODIFICAR(2, TipoAuditoria.REGRA_NEGOCIO, "Pleito modificado"),
	PLEITO_INCLUIR(3, TipoAuditoria.REGRA_NEGOCIO, "Pleito incluído"),
	PLEITO_REMOVER(4, TipoAuditoria.REGRA_NEGOCIO, "Pleito removido"),
	
	PLEITO_VALOR_APROVADO_INCLUIR(6, TipoAuditoria.REGRA_NEGOCIO, "Valor aprovado incluído"),
	PLEITO_VALOR_APROVADO_MODIFICAR(7, TipoAuditoria.REGRA_NEGOCIO, "Valor aprovado modificado"),
	
	HISTORICO_INCLUIR(8, TipoAuditoria.REGRA_NEGOCIO, "Histórico incluído - %historico%"),
	HISTORICO_MODIFICAR(9, TipoAuditoria.REGRA_NEGOCIO, "Histórico modificado - %historico%"),
	HISTORICO_REMOVER(10, TipoAuditoria.REGRA_NEGOCIO, "Histórico removido - %historico%"),
	HISTORICO_ANEXO_REMOVER(11, TipoAuditoria.REGRA_NEGOCIO, "Anexo do histórico %historico% foi removido"),
	
	ARQUIVO_INCLUIR(12, TipoAuditoria.REGRA_NEGOCIO, "Anexo incluído - %anexo%"),
	ARQUIVO_MODIFICAR(13, TipoAuditoria.REGRA_NEGOCIO, "Anexo modificado - %anexo%"),
	ARQUIVO_REMOVER(14, TipoAuditoria.REGRA_NEGOCIO, "Anexo removido - %anexo%"),
	
	CARACTERISTICA_REMOVER(15, TipoAuditoria.REGRA_NEGOCIO, "Característica removida - %caracteristica_id%"),
	CARACTERISTICA_INCLUIR(16, TipoAuditoria.REGRA_NEGOCIO, "Característica incluída - %caracteristica_id%"),
	CARACTERISTICA_MODIFICAR(17, TipoAuditoria.REGRA_NEGOCIO, "Característica modificada - %caracteristica_id%"),
	
	REVISAO_REMOVER_ALL(18, TipoAuditoria.REGRA_NEGOCIO, "Revisões removidas"),
	/**
	 * Codes do not follow declaration order (30 is declared before 19), so lookups must go by code
	 * and never by ordinal.
	 */
	REVISAO_REMOVER(30, TipoAuditoria.REGRA_NEGOCIO, "Revisão removida - %revisao_id%"),
	REVISAO_INCLUIR(19, TipoAuditoria.REGRA_NEGOCIO, "Revisão incluída - %revisao_id%"),
	
	RODOVIA_INCLUIR(20, TipoAuditoria.REGRA_NEGOCIO, "Rodovia incluída - %rodovia%"),
	RODOVIA_MODIFICAR(21, TipoAuditoria.REGRA_NEGOCIO, "Rodovia modificada - %rodovia%"),
	RODOVIA_REMOVER(22, TipoAuditoria.REGRA_NEGOCIO, "Rodovia removida - %rodovia%"),
	
	ITEM_CONTRATUAL_INCLUIR(23, TipoAuditoria.REGRA_NEGOCIO, "Item contratual incluído - %item_contratual%"),
	ITEM_CONTRATUAL_REMOVER(24, TipoAuditoria.REGRA_NEGOCIO, "Item contratual removido - %item_contratual%"),
	
	APROVACAO_INICIAR(25, TipoAuditoria.REGRA_NEGOCIO, "Aprovação iniciada"),
	APROVACAO_APROVAR(26, TipoAuditoria.REGRA_NEGOCIO, "Pleito aprovado"),
	
	RESTRICAO_ADICIONAR(27, TipoAuditoria.REGRA_NEGOCIO, "Restrição adicionada, usuários: %usuarios%"),
	RESTRICAO_ATUALIZAR(28, TipoAuditoria.REGRA_NEGOCIO, "Usuários da restrição atualizados: %usuarios%"),
	RESTRICAO_REMOVER(29, TipoAuditoria.REGRA_NEGOCIO, "Restrição removida."),
	;
	
	/**
	 * Numeric identifier of the event; fromCode matches stored values against it.
	 */
	@Getter
	private final Integer code;
	
	/**
	 * Hidden from JSON; every constant uses the business-rule category.
	 */
	@JsonIgnore
	@Getter
	private final TipoAuditoria tipo;

	/**
	 * Hidden from JSON; kept as a template with its percent-sign tokens still in place.
	 */
	@JsonIgnore
	@Getter
	private final String descricao;
	
	/**
	 * Exposes the constant name as a getter so the object-shaped JSON includes a "name" property
	 * next to "code".
	 */
	public String getName() {
		return name();
	}
	
	/**
	 * Does a linear scan of every constant. An unknown code returns null, and so does a null
	 * argument, because equals(null) is false for each constant.
	 */
	public static PleitoLogTipo fromCode(Integer code) {
		for(PleitoLogTipo tipo : values()) {
			if(tipo.getCode().equals(code)) return tipo;
		}
		return null;
	}
}
