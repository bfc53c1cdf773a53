/*
 * Spring Data repository for ItemFatorEmpresa, keyed by the composite ItemFatorEmpresaId, with one
 * paged listing by company.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ItemFatorEmpresaDAO extends JpaRepository<ItemFatorEmpresa, ItemFatorEmpresaId> {
    /**
     * A null idEmpresa drops the filter and pages the rows of every company. The LEFT JOIN FETCH
     * loads itemFator with each row and still keeps rows that have none. The count query leaves
     * the join out because it only needs the total.
     */
    @Query(value = "SELECT ife FROM ItemFatorEmpresa ife\n" +
            "LEFT JOIN FETCH ife.itemFator\n" + // JOIN com ItemFator
            "WHERE (:idEmpresa IS NULL OR ife.id.idEmpresa = :idEmpresa)",
            countQuery = "SELECT COUNT(ife) FROM ItemFatorEmpresa ife\n" +
                    "WHERE (:idEmpresa IS NULL OR ife.id.idEmpresa = :idEmpresa)")
    Page<ItemFatorEmpresa> findAllByEmpresa(
            @Param("idEmpresa") Integer idEmpresa,
            Pageable pageable
    );
}
