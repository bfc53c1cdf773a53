/*
 * Implements the obrigação lançamento workflow over DAOs and the GED document service. Lançamentos
 * are seeded as PENDENTE, one for each performance parameter of an empresa. Updates patch a few
 * fields and attach a stored file. calcularParametros then decides ATENDIDO or NAO_ATENDIDO for
 * PENDENTE lançamentos whose parameter is delivered by monitoring, and returns counts per status.
 * The decision comes from processaTemplate, which picks the parameter item whose period covers the
 * concession year and evaluates its Base64-stored Kotlin expression against monitoring records,
 * roads and their total length.
 */
package br.gov.torletix.sgctt.services.contrato.obrigacoes;

import static br.gov.torletix.sgctt.services.Exceptions.ErrorCode.EMPRESA_NOT_FOUND;
import static java.util.Optional.ofNullable;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.MonitoracaoMediaAreaPorRodovia;
import br.gov.torletix.sgctt.core.dto.itensObrigacao.CalcularParametrosResponseDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.TipoEntrega;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoAnexo;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoAnexoPK;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamentoPK;
import br.gov.torletix.sgctt.obrigacoes.dto.ObrigacaoLancamentoDTO;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderFactory;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.contrato.ObrigacaoLancamentoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.contrato.ObrigacaoLancamentoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoItemDAO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
@RequiredArgsConstructor
public class ObrigacaoServiceImpl implements ObrigacaoService {

