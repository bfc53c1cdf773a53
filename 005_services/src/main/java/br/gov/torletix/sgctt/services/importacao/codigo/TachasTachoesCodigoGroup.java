/*
 * Validation group requiring kmInicial and direcao for TC codes.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

interface TachasTachoesCodigoGroup {
}
