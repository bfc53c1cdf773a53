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
    List<RodoviaCoordenada> findCoordenadas(Integer rodoviaId, Double kmInicial, Double kmFinal);
    /**
     * Overload without the km bounds. In the three-argument form the bounds are boxed Double, so
     * null values can reach the implementation.
     */
    List<RodoviaCoordenada> findCoordenadas(Integer rodoviaId);

    Page<RodoviaCoordenadaDTO> findCoordenadasCard(String name, Pageable pageable);

    void deleteCoordenadas(Integer coordenadasId);

    void deleteCoordenada(int coordenadaIds, int trechoHomogeneoId);

    /**
     * The whole template file comes back as one byte array, so it is held entirely in memory.
     */
    byte[] downloadCoordenadasModelo();
    /**
     * Takes a primitive int, while buscarPorId takes Integer. A caller holding a null Integer gets
     * a NullPointerException on unboxing before this method runs.
     */
    Cidade getCidadeById(int id);

    // Cidades
    CidadeResponseDTO buscarPorId(Integer id);
    Page<CidadeResponseDTO> findAllCidades(Pageable pageable);
    CidadeResponseDTO cadastrarCidade(CidadeRequestDTO cidadeRequestDto, Integer usuarioId);
    void deleteCidade(int cidadeId);
    CidadeResponseDTO atualizarCidade(CidadeRequestDTO cidadeRequestDto, Integer cidadeId, Integer usuarioId);

    List<Tema> findTemas(String secao, Integer usuarioId);

    /**
     * The result type is Boolean, not boolean, so by type it may be null. Unboxing it without a
     * check can throw.
     */
    Boolean deleteEmailUsuario(Integer usuarioId, Integer emailId) throws BusinessException;

    /**
     * contratoId is a primitive int here, while findRodovias takes Integer. Passing a null Integer
     * fails on unboxing at the call site.
     */
    Rodovia createRodovia(String nomUsuario, @Valid SaveRodoviaDTO saveRodoviaDTO, int contratoId);

    Rodovia updateRodovia(String nomUsuario, int rodoviaId, @Valid SaveRodoviaDTO saveRodoviaDTO, int contratoId);

    /**
     * The returned Page carries both the requested slice and the total element count for the given
     * Pageable.
     */
    Page<Rodovia> findRodovias(String nomUsuario, Integer contratoId, LocalDateTime dataAtualizacao, String filtro, Pageable pageable);

    Rodovia getRodoviaById(int usuarioId);

    void deleteRodovia(String nomUsuario, int rodoviaId);

    TrechoHomogeneo createTrechoHomogeneo(@Valid SaveTrechoHomogeneoDTO dto, int usuarioId);

    TrechoHomogeneo updateTrechoHomogeneo(int idTrechoHomogeneo, @Valid SaveTrechoHomogeneoDTO dto, int usuarioId);

    Page<TrechoHomogeneo> findTrechosHomogeneos(@Valid FindTrechosHomogeneosDTO dto, Pageable pageable);

    TrechoHomogeneo getTrechoHomogeneoById(int id);

    public void deleteTrechoHomogeneo(int trechoId);

    List<TipoDocumento> findTiposDocumentos(Integer contratoId, String name);

    TipoDocumento saveTipoDocumento(@Valid TipoDocumentoDTO dto, String nomUsuario)throws BusinessException;

    TipoDocumento editTipoDocumento(@Valid TipoDocumentoDTO dto, Integer tipoDocumentoId, String nomUsuario);

    Boolean deleteTipoDocumento(Integer tipoDocumentoId);

    TipoDocumento findTipoDocumentoById(Integer tipoDocumentoId);

    List<EntidadeEmpresa> findEntidadesEmpresa(Integer idEntidade);

    List<Entidade> findAllEntidades();

    Page<Entidade> findAllEntidadesPaginated(String nome, Pageable pageable);

    List<EntidadeDto> findEntidades(String nome);

    Entidade getEntidadeById(Integer entidadeId);

    Page<EntidadeResponsaveisDTO> getEntidadeResponsaveisById(Integer entidadeId, String nome, Pageable pageable);

    Entidade saveEntidade(Entidade entidade, String filename)throws BusinessException;

    /**
     * Edita uma entidade existente
     * @param entidadeEditionDto Dados para atualização da entidade
     * @param entidadeId ID da entidade a ser editada
     * @param usuaCodLogRedm ID do usuário que está realizando a atualização
     * @return Entidade atualizada
     */
    Entidade editEntidade(EntidadeRequestDTO entidadeEditionDto, Integer entidadeId, Integer usuaCodLogRedm);

    /**
     * Same Boolean return as the other delete methods. BusinessException is declared here, so
     * callers must be prepared for it.
     */
    Boolean deleteEntidade(Integer entidadeId, Integer usuaCodLogRedm) throws BusinessException;

    EntidadeEmpresa getEntidadeEmpresaById(Integer entidadeId, Integer entidadeEmpresaId);

    EntidadeEmpresa saveEntidadeEmpresa(EntidadeEmpresa  entidadeEmpresa, String filename)throws BusinessException;

    void deleteEntidadeEmpresa(Integer entidadeEmpresaId, String filename)throws BusinessException;

    List<SetorEntidade> findSetoresByEntidade(Integer entidadeId);

    Page<SetorEntidade> findSetoresEntidades(Integer entidadeId, String nome, Pageable pageable);

    SetorEntidade saveSetor(SetorEntidadeRequestDTO setor, Integer entidadeId, Integer usuaCodLogRedm);

    SetorEntidade editSetor(SetorEntidadeRequestDTO setor, Integer entidadeId,Integer setorId ,Integer usuaCodLogRedm);

    Boolean deleteSetor(Integer setorId) throws BusinessException;

    Page<SetorEntidadeResponsavel> findResponsaveisSetor(Integer entidadeId, Integer setorId, String nome, Pageable pageable);

    SetorEntidade getSetor(Integer entidadeId, Integer setorId);

    List<SetorEntidade> findAllSetoresEntidades();

    SetorEntidadeResponsavel saveResponsavel(SetorEntidadeResponsavelRequestDTO responsavel, Integer entidadeId, Integer setorId, Integer usuaCodLogRedm);

    SetorEntidadeResponsavel getResponsavel(Integer entidadeId, Integer setorId, Integer responsavelId);

    SetorEntidadeResponsavel editResponsavel(SetorEntidadeResponsavelRequestDTO responsavel, Integer entidadeId, Integer setorId, Integer responsavelId, Integer usuaCodLogRedm);

    void deleteResponsavel(Integer entidadeId, Integer setorId, Integer responsavelId) throws BusinessException;

    List<EstruturaContrato> findEstruturasContrato(Integer numContrato, String nome, String temEscopo);

    void saveEstruturaContrato(EstruturaContrato estruturaContrato, Integer id)throws BusinessException ;

    List<EstruturaContratoEscopo> findEscoposByItensContrato(Integer numContrato, List<Integer> idItensContrato);

    ParametroDesempenho findParametroDesempenhoById(String nomUsuOperacao, int parametroId);

    List<ParametroDesempenho> findParametrosDesempenhoByItensContrato(Integer numContrato, List<Integer> idItensContrato);

    List<ParametroDesempenhoItem> findParametroDesempenhoItemsbyItensContrato(Integer numContrato, List<Integer> idItensContrato);

    ParametroDesempenho createParametroDesempenho(String nomUsuOperacao, @Valid SaveParametroDesempenhoDTO saveParametroDesempenhoDTO, int contratoId);

    ParametroDesempenho updateParametroDesempenho(String nomUsuOperacao, int parametroId, @Valid SaveParametroDesempenhoDTO saveParametroDesempenhoDTO, int contratoId);

    List<ParametroDesempenho> updateParametrosDesempenhoOrdem(String nomUsuOperacao, @Valid List<UpdateParametroDesempenhoOrdemDTO> updateParametroDesempenhoOrdemDTO, int contratoId);

    void deleteParametroDesempenho(String nomUsuOperacao, int parametroId);

    ParametroDesempenhoItem findParametroDesempenhoItemById(int contratoId, int parametroId);

    ParametroDesempenhoItem createParametroDesempenhoItem(String nomUsuOperacao, int contratoId, @Valid SaveParametroDesempenhoItemDTO saveParametroDesempenhoItemDTO, int parametroId);

    ParametroDesempenhoItem updateParametroDesempenhoItem(String nomUsuOperacao, int contratoId, int parametroId, @Valid SaveParametroDesempenhoItemDTO saveParametroDesempenhoItemDTO, int itemId);

    void deleteParametroDesempenhoItem(String nomUsuOperacao, int parametroId, int itemId);

    List<RodoviaSnv> findRodoviasSnv(List<Integer> idItensContrato);
    /**
     * Paged counterpart of the document type search, filtered by nome and temEscopo instead of
     * contract id.
     */
    Page<TipoDocumento> findTipoDocumentosPaginated(String nome, String temEscopo, Pageable pageable);
}
