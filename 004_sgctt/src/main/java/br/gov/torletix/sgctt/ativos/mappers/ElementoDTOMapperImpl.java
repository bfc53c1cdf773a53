/*
 * Converts an incoming element transfer object into the matching persistence entity, picking the
 * concrete entity class from the runtime class of the DTO. The single public entry point,
 * toEntity, tests the DTO against each known subtype in a fixed order and hands it to one
 * protected per-type method. Each per-type method builds a fresh entity and copies the fields
 * every element carries, then the fields of its own kind. A few fields go through a conversion on
 * the way: two enum-to-enum switches and one string-to-enum lookup. Only the drainage and building
 * methods pass their result to an after-mapping hook, and they do so once every field is set. The
 * class holds no fields, so every call works only on its argument and the objects it creates.
 */
package br.gov.torletix.sgctt.ativos.mappers;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoEdificacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominio;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoOae;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTerrapleno;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTunel;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoDrenagemDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoEdificacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoFaixaDominioAcessoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoFaixaDominioCercaDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoFaixaDominioDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoFaixaDominioOcupacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoOaeDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoPavimentoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSinalizacaoEpsDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSinalizacaoHorizontalLongitudinalDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSinalizacaoHorizontalMarcaViariaDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSinalizacaoHorizontalTachaTachaoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSinalizacaoVerticalDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSistemaEletricoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoSistemaIluminacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoTerraplenoDTO;
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoTunelDTO;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoOcupacao;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.ativos.enums.TipoTitularOcupacao;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so the mapper can be injected wherever an ElementoDTOMapper is
 * needed. With no instance fields, one shared bean holds no data between calls, and concurrent
 * calls touch only their own arguments and the new entities they build.
 */
@Component
public class ElementoDTOMapperImpl implements ElementoDTOMapper {

