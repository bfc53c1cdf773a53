/*
 * Maps each kind of notification email to its template file path. Some paths are in subfolders
 * named by area and others are at the root, all relative to a location resolved outside this enum.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public enum EmailTemplate {

    DEMANDAS("demandas/demandas.html"),
    DEMANDA_UPDATE("demandas/demandaUpdated.html"),
    DEMANDA_FALE_CONOSCO("demandas/faleConosco.html"),
    GED_DOCUMENTOS("documentos.html"),
    AMBIENTAL_RESUMO_LICENCAS("ambiental/resumoLicencas.html"),
    OBRIGACOES("obrigacoes.html"),
    PLEITO_PRIMEIRA_FASE("pleitos/pleitoPrimeiraFase.html"),
    PLEITO_SEGUNDA_FASE("pleitos/pleitoSegundaFase.html"),
    ATIVOS_APROVACAO("sigaco-aprovacao.html"),
    ;

    /**
     * The relative path, stored exactly as written in the constant.
     */
    private final String templateFile;

}
