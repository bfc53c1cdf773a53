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
     * tipoEstrutura may be null.
     */
    List<EstruturaContrato> getAllEstruturaContrato(String keyContrato, @Nullable TipoEstruturaContrato tipoEstrutura);
    EstruturaContrato createEstruturaContrato(ItemObrigacaoDTO estruturaDTO, Integer idEmpresa, Integer idEstruturaPai);
    EstruturaContrato editEstruturaContrato(ItemObrigacaoDTO estruturaDTO, Integer idEmpresa, Integer idContrato, Integer idEstruturaContrato);
    void deleteEstruturaContrato(int idEmpresa, int idEstruturaContratoPai, boolean force);
    EstruturaContrato getEstruturaContratoById(Integer idEmpresa, Integer idPer);
    List<EstruturaContratoEscopo> getEscopoByIdItemPer(Integer idEmpresa, Integer idItemPer);
    /**
     * Escopo methods identify the company by a String, unlike the Integer or int idEmpresa used
     * elsewhere.
     */
    EstruturaContratoEscopo findEstruturaContratoEscopoById(String empresa, int idEstruturaContratoEscopo);
    EstruturaContratoEscopo createEstruturaContratoEscopo(String empresa, @Valid CreateEstruturaContratoEscopoDTO dto, int idPai);
    EstruturaContratoEscopo updateEstruturaContratoEscopo(String empresa, int idEstruturaEscopo, @Valid UpdateEstruturaContratoEscopoDTO dto, int idPer);
    void deleteEstruturaContratoEscopo(String empresa, int idEstruturaEscopo);
    List<EstruturaContratoObra> listEstruturaContratoObraPorItemPer(Integer idEmpresa, Integer idItemPer);
    List<EstruturaContratoObra> listEstruturaContratoObraPorObra(Integer idEmpresa, Integer idObra);
}
