package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.demandas.CreateDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.EncerrarDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.FindDemandasDTO;
import br.gov.torletix.sgctt.core.dto.demandas.ReabrirDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.UpdateDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.area.CreateDemandaAreaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.area.UpdateDemandaAreaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.faleConosco.SaveFaleConoscoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.CreateDemandaHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.SaveHistoricoRespostaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.UpdatePesoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.indice.CreateIndiceDTO;
import br.gov.torletix.sgctt.core.dto.demandas.indice.UpdateIndiceDTO;
import br.gov.torletix.sgctt.core.dto.demandas.objetivo.SaveObjetivoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.CreatePerguntaFrequenteDTO;
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.UpdatePerguntaFrequenteDTO;
import br.gov.torletix.sgctt.core.dto.demandas.peso.CreatePesoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.responsavel.SaveDemandaResponsavelDTO;
import br.gov.torletix.sgctt.core.dto.demandas.status.SaveStatusDTO;
import br.gov.torletix.sgctt.core.dto.demandas.tipo.CreateDemandaTipoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.tipo.UpdateDemandaTipoDTO;
import br.gov.torletix.sgctt.demandas.Demanda;
import br.gov.torletix.sgctt.demandas.DemandaAnexo;
import br.gov.torletix.sgctt.demandas.DemandaArea;
import br.gov.torletix.sgctt.demandas.DemandaControleTerceiro;
import br.gov.torletix.sgctt.demandas.DemandaHistorico;
import br.gov.torletix.sgctt.demandas.DemandaObjetivo;
import br.gov.torletix.sgctt.demandas.DemandaResponsavel;
import br.gov.torletix.sgctt.demandas.DemandaStatus;
import br.gov.torletix.sgctt.demandas.DemandaTipo;
import br.gov.torletix.sgctt.demandas.FaleConosco;
import br.gov.torletix.sgctt.demandas.IndicePriorizacao;
import br.gov.torletix.sgctt.demandas.PerguntaFrequente;
import br.gov.torletix.sgctt.demandas.PesoPriorizacao;
import br.gov.torletix.sgctt.demandas.TipoAcessoHistorico;
import br.gov.torletix.sgctt.demandas.TipoStatusDemanda;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

public interface DemandaService {

    /**
     * versao may be null, per the annotation.
     */
    Demanda getDemandaById(final int idOrganizacao, final int idDemanda, @Nullable final Integer versao);

    Page<Demanda> findDemandas(final FindDemandasDTO findDemandasDTO, final Pageable pageable);

    Demanda createDemanda(@Valid final CreateDemandaDTO createDemandaDTO, final MultipartFile[] includedAttachments, final Usuario usuario);

    Demanda updateDemanda(final int idOrganizacao, final int idDemanda, final int idUsuario, @Valid final UpdateDemandaDTO updateDemandaDTO, final Usuario usuario);

    /**
     * Encerrar and reabrir share one shape: the motivo id travels outside the DTO.
     */
    Demanda encerrarDemanda(final int idOrganizacao, final int idDemanda, final int idUsuario, @Valid final EncerrarDemandaDTO demandaDTO, final int idMotivo);

    Demanda reabrirDemanda(final int idOrganizacao, final int idDemanda, final int idUsuario, @Valid final ReabrirDemandaDTO demandaDTO, final int idMotivo);

    /**
     * Signals its result as a boolean rather than an exception.
     */
    boolean deleteAllDemandas(final int idOrganizacao, final int idDemanda, final int idUsuario);

    /**
     * Overloaded with the TipoAcessoHistorico variant below. A bare null literal as the third
     * argument will not compile because the call is ambiguous, so callers must cast or type the
     * variable.
     */
    Page<DemandaHistorico> findHistoricosByDemanda(final int idOrganizacao, final int idDemanda, @Nullable final Character tipo, final Pageable pageable);

    Page<DemandaHistorico> findHistoricosByDemanda(final int idOrganizacao, final int idDemanda, @Nullable final TipoAcessoHistorico acesso, final Pageable pageable);