    /**
     * A second logger next to Lombok's log field, bound to the same class name; processaTemplate
     * writes through this one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ObrigacaoServiceImpl.class) ;    
    
    private final CoreService coreService;
    private final CadastroService cadastroService;
    private final ObrigacaoLancamentoDAO obrigacaoLancamentoDAO;
    private final ObrigacaoLancamentoAnexoDAO obrigacaoLancamentoAnexoDAO;
    private final GedService gedService;
    private final ParametroDesempenhoDAO parametroDesempenhoDAO;
    private final ParametroDesempenhoItemDAO parametroDesempenhoItemDAO;
    private final MonitoracaoFinderFactory monitoracaoFinderFactory;
    private final MonitoracaoDAO<?> monitoracaoDAO;

    @Override
    public List<ObrigacaoLancamento> findLancamentos(String empresaSigla, int anoConcessao, @Nullable Integer idItemContrato) {

        // A sigla with no empresa fails here with EMPRESA_NOT_FOUND before any lançamento query
        // runs; idItemContrato, null or not, is forwarded as-is.
        Empresa empresa = ofNullable(coreService.getEmpresaBySigla(empresaSigla)).orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));

        return obrigacaoLancamentoDAO.findAll(empresa.getId().intValue(), anoConcessao, idItemContrato);
    }

    @Override
    public List<ObrigacaoLancamento> createLancamentos(Empresa empresa) {

        // busca parametros de desempenho da empresa
        List<ParametroDesempenho> parametrosDesempenho = this.parametroDesempenhoDAO.findAllByEmpresa(empresa.getId());

        // busca lançamentos existentes
        Map<Integer, ObrigacaoLancamento> lancamentosExistentes = this.obrigacaoLancamentoDAO
            .findAll(empresa.getId().intValue(), empresa.getAnoConcessao().intValue(), null).stream()
            .collect(Collectors.toMap(ObrigacaoLancamento::getIdParametro, Function.identity()));

        // cria lançamentos para cada parametro de desempenho que ainda não possui um lançamento
        var lancamentosToSave = parametrosDesempenho.stream().filter(parametroDesempenho -> !lancamentosExistentes.containsKey(parametroDesempenho.getId()))
            .map(parametroDesempenho -> {
                final ObrigacaoLancamento obrLcto = new ObrigacaoLancamento();
                // The sequence part of the key is left null, so a lançamento gets only empresa and
                // item contrato at construction.
                obrLcto.setId(new ObrigacaoLancamentoPK(empresa.getId(), parametroDesempenho.getIdItemContrato(), null));
                obrLcto.setIdParametro(parametroDesempenho.getId());
                obrLcto.setIdFaseConcessao(empresa.getIdFaseConcessao());
                obrLcto.setAnoConcessao(empresa.getAnoConcessao());
                obrLcto.setStatusAtendimento(TipoStatusAtendimento.PENDENTE);
                obrLcto.setDataHoraCadastro(LocalDateTime.now());
                return obrLcto;
            })
            .toList();

        log.info("Criando {} novos lançamentos de obrigação para a empresa {}", lancamentosToSave.size(), empresa.getSigla());

        // Returns only the newly saved lançamentos, not the ones that already existed.
        return this.obrigacaoLancamentoDAO.saveAll(lancamentosToSave);
    }

    @Override
    @Transactional
    public ObrigacaoLancamentoDTO updateLancamento(String empresaSigla, ObrigacaoLancamentoDTO dto, String usuario, MultipartFile file, Integer idUsuario) {

        Empresa empresa = ofNullable(coreService.getEmpresaBySigla(empresaSigla)).orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));
        // The DTO's seqParametro fills the sequence slot of the composite key, so the DTO must
        // carry empresa-independent item and sequence values matching a stored row.
        ObrigacaoLancamentoPK obrPK = new ObrigacaoLancamentoPK(empresa.getId(), dto.getIdItemContrato(), dto.getSeqParametro());
        Optional<ObrigacaoLancamento> obr = obrigacaoLancamentoDAO.findById(obrPK);

        // When no lançamento matches the key, nothing is changed or attached and the DTO comes
        // back untouched.
        if (obr.isPresent()) {
            ObrigacaoLancamento obj = obr.get();
            // Each field is patched only when non-null, so a null in the DTO keeps the stored
            // value and cannot clear it.
            if (dto.getProcessoSei() != null) {
                obj.setProcessoSei(dto.getProcessoSei());
            }
            if (dto.getObservacao() != null) {
                obj.setObservacao(dto.getObservacao());
            }
            if (dto.getStatusAtendimento() != null) {
                // Only the first character of the status string is used as the code; an empty
                // string throws StringIndexOutOfBoundsException.
                obj.setStatusAtendimento(TipoStatusAtendimento.fromCode(dto.getStatusAtendimento().charAt(0)));
            }
            // The evidence file is stored in GED and linked to the lançamento under the next sequence.
            Anexo anexo = gedService.createAnexo(empresa.getId(), TipoModulo.OBRIGACOES.getSigla(), "Anexos", "Anexos de Obrigações", "Obrigacoes\\Anexos", null, file, idUsuario, LocalDateTime.now());
            ObrigacaoLancamentoAnexo lctoAnexo = new ObrigacaoLancamentoAnexo();
            lctoAnexo.setId(new ObrigacaoLancamentoAnexoPK(empresa.getId(), obrPK.getIdItemContratual(), obrPK.getSequencia(),
                obrigacaoLancamentoAnexoDAO.getNextSequencia(empresa.getId(), obrPK.getIdItemContratual(), obrPK.getSequencia())));
            // Only the GED anexo id is kept on the link row; the file itself lives in GED.
            lctoAnexo.setIdAnexo(anexo.getId().getIdAnexo());
            obrigacaoLancamentoAnexoDAO.save(lctoAnexo);
        }

        // Saved after the anexo link inside the same transaction, so a failure while attaching
        // also rolls back the field changes.
        obr.ifPresent(this.obrigacaoLancamentoDAO::save);

        // The caller gets back its own DTO, not the persisted entity, so fields it left null stay
        // null in the response.
        return dto;
    }

        @Override
        @Transactional
        public CalcularParametrosResponseDTO calcularParametros(String empresaSigla, Integer anoConcessao, 
                                                        TipoAtivo tipoAtivo, GrupoAtivo grupoAtivo, Usuario usuario) throws BusinessException {

        Empresa empresa = ofNullable(coreService.getEmpresaBySigla(empresaSigla))
            .orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));

        // Loads every lançamento of the year regardless of status; the PENDENTE filter is applied
        // later, inside the parameter loop.
        List<ObrigacaoLancamento> obrigacoes = this.obrigacaoLancamentoDAO
            .findByEmpresaAndAnosConcessao(empresa.getId(), List.of(anoConcessao))
            ;

        log.debug("Obrigaçoes pendentes = ({},{})", empresaSigla, obrigacoes.size());

        FindMonitoracoesDTO dto = new FindMonitoracoesDTO();
        Pageable pageable = Pageable.unpaged();
        // Stays null until a parameter with a tipo or grupo ativo fills it; each such parameter
        // replaces the list from the previous one.
        List<Monitoracao> monitoracoes = null;
        List<ObrigacaoLancamento> updateLst = new ArrayList<>();
        ScriptEngineManager manager = new ScriptEngineManager();
        // Resolves to null when no Kotlin script engine is registered, in which case every
        // evaluated lançamento stays PENDENTE. The one engine is shared by all parameters, so
        // bindings put for one evaluation are still present in later ones.
        ScriptEngine engine = manager.getEngineByName("kotlin");
        
        // Fetched once, unpaged, and reused for every parameter; processaTemplate also fills
        // missing extensões on these same objects.
        Page<Rodovia> rodovias = this.cadastroService.findRodovias(null, empresa.getId() , null, null, Pageable.unpaged());    
        List<ParametroDesempenho> parametros = this.parametroDesempenhoDAO
            .findAllByEmpresaAndTipoAtivo(empresa.getId(), tipoAtivo, grupoAtivo);

        List<ParametroDesempenhoItem> parametrosItens = this.parametroDesempenhoItemDAO
            .findItensByEmpresaAndTipoAtivo(empresa.getId(), tipoAtivo, grupoAtivo);
                
        // Computed once per call and passed to every template, though it is bound into the engine
        // only for SINALIZACAO_VERTICAL parameters.
        List<MonitoracaoMediaAreaPorRodovia> mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia = this.monitoracaoDAO
            .mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia(anoConcessao);

        // Keyed by status name. Each recomputed lançamento adds one to the count of its new
        // status.
        Map<String, Long> obrigacoesStatusCount = new HashMap<>();

        for (ParametroDesempenho param : parametros) {
            // Only parameters delivered by MONITORACAO that name a tipo or grupo ativo take part;
            // all others leave their lançamentos untouched.
            if (param.getTipoEntrega().equals(TipoEntrega.MONITORACAO)) {
                if (param.getTipoAtivo() != null ||  param.getGrupoAtivo() != null) {
                    log.debug("Iterando parâmetro, id={}, tipoAtivo={}, parametro={} ", param.getId(), 
                        param.getTipoAtivo() != null ? param.getTipoAtivo().getSigla() : "[NULL]", param.getDescricao());
                    if (param.getTipoAtivo() != null) {
                        // The tipoAtivo argument is overwritten here; it was already used for the
                        // parameter queries above, so only later logic sees the new value.
                        tipoAtivo = param.getTipoAtivo();
                        monitoracoes = this.monitoracaoFinderFactory.findAll(tipoAtivo, empresa.getId(), dto, pageable).getContent();
                    } else {                        
                        if (param.getGrupoAtivo() != null) {
                            monitoracoes = new ArrayList<>();
                            // For a grupo, monitorings of every tipo in the group are concatenated
                            // into one list for the template.
                            for(TipoAtivo grupo : param.getGrupoAtivo().getTiposAtivos()) {
                                monitoracoes.addAll(this.monitoracaoFinderFactory
                                    .findAll(grupo, empresa.getId().intValue(), dto, pageable).getContent());
                            }
                        }
                    }           
                    for (ObrigacaoLancamento obr : obrigacoes) { 
                        // Lançamentos already ATENDIDO or NAO_ATENDIDO are never recomputed by
                        // later calls.
                        if (obr.getStatusAtendimento().equals(TipoStatusAtendimento.PENDENTE)) {
                            if (param.getId().equals(obr.getIdParametro())) {
                                log.debug("Atualizando obrigacao PENDENTE, id={}", obr.getId());   
                                // Picks this parameter's items by the idParametro inside their
                                // composite key; processaTemplate chooses among them by period.
                                final List<ParametroDesempenhoItem> itens = parametrosItens.stream().filter(obj -> obj.getId().getIdParametro().equals(param.getId())).toList();
                                TipoStatusAtendimento atendimento = processaTemplate(anoConcessao, 
                                    monitoracoes, param, itens, rodovias.getContent(), mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia, engine);
                                log.debug("Atendimento calculado:  {}", atendimento);
                                obr.setStatusAtendimento(atendimento);
                                // Added even when the result is still PENDENTE, so such
                                // lançamentos are saved again unchanged.
                                updateLst.add(obr);
                                obrigacoesStatusCount.put(obr.getStatusAtendimento().name(), obrigacoesStatusCount.getOrDefault(atendimento.name(), 0l) + 1);
                            }
                        }
                    }
                }
            }                    

        }

        if (!updateLst.isEmpty()) {
            this.obrigacaoLancamentoDAO.saveAll(updateLst);
        }        

        // Garantir que todos os status estejam presentes com zero, se necessário
        for (TipoStatusAtendimento status : TipoStatusAtendimento.values()) {
            obrigacoesStatusCount.putIfAbsent(status.name(), 0L);
        }

        // Because the zero entries add nothing, the total equals the number of lançamentos
        // recomputed in this call; in the example above it is 3.
        long totalCount = obrigacoesStatusCount.values().stream().mapToLong(a -> a).sum();

        return new CalcularParametrosResponseDTO(anoConcessao, totalCount, obrigacoesStatusCount);
    }

    private TipoStatusAtendimento processaTemplate(Integer anoConcessao, List<Monitoracao> monitoracoes,
            ParametroDesempenho param, List<ParametroDesempenhoItem> itens, List<Rodovia> rodovias, 
            List<MonitoracaoMediaAreaPorRodovia> mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia,
            ScriptEngine engine) {
                
        // A missing engine is not an error for the caller; the status simply stays PENDENTE.
        if (engine == null) {
            LOG.error("Kotlin script engine not found.");
            return TipoStatusAtendimento.PENDENTE;                            
        } 
        
        ParametroDesempenhoItem parmIte = null;

        // The first item whose period covers anoConcessao wins. An item with a null bound ends the
        // search at once with PENDENTE, even if a later item would match.
        for(ParametroDesempenhoItem ite : itens) {
            Integer periodoIni = ite.getPeriodoInicial();
            Integer periodoFim = ite.getPeriodoFinal();            
            if ((periodoIni == null) || (periodoFim == null)) {
                return TipoStatusAtendimento.PENDENTE;                        
            }                
            if (ite.getTipoPeriodo().equals("M")) { // Periodo Mês
                // Converts month bounds to concession years by ceiling division. Months 1 to 12
                // give year 1 and months 13 to 24 give year 2; for example, a range of 13 to 36
                // becomes years 2 to 3.
                periodoIni = (periodoIni + 11) / 12;
                periodoFim = (periodoFim + 11) / 12;
            } 
            // Both bounds are inclusive. With years 2 to 3, anoConcessao 2 and 3 select the item,
            // while 4 does not.
            if ((anoConcessao >= periodoIni) && (anoConcessao <= periodoFim)) {
                LOG.debug("Parametro '{}' selecionado, período: '{}' ao '{}', anoConcessao={}", param.getDescricao(), periodoIni, periodoFim, anoConcessao);
                parmIte = ite;
                break;
            }
        }

        if (parmIte == null) {
            LOG.error("Parâmetro de desempenho (período) não foi encontrado");
            return TipoStatusAtendimento.PENDENTE;
        }

        // A blank expression cannot be evaluated, so the lançamento stays PENDENTE.
        if ((parmIte.getExpressao() == null) || (parmIte.getExpressao().isEmpty())) {
            LOG.error("Expressão para processamento das regras não encontrada.");                
            return TipoStatusAtendimento.PENDENTE;
        } 
        
        double extensaoTotal = 0d;        

        for(Rodovia rdv: rodovias) {
            if (rdv.getExtensao() == null) {
                // A missing extensão is derived as the absolute km difference, so km 10.5 to 30
                // gives 19.5. It is written back on the shared Rodovia object, so later parameters
                // find it already set.
                rdv.setExtensao(new BigDecimal(Math.abs(rdv.getKmInicial().doubleValue() - rdv.getKmFinal().doubleValue())));
            }
            // extensaoTotal sums the extensão of every road of the empresa and is exposed to the
            // script.
            extensaoTotal += rdv.getExtensao().doubleValue();
        }
        
        Object obj;
                                           
        try {
            // Copied: the script engine types each binding by its class, and a page's unmodifiable list class is not public.
            engine.put("monitoracoes", new ArrayList<>(monitoracoes));
            // extensao is the selected item's own value, while extensaoTotal is the road network
            // total.
            engine.put("extensao", parmIte.getExtensao());
            engine.put("rodovias", new ArrayList<>(rodovias));
            engine.put("extensaoTotal", extensaoTotal);                                

            if ((param.getTipoAtivo() != null) && (param.getTipoAtivo() == TipoAtivo.SINALIZACAO_VERTICAL)) {
                engine.put("mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia", mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia);                                    
            }
            
            // The stored expression is Base64-decoded with the platform default charset and run in
            // the shared engine; its last value is the result.
            obj = engine.eval(new String(Base64.getDecoder().decode(parmIte.getExpressao())));

            // Only a Boolean result decides the status: true gives ATENDIDO and false gives
            // NAO_ATENDIDO. Any other result falls through to PENDENTE below.
            if (obj instanceof Boolean) {
                if ((Boolean) obj == Boolean.TRUE) {
                    return TipoStatusAtendimento.ATENDIDO;
                } else {
                    return TipoStatusAtendimento.NAO_ATENDIDO;
                } 
            } 
            
        } catch (ScriptException e) {
            // Only the message is logged, and a script that fails to compile or run leaves the
            // lançamento PENDENTE.
            LOG.error(e.getMessage());
            return TipoStatusAtendimento.PENDENTE;                            
        }                     

        // Reached when the script returns a non-Boolean value such as a number or null.
        log.debug("Fallback, verifique o parâmetro: {}", parmIte.getDescricao());   
            
        return TipoStatusAtendimento.PENDENTE;            
    }
}
