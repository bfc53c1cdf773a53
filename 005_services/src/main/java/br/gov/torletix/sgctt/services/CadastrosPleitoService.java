package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.dto.pleitos.assunto.CreateAssuntoPleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.enquadramento.CreateEnquadramentoPleitoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.status.SavePleitoStatusDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.tipoObra.CreateTipoObraPleitoDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.pleitos.AssuntoPleito;
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito;
import br.gov.torletix.sgctt.pleitos.PleitoStatus;
import br.gov.torletix.sgctt.pleitos.PrioridadePleito;
import br.gov.torletix.sgctt.pleitos.TipoObraPleito;
import br.gov.torletix.sgctt.pleitos.TipoPleito;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Lookup tables for pleitos: tipos, status, prioridades, assuntos, enquadramentos and tipos de
 * obra.
 */
public interface CadastrosPleitoService {
    List<TipoPleito> findTiposPleitos(String nome, Boolean status);

    TipoPleito getTipoPleitoById(Integer idTipoPleito);

    /**
     * Saving a TipoPleito, and deleting a tipo, status or prioridade, can throw the checked
     * BusinessException, so callers must handle it.
     */
    TipoPleito saveTipoPleito(TipoPleito tipoPleito, Integer idUsuario) throws BusinessException;

    void deleteTipoPleito(Integer idTipoPleito) throws BusinessException;

    List<PleitoStatus> findStatusPleito(Integer idTipoPleito, String nome);

    PleitoStatus getStatusPleitoById(Integer idStatusPleito);

    /**
     * The user id is a primitive int here, unlike the Integer ids elsewhere, so null cannot be
     * passed. The description is given separately from the DTO.
     */
    PleitoStatus saveStatusPleito(String descricao, @Valid SavePleitoStatusDTO dto, int idUsuario);

    void deleteStatusPleito(Integer idStatusPleito) throws BusinessException;

    List<PrioridadePleito> findPrioridadesPleitos(Integer idTipoPleito, String nome);

    PrioridadePleito getPrioridadePleitoById(Integer idPrioridadePleito);

    PrioridadePleito savePrioridadePleito(PrioridadePleito prioridadePleito, Integer idUsuario);

    void deletePrioridadePleito(Integer idPrioridadePleito) throws BusinessException;

    AssuntoPleito saveAssuntoPleito(CreateAssuntoPleitoDTO assuntoPleito, Integer idUsuario);

    List<AssuntoPleito> findAssuntosPleito(String nome);

    AssuntoPleito findAssuntoPleitoById(Integer idAssuntoPleito);

    /**
     * The id comes before the DTO here. editEnquadramentoPleito and editTipoObraPleito take the
     * DTO first.
     */
    AssuntoPleito editAssuntoPleito(Integer idTipoPleito, CreateAssuntoPleitoDTO assuntoPleito, Integer idUsuario);

    void deleteAssuntoPleito(Integer idAssuntoPleito);

    EnquadramentoPleito saveEnquadramentoPleito(CreateEnquadramentoPleitoDTO enquadramentoPleito, Integer idUsuario);

    EnquadramentoPleito editEnquadramentoPleito(CreateEnquadramentoPleitoDTO enquadramentoPleito, Integer idTipoPleito, Integer idUsuario);

    /**
     * Paged and filtered by a list of status values. findAllEnquadramentosPleito filters by name
     * only and returns every match.
     */
    Page<EnquadramentoPleito> findEnquadramentosPleito(String nome, List<Integer> status, Pageable pageable);

    List<EnquadramentoPleito> findAllEnquadramentosPleito(String nome);

    EnquadramentoPleito findEnquadramentoPleitoById(Integer idPleito);

    void deleteEnquadramentoPleito(Integer idEnquadramentoPleito);

    TipoObraPleito saveTipoObraPleito(CreateTipoObraPleitoDTO tipoObra, Integer userId);

    List<TipoObraPleito> findTiposObraPleito(String nome);

    TipoObraPleito findTipoObraPleitoById(Integer idTipoObraPleito);

    TipoObraPleito editTipoObraPleito(CreateTipoObraPleitoDTO tipoObra, Integer tipoObraPleitoId, Integer usuarioId);

    void deleteTipoObraPleito(Integer idTipoObraPleito);
}
