/*
 * Declares the business operations around companies: the company record and its logo, its areas
 * and the agency's own areas, area responsibles, locations, e-mail users per module, and
 * concession years. It also declares a batch recalculation that takes no arguments. Many write
 * methods also receive a user, as an id or a Usuario, and company lookups are keyed either by
 * numeric id or by the company's sigla string.
 */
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

public interface EmpresaService {

	Empresa findAgenciaEmpresa();

	Empresa createEmpresa(@Valid SaveEmpresaDTO dto,
			MultipartFile logoImage, int idUsuario);

	/**
	 * Receives the concession period as two dates on an already loaded Empresa, not through a DTO
	 * or a sigla.
	 */
	void handleAnosConcessao(Empresa empresa, LocalDate inicioConcessao,
			LocalDate terminoConcessao, int idUsuario);

	/**
	 * The company to change is chosen by its sigla, not by a field of the DTO.
	 */
	Empresa updateEmpresa(String empresaSigla, @Valid SaveEmpresaDTO dto,
			MultipartFile logoImage, int idUsuario);

	EmpresaArea getAreaById(Integer idArea);

	List<EmpresaArea> getAreasByIds(List<Integer> idAreas);

	EmpresaArea saveArea(EmpresaArea area, Integer idUsuario);

	EmpresaArea editArea(EmpresaArea area, Integer idUsuario);

	/**
	 * Failure may be signalled either by the returned Boolean or by BusinessException.
	 */
	Boolean deleteArea(Integer idArea) throws BusinessException;

	List<EmpresaArea> findAreasByEmpresa(Integer idEmpresa, Boolean inativas,
			Boolean visivelEmPleito);

	/**
	 * Filters by a single area id. The overload below accepts a list of areas.
	 */
	Page<EmpresaAreaResponsavel> findResponsaveisByArea(Pageable pageable,
			Integer idEmpresa, Integer idArea);

	Page<EmpresaAreaResponsavel> findResponsaveisByArea(Pageable pageable,
			Integer idEmpresa, List<Integer> idsArea);

	/**
	 * The agency-area variants take the requesting Usuario instead of a bare user id, and the area
	 * id here is a primitive int, so null cannot be passed.
	 */
	EmpresaArea getAgenciaAreaById(int idArea, Usuario usuario);

	EmpresaArea saveAgenciaArea(EmpresaArea area, Usuario usuario);

	/**
	 * The area id arrives separately from the area object, so the implementation has both.
	 */
	EmpresaArea editAgenciaArea(EmpresaArea area, Usuario usuario, Integer idArea);

	Boolean deleteAgenciaArea(int idArea, Usuario usuario);

	List<EmpresaArea> findAgenciaAreas(Boolean inativas, Boolean visivelEmPleito);

	EmpresaArea findAgenciaAreaAmbientalSysConfig(Integer idAgencia);

	/**
	 * Unlike findResponsaveisByArea, this variant filters by a search string and returns DTOs
	 * rather than entities.
	 */
	Page<EmpresaAreaResponsavelDTO> findResponsaveisByAgenciaArea(
			List<Integer> idAreas, String search, Pageable pageable);

	List<EmpresaAreaResponsavelDTO> findAgenciaAreasByResponsavel(
			Integer idUsuario);

	EmpresaAreaResponsavel saveResponsavelAgenciaArea(
			EmpresaAreaResponsavel responsavel, Usuario usuario);

	EmpresaAreaResponsavel editResponsavelAgenciaArea(
			EmpresaAreaResponsavel responsavel, Usuario usuario);

	/**
	 * Removes one responsible, identified by the pair of area id and user id, and returns nothing.
	 */
	void deleteResponsavelAgenciaArea(Integer idArea, Integer idUsuario);

	List<EmpresaLocal> findLocaisByEmpresa(Integer idEmpresa);

	EmpresaLocal getEmpresaLocalById(Integer idLocal);

	EmpresaLocal saveEmpresaLocal(EmpresaLocal local, Integer idUsuario)
			throws BusinessException;

	Boolean deleteEmpresaLocal(Integer idLocal) throws BusinessException;

	List<UsuarioEmailEmpresa> findUsuariosEmailByEmpresa(Integer idEmpresa,
			String modulo);

	/**
	 * Looks up one record by the pair of company id and user id.
	 */
	UsuarioEmailEmpresa getUsuarioEmpresaEmailById(Integer idEmpresa, Integer idUsuario);

	UsuarioEmailEmpresa saveUsuarioEmpresaEmail(UsuarioEmailEmpresa usuario)
			throws BusinessException;

	/**
	 * Concession years are paged and selected by company sigla.
	 */
	Page<EmpresaAnoConcessao> getAnosConcessaoByEmpresa(String empresaSigla,
			Pageable pageable);

	EmpresaAnoConcessao createAnoConcessao(String empresaSigla,
			@Valid SaveEmpresaAnoConcessaoDTO dto, int idUsuario);

	/**
	 * The year being updated is identified by empresaSigla plus seqAnoConcessao, apart from the DTO
	 * contents.
	 */
	EmpresaAnoConcessao updateAnoConcessao(String empresaSigla, int seqAnoConcessao,
			@Valid SaveEmpresaAnoConcessaoDTO dto, int idUsuario);

	/**
	 * Takes idAnoConcessao where updateAnoConcessao takes seqAnoConcessao; both are given next to
	 * the company sigla.
	 */
	void deleteAnoConcessao(String empresaSigla, int idAnoConcessao);

	/**
	 * Takes no input and returns nothing, so any effect is on stored state.
	 */
	void calcularConcessionariasAnoEFaseConcessao();

}
