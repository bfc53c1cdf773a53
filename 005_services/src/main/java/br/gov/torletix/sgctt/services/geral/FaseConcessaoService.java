/*
 * Declares the operations for listing, creating, updating and deleting concession phases scoped to
 * one company, where create and update also take the id of the acting user.
 */
package br.gov.torletix.sgctt.services.geral;

import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.FaseConcessaoDTO;
import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.SaveFaseConcessaoDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface FaseConcessaoService {

    Page<FaseConcessaoDTO> findByEmpresa(int idEmpresa, Pageable pageable);

    FaseConcessaoDTO create(int idEmpresa, SaveFaseConcessaoDTO dto, int idUsuario);

    FaseConcessaoDTO update(int idEmpresa, int idFase, SaveFaseConcessaoDTO dto, int idUsuario);

    void delete(int idEmpresa, int idFase);
}
