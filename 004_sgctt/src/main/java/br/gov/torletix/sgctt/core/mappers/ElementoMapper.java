/*
 * Copies property values from one Elemento onto another existing Elemento, choosing the copy by
 * concrete type. The default updateElemento tests source and target against each subtype in turn
 * and hands both to the matching typed update method, whose body MapStruct generates from the
 * @Mapping rules. Pairs with no matching branch raise an exception. Each typed method holds back
 * the target's id, most also hold back a fixed set of four more fields, and some hold back
 * type-specific fields. For three types, a default @AfterMapping method then rebuilds one
 * reference on the target from an id carried on the source.
 */
package br.gov.torletix.sgctt.core.mappers;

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

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * With the Spring component model the generated implementation is a Spring bean, so callers get it
 * by injection. The default methods in this interface are not generated and run exactly as
 * written.
 */
@Mapper(componentModel = "spring")
public interface ElementoMapper {

    /**
     * Both arguments must be the same listed subtype, or subtypes of it. Only the first branch
     * whose two instanceof tests pass is run, and it changes the target in place; nothing is
     * returned. A null source matches no branch, so the else branch then throws
     * NullPointerException from source.getClass() instead of IllegalArgumentException.
     */
    default void updateElemento(Elemento source, @MappingTarget Elemento target) {
        
        // Branches are tested top to bottom. When one listed type extends another, the more
        // specific one must come first, or its own ignore rules and after-mapping step would be
        // skipped.
        if (source instanceof ElementoDrenagem && target instanceof ElementoDrenagem) {
            updateElementoDrenagem((ElementoDrenagem) source, (ElementoDrenagem) target);
        } else if (source instanceof ElementoPavimento && target instanceof ElementoPavimento) {
            updateElementoPavimento((ElementoPavimento) source, (ElementoPavimento) target);
        } else if (source instanceof ElementoSinalizacaoEps && target instanceof ElementoSinalizacaoEps) {
            updateElementoSinalizacaoEps((ElementoSinalizacaoEps) source, (ElementoSinalizacaoEps) target);
        } else if (source instanceof ElementoSinalizacaoHorizontalMarcaViaria && target instanceof ElementoSinalizacaoHorizontalMarcaViaria) {
            updateElementoSinalizacaoHorizontalMarcasViarias((ElementoSinalizacaoHorizontalMarcaViaria) source, (ElementoSinalizacaoHorizontalMarcaViaria) target);
        } else if (source instanceof ElementoSinalizacaoHorizontalLongitudinal && target instanceof ElementoSinalizacaoHorizontalLongitudinal) {
            updateElementoSinalizacaoHorizontalLongitudinal((ElementoSinalizacaoHorizontalLongitudinal) source, (ElementoSinalizacaoHorizontalLongitudinal) target);
        } else if (source instanceof ElementoSinalizacaoHorizontalTachaTachao && target instanceof ElementoSinalizacaoHorizontalTachaTachao) {
            updateElementoSinalizacaoHorizontalTachaTachao((ElementoSinalizacaoHorizontalTachaTachao) source, (ElementoSinalizacaoHorizontalTachaTachao) target);
        } else if (source instanceof ElementoTerrapleno && target instanceof ElementoTerrapleno) {
            updateElementoTerrapleno((ElementoTerrapleno) source, (ElementoTerrapleno) target);
        } else if (source instanceof ElementoSinalizacaoVertical && target instanceof ElementoSinalizacaoVertical) {
            updateElementoSinalizacaoVertical((ElementoSinalizacaoVertical) source, (ElementoSinalizacaoVertical) target);
        } else if (source instanceof ElementoOae && target instanceof ElementoOae) {
            updateElementoOae((ElementoOae) source, (ElementoOae) target);
        } else if (source instanceof ElementoFaixaDominioAcesso && target instanceof ElementoFaixaDominioAcesso) {
            updateElementoFaixaDominioAcesso((ElementoFaixaDominioAcesso) source, (ElementoFaixaDominioAcesso) target);
        } else if (source instanceof ElementoFaixaDominioCerca && target instanceof ElementoFaixaDominioCerca) {
            updateElementoFaixaDominioCerca((ElementoFaixaDominioCerca) source, (ElementoFaixaDominioCerca) target);
        } else if (source instanceof ElementoFaixaDominioOcupacao && target instanceof ElementoFaixaDominioOcupacao) {
            updateElementoFaixaDominioOcupacao((ElementoFaixaDominioOcupacao) source, (ElementoFaixaDominioOcupacao) target);
        } else if (source instanceof ElementoFaixaDominio && target instanceof ElementoFaixaDominio) {
            updateElementoFaixaDominio((ElementoFaixaDominio) source, (ElementoFaixaDominio) target);
        } else if (source instanceof ElementoEdificacao && target instanceof ElementoEdificacao) {
            updateElementoEdificacao((ElementoEdificacao) source, (ElementoEdificacao) target);
        } else if (source instanceof ElementoTunel && target instanceof ElementoTunel) {
            updateElementoTunel((ElementoTunel) source, (ElementoTunel) target);
        } else if (source instanceof ElementoSistemaIluminacao && target instanceof ElementoSistemaIluminacao) {
            updateElementoSistemaIluminacao((ElementoSistemaIluminacao) source, (ElementoSistemaIluminacao) target);
        } else if (source instanceof ElementoSistemaEletrico && target instanceof ElementoSistemaEletrico) {
            updateElementoSistemaEletrico((ElementoSistemaEletrico) source, (ElementoSistemaEletrico) target);
        } else {
            // Reached when no pair matched, including mixed pairs. For example, an ElementoTunel
            // source with an ElementoOae target fails every test because both sides must be the
            // same type, so the exception names the source's runtime class and the target is left
            // unchanged.
            throw new IllegalArgumentException("Tipo de elemento não suportado para atualização: " + source.getClass().getName());
        }
    }

