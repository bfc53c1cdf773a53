/*
 * Spring Data JPA repository for contractual obligation entries keyed by ObrigacaoLancamentoPK.
 * Two JPQL queries select entries for one company: one for a single concession year, optionally
 * narrowed to one contract item, and one for a list of years that also fetches the related
 * contract item, its main item and the performance parameter.
 */
package br.gov.torletix.sgctt.services.dao.contrato;

import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoPK;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ObrigacaoLancamentoDAO extends JpaRepository<ObrigacaoLancamento, ObrigacaoLancamentoPK> {

    /**
     * Passing null for idItemContrato makes the IS NULL branch true, which drops the item filter.
     * For example, (3, 2020, null) returns every entry of company 3 in year 2020, while (3, 2020,
     * 7) returns only entries for item 7.
     */
    @Query("    SELECT o FROM ObrigacaoLancamento o\n" +
            "    WHERE o.id.idEmpresa = :idEmpresa\n" +
            "      AND o.anoConcessao = :anoConcessao\n" +
            "      AND (:idItemContrato IS NULL OR o.id.idItemContratual = :idItemContrato)\n")
    List<ObrigacaoLancamento> findAll(int idEmpresa, int anoConcessao, @Nullable Integer idItemContrato);

    /**
     * LEFT JOIN FETCH loads the associations in the same query and still returns entries that have
     * no contract item or no performance parameter. Each value in anoConcessao is bound into the
     * IN list.
     */
    @Query("    SELECT o FROM ObrigacaoLancamento o\n" +
            "        LEFT JOIN FETCH o.itemContratual ic\n" +
            "            LEFT JOIN FETCH ic.itemPrincipal\n" +
            "        LEFT JOIN FETCH o.parametroDesempenho pd\n" +
            "    WHERE o.id.idEmpresa = :idEmpresa\n" +
            "      AND o.anoConcessao IN (:anoConcessao)\n")
    List<ObrigacaoLancamento> findByEmpresaAndAnosConcessao(int idEmpresa, List<Integer> anoConcessao);
}
