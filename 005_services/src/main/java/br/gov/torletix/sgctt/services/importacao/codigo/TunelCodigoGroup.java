/*
 * Validation group requiring kmInicial and direcao for TUN codes.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

interface TunelCodigoGroup {
}
