package br.gov.torletix.sgctt.ativos.cadastros;

import jakarta.persistence.MappedSuperclass;

/**
 * Base comum dos elementos de sistema elétrico e de iluminação
 * (derivada de {@link Elemento}).
 *
 */
@MappedSuperclass
public abstract class ElementoSistemaEletricoBase extends Elemento{

}
