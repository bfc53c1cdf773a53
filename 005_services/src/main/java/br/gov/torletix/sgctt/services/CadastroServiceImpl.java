/*
 * Registers and maintains roads and their coordinates, homogeneous segments, document types,
 * entities with their company links, sectors and responsible people, contract structures,
 * performance parameters with their items, and cities, each through its own DAO or mapper. Many
 * write methods share one path: resolve the company from its acronym through CoreService, load the
 * record or fail with an ErrorCodeException, compare the record's company with that company, apply
 * the DTO, stamp audit time and user, and save. The class-level read-only transaction applies to
 * every method without its own @Transactional, so any method that writes needs the plain
 * annotation.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Tema;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaSnv;
import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo;
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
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
import br.gov.torletix.sgctt.core.mappers.CidadeMapper;
import br.gov.torletix.sgctt.core.mappers.EntidadeMapper;
import br.gov.torletix.sgctt.core.mappers.TipoDocumentoMapper;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EntidadeEmpresa;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItemPK;
import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavelPK;
import br.gov.torletix.sgctt.geral.TipoDocumento;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.CidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaLocalDAO;
import br.gov.torletix.sgctt.services.dao.geral.EntidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EntidadeEmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoEscopoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoItemDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaCoordenadaDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaSnvDAO;
import br.gov.torletix.sgctt.services.dao.geral.SetorEntidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.SetorEntidadeResponsavelDAO;
import br.gov.torletix.sgctt.services.dao.geral.TemaDAO;
import br.gov.torletix.sgctt.services.dao.geral.TipoDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.geral.TrechoHomogeneoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.parametrodesempenho.dashboard.ParametroDesempenhoDashboardConfigValidator;

import jakarta.validation.Valid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Transactional(readOnly = true)
@Validated
public class CadastroServiceImpl implements CadastroService {
	private static final Logger logger = LoggerFactory.getLogger(CadastroServiceImpl.class);

	@Autowired
	private CoreService coreService;
	@Autowired
	CidadeMapper cidadeMapper;
	@Autowired
	private SegurancaService segurancaService;
	@Autowired
	private EmpresaDAO empresaDAO;
	@Autowired
	private EmpresaLocalDAO empresaLocalDAO;
	@Autowired
	private TemaDAO temaDAO;
	@Autowired
	private UsuarioDAO usuarioDAO;
	@Autowired
	private RodoviaDAO rodoviaDAO;
	@Autowired
	private TipoDocumentoDAO tipoDocumentoDAO;
	@Autowired
	private EntidadeEmpresaDAO entidadeEmpresaDAO;
	@Autowired
	private RodoviaCoordenadaDAO rodoviaCoordenadaDAO;
	@Autowired
	private TrechoHomogeneoDAO trechoHomogeneoDAO;
	@Autowired
	private EntidadeDAO entidadeDAO;
	@Autowired
	private EstruturaContratoDAO estruturaContratoDAO;
	@Autowired
	private EstruturaContratoEscopoDAO estruturaContratoEscopoDAO;
	@Autowired
	private ParametroDesempenhoDAO parametroDesempenhoDAO;
	@Autowired
	private ParametroDesempenhoItemDAO parametroDesempenhoItemDAO;
	@Autowired
	private ParametroDesempenhoDashboardConfigValidator parametroDesempenhoDashboardConfigValidator;
	@Autowired
	private CidadeDAO cidadeDAO;
	@Autowired
	private RodoviaSnvDAO rodoviaSnvDAO;
	@Autowired
	private SetorEntidadeDAO setorEntidadeDAO;
	@Autowired
	private SetorEntidadeResponsavelDAO setorEntidadeResponsavelDAO;

	@Autowired
	private TipoDocumentoMapper tipoDocumentoMapper;

	@Autowired
	private EntidadeMapper entidadeMapper;

	/**
	 * Only the road id is mandatory here; the km bounds are passed to the DAO as given, null
	 * included.
	 */
	@Override
	public List<RodoviaCoordenada> findCoordenadas(Integer idRodovia, Double kmInicial, Double kmFinal) {
		if (idRodovia == null) {
			throw new BusinessException("Informe o ID da rodovia.");
		}
		return rodoviaCoordenadaDAO.findAll(idRodovia, kmInicial, kmFinal);
	}

	@Override
	public List<RodoviaCoordenada> findCoordenadas(Integer idRodovia) {
		return findCoordenadas(idRodovia, null, null);
	}

	/**
	 * An unknown acronym fails with EMPRESA_NOT_FOUND before any query; the page is then read by
	 * the company's numeric id.
	 */
	@Override
	public Page<RodoviaCoordenadaDTO> findCoordenadasCard(String empresa, Pageable pageable) {
		Empresa empresaDB = Optional.ofNullable(coreService.getEmpresaBySigla(empresa))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		return rodoviaCoordenadaDAO.findCoordenadasCardByEmpresa(empresaDB.getId(), pageable);
	}

	@Override
	@Transactional
	public void deleteCoordenadas(Integer idRodovia) {
		if (idRodovia == null) {
			throw new BusinessException("Informe o ID da rodovia.");
		}
		rodoviaCoordenadaDAO.deleteByRodovia(idRodovia);
	}

	@Override
	@Transactional
	public void deleteCoordenada(int idRodovia, int sequencia) {
		rodoviaCoordenadaDAO.deleteByRodoviaAndSequencia(idRodovia, sequencia);
	}

	@Override
	public byte[] downloadCoordenadasModelo() {
		try (XSSFWorkbook workbook = new XSSFWorkbook();
				ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			XSSFSheet sheet = workbook.createSheet("Coordenadas");
			XSSFRow header = sheet.createRow(0);
			String[] cols = new String[] { "Descrição", "Nome", "UF", "Classe", "Km Inicial", "Km Final", "Sentido", "Latitude", "Longitude" };
			for (int i = 0; i < cols.length; i++) {
				header.createCell(i).setCellValue(cols[i]);
			}
			// The bytes are taken only after write, so the array holds the complete file.
			workbook.write(out);
			return out.toByteArray();
		} catch (IOException ex) {
			throw new BusinessException("Erro ao gerar planilha modelo de coordenadas.");
		}
	}

	@Override
	public List<Tema> findTemas(String searchTxt, Integer idEmpresa) {
		return temaDAO.findAll(searchTxt, idEmpresa);
	}

	@Override
	@Transactional
	public Boolean deleteEmailUsuario(Integer idEmpresa, Integer idUsuario) throws BusinessException {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado");
		}
		if (idUsuario == null) {
			throw new BusinessException("Identificador de usuário não informado");
		}
		empresaDAO.deleteUsuariosByEmpresa(idEmpresa, idUsuario);

		return true;
	}

	@Override
	@Transactional
	public Rodovia createRodovia(String empresaSigla, @Valid SaveRodoviaDTO dto, int idUsuario) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		Rodovia rodovia = new Rodovia();
		dto.apply(rodovia);
		rodovia.setIdEmpresa(empresa.getId());
		rodovia.setDatHorCadastro(LocalDateTime.now());
		rodovia.setIdUsuarioIns(idUsuario);
		return rodoviaDAO.save(rodovia);
	}

	@Override
	@Transactional
	public Rodovia updateRodovia(String empresaSigla, int idRodovia, @Valid SaveRodoviaDTO dto, int idUsuario) {
		// The road is loaded before the company, so an unknown road id reports RODOVIA_NOT_FOUND
		// even when the acronym is also wrong.
		Rodovia rodovia = rodoviaDAO.findById(idRodovia).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla)).orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// A road owned by another company gets the same RODOVIA_NOT_FOUND as a missing id, so
		// callers cannot tell the two cases apart.
		if (!rodovia.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND);
		}

		// Creation fields are left as stored; only the change timestamp and updating user are
		// added.
		dto.apply(rodovia);
		rodovia.setDatHorAlteracao(LocalDateTime.now());
		rodovia.setIdUsuarioUpd(idUsuario);
		return rodoviaDAO.save(rodovia);
	}

	@Override
	public Page<Rodovia> findRodovias(String searchTxt, Integer idEmpresa, LocalDateTime lastUpdate, String estadoConservacao, Pageable pageable) {
		return rodoviaDAO.findAll(searchTxt, idEmpresa, lastUpdate, estadoConservacao, pageable);
	}

	@Override
	public Rodovia getRodoviaById(int idRodovia) {
		return rodoviaDAO.findById(idRodovia).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));
	}

	@Override
	@Transactional
	public void deleteRodovia(String empresaSigla, int idRodovia) {
		// Ownership is checked through the road's Empresa relation and its acronym, rather than by
		// numeric company id as in updateRodovia; a mismatch is reported as not found.
		Rodovia rodovia = rodoviaDAO.findById(idRodovia).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

		if (!rodovia.getEmpresa().getSigla().equals(empresaSigla)) {
			throw new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND);
		}

		rodoviaDAO.delete(rodovia);
	}

	@Override
	@Transactional
	public TrechoHomogeneo createTrechoHomogeneo(@Valid SaveTrechoHomogeneoDTO dto, int idUsuario) {
		// The parent road must exist; its lookup fails with RODOVIA_NOT_FOUND before anything is
		// built.
		Rodovia rodovia = rodoviaDAO.findById(dto.idRodovia()).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

		TrechoHomogeneo trechoHomogeneo = new TrechoHomogeneo();
		trechoHomogeneo.setRodovia(rodovia);
		trechoHomogeneo.setDatHorCadastro(LocalDateTime.now());
		trechoHomogeneo.setIdUsuarioIns(idUsuario);
		// dto.apply runs after the road and audit fields are set, so any of those it assigns would
		// override them.
		dto.apply(trechoHomogeneo);
		return trechoHomogeneoDAO.save(trechoHomogeneo);
	}

	@Override
	@Transactional
	public TrechoHomogeneo updateTrechoHomogeneo(int id, @Valid SaveTrechoHomogeneoDTO dto, int idUsuario) {
		// The segment is looked up first, then the road named in the DTO, so a segment can be
		// moved to another road; each missing record has its own error code.
		TrechoHomogeneo trechoHomogeneo = trechoHomogeneoDAO.findById(id).orElseThrow(() -> new ErrorCodeException(ErrorCode.TRECHO_HOMOGENEO_NOT_FOUND));

		Rodovia rodovia = rodoviaDAO.findById(dto.idRodovia()).orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));

		trechoHomogeneo.setRodovia(rodovia);
		trechoHomogeneo.setDatHorAlteracao(LocalDateTime.now());
		trechoHomogeneo.setIdUsuarioUpd(idUsuario);
		dto.apply(trechoHomogeneo);
		return trechoHomogeneoDAO.save(trechoHomogeneo);
	}

	@Override
	public Page<TrechoHomogeneo> findTrechosHomogeneos(@Valid FindTrechosHomogeneosDTO dto, Pageable pageable) {
		// All filters come from the validated DTO and are passed unchanged to the DAO.
		return trechoHomogeneoDAO.findAll(dto.search(), dto.idRodovia(), dto.empresas(), dto.lastUpdate(), pageable);
	}

	@Override
	public TrechoHomogeneo getTrechoHomogeneoById(int idTrechoHomogeneo) {
		return trechoHomogeneoDAO.findById(idTrechoHomogeneo).orElseThrow(() -> new ErrorCodeException(ErrorCode.TRECHO_HOMOGENEO_NOT_FOUND));
	}

	@Override
	@Transactional
	public void deleteTrechoHomogeneo(int id) {
		// Loading before deleting makes a missing id fail with TRECHO_HOMOGENEO_NOT_FOUND.
		TrechoHomogeneo trechoHomogeneo = trechoHomogeneoDAO.findById(id).orElseThrow(() -> new ErrorCodeException(ErrorCode.TRECHO_HOMOGENEO_NOT_FOUND));
		trechoHomogeneoDAO.delete(trechoHomogeneo);
	}

	@Override
	public List<TipoDocumento> findTiposDocumentos(Integer idEmpresa, String descricao) {
		return tipoDocumentoDAO.findAll();
	}

	@Override
	public Page<TipoDocumento> findTipoDocumentosPaginated(String search, String classe, Pageable pageable) {
		return tipoDocumentoDAO.findAllPaginated(search, classe, pageable);
	}

	@Override
	@Transactional
