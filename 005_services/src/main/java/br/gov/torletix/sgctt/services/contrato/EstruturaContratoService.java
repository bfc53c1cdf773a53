/*
 * Service contract for contract structures, their escopo entries and their obra links, covering
 * listing, lookup, creation, edit and deletion. Most methods identify the company by an Integer
 * id. getAllEstruturaContrato and the escopo methods that take empresaSigla use a String instead.
 * The create and update methods also take the acting user's id.
 */
package br.gov.torletix.sgctt.services.contrato;

import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.CreateEstruturaContratoEscopoDTO;
import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.UpdateEstruturaContratoEscopoDTO;
import br.gov.torletix.sgctt.core.dto.itensObrigacao.ItemObrigacaoDTO;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo;
import br.gov.torletix.sgctt.geral.EstruturaContratoObra;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;

import jakarta.validation.Valid;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface EstruturaContratoService {
    /**
     * itemPer and tipoEstruturaContrato may be null.
     */
    List<EstruturaContrato> getAllEstruturaContrato(String empresa, @Nullable String itemPer, @Nullable TipoEstruturaContrato tipoEstruturaContrato);
    EstruturaContrato createEstruturaContrato(ItemObrigacaoDTO dto, Integer idEmpresa, Integer idUsuario);
    EstruturaContrato editEstruturaContrato(ItemObrigacaoDTO dto, Integer idEmpresa, Integer idEstruturaContrato, Integer idUsuario);
    /**
     * Takes primitive ints, so null ids cannot be passed here, unlike in the Integer-based
     * methods.
     */
    void deleteEstruturaContrato(int idEmpresa, int idEstruturaContrato, boolean deleteChildren);
    EstruturaContrato getEstruturaContratoById(Integer idEmpresa, Integer idEstruturaContrato);
    List<EstruturaContratoEscopo> getEscopoByIdItemPer(Integer idEmpresa, Integer idEstruturaContrato);
    EstruturaContratoEscopo findEstruturaContratoEscopoById(String empresaSigla, int idEscopo);
    EstruturaContratoEscopo createEstruturaContratoEscopo(String empresaSigla, @Valid CreateEstruturaContratoEscopoDTO dto, int idUsuario);
    EstruturaContratoEscopo updateEstruturaContratoEscopo(String empresaSigla, int idEscopo, @Valid UpdateEstruturaContratoEscopoDTO dto, int idUsuario);
    void deleteEstruturaContratoEscopo(String empresaSigla, int idEscopo);
    /**
     * Gives one of two views of the same EstruturaContratoObra links: this one by structure, the
     * next one by obra.
     */
    List<EstruturaContratoObra> listEstruturaContratoObraPorItemPer(Integer idEmpresa, Integer idEstruturaContrato);
    List<EstruturaContratoObra> listEstruturaContratoObraPorObra(Integer idEmpresa, Integer idObra);
}
