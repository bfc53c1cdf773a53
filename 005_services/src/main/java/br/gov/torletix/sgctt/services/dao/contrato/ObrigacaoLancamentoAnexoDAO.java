/*
 * Spring Data JPA repository for ObrigacaoLancamentoAnexo rows keyed by
 * ObrigacaoLancamentoAnexoPK, plus one query for the next attachment sequence.
 */
package br.gov.torletix.sgctt.services.dao.contrato;

import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoAnexo;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoAnexoPK;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ObrigacaoLancamentoAnexoDAO extends JpaRepository<ObrigacaoLancamentoAnexo, ObrigacaoLancamentoAnexoPK> {

    /**
     * Returns the highest sequencia for this company, contract item and seqParametro plus one.
     * COALESCE turns an empty MAX into 0, so the first attachment gets 1, and existing sequences
     * 1, 2 and 5 give 6. The seqLancamento argument is matched against id.seqParametro.
     */
    @Query("""
                SELECT COALESCE(MAX(a.id.sequencia), 0) + 1
                FROM ObrigacaoLancamentoAnexo a
                WHERE a.id.idEmpresa = :idEmpresa
                  AND a.id.idItemContrato = :idItemContrato
                  AND a.id.seqParametro = :seqLancamento
            """)
    Integer getNextSequencia(Integer idEmpresa, Integer idItemContrato, Integer seqLancamento);
}