    /**
     * Holding back id, datHorCadastro, idUsuarioIns, datHorAlteracao and idUsuarioUpd keeps the
     * target's current values for those five fields. Only the remaining properties matched by name
     * come from the source, and the same five-field set recurs in most methods below.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoDrenagem(ElementoDrenagem source, @MappingTarget ElementoDrenagem target);

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoPavimento(ElementoPavimento source, @MappingTarget ElementoPavimento target);

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoSinalizacaoEps(ElementoSinalizacaoEps source, @MappingTarget ElementoSinalizacaoEps target);

    /**
     * Besides the usual five, corMarca, tipoElemento and rodovia are held back, so the target
     * keeps its current values for them whatever the source holds. No after-mapping step in this
     * interface sets them.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "corMarca", ignore = true),
            @Mapping(target = "tipoElemento", ignore = true),
            @Mapping(target = "rodovia", ignore = true),
    })
    void updateElementoSinalizacaoHorizontalMarcasViarias(ElementoSinalizacaoHorizontalMarcaViaria source, @MappingTarget ElementoSinalizacaoHorizontalMarcaViaria target);

    /**
     * Besides the usual five, corBordoEsquerdo, corBordoDireito and corEixo1 to corEixo4 are held
     * back, leaving those six as they already are on the target.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "corBordoEsquerdo", ignore = true),
            @Mapping(target = "corBordoDireito", ignore = true),
            @Mapping(target = "corEixo1", ignore = true),
            @Mapping(target = "corEixo2", ignore = true),
            @Mapping(target = "corEixo3", ignore = true),
            @Mapping(target = "corEixo4", ignore = true)
    })
    void updateElementoSinalizacaoHorizontalLongitudinal(ElementoSinalizacaoHorizontalLongitudinal source, @MappingTarget ElementoSinalizacaoHorizontalLongitudinal target);

    /**
     * Same pattern as the longitudinal update, but it holds back corEixo1 to corEixo3 only, along
     * with the two cor bordo fields and the usual five.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "corBordoEsquerdo", ignore = true),
            @Mapping(target = "corBordoDireito", ignore = true),
            @Mapping(target = "corEixo1", ignore = true),
            @Mapping(target = "corEixo2", ignore = true),
            @Mapping(target = "corEixo3", ignore = true)
    })
    void updateElementoSinalizacaoHorizontalTachaTachao(ElementoSinalizacaoHorizontalTachaTachao source, @MappingTarget ElementoSinalizacaoHorizontalTachaTachao target);

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoTerrapleno(ElementoTerrapleno source, @MappingTarget ElementoTerrapleno target);

    /**
     * tipoSuporte, materialChapa, materialSuporte and corPelicula1 to corPelicula3 keep the
     * target's values. Everything else matched by name is taken from the source.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "tipoSuporte", ignore = true),
            @Mapping(target = "materialChapa", ignore = true),
            @Mapping(target = "materialSuporte", ignore = true),
            @Mapping(target = "corPelicula1", ignore = true),
            @Mapping(target = "corPelicula2", ignore = true),
            @Mapping(target = "corPelicula3", ignore = true)
    })
    void updateElementoSinalizacaoVertical(ElementoSinalizacaoVertical source, @MappingTarget ElementoSinalizacaoVertical target);

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoOae(ElementoOae source, @MappingTarget ElementoOae target);

    /**
     * Only id is held back here. Every other property the generator matches, including any
     * audit-like fields this type may have, is overwritten from the source.
     */
    @Mapping(target = "id", ignore = true)
    void updateElementoFaixaDominioAcesso(ElementoFaixaDominioAcesso source, @MappingTarget ElementoFaixaDominioAcesso target);

