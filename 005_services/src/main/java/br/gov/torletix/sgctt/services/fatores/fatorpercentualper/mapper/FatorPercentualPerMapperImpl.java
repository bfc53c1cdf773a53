/*
 * Implements the mapper conversions with explicit getters, setters and record constructors,
 * returning null for a null input at every level. paraEntidade builds a three-part key, paraDTO
 * assembles the response from the key parts, audit fields and four summary records, and
 * atualizarEntidadeDoDto copies the one editable value onto an existing entity. Small helpers read
 * each key part and each related entity null-safely, so an entity with no id or no association
 * gives null fields rather than an exception.
 */
package br.gov.torletix.sgctt.services.fatores.fatorpercentualper.mapper;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPer;
import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPerId;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.EstruturaResumoDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerUpdateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResumoDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.EmpresaResumoDTO;
import br.gov.torletix.sgctt.core.dto.geral.rodovia.RodoviaResumoDTO;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class FatorPercentualPerMapperImpl implements FatorPercentualPerMapper {

    /**
     * Copies only the key parts and valorPercentualPer; audit fields and associations stay unset,
     * and the key's company part stays null until the service sets it.
     */
    @Override
    public FatorPercentualPer paraEntidade(FatorPercentualPerCreateDTO dto) {
        if ( dto == null ) {
            return null;
        }

        FatorPercentualPer fatorPercentualPer = new FatorPercentualPer();

        fatorPercentualPer.setId( fatorPercentualPerCreateDTOToFatorPercentualPerId( dto ) );
        fatorPercentualPer.setValorPercentualPer( dto.valorPercentualPer() );

        return fatorPercentualPer;
    }

    @Override
    public FatorPercentualPerResponseDTO paraDTO(FatorPercentualPer entidade) {
        if ( entidade == null ) {
            return null;
        }

        // Values are gathered into locals and then passed by position, so the argument order at
        // the constructor must match the response record's component order.
        EmpresaResumoDTO empresa = null;
        RodoviaResumoDTO rodovia = null;
        ItemFatorResumoDTO itemFator = null;
        EstruturaResumoDTO estruturaPer = null;
        Integer idEmpresa = null;
        Integer idRodovia = null;
        Integer idItemFator = null;
        Integer idEstruturaPer = null;
        BigDecimal valorPercentualPer = null;
        LocalDateTime dataCadastro = null;
        Integer codigoUsuarioInclusao = null;
        LocalDateTime dataAlteracao = null;
        Integer codigoUsuarioAlteracao = null;

        // A null association gives a null summary, so an entity with no rodovia still maps, with
        // rodovia null in the response.
        empresa = empresaToEmpresaResumoDTO( entidade.getEmpresa() );
        rodovia = rodoviaToRodoviaResumoDTO( entidade.getRodovia() );
        itemFator = itemFatorToItemFatorResumoDTO( entidade.getItemFator() );
        estruturaPer = estruturaContratoToEstruturaResumoDTO( entidade.getEstruturaContrato() );
        idEmpresa = entidadeIdIdEmpresa( entidade );
        idRodovia = entidadeIdIdRodovia( entidade );
        idItemFator = entidadeIdIdItemFator( entidade );
        idEstruturaPer = entidadeIdIdEstruturaPer( entidade );
        valorPercentualPer = entidade.getValorPercentualPer();
        dataCadastro = entidade.getDataCadastro();
        codigoUsuarioInclusao = entidade.getCodigoUsuarioInclusao();
        dataAlteracao = entidade.getDataAlteracao();
        codigoUsuarioAlteracao = entidade.getCodigoUsuarioAlteracao();

        FatorPercentualPerResponseDTO fatorPercentualPerResponseDTO = new FatorPercentualPerResponseDTO( idEmpresa, idRodovia, idItemFator, idEstruturaPer, empresa, rodovia, itemFator, estruturaPer, valorPercentualPer, dataCadastro, codigoUsuarioInclusao, dataAlteracao, codigoUsuarioAlteracao );

        return fatorPercentualPerResponseDTO;
    }

    @Override
    public void atualizarEntidadeDoDto(FatorPercentualPerUpdateDTO dto, FatorPercentualPer entidade) {
        if ( dto == null ) {
            return;
        }

        // A null DTO leaves the entity untouched; otherwise valorPercentualPer is overwritten even
        // when the DTO carries null.
        entidade.setValorPercentualPer( dto.valorPercentualPer() );
    }

    /**
     * Builds the key without idEmpresa, which the create DTO does not carry.
     */
    protected FatorPercentualPerId fatorPercentualPerCreateDTOToFatorPercentualPerId(FatorPercentualPerCreateDTO fatorPercentualPerCreateDTO) {
        if ( fatorPercentualPerCreateDTO == null ) {
            return null;
        }

        FatorPercentualPerId fatorPercentualPerId = new FatorPercentualPerId();

        fatorPercentualPerId.setIdRodovia( fatorPercentualPerCreateDTO.idRodovia() );
        fatorPercentualPerId.setIdItemFator( fatorPercentualPerCreateDTO.idItemFator() );
        fatorPercentualPerId.setIdEstruturaPer( fatorPercentualPerCreateDTO.idEstruturaPer() );

        return fatorPercentualPerId;
    }

    protected EmpresaResumoDTO empresaToEmpresaResumoDTO(Empresa empresa) {
        if ( empresa == null ) {
            return null;
        }

        Integer id = null;
        String nome = null;

        id = empresa.getId();
        // The company summary takes its name from razaoSocial.
        nome = empresa.getRazaoSocial();

        EmpresaResumoDTO empresaResumoDTO = new EmpresaResumoDTO( id, nome );

        return empresaResumoDTO;
    }

    protected RodoviaResumoDTO rodoviaToRodoviaResumoDTO(Rodovia rodovia) {
        if ( rodovia == null ) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        String uf = null;

        id = rodovia.getId();
        descricao = rodovia.getDescricao();
        // Besides id and descricao, the road summary also carries uf, matched by name.
        uf = rodovia.getUf();

        RodoviaResumoDTO rodoviaResumoDTO = new RodoviaResumoDTO( id, descricao, uf );

        return rodoviaResumoDTO;
    }

    protected ItemFatorResumoDTO itemFatorToItemFatorResumoDTO(ItemFator itemFator) {
        if ( itemFator == null ) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        Integer numeroItem = null;

        id = itemFator.getId();
        descricao = itemFator.getDescricao();
        // numeroItem is carried into the summary along with id and descricao.
        numeroItem = itemFator.getNumeroItem();

        ItemFatorResumoDTO itemFatorResumoDTO = new ItemFatorResumoDTO( id, descricao, numeroItem );

        return itemFatorResumoDTO;
    }

    /**
     * Called only after the structure itself has been checked for null; returns null when the
     * structure has no key object.
     */
    private Integer estruturaContratoIdIdEstrutura(EstruturaContrato estruturaContrato) {
        EstruturaContratoPK id = estruturaContrato.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdEstrutura();
    }

    protected EstruturaResumoDTO estruturaContratoToEstruturaResumoDTO(EstruturaContrato estruturaContrato) {
        if ( estruturaContrato == null ) {
            return null;
        }

        Integer id = null;
        String nroItem = null;
        String descricao = null;

        id = estruturaContratoIdIdEstrutura( estruturaContrato );
        nroItem = estruturaContrato.getNroItem();
        descricao = estruturaContrato.getDescricao();

        EstruturaResumoDTO estruturaResumoDTO = new EstruturaResumoDTO( id, nroItem, descricao );

        return estruturaResumoDTO;
    }

    /**
     * This helper and the three after it each read one key part, returning null when the entity
     * has no id object, so paraDTO never dereferences a missing key.
     */
    private Integer entidadeIdIdEmpresa(FatorPercentualPer fatorPercentualPer) {
        FatorPercentualPerId id = fatorPercentualPer.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdEmpresa();
    }

    private Integer entidadeIdIdRodovia(FatorPercentualPer fatorPercentualPer) {
        FatorPercentualPerId id = fatorPercentualPer.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdRodovia();
    }

    private Integer entidadeIdIdItemFator(FatorPercentualPer fatorPercentualPer) {
        FatorPercentualPerId id = fatorPercentualPer.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdItemFator();
    }

    private Integer entidadeIdIdEstruturaPer(FatorPercentualPer fatorPercentualPer) {
        FatorPercentualPerId id = fatorPercentualPer.getId();
        if ( id == null ) {
            return null;
        }
        return id.getIdEstruturaPer();
    }
}
