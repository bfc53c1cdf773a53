/*
 * Declares the pleito cadastro operations: lookup, listing, saving and deleting for tipos, status,
 * prioridades, assuntos, enquadramentos and tipos de obra of a pleito. Some groups take entities
 * and some take create DTOs, and write methods are named either save or edit, so each signature
 * shows what a caller must build.
 */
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

public interface CadastrosPleitoService {
    /**
     * orderNumero is a Boolean, so a caller may pass null as well as true or false; the
     * implementation decides what each value does.
     */
    List<TipoPleito> findTiposPleitos(String searchTxt, Boolean orderNumero);

    TipoPleito getTipoPleitoById(Integer idTipoPleito);

    /**
     * Takes the entity itself rather than a DTO. BusinessException is checked, so callers must
     * handle or declare it, as they must for the three deletes that throw it.
     */
    TipoPleito saveTipoPleito(TipoPleito tipoPleito, Integer idUsuario) throws BusinessException;

    void deleteTipoPleito(Integer idTipoPleito) throws BusinessException;

    /**
     * Status and prioridades are listed per company id with a search text, unlike assuntos and
     * tipos de obra, which filter by text only.
     */
    List<PleitoStatus> findStatusPleito(Integer idEmpresa, String search);

    PleitoStatus getStatusPleitoById(Integer idStatus);

    /**
     * The user id is a primitive int here, unlike the Integer ids elsewhere, so null cannot be
     * passed. The company sigla is given separately from the DTO.
     */
    PleitoStatus saveStatusPleito(String empresaSigla, @Valid SavePleitoStatusDTO dto, int idUsuario);

    void deleteStatusPleito(Integer idStatus) throws BusinessException;

    List<PrioridadePleito> findPrioridadesPleitos(Integer idEmpresa, String searchTxt);

    PrioridadePleito getPrioridadePleitoById(Integer idPrioridade);

    PrioridadePleito savePrioridadePleito(PrioridadePleito prioridade, Integer idUsuario);

    void deletePrioridadePleito(Integer idPrioridade) throws BusinessException;

    /**
     * Assuntos, enquadramentos and tipos de obra separate creation (save) from change (edit). The
     * edit methods place the id differently: first for assunto, after the DTO for the others.
     */
    AssuntoPleito saveAssuntoPleito(CreateAssuntoPleitoDTO dto, Integer idUsuario);

    List<AssuntoPleito> findAssuntosPleito(String search);

    AssuntoPleito findAssuntoPleitoById(Integer idAssunto);

    AssuntoPleito editAssuntoPleito(Integer idAssunto, CreateAssuntoPleitoDTO dto, Integer idUsuario);

    /**
     * This delete and the other DTO-based deletes declare no checked exception, so any failure
     * reaches callers as an unchecked exception.
     */
    void deleteAssuntoPleito(Integer idAssunto);

    EnquadramentoPleito saveEnquadramentoPleito(CreateEnquadramentoPleitoDTO dto, Integer idUsuario);

    EnquadramentoPleito editEnquadramentoPleito(CreateEnquadramentoPleitoDTO dto, Integer idEnquadramento, Integer idUsuario);

    /**
     * Paged and filtered by a list of coordenacao ids. findAllEnquadramentosPleito filters by name
     * only and returns every match.
     */
    Page<EnquadramentoPleito> findEnquadramentosPleito(String search, List<Integer> idCoordenacao, Pageable pageable);

    List<EnquadramentoPleito> findAllEnquadramentosPleito(String search);

    EnquadramentoPleito findEnquadramentoPleitoById(Integer idEnquadramento);

    void deleteEnquadramentoPleito(Integer idEnquadramento);

    TipoObraPleito saveTipoObraPleito(CreateTipoObraPleitoDTO dto, Integer idUsuario);

    List<TipoObraPleito> findTiposObraPleito(String search);

    TipoObraPleito findTipoObraPleitoById(Integer idTipoObra);

    TipoObraPleito editTipoObraPleito(CreateTipoObraPleitoDTO dto, Integer idTipoObra, Integer idUsuario);

    void deleteTipoObraPleito(Integer idTipoObra);
}
