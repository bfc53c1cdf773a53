/*
 * Converts monitoring entities, all of which are subtypes of Monitoracao, into API response DTOs
 * and into a condensed history DTO. toResponseDTO looks at the runtime subtype and hands the
 * entity to one of the abstract per-subtype methods, whose bodies MapStruct generates by copying
 * properties that share a name. paraHistoricoDTO is written by hand instead. It turns stored codes
 * and parameter objects into their display names and wraps a subtype-specific detail record
 * together with the common identifying fields. The image mapping copies the nested attachment
 * fields up to the top level of the image DTO.
 */
package br.gov.torletix.sgctt.ativos.mappers;

import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoDrenagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoEdificacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioAcessoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioCercaResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioOcupacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoImagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoOaeResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoPavimentoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoEpsResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoVerticalResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSistemaEletricoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSistemaIluminacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoTerraplenoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoTunelResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoDetalhes;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoDrenagemDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoEdificacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoFaixaDominioAcessoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoFaixaDominioCercaDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoFaixaDominioOcupacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoObraArteEspecialDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSinalizacaoEpsDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSinalizacaoHorizontalLongitudinalDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSinalizacaoHorizontalMarcaViariaDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSinalizacaoHorizontalTachaDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSinalizacaoVerticalDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSistemaEletricoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoSistemaIluminacaoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoTerraplenoDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoTunelDTO;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * The "spring" component model makes the generated implementation a Spring bean, so callers should
 * inject this mapper rather than construct it.
 */
@Mapper(componentModel = "spring")
public interface MonitoracaoResponseMapper {
    
    /**
     * Returns null for a null entity. Otherwise the first instanceof branch that matches decides
     * the mapping. Because instanceof also matches subclasses, a subtype that extends one of the
     * listed classes must get its own branch placed above its parent's. If it doesn't, it will be
     * mapped as the parent and lose its own fields.
     */
    default MonitoracaoResponseDTO toResponseDTO(Monitoracao entity){
        if (entity == null) return null;

        // Each branch casts to the matched subtype and calls the matching generated method, so the
        // DTO returned is the concrete subtype DTO behind the MonitoracaoResponseDTO return type.
        if (entity instanceof MonitoracaoDrenagem) {
            return toDrenagemResponseDTO((MonitoracaoDrenagem) entity); 
        }
        else if (entity instanceof MonitoracaoSinalizacaoVertical) {
            return toSinalizacaoVerticalResponseDTO((MonitoracaoSinalizacaoVertical) entity);
        }
        else if (entity instanceof MonitoracaoSinalizacaoEps) {
            return toSinalizacaoEpsResponseDTO((MonitoracaoSinalizacaoEps) entity);
        }
        else if (entity instanceof MonitoracaoSinalizacaoHorizontalMarcaViaria) {
            return toSinalizacaoHorizontalMarcaViariaResponseDTO((MonitoracaoSinalizacaoHorizontalMarcaViaria) entity);
        }
        else if (entity instanceof MonitoracaoSinalizacaoHorizontalTachaTachao) {
            return toSinalizacaoHorizontalTachaTachaoResponseDTO((MonitoracaoSinalizacaoHorizontalTachaTachao) entity);
        }
        else if (entity instanceof MonitoracaoSinalizacaoHorizontalLongitudinal) {
            return toSinalizacaoHorizontalLongitudinalResponseDTO((MonitoracaoSinalizacaoHorizontalLongitudinal) entity);
        }
        else if (entity instanceof MonitoracaoEdificacao) {
            return toEdificacaoResponseDTO((MonitoracaoEdificacao) entity);
        }
        else if (entity instanceof MonitoracaoTerrapleno) {
            return toTerraplenoResponseDTO((MonitoracaoTerrapleno) entity);
        }
        else if (entity instanceof MonitoracaoOae) {
            return toOaeResponseDTO((MonitoracaoOae) entity);
        }
        else if (entity instanceof MonitoracaoPavimento) {
            // MonitoracaoPavimento comes from a different package than the other subtypes but is
            // dispatched the same way.
            return toPavimentoResponseDTO((MonitoracaoPavimento) entity);
        }
        else if (entity instanceof MonitoracaoFaixaDominioAcesso) {
            return toFaixaDominioAcessoResponseDTO((MonitoracaoFaixaDominioAcesso) entity);
        }
        else if (entity instanceof MonitoracaoFaixaDominioCerca) {
            return toFaixaDominioCercaResponseDTO((MonitoracaoFaixaDominioCerca) entity);
        }
        else if (entity instanceof MonitoracaoFaixaDominioOcupacao) {
            return toFaixaDominioOcupacaoResponseDTO((MonitoracaoFaixaDominioOcupacao) entity);
        }
        else if (entity instanceof MonitoracaoSistemaIluminacao) {
            return toSistemaIluminacaoResponseDTO((MonitoracaoSistemaIluminacao) entity);
        }
        else if (entity instanceof MonitoracaoSistemaEletrico) {
            return toSistemaEletricoResponseDTO((MonitoracaoSistemaEletrico) entity);
        }
        else if (entity instanceof MonitoracaoTunel) {
            return toTunelResponseDTO((MonitoracaoTunel) entity);
        }

        // Reached only for a subtype that none of the branches above covers, for example a newly
        // added Monitoracao subclass. The message includes the fully qualified class name so the
        // missing branch is easy to locate.
        throw new IllegalArgumentException("Tipo de Monitoracao não mapeado: " + entity.getClass().getName());
    }

