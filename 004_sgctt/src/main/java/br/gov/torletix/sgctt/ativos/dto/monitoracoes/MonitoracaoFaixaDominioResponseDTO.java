/*
 * Response DTO that adds location, access, ownership, contact and status fields to
 * MonitoracaoResponseDTO; Lombok generates accessors, toString, equals and hashCode, and Schema
 * documents it for OpenAPI.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.Proprietario;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equality and hash code include the inherited fields, so two responses
 * that differ only in base fields stay unequal.
 */
@Data
@Schema(description = "DTO para Monitoracao de Faixa de Domínio.")
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoFaixaDominioResponseDTO extends MonitoracaoResponseDTO {

    private String nomePasta;
    private String municipio;
    private String tipoRegAcesso;
    private String revestimento;
    private String superficie;
    private String tipoAcesso;
    private String zona;
    private String tipoPropriedade;
    private Integer idProprietario;
    private String nomeContato;
    private String emailContato;
    private String enderecoContato;
    private String numeroEnderecoContato;
    private String complementoEndContato;
    private String cepContato;
    private String bairroContato;
    private Integer idCidadeContato;
    private String telCelularContato;
    private String telFixoContato;
    private String situacao;

    /**
     * Each of these objects sits beside its raw id above; nothing in this class keeps the id and
     * the object consistent.
     */
    private Proprietario proprietario;
    private Cidade cidadeContato;

}
