/*
 * Converts element DTOs into JPA entities. MapStruct generates the implementation at build time
 * and exposes it as a Spring bean. toEntity picks the concrete Elemento subclass from the runtime
 * DTO class, so one call covers seventeen element kinds. For the drenagem and edificacao kinds,
 * the DTO carries only the id of a related ReferenciaAtivo while the entity holds an object. Two
 * after-mapping hooks bridge that gap by wrapping the id in a reference after the generated field
 * copying has run.
 */
package br.gov.torletix.sgctt.ativos.mappers;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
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

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.SubclassMapping;
import org.mapstruct.SubclassMappings;

/**
 * With the spring component model, the generated class can be injected anywhere by this interface
 * type.
 */
@Mapper(componentModel = "spring")
public interface ElementoDTOMapper {

    /**
     * The generated toEntity tests the argument against each source class here with instanceof, in
     * the listed order, and maps it with the first match. A DTO matching none of them falls back
     * to MapStruct's handling of the ElementoDTO-to-Elemento base mapping, and a null DTO gives
     * null. A new element kind needs its own pair here, or its subclass fields are lost.
     */
    @SubclassMappings({
        @SubclassMapping(source = ElementoDrenagemDTO.class, target = ElementoDrenagem.class),
        @SubclassMapping(source = ElementoPavimentoDTO.class, target = ElementoPavimento.class),
        @SubclassMapping(source = ElementoSinalizacaoEpsDTO.class, target = ElementoSinalizacaoEps.class),
        @SubclassMapping(source = ElementoSinalizacaoVerticalDTO.class, target = ElementoSinalizacaoVertical.class),
        @SubclassMapping(source = ElementoSinalizacaoHorizontalLongitudinalDTO.class, target = ElementoSinalizacaoHorizontalLongitudinal.class),
        @SubclassMapping(source = ElementoSinalizacaoHorizontalMarcaViariaDTO.class, target = ElementoSinalizacaoHorizontalMarcaViaria.class),
        @SubclassMapping(source = ElementoSinalizacaoHorizontalTachaTachaoDTO.class, target = ElementoSinalizacaoHorizontalTachaTachao.class),
        @SubclassMapping(source = ElementoOaeDTO.class, target = ElementoOae.class),
        @SubclassMapping(source = ElementoTerraplenoDTO.class, target = ElementoTerrapleno.class),
        @SubclassMapping(source = ElementoFaixaDominioDTO.class, target = ElementoFaixaDominio.class),
        @SubclassMapping(source = ElementoFaixaDominioAcessoDTO.class, target = ElementoFaixaDominioAcesso.class),
        @SubclassMapping(source = ElementoFaixaDominioCercaDTO.class, target = ElementoFaixaDominioCerca.class),
        @SubclassMapping(source = ElementoFaixaDominioOcupacaoDTO.class, target = ElementoFaixaDominioOcupacao.class),
        @SubclassMapping(source = ElementoEdificacaoDTO.class, target = ElementoEdificacao.class),
        @SubclassMapping(source = ElementoTunelDTO.class, target = ElementoTunel.class),
        @SubclassMapping(source = ElementoSistemaEletricoDTO.class, target = ElementoSistemaEletrico.class),
        @SubclassMapping(source = ElementoSistemaIluminacaoDTO.class, target = ElementoSistemaIluminacao.class)
    })
    Elemento toEntity(ElementoDTO elementoDTO);
    
    /**
     * MapStruct runs this hook at the end of the drenagem branch, once the generated code has
     * copied every same-named property. That is why the material set here is not overwritten
     * afterwards.
     */
    @AfterMapping
    default void afterMappingDrenagem(ElementoDrenagemDTO dto, @MappingTarget ElementoDrenagem entity) {
        // A null idMaterial leaves material untouched rather than attaching a reference with no
        // key.
        if (dto.getIdMaterial() != null) {
            // Only the id is filled, so this object carries the key of an existing ReferenciaAtivo
            // to the element and nothing else.
            ReferenciaAtivo material = new ReferenciaAtivo();
            material.setId(dto.getIdMaterial());
            entity.setMaterial(material);
        }
    }
    
    /**
     * Runs after the edificacao branch of toEntity has copied the plain properties, following the
     * same pattern as the drenagem hook.
     */
    @AfterMapping
    default void afterMappingEdificacao(ElementoEdificacaoDTO dto, @MappingTarget ElementoEdificacao entity) {
        // Without an idTipoConstrucao the entity keeps whatever tipoConstrucao mapping produced,
        // and no keyless reference is created.
        if (dto.getIdTipoConstrucao() != null) {
            // Holds only the key, so it links the edificacao to an existing ReferenciaAtivo by id.
            ReferenciaAtivo tipoConstrucao = new ReferenciaAtivo();
            tipoConstrucao.setId(dto.getIdTipoConstrucao());
            entity.setTipoConstrucao(tipoConstrucao);
        }
    }

}
