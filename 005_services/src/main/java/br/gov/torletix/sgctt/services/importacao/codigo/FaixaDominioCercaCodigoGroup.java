package br.gov.torletix.sgctt.services.importacao.codigo;

/**
 * Validation group para gerar código de cerca de faixa de domínio.
 *
 * <p>Formato do código:
 * {@code FDC {RODOVIA 3 DÍGITOS} {SIGLA UF} {KM+000} {DIREÇÃO 1 CARACTERE} {CÓDIGO DA CERCA}} </p>
 */
interface FaixaDominioCercaCodigoGroup {
}
