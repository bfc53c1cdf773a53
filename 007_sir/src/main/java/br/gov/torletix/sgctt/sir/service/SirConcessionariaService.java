package br.gov.torletix.sgctt.sir.service;

import br.gov.torletix.sgctt.sir.dto.entities.ConcessaoRodovia;
import br.gov.torletix.sgctt.sir.dto.entities.Concessionaria;
import br.gov.torletix.sgctt.sir.dto.entities.MarginaisConcessaoConcessionaria;
import br.gov.torletix.sgctt.sir.dto.entities.MunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.entities.UFConcessao;
import br.gov.torletix.sgctt.sir.dto.request.FiltroConcessionaria;
import br.gov.torletix.sgctt.sir.dto.request.FiltroMunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.request.ListarConcessaoRodoviaPorConcessionariaRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarMarginaisPorConcessaoConcessionariaRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarUFConcessaoRequest;
import br.gov.torletix.sgctt.sir.dto.request.ObterConcessionariaRequest;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Optional;

public interface SirConcessionariaService {

    /**
     * Obtém dados de uma concessionária específica
     * 
     * @param request Parâmetros da consulta
     * @return Dados da concessionária ou Optional.empty() se não encontrada
     */
    Optional<Concessionaria> obterConcessionaria(@Valid ObterConcessionariaRequest request);

    /**
     * Lista concessionárias aplicando os filtros informados
     * 
     * @param filtro Filtros da consulta
     * @return Lista de concessionárias que atendem aos critérios
     */
    List<Concessionaria> listarConcessionariaPorFiltro(@Valid FiltroConcessionaria filtro);

    /**
     * Lista concessionárias aplicando os filtros informados com dados regionais
     * 
     * @param filtro Filtros da consulta
     * @return Lista de concessionárias que atendem aos critérios
     */
    List<Concessionaria> listarConcessionariaPorFiltroComRegional(@Valid FiltroConcessionaria filtro);

    /**
     * Lista concessões de rodovia por concessionária
     * 
     * @param request Parâmetros da consulta
     * @return Lista de concessões de rodovia da concessionária
     */
    List<ConcessaoRodovia> listarConcessaoRodoviaPorConcessionaria(@Valid ListarConcessaoRodoviaPorConcessionariaRequest request);

    /**
     * Lista marginais por concessão de uma concessionária
     * 
     * @param request Parâmetros da consulta
     * @return Dados das marginais ou Optional.empty() se não encontradas
     */
    Optional<MarginaisConcessaoConcessionaria> listarMarginaisPorConcessaoConcessionaria(@Valid ListarMarginaisPorConcessaoConcessionariaRequest request);

    /**
     * Lista municípios de concessão com filtros
     * 
     * @param filtro Filtros da consulta de municípios
     * @return Lista de municípios que atendem aos critérios
     */
    List<MunicipioConcessao> listarMunicipioConcessao(@Valid FiltroMunicipioConcessao filtro);

    /**
     * Lista UFs de concessão
     * 
     * @param request Requisição da consulta de UFs
     * @return Lista de UFs de concessão
     */
    List<UFConcessao> listarUFConcessao(@Valid ListarUFConcessaoRequest request);
}
