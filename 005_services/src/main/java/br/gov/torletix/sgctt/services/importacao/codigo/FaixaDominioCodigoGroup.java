/*
 * Validation group that requires uf and kmReferencial for FXD codes.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

interface FaixaDominioCodigoGroup {
}