    /**
     * Takes an already loaded Demanda. The overload below takes boxed organisation and demanda ids
     * instead.
     */
    DemandaHistorico createHistorico(final Demanda demanda, @Valid final CreateDemandaHistoricoDTO createHistoricoDTO, final MultipartFile file, final int idUsuario);

    DemandaHistorico createHistorico(final Integer idOrganizacao, final Integer idDemanda, @Valid final CreateDemandaHistoricoDTO createHistoricoDTO, final MultipartFile file, final int idUsuario);

    /**
     * Addressed by organisation, demanda and histórico ids together.
     */
    DemandaHistorico saveHistoricoResposta(final int idOrganizacao, final int idDemanda, final int idHistorico, @Valid final SaveHistoricoRespostaDTO historicoRespostaDTO);

    boolean removeAnexoHistorico(final int idOrganizacao, final int idDemanda, final int idHistorico, final int idAnexo);

    DemandaObjetivo findObjetivoById(final int idObjetivo);

    Page<DemandaObjetivo> findObjetivos(final int idOrganizacao, final String textoPesquisa, final Integer status, final Pageable pageable);

    DemandaObjetivo createObjetivo(@Valid final SaveObjetivoDTO saveObjetivoDTO, final int idUsuario);

    DemandaObjetivo updateObjetivo(final int idObjetivo, @Valid final SaveObjetivoDTO saveObjetivoDTO, final int idUsuario);

    void deleteObjetivo(final int idObjetivo);

    Page<IndicePriorizacao> findIndices(final int idOrganizacao, final String textoPesquisa, final Pageable pageable);

    IndicePriorizacao findIndiceById(final int idIndice);

    IndicePriorizacao createIndice(@Valid final CreateIndiceDTO createIndiceDTO, final int idUsuario);

    IndicePriorizacao updateIndice(final int idIndice, @Valid final UpdateIndiceDTO updateIndiceDTO, final int idUsuario);

    void deleteIndice(final int idIndice);

    Page<PesoPriorizacao> findPesos(final int idOrganizacao, final String textoPesquisa, final Pageable pageable);

    PesoPriorizacao findPesoById(final int idPeso);

    PesoPriorizacao createPeso(@Valid final CreatePesoDTO createPesoDTO, final int idUsuario);

    PesoPriorizacao updatePeso(final int idPeso, @Valid final UpdatePesoDTO updatePesoDTO, final int idUsuario);

    void deletePeso(final int idPeso);

    /**
     * Keyed by idVersao, not by a demanda id as the other responsável methods are.
     */
    Page<DemandaResponsavel> findResponsaveisByDemanda(final int idOrganizacao, final int idVersao, final Pageable pageable);

    DemandaResponsavel createDemandaResponsavel(final int idOrganizacao, final int idDemanda, @Valid final SaveDemandaResponsavelDTO saveDemandaResponsavelDTO, final int idUsuario);

    /**
     * Entity-based form. The next overload takes a list of DTOs and returns a list.
     */
    DemandaResponsavel createDemandaResponsavel(final Demanda demanda, @Valid final SaveDemandaResponsavelDTO saveDemandaResponsavelDTO, final int idUsuario);

    List<DemandaResponsavel> createDemandaResponsavel(final Demanda demanda, @Valid final List<SaveDemandaResponsavelDTO> saveDemandaResponsavelDTOs, final int idUsuario);

    /**
     * All three ids plus the acting user are required.
     */
    void deleteDemandaResponsavelById(final int idOrganizacao, final int idDemanda, final int idResponsavel, final int idUsuario);

    Map<String, Integer> findResumoDemandasByStatus(final int idOrganizacao);

    Page<PerguntaFrequente> findPerguntasFrequentes(final int idOrganizacao, final String terms, final Pageable pageable);

    PerguntaFrequente findPerguntaFrequenteById(final int idPergunta);

    PerguntaFrequente createPerguntaFrequente(@Valid final CreatePerguntaFrequenteDTO createPerguntaFrequenteDTO, final int idUsuario);

