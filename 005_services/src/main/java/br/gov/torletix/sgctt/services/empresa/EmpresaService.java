package br.gov.torletix.sgctt.services.empresa;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.geral.empresa.SaveEmpresaDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.anoConcessao.SaveEmpresaAnoConcessaoDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaResponsavelDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.EmpresaLocal;

import jakarta.validation.Valid;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * Operations on companies and their areas, area responsibles, locations, e-mail users and
 * concession years.
 */
public interface EmpresaService {

	Empresa findAgenciaEmpresa();

	Empresa createEmpresa(@Valid SaveEmpresaDTO saveEmpresaDTO,
			MultipartFile arquivo, int idUsuario);

	void handleAnosConcessao(Empresa empresa, LocalDate concessaoInicio,
			LocalDate concessaoFim, int idUsuario);

	Empresa updateEmpresa(String sigla, @Valid SaveEmpresaDTO saveEmpresaDTO,
			MultipartFile arquivo, int idUsuario);

	EmpresaArea getAreaById(Integer id);

	List<EmpresaArea> getAreasByIds(List<Integer> ids);

	EmpresaArea saveArea(EmpresaArea area, Integer idUsuario);

	EmpresaArea editArea(EmpresaArea area, Integer idUsuario);

	/**
	 * Declares the checked BusinessException. The agency variant, deleteAgenciaArea, does not.
	 */
	Boolean deleteArea(Integer id) throws BusinessException;

	List<EmpresaArea> findAreasByEmpresa(Integer idEmpresa, Boolean ativa,
			Boolean principal);

	/**
	 * Filters by a single company id. The overload below accepts a list of companies.
	 */
	Page<EmpresaAreaResponsavel> findResponsaveisByArea(Pageable pageable,
			Integer idarea, Integer idempresa);

	Page<EmpresaAreaResponsavel> findResponsaveisByArea(Pageable pageable,
			Integer idarea, List<Integer> empresas);

	/**
	 * The agency area operations take the acting Usuario rather than a user id.
	 */
	EmpresaArea getAgenciaAreaById(int id, Usuario usuario);

	EmpresaArea saveAgenciaArea(EmpresaArea area, Usuario usuario);

	EmpresaArea editAgenciaArea(EmpresaArea area, Usuario usuario, Integer id);

	Boolean deleteAgenciaArea(int id, Usuario usuario);

	List<EmpresaArea> findAgenciaAreas(Boolean ativa, Boolean principal);

	EmpresaArea findAgenciaAreaAmbientalSysConfig(Integer idsysconfig);

	Page<EmpresaAreaResponsavelDTO> findResponsaveisByAgenciaArea(
			List<Integer> ids, String filtro, Pageable pageable);

	List<EmpresaAreaResponsavelDTO> findAgenciaAreasByResponsavel(
			Integer idResponsavel);

	EmpresaAreaResponsavel saveResponsavelAgenciaArea(
			EmpresaAreaResponsavel resp, Usuario usuario);

	EmpresaAreaResponsavel editResponsavelAgenciaArea(
			EmpresaAreaResponsavel resp, Usuario usuario);

	void deleteResponsavelAgenciaArea(Integer idarea, Integer idresponsavel);

	List<EmpresaLocal> findLocaisByEmpresa(Integer idempresa);

	EmpresaLocal getEmpresaLocalById(Integer id);

	EmpresaLocal saveEmpresaLocal(EmpresaLocal local, Integer idUsuario)
			throws BusinessException;

	Boolean deleteEmpresaLocal(Integer id) throws BusinessException;

	List<UsuarioEmailEmpresa> findUsuariosEmailByEmpresa(Integer idempresa,
			String filtro);

	UsuarioEmailEmpresa getUsuarioEmpresaEmailById(Integer id, Integer idempresa);

	UsuarioEmailEmpresa saveUsuarioEmpresaEmail(UsuarioEmailEmpresa usr)
			throws BusinessException;

	Page<EmpresaAnoConcessao> getAnosConcessaoByEmpresa(String sigla,
			Pageable pageable);

	EmpresaAnoConcessao createAnoConcessao(String sigla,
			@Valid SaveEmpresaAnoConcessaoDTO saveDTO, int idUsuario);

	/**
	 * The year being updated is identified by sigla plus anoConcessao, apart from the DTO
	 * contents.
	 */
	EmpresaAnoConcessao updateAnoConcessao(String sigla, int anoConcessao,
			@Valid SaveEmpresaAnoConcessaoDTO updateDTO, int idUsuario);

	void deleteAnoConcessao(String sigla, int anoConcessao);

	void calcularConcessionariasAnoEFaseConcessao();

}
