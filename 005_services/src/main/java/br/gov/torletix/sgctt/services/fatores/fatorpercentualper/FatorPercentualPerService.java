/*
 * Declares create, paged listing, lookup, update and delete for FatorPercentualPer records
 * identified by a composite FatorPercentualPerId, with create and update recording the acting
 * user.
 */
package br.gov.torletix.sgctt.services.fatores.fatorpercentualper;

import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPerId;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerUpdateDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface FatorPercentualPerService {

    /**
     * The company id is passed apart from the create DTO and becomes part of the new record's key;
     * usuarioId is stored as the creating user.
     */
    FatorPercentualPerResponseDTO salvar(FatorPercentualPerCreateDTO createDTO, Integer usuarioId, Integer idEmpresa);

    Page<FatorPercentualPerResponseDTO> listarTodos(Pageable paginacao, Integer idEstruturaPer, Integer idRodovia);

    FatorPercentualPerResponseDTO buscarPorId(FatorPercentualPerId id);

    FatorPercentualPerResponseDTO atualizar(FatorPercentualPerId id, FatorPercentualPerUpdateDTO updateDTO, Integer usuarioId);

    void deletar(FatorPercentualPerId id);
}
