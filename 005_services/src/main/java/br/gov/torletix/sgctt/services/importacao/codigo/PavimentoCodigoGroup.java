/*
 * Validation group for PAV codes. No params field references it.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

interface PavimentoCodigoGroup {
}
