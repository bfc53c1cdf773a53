package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.dto.licencas.CreateCaraterCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreatePrioridadePlanoAcaoDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusLicencaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusPlanoAcaoDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateTipoPlanoAcaoDTO;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.PrioridadePlanoAcao;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;
import br.gov.torletix.sgctt.licencas.StatusLicenca;
import br.gov.torletix.sgctt.licencas.StatusPlanoAcao;
import br.gov.torletix.sgctt.licencas.TipoPlanoAcao;

import jakarta.validation.Valid;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Contract for the licence lookup tables. Every block has the same shape. Create takes a DTO and
 * the acting user's id. Edit reuses the same Create DTO and adds the record id. The paged finder
 * filters by a single text field.
 */
public interface CadastrosLicencaService {

    // CRUD Status Licença
    StatusLicenca createStatusLicenca(@Valid CreateStatusLicencaDTO statusLicencaCreateDto, Integer usuaCodLogRedm);
    StatusLicenca editStatusLicenca(@Valid CreateStatusLicencaDTO statusLicencaCreateDto, Integer id, Integer usuaCodLogRedm);
    /**
     * Ids are boxed Integer throughout, so null can be passed through to the implementation.
     */
    StatusLicenca getStatusLicencaById(Integer id);
    Page<StatusLicenca> getStatusLicenca(String nome, Pageable pageable);
    void deleteStatusLicenca(Integer id);

    // CRUD Caráter Condicionante
    CaraterCondicionante createCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer usuaCodLogRedm);
    CaraterCondicionante editCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer id, Integer usuaCodLogRedm);
    CaraterCondicionante getCaraterCondicionanteById(Integer id);
    Page<CaraterCondicionante> getCaraterCondicionante(String nome, Pageable pageable);
    void deleteCaraterCondicionante(Integer id);

    // CRUD Status Condicionante
    StatusCondicionante createStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer usuaCodLogRedm);
    StatusCondicionante editStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer id, Integer usuaCodLogRedm);
    StatusCondicionante getStatusCondicionanteById(Integer id);
    Page<StatusCondicionante> getStatusCondicionante(String nome, Pageable pageable);
    void deleteStatusCondicionante(Integer id);

    // CRUD Prioridade Plano de Ação
    PrioridadePlanoAcao createPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer usuaCodLogRedm);
    PrioridadePlanoAcao editPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer id, Integer usuaCodLogRedm);
    PrioridadePlanoAcao getPrioridadePlanoAcaoById(Integer id);
    /**
     * This finder filters by descricao instead of nome, as does the StatusPlanoAcao finder.
     */
    Page<PrioridadePlanoAcao> getPrioridadePlanoAcao(String descricao, Pageable pageable);
    void deletePrioridadePlanoAcao(Integer id);

    // CRUD Tipo Plano de Ação
    TipoPlanoAcao createTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer usuaCodLogRedm);
    TipoPlanoAcao editTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer id, Integer usuaCodLogRedm);
    TipoPlanoAcao getTipoPlanoAcaoById(Integer id);
    Page<TipoPlanoAcao> getTipoPlanoAcao(String nome, Pageable pageable);
    void deleteTipoPlanoAcao(Integer id);

    // CRUD Status Plano de Ação
    StatusPlanoAcao createStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer usuaCodLogRedm);
    StatusPlanoAcao editStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer id, Integer usuaCodLogRedm);
    StatusPlanoAcao getStatusPlanoAcaoById(Integer id);
    Page<StatusPlanoAcao> getStatusPlanoAcao(String descricao, Pageable pageable);
    void deleteStatusPlanoAcao(Integer id);
}