    /**
     * Builds a flat history entry. Unlike toResponseDTO, it does not throw for a subtype it does
     * not recognise; it simply leaves the details null. MonitoracaoPavimento has no branch here,
     * so a pavement monitoring always gets null details even though toResponseDTO maps it. A null
     * entity returns null.
     */
    default HistoricoMonitoracaoDTO paraHistoricoDTO(Monitoracao entity) {
        if (entity == null) {
            return null;
        }

        // Translates the general conservation code into a display name through
        // MonitoracaoDesempenho. fromCode is called twice: once to test for a match and once to
        // read the name. A code that fromCode recognises is replaced by its getNome(). A code it
        // does not recognise is passed through unchanged, so the history still shows the raw
        // stored value instead of nothing.
        var estadoConservacaoGeralStr = MonitoracaoDesempenho.fromCode(entity.getEstadoConservacao()) != null ?
                MonitoracaoDesempenho.fromCode(entity.getEstadoConservacao()).getNome() : entity.getEstadoConservacao();

        // Remains null whenever none of the branches below matches; that null is passed to
        // HistoricoMonitoracaoDTO as-is.
        HistoricoDetalhes detalhesEspecificos = null;

        // Pattern-matching instanceof binds a typed variable, so no explicit cast is needed. The
        // drainage conservation code is handled differently from the general field above. It is
        // checked for null before fromCode is called, and an unrecognised code becomes null rather
        // than falling back to the raw code.
        if (entity instanceof MonitoracaoDrenagem drenagem) {
            detalhesEspecificos = new HistoricoMonitoracaoDrenagemDTO(
                    drenagem.getEstadoConservacao() != null && MonitoracaoDesempenho.fromCode(drenagem.getEstadoConservacao()) != null ? MonitoracaoDesempenho.fromCode(drenagem.getEstadoConservacao()).getNome() : null,
                    drenagem.getParametroOac() != null ? drenagem.getParametroOac().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSinalizacaoEps eps) {
            // Every parameter object is null-checked before getNome() is called. A parameter that
            // was never filled in therefore shows up as null in the details instead of throwing a
            // NullPointerException. The same guard is repeated for each getter below.
            detalhesEspecificos = new HistoricoMonitoracaoSinalizacaoEpsDTO(
                    eps.getEstadoAncoragemEps() != null ? eps.getEstadoAncoragemEps().getNome() : null ,
                    eps.getParametroEstadoGeral() != null ? eps.getParametroEstadoGeral().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSinalizacaoVertical vertical) {
            // The three values go in as chapa state, support state, and film compliance. The
            // arguments are positional, so they must stay in the same order as the DTO
            // constructor.
            detalhesEspecificos = new HistoricoMonitoracaoSinalizacaoVerticalDTO(
                    vertical.getIndicadorEstadoChapa() != null ? vertical.getIndicadorEstadoChapa().getNome() : null,
                    vertical.getIndicadorEstadoSuporte() != null ? vertical.getIndicadorEstadoSuporte().getNome() : null,
                    vertical.getParametroAtendimentoPeliculas() != null ? vertical.getParametroAtendimentoPeliculas().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSinalizacaoHorizontalMarcaViaria marcaViaria) {
            // Only the marking compliance parameter is recorded for this subtype.
            detalhesEspecificos = new HistoricoMonitoracaoSinalizacaoHorizontalMarcaViariaDTO(
                    marcaViaria.getParametroAtendimentoMarca() != null ? marcaViaria.getParametroAtendimentoMarca().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSinalizacaoHorizontalTachaTachao tachaTachao) {
            // The five performance parameters are passed in constructor order: BE, BD, then Eixo1
            // to Eixo3. Reordering them here or in the DTO would silently swap the values, because
            // all five are name strings.
            detalhesEspecificos = new HistoricoMonitoracaoSinalizacaoHorizontalTachaDTO(
                tachaTachao.getParametroDesempenhoBE() != null ? tachaTachao.getParametroDesempenhoBE().getNome() : null,
                tachaTachao.getParametroDesempenhoBD() != null ? tachaTachao.getParametroDesempenhoBD().getNome() : null,
                tachaTachao.getParametroDesempenhoEixo1() != null ? tachaTachao.getParametroDesempenhoEixo1().getNome() : null,
                tachaTachao.getParametroDesempenhoEixo2() != null ? tachaTachao.getParametroDesempenhoEixo2().getNome() : null,
                tachaTachao.getParametroDesempenhoEixo3() != null ? tachaTachao.getParametroDesempenhoEixo3().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSinalizacaoHorizontalLongitudinal longitudinal) {
            // Seven positional values: bordos/eixos compliance first, then retro BE, BD, and Eixo1
            // to Eixo4. Any missing parameter becomes null individually, so a partially filled
            // record still produces a history entry.
            detalhesEspecificos = new HistoricoMonitoracaoSinalizacaoHorizontalLongitudinalDTO(
                longitudinal.getParametroAtendimentoBordosEixos() != null ? longitudinal.getParametroAtendimentoBordosEixos().getNome() : null,
                longitudinal.getParametroRetroBE() != null ? longitudinal.getParametroRetroBE().getNome() : null,
                longitudinal.getParametroRetroBD() != null ? longitudinal.getParametroRetroBD().getNome() : null,
                longitudinal.getParametroRetroEixo1() != null ? longitudinal.getParametroRetroEixo1().getNome() : null,
                longitudinal.getParametroRetroEixo2() != null ? longitudinal.getParametroRetroEixo2().getNome() : null,
                longitudinal.getParametroRetroEixo3() != null ? longitudinal.getParametroRetroEixo3().getNome() : null,
                longitudinal.getParametroRetroEixo4() != null ? longitudinal.getParametroRetroEixo4().getNome() : null
            );
        } else if (entity instanceof MonitoracaoOae oae) {
            // notaLaje is passed through without any conversion; only the OAE parameter is
            // translated to its name.
            detalhesEspecificos = new HistoricoMonitoracaoObraArteEspecialDTO(
                oae.getNotaLaje(),
                oae.getParametroOae() != null ? oae.getParametroOae().getNome() : null
            );
        } else if (entity instanceof MonitoracaoFaixaDominioAcesso acesso) {
            // Records the access situation for Ano1 together with the regularisation parameter,
            // each reduced to its name or null.
            detalhesEspecificos = new HistoricoMonitoracaoFaixaDominioAcessoDTO(
                acesso.getSituacaoAcessoAno1() != null ? acesso.getSituacaoAcessoAno1().getNome() : null,
                acesso.getParametroRegularizacaoAcesso() != null ? acesso.getParametroRegularizacaoAcesso().getNome() : null
            );
        } else if (entity instanceof MonitoracaoFaixaDominioCerca cerca) {
            // Only the fence parameter is recorded for this subtype.
            detalhesEspecificos = new HistoricoMonitoracaoFaixaDominioCercaDTO(
                cerca.getParametroCerca() != null ? cerca.getParametroCerca().getNome() : null
            );
        } else if (entity instanceof MonitoracaoFaixaDominioOcupacao ocupacao) {
            // Same shape as the access branch: the Ano1 occupation situation plus the
            // regularisation parameter.
            detalhesEspecificos = new HistoricoMonitoracaoFaixaDominioOcupacaoDTO(
                ocupacao.getSituacaoOcupacaoAno1() != null ? ocupacao.getSituacaoOcupacaoAno1().getNome() : null,
                ocupacao.getParametroRegularizacaoOcupacao() != null ? ocupacao.getParametroRegularizacaoOcupacao().getNome() : null
            );
        } else if (entity instanceof MonitoracaoTerrapleno terrapleno) {
            // Four positional values: the Ano1 conservation state, then the mapped,
            // unstable-structure, and risk-level parameters, in that order.
            detalhesEspecificos = new HistoricoMonitoracaoTerraplenoDTO(
                terrapleno.getEstadoConservacaoAno1() != null ? terrapleno.getEstadoConservacaoAno1().getNome() : null,
                terrapleno.getParametroTerraplenoMapeado() != null ? terrapleno.getParametroTerraplenoMapeado().getNome() : null,
                terrapleno.getParametroEstruturaInstavel() != null ? terrapleno.getParametroEstruturaInstavel().getNome() : null,
                terrapleno.getParametroNivelRisco() != null ? terrapleno.getParametroNivelRisco().getNome() : null
            );
        } else if (entity instanceof MonitoracaoEdificacao edificacao) {
            // Three values: the Ano1 conservation state, the building parameter, and the NBR9050
            // compliance parameter.
            detalhesEspecificos = new HistoricoMonitoracaoEdificacaoDTO(
                edificacao.getEstadoConservacaoAno1() != null ? edificacao.getEstadoConservacaoAno1().getNome() : null,
                edificacao.getParametroEdificacao() != null ? edificacao.getParametroEdificacao().getNome() : null,
                edificacao.getParametroAtendimentoNBR9050() != null ? edificacao.getParametroAtendimentoNBR9050().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSistemaEletrico eletrico) {
            // The electrical, lighting, and tunnel branches share the same pattern: an Ano1 state
            // followed by one system parameter, each reduced to its name or null.
            detalhesEspecificos = new HistoricoMonitoracaoSistemaEletricoDTO(
                eletrico.getEstadoSistemaEletricoAno1() != null ? eletrico.getEstadoSistemaEletricoAno1().getNome() : null,
                eletrico.getParametroSistemaEletrico() != null ? eletrico.getParametroSistemaEletrico().getNome() : null
            );
        } else if (entity instanceof MonitoracaoSistemaIluminacao iluminacao) {
            detalhesEspecificos = new HistoricoMonitoracaoSistemaIluminacaoDTO(
                iluminacao.getEstadoSistemaIluminacaoAno1() != null ? iluminacao.getEstadoSistemaIluminacaoAno1().getNome() : null,
                iluminacao.getParametroSistemaIluminacao() != null ? iluminacao.getParametroSistemaIluminacao().getNome() : null
            );
        } else if (entity instanceof MonitoracaoTunel tunel) {
            detalhesEspecificos = new HistoricoMonitoracaoTunelDTO(
                tunel.getEstadoSistemaAno1() != null ? tunel.getEstadoSistemaAno1().getNome() : null,
                tunel.getParametroEstadoSistema() != null ? tunel.getParametroEstadoSistema().getNome() : null
            );
        }

        // The common fields are read straight from the entity. The composite id supplies both the
        // company part and the monitoring part, and the general conservation name computed above
        // sits alongside the subtype details.
        return new HistoricoMonitoracaoDTO(
            entity.getId().getIdEmpresa(),
            entity.getId().getIdMonitoracao(),

            entity.getAnoConcessao(),
            entity.getAnoFiscalizacao(),
            estadoConservacaoGeralStr,

            detalhesEspecificos
        );
    }
    // --- Drenagem ---
    MonitoracaoDrenagemResponseDTO toDrenagemResponseDTO(MonitoracaoDrenagem entity);

    // --- Sinalização ---
    MonitoracaoSinalizacaoVerticalResponseDTO toSinalizacaoVerticalResponseDTO(MonitoracaoSinalizacaoVertical entity);
    /**
     * Like every abstract method in this interface, its body is generated by MapStruct, which
     * copies properties whose names match between the entity and the DTO. Renaming a field on
     * either side without adding a Mapping annotation leaves that target unset. toResponseDTO
     * calls these methods directly.
     */
    MonitoracaoSinalizacaoEpsResponseDTO toSinalizacaoEpsResponseDTO(MonitoracaoSinalizacaoEps entity);
    MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO toSinalizacaoHorizontalMarcaViariaResponseDTO(MonitoracaoSinalizacaoHorizontalMarcaViaria entity);
    MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO toSinalizacaoHorizontalTachaTachaoResponseDTO(MonitoracaoSinalizacaoHorizontalTachaTachao entity);
    MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO toSinalizacaoHorizontalLongitudinalResponseDTO(MonitoracaoSinalizacaoHorizontalLongitudinal entity);

    // --- Infra/Geral ---
    MonitoracaoEdificacaoResponseDTO toEdificacaoResponseDTO(MonitoracaoEdificacao entity);
    /**
     * Infrastructure subtypes. Each is reached from toResponseDTO through its own instanceof
     * branch.
     */
    MonitoracaoTerraplenoResponseDTO toTerraplenoResponseDTO(MonitoracaoTerrapleno entity);
    MonitoracaoOaeResponseDTO toOaeResponseDTO(MonitoracaoOae entity);
    /**
     * This is the only pavement mapping in the interface, because paraHistoricoDTO has no pavement
     * branch.
     */
    MonitoracaoPavimentoResponseDTO toPavimentoResponseDTO(MonitoracaoPavimento entity);

    // --- Faixa de Domínio ---
    MonitoracaoFaixaDominioAcessoResponseDTO toFaixaDominioAcessoResponseDTO(MonitoracaoFaixaDominioAcesso entity);
    /**
     * Right-of-way subtypes, mapped by name-matched property copying like the others.
     */
    MonitoracaoFaixaDominioCercaResponseDTO toFaixaDominioCercaResponseDTO(MonitoracaoFaixaDominioCerca entity);
    MonitoracaoFaixaDominioOcupacaoResponseDTO toFaixaDominioOcupacaoResponseDTO(MonitoracaoFaixaDominioOcupacao entity);

    // --- Sistemas ---
    MonitoracaoSistemaEletricoResponseDTO toSistemaEletricoResponseDTO(MonitoracaoSistemaEletrico entity);
    /**
     * The system and tunnel mappings follow the same generated, name-matched pattern.
     */
    MonitoracaoSistemaIluminacaoResponseDTO toSistemaIluminacaoResponseDTO(MonitoracaoSistemaIluminacao entity);

    // --- Túnel ---
    MonitoracaoTunelResponseDTO toTunelResponseDTO(MonitoracaoTunel entity);

    // --- Mapeamento de image ---
    @Mappings({
        // These three targets come from the nested anexo object rather than from the image itself.
        // Any other properties of MonitoracaoImagem are still matched by name. MapStruct's
        // generated code checks nested source paths for null, so if the image has no anexo these
        // three fields stay null. When a generated mapping in this interface has to convert a
        // MonitoracaoImagem into a MonitoracaoImagemResponseDTO, MapStruct reuses this method, so
        // these rules also apply there.
        @Mapping(target = "uuid", source = "anexo.uuid"),
        @Mapping(target = "nome", source = "anexo.nome"),
        @Mapping(target = "extensao", source = "anexo.extensao")
    })
    MonitoracaoImagemResponseDTO toImagemResponseDTO(MonitoracaoImagem imagem);

}
