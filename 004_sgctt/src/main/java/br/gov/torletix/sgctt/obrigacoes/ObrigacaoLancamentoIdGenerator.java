/*
 * Hibernate id generator, attached to fields or methods through the ObrigacaoLancamentoId
 * annotation. It computes the next sequence for an ObrigacaoLancamento by querying the current
 * maximum within the same contract item.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/** Gerador Id da Tabela ObrigacaoLancamento */
public class ObrigacaoLancamentoIdGenerator extends AbstractIdGenerator<ObrigacaoLancamento> {

  private static final long serialVersionUID = 7046039754394731453L;

  public ObrigacaoLancamentoIdGenerator() {
    super(ObrigacaoLancamento.class);
  }

  /** Obtém o ID da entidade Lançamento. */
  @Override
  protected Object generateId(SharedSessionContractImplementor session, ObrigacaoLancamento lancamento) {
    return getNextId(session, lancamento);
  }

  /** Calcula o ID através da consulta com "MAX". */
  private Integer getNextId(SharedSessionContractImplementor em, ObrigacaoLancamento lancamento) {
    // COALESCE turns an item with no rows into 0, so its first record gets 1. With existing
    // sequences 1, 2 and 5 the result is 6, and gaps are not refilled. The entity's id must
    // already hold the item when this runs.
    return em.createQuery("SELECT COALESCE(MAX(l.id.sequencia), 0) + 1 "
        + "FROM ObrigacaoLancamento l "
        + "WHERE l.id.idItemContratual = :idItemContratual", Integer.class)
        .setParameter("idItemContratual", lancamento.getId().getIdItemContratual())
        .getSingleResult();
  }
}