    PerguntaFrequente updatePerguntaFrequente(final int idPergunta, @Valid final UpdatePerguntaFrequenteDTO updatePerguntaFrequenteDTO, final int idUsuario);

    void deletePerguntaFrequente(final int idPergunta);

    Page<FaleConosco> findFaleConosco(final int idOrganizacao, final String terms, final Pageable pageable);

    FaleConosco findFaleConoscoById(final int idFaleConosco);

    FaleConosco createFaleConosco(@Valid final SaveFaleConoscoDTO saveFaleConoscoDTO, final Integer anexo, final MultipartFile file);

    FaleConosco updateFaleConosco(final int idFaleConosco, @Valid final SaveFaleConoscoDTO saveFaleConoscoDTO, final Integer anexo, final MultipartFile file);

    void deleteFaleConosco(final int idFaleConosco);

    DemandaAnexo findAnexoById(final int idOrganizacao, final int idDemanda, final int idAnexo, @Nullable final Integer idVersao);

    Page<DemandaAnexo> findAnexosByDemandaId(final int idOrganizacao, final int idDemanda, final Pageable pageable);

    DemandaAnexo createAnexo(final int idOrganizacao, final int idDemanda, final String descricao, final MultipartFile file, final int idUsuario);

    /**
     * idOrcamentoTipo and deletionNote may be null. idUsuario identifies who deletes.
     */
    void deleteAnexo(final int idOrganizacao, final int idDemanda, final int idAnexo, @Nullable Integer idOrcamentoTipo, final int idUsuario, @Nullable final String deletionNote);

    /**
     * Takes no organisation or demanda id, so it searches anexos across demandas by tipo and MIME
     * type.
     */
    Page<DemandaAnexo> findAnexosByTipo(final List<Integer> idOrcamentoTipos, List<String> mimeTypes, final Pageable pageable);

    Page<DemandaControleTerceiro> findControlesTerceirosByDemandaId(final int idOrganizacao, final int idDemanda, final Pageable pageable);

    DemandaControleTerceiro saveControleTerceiro(final DemandaControleTerceiro controleTerceiro, final int idUsuario);

    DemandaStatus findStatusById(final int idStatus);

    /**
     * Same null-ambiguity as findHistoricosByDemanda: a literal null for tipo matches both this
     * and the Character overload.
     */
    Page<DemandaStatus> findStatus(final int idOrganizacao, @Nullable final String terms, @Nullable final TipoStatusDemanda tipo, final Pageable pageable);

    Page<DemandaStatus> findStatus(final int idOrganizacao, @Nullable final String terms, @Nullable final Character tipo, final Pageable pageable);

    DemandaStatus createStatus(@Valid final SaveStatusDTO createStatusDTO, final int idUsuario);

    DemandaStatus updateStatus(final int idStatus, @Valid final SaveStatusDTO updateStatusDTO, final int idUsuario);

    void deleteStatus(final int idStatus);

    /**
     * idArea and terms are optional, per the annotations.
     */
    Page<DemandaTipo> findTipos(final int idOrganizacao, @Nullable final Integer idArea, @Nullable final String terms, final Pageable pageable);

    DemandaTipo findTipoById(final int idTipo);

    DemandaTipo createTipo(@Valid final CreateDemandaTipoDTO createDemandaTipoDTO, final int idUsuario);

    DemandaTipo updateTipo(final int idTipo, @Valid final UpdateDemandaTipoDTO createDemandaTipoDTO, final int idUsuario);

    void deleteTipo(final int idTipo);

    Page<DemandaArea> findAreas(final int idOrganizacao, @Nullable final String terms, final Pageable pageable);

    DemandaArea findAreaById(final int idArea);

    DemandaArea createArea(@Valid final CreateDemandaAreaDTO createDemandaAreaDTO, final int idUsuario);

    DemandaArea updateArea(final int idArea, @Valid final UpdateDemandaAreaDTO updateDemandaAreaDTO, final int idUsuario);

    void deleteArea(final int idArea);
}
