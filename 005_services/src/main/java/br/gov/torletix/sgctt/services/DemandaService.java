/*
 * Declares the service operations for demandas and their supporting records: historicos, anexos,
 * responsáveis, controles de terceiros, and the catalog entities objetivo, índice, peso, status,
 * tipo, área, pergunta frequente and fale conosco. Demanda-scoped methods are addressed by empresa
 * id plus demanda id, and some also take a versao. Catalog entities are read, updated and deleted
 * by their own id alone, while their list searches take the empresa id. Most writes take the
 * acting user's id; createDemanda and updateDemanda take a Usuario entity instead.
 */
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
     * Here versao is nullable, unlike updateDemanda, encerrarDemanda and reabrirDemanda, where it
     * is a primitive int that must be given.
     */
    Demanda getDemandaById(final int idEmpresa, final int idDemanda, @Nullable final Integer versao);

    /**
     * The filters come in the DTO and the paging and sort in Pageable; the Spring Data Page
     * returned carries both the content and the total count.
     */
    Page<Demanda> findDemandas(final FindDemandasDTO dto, final Pageable pageable);

    Demanda createDemanda(@Valid final CreateDemandaDTO dto, final MultipartFile[] files, final Usuario usuario);

    /**
     * The int ids and versao cannot be null; passing a null Integer here throws
     * NullPointerException while unboxing, before the call is made.
     */
    Demanda updateDemanda(final int empresaId, final int demandaId, final int versao, @Valid final UpdateDemandaDTO dto, final Usuario usuario);

    /**
     * Encerrar and reabrir share one shape: the acting user id travels outside the DTO.
     */
    Demanda encerrarDemanda(final int empresaId, final int demandaId, final int versao, @Valid final EncerrarDemandaDTO dto, final int usuarioId);

    Demanda reabrirDemanda(final int empresaId, final int demandaId, final int versao, @Valid final ReabrirDemandaDTO dto, final int idUsuario);

    /**
     * Unlike update, encerrar and reabrir, deletion takes no versao and reports its outcome as a
     * boolean.
     */
    boolean deleteAllDemandas(final int idEmpresa, final int idDemanda, final int usuarioId);

    /**
     * Raw-code overload; passing a bare null for acessoHistorico fails to compile, because the
     * call matches this form and the TipoAcessoHistorico form equally.
     */
    Page<DemandaHistorico> findHistoricosByDemanda(final int idDemanda, final int idEmpresa, @Nullable final Character acessoHistorico, final Pageable pageable);

    /**
     * Enum overload; to pass null, cast it to TipoAcessoHistorico or Character so that one form is
     * chosen.
     */
    Page<DemandaHistorico> findHistoricosByDemanda(final int idDemanda, final int idEmpresa, @Nullable final TipoAcessoHistorico acessoHistorico, final Pageable pageable);

    /**
     * Takes an already loaded Demanda; the overload below takes boxed empresa and demanda ids
     * instead, and both accept a single file.
     */
    DemandaHistorico createHistorico(final Demanda demanda, @Valid final CreateDemandaHistoricoDTO dto, final MultipartFile file, final int usuarioId);

    DemandaHistorico createHistorico(final Integer idEmpresa, final Integer idDemanda, @Valid final CreateDemandaHistoricoDTO dto, final MultipartFile file, final int usuarioId);

    /**
     * seqHistorico picks the historico entry inside the demanda given by idEmpresa and idDemanda.
     */
    DemandaHistorico saveHistoricoResposta(final int idEmpresa, final int idDemanda, final int seqHistorico, @Valid final SaveHistoricoRespostaDTO dto);

    /**
     * The anexo is found by empresa, demanda, historico sequence and anexo id, and a boolean
     * reports the result.
     */
    boolean removeAnexoHistorico(final int idEmpresa, final int idDemanda, final int seqHistorico, final int idAnexo);

    DemandaObjetivo findObjetivoById(final int idObjetivo);

    Page<DemandaObjetivo> findObjetivos(final int idEmpresa, final String search, final Integer grupo, final Pageable pageable);

    DemandaObjetivo createObjetivo(@Valid final SaveObjetivoDTO dto, final int idUsuario);

    DemandaObjetivo updateObjetivo(final int idObjetivo, @Valid final SaveObjetivoDTO dto, final int idUsuario);

    /**
     * Deletion takes only the objetivo id and no acting user, while create and update take
     * idUsuario; the other catalog deletes follow the same pattern.
     */
    void deleteObjetivo(final int idObjetivo);

    Page<IndicePriorizacao> findIndices(final int idEmpresa, final String search, final Pageable pageable);

    IndicePriorizacao findIndiceById(final int idIndice);

    IndicePriorizacao createIndice(@Valid final CreateIndiceDTO dto, final int idUsuario);

    IndicePriorizacao updateIndice(final int indiceId, @Valid final UpdateIndiceDTO dto, final int idUsuario);

    void deleteIndice(final int idIndice);

    /**
     * Pesos are filtered by a String tipo instead of an enum.
     */
    Page<PesoPriorizacao> findPesos(final int idEmpresa, final String tipo, final Pageable pageable);

    PesoPriorizacao findPesoById(final int idPeso);

    PesoPriorizacao createPeso(@Valid final CreatePesoDTO dto, final int usuarioId);

    /**
     * UpdatePesoDTO is imported from the historico DTO package, while CreatePesoDTO comes from the
     * peso package.
     */
    PesoPriorizacao updatePeso(final int pesoId, @Valid final UpdatePesoDTO dto, final int usuarioId);

    void deletePeso(final int idPeso);

    /**
     * Keyed by idEmpresa and idDemanda, as the other responsável methods are.
     */
    Page<DemandaResponsavel> findResponsaveisByDemanda(final int idEmpresa, final int idDemanda, final Pageable pageable);

    /**
     * Id-based form; the next two take a loaded Demanda, the last one creating a whole list of
     * responsáveis at once.
     */
    DemandaResponsavel createDemandaResponsavel(final int empresaId, final int demandaId, @Valid final SaveDemandaResponsavelDTO dto, final int idUsuario);

    DemandaResponsavel createDemandaResponsavel(final Demanda demanda, @Valid final SaveDemandaResponsavelDTO dto, final int idUsuario);

    List<DemandaResponsavel> createDemandaResponsavel(final Demanda demanda, @Valid final List<SaveDemandaResponsavelDTO> dtos, final int idUsuario);

    /**
     * sequencia picks the responsável inside the demanda, and usuarioId records who deletes it.
     */
    void deleteDemandaResponsavelById(final int idEmpresa, final int idDemanda, final int sequencia, final int usuarioId);

    /**
     * The result maps a String key for each status to an Integer, for one empresa.
     */
    Map<String, Integer> findResumoDemandasByStatus(final int idEmpresa);

    Page<PerguntaFrequente> findPerguntasFrequentes(final int idEmpresa, final String search, final Pageable pageable);

    PerguntaFrequente findPerguntaFrequenteById(final int perguntaId);

    PerguntaFrequente createPerguntaFrequente(@Valid final CreatePerguntaFrequenteDTO dto, final int idUsuario);

    PerguntaFrequente updatePerguntaFrequente(final int perguntaId, @Valid final UpdatePerguntaFrequenteDTO dto, final int idUsuario);

    void deletePerguntaFrequente(final int perguntaId);

    Page<FaleConosco> findFaleConosco(final int idEmpresa, final String search, final Pageable pageable);

    FaleConosco findFaleConoscoById(final int idFaleConosco);

    /**
     * idUsuario is a boxed Integer here and in updateFaleConosco, unlike the primitive user ids in
     * the other writes.
     */
    FaleConosco createFaleConosco(@Valid final SaveFaleConoscoDTO dto, final Integer idUsuario, final MultipartFile file);

    FaleConosco updateFaleConosco(final int faleConoscoId, @Valid final SaveFaleConoscoDTO dto, final Integer idUsuario, final MultipartFile file);

    void deleteFaleConosco(final int idFaleConosco);

    /**
     * Like getDemandaById, versao may be null; seqAnexo picks the anexo inside the demanda.
     */
    DemandaAnexo findAnexoById(final int idEmpresa, final int idDemanda, final int seqAnexo, @Nullable final Integer versao);

    Page<DemandaAnexo> findAnexosByDemandaId(final int idEmpresa, final int idDemanda, final Pageable pageable);

    /**
     * tipoAnexo is a free String, and this same String is what findAnexosByTipo filters on through
     * its list of types.
     */
    DemandaAnexo createAnexo(final int idEmpresa, final int idDemanda, final String tipoAnexo, final MultipartFile file, final int usuarioId);

    /**
     * versao and ipExterno may be null. idUsuario identifies who deletes.
     */
    void deleteAnexo(final int idEmpresa, final int idDemanda, final int seqAnexo, @Nullable Integer versao, final int idUsuario, @Nullable final String ipExterno);

    /**
     * Takes a list of empresas and no demanda id, so it searches anexos across demandas by tipo.
     */
    Page<DemandaAnexo> findAnexosByTipo(final List<Integer> empresas, List<String> tiposAnexo, final Pageable pageable);

    Page<DemandaControleTerceiro> findControlesTerceirosByDemandaId(final int idEmpresa, final int idDemanda, final Pageable pageable);

    DemandaControleTerceiro saveControleTerceiro(final DemandaControleTerceiro controle, final int idUsuario);

    DemandaStatus findStatusById(final int statusId);

    /**
     * Same null-ambiguity as findHistoricosByDemanda: a literal null for status matches both this
     * and the Character overload.
     */
    Page<DemandaStatus> findStatus(final int empresaId, @Nullable final String search, @Nullable final TipoStatusDemanda status, final Pageable pageable);

    /**
     * Raw-code counterpart of the enum overload above.
     */
    Page<DemandaStatus> findStatus(final int empresaId, @Nullable final String search, @Nullable final Character statusCode, final Pageable pageable);

    DemandaStatus createStatus(@Valid final SaveStatusDTO dto, final int idUsuario);

    DemandaStatus updateStatus(final int statusId, @Valid final SaveStatusDTO dto, final int idUsuario);

    void deleteStatus(final int statusId);

    /**
     * idObjetivo and search are optional, per the annotations.
     */
    Page<DemandaTipo> findTipos(final int idEmpresa, @Nullable final Integer idObjetivo, @Nullable final String search, final Pageable pageable);

    DemandaTipo findTipoById(final int idTipo);

    DemandaTipo createTipo(@Valid final CreateDemandaTipoDTO dto, final int idUsuario);

    DemandaTipo updateTipo(final int idTipo, @Valid final UpdateDemandaTipoDTO dto, final int idUsuario);

    void deleteTipo(final int idTipo);

    /**
     * Only search is optional; idEmpresa is a primitive and must be given.
     */
    Page<DemandaArea> findAreas(final int idEmpresa, @Nullable final String search, final Pageable pageable);

    DemandaArea findAreaById(final int idDemandaArea);

    DemandaArea createArea(@Valid final CreateDemandaAreaDTO dto, final int idUsuario);

    DemandaArea updateArea(final int idArea, @Valid final UpdateDemandaAreaDTO dto, final int idUsuario);

    void deleteArea(final int idDemandaArea);
}
