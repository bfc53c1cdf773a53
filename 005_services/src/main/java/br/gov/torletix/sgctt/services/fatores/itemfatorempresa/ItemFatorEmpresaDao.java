/*
 * Spring Data JPA repository for ItemFatorEmpresa rows, addressed by the composite
 * ItemFatorEmpresaId key that pairs a company with a factor item.
 */
package br.gov.torletix.sgctt.services.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ItemFatorEmpresaDao
    extends JpaRepository<ItemFatorEmpresa, ItemFatorEmpresaId> {}