public TipoDocumento saveTipoDocumento(@Valid TipoDocumentoDTO dto, String usuario) {
	// The login must be non-empty and resolve to a user, whose id is recorded as the inserting
	// user.
	if (usuario == null || usuario.isEmpty()) {
		throw new BusinessException("Usuário não informado");
	}

	PublicUser user = segurancaService.getUsuarioByLogin(usuario);
	if (user == null) {
		throw new BusinessException("Usuário não foi encontrado.");
	}

	// The mapper builds a fresh entity from the DTO; creation time and the status code "A" are
	// then set on every insert.
	TipoDocumento tipoDocumento = tipoDocumentoMapper.dtoToTipoDocumento(dto);

	tipoDocumento.setIdUsuarioIns(user.getId());
	tipoDocumento.setDatHorCadastro(LocalDateTime.now());
	tipoDocumento.setStatus("A");

	return tipoDocumentoDAO.save(tipoDocumento);
}

	@Override
	@Transactional
	public TipoDocumento editTipoDocumento(@Valid TipoDocumentoDTO dto, Integer idTipoDocumento, String usuario) {
	// Same user checks as saveTipoDocumento; the stored record is then loaded and updated in place
	// by the mapper, and this method itself touches neither status nor creation fields.
	if (usuario == null || usuario.isEmpty()) {
		throw new BusinessException("Usuário não informado");
	}

	PublicUser user = segurancaService.getUsuarioByLogin(usuario);
	if (user == null) {
		throw new BusinessException("Usuário não foi encontrado.");
	}

	TipoDocumento tipoDocumento = tipoDocumentoDAO.findById(idTipoDocumento)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_DOCUMENTO_NOT_FOUND));

	tipoDocumentoMapper.updateFromDTO(dto, tipoDocumento);
	tipoDocumento.setIdUsuarioUpd(user.getId());
	tipoDocumento.setDatHorAlteracao(LocalDateTime.now());

	return tipoDocumentoDAO.save(tipoDocumento);
}

	@Override
	public TipoDocumento findTipoDocumentoById(Integer idTipoDocumento) {
		return tipoDocumentoDAO.findById(idTipoDocumento)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_DOCUMENTO_NOT_FOUND));
	}

	@Override
	@Transactional
	public Boolean deleteTipoDocumento(Integer idTipo) {
		// A missing id fails with TIPO_DOCUMENTO_NOT_FOUND.
		TipoDocumento tipo = tipoDocumentoDAO.findById(idTipo)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.TIPO_DOCUMENTO_NOT_FOUND));

		if (tipo == null) {
			throw new BusinessException("Tipo de documento não foi encontrado.");
		}
		// A DataAccessException raised by the delete is rethrown as BusinessException carrying the
		// data layer's message.
		try {
			tipoDocumentoDAO.delete(tipo);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Override
	public List<EntidadeEmpresa> findEntidadesEmpresa(Integer idEntidade) {
		return entidadeEmpresaDAO.findAll(idEntidade);
	}

	@Override
	public List<Entidade> findAllEntidades() {
		return entidadeDAO.findAll();
	}

	@Override
	public Page<Entidade> findAllEntidadesPaginated(String search, Pageable pageable) {
		return entidadeDAO.findAllPaginated(search, pageable);
	}

	@Override
	public List<EntidadeDto> findEntidades(String searchTxt) {
		// Searches entities by text with the DAO's second argument set to false and copies id,
		// name and both audit timestamps into EntidadeDto; an empty result gives an empty list.
		List<Entidade> entidadesDB = entidadeDAO.findAll(searchTxt, false);
		ArrayList<EntidadeDto> entidades = new ArrayList<>();

		for (Entidade entidade : entidadesDB) {
			EntidadeDto itemEnt = new EntidadeDto(entidade.getId(), entidade.getNome());
			itemEnt.setDatHorCadastro(entidade.getDatHorCadastro());
			itemEnt.setDatHorAlteracao(entidade.getDatHorAlteracao());

			entidades.add(itemEnt);
		}

		return entidades;
	}

	@Override
	public Entidade getEntidadeById(Integer idEntidade) {
		// Both null and 0 count as a missing id here.
		if (idEntidade == null || idEntidade.equals(0)) {
			throw new BusinessException("Identificador da entidade não informada.");
		}

		// Loads through getByIdAndFetchAll rather than findById; absence gives ENTIDADE_NOT_FOUND.
		return entidadeDAO.getByIdAndFetchAll(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
	}

	@Override
	@Transactional
	public Entidade saveEntidade(Entidade entidade, String usuario) throws BusinessException {
		// Inserts or updates an entity, depending on whether its id is null, then synchronizes its
		// company links with the acronyms in getEmpresasEntidade. Validation runs in the order
		// login, entity, name, classification, name uniqueness, and each failure throws
		// BusinessException before any write.
		if (usuario == null || usuario.isEmpty()) {
			throw new BusinessException("Usuário não foi informado");
		}

		if (entidade == null) {
			throw new BusinessException("Entidade não foi informada.");
		}

		if (entidade.getNome() == null || entidade.getNome().isEmpty()) {
			throw new BusinessException("Nome da Empresa/Entidade não informada.");
		}
		if (entidade.getClassificacao() == null) {
			throw new BusinessException("Classificação da entidade não informada.");
		}

		// Names match case-insensitively after trimming: with a stored "Acme Ltda", a new entity
		// named " acme ltda " is rejected. An update may keep its own name because the match then
		// carries the same id.
		List<Entidade> entidadesDB = entidadeDAO.findAll(entidade.getNome(), false);

		for (Entidade ent : entidadesDB) {
			if (ent.getNome().trim().toLowerCase().equals(entidade.getNome().trim().toLowerCase())) {
				if (entidade.getId() == null || !ent.getId().equals(entidade.getId())) {
					throw new BusinessException("Entidade já existe, não é possível duplicar, verifique.");
				}
			}
		}

		Usuario user = usuarioDAO.getByLogin(usuario);
		// The acronym list is read before the save reassigns entidade, so the caller's list is
		// used even if the saved instance does not carry it.
		List<String> empresasEntidade = entidade.getEmpresasEntidade();
		// Companies of the acting user; only links to these companies may be removed below.
		List<UsuarioEmpresa> empresasUsuario = segurancaService.findEmpresasByUsuario(user.getId());

		// On update, creation time and inserting user are copied from the stored row so the save
		// keeps them.
		if (entidade.getId() != null) {
			Entidade entidadeDB = entidadeDAO.getById(entidade.getId());
			entidade.setDatHorCadastro(entidadeDB.getDatHorCadastro());
			entidade.setIdUsuarioIns(entidadeDB.getIdUsuarioIns());
		}

		entidade = entidadeDAO.save(entidade, user.getId());

		// A null list leaves every link untouched, while an empty list removes each link whose
		// company the user belongs to.
		if (empresasEntidade != null) {
			List<EntidadeEmpresa> entidadesEmp = findEntidadesEmpresa(entidade.getId());

			// Removal pass: a stored link whose acronym is not requested is deleted only when its
			// company is one of the user's. Example: stored A and B, requested B and C, user in A:
			// A is deleted and B kept; if the user is not in A, A stays.
			for (EntidadeEmpresa ent : entidadesEmp) {
				boolean found = false;
				for (String siglaItem : empresasEntidade) {
					if (ent.getEmpresa().getSigla().equals(siglaItem)) {
						found = true;
						break;
					}
				}
				if (!found) {
					for (UsuarioEmpresa emp : empresasUsuario) {
						if (emp.getId().getIdEmpresa().equals(ent.getId().getIdEmpresa())) {
							deleteEntidadeEmpresa(ent.getId().getIdEntidade(), emp.getEmpresa().getSigla());
							break;
						}
					}
				}
			}

			// Addition pass: each requested acronym must name an existing company, and a link is
			// created when none was in the list loaded before the removal pass. Continuing the
			// example, C gets a new link and B is skipped.
			for (String siglaItem : empresasEntidade) {
				Empresa emp = coreService.getEmpresaBySigla(siglaItem);
				if (emp == null) {
					throw new BusinessException("Empresa não foi encontrada.");
				}
				boolean found = false;
				for (EntidadeEmpresa ent : entidadesEmp) {
					if (ent.getEmpresa().getSigla().equals(siglaItem)) {
						found = true;
						break;
					}
				}
				if (!found) {
					EntidadeEmpresa entidadeEmp = new EntidadeEmpresa();
					entidadeEmp.getId().setIdEmpresa(emp.getId());
					entidadeEmp.getId().setIdEntidade(entidade.getId());
					entidadeEmpresaDAO.save(entidadeEmp, user.getId());
				}
			}
		}

		return entidade;
	}

	@Override
	public Page<EntidadeResponsaveisDTO> getEntidadeResponsaveisById(Integer idEntidade, String search,
			Pageable pageable) {
		return entidadeDAO.findEntidadeResponsaveisById(idEntidade, search, pageable);
	}

	@Override
	@Transactional
	public Entidade editEntidade(EntidadeRequestDTO dto, Integer idEntidade, Integer idUsuario) {
		// Overwrites each editable field from the DTO and stamps change time and updating user. No
		// save call follows; the method returns the same instance it loaded.
		Entidade entidade = entidadeDAO.getByIdAndFetchAll(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
		entidade.setNome(dto.nome());
		entidade.setIdSetorPadrao(dto.idSetorPadrao());
		entidade.setEndereco(dto.endereco());
		entidade.setNumeroEndereco(dto.numeroEndereco());
		entidade.setComplementoEndereco(dto.complementoEndereco());
		entidade.setBairro(dto.bairro());
		entidade.setIdCidade(dto.idCidade());
		entidade.setCep(dto.cep());
		entidade.setClassificacao(dto.classificacao());
		entidade.setCnpj(dto.cnpj());
		entidade.setRazaoSocial(dto.razaoSocial());
		entidade.setCnae(dto.cnae());
		entidade.setCnaeSecundario(dto.cnaeSecundario());
		entidade.setContatoNome(dto.contatoNome());
		entidade.setContatoCargo(dto.contatoCargo());
		entidade.setContatoEmail(dto.contatoEmail());
		entidade.setContatoTelefone(dto.contatoTelefone());
		entidade.setContatoCelular(dto.contatoCelular());
		entidade.setDatHorAlteracao(LocalDateTime.now());
		entidade.setIdUsuarioUpd(idUsuario);
		return entidade;
	}

	@Override
	@Transactional
	public Boolean deleteEntidade(Integer idEntidade, Integer idSubstituta) throws BusinessException {
		// Existence is checked first so a missing id fails with ENTIDADE_NOT_FOUND; on success the
		// entity is removed by id and true is returned.
		entidadeDAO.findById(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
		entidadeDAO.deleteById(idEntidade);
		return true;
	}

	@Override
	public EntidadeEmpresa getEntidadeEmpresaById(Integer idEntidade, Integer idEmpresa) {
		// Rejects null or 0 for either id; the DAO result is returned directly.
		if (idEntidade == null || idEntidade.equals(0)) {
			throw new BusinessException("Identificador da entidade não informada.");
		}

		if (idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Identificador da empresa não informada.");
		}

		EntidadeEmpresa entidade = entidadeEmpresaDAO.getById(idEntidade, idEmpresa);

		return entidade;
	}

	/**
	 * @see CadastroService#saveEntidadeEmpresa(EntidadeEmpresa, String)
	 **/
	@Override
	@Transactional
	public EntidadeEmpresa saveEntidadeEmpresa(EntidadeEmpresa entidade, String usuario) throws BusinessException {
		if (usuario == null || usuario.isEmpty()) {
			throw new BusinessException("Usuário não foi informado");
		}

		if (entidade == null) {
			throw new BusinessException("Entidade não foi informada.");
		}

		// The login is resolved only to obtain the id the DAO stores along with the link.
		PublicUser user = segurancaService.getUsuarioByLogin(usuario);

		return entidadeEmpresaDAO.save(entidade, user.getId());
	}

	@Override
	@Transactional
	public void deleteEntidadeEmpresa(Integer idEntidade, String empresa) throws BusinessException {
		// The link is addressed by entity id and company acronym, resolved to its id first; an
		// unknown acronym or absent link throws BusinessException, and a DataAccessException from
		// the delete becomes BusinessException with its message. saveEntidade calls this for each
		// link it removes.
		Empresa emp = coreService.getEmpresaBySigla(empresa);
		if (emp == null) {
			throw new BusinessException("Empresa não foi encontrada.");
		}

		EntidadeEmpresa entidade = entidadeEmpresaDAO.getById(idEntidade, emp.getId());
		if (entidade == null) {
			throw new BusinessException("Empresa Entidade não foi encontrada.");
		}
		try {
			entidadeEmpresaDAO.delete(entidade);
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Override
	public List<SetorEntidade> findSetoresByEntidade(Integer idEntidade) {
		// A null entity id is rejected; otherwise the sectors are read through the entity DAO.
		if (idEntidade == null) {
			throw new BusinessException("Entidade não foi informada.");
		}
		return entidadeDAO.findSetores(idEntidade);
	}

	@Override
	public Page<SetorEntidade> findSetoresEntidades(Integer idEntidade, String search, Pageable pageable) {
		return setorEntidadeDAO.findAllByIdEntidade(idEntidade, search, pageable);
	}

	@Override
	public List<SetorEntidade> findAllSetoresEntidades() {
		return setorEntidadeDAO.findAll();
	}

	@Override
	@Transactional
	public SetorEntidade saveSetor(SetorEntidadeRequestDTO dto, Integer idEntidade, Integer idUsuario) {
		// The owning entity must exist; the new sector is linked to it and gets creation time and
		// inserting user.
		Entidade entidade = entidadeDAO.findById(idEntidade)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));

		SetorEntidade setor = new SetorEntidade();
		setor.setEntidade(entidade);
		setor.setSigla(dto.sigla());
		setor.setDescricao(dto.descricao());
		setor.setCategoria(dto.categoria());
		setor.setDatHorCadastro(LocalDateTime.now());
		setor.setIdUsuarioIns(idUsuario);

		return setorEntidadeDAO.save(setor);
	}

	@Override
	@Transactional
	public SetorEntidade editSetor(SetorEntidadeRequestDTO dto, Integer idEntidade,
											 Integer idSetor, Integer idUsuario) {
		// The entity is only checked for existence; the sector is then found by its own id, and
		// its entity link is not changed.
		entidadeDAO.findById(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));

		SetorEntidade setor = setorEntidadeDAO.findById(idSetor)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_NOT_FOUND));
		setor.setSigla(dto.sigla());
		setor.setDescricao(dto.descricao());
		setor.setCategoria(dto.categoria());
		setor.setDatHorAlteracao(LocalDateTime.now());
		setor.setIdUsuarioUpd(idUsuario);

		return setorEntidadeDAO.save(setor);
	}

	@Override
	@Transactional
	public SetorEntidade getSetor(Integer idEntidade, Integer idSetor) {
		// Entity existence is checked first, so an unknown entity reports ENTIDADE_NOT_FOUND
		// before the sector is looked up with its responsible people fetched.
		entidadeDAO.findById(idEntidade)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
		return setorEntidadeDAO.findByIdAndFetchResponsaveis(idSetor)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_NOT_FOUND));
	}

	@Override
	@Transactional
	public Boolean deleteSetor(Integer idSetor) throws BusinessException {
		// The sector is found through the entity DAO, which signals absence with null; delete
		// failures from the data layer become BusinessException.
		SetorEntidade setor = entidadeDAO.getSetorById(idSetor);

		if (setor == null) {
			throw new BusinessException("Setor informado não foi encontrado.");
		}

		try {
			entidadeDAO.deleteSetor(setor);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}

	}

	@Override
	public Page<SetorEntidadeResponsavel> findResponsaveisSetor(Integer idEntidade, Integer idSetor, String search,
			Pageable pageable) {
		return setorEntidadeResponsavelDAO.findAllByIdEntidade(idEntidade, idSetor, search, pageable);
	}

	@Override
	@Transactional
	public SetorEntidadeResponsavel saveResponsavel(SetorEntidadeResponsavelRequestDTO dto, Integer idEntidade,
			Integer idSetor, Integer idUsuario) {
		// The entity must exist and the sector must be found, each with its own not-found code.
		entidadeDAO.findById(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));

		SetorEntidade setor = setorEntidadeDAO.findById(idSetor)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_NOT_FOUND));

		SetorEntidadeResponsavel responsavel = new SetorEntidadeResponsavel();
		// The next sequence number for the sector comes from entidadeDAO.getNextSequencia and
		// forms, with the sector id, the composite key of the new responsible person.
		responsavel.setId(new SetorEntidadeResponsavelPK(idSetor, entidadeDAO.getNextSequencia(idSetor)));
		responsavel.setNome(dto.nome());
		responsavel.setEmail(dto.email());
		responsavel.setSetor(setor);
		responsavel.setIdUsuarioIns(idUsuario);
		responsavel.setDatHorCadastro(LocalDateTime.now());

		return setorEntidadeResponsavelDAO.save(responsavel);
	}

	@Override
	public SetorEntidadeResponsavel getResponsavel(Integer idEntidade, Integer idSetor, Integer sequencia) {
		entidadeDAO.findById(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
		return setorEntidadeResponsavelDAO.findByIdAndFetchSetor(idSetor, sequencia)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_RESPONSAVEL_NOT_FOUND));
	}

	@Override
	@Transactional
	public SetorEntidadeResponsavel editResponsavel(SetorEntidadeResponsavelRequestDTO dto, Integer idEntidade,
			Integer idSetor, Integer sequencia, Integer idUsuario) {
		// The person is loaded by the composite key of sector id and sequence, and the sector is
		// reloaded and reassigned. No save call follows; the loaded instance is returned.
		SetorEntidadeResponsavel responsavel = setorEntidadeResponsavelDAO
				.findById(new SetorEntidadeResponsavelPK(idSetor, sequencia))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_RESPONSAVEL_NOT_FOUND));
		SetorEntidade setor = setorEntidadeDAO.findById(idSetor)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_NOT_FOUND));

		responsavel.setNome(dto.nome());
		responsavel.setEmail(dto.email());
		responsavel.setSetor(setor);
		responsavel.setIdUsuarioUpd(idUsuario);
		responsavel.setDatHorAlteracao(LocalDateTime.now());

		return responsavel;
	}

	@Override
	@Transactional
	public void deleteResponsavel(Integer idEntidade, Integer idSetor,	Integer sequencia) throws BusinessException {
		// Entity existence is checked, then the person is found by sector id and sequence and
		// deleted; either lookup failing throws its own not-found code.
		entidadeDAO.findById(idEntidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
		SetorEntidadeResponsavel responsavel = setorEntidadeResponsavelDAO
				.findById(new SetorEntidadeResponsavelPK(idSetor, sequencia))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_SETOR_RESPONSAVEL_NOT_FOUND));
		setorEntidadeResponsavelDAO.delete(responsavel);
	}

	@Override
	public List<EstruturaContrato> findEstruturasContrato(Integer idEmpresa, String itemPer, String itemPep) {
		// Requires a company id before querying by company and itemPer.
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		return estruturaContratoDAO.findAllByEmpresa(idEmpresa, itemPer, null);
	}

	@Override
	@Transactional
	public void saveEstruturaContrato(EstruturaContrato estruturaPer, Integer idUsuario) throws BusinessException {
		// Both the acting user id and the structure are required; the DAO save receives the user
		// id along with the structure.
		if (idUsuario == null) {
			throw new BusinessException("Usuário não informado");
		}

		if (estruturaPer == null) {
			throw new BusinessException("Estrutura per não informada.");
		}

		estruturaContratoDAO.save(estruturaPer, idUsuario);
	}

	@Override
	public List<EstruturaContratoEscopo> findEscoposByItensContrato(Integer idEmpresa, List<Integer> itensContrato) {
		if (idEmpresa == null) {
			throw new BusinessException("ID da empresa não informado.");
		}

		return estruturaContratoEscopoDAO.findAllByItens(idEmpresa, itensContrato);
	}

	@Override
	public ParametroDesempenho findParametroDesempenhoById(String empresaSigla, int idParametro) {
		// A parameter owned by another company fails with the same PARAMETRO_DESEMPENHO_NOT_FOUND
		// as a missing id.
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
		}

		return parametro;
	}

	@Override
	public List<ParametroDesempenho> findParametrosDesempenhoByItensContrato(Integer idEmpresa, List<Integer> itensContrato) {
		// Only the company id is checked; the item list goes to the DAO as given.
		if (idEmpresa == null) {
			throw new BusinessException("ID da empresa não informado.");
		}

		return parametroDesempenhoDAO.findParametrosByItensContrato(idEmpresa, itensContrato);
	}

	@Override
	public List<ParametroDesempenhoItem> findParametroDesempenhoItemsbyItensContrato(Integer idEmpresa, List<Integer> itensContrato) {
		// Only the company id is checked; the item list goes to the DAO as given.
		if (idEmpresa == null) {
			throw new BusinessException("ID da empresa não informado.");
		}

		return parametroDesempenhoItemDAO.findParametrosItensByItensContrato(idEmpresa, itensContrato);
	}

	@Override
	@Transactional
	public ParametroDesempenho createParametroDesempenho(String empresaSigla, @Valid SaveParametroDesempenhoDTO dto,
			int idUsuario) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		ParametroDesempenho parametro = new ParametroDesempenho();
		// The id is taken from parametroDesempenhoDAO.getNextId, and company, creation time and
		// user are set before dto.apply runs.
		parametro.setId(parametroDesempenhoDAO.getNextId());
		parametro.setIdEmpresa(empresa.getId());
		parametro.setDatHorCadastro(LocalDateTime.now());
		parametro.setIdUsuarioIns(idUsuario);
		dto.apply(parametro);

		// The contract item is found by the composite key of this company's id and the DTO's item
		// id, so an item of another company is not found and fails with ITEM_CONTRATO_NOT_FOUND.
		if (dto.idItemContrato() != null) {
			EstruturaContrato itemContrato = estruturaContratoDAO.findById(new EstruturaContratoPK(empresa.getId(), dto.idItemContrato()))
					.orElseThrow(() -> new ErrorCodeException(ErrorCode.ITEM_CONTRATO_NOT_FOUND));
			parametro.setItem(itemContrato);
		}

		return parametroDesempenhoDAO.save(parametro);
	}

	@Override
	@Transactional
	public ParametroDesempenho updateParametroDesempenho(String empresaSigla, int idParametro,
			@Valid SaveParametroDesempenhoDTO dto, int idUsuario) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// Follows createParametroDesempenho's company and item rules, but loads the stored
		// parameter and reports one owned by another company as not found.
		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
		}

		dto.apply(parametro);

		if (dto.idItemContrato() != null) {
			EstruturaContrato itemContrato = estruturaContratoDAO.findById(new EstruturaContratoPK(empresa.getId(), dto.idItemContrato()))
					.orElseThrow(() -> new ErrorCodeException(ErrorCode.ITEM_CONTRATO_NOT_FOUND));
			parametro.setItem(itemContrato);
		}

		return parametroDesempenhoDAO.save(parametro);
	}

	@Override
	@Transactional
	public List<ParametroDesempenho> updateParametrosDesempenhoOrdem(String empresaSigla,
			@Valid List<UpdateParametroDesempenhoOrdemDTO> dtos, int idUsuario) {
		// Applies new display orders to several parameters in one transaction. An unknown acronym
		// fails even for an empty list; a null or empty list then returns an empty list without
		// touching the parameter DAO.
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		if (dtos == null || dtos.isEmpty()) {
			return Collections.emptyList();
		}

		List<Integer> ids = dtos.stream()
				.map(UpdateParametroDesempenhoOrdemDTO::id)
				.collect(Collectors.toList());

		// All parameters are fetched in one query; any that belongs to another company aborts the
		// whole call before any order changes.
		List<ParametroDesempenho> parametros = parametroDesempenhoDAO.findAllByIds(ids);

		for (ParametroDesempenho parametro : parametros) {
			if (!parametro.getIdEmpresa().equals(empresa.getId())) {
				throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
			}
		}

		// Every requested id must have been found; one absent id fails the call with
		// PARAMETRO_DESEMPENHO_NOT_FOUND, so orders are never applied partially.
		Set<Integer> foundIds = parametros.stream()
				.map(ParametroDesempenho::getId)
				.collect(Collectors.toSet());
		List<Integer> missingIds = ids.stream()
				.filter(id -> !foundIds.contains(id))
				.toList();
		if (!missingIds.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
		}

		// Indexing by id lets each DTO find its parameter directly. When an id repeats in the
		// input, the later DTO wins: entries (5, ordem 1) then (5, ordem 2) leave parameter 5 with
		// ordem 2.
		Map<Integer, ParametroDesempenho> parametroMap = new HashMap<>();
		for (ParametroDesempenho parametro : parametros) {
			parametroMap.put(parametro.getId(), parametro);
		}

		for (UpdateParametroDesempenhoOrdemDTO dto : dtos) {
			ParametroDesempenho parametro = parametroMap.get(dto.id());
			if (parametro != null) {
				parametro.setOrdem(dto.ordem());
			}
		}

		// Every found parameter is saved, including those whose order value did not change, and
		// the same list is returned.
		parametroDesempenhoDAO.saveAll(parametros);
		return parametros;
	}

	@Override
	@Transactional
	public void deleteParametroDesempenho(String empresaSigla, int idParametro) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// Ownership is checked as in findParametroDesempenhoById, with another company's parameter
		// reported as missing.
		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
		}

		// Deletion is refused while the parameter still has items, with a VALIDATION_ERROR whose
		// %error% token is followed by the message; the items must be deleted first.
		List<ParametroDesempenhoItem> itens = parametroDesempenhoItemDAO.findAllByParametro(idParametro);
		if (itens != null && !itens.isEmpty()) {
			throw new ErrorCodeException(
					ErrorCode.VALIDATION_ERROR,
					"%error%",
					"Não é possível excluir o parâmetro de desempenho pois existem itens associados."
			);
		}

		parametroDesempenhoDAO.delete(parametro);
	}

	@Override
	public ParametroDesempenhoItem findParametroDesempenhoItemById(int idParametro, int sequencia) {
		return parametroDesempenhoItemDAO.findById(idParametro, sequencia)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND));
	}

	@Override
	@Transactional
	public ParametroDesempenhoItem createParametroDesempenhoItem(String empresaSigla, int idParametro,
			@Valid SaveParametroDesempenhoItemDTO dto, int idUsuario) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// The parent parameter must exist and belong to the company resolved from the acronym.
		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND);
		}

		// The item's key is the parameter id plus the next sequence for that parameter, taken from
		// the DAO before the item is built.
		Integer sequencia = parametroDesempenhoItemDAO.getNextSequencia(idParametro);

		ParametroDesempenhoItem item = new ParametroDesempenhoItem();
		item.setId(new ParametroDesempenhoItemPK(idParametro, sequencia));
		item.setDatHorCadastro(LocalDateTime.now());
		item.setIdUsuarioIns(idUsuario);
		item.setParametro(parametro);

		// The DTO's dashboard configuration must pass its own check before it is applied,
		// otherwise the call ends with a VALIDATION_ERROR about the limits JSON. After apply, the
		// parsed configuration is checked again against the parent parameter, and the item is
		// saved only if the validator does not throw.
		if (dto.isConfigDashboardValid()) {
			dto.apply(item);
			parametroDesempenhoDashboardConfigValidator.validateOrThrow(parametro, item.parseConfigDashboard());
			return parametroDesempenhoItemDAO.save(item);
		}

		throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "JSON de limites inválido.");
	}

	@Override
	@Transactional
	public ParametroDesempenhoItem updateParametroDesempenhoItem(String empresaSigla, int idParametro,  int sequencia,
			@Valid SaveParametroDesempenhoItemDTO dto, int idUsuario) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		// Here a parameter of another company is reported as PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND,
		// not as a missing parameter.
		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND);
		}

		// The item key contains idParametro, so the item found belongs to the parameter just
		// checked; validation then uses the item's own parameter reference.
		ParametroDesempenhoItem item = parametroDesempenhoItemDAO.findById(new ParametroDesempenhoItemPK(idParametro, sequencia))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND));

		if (dto.isConfigDashboardValid()) {
			dto.apply(item);
			parametroDesempenhoDashboardConfigValidator.validateOrThrow(item.getParametro(), item.parseConfigDashboard());
			return parametroDesempenhoItemDAO.save(item);
		}

		throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "JSON de limites inválido.");
	}

	@Override
	@Transactional
	public void deleteParametroDesempenhoItem(String empresaSigla, int idParametro, int sequencia) {
		Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// The item is looked up before its parameter, so a missing item is reported first; the
		// ownership check follows and, as in the update, reports another company's parameter as a
		// missing item.
		ParametroDesempenhoItem item = parametroDesempenhoItemDAO.findById(new ParametroDesempenhoItemPK(idParametro, sequencia))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND));

		ParametroDesempenho parametro = parametroDesempenhoDAO.findById(idParametro)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_NOT_FOUND));

		if (!parametro.getIdEmpresa().equals(empresa.getId())) {
			throw new ErrorCodeException(ErrorCode.PARAMETRO_DESEMPENHO_ITEM_NOT_FOUND);
		}

		parametroDesempenhoItemDAO.delete(item);
	}

	@Override
	public List<RodoviaSnv> findRodoviasSnv(List<Integer> empresas) {
		// A null or empty company list is rejected instead of being passed to the query.
		if (empresas == null || empresas.isEmpty()) {
			throw new BusinessException("Empresas não foram informadas.");
		}

		return rodoviaSnvDAO.findAll(empresas);
	}

	@Override
	public Cidade getCidadeById(int idCidade) {
		// Returns the entity from the DAO's getById, failing with CIDADE_NOT_FOUND when absent.
		return cidadeDAO.getById(idCidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));
	}

	@Override
	@Transactional(readOnly = true)
	public CidadeResponseDTO buscarPorId(Integer id) {
		// Same not-found rule as getCidadeById, but loads through findById and returns the mapped
		// DTO instead of the entity.
		Cidade cidadeEntidade = cidadeDAO.findById(id).orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));
		return cidadeMapper.paraDTO(cidadeEntidade);

	}

	@Override
	@Transactional(readOnly = true)
	public Page<CidadeResponseDTO> findAllCidades(Pageable pageable) {
	Page<Cidade> paginaCidades = cidadeDAO.findAll(pageable);

	// Page.map converts each city to its DTO and keeps the page number, size and total of the
	// original page.
	return paginaCidades.map(cidadeEntidade -> cidadeMapper.paraDTO(cidadeEntidade));

}
	@Override
	@Transactional
	public CidadeResponseDTO cadastrarCidade(CidadeRequestDTO dto, Integer idUsuario) {
		// No id is excluded from the duplicate check on insert, so any stored city with the same
		// description and UF blocks it; the error receives both values through its %descricao% and
		// %UF% tokens.
		boolean cidadeExistente = cidadeDAO
				.verificaDuplicidade(dto.descricao(), dto.uf(), null);

		if (cidadeExistente) {
			throw new ErrorCodeException(ErrorCode.CIDADE_JA_EXISTE_COM_DESCRICAO_E_UF, "%descricao%", dto.descricao(), "%UF%", dto.uf());
		}
		Cidade cidadeEntidade = cidadeMapper.paraEntidade(dto);
		// UF is stored in upper case whatever the caller sends, so "sp" becomes "SP".
		String uf = cidadeEntidade.getUf().toUpperCase();
		cidadeEntidade.setUf(uf);
		cidadeEntidade.setDatHorCadastro(LocalDateTime.now());
		cidadeEntidade.setIdUsuarioIns(idUsuario);
		
		Cidade cidadeSalva = cidadeDAO.save(cidadeEntidade);

		return cidadeMapper.paraDTO(cidadeSalva);
	}

	@Override
	@Transactional
	public void deleteCidade(int idCidade) {
		// Loading first makes a missing id fail with CIDADE_NOT_FOUND.
		Cidade cidadeEntidade = cidadeDAO.findById(idCidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));
		cidadeDAO.delete(cidadeEntidade);
	}
	
	@Override
	@Transactional
	public CidadeResponseDTO atualizarCidade(CidadeRequestDTO dto,Integer idUsuario, Integer idCidade) {

		// The city must exist before the duplicate check runs.
		Cidade cidadeEntidade = cidadeDAO.findById(idCidade).orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));

		// Passing idCidade excludes the city being edited, so saving it with its own description
		// and UF does not count as a duplicate.
		boolean cidadeExistente = cidadeDAO.verificaDuplicidade(dto.descricao(),dto.uf(), idCidade);

		if(cidadeExistente) {
			throw new ErrorCodeException(ErrorCode.CIDADE_JA_EXISTE_COM_DESCRICAO_E_UF, "%descricao%", dto.descricao(), "%UF%", dto.uf());
		}

		// After the mapper copies the DTO, UF is overwritten with its upper-case form and the
		// change audit fields are set; the saved entity is mapped back to a DTO.
		cidadeMapper.atualizarEntidade(dto, cidadeEntidade);
		cidadeEntidade.setUf(dto.uf().toUpperCase());
		cidadeEntidade.setIdUsuarioUpd(idUsuario);
		cidadeEntidade.setDatHorAlteracao(LocalDateTime.now());

		return cidadeMapper.paraDTO(cidadeDAO.save(cidadeEntidade));
	}

}
