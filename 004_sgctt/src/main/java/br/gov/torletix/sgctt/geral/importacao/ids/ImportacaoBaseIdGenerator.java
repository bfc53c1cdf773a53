/*
 * Id generator for ImportacaoBase that assigns one more than the largest stored id, using a query
 * on the same session.
 */
package br.gov.torletix.sgctt.geral.importacao.ids;

import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class ImportacaoBaseIdGenerator extends AbstractIdGenerator<ImportacaoBase> {

  public ImportacaoBaseIdGenerator() {
    super(ImportacaoBase.class);
  }

  @Override
  protected Object generateId(final SharedSessionContractImplementor session,
      final ImportacaoBase importacao) {
    return this.getNextId(session);
  }

  private Integer getNextId(final SharedSessionContractImplementor session) {
    // COALESCE makes an empty table give 0 + 1 = 1; with ids 1, 2 and 5 stored, the next id is 6.
    final TypedQuery<Integer> query = session.createQuery(
            "SELECT COALESCE(MAX(importacao.id), 0) + 1 FROM ImportacaoBase importacao", Integer.class);

    return query.getSingleResult();
  }
}