    /**
     * Builds the entity for any element DTO by checking its runtime class against each known
     * subtype and delegating to the matching protected method. When no subtype matches, the DTO is
     * turned into a plain Elemento that carries only the common fields. A new DTO subtype
     * therefore needs both a branch here and a conversion method of its own. Without them it
     * silently falls to the base-class path, and every field specific to that subtype is dropped.
     */
    @Override
    public Elemento toEntity(ElementoDTO elementoDTO) {
        // A null DTO gives a null entity rather than an exception, so callers must handle a null
        // result. Each per-type method repeats this check, but the check can only matter there
        // when one of them is called directly, because toEntity never passes them null.
        if ( elementoDTO == null ) {
            return null;
        }

        // The first instanceof that matches wins and the rest are skipped. If one listed DTO class
        // extends another, the subclass branch has to come before its parent's. Otherwise the
        // parent's method would build the parent entity, and the subclass fields would be lost.
        // Keep that in mind before reordering these branches or inserting a new one.
        if ( elementoDTO instanceof ElementoDrenagemDTO ) {
            return elementoDrenagemDTOToElementoDrenagem( (ElementoDrenagemDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoPavimentoDTO ) {
            return elementoPavimentoDTOToElementoPavimento( (ElementoPavimentoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSinalizacaoEpsDTO ) {
            return elementoSinalizacaoEpsDTOToElementoSinalizacaoEps( (ElementoSinalizacaoEpsDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSinalizacaoVerticalDTO ) {
            return elementoSinalizacaoVerticalDTOToElementoSinalizacaoVertical( (ElementoSinalizacaoVerticalDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSinalizacaoHorizontalLongitudinalDTO ) {
            return elementoSinalizacaoHorizontalLongitudinalDTOToElementoSinalizacaoHorizontalLongitudinal( (ElementoSinalizacaoHorizontalLongitudinalDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSinalizacaoHorizontalMarcaViariaDTO ) {
            return elementoSinalizacaoHorizontalMarcaViariaDTOToElementoSinalizacaoHorizontalMarcaViaria( (ElementoSinalizacaoHorizontalMarcaViariaDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSinalizacaoHorizontalTachaTachaoDTO ) {
            return elementoSinalizacaoHorizontalTachaTachaoDTOToElementoSinalizacaoHorizontalTachaTachao( (ElementoSinalizacaoHorizontalTachaTachaoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoOaeDTO ) {
            return elementoOaeDTOToElementoOae( (ElementoOaeDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoTerraplenoDTO ) {
            return elementoTerraplenoDTOToElementoTerrapleno( (ElementoTerraplenoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoFaixaDominioDTO ) {
            // This test matches any object whose class is ElementoFaixaDominioDTO or a subclass of
            // it. It sits ahead of the access, fence and occupation branches, so where those DTOs
            // stand in the class hierarchy decides which of these branches receives them.
            return elementoFaixaDominioDTOToElementoFaixaDominio( (ElementoFaixaDominioDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoFaixaDominioAcessoDTO ) {
            return elementoFaixaDominioAcessoDTOToElementoFaixaDominioAcesso( (ElementoFaixaDominioAcessoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoFaixaDominioCercaDTO ) {
            return elementoFaixaDominioCercaDTOToElementoFaixaDominioCerca( (ElementoFaixaDominioCercaDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoFaixaDominioOcupacaoDTO ) {
            return elementoFaixaDominioOcupacaoDTOToElementoFaixaDominioOcupacao( (ElementoFaixaDominioOcupacaoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoEdificacaoDTO ) {
            return elementoEdificacaoDTOToElementoEdificacao( (ElementoEdificacaoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoTunelDTO ) {
            return elementoTunelDTOToElementoTunel( (ElementoTunelDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSistemaEletricoDTO ) {
            return elementoSistemaEletricoDTOToElementoSistemaEletrico( (ElementoSistemaEletricoDTO) elementoDTO );
        }
        else if ( elementoDTO instanceof ElementoSistemaIluminacaoDTO ) {
            return elementoSistemaIluminacaoDTOToElementoSistemaIluminacao( (ElementoSistemaIluminacaoDTO) elementoDTO );
        }
        else {
            // This is the fallback for an ElementoDTO that is none of the listed subtypes,
            // including a DTO whose class is exactly ElementoDTO. The entity built here is a plain
            // Elemento, never one of its subclasses.
            Elemento elemento = new Elemento();

            // These setters copy the fields shared by every element: codes, asset type, element
            // type, road, state, sense and direction, kilometre range, reference coordinates,
            // dimensions, lane, carriageway, note, reference kilometre and municipality. Each
            // per-type method below repeats this same block before adding its own fields. A new
            // common field therefore has to be added here and in every one of those methods.
            elemento.setCodigo( elementoDTO.getCodigo() );
            elemento.setCodigoSir( elementoDTO.getCodigoSir() );
            elemento.setTipoAtivo( elementoDTO.getTipoAtivo() );
            elemento.setIdTipoElemento( elementoDTO.getIdTipoElemento() );
            elemento.setIdRodovia( elementoDTO.getIdRodovia() );
            elemento.setUf( elementoDTO.getUf() );
            elemento.setSentido( elementoDTO.getSentido() );
            elemento.setDirecao( elementoDTO.getDirecao() );
            elemento.setKmInicial( elementoDTO.getKmInicial() );
            elemento.setKmFinal( elementoDTO.getKmFinal() );
            elemento.setLatitudeReferencial( elementoDTO.getLatitudeReferencial() );
            elemento.setLongitudeReferencial( elementoDTO.getLongitudeReferencial() );
            elemento.setLargura( elementoDTO.getLargura() );
            elemento.setAltura( elementoDTO.getAltura() );
            elemento.setComprimento( elementoDTO.getComprimento() );
            elemento.setProfundidade( elementoDTO.getProfundidade() );
            elemento.setFaixa( elementoDTO.getFaixa() );
            elemento.setPista( elementoDTO.getPista() );
            elemento.setObservacao( elementoDTO.getObservacao() );
            elemento.setKmReferencial( elementoDTO.getKmReferencial() );
            elemento.setMunicipio( elementoDTO.getMunicipio() );

            // Only the common fields are set on this object, so any other entity field keeps
            // whatever value the Elemento constructor gives it.
            return elemento;
        }
    }

    /**
     * Builds an ElementoDrenagem from a drainage DTO. It sets the common fields, then material,
     * acronym, shape, classification, flow direction, environment and the central-median flag.
     * Finally it passes the source DTO and the filled entity to afterMappingDrenagem, then returns
     * that same entity instance.
     */
    protected ElementoDrenagem elementoDrenagemDTOToElementoDrenagem(ElementoDrenagemDTO elementoDrenagemDTO) {
        if ( elementoDrenagemDTO == null ) {
            return null;
        }

        ElementoDrenagem elementoDrenagem = new ElementoDrenagem();

        elementoDrenagem.setCodigo( elementoDrenagemDTO.getCodigo() );
        elementoDrenagem.setCodigoSir( elementoDrenagemDTO.getCodigoSir() );
        elementoDrenagem.setTipoAtivo( elementoDrenagemDTO.getTipoAtivo() );
        elementoDrenagem.setIdTipoElemento( elementoDrenagemDTO.getIdTipoElemento() );
        elementoDrenagem.setIdRodovia( elementoDrenagemDTO.getIdRodovia() );
        elementoDrenagem.setUf( elementoDrenagemDTO.getUf() );
        elementoDrenagem.setSentido( elementoDrenagemDTO.getSentido() );
        elementoDrenagem.setDirecao( elementoDrenagemDTO.getDirecao() );
        elementoDrenagem.setKmInicial( elementoDrenagemDTO.getKmInicial() );
        elementoDrenagem.setKmFinal( elementoDrenagemDTO.getKmFinal() );
        elementoDrenagem.setLatitudeReferencial( elementoDrenagemDTO.getLatitudeReferencial() );
        elementoDrenagem.setLongitudeReferencial( elementoDrenagemDTO.getLongitudeReferencial() );
        elementoDrenagem.setLargura( elementoDrenagemDTO.getLargura() );
        elementoDrenagem.setAltura( elementoDrenagemDTO.getAltura() );
        elementoDrenagem.setComprimento( elementoDrenagemDTO.getComprimento() );
        elementoDrenagem.setProfundidade( elementoDrenagemDTO.getProfundidade() );
        elementoDrenagem.setFaixa( elementoDrenagemDTO.getFaixa() );
        elementoDrenagem.setPista( elementoDrenagemDTO.getPista() );
        elementoDrenagem.setObservacao( elementoDrenagemDTO.getObservacao() );
        elementoDrenagem.setKmReferencial( elementoDrenagemDTO.getKmReferencial() );
        elementoDrenagem.setMunicipio( elementoDrenagemDTO.getMunicipio() );
        // The drainage-specific fields are copied as given, without conversion. The material and
        // shape are passed on as identifiers, so nothing in this method looks up or checks the
        // records they point to.
        elementoDrenagem.setIdMaterial( elementoDrenagemDTO.getIdMaterial() );
        elementoDrenagem.setSigla( elementoDrenagemDTO.getSigla() );
        elementoDrenagem.setIdForma( elementoDrenagemDTO.getIdForma() );
        elementoDrenagem.setClassificacao( elementoDrenagemDTO.getClassificacao() );
        elementoDrenagem.setDirecaoCurso( elementoDrenagemDTO.getDirecaoCurso() );
        elementoDrenagem.setAmbiente( elementoDrenagemDTO.getAmbiente() );
        elementoDrenagem.setNoCanteiroCentral( elementoDrenagemDTO.getNoCanteiroCentral() );

        // The hook runs after every setter above, so it sees the complete set of values copied
        // from the DTO. Anything it writes overrides those values. If this call is moved above a
        // setter, that setter would overwrite the hook's work for its field. The returned object
        // is the same instance the hook received.
        afterMappingDrenagem( elementoDrenagemDTO, elementoDrenagem );

        return elementoDrenagem;
    }

    /**
     * Builds an ElementoPavimento from a pavement DTO. It sets the common fields, then city, SNV
     * code and version, carriageway subtype, lane count, pavement type, and the start and end
     * coordinates. No after-mapping hook is called here, so the entity holds exactly what the DTO
     * supplied.
     */
    protected ElementoPavimento elementoPavimentoDTOToElementoPavimento(ElementoPavimentoDTO elementoPavimentoDTO) {
        if ( elementoPavimentoDTO == null ) {
            return null;
        }

        ElementoPavimento elementoPavimento = new ElementoPavimento();

        elementoPavimento.setCodigo( elementoPavimentoDTO.getCodigo() );
        elementoPavimento.setCodigoSir( elementoPavimentoDTO.getCodigoSir() );
        elementoPavimento.setTipoAtivo( elementoPavimentoDTO.getTipoAtivo() );
        elementoPavimento.setIdTipoElemento( elementoPavimentoDTO.getIdTipoElemento() );
        elementoPavimento.setIdRodovia( elementoPavimentoDTO.getIdRodovia() );
        elementoPavimento.setUf( elementoPavimentoDTO.getUf() );
        elementoPavimento.setSentido( elementoPavimentoDTO.getSentido() );
        elementoPavimento.setDirecao( elementoPavimentoDTO.getDirecao() );
        elementoPavimento.setKmInicial( elementoPavimentoDTO.getKmInicial() );
        elementoPavimento.setKmFinal( elementoPavimentoDTO.getKmFinal() );
        elementoPavimento.setLatitudeReferencial( elementoPavimentoDTO.getLatitudeReferencial() );
        elementoPavimento.setLongitudeReferencial( elementoPavimentoDTO.getLongitudeReferencial() );
        elementoPavimento.setLargura( elementoPavimentoDTO.getLargura() );
        elementoPavimento.setAltura( elementoPavimentoDTO.getAltura() );
        elementoPavimento.setComprimento( elementoPavimentoDTO.getComprimento() );
        elementoPavimento.setProfundidade( elementoPavimentoDTO.getProfundidade() );
        elementoPavimento.setFaixa( elementoPavimentoDTO.getFaixa() );
        elementoPavimento.setPista( elementoPavimentoDTO.getPista() );
        elementoPavimento.setObservacao( elementoPavimentoDTO.getObservacao() );
        elementoPavimento.setKmReferencial( elementoPavimentoDTO.getKmReferencial() );
        elementoPavimento.setMunicipio( elementoPavimentoDTO.getMunicipio() );
        // From here on the pavement-specific fields follow, each copied straight from the matching
        // getter. The SNV code and the SNV version travel as two separate values. A caller that
        // changes the code must send the matching version in the same DTO, because nothing here
        // pairs or checks them.
        elementoPavimento.setIdCidade( elementoPavimentoDTO.getIdCidade() );
        elementoPavimento.setCodigoSnv( elementoPavimentoDTO.getCodigoSnv() );
        elementoPavimento.setVersaoSnv( elementoPavimentoDTO.getVersaoSnv() );
        elementoPavimento.setSubtipoPista( elementoPavimentoDTO.getSubtipoPista() );
        elementoPavimento.setNumeroFaixas( elementoPavimentoDTO.getNumeroFaixas() );
        elementoPavimento.setTipoPavimento( elementoPavimentoDTO.getTipoPavimento() );
        // Pavement records carry coordinates for both ends of the stretch on top of the common
        // reference latitude and longitude. These four values are copied independently. Nothing
        // here checks them against kmInicial and kmFinal or derives one pair from the other.
        elementoPavimento.setLatitudeKmInicial( elementoPavimentoDTO.getLatitudeKmInicial() );
        elementoPavimento.setLongitudeKmInicial( elementoPavimentoDTO.getLongitudeKmInicial() );
        elementoPavimento.setLatitudeKmFinal( elementoPavimentoDTO.getLatitudeKmFinal() );
        elementoPavimento.setLongitudeKmFinal( elementoPavimentoDTO.getLongitudeKmFinal() );

        return elementoPavimento;
    }

    /**
     * Builds an ElementoSinalizacaoEps from its DTO. It sets the common fields, then the EPS type,
     * the EPS-on-OAE value, the reflector type, the specification id, and the terminal as both an
     * id and a value. Nothing is converted, and no hook runs.
     */
    protected ElementoSinalizacaoEps elementoSinalizacaoEpsDTOToElementoSinalizacaoEps(ElementoSinalizacaoEpsDTO elementoSinalizacaoEpsDTO) {
        if ( elementoSinalizacaoEpsDTO == null ) {
            return null;
        }

        ElementoSinalizacaoEps elementoSinalizacaoEps = new ElementoSinalizacaoEps();

        elementoSinalizacaoEps.setCodigo( elementoSinalizacaoEpsDTO.getCodigo() );
        elementoSinalizacaoEps.setCodigoSir( elementoSinalizacaoEpsDTO.getCodigoSir() );
        elementoSinalizacaoEps.setTipoAtivo( elementoSinalizacaoEpsDTO.getTipoAtivo() );
        elementoSinalizacaoEps.setIdTipoElemento( elementoSinalizacaoEpsDTO.getIdTipoElemento() );
        elementoSinalizacaoEps.setIdRodovia( elementoSinalizacaoEpsDTO.getIdRodovia() );
        elementoSinalizacaoEps.setUf( elementoSinalizacaoEpsDTO.getUf() );
        elementoSinalizacaoEps.setSentido( elementoSinalizacaoEpsDTO.getSentido() );
        elementoSinalizacaoEps.setDirecao( elementoSinalizacaoEpsDTO.getDirecao() );
        elementoSinalizacaoEps.setKmInicial( elementoSinalizacaoEpsDTO.getKmInicial() );
        elementoSinalizacaoEps.setKmFinal( elementoSinalizacaoEpsDTO.getKmFinal() );
        elementoSinalizacaoEps.setLatitudeReferencial( elementoSinalizacaoEpsDTO.getLatitudeReferencial() );
        elementoSinalizacaoEps.setLongitudeReferencial( elementoSinalizacaoEpsDTO.getLongitudeReferencial() );
        elementoSinalizacaoEps.setLargura( elementoSinalizacaoEpsDTO.getLargura() );
        elementoSinalizacaoEps.setAltura( elementoSinalizacaoEpsDTO.getAltura() );
        elementoSinalizacaoEps.setComprimento( elementoSinalizacaoEpsDTO.getComprimento() );
        elementoSinalizacaoEps.setProfundidade( elementoSinalizacaoEpsDTO.getProfundidade() );
        elementoSinalizacaoEps.setFaixa( elementoSinalizacaoEpsDTO.getFaixa() );
        elementoSinalizacaoEps.setPista( elementoSinalizacaoEpsDTO.getPista() );
        elementoSinalizacaoEps.setObservacao( elementoSinalizacaoEpsDTO.getObservacao() );
        elementoSinalizacaoEps.setKmReferencial( elementoSinalizacaoEpsDTO.getKmReferencial() );
        elementoSinalizacaoEps.setMunicipio( elementoSinalizacaoEpsDTO.getMunicipio() );
        // Both idTerminal and terminal are copied, each from its own getter, and nothing links the
        // two. When they disagree, the entity simply keeps both values as given.
        elementoSinalizacaoEps.setTipoEps( elementoSinalizacaoEpsDTO.getTipoEps() );
        elementoSinalizacaoEps.setEpsOae( elementoSinalizacaoEpsDTO.getEpsOae() );
        elementoSinalizacaoEps.setTipoRefletorEps( elementoSinalizacaoEpsDTO.getTipoRefletorEps() );
        elementoSinalizacaoEps.setIdEspecificacaoEps( elementoSinalizacaoEpsDTO.getIdEspecificacaoEps() );
        elementoSinalizacaoEps.setIdTerminal( elementoSinalizacaoEpsDTO.getIdTerminal() );
        elementoSinalizacaoEps.setTerminal( elementoSinalizacaoEpsDTO.getTerminal() );

        return elementoSinalizacaoEps;
    }

    /**
     * Builds an ElementoSinalizacaoVertical from its DTO. It sets the common fields, then the
     * signage classification, plate size and area, support type and material, plate material, up
     * to three film colour and type pairs, and the plate code. Every value is copied as given.
     */
    protected ElementoSinalizacaoVertical elementoSinalizacaoVerticalDTOToElementoSinalizacaoVertical(ElementoSinalizacaoVerticalDTO elementoSinalizacaoVerticalDTO) {
        if ( elementoSinalizacaoVerticalDTO == null ) {
            return null;
        }

        ElementoSinalizacaoVertical elementoSinalizacaoVertical = new ElementoSinalizacaoVertical();

        elementoSinalizacaoVertical.setCodigo( elementoSinalizacaoVerticalDTO.getCodigo() );
        elementoSinalizacaoVertical.setCodigoSir( elementoSinalizacaoVerticalDTO.getCodigoSir() );
        elementoSinalizacaoVertical.setTipoAtivo( elementoSinalizacaoVerticalDTO.getTipoAtivo() );
        elementoSinalizacaoVertical.setIdTipoElemento( elementoSinalizacaoVerticalDTO.getIdTipoElemento() );
        elementoSinalizacaoVertical.setIdRodovia( elementoSinalizacaoVerticalDTO.getIdRodovia() );
        elementoSinalizacaoVertical.setUf( elementoSinalizacaoVerticalDTO.getUf() );
        elementoSinalizacaoVertical.setSentido( elementoSinalizacaoVerticalDTO.getSentido() );
        elementoSinalizacaoVertical.setDirecao( elementoSinalizacaoVerticalDTO.getDirecao() );
        elementoSinalizacaoVertical.setKmInicial( elementoSinalizacaoVerticalDTO.getKmInicial() );
        elementoSinalizacaoVertical.setKmFinal( elementoSinalizacaoVerticalDTO.getKmFinal() );
        elementoSinalizacaoVertical.setLatitudeReferencial( elementoSinalizacaoVerticalDTO.getLatitudeReferencial() );
        elementoSinalizacaoVertical.setLongitudeReferencial( elementoSinalizacaoVerticalDTO.getLongitudeReferencial() );
        elementoSinalizacaoVertical.setLargura( elementoSinalizacaoVerticalDTO.getLargura() );
        elementoSinalizacaoVertical.setAltura( elementoSinalizacaoVerticalDTO.getAltura() );
        elementoSinalizacaoVertical.setComprimento( elementoSinalizacaoVerticalDTO.getComprimento() );
        elementoSinalizacaoVertical.setProfundidade( elementoSinalizacaoVerticalDTO.getProfundidade() );
        elementoSinalizacaoVertical.setFaixa( elementoSinalizacaoVerticalDTO.getFaixa() );
        elementoSinalizacaoVertical.setPista( elementoSinalizacaoVerticalDTO.getPista() );
        elementoSinalizacaoVertical.setObservacao( elementoSinalizacaoVerticalDTO.getObservacao() );
        elementoSinalizacaoVertical.setKmReferencial( elementoSinalizacaoVerticalDTO.getKmReferencial() );
        elementoSinalizacaoVertical.setMunicipio( elementoSinalizacaoVerticalDTO.getMunicipio() );
        elementoSinalizacaoVertical.setClassificacaoSinalizacao( elementoSinalizacaoVerticalDTO.getClassificacaoSinalizacao() );
        // The plate width, height and area are three independent inputs. The area is not computed
        // here from larguraChapa times alturaChapa. For example, a DTO with width 1, height 2 and
        // area 5 yields an entity holding exactly those three numbers.
        elementoSinalizacaoVertical.setLarguraChapa( elementoSinalizacaoVerticalDTO.getLarguraChapa() );
        elementoSinalizacaoVertical.setAlturaChapa( elementoSinalizacaoVerticalDTO.getAlturaChapa() );
        elementoSinalizacaoVertical.setAreaChapa( elementoSinalizacaoVerticalDTO.getAreaChapa() );
        elementoSinalizacaoVertical.setIdTipoSuporte( elementoSinalizacaoVerticalDTO.getIdTipoSuporte() );
        // The film count is copied as given. It is not compared with how many of the three colour
        // and type slots below are filled in.
        elementoSinalizacaoVertical.setQuantidadePeliculas( elementoSinalizacaoVerticalDTO.getQuantidadePeliculas() );
        elementoSinalizacaoVertical.setIdMaterialChapa( elementoSinalizacaoVerticalDTO.getIdMaterialChapa() );
        elementoSinalizacaoVertical.setIdMaterialSuporte( elementoSinalizacaoVerticalDTO.getIdMaterialSuporte() );
        // Films are stored in three fixed numbered slots, each with a colour id and a type, and
        // every slot is copied whether or not it is filled. Supporting a fourth film would need
        // new getters and setters and a new line here.
        elementoSinalizacaoVertical.setIdCorPelicula1( elementoSinalizacaoVerticalDTO.getIdCorPelicula1() );
        elementoSinalizacaoVertical.setIdCorPelicula2( elementoSinalizacaoVerticalDTO.getIdCorPelicula2() );
        elementoSinalizacaoVertical.setIdCorPelicula3( elementoSinalizacaoVerticalDTO.getIdCorPelicula3() );
        elementoSinalizacaoVertical.setTipoPelicula1( elementoSinalizacaoVerticalDTO.getTipoPelicula1() );
        elementoSinalizacaoVertical.setTipoPelicula2( elementoSinalizacaoVerticalDTO.getTipoPelicula2() );
        elementoSinalizacaoVertical.setTipoPelicula3( elementoSinalizacaoVerticalDTO.getTipoPelicula3() );
        elementoSinalizacaoVertical.setCodigoPlaca( elementoSinalizacaoVerticalDTO.getCodigoPlaca() );

        return elementoSinalizacaoVertical;
    }

    /**
     * Builds an ElementoSinalizacaoHorizontalLongitudinal from its DTO. It sets the common fields,
     * then the lane count, the left and right edge colours, and four centre-line colour ids. No
     * value is converted and no hook runs.
     */
    protected ElementoSinalizacaoHorizontalLongitudinal elementoSinalizacaoHorizontalLongitudinalDTOToElementoSinalizacaoHorizontalLongitudinal(ElementoSinalizacaoHorizontalLongitudinalDTO elementoSinalizacaoHorizontalLongitudinalDTO) {
        if ( elementoSinalizacaoHorizontalLongitudinalDTO == null ) {
            return null;
        }

        ElementoSinalizacaoHorizontalLongitudinal elementoSinalizacaoHorizontalLongitudinal = new ElementoSinalizacaoHorizontalLongitudinal();

        elementoSinalizacaoHorizontalLongitudinal.setCodigo( elementoSinalizacaoHorizontalLongitudinalDTO.getCodigo() );
        elementoSinalizacaoHorizontalLongitudinal.setCodigoSir( elementoSinalizacaoHorizontalLongitudinalDTO.getCodigoSir() );
        elementoSinalizacaoHorizontalLongitudinal.setTipoAtivo( elementoSinalizacaoHorizontalLongitudinalDTO.getTipoAtivo() );
        elementoSinalizacaoHorizontalLongitudinal.setIdTipoElemento( elementoSinalizacaoHorizontalLongitudinalDTO.getIdTipoElemento() );
        elementoSinalizacaoHorizontalLongitudinal.setIdRodovia( elementoSinalizacaoHorizontalLongitudinalDTO.getIdRodovia() );
        elementoSinalizacaoHorizontalLongitudinal.setUf( elementoSinalizacaoHorizontalLongitudinalDTO.getUf() );
        elementoSinalizacaoHorizontalLongitudinal.setSentido( elementoSinalizacaoHorizontalLongitudinalDTO.getSentido() );
        elementoSinalizacaoHorizontalLongitudinal.setDirecao( elementoSinalizacaoHorizontalLongitudinalDTO.getDirecao() );
        elementoSinalizacaoHorizontalLongitudinal.setKmInicial( elementoSinalizacaoHorizontalLongitudinalDTO.getKmInicial() );
        elementoSinalizacaoHorizontalLongitudinal.setKmFinal( elementoSinalizacaoHorizontalLongitudinalDTO.getKmFinal() );
        elementoSinalizacaoHorizontalLongitudinal.setLatitudeReferencial( elementoSinalizacaoHorizontalLongitudinalDTO.getLatitudeReferencial() );
        elementoSinalizacaoHorizontalLongitudinal.setLongitudeReferencial( elementoSinalizacaoHorizontalLongitudinalDTO.getLongitudeReferencial() );
        elementoSinalizacaoHorizontalLongitudinal.setLargura( elementoSinalizacaoHorizontalLongitudinalDTO.getLargura() );
        elementoSinalizacaoHorizontalLongitudinal.setAltura( elementoSinalizacaoHorizontalLongitudinalDTO.getAltura() );
        elementoSinalizacaoHorizontalLongitudinal.setComprimento( elementoSinalizacaoHorizontalLongitudinalDTO.getComprimento() );
        elementoSinalizacaoHorizontalLongitudinal.setProfundidade( elementoSinalizacaoHorizontalLongitudinalDTO.getProfundidade() );
        elementoSinalizacaoHorizontalLongitudinal.setFaixa( elementoSinalizacaoHorizontalLongitudinalDTO.getFaixa() );
        elementoSinalizacaoHorizontalLongitudinal.setPista( elementoSinalizacaoHorizontalLongitudinalDTO.getPista() );
        elementoSinalizacaoHorizontalLongitudinal.setObservacao( elementoSinalizacaoHorizontalLongitudinalDTO.getObservacao() );
        elementoSinalizacaoHorizontalLongitudinal.setKmReferencial( elementoSinalizacaoHorizontalLongitudinalDTO.getKmReferencial() );
        elementoSinalizacaoHorizontalLongitudinal.setMunicipio( elementoSinalizacaoHorizontalLongitudinalDTO.getMunicipio() );
        // The lane count and the four centre-line colour slots are copied independently. A DTO
        // saying two lanes with all four eixo colours set keeps all four colours on the entity.
        elementoSinalizacaoHorizontalLongitudinal.setNumeroFaixas( elementoSinalizacaoHorizontalLongitudinalDTO.getNumeroFaixas() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorBordoEsquerdo( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorBordoEsquerdo() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorBordoDireito( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorBordoDireito() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorEixo1( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorEixo1() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorEixo2( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorEixo2() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorEixo3( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorEixo3() );
        elementoSinalizacaoHorizontalLongitudinal.setIdCorEixo4( elementoSinalizacaoHorizontalLongitudinalDTO.getIdCorEixo4() );

        return elementoSinalizacaoHorizontalLongitudinal;
    }

    /**
     * Builds an ElementoSinalizacaoHorizontalMarcaViaria from its DTO. It sets the common fields
     * plus one field of its own, the marking colour id.
     */
    protected ElementoSinalizacaoHorizontalMarcaViaria elementoSinalizacaoHorizontalMarcaViariaDTOToElementoSinalizacaoHorizontalMarcaViaria(ElementoSinalizacaoHorizontalMarcaViariaDTO elementoSinalizacaoHorizontalMarcaViariaDTO) {
        if ( elementoSinalizacaoHorizontalMarcaViariaDTO == null ) {
            return null;
        }

        ElementoSinalizacaoHorizontalMarcaViaria elementoSinalizacaoHorizontalMarcaViaria = new ElementoSinalizacaoHorizontalMarcaViaria();

        elementoSinalizacaoHorizontalMarcaViaria.setCodigo( elementoSinalizacaoHorizontalMarcaViariaDTO.getCodigo() );
        elementoSinalizacaoHorizontalMarcaViaria.setCodigoSir( elementoSinalizacaoHorizontalMarcaViariaDTO.getCodigoSir() );
        elementoSinalizacaoHorizontalMarcaViaria.setTipoAtivo( elementoSinalizacaoHorizontalMarcaViariaDTO.getTipoAtivo() );
        elementoSinalizacaoHorizontalMarcaViaria.setIdTipoElemento( elementoSinalizacaoHorizontalMarcaViariaDTO.getIdTipoElemento() );
        elementoSinalizacaoHorizontalMarcaViaria.setIdRodovia( elementoSinalizacaoHorizontalMarcaViariaDTO.getIdRodovia() );
        elementoSinalizacaoHorizontalMarcaViaria.setUf( elementoSinalizacaoHorizontalMarcaViariaDTO.getUf() );
        elementoSinalizacaoHorizontalMarcaViaria.setSentido( elementoSinalizacaoHorizontalMarcaViariaDTO.getSentido() );
        elementoSinalizacaoHorizontalMarcaViaria.setDirecao( elementoSinalizacaoHorizontalMarcaViariaDTO.getDirecao() );
        elementoSinalizacaoHorizontalMarcaViaria.setKmInicial( elementoSinalizacaoHorizontalMarcaViariaDTO.getKmInicial() );
        elementoSinalizacaoHorizontalMarcaViaria.setKmFinal( elementoSinalizacaoHorizontalMarcaViariaDTO.getKmFinal() );
        elementoSinalizacaoHorizontalMarcaViaria.setLatitudeReferencial( elementoSinalizacaoHorizontalMarcaViariaDTO.getLatitudeReferencial() );
        elementoSinalizacaoHorizontalMarcaViaria.setLongitudeReferencial( elementoSinalizacaoHorizontalMarcaViariaDTO.getLongitudeReferencial() );
        elementoSinalizacaoHorizontalMarcaViaria.setLargura( elementoSinalizacaoHorizontalMarcaViariaDTO.getLargura() );
        elementoSinalizacaoHorizontalMarcaViaria.setAltura( elementoSinalizacaoHorizontalMarcaViariaDTO.getAltura() );
        elementoSinalizacaoHorizontalMarcaViaria.setComprimento( elementoSinalizacaoHorizontalMarcaViariaDTO.getComprimento() );
        elementoSinalizacaoHorizontalMarcaViaria.setProfundidade( elementoSinalizacaoHorizontalMarcaViariaDTO.getProfundidade() );
        elementoSinalizacaoHorizontalMarcaViaria.setFaixa( elementoSinalizacaoHorizontalMarcaViariaDTO.getFaixa() );
        elementoSinalizacaoHorizontalMarcaViaria.setPista( elementoSinalizacaoHorizontalMarcaViariaDTO.getPista() );
        elementoSinalizacaoHorizontalMarcaViaria.setObservacao( elementoSinalizacaoHorizontalMarcaViariaDTO.getObservacao() );
        elementoSinalizacaoHorizontalMarcaViaria.setKmReferencial( elementoSinalizacaoHorizontalMarcaViariaDTO.getKmReferencial() );
        elementoSinalizacaoHorizontalMarcaViaria.setMunicipio( elementoSinalizacaoHorizontalMarcaViariaDTO.getMunicipio() );
        elementoSinalizacaoHorizontalMarcaViaria.setIdCorMarca( elementoSinalizacaoHorizontalMarcaViariaDTO.getIdCorMarca() );

        return elementoSinalizacaoHorizontalMarcaViaria;
    }

    /**
     * Builds an ElementoSinalizacaoHorizontalTachaTachao from its DTO. It sets the common fields,
     * then the left and right edge colours and three centre-line colour ids.
     */
    protected ElementoSinalizacaoHorizontalTachaTachao elementoSinalizacaoHorizontalTachaTachaoDTOToElementoSinalizacaoHorizontalTachaTachao(ElementoSinalizacaoHorizontalTachaTachaoDTO elementoSinalizacaoHorizontalTachaTachaoDTO) {
        if ( elementoSinalizacaoHorizontalTachaTachaoDTO == null ) {
            return null;
        }

        ElementoSinalizacaoHorizontalTachaTachao elementoSinalizacaoHorizontalTachaTachao = new ElementoSinalizacaoHorizontalTachaTachao();

        elementoSinalizacaoHorizontalTachaTachao.setCodigo( elementoSinalizacaoHorizontalTachaTachaoDTO.getCodigo() );
        elementoSinalizacaoHorizontalTachaTachao.setCodigoSir( elementoSinalizacaoHorizontalTachaTachaoDTO.getCodigoSir() );
        elementoSinalizacaoHorizontalTachaTachao.setTipoAtivo( elementoSinalizacaoHorizontalTachaTachaoDTO.getTipoAtivo() );
        elementoSinalizacaoHorizontalTachaTachao.setIdTipoElemento( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdTipoElemento() );
        elementoSinalizacaoHorizontalTachaTachao.setIdRodovia( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdRodovia() );
        elementoSinalizacaoHorizontalTachaTachao.setUf( elementoSinalizacaoHorizontalTachaTachaoDTO.getUf() );
        elementoSinalizacaoHorizontalTachaTachao.setSentido( elementoSinalizacaoHorizontalTachaTachaoDTO.getSentido() );
        elementoSinalizacaoHorizontalTachaTachao.setDirecao( elementoSinalizacaoHorizontalTachaTachaoDTO.getDirecao() );
        elementoSinalizacaoHorizontalTachaTachao.setKmInicial( elementoSinalizacaoHorizontalTachaTachaoDTO.getKmInicial() );
        elementoSinalizacaoHorizontalTachaTachao.setKmFinal( elementoSinalizacaoHorizontalTachaTachaoDTO.getKmFinal() );
        elementoSinalizacaoHorizontalTachaTachao.setLatitudeReferencial( elementoSinalizacaoHorizontalTachaTachaoDTO.getLatitudeReferencial() );
        elementoSinalizacaoHorizontalTachaTachao.setLongitudeReferencial( elementoSinalizacaoHorizontalTachaTachaoDTO.getLongitudeReferencial() );
        elementoSinalizacaoHorizontalTachaTachao.setLargura( elementoSinalizacaoHorizontalTachaTachaoDTO.getLargura() );
        elementoSinalizacaoHorizontalTachaTachao.setAltura( elementoSinalizacaoHorizontalTachaTachaoDTO.getAltura() );
        elementoSinalizacaoHorizontalTachaTachao.setComprimento( elementoSinalizacaoHorizontalTachaTachaoDTO.getComprimento() );
        elementoSinalizacaoHorizontalTachaTachao.setProfundidade( elementoSinalizacaoHorizontalTachaTachaoDTO.getProfundidade() );
        elementoSinalizacaoHorizontalTachaTachao.setFaixa( elementoSinalizacaoHorizontalTachaTachaoDTO.getFaixa() );
        elementoSinalizacaoHorizontalTachaTachao.setPista( elementoSinalizacaoHorizontalTachaTachaoDTO.getPista() );
        elementoSinalizacaoHorizontalTachaTachao.setObservacao( elementoSinalizacaoHorizontalTachaTachaoDTO.getObservacao() );
        elementoSinalizacaoHorizontalTachaTachao.setKmReferencial( elementoSinalizacaoHorizontalTachaTachaoDTO.getKmReferencial() );
        elementoSinalizacaoHorizontalTachaTachao.setMunicipio( elementoSinalizacaoHorizontalTachaTachaoDTO.getMunicipio() );
        elementoSinalizacaoHorizontalTachaTachao.setIdCorBordoEsquerdo( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdCorBordoEsquerdo() );
        elementoSinalizacaoHorizontalTachaTachao.setIdCorBordoDireito( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdCorBordoDireito() );
        // This type carries three centre-line colour slots, unlike the four of the longitudinal
        // marking. Code that moves colour data between the two must handle IdCorEixo4, which has
        // no counterpart here.
        elementoSinalizacaoHorizontalTachaTachao.setIdCorEixo1( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdCorEixo1() );
        elementoSinalizacaoHorizontalTachaTachao.setIdCorEixo2( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdCorEixo2() );
        elementoSinalizacaoHorizontalTachaTachao.setIdCorEixo3( elementoSinalizacaoHorizontalTachaTachaoDTO.getIdCorEixo3() );

        return elementoSinalizacaoHorizontalTachaTachao;
    }

    /**
     * Builds an ElementoOae from its DTO. It sets the common fields, then the name, lane count,
     * construction year, structure type, vertical and horizontal clearances, deck area,
     * carriageway narrowing, train type, inspection type and traversability flag. Every value is
     * copied as given.
     */
    protected ElementoOae elementoOaeDTOToElementoOae(ElementoOaeDTO elementoOaeDTO) {
        if ( elementoOaeDTO == null ) {
            return null;
        }

        ElementoOae elementoOae = new ElementoOae();

        elementoOae.setCodigo( elementoOaeDTO.getCodigo() );
        elementoOae.setCodigoSir( elementoOaeDTO.getCodigoSir() );
        elementoOae.setTipoAtivo( elementoOaeDTO.getTipoAtivo() );
        elementoOae.setIdTipoElemento( elementoOaeDTO.getIdTipoElemento() );
        elementoOae.setIdRodovia( elementoOaeDTO.getIdRodovia() );
        elementoOae.setUf( elementoOaeDTO.getUf() );
        elementoOae.setSentido( elementoOaeDTO.getSentido() );
        elementoOae.setDirecao( elementoOaeDTO.getDirecao() );
        elementoOae.setKmInicial( elementoOaeDTO.getKmInicial() );
        elementoOae.setKmFinal( elementoOaeDTO.getKmFinal() );
        elementoOae.setLatitudeReferencial( elementoOaeDTO.getLatitudeReferencial() );
        elementoOae.setLongitudeReferencial( elementoOaeDTO.getLongitudeReferencial() );
        elementoOae.setLargura( elementoOaeDTO.getLargura() );
        elementoOae.setAltura( elementoOaeDTO.getAltura() );
        elementoOae.setComprimento( elementoOaeDTO.getComprimento() );
        elementoOae.setProfundidade( elementoOaeDTO.getProfundidade() );
        elementoOae.setFaixa( elementoOaeDTO.getFaixa() );
        elementoOae.setPista( elementoOaeDTO.getPista() );
        elementoOae.setObservacao( elementoOaeDTO.getObservacao() );
        elementoOae.setKmReferencial( elementoOaeDTO.getKmReferencial() );
        elementoOae.setMunicipio( elementoOaeDTO.getMunicipio() );
        elementoOae.setNomeOae( elementoOaeDTO.getNomeOae() );
        elementoOae.setNumeroFaixas( elementoOaeDTO.getNumeroFaixas() );
        elementoOae.setAnoConstrucao( elementoOaeDTO.getAnoConstrucao() );
        elementoOae.setNaturezaEstrutura( elementoOaeDTO.getNaturezaEstrutura() );
        elementoOae.setGabaritoVertical( elementoOaeDTO.getGabaritoVertical() );
        elementoOae.setGabaritoHorizontal( elementoOaeDTO.getGabaritoHorizontal() );
        // The deck area is copied as given. It is not derived from largura and comprimento, which
        // sit with the common fields above.
        elementoOae.setAreaTabuleiro( elementoOaeDTO.getAreaTabuleiro() );
        elementoOae.setEstreitamentoPista( elementoOaeDTO.getEstreitamentoPista() );
        elementoOae.setTipoTrem( elementoOaeDTO.getTipoTrem() );
        elementoOae.setTipoInspecao( elementoOaeDTO.getTipoInspecao() );
        elementoOae.setOaeTransversivel( elementoOaeDTO.getOaeTransversivel() );

        return elementoOae;
    }

    /**
     * Builds an ElementoTerrapleno from its DTO. It sets the common fields, then relief type,
     * earthwork type and asset classification. It also copies extensao, which sits among the
     * common fields here.
     */
    protected ElementoTerrapleno elementoTerraplenoDTOToElementoTerrapleno(ElementoTerraplenoDTO elementoTerraplenoDTO) {
        if ( elementoTerraplenoDTO == null ) {
            return null;
        }

        ElementoTerrapleno elementoTerrapleno = new ElementoTerrapleno();

        elementoTerrapleno.setCodigo( elementoTerraplenoDTO.getCodigo() );
        elementoTerrapleno.setCodigoSir( elementoTerraplenoDTO.getCodigoSir() );
        elementoTerrapleno.setTipoAtivo( elementoTerraplenoDTO.getTipoAtivo() );
        elementoTerrapleno.setIdTipoElemento( elementoTerraplenoDTO.getIdTipoElemento() );
        elementoTerrapleno.setIdRodovia( elementoTerraplenoDTO.getIdRodovia() );
        elementoTerrapleno.setUf( elementoTerraplenoDTO.getUf() );
        elementoTerrapleno.setSentido( elementoTerraplenoDTO.getSentido() );
        elementoTerrapleno.setDirecao( elementoTerraplenoDTO.getDirecao() );
        elementoTerrapleno.setKmInicial( elementoTerraplenoDTO.getKmInicial() );
        elementoTerrapleno.setKmFinal( elementoTerraplenoDTO.getKmFinal() );
        elementoTerrapleno.setLatitudeReferencial( elementoTerraplenoDTO.getLatitudeReferencial() );
        elementoTerrapleno.setLongitudeReferencial( elementoTerraplenoDTO.getLongitudeReferencial() );
        elementoTerrapleno.setLargura( elementoTerraplenoDTO.getLargura() );
        elementoTerrapleno.setAltura( elementoTerraplenoDTO.getAltura() );
        elementoTerrapleno.setComprimento( elementoTerraplenoDTO.getComprimento() );
        elementoTerrapleno.setProfundidade( elementoTerraplenoDTO.getProfundidade() );
        // Of the per-type methods in this class, only this one and the fallback-free earthwork
        // path copy extensao; the other methods and the plain Elemento path leave that field
        // unset.
        elementoTerrapleno.setExtensao( elementoTerraplenoDTO.getExtensao() );
        elementoTerrapleno.setFaixa( elementoTerraplenoDTO.getFaixa() );
        elementoTerrapleno.setPista( elementoTerraplenoDTO.getPista() );
        elementoTerrapleno.setObservacao( elementoTerraplenoDTO.getObservacao() );
        elementoTerrapleno.setKmReferencial( elementoTerraplenoDTO.getKmReferencial() );
        elementoTerrapleno.setMunicipio( elementoTerraplenoDTO.getMunicipio() );
        // Relief type, earthwork type and asset classification are copied straight from the
        // matching getters with no conversion.
        elementoTerrapleno.setTipoRelevo( elementoTerraplenoDTO.getTipoRelevo() );
        elementoTerrapleno.setTipoTerrapleno( elementoTerraplenoDTO.getTipoTerrapleno() );
        elementoTerrapleno.setClassificacaoAtivo( elementoTerraplenoDTO.getClassificacaoAtivo() );

        return elementoTerrapleno;
    }

    /**
     * Builds an ElementoFaixaDominio from its DTO. It sets the common fields, then the
     * right-of-way width and the non-buildable strip width.
     */
    protected ElementoFaixaDominio elementoFaixaDominioDTOToElementoFaixaDominio(ElementoFaixaDominioDTO elementoFaixaDominioDTO) {
        if ( elementoFaixaDominioDTO == null ) {
            return null;
        }

        ElementoFaixaDominio elementoFaixaDominio = new ElementoFaixaDominio();

        elementoFaixaDominio.setCodigo( elementoFaixaDominioDTO.getCodigo() );
        elementoFaixaDominio.setCodigoSir( elementoFaixaDominioDTO.getCodigoSir() );
        elementoFaixaDominio.setTipoAtivo( elementoFaixaDominioDTO.getTipoAtivo() );
        elementoFaixaDominio.setIdTipoElemento( elementoFaixaDominioDTO.getIdTipoElemento() );
        elementoFaixaDominio.setIdRodovia( elementoFaixaDominioDTO.getIdRodovia() );
        elementoFaixaDominio.setUf( elementoFaixaDominioDTO.getUf() );
        elementoFaixaDominio.setSentido( elementoFaixaDominioDTO.getSentido() );
        elementoFaixaDominio.setDirecao( elementoFaixaDominioDTO.getDirecao() );
        elementoFaixaDominio.setKmInicial( elementoFaixaDominioDTO.getKmInicial() );
        elementoFaixaDominio.setKmFinal( elementoFaixaDominioDTO.getKmFinal() );
        elementoFaixaDominio.setLatitudeReferencial( elementoFaixaDominioDTO.getLatitudeReferencial() );
        elementoFaixaDominio.setLongitudeReferencial( elementoFaixaDominioDTO.getLongitudeReferencial() );
        elementoFaixaDominio.setLargura( elementoFaixaDominioDTO.getLargura() );
        elementoFaixaDominio.setAltura( elementoFaixaDominioDTO.getAltura() );
        elementoFaixaDominio.setComprimento( elementoFaixaDominioDTO.getComprimento() );
        elementoFaixaDominio.setProfundidade( elementoFaixaDominioDTO.getProfundidade() );
        elementoFaixaDominio.setFaixa( elementoFaixaDominioDTO.getFaixa() );
        elementoFaixaDominio.setPista( elementoFaixaDominioDTO.getPista() );
        elementoFaixaDominio.setObservacao( elementoFaixaDominioDTO.getObservacao() );
        elementoFaixaDominio.setKmReferencial( elementoFaixaDominioDTO.getKmReferencial() );
        elementoFaixaDominio.setMunicipio( elementoFaixaDominioDTO.getMunicipio() );
        // The two widths are separate inputs. Neither is checked against the other, nor against
        // the common largura field copied above.
        elementoFaixaDominio.setLarguraFaixaDominio( elementoFaixaDominioDTO.getLarguraFaixaDominio() );
        elementoFaixaDominio.setLarguraFaixaNaoEdificavel( elementoFaixaDominioDTO.getLarguraFaixaNaoEdificavel() );

        return elementoFaixaDominio;
    }

    /**
     * Converts an occupation-holder enum into the owner enum used by the entities. Four constants
     * are handled, each with an explicit case that maps it to the constant of the same name, so
     * the match never relies on name lookup. Null maps to null, which leaves the entity field
     * null. For example, GOVERNO_ESTADUAL becomes TipoProprietario.GOVERNO_ESTADUAL. The access
     * and occupation mappers both call this method.
     */
    protected TipoProprietario tipoTitularOcupacaoToTipoProprietario(TipoTitularOcupacao tipoTitularOcupacao) {
        if ( tipoTitularOcupacao == null ) {
            return null;
        }

        TipoProprietario tipoProprietario;

        // A switch on a null enum would throw NullPointerException, so the null check above must
        // stay ahead of it.
        switch ( tipoTitularOcupacao ) {
            case PARTICULAR: tipoProprietario = TipoProprietario.PARTICULAR;
            break;
            case MUNICIPAL: tipoProprietario = TipoProprietario.MUNICIPAL;
            break;
            case GOVERNO_ESTADUAL: tipoProprietario = TipoProprietario.GOVERNO_ESTADUAL;
            break;
            case GOVERNO_FEDERAL: tipoProprietario = TipoProprietario.GOVERNO_FEDERAL;
            break;
            // Any constant of TipoTitularOcupacao without a case above reaches this branch. For
            // such a value the whole toEntity call fails with IllegalArgumentException instead of
            // returning an entity. A constant added to that enum therefore needs a case here
            // before DTOs carrying it can be converted.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + tipoTitularOcupacao );
        }

        return tipoProprietario;
    }

    /**
     * Builds an ElementoFaixaDominioAcesso from its DTO. It sets the common fields, then access
     * type, environment, owner type and the central-median flag.
     */
    protected ElementoFaixaDominioAcesso elementoFaixaDominioAcessoDTOToElementoFaixaDominioAcesso(ElementoFaixaDominioAcessoDTO elementoFaixaDominioAcessoDTO) {
        if ( elementoFaixaDominioAcessoDTO == null ) {
            return null;
        }

        ElementoFaixaDominioAcesso elementoFaixaDominioAcesso = new ElementoFaixaDominioAcesso();

        elementoFaixaDominioAcesso.setCodigo( elementoFaixaDominioAcessoDTO.getCodigo() );
        elementoFaixaDominioAcesso.setCodigoSir( elementoFaixaDominioAcessoDTO.getCodigoSir() );
        elementoFaixaDominioAcesso.setTipoAtivo( elementoFaixaDominioAcessoDTO.getTipoAtivo() );
        elementoFaixaDominioAcesso.setIdTipoElemento( elementoFaixaDominioAcessoDTO.getIdTipoElemento() );
        elementoFaixaDominioAcesso.setIdRodovia( elementoFaixaDominioAcessoDTO.getIdRodovia() );
        elementoFaixaDominioAcesso.setUf( elementoFaixaDominioAcessoDTO.getUf() );
        elementoFaixaDominioAcesso.setSentido( elementoFaixaDominioAcessoDTO.getSentido() );
        elementoFaixaDominioAcesso.setDirecao( elementoFaixaDominioAcessoDTO.getDirecao() );
        elementoFaixaDominioAcesso.setKmInicial( elementoFaixaDominioAcessoDTO.getKmInicial() );
        elementoFaixaDominioAcesso.setKmFinal( elementoFaixaDominioAcessoDTO.getKmFinal() );
        elementoFaixaDominioAcesso.setLatitudeReferencial( elementoFaixaDominioAcessoDTO.getLatitudeReferencial() );
        elementoFaixaDominioAcesso.setLongitudeReferencial( elementoFaixaDominioAcessoDTO.getLongitudeReferencial() );
        elementoFaixaDominioAcesso.setLargura( elementoFaixaDominioAcessoDTO.getLargura() );
        elementoFaixaDominioAcesso.setAltura( elementoFaixaDominioAcessoDTO.getAltura() );
        elementoFaixaDominioAcesso.setComprimento( elementoFaixaDominioAcessoDTO.getComprimento() );
        elementoFaixaDominioAcesso.setProfundidade( elementoFaixaDominioAcessoDTO.getProfundidade() );
        elementoFaixaDominioAcesso.setFaixa( elementoFaixaDominioAcessoDTO.getFaixa() );
        elementoFaixaDominioAcesso.setPista( elementoFaixaDominioAcessoDTO.getPista() );
        elementoFaixaDominioAcesso.setObservacao( elementoFaixaDominioAcessoDTO.getObservacao() );
        elementoFaixaDominioAcesso.setKmReferencial( elementoFaixaDominioAcessoDTO.getKmReferencial() );
        elementoFaixaDominioAcesso.setMunicipio( elementoFaixaDominioAcessoDTO.getMunicipio() );
        // The access type is copied straight through, because the getter already returns the
        // entity's TipoAcesso type.
        elementoFaixaDominioAcesso.setTipoAcesso( elementoFaixaDominioAcessoDTO.getTipoAcesso() );
        elementoFaixaDominioAcesso.setAmbiente( elementoFaixaDominioAcessoDTO.getAmbiente() );
        // The DTO keeps the owner as a TipoTitularOcupacao, while the entity expects a
        // TipoProprietario, so the value passes through the switch helper. A null owner stays
        // null. An unlisted constant makes the whole conversion throw.
        elementoFaixaDominioAcesso.setTipoProprietario( tipoTitularOcupacaoToTipoProprietario( elementoFaixaDominioAcessoDTO.getTipoProprietario() ) );
        elementoFaixaDominioAcesso.setNoCanteiroCentral( elementoFaixaDominioAcessoDTO.getNoCanteiroCentral() );

        return elementoFaixaDominioAcesso;
    }

    /**
     * Builds an ElementoFaixaDominioCerca from its DTO. It sets the common fields, then the fence
     * code, the existing-fence flag, the justification id and text, the environment and the
     * central-median flag. Only the fence code is converted, and its conversion can throw.
     */
    protected ElementoFaixaDominioCerca elementoFaixaDominioCercaDTOToElementoFaixaDominioCerca(ElementoFaixaDominioCercaDTO elementoFaixaDominioCercaDTO) {
        if ( elementoFaixaDominioCercaDTO == null ) {
            return null;
        }

        ElementoFaixaDominioCerca elementoFaixaDominioCerca = new ElementoFaixaDominioCerca();

        elementoFaixaDominioCerca.setCodigo( elementoFaixaDominioCercaDTO.getCodigo() );
        elementoFaixaDominioCerca.setCodigoSir( elementoFaixaDominioCercaDTO.getCodigoSir() );
        elementoFaixaDominioCerca.setTipoAtivo( elementoFaixaDominioCercaDTO.getTipoAtivo() );
        elementoFaixaDominioCerca.setIdTipoElemento( elementoFaixaDominioCercaDTO.getIdTipoElemento() );
        elementoFaixaDominioCerca.setIdRodovia( elementoFaixaDominioCercaDTO.getIdRodovia() );
        elementoFaixaDominioCerca.setUf( elementoFaixaDominioCercaDTO.getUf() );
        elementoFaixaDominioCerca.setSentido( elementoFaixaDominioCercaDTO.getSentido() );
        elementoFaixaDominioCerca.setDirecao( elementoFaixaDominioCercaDTO.getDirecao() );
        elementoFaixaDominioCerca.setKmInicial( elementoFaixaDominioCercaDTO.getKmInicial() );
        elementoFaixaDominioCerca.setKmFinal( elementoFaixaDominioCercaDTO.getKmFinal() );
        elementoFaixaDominioCerca.setLatitudeReferencial( elementoFaixaDominioCercaDTO.getLatitudeReferencial() );
        elementoFaixaDominioCerca.setLongitudeReferencial( elementoFaixaDominioCercaDTO.getLongitudeReferencial() );
        elementoFaixaDominioCerca.setLargura( elementoFaixaDominioCercaDTO.getLargura() );
        elementoFaixaDominioCerca.setAltura( elementoFaixaDominioCercaDTO.getAltura() );
        elementoFaixaDominioCerca.setComprimento( elementoFaixaDominioCercaDTO.getComprimento() );
        elementoFaixaDominioCerca.setProfundidade( elementoFaixaDominioCercaDTO.getProfundidade() );
        elementoFaixaDominioCerca.setFaixa( elementoFaixaDominioCercaDTO.getFaixa() );
        elementoFaixaDominioCerca.setPista( elementoFaixaDominioCercaDTO.getPista() );
        elementoFaixaDominioCerca.setObservacao( elementoFaixaDominioCercaDTO.getObservacao() );
        elementoFaixaDominioCerca.setKmReferencial( elementoFaixaDominioCercaDTO.getKmReferencial() );
        elementoFaixaDominioCerca.setMunicipio( elementoFaixaDominioCercaDTO.getMunicipio() );
        // Enum.valueOf throws NullPointerException for a null name, so the lookup only runs when a
        // code is present. When the code is null, setCodigoCerca is never called and the entity
        // keeps the value its constructor leaves in that field.
        if ( elementoFaixaDominioCercaDTO.getCodigoCerca() != null ) {
            // The string must equal the exact name of a MonitoracaoDesempenho constant, with
            // matching case and no surrounding spaces. Any other text makes Enum.valueOf throw
            // IllegalArgumentException, and that aborts the whole conversion. An empty string also
            // fails this lookup rather than being treated as absent.
            elementoFaixaDominioCerca.setCodigoCerca( Enum.valueOf( MonitoracaoDesempenho.class, elementoFaixaDominioCercaDTO.getCodigoCerca() ) );
        }
        // The justification is carried twice, as idJustificativa and as justificativa text. Both
        // are copied independently and nothing checks them against each other.
        elementoFaixaDominioCerca.setCercaExistente( elementoFaixaDominioCercaDTO.getCercaExistente() );
        elementoFaixaDominioCerca.setIdJustificativa( elementoFaixaDominioCercaDTO.getIdJustificativa() );
        elementoFaixaDominioCerca.setAmbiente( elementoFaixaDominioCercaDTO.getAmbiente() );
        elementoFaixaDominioCerca.setNoCanteiroCentral( elementoFaixaDominioCercaDTO.getNoCanteiroCentral() );
        elementoFaixaDominioCerca.setJustificativa( elementoFaixaDominioCercaDTO.getJustificativa() );

        return elementoFaixaDominioCerca;
    }

    /**
     * Converts an occupation classification into the TipoAcesso enum the occupation entity uses
     * for its classification field. Seven constants are each mapped by an explicit case to the
     * constant of the same name. For example, PASSIVO_AMBIENTAL becomes
     * TipoAcesso.PASSIVO_AMBIENTAL. Null yields null.
     */
    protected TipoAcesso tipoClassificacaoOcupacaoToTipoAcesso(TipoClassificacaoOcupacao tipoClassificacaoOcupacao) {
        if ( tipoClassificacaoOcupacao == null ) {
            return null;
        }

        TipoAcesso tipoAcesso;

        // The null check above guards this switch against a NullPointerException when the enum
        // value is null.
        switch ( tipoClassificacaoOcupacao ) {
            case PUBLICO: tipoAcesso = TipoAcesso.PUBLICO;
            break;
            case COMERCIAL: tipoAcesso = TipoAcesso.COMERCIAL;
            break;
            case INDUSTRIAL: tipoAcesso = TipoAcesso.INDUSTRIAL;
            break;
            case RESIDENCIAL: tipoAcesso = TipoAcesso.RESIDENCIAL;
            break;
            case LAVOURA: tipoAcesso = TipoAcesso.LAVOURA;
            break;
            case PASSIVO_AMBIENTAL: tipoAcesso = TipoAcesso.PASSIVO_AMBIENTAL;
            break;
            case OUTROS: tipoAcesso = TipoAcesso.OUTROS;
            break;
            // A TipoClassificacaoOcupacao constant without a case above ends up here. The whole
            // entity conversion then fails with IllegalArgumentException. Adding a constant to
            // that enum means adding a case here, and TipoAcesso must also have a matching
            // constant for that case to compile.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + tipoClassificacaoOcupacao );
        }

        return tipoAcesso;
    }

    /**
     * Builds an ElementoFaixaDominioOcupacao from its DTO. It sets the common fields, then
     * occupied area, occupation type, classification, environment, holder, characteristic,
     * occupation length, the central-median flag and the name or company name. Two of these fields
     * pass through the enum switch helpers, and either can throw.
     */
    protected ElementoFaixaDominioOcupacao elementoFaixaDominioOcupacaoDTOToElementoFaixaDominioOcupacao(ElementoFaixaDominioOcupacaoDTO elementoFaixaDominioOcupacaoDTO) {
        if ( elementoFaixaDominioOcupacaoDTO == null ) {
            return null;
        }

        ElementoFaixaDominioOcupacao elementoFaixaDominioOcupacao = new ElementoFaixaDominioOcupacao();

        elementoFaixaDominioOcupacao.setCodigo( elementoFaixaDominioOcupacaoDTO.getCodigo() );
        elementoFaixaDominioOcupacao.setCodigoSir( elementoFaixaDominioOcupacaoDTO.getCodigoSir() );
        elementoFaixaDominioOcupacao.setTipoAtivo( elementoFaixaDominioOcupacaoDTO.getTipoAtivo() );
        elementoFaixaDominioOcupacao.setIdTipoElemento( elementoFaixaDominioOcupacaoDTO.getIdTipoElemento() );
        elementoFaixaDominioOcupacao.setIdRodovia( elementoFaixaDominioOcupacaoDTO.getIdRodovia() );
        elementoFaixaDominioOcupacao.setUf( elementoFaixaDominioOcupacaoDTO.getUf() );
        elementoFaixaDominioOcupacao.setSentido( elementoFaixaDominioOcupacaoDTO.getSentido() );
        elementoFaixaDominioOcupacao.setDirecao( elementoFaixaDominioOcupacaoDTO.getDirecao() );
        elementoFaixaDominioOcupacao.setKmInicial( elementoFaixaDominioOcupacaoDTO.getKmInicial() );
        elementoFaixaDominioOcupacao.setKmFinal( elementoFaixaDominioOcupacaoDTO.getKmFinal() );
        elementoFaixaDominioOcupacao.setLatitudeReferencial( elementoFaixaDominioOcupacaoDTO.getLatitudeReferencial() );
        elementoFaixaDominioOcupacao.setLongitudeReferencial( elementoFaixaDominioOcupacaoDTO.getLongitudeReferencial() );
        elementoFaixaDominioOcupacao.setLargura( elementoFaixaDominioOcupacaoDTO.getLargura() );
        elementoFaixaDominioOcupacao.setAltura( elementoFaixaDominioOcupacaoDTO.getAltura() );
        elementoFaixaDominioOcupacao.setComprimento( elementoFaixaDominioOcupacaoDTO.getComprimento() );
        elementoFaixaDominioOcupacao.setProfundidade( elementoFaixaDominioOcupacaoDTO.getProfundidade() );
        elementoFaixaDominioOcupacao.setFaixa( elementoFaixaDominioOcupacaoDTO.getFaixa() );
        elementoFaixaDominioOcupacao.setPista( elementoFaixaDominioOcupacaoDTO.getPista() );
        elementoFaixaDominioOcupacao.setObservacao( elementoFaixaDominioOcupacaoDTO.getObservacao() );
        elementoFaixaDominioOcupacao.setKmReferencial( elementoFaixaDominioOcupacaoDTO.getKmReferencial() );
        elementoFaixaDominioOcupacao.setMunicipio( elementoFaixaDominioOcupacaoDTO.getMunicipio() );
        // The occupied area and the occupation length are copied as separate values, and neither
        // is derived from the common dimension fields.
        elementoFaixaDominioOcupacao.setAreaOcupada( elementoFaixaDominioOcupacaoDTO.getAreaOcupada() );
        elementoFaixaDominioOcupacao.setIdTipoOcupacao( elementoFaixaDominioOcupacaoDTO.getIdTipoOcupacao() );
        // The DTO's TipoClassificacaoOcupacao is converted to the entity's TipoAcesso through the
        // switch helper. Null stays null. An unlisted constant throws.
        elementoFaixaDominioOcupacao.setClassificacaoOcupacao( tipoClassificacaoOcupacaoToTipoAcesso( elementoFaixaDominioOcupacaoDTO.getClassificacaoOcupacao() ) );
        elementoFaixaDominioOcupacao.setAmbiente( elementoFaixaDominioOcupacaoDTO.getAmbiente() );
        // The holder reuses the same helper as the access mapper's owner. Any change to that
        // switch therefore affects both entities.
        elementoFaixaDominioOcupacao.setTitularOcupacao( tipoTitularOcupacaoToTipoProprietario( elementoFaixaDominioOcupacaoDTO.getTitularOcupacao() ) );
        elementoFaixaDominioOcupacao.setCaracteristica( elementoFaixaDominioOcupacaoDTO.getCaracteristica() );
        elementoFaixaDominioOcupacao.setExtensaoOcupacao( elementoFaixaDominioOcupacaoDTO.getExtensaoOcupacao() );
        elementoFaixaDominioOcupacao.setNoCanteiroCentral( elementoFaixaDominioOcupacaoDTO.getNoCanteiroCentral() );
        elementoFaixaDominioOcupacao.setNomeRazaoSocial( elementoFaixaDominioOcupacaoDTO.getNomeRazaoSocial() );

        return elementoFaixaDominioOcupacao;
    }

    /**
     * Builds an ElementoEdificacao from its DTO. It sets the common fields, then name, built area,
     * parking area, parking cover and construction type. It then hands the source DTO and the
     * filled entity to afterMappingEdificacao and returns that same instance.
     */
    protected ElementoEdificacao elementoEdificacaoDTOToElementoEdificacao(ElementoEdificacaoDTO elementoEdificacaoDTO) {
        if ( elementoEdificacaoDTO == null ) {
            return null;
        }

        ElementoEdificacao elementoEdificacao = new ElementoEdificacao();

        elementoEdificacao.setCodigo( elementoEdificacaoDTO.getCodigo() );
        elementoEdificacao.setCodigoSir( elementoEdificacaoDTO.getCodigoSir() );
        elementoEdificacao.setTipoAtivo( elementoEdificacaoDTO.getTipoAtivo() );
        elementoEdificacao.setIdTipoElemento( elementoEdificacaoDTO.getIdTipoElemento() );
        elementoEdificacao.setIdRodovia( elementoEdificacaoDTO.getIdRodovia() );
        elementoEdificacao.setUf( elementoEdificacaoDTO.getUf() );
        elementoEdificacao.setSentido( elementoEdificacaoDTO.getSentido() );
        elementoEdificacao.setDirecao( elementoEdificacaoDTO.getDirecao() );
        elementoEdificacao.setKmInicial( elementoEdificacaoDTO.getKmInicial() );
        elementoEdificacao.setKmFinal( elementoEdificacaoDTO.getKmFinal() );
        elementoEdificacao.setLatitudeReferencial( elementoEdificacaoDTO.getLatitudeReferencial() );
        elementoEdificacao.setLongitudeReferencial( elementoEdificacaoDTO.getLongitudeReferencial() );
        elementoEdificacao.setLargura( elementoEdificacaoDTO.getLargura() );
        elementoEdificacao.setAltura( elementoEdificacaoDTO.getAltura() );
        elementoEdificacao.setComprimento( elementoEdificacaoDTO.getComprimento() );
        elementoEdificacao.setProfundidade( elementoEdificacaoDTO.getProfundidade() );
        elementoEdificacao.setFaixa( elementoEdificacaoDTO.getFaixa() );
        elementoEdificacao.setPista( elementoEdificacaoDTO.getPista() );
        elementoEdificacao.setObservacao( elementoEdificacaoDTO.getObservacao() );
        elementoEdificacao.setKmReferencial( elementoEdificacaoDTO.getKmReferencial() );
        elementoEdificacao.setMunicipio( elementoEdificacaoDTO.getMunicipio() );
        elementoEdificacao.setNomeEdificacao( elementoEdificacaoDTO.getNomeEdificacao() );
        // The built area and the parking area are separate inputs. Neither is computed here from
        // the common dimension fields.
        elementoEdificacao.setAreaEdificada( elementoEdificacaoDTO.getAreaEdificada() );
        elementoEdificacao.setAreaEstacionamento( elementoEdificacaoDTO.getAreaEstacionamento() );
        elementoEdificacao.setCoberturaEstacionamento( elementoEdificacaoDTO.getCoberturaEstacionamento() );
        elementoEdificacao.setIdTipoConstrucao( elementoEdificacaoDTO.getIdTipoConstrucao() );

        // As with the drainage hook, this runs only after every field has been copied, so it sees
        // the full data set. Anything it sets wins over the values copied above.
        afterMappingEdificacao( elementoEdificacaoDTO, elementoEdificacao );

        return elementoEdificacao;
    }

    /**
     * Builds an ElementoTunel from its DTO. It sets the common fields plus the tunnel name, and
     * nothing else is specific to this type.
     */
    protected ElementoTunel elementoTunelDTOToElementoTunel(ElementoTunelDTO elementoTunelDTO) {
        if ( elementoTunelDTO == null ) {
            return null;
        }

        ElementoTunel elementoTunel = new ElementoTunel();

        elementoTunel.setCodigo( elementoTunelDTO.getCodigo() );
        elementoTunel.setCodigoSir( elementoTunelDTO.getCodigoSir() );
        elementoTunel.setTipoAtivo( elementoTunelDTO.getTipoAtivo() );
        elementoTunel.setIdTipoElemento( elementoTunelDTO.getIdTipoElemento() );
        elementoTunel.setIdRodovia( elementoTunelDTO.getIdRodovia() );
        elementoTunel.setUf( elementoTunelDTO.getUf() );
        elementoTunel.setSentido( elementoTunelDTO.getSentido() );
        elementoTunel.setDirecao( elementoTunelDTO.getDirecao() );
        elementoTunel.setKmInicial( elementoTunelDTO.getKmInicial() );
        elementoTunel.setKmFinal( elementoTunelDTO.getKmFinal() );
        elementoTunel.setLatitudeReferencial( elementoTunelDTO.getLatitudeReferencial() );
        elementoTunel.setLongitudeReferencial( elementoTunelDTO.getLongitudeReferencial() );
        elementoTunel.setLargura( elementoTunelDTO.getLargura() );
        elementoTunel.setAltura( elementoTunelDTO.getAltura() );
        elementoTunel.setComprimento( elementoTunelDTO.getComprimento() );
        elementoTunel.setProfundidade( elementoTunelDTO.getProfundidade() );
        elementoTunel.setFaixa( elementoTunelDTO.getFaixa() );
        elementoTunel.setPista( elementoTunelDTO.getPista() );
        elementoTunel.setObservacao( elementoTunelDTO.getObservacao() );
        elementoTunel.setKmReferencial( elementoTunelDTO.getKmReferencial() );
        elementoTunel.setMunicipio( elementoTunelDTO.getMunicipio() );
        elementoTunel.setNomeTunel( elementoTunelDTO.getNomeTunel() );

        return elementoTunel;
    }

    /**
     * Builds an ElementoSistemaEletrico from its DTO. It sets the common fields, then the name of
     * the building or system and the energy utility, both copied unchanged.
     */
    protected ElementoSistemaEletrico elementoSistemaEletricoDTOToElementoSistemaEletrico(ElementoSistemaEletricoDTO elementoSistemaEletricoDTO) {
        if ( elementoSistemaEletricoDTO == null ) {
            return null;
        }

        ElementoSistemaEletrico elementoSistemaEletrico = new ElementoSistemaEletrico();

        elementoSistemaEletrico.setCodigo( elementoSistemaEletricoDTO.getCodigo() );
        elementoSistemaEletrico.setCodigoSir( elementoSistemaEletricoDTO.getCodigoSir() );
        elementoSistemaEletrico.setTipoAtivo( elementoSistemaEletricoDTO.getTipoAtivo() );
        elementoSistemaEletrico.setIdTipoElemento( elementoSistemaEletricoDTO.getIdTipoElemento() );
        elementoSistemaEletrico.setIdRodovia( elementoSistemaEletricoDTO.getIdRodovia() );
        elementoSistemaEletrico.setUf( elementoSistemaEletricoDTO.getUf() );
        elementoSistemaEletrico.setSentido( elementoSistemaEletricoDTO.getSentido() );
        elementoSistemaEletrico.setDirecao( elementoSistemaEletricoDTO.getDirecao() );
        elementoSistemaEletrico.setKmInicial( elementoSistemaEletricoDTO.getKmInicial() );
        elementoSistemaEletrico.setKmFinal( elementoSistemaEletricoDTO.getKmFinal() );
        elementoSistemaEletrico.setLatitudeReferencial( elementoSistemaEletricoDTO.getLatitudeReferencial() );
        elementoSistemaEletrico.setLongitudeReferencial( elementoSistemaEletricoDTO.getLongitudeReferencial() );
        elementoSistemaEletrico.setLargura( elementoSistemaEletricoDTO.getLargura() );
        elementoSistemaEletrico.setAltura( elementoSistemaEletricoDTO.getAltura() );
        elementoSistemaEletrico.setComprimento( elementoSistemaEletricoDTO.getComprimento() );
        elementoSistemaEletrico.setProfundidade( elementoSistemaEletricoDTO.getProfundidade() );
        elementoSistemaEletrico.setFaixa( elementoSistemaEletricoDTO.getFaixa() );
        elementoSistemaEletrico.setPista( elementoSistemaEletricoDTO.getPista() );
        elementoSistemaEletrico.setObservacao( elementoSistemaEletricoDTO.getObservacao() );
        elementoSistemaEletrico.setKmReferencial( elementoSistemaEletricoDTO.getKmReferencial() );
        elementoSistemaEletrico.setMunicipio( elementoSistemaEletricoDTO.getMunicipio() );
        elementoSistemaEletrico.setNomeEdificacaoSistema( elementoSistemaEletricoDTO.getNomeEdificacaoSistema() );
        elementoSistemaEletrico.setConcessionariaEnergia( elementoSistemaEletricoDTO.getConcessionariaEnergia() );

        return elementoSistemaEletrico;
    }

    /**
     * Builds an ElementoSistemaIluminacao from its DTO. It sets the common fields, then the system
     * owner, the third-party municipality identifier, pole material and standard height, and the
     * counts of poles, luminaires and lamps. It also copies the luminaire model and the lamp type.
     */
    protected ElementoSistemaIluminacao elementoSistemaIluminacaoDTOToElementoSistemaIluminacao(ElementoSistemaIluminacaoDTO elementoSistemaIluminacaoDTO) {
        if ( elementoSistemaIluminacaoDTO == null ) {
            return null;
        }

        ElementoSistemaIluminacao elementoSistemaIluminacao = new ElementoSistemaIluminacao();

        elementoSistemaIluminacao.setCodigo( elementoSistemaIluminacaoDTO.getCodigo() );
        elementoSistemaIluminacao.setCodigoSir( elementoSistemaIluminacaoDTO.getCodigoSir() );
        elementoSistemaIluminacao.setTipoAtivo( elementoSistemaIluminacaoDTO.getTipoAtivo() );
        elementoSistemaIluminacao.setIdTipoElemento( elementoSistemaIluminacaoDTO.getIdTipoElemento() );
        elementoSistemaIluminacao.setIdRodovia( elementoSistemaIluminacaoDTO.getIdRodovia() );
        elementoSistemaIluminacao.setUf( elementoSistemaIluminacaoDTO.getUf() );
        elementoSistemaIluminacao.setSentido( elementoSistemaIluminacaoDTO.getSentido() );
        elementoSistemaIluminacao.setDirecao( elementoSistemaIluminacaoDTO.getDirecao() );
        elementoSistemaIluminacao.setKmInicial( elementoSistemaIluminacaoDTO.getKmInicial() );
        elementoSistemaIluminacao.setKmFinal( elementoSistemaIluminacaoDTO.getKmFinal() );
        elementoSistemaIluminacao.setLatitudeReferencial( elementoSistemaIluminacaoDTO.getLatitudeReferencial() );
        elementoSistemaIluminacao.setLongitudeReferencial( elementoSistemaIluminacaoDTO.getLongitudeReferencial() );
        elementoSistemaIluminacao.setLargura( elementoSistemaIluminacaoDTO.getLargura() );
        elementoSistemaIluminacao.setAltura( elementoSistemaIluminacaoDTO.getAltura() );
        elementoSistemaIluminacao.setComprimento( elementoSistemaIluminacaoDTO.getComprimento() );
        elementoSistemaIluminacao.setProfundidade( elementoSistemaIluminacaoDTO.getProfundidade() );
        elementoSistemaIluminacao.setFaixa( elementoSistemaIluminacaoDTO.getFaixa() );
        elementoSistemaIluminacao.setPista( elementoSistemaIluminacaoDTO.getPista() );
        elementoSistemaIluminacao.setObservacao( elementoSistemaIluminacaoDTO.getObservacao() );
        elementoSistemaIluminacao.setKmReferencial( elementoSistemaIluminacaoDTO.getKmReferencial() );
        elementoSistemaIluminacao.setMunicipio( elementoSistemaIluminacaoDTO.getMunicipio() );
        // The system owner and the third-party municipality identifier are copied independently.
        // No rule here ties the identifier to a particular owner value.
        elementoSistemaIluminacao.setResponsavelSistema( elementoSistemaIluminacaoDTO.getResponsavelSistema() );
        elementoSistemaIluminacao.setIdentificacaoMunicipioTerceiro( elementoSistemaIluminacaoDTO.getIdentificacaoMunicipioTerceiro() );
        elementoSistemaIluminacao.setIdMaterialPrincipalPoste( elementoSistemaIluminacaoDTO.getIdMaterialPrincipalPoste() );
        elementoSistemaIluminacao.setAlturaPadraoPoste( elementoSistemaIluminacaoDTO.getAlturaPadraoPoste() );
        // The counts of poles, luminaires and lamps are three independent inputs. Nothing checks
        // them against each other, so a DTO with 10 poles and 4 luminaires produces an entity
        // holding exactly those counts.
        elementoSistemaIluminacao.setQuantidadePostes( elementoSistemaIluminacaoDTO.getQuantidadePostes() );
        elementoSistemaIluminacao.setModeloIluminaria( elementoSistemaIluminacaoDTO.getModeloIluminaria() );
        elementoSistemaIluminacao.setQuantidadeLuminarias( elementoSistemaIluminacaoDTO.getQuantidadeLuminarias() );
        elementoSistemaIluminacao.setTipoLampada( elementoSistemaIluminacaoDTO.getTipoLampada() );
        elementoSistemaIluminacao.setQuantidadeLampadas( elementoSistemaIluminacaoDTO.getQuantidadeLampadas() );

        return elementoSistemaIluminacao;
    }
}
