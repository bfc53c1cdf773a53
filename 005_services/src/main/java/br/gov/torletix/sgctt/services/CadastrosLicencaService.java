/*
 * Declares create, edit, get-by-id, paged search and delete operations for six licensing reference
 * types, each group with the same shape. Create takes a DTO and the acting user id, edit takes the
 * same DTO type plus the record id and the user id, search takes a text filter and a Spring Data
 * Pageable, and delete returns nothing. Only the StatusLicenca methods mark their DTO with @Valid.
 */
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

public interface CadastrosLicencaService {

    // CRUD Status Licença
    StatusLicenca createStatusLicenca(@Valid CreateStatusLicencaDTO dto, Integer idUsuario);
    /**
     * The record id sits between the DTO and the user id; both are Integer, so passing them in the
     * wrong order still compiles.
     */
    StatusLicenca editStatusLicenca(@Valid CreateStatusLicencaDTO dto, Integer idStatusLicenca, Integer idUsuario);
    StatusLicenca getStatusLicencaById(Integer idStatusLicenca);
    /**
     * Returns a Spring Data Page, so callers receive the content for the requested page together
     * with total element and page counts.
     */
    Page<StatusLicenca> getStatusLicenca(String search, Pageable pageable);
    /**
     * Returns void, unlike several deletes in CadastroService that report a Boolean.
     */
    void deleteStatusLicenca(Integer idStatusLicenca);

    // CRUD Caráter Condicionante
    CaraterCondicionante createCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer idUsuario);
    /**
     * Reuses the create DTO type for edits, as each group in this interface does.
     */
    CaraterCondicionante editCaraterCondicionante(CreateCaraterCondicionanteDTO dto, Integer idCaraterCondicionante, Integer idUsuario);
    CaraterCondicionante getCaraterCondicionanteById(Integer idCaraterCondicionante);
    Page<CaraterCondicionante> getCaraterCondicionante(String search, Pageable pageable);
    void deleteCaraterCondicionante(Integer idCaraterCondicionante);

    // CRUD Status Condicionante
    StatusCondicionante createStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer idUsuario);
    StatusCondicionante editStatusCondicionante(CreateStatusCondicionanteDTO dto, Integer idStatusCondicionante, Integer idUsuario);
    StatusCondicionante getStatusCondicionanteById(Integer idStatusCondicionante);
    Page<StatusCondicionante> getStatusCondicionante(String search, Pageable pageable);
    void deleteStatusCondicionante(Integer idStatusCondicionante);

    // CRUD Prioridade Plano de Ação
    PrioridadePlanoAcao createPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer idUsuario);
    PrioridadePlanoAcao editPrioridadePlanoAcao(CreatePrioridadePlanoAcaoDTO dto, Integer idPrioridadePlanoAcao, Integer idUsuario);
    PrioridadePlanoAcao getPrioridadePlanoAcaoById(Integer idPrioridadePlanoAcao);
    Page<PrioridadePlanoAcao> getPrioridadePlanoAcao(String search, Pageable pageable);
    void deletePrioridadePlanoAcao(Integer idPrioridadePlanoAcao);

    // CRUD Tipo Plano de Ação
    TipoPlanoAcao createTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer idUsuario);
    TipoPlanoAcao editTipoPlanoAcao(CreateTipoPlanoAcaoDTO dto, Integer idTipoPlanoAcao, Integer idUsuario);
    TipoPlanoAcao getTipoPlanoAcaoById(Integer idTipoPlanoAcao);
    /**
     * Each type's search pairs one text filter with a page request, so filtering and paging happen
     * in a single call.
     */
    Page<TipoPlanoAcao> getTipoPlanoAcao(String search, Pageable pageable);
    void deleteTipoPlanoAcao(Integer idTipoPlanoAcao);

    // CRUD Status Plano de Ação
    StatusPlanoAcao createStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer idUsuario);
    StatusPlanoAcao editStatusPlanoAcao(CreateStatusPlanoAcaoDTO dto, Integer idStatusPlanoAcao, Integer idUsuario);
    StatusPlanoAcao getStatusPlanoAcaoById(Integer idStatusPlanoAcao);
    Page<StatusPlanoAcao> getStatusPlanoAcao(String search, Pageable pageable);
    void deleteStatusPlanoAcao(Integer idStatusPlanoAcao);
}
