package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Both checks compare descricao ignoring case, so "KM" and "km" count as the same unit.
 */
@Repository
public interface UnidadeMedidaDao extends JpaRepository<UnidadeMedida, Integer> {
    // Método para verificar se já existe uma unidade de medida com a mesma descrição
    boolean existsByDescricaoIgnoreCase(String descricao);

    // Método para verificar se já existe uma unidade de medida com a mesma descrição, ignorando o próprio ID
    boolean existsByDescricaoIgnoreCaseAndIdNot(String descricao, Integer id);
}
