/*
 * Names the kinds of reference value with no separate code: constants are looked up by their own
 * names, and invalid input raises an exception rather than returning null.
 */
package br.gov.torletix.sgctt.ativos.enums;

public enum TipoReferencia {
    MATERIAL,
    MATERIAL_SUPORTE,
    MATERIAL_CHAPA,
    ESPECIFICACAO,
    SUPORTE_FIXACAO,
    COR_PELICULA_1,
    COR_PELICULA_2,
    COR_PELICULA_3,
    COR_MARCA,
    COR_BORDO_ESQUERDO,
    COR_BORDO_DIREITO,
    COR_EIXO_1,
    COR_EIXO_2,
    COR_EIXO_3,
    COR_EIXO_4,
    FORMA,
    SIGLA_DRENAGEM,
    TIPO_INSTABILIZACAO,
    PRESENCA_AGUA,
    DRENAGEM_SUPERFICIAL,
    CONDICAO_DRENAGEM_SUPERFICIAL,
    DRENAGEM_SUBTERRANEA,
    CONDICAO_DRENAGEM_SUBTERRANEA,
    CONDICAO_GUARDA_CORPO, 
    CONDICAO_DRENAGEM, 
    PRESENCA_PLACA_GABARITO,
    OCUPACAO,
    JUSTIFICATIVA,
    TIPO_CONSTRUCAO,
    MATERIAL_PRINCIPAL_POSTE,
    TERMINAL,
    NAO_SE_APLICA; 
    
    public static TipoReferencia fromString(String value) {
        if (value == null) throw new IllegalArgumentException("Valor nulo para TipoReferencia");
        for (TipoReferencia tipo : TipoReferencia.values()) {
            // Compares against name() ignoring case, so "cor_eixo_2" resolves to COR_EIXO_2, but
            // spaces are not turned into underscores, so "cor eixo 2" reaches the throw below.
            if (tipo.name().equalsIgnoreCase(value)) {
                return tipo;
            }
        }
        throw new IllegalArgumentException("Valor inválido para TipoReferencia: " + value);
    }
}
