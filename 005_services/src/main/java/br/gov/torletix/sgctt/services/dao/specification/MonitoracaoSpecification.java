/*
 * Builds a Spring Data JPA Specification that turns a monitoring search DTO into one Criteria API
 * predicate over a Monitoracao subtype. Each call to the returned lambda left-joins the
 * monitoring's element and always adds a company and asset-type filter. It then adds one
 * restriction for each DTO field that is set, and the asset type's sigla decides which
 * subclass-only attributes are searched. Every restriction lands in one shared list, which is
 * combined with AND at the end. Filters whose input is null or empty add nothing, so an empty DTO
 * matches every monitoring of that company and asset type.
 */
package br.gov.torletix.sgctt.services.dao.specification;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamento;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPista;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

public class MonitoracaoSpecification {
    
    // Monta a Specification de filtros de monitoração a partir do DTO
    public static <T extends Monitoracao> Specification<T> fromDTO(int idEmpresa, TipoAtivo tipoAtivo, FindMonitoracoesDTO dto) {
        // The intersection cast makes the lambda Serializable as well as a Specification. The
        // lambda runs once for each query built from it, so the join, the downcast and the
        // predicate list are made again on every run and are never shared between queries.
        return (Specification<T> & Serializable) (root, cq, cb) -> {
            // Collects the restrictions that are ANDed at the end. The two base predicates are
            // always added, so the final conjunction is never empty.
            List<Predicate> predicates = new ArrayList<>();
            
            // Join com Elemento
            Join<?, Elemento> elementoJoin = root.join("elemento", JoinType.LEFT);
            
            // Se o tipo de ativo tem uma classe específica de elemento, fazer cast
            jakarta.persistence.criteria.Path<? extends Elemento> elementoPath = 
                (tipoAtivo.getElementoClazz() != null) 
                    ? cb.treat(elementoJoin, tipoAtivo.getElementoClazz())
                    : elementoJoin;
            
            // Predicate base
            predicates.add(cb.equal(root.get("id").get("idEmpresa"), idEmpresa));
            // The tipoAtivo column is compared with the enum's sigla string, not with the enum
            // constant. The same sigla is used below to pick which subtype-specific filters apply.
            predicates.add(cb.equal(root.get("tipoAtivo"), tipoAtivo.getSigla()));
            
            // Filtros específicos do elemento
            if (dto.getIdTipoElemento() != null && !dto.getIdTipoElemento().isEmpty()) {
                // The raw cast to In<Object> lets the Integer ids be added one by one with
                // value(). The result is one IN list, for example idTipoElemento IN (3, 7) for ids
                // [3, 7].
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(elementoPath.get("idTipoElemento"));
                for (Integer id : dto.getIdTipoElemento()) {
                    inClause.value(id);
                }
                predicates.add(inClause);
            }
            
            // Filtros de hierarquia de tipo elemento
            if (dto.getIdTipoElementoPai() != null && !dto.getIdTipoElementoPai().isEmpty()) {
                // Filters on the parent type of the element's type. It navigates
                // elemento.tipoElemento.idTipoElementoPai, so an element matches when its type's
                // parent is in the list.
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(elementoPath.get("tipoElemento").get("idTipoElementoPai"));
                for (Integer id : dto.getIdTipoElementoPai()) {
                    inClause.value(id);
                }
                predicates.add(inClause);
            }
            
            // Filtro de categorias por ID
            if (dto.getCategoriasId() != null && !dto.getCategoriasId().isEmpty()) {
                // Usar OR se houver múltiplos IDs
                List<Predicate> categIdPredicates = new ArrayList<>();
                // Builds one equality for each category id and joins them with OR. This is the
                // same as an IN on idTipoElemento. It is ANDed with the idTipoElemento filter
                // above, so when both lists are given only ids present in both can match.
                for (Integer id : dto.getCategoriasId()) {
                    categIdPredicates.add(cb.equal(elementoPath.get("idTipoElemento"), id));
                }
                predicates.add(cb.or(categIdPredicates.toArray(new Predicate[0])));
            }
            
            // Filtros de ano
            if (dto.getAnoConcessao() != null && !dto.getAnoConcessao().isEmpty()) {
                // Expression.in with the whole collection gives the same IN list as the
                // value-by-value loops used elsewhere.
                predicates.add(root.get("anoConcessao").in(dto.getAnoConcessao()));
            }
            
            if (dto.getAnoFiscalizacao() != null && !dto.getAnoFiscalizacao().isEmpty()) {
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(root.get("anoFiscalizacao"));
                for (Integer ano : dto.getAnoFiscalizacao()) {
                    inClause.value(ano);
                }
                predicates.add(inClause);
            }
            
            // Filtros geográficos
            if (dto.getRodovias() != null && !dto.getRodovias().isEmpty()) {
                predicates.add(root.get("idRodovia").in(dto.getRodovias()));
            }
            
            // Both km bounds are inclusive. The start is compared with the monitoring's kmInicial
            // and the end with its kmFinal, so a segment must lie inside the range. For DTO 10 to
            // 20, a monitoring from km 12 to 18 passes and one from km 8 to 15 fails.
            if (dto.getKmInicial() != null) {
                predicates.add(cb.greaterThanOrEqualTo(root.get("kmInicial"), dto.getKmInicial()));
            }
            
            if (dto.getKmFinal() != null) {
                predicates.add(cb.lessThanOrEqualTo(root.get("kmFinal"), dto.getKmFinal()));
            }
            
            // Filtros de latitude/longitude
            if (dto.getLatitudeInicial() != null && dto.getLatitudeFinal() != null) {
                predicates.add(cb.greaterThanOrEqualTo(root.get("latitude"), dto.getLatitudeInicial()));
                predicates.add(cb.lessThanOrEqualTo(root.get("latitude"), dto.getLatitudeFinal()));
            }
            
            if (dto.getLongitudeInicial() != null && dto.getLongitudeFinal() != null) {
                predicates.add(cb.greaterThanOrEqualTo(root.get("longitude"), dto.getLongitudeInicial()));
                predicates.add(cb.lessThanOrEqualTo(root.get("longitude"), dto.getLongitudeFinal()));
            }
            
            // Filtro de faixa
            if (dto.getFaixa() != null) {
                // Compares the faixa column with the DTO value's toString(), so the column is
                // matched as text whatever type the DTO uses.
                predicates.add(cb.equal(root.get("faixa"), dto.getFaixa().toString()));
            }
            
            // Filtros de enum comparados pelo código
            if (dto.getSentido() != null && !dto.getSentido().isEmpty()) {
                // Sentido and direcao are stored as codes, so each enum in the DTO list is turned
                // into getCode() before it goes into the IN list.
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(root.get("sentido"));
                for (TipoSentido sentido : dto.getSentido()) {
                    inClause.value(sentido.getCode());
                }
                predicates.add(inClause);
            }
            
            if (dto.getDirecao() != null && !dto.getDirecao().isEmpty()) {
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(root.get("direcao"));
                for (TipoDirecao direcao : dto.getDirecao()) {
                    inClause.value(direcao.getCode());
                }
                predicates.add(inClause);
            }
            
            if (dto.getEstadoConservacao() != null && !dto.getEstadoConservacao().isEmpty()) {
                CriteriaBuilder.In<Object> inClause = 
                    (CriteriaBuilder.In<Object>) cb.in(root.get("estadoConservacao"));
                for (String estadoConservacao : dto.getEstadoConservacao()) {
                    inClause.value(estadoConservacao);
                }
                predicates.add(inClause);
            }
            
            // Filtros de parâmetros gerais
            if (dto.getParametroEstadoSistema() != null) {
                predicates.add(cb.equal(root.get("parametroEstadoSistema"), dto.getParametroEstadoSistema()));
            }
            
            // Filtro de UF do elemento
            if (dto.getUf() != null && !dto.getUf().trim().isEmpty()) {
                // Matches UF without regard to case or surrounding spaces. Both sides are
                // uppercased and the input is trimmed, so " sp " matches a stored "Sp". A blank UF
                // adds no filter.
                predicates.add(cb.equal(cb.upper(elementoPath.get("uf")), dto.getUf().trim().toUpperCase()));
            }
            
            // Filtro de KM Referencial
            if (dto.getKmReferencial() != null) {
                predicates.add(cb.equal(root.get("kmReferencial"), dto.getKmReferencial()));
            }
            
            // Filtros específicos de Sistema de Iluminação
            if (dto.getParametroSistemaIluminacao() != null && tipoAtivo.getSigla().equals("SEI")) {
                // Subclass attributes are reached by casting the root to the subtype's Root. This
                // depends on the caller building the query with the entity that matches this
                // sigla, SEI here; the sigla check is the only guard.
                Root<MonitoracaoSistemaIluminacao> sistemaIluminacaoRoot = (Root<MonitoracaoSistemaIluminacao>) root;
                predicates.add(cb.equal(sistemaIluminacaoRoot.get("parametroSistemaIluminacao"), dto.getParametroSistemaIluminacao()));
            }
            
            // Filtros específicos de Sistema Elétrico
            if (dto.getParametroSistemaEletrico() != null && tipoAtivo.getSigla().equals("SEL")) {
                Root<MonitoracaoSistemaEletrico> sistemaEletricoRoot = (Root<MonitoracaoSistemaEletrico>) root;
                predicates.add(cb.equal(sistemaEletricoRoot.get("parametroSistemaEletrico"), dto.getParametroSistemaEletrico()));
            }
            
            // Filtros específicos de Drenagem (OAC), aplicados só para OAC
            if (tipoAtivo.getSigla().equals("OAC")) {
                Root<MonitoracaoDrenagem> drenagemRoot = (Root<MonitoracaoDrenagem>) root;
                
                // Filtro de parâmetro OAC
                if (dto.getParametro() != null) {
                    predicates.add(cb.equal(drenagemRoot.get("parametroOac"), dto.getParametro()));
                }
                
                if (dto.getParametroAmpliacaoCapacidade() != null) {
                    predicates.add(cb.equal(drenagemRoot.get("parametroAmpliacaoCapacidade"), dto.getParametroAmpliacaoCapacidade()));
                }
                
                if (dto.getParametroSegmentosContinuos() != null) {
                    predicates.add(cb.equal(drenagemRoot.get("parametroSegmentosContinuos"), dto.getParametroSegmentosContinuos()));
                }
                
                if (dto.getClassificacaoDrenagem() != null) {
                    predicates.add(cb.equal(drenagemRoot.get("classificacaoDrenagem"), dto.getClassificacaoDrenagem()));
                }
                
                if (dto.getSigla() != null && !dto.getSigla().isBlank()) {
                    // A case-insensitive substring match, for example "cd" becomes "%CD%" and
                    // matches a sigla "BSCD-01". The input is uppercased but not trimmed, so
                    // surrounding spaces become part of the pattern.
                    String siglaPattern = "%" + dto.getSigla().toUpperCase() + "%";
                    predicates.add(cb.like(cb.upper(drenagemRoot.get("sigla")), siglaPattern));
                }
            }
            
            // Filtros específicos de Sinalização EPS
            if (tipoAtivo.getSigla().equals("EPS")) {
                // For EPS the overall-state filter reads the monitoring itself, while the block
                // below filters attributes of the downcast element.
                Root<MonitoracaoSinalizacaoEps> epsRoot = (Root<MonitoracaoSinalizacaoEps>) root;
                if (dto.getParametroEstadoGeral() != null) {
                    predicates.add(cb.equal(epsRoot.get("parametroEstadoGeral"), dto.getParametroEstadoGeral()));
                }
            }
            
            // Filtros de Elemento relacionados a EPS
            if (tipoAtivo.getSigla().equals("EPS")) {
                // Filtro de especificação EPS
                if (dto.getIdEspecificacaoEps() != null && !dto.getIdEspecificacaoEps().isEmpty()) {
                    predicates.add(elementoPath.get("idEspecificacaoEps").in(dto.getIdEspecificacaoEps()));
                }
                
                // Filtro de tipo EPS
                if (dto.getTipoEps() != null && !dto.getTipoEps().isEmpty()) {
                    // Null entries in the tipoEps list are skipped, and the enum constants
                    // themselves are bound, not codes. This differs from sentido and direcao
                    // above.
                    CriteriaBuilder.In<Object> inClause = 
                        (CriteriaBuilder.In<Object>) cb.in(elementoPath.get("tipoEps"));
                    for (TipoEPS tipo : dto.getTipoEps()) {
                        if (tipo != null) {
                            inClause.value(tipo);
                        }
                    }
                    predicates.add(inClause);
                }
            }
            
            // Filtros específicos de Sinalização Vertical
            if (tipoAtivo.getSigla().equals("SNV")) {
                // Sinalização vertical filters are independent equalities, one for each film slot
                // 1 to 3 and for plate and support state. Every one that is set must hold at the
                // same time.
                Root<MonitoracaoSinalizacaoVertical> sinalizacaoVerticalRoot = (Root<MonitoracaoSinalizacaoVertical>) root;
                
                // Filtros de estado
                if (dto.getIndicadorEstadoChapa() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("indicadorEstadoChapa"), dto.getIndicadorEstadoChapa()));
                }
                if (dto.getIndicadorEstadoSuporte() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("indicadorEstadoSuporte"), dto.getIndicadorEstadoSuporte()));
                }
                
                // Filtros de película
                if (dto.getParametroAtendimentoPeliculas() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("parametroAtendimentoPeliculas"), dto.getParametroAtendimentoPeliculas()));
                }
                if (dto.getParametroDesempenhoPelicula1() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("parametroDesempenhoPelicula1"), dto.getParametroDesempenhoPelicula1()));
                }
                if (dto.getIndicadorClassificacaoPelicula1() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("indicadorClassificacaoPelicula1"), dto.getIndicadorClassificacaoPelicula1()));
                }
                if (dto.getParametroDesempenhoPelicula2() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("parametroDesempenhoPelicula2"), dto.getParametroDesempenhoPelicula2()));
                }
                if (dto.getIndicadorClassificacaoPelicula2() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("indicadorClassificacaoPelicula2"), dto.getIndicadorClassificacaoPelicula2()));
                }
                if (dto.getParametroDesempenhoPelicula3() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("parametroDesempenhoPelicula3"), dto.getParametroDesempenhoPelicula3()));
                }
                if (dto.getIndicadorClassificacaoPelicula3() != null) {
                    predicates.add(cb.equal(sinalizacaoVerticalRoot.get("indicadorClassificacaoPelicula3"), dto.getIndicadorClassificacaoPelicula3()));
                }
            }
            
            // Filtros específicos de Sinalização Horizontal - Marca Viária
            if (tipoAtivo.getSigla().equals("SHM")) {
                // Only the marking compliance parameter applies to SHM. Other sinalização fields
                // in the DTO are ignored for this sigla.
                Root<MonitoracaoSinalizacaoHorizontalMarcaViaria> marcaViariaRoot = (Root<MonitoracaoSinalizacaoHorizontalMarcaViaria>) root;
                if (dto.getParametroAtendimentoMarca() != null) {
                    predicates.add(cb.equal(marcaViariaRoot.get("parametroAtendimentoMarca"), dto.getParametroAtendimentoMarca()));
                }
            }
            
            // Filtros específicos de Sinalização Horizontal - Tacha/Tachão
            if (tipoAtivo.getSigla().equals("SHT")) {
                // Each stud performance field (BE, BD and axes 1 to 3) is compared for equality on
                // its own. Setting several of them requires all of them to match.
                Root<MonitoracaoSinalizacaoHorizontalTachaTachao> tachaTachaoRoot = (Root<MonitoracaoSinalizacaoHorizontalTachaTachao>) root;
                if (dto.getParametroDesempenhoTacha() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoTacha"), dto.getParametroDesempenhoTacha()));
                }
                if (dto.getParametroDesempenhoBE() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoBE"), dto.getParametroDesempenhoBE()));
                }
                if (dto.getParametroDesempenhoBD() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoBD"), dto.getParametroDesempenhoBD()));
                }
                if (dto.getParametroDesempenhoEixo1() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoEixo1"), dto.getParametroDesempenhoEixo1()));
                }
                if (dto.getParametroDesempenhoEixo2() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoEixo2"), dto.getParametroDesempenhoEixo2()));
                }
                if (dto.getParametroDesempenhoEixo3() != null) {
                    predicates.add(cb.equal(tachaTachaoRoot.get("parametroDesempenhoEixo3"), dto.getParametroDesempenhoEixo3()));
                }
            }
            
            // Filtros específicos de Sinalização Horizontal - Longitudinal
            if (tipoAtivo.getSigla().equals("SHL")) {
                // For SHL the retroreflection fields cover BE, BD and axes 1 to 4, one more axis
                // than the SHT block. Each is ANDed when present.
                Root<MonitoracaoSinalizacaoHorizontalLongitudinal> longitudinalRoot = (Root<MonitoracaoSinalizacaoHorizontalLongitudinal>) root;
                if (dto.getParametroAtendimentoBordosEixos() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroAtendimentoBordosEixos"), dto.getParametroAtendimentoBordosEixos()));
                }
                if (dto.getIndicadorClassificacaoSinalizacao() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("indicadorClassificacaoSinalizacao"), dto.getIndicadorClassificacaoSinalizacao()));
                }
                if (dto.getParametroRetroBE() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroBE"), dto.getParametroRetroBE()));
                }
                if (dto.getParametroRetroBD() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroBD"), dto.getParametroRetroBD()));
                }
                if (dto.getParametroRetroEixo1() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroEixo1"), dto.getParametroRetroEixo1()));
                }
                if (dto.getParametroRetroEixo2() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroEixo2"), dto.getParametroRetroEixo2()));
                }
                if (dto.getParametroRetroEixo3() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroEixo3"), dto.getParametroRetroEixo3()));
                }
                if (dto.getParametroRetroEixo4() != null) {
                    predicates.add(cb.equal(longitudinalRoot.get("parametroRetroEixo4"), dto.getParametroRetroEixo4()));
                }
            }
            
            // Filtros específicos de Terrapleno (TEC)
            if (tipoAtivo.getSigla().equals("TEC")) {
                Root<MonitoracaoTerrapleno> terraplenoRoot = (Root<MonitoracaoTerrapleno>) root;
                
                // Filtro por classificação do ativo
                if (dto.getClassificacaoAtivo() != null && !dto.getClassificacaoAtivo().trim().isEmpty()) {
                    // The free-text classification is trimmed and resolved to an enum in two
                    // stages before it is used. If neither stage recognises it, no predicate is
                    // added, so an unknown value widens the result to all classifications instead
                    // of returning nothing.
                    String classificacaoValue = dto.getClassificacaoAtivo().trim();
                    TipoClassificacaoTerrapleno classificacaoEnum = null;
                    
                    // Tenta converter pelo código primeiro
                    classificacaoEnum = TipoClassificacaoTerrapleno.fromCode(classificacaoValue);
                    
                    // Se não encontrou, tenta por palavras-chave
                    if (classificacaoEnum == null) {
                        // Keyword matching is done in uppercase and by substring, so "Estrutura de
                        // contenção" resolves to ESTRUTURA_CONTENCAO. Exact "T" or "E" also work.
                        // TERRAPLENO is checked first, so text that contains both words resolves
                        // to TERRAPLENO.
                        String upperValue = classificacaoValue.toUpperCase();
                        if (upperValue.contains("TERRAPLENO") || upperValue.equals("T")) {
                            classificacaoEnum = TipoClassificacaoTerrapleno.TERRAPLENO;
                        } else if (upperValue.contains("ESTRUTURA") || upperValue.contains("CONTENÇÃO") || 
                                  upperValue.contains("CONTENCAO") || upperValue.equals("E")) {
                            classificacaoEnum = TipoClassificacaoTerrapleno.ESTRUTURA_CONTENCAO;
                        }
                    }
                    
                    // Se encontrou um valor válido, aplica o filtro no campo classificacaoAtivo do Elemento
                    if (classificacaoEnum != null) {
                        // The resolved enum is compared on the downcast element, not on the
                        // monitoring. This needs the TEC element subclass to declare
                        // classificacaoAtivo.
                        predicates.add(cb.equal(elementoPath.get("classificacaoAtivo"), classificacaoEnum));
                    }
                }
                
                // Filtro por tipo de relevo
                if (dto.getTipoRelevo() != null && !dto.getTipoRelevo().trim().isEmpty()) {
                    String tipoRelevoValue = dto.getTipoRelevo().trim();
                    TipoRelevo tipoRelevoEnum = null;
                    
                    // Tenta converter pelo código primeiro
                    tipoRelevoEnum = TipoRelevo.fromCode(tipoRelevoValue);
                    
                    // Se não encontrou, tenta por palavras-chave
                    if (tipoRelevoEnum == null) {
                        // The checks run in order and the first substring hit wins. "SUAVE
                        // ONDULADO" therefore resolves to SUAVE, and "ondulado forte" resolves to
                        // ONDULADO. Short forms such as "MON" or "NA" must match exactly.
                        String upperValue = tipoRelevoValue.toUpperCase();
                        if (upperValue.contains("SUAVE") || upperValue.equals("SUA")) {
                            tipoRelevoEnum = TipoRelevo.SUAVE;
                        } else if (upperValue.contains("ONDULADO") || upperValue.equals("OND")) {
                            tipoRelevoEnum = TipoRelevo.ONDULADO;
                        } else if (upperValue.contains("MONTANHOSO") || upperValue.equals("MON")) {
                            tipoRelevoEnum = TipoRelevo.MONTANHOSO;
                        } else if (upperValue.contains("NÃO SE APLICA") || upperValue.contains("NAO SE APLICA") || 
                                  upperValue.contains("N/A") || upperValue.equals("NA")) {
                            tipoRelevoEnum = TipoRelevo.NAO_APLICAVEL;
                        }
                    }
                    
                    // Se encontrou um valor válido, aplica o filtro no campo tipoRelevo do Elemento
                    if (tipoRelevoEnum != null) {
                        predicates.add(cb.equal(elementoPath.get("tipoRelevo"), tipoRelevoEnum));
                    }
                }
            }
            
            // Filtros específicos de Edificação (EDF)
            if (tipoAtivo.getSigla().equals("EDF")) {
                // For EDF the generic parametro is matched against parametroEdificacao.
                Root<MonitoracaoEdificacao> edificacaoRoot = (Root<MonitoracaoEdificacao>) root;
                if (dto.getParametro() != null) {
                    predicates.add(cb.equal(edificacaoRoot.get("parametroEdificacao"), dto.getParametro()));
                }
            }
            
            // Filtros específicos de Degrau de Acostamento (PAVDAC)
            if (tipoAtivo.getSigla().equals("PAVDAC")) {
                // The two degrau subtypes both store their value in an attribute named
                // parametroDegrau. Each reads its own DTO field, so the acostamento and pista
                // inputs never mix.
                Root<MonitoracaoPavimentoDegrauAcostamento> degrauAcostamentoRoot = (Root<MonitoracaoPavimentoDegrauAcostamento>) root;
                if (dto.getParametroDegrauAcostamento() != null) {
                    predicates.add(cb.equal(degrauAcostamentoRoot.get("parametroDegrau"), dto.getParametroDegrauAcostamento()));
                }
            }
            
            // Filtros específicos de Degrau de Pista (PAVDPI)
            if (tipoAtivo.getSigla().equals("PAVDPI")) {
                Root<MonitoracaoPavimentoDegrauPista> degrauPistaRoot = (Root<MonitoracaoPavimentoDegrauPista>) root;
                if (dto.getParametroDegrauPista() != null) {
                    predicates.add(cb.equal(degrauPistaRoot.get("parametroDegrau"), dto.getParametroDegrauPista()));
                }
            }
            
            // Filtros genéricos de Pavimento (PAV) - só aplica se não sejam subclasses específicas
            if (tipoAtivo.getSigla().startsWith("PAV") && !tipoAtivo.getSigla().equals("PAVDAC") && !tipoAtivo.getSigla().equals("PAVDPI")) {
                if (dto.getParametro() != null) {
                    // Aplicar filtro no campo de desempenho específico do tipo de ativo
                    String desempenhoField = tipoAtivo.getDesempenhoField();
                    if (desempenhoField != null && !desempenhoField.isEmpty()) {
                        try {
                            Root<MonitoracaoPavimento> pavimentoRoot = (Root<MonitoracaoPavimento>) root;
                            // Path.get throws IllegalArgumentException when the named attribute
                            // does not exist on the entity. Catching it drops only this predicate,
                            // and the rest of the query is still built.
                            predicates.add(cb.equal(pavimentoRoot.get(desempenhoField), dto.getParametro()));
                        } catch (IllegalArgumentException e) {
                            // Campo não existe nesta entidade, ignorar
                        }
                    }
                }
            }
            
            // Search textual (código, rodovia e, para OAC, sigla)
            if (dto.getSearch() != null) {
                // The free-text search becomes an OR of several LIKE tests, so a row matches if
                // any one of them hits. The shared pattern is the uppercased input wrapped in %.
                // For example "br" becomes "%BR%".
                String searchPattern = "%" + dto.getSearch().toUpperCase() + "%";
                List<Predicate> searchPredicates = new ArrayList<>();
                
                // Buscar no código com o texto exatamente como digitado
                searchPredicates.add(cb.like(cb.upper(elementoPath.get("codigo")),  dto.getSearch()));
                // Buscar substituindo + por espaço no código
                searchPredicates.add(cb.like(cb.upper(cb.function("REPLACE", String.class,
                    elementoPath.get("codigo"), cb.literal("+"), cb.literal(" "))), 
                    cb.literal("%" + dto.getSearch().replace("+", " ").toUpperCase() + "%")));
                // Buscar substituindo espaço por + no código
                searchPredicates.add(cb.like(cb.upper(cb.function("REPLACE", String.class,
                    elementoPath.get("codigo"), cb.literal(" "), cb.literal("+"))), 
                    cb.literal("%" + dto.getSearch().replace(" ", "+").toUpperCase() + "%")));
                
                // Buscar na rodovia
                searchPredicates.add(cb.like(cb.upper(root.get("rodovia").get("descricao").as(String.class)), searchPattern));
                
                // Buscar na sigla (específico para OAC)
                if (tipoAtivo.getSigla().equals("OAC")) {
                    // The sigla is searched only for OAC, because the root is cast to
                    // MonitoracaoDrenagem only there.
                    Root<MonitoracaoDrenagem> drenagemRoot = (Root<MonitoracaoDrenagem>) root;
                    searchPredicates.add(cb.like(cb.upper(drenagemRoot.get("sigla")), searchPattern));
                }
                
                // searchPredicates always holds at least four entries, so the OR is never empty.
                predicates.add(cb.or(searchPredicates.toArray(new Predicate[0])));
            }
            
            // Filtros de importação
            if (dto.getSeqImportacao() != null) {
                predicates.add(cb.equal(root.get("seqImportacao"), dto.getSeqImportacao()));
            }
            
            if (dto.getStatusImportacao() != null) {
                // Filters on the status of the linked import record by navigating the importacao
                // association.
                predicates.add(cb.equal(root.get("importacao").get("status"), dto.getStatusImportacao()));
            }
            
            // Filtros de data
            if (dto.getDataInicial() != null) {
                // Both date bounds are inclusive on datMonitoracao, and either one can be given
                // alone.
                predicates.add(cb.greaterThanOrEqualTo(root.get("datMonitoracao"), dto.getDataInicial()));
            }
            
            if (dto.getDataFinal() != null) {
                predicates.add(cb.lessThanOrEqualTo(root.get("datMonitoracao"), dto.getDataFinal()));
            }
            
            // Filtro por IDs de TH (Trechos Homogêneos)
            // Verifica, pelos KMs, se o ativo (representado pela monitoração) está dentro de algum dos trechos homogêneos especificados
            if (dto.getThs() != null && !dto.getThs().isEmpty()) {
                // Subquery para verificar se o ativo está em algum TH especificado
                Subquery<Integer> subquery = cq.subquery(Integer.class);
                Root<TrechoHomogeneo> thRoot = subquery.from(TrechoHomogeneo.class);
                // Only whether a row exists matters, so the subquery selects the constant 1.
                subquery.select(cb.literal(1));
                
                // Condição: TH está na lista, mesma rodovia e início e fim do ativo estão dentro do range do TH
                subquery.where(cb.and(
                    thRoot.get("id").in(dto.getThs()),
                    cb.equal(root.get("idRodovia"), thRoot.get("idRodovia")),
                    cb.greaterThanOrEqualTo(root.get("kmInicial"), thRoot.get("kmInicial")),
                    cb.lessThanOrEqualTo(root.get("kmInicial"), thRoot.get("kmFinal")),
                    cb.greaterThanOrEqualTo(root.get("kmFinal"), thRoot.get("kmInicial")),
                    cb.lessThanOrEqualTo(root.get("kmFinal"), thRoot.get("kmFinal"))
                ));
                
                // EXISTS lets a monitoring that fits several listed segments still appear once.
                predicates.add(cb.exists(subquery));
            }
            
            // All restrictions are ANDed, so each filter can only narrow the result.
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }
}
