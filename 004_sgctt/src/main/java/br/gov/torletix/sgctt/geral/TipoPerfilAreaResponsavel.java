package br.gov.torletix.sgctt.geral;

/**
 * Renaming a constant changes its name(), which valueOf lookups depend on.
 */
public enum TipoPerfilAreaResponsavel {
    RSP, //RESPONSAVEL
    SUB, //SUBSTITUTO
    GER, //GERENTE
    COO, //COORDENADOR
    TEC, //TECNICO
    OUT  //OUTROS
}