    /**
     * justificativa is excluded from the name-based copy. afterMappingFaixaDominioCerca sets it
     * instead, from the source's idJustificativa.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "justificativa", ignore = true)
    })
    void updateElementoFaixaDominioCerca(ElementoFaixaDominioCerca source, @MappingTarget ElementoFaixaDominioCerca target);

    /**
     * MapStruct calls this at the end of the generated updateElementoFaixaDominioCerca because its
     * parameter types match that method's. A non-null idJustificativa, say 7, becomes a new
     * ReferenciaAtivo whose only set value is id 7. When the id is null, the target's current
     * justificativa stays as it was, since the mapping above never touches it.
     */
    @AfterMapping
    default void afterMappingFaixaDominioCerca(ElementoFaixaDominioCerca source, @MappingTarget ElementoFaixaDominioCerca target) {
        if (source.getIdJustificativa() != null) {
            ReferenciaAtivo justificativa = new ReferenciaAtivo();
            justificativa.setId(source.getIdJustificativa());
            target.setJustificativa(justificativa);
        }
    }

    /**
     * tipoOcupacao keeps the target's value. Unlike the Cerca, Edificacao and SistemaIluminacao
     * cases, no after-mapping step rebuilds it from an id.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "tipoOcupacao", ignore = true),
    })
    void updateElementoFaixaDominioOcupacao(ElementoFaixaDominioOcupacao source, @MappingTarget ElementoFaixaDominioOcupacao target);

    /**
     * updateElemento reaches this only for ElementoFaixaDominio pairs that failed the three more
     * specific checks above. Only id is held back.
     */
    @Mapping(target = "id", ignore = true)
    void updateElementoFaixaDominio(ElementoFaixaDominio source, @MappingTarget ElementoFaixaDominio target);

    /**
     * tipoConstrucao is excluded here along with the usual five. afterMappingEdificacao rebuilds
     * it from idTipoConstrucao.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "tipoConstrucao", ignore = true),
    })
    void updateElementoEdificacao(ElementoEdificacao source, @MappingTarget ElementoEdificacao target);

    /**
     * Runs after the generated updateElementoEdificacao. A non-null idTipoConstrucao replaces the
     * target's tipoConstrucao with a fresh ReferenciaAtivo carrying just that id; a null id keeps
     * the old reference.
     */
    @AfterMapping
    default void afterMappingEdificacao(ElementoEdificacao source, @MappingTarget ElementoEdificacao target) {
        if (source.getIdTipoConstrucao() != null) {
            ReferenciaAtivo tipoConstrucao = new ReferenciaAtivo();
            tipoConstrucao.setId(source.getIdTipoConstrucao());
            target.setTipoConstrucao(tipoConstrucao);
        }
    }

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoTunel(ElementoTunel source, @MappingTarget ElementoTunel target);

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true)
    })
    void updateElementoSistemaEletrico(ElementoSistemaEletrico source, @MappingTarget ElementoSistemaEletrico target);

    /**
     * materialPrincipalPoste is excluded from the copy, and afterMappingSistemaIluminacao fills it
     * from idMaterialPrincipalPoste.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "datHorCadastro", ignore = true),
            @Mapping(target = "idUsuarioIns", ignore = true),
            @Mapping(target = "datHorAlteracao", ignore = true),
            @Mapping(target = "idUsuarioUpd", ignore = true),
            @Mapping(target = "materialPrincipalPoste", ignore = true),
    })
    void updateElementoSistemaIluminacao(ElementoSistemaIluminacao source, @MappingTarget ElementoSistemaIluminacao target);

    /**
     * Same rule as the other after-mapping methods. For example, idMaterialPrincipalPoste 12 puts
     * a new ReferenciaAtivo with id 12 on the target, and null leaves the target's material
     * unchanged.
     */
    @AfterMapping
    default void afterMappingSistemaIluminacao(ElementoSistemaIluminacao source, @MappingTarget ElementoSistemaIluminacao target) {
        if (source.getIdMaterialPrincipalPoste() != null) {
            ReferenciaAtivo material = new ReferenciaAtivo();
            material.setId(source.getIdMaterialPrincipalPoste());
            target.setMaterialPrincipalPoste(material);
        }
    }
}
