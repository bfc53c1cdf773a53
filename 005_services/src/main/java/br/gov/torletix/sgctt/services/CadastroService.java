/*
 * Declares the service contract for maintaining registry records: roads with their coordinate
 * lists and homogeneous stretches, cities, themes, document types, entities with their company
 * links, sectors and responsible people, contract structures, and performance parameters with
 * their items. Each group repeats one pattern of list or paged find, get by id, create or save,
 * update or edit, and delete, using Spring Data Page and Pageable for paged results. Every method
 * that creates or changes a record also receives the acting user, either as an Integer or int id
 * or as a String. Child records are addressed by composite keys made of the parent id plus a
 * sequencia or a second id.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Tema;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaSnv;
import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeRequestDTO;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO;
import br.gov.torletix.sgctt.core.dto.geral.EntidadeDto;
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.SaveParametroDesempenhoDTO;
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.SaveParametroDesempenhoItemDTO;
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.UpdateParametroDesempenhoOrdemDTO;
import br.gov.torletix.sgctt.core.dto.geral.rodovia.RodoviaCoordenadaDTO;
import br.gov.torletix.sgctt.core.dto.geral.rodovia.SaveRodoviaDTO;
import br.gov.torletix.sgctt.core.dto.geral.tipoDocumento.TipoDocumentoDTO;
import br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo.FindTrechosHomogeneosDTO;
import br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo.SaveTrechoHomogeneoDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EntidadeRequestDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponsaveisDTO;
import br.gov.torletix.sgctt.core.dto.licencas.SetorEntidadeRequestDTO;
import br.gov.torletix.sgctt.core.dto.licencas.SetorEntidadeResponsavelRequestDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EntidadeEmpresa;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface CadastroService {

    //CRUD Coordenadas da Rodovia
    List<RodoviaCoordenada> findCoordenadas(Integer idRodovia, Double kmInicial, Double kmFinal);
    /**
     * Overload without the kilometre range; both overloads take the road id as a nullable Integer,
     * unlike deleteCoordenada, which takes primitive ints.
     */
    List<RodoviaCoordenada> findCoordenadas(Integer idRodovia);

    /**
     * Filters by company as a String rather than an Integer id, and pages DTOs rather than
     * RodoviaCoordenada entities.
     */
    Page<RodoviaCoordenadaDTO> findCoordenadasCard(String empresa, Pageable pageable);

    /**
     * Removes the coordinates of a whole road by its id, whereas deleteCoordenada below targets
     * one point by road id plus sequencia.
     */
    void deleteCoordenadas(Integer idRodovia);

    void deleteCoordenada(int idRodovia, int sequencia);

    /**
     * Takes no arguments and hands back the file content as raw bytes, leaving headers and file
     * naming to the caller.
     */
    byte[] downloadCoordenadasModelo();
    /**
     * Returns the Cidade entity for a primitive int id, while buscarPorId returns a
     * CidadeResponseDTO for a boxed Integer id.
     */
    Cidade getCidadeById(int idCidade);

    // Cidades
    CidadeResponseDTO buscarPorId(Integer id);
    Page<CidadeResponseDTO> findAllCidades(Pageable pageable);
    CidadeResponseDTO cadastrarCidade(CidadeRequestDTO dto, Integer idUsuario);
    void deleteCidade(int idCidade);
    /**
     * The city id comes last, after the user id; both are Integer, so passing them in the wrong
     * order still compiles.
     */
    CidadeResponseDTO atualizarCidade(CidadeRequestDTO dto, Integer idUsuario, Integer idCidade);

    List<Tema> findTemas(String searchTxt, Integer idEmpresa);

    /**
     * Declares BusinessException and returns a boxed Boolean; assigning the result to a boolean
     * unboxes it and would throw NullPointerException if null came back.
     */
    Boolean deleteEmailUsuario(Integer idEmpresa, Integer idUsuario) throws BusinessException;

    /**
     * idUsuario is a primitive int here. Passing a null Integer fails on unboxing at the call
     * site.
     */
    Rodovia createRodovia(String empresaSigla, @Valid SaveRodoviaDTO dto, int idUsuario);

    Rodovia updateRodovia(String empresaSigla, int idRodovia, @Valid SaveRodoviaDTO dto, int idUsuario);

    /**
     * Combines a text search, a company id, a last-update timestamp and a conservation-state
     * string with paging; all the filters are reference types, so null compiles for each.
     */
    Page<Rodovia> findRodovias(String searchTxt, Integer idEmpresa, LocalDateTime lastUpdate, String estadoConservacao, Pageable pageable);

    Rodovia getRodoviaById(int idRodovia);

    /**
     * Deleting a road needs the company sigla as well as the road id, while deleteTrechoHomogeneo
     * takes only its own id.
     */
    void deleteRodovia(String empresaSigla, int idRodovia);

    TrechoHomogeneo createTrechoHomogeneo(@Valid SaveTrechoHomogeneoDTO dto, int idUsuario);

    TrechoHomogeneo updateTrechoHomogeneo(int id, @Valid SaveTrechoHomogeneoDTO dto, int idUsuario);

    Page<TrechoHomogeneo> findTrechosHomogeneos(@Valid FindTrechosHomogeneosDTO dto, Pageable pageable);

    TrechoHomogeneo getTrechoHomogeneoById(int idTrechoHomogeneo);

    /**
     * The public modifier changes nothing, since interface methods are implicitly public.
     */
    public void deleteTrechoHomogeneo(int id);

    List<TipoDocumento> findTiposDocumentos(Integer idEmpresa, String descricao);

    /**
     * Receives the user as a String rather than an id, as editTipoDocumento, saveEntidade and
     * saveEntidadeEmpresa also do.
     */
    TipoDocumento saveTipoDocumento(@Valid TipoDocumentoDTO dto, String usuario)throws BusinessException;

    TipoDocumento editTipoDocumento(@Valid TipoDocumentoDTO dto, Integer idTipoDocumento, String usuario);

    Boolean deleteTipoDocumento(Integer idTipo);

    TipoDocumento findTipoDocumentoById(Integer idTipoDocumento);

    List<EntidadeEmpresa> findEntidadesEmpresa(Integer idEntidade);

    List<Entidade> findAllEntidades();

    Page<Entidade> findAllEntidadesPaginated(String search, Pageable pageable);

    List<EntidadeDto> findEntidades(String searchTxt);

    Entidade getEntidadeById(Integer idEntidade);

    Page<EntidadeResponsaveisDTO> getEntidadeResponsaveisById(Integer idEntidade, String search, Pageable pageable);

    /**
     * Takes the Entidade entity directly, whereas editEntidade takes an EntidadeRequestDTO and an
     * Integer user id.
     */
    Entidade saveEntidade(Entidade entidade, String usuario)throws BusinessException;

    /**
     * Edita uma entidade existente
     * @param dto Dados para atualização da entidade
     * @param idEntidade ID da entidade a ser editada
     * @param idUsuario ID do usuário que está realizando a atualização
     * @return Entidade atualizada
     */
    Entidade editEntidade(EntidadeRequestDTO dto, Integer idEntidade, Integer idUsuario);

    /**
     * Takes a second entity id besides the one being removed, reports the outcome as a boxed
     * Boolean and declares BusinessException.
     */
    Boolean deleteEntidade(Integer idEntidade, Integer idSubstituta) throws BusinessException;

    /**
     * The link record is keyed by entity id plus company id; deleteEntidadeEmpresa below names the
     * company by a String instead.
     */
    EntidadeEmpresa getEntidadeEmpresaById(Integer idEntidade, Integer idEmpresa);

    EntidadeEmpresa saveEntidadeEmpresa(EntidadeEmpresa  entidade, String usuario)throws BusinessException;

    void deleteEntidadeEmpresa(Integer idEntidade, String empresa)throws BusinessException;

    List<SetorEntidade> findSetoresByEntidade(Integer idEntidade);

    Page<SetorEntidade> findSetoresEntidades(Integer idEntidade, String search, Pageable pageable);

    SetorEntidade saveSetor(SetorEntidadeRequestDTO dto, Integer idEntidade, Integer idUsuario);

    /**
     * After the DTO come three Integer ids in the order entity, sector, user; the compiler cannot
     * catch two of them being swapped.
     */
    SetorEntidade editSetor(SetorEntidadeRequestDTO dto, Integer idEntidade,Integer idSetor ,Integer idUsuario);

    Boolean deleteSetor(Integer idSetor) throws BusinessException;

    Page<SetorEntidadeResponsavel> findResponsaveisSetor(Integer idEntidade, Integer idSetor, String search, Pageable pageable);

    SetorEntidade getSetor(Integer idEntidade, Integer idSetor);

    List<SetorEntidade> findAllSetoresEntidades();

    /**
     * Responsible records sit under an entity and a sector; get, edit and delete add sequencia as
     * the third key part, while save needs only the first two.
     */
    SetorEntidadeResponsavel saveResponsavel(SetorEntidadeResponsavelRequestDTO dto, Integer idEntidade, Integer idSetor, Integer idUsuario);

    SetorEntidadeResponsavel getResponsavel(Integer idEntidade, Integer idSetor, Integer sequencia);

    SetorEntidadeResponsavel editResponsavel(SetorEntidadeResponsavelRequestDTO dto, Integer idEntidade, Integer idSetor, Integer sequencia, Integer idUsuario);

    void deleteResponsavel(Integer idEntidade, Integer idSetor, Integer sequencia) throws BusinessException;

    /**
     * Filters contract structures by company id and two item strings.
     */
    List<EstruturaContrato> findEstruturasContrato(Integer idEmpresa, String itemPer, String itemPep);

    void saveEstruturaContrato(EstruturaContrato estruturaPer, Integer idUsuario)throws BusinessException ;

    /**
     * Like the two parameter lookups further down, matches within one company against a list of
     * contract item ids.
     */
    List<EstruturaContratoEscopo> findEscoposByItensContrato(Integer idEmpresa, List<Integer> itensContrato);

    ParametroDesempenho findParametroDesempenhoById(String empresaSigla, int idParametro);

    List<ParametroDesempenho> findParametrosDesempenhoByItensContrato(Integer idEmpresa, List<Integer> itensContrato);

    List<ParametroDesempenhoItem> findParametroDesempenhoItemsbyItensContrato(Integer idEmpresa, List<Integer> itensContrato);

    ParametroDesempenho createParametroDesempenho(String empresaSigla, @Valid SaveParametroDesempenhoDTO dto, int idUsuario);

    ParametroDesempenho updateParametroDesempenho(String empresaSigla, int idParametro, @Valid SaveParametroDesempenhoDTO dto, int idUsuario);

    List<ParametroDesempenho> updateParametrosDesempenhoOrdem(String empresaSigla, @Valid List<UpdateParametroDesempenhoOrdemDTO> dtos, int idUsuario);

    void deleteParametroDesempenho(String empresaSigla, int idParametro);

    /**
     * Looks up an item by parameter id and sequencia only, without the company sigla that the item
     * create, update and delete methods require.
     */
    ParametroDesempenhoItem findParametroDesempenhoItemById(int idParametro, int sequencia);

    ParametroDesempenhoItem createParametroDesempenhoItem(String empresaSigla, int idParametro, @Valid SaveParametroDesempenhoItemDTO dto, int idUsuario);

    ParametroDesempenhoItem updateParametroDesempenhoItem(String empresaSigla, int idParametro, int sequencia, @Valid SaveParametroDesempenhoItemDTO dto, int idUsuario);

    void deleteParametroDesempenhoItem(String empresaSigla, int idParametro, int sequencia);

    /**
     * Accepts several company ids at once, unlike the single-company lookups above.
     */
    List<RodoviaSnv> findRodoviasSnv(List<Integer> empresas);
    /**
     * Paged counterpart of the document type search, filtered by search and classe instead of
     * company id.
     */
    Page<TipoDocumento> findTipoDocumentosPaginated(String search, String classe, Pageable pageable);
}
