/*
 * Copies construction works from the SIGICOR service into the local database. It authenticates,
 * fetches the works that have an event schedule and the works that have progress tracking, and
 * turns each one into an Obra with its events or tracking rows. sync drives the run through the
 * Spring proxy in a fixed order: work types first, then each list of works, then the links between
 * works and PER contract items. Instance fields carry state between these steps: the
 * concession-year cache, new PER items, new and updated works, and the events and tracking rows
 * queued per work. Each syncObras call deletes every stored event and tracking row, then writes
 * everything queued so far with ids numbered from 1.
 */
package br.gov.torletix.sgctt.services.empresa;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoObra;
import br.gov.torletix.sgctt.geral.EstruturaContratoObraPK;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.Obra;
import br.gov.torletix.sgctt.geral.ObraAcompanhamento;
import br.gov.torletix.sgctt.geral.ObraEvento;
import br.gov.torletix.sgctt.geral.ObraEventoStatus;
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;
import br.gov.torletix.sgctt.geral.TipoObra;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAnoConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoObraDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraAcompanhamentoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraEventoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.geral.SeqTableDAO;
import br.gov.torletix.sgctt.services.dao.geral.TipoObraDAO;
import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorAcompanhamentoConfigObra;
import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorAnoConcessaoDetalhe;
import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorObra;
import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorObraDetalhe;
import br.gov.torletix.sgctt.sigicor.dto.response.SigicorAuthResponse;
import br.gov.torletix.sgctt.sigicor.service.SigicorService;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps a run's working data in instance fields of this Spring bean. sync fills and reads those
 * fields through several separate calls, so the steps must run in the order sync uses.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class SigicorDataSynchronizer {

    /**
     * Used only to fetch this bean's own Spring proxy, so that calls to the transactional methods
     * go through the proxy and get their transaction settings.
     */
    @Autowired
    private ApplicationContext applicationContext;

    private final SigicorService sigicorService;
    private final EmpresaDAO empresaDAO;
    private final EmpresaAnoConcessaoDAO empresaAnoConcessaoDAO;
    private final EstruturaContratoDAO estruturaContratoDAO;
    private final TipoObraDAO tipoObraDAO;
    private final ObraDAO obraDAO;
    private final RodoviaDAO rodoviaDAO;
    private final ObraEventoDAO obraEventoDAO;
    private final ObraAcompanhamentoDAO obraAcompanhamentoDAO;
    private final SeqTableDAO seqTableDAO;
    private final EstruturaContratoObraDAO estruturaContratoObraDAO;
    /**
     * Parses the detailsJson text of tracking configs into lists of stage maps.
     */
    private final ObjectMapper objectMapper;


    private final List<TipoObra> tiposObraNovos = new ArrayList<>();
    /**
     * Holds PER items built in this run but not yet saved. findOrCreateItemContrato reads it to
     * choose ids, and persistirDados saves it before the works.
     */
    private final List<EstruturaContrato> itensContratoNovos = new ArrayList<>();
    /**
     * Holds works that have no id yet and are queued for insert. The list keeps growing across
     * both syncObras calls of one run.
     */
    private final List<Obra> obrasNovas = new ArrayList<>();
    /**
     * Holds works loaded from the database and queued for update. Like obrasNovas, it is not
     * cleared between the two syncObras calls.
     */
    private final List<Obra> obrasAtualizadas = new ArrayList<>();
    /**
     * Holds the events built for each work. A new work has no id while its events are built, so
     * the events take the work's id inside persistirDados, after the works are saved.
     */
    private final Map<Obra, List<ObraEvento>> eventosPorObra = new HashMap<>();
    /**
     * Holds the tracking rows built for each work. They receive the work's id at save time, in the
     * same way as the events.
     */
    private final Map<Obra, List<ObraAcompanhamento>> acompanhamentosPorObra = new HashMap<>();
    /**
     * Holds the PER item seen for each work. syncEstruturaPer turns these pairs into link rows
     * once the works have ids.
     */
    private final Map<Obra, EstruturaContrato> obraToItemPer = new HashMap<>();
    /**
     * Holds concession years grouped by company id. prepareCache loads them and
     * extractAnoConcessao searches them.
     */
    private final Map<Integer, List<EmpresaAnoConcessao>> anosConcessaoEmpresa = new HashMap<>();

    /**
     * Runs one full sync for the user idUsuario, who is stamped on the rows that are created and
     * updated. sync itself has no transaction, so each proxy call commits on its own. A failure in
     * a later step therefore leaves the earlier steps committed, and the error is logged and
     * rethrown.
     */
    public void sync(final int idUsuario) {
        // Obtém o proxy para chamar métodos transacionais via proxy (evita problema de auto-invocação)
        SigicorDataSynchronizer proxy = applicationContext.getBean(SigicorDataSynchronizer.class);
        
        log.info("Iniciando sincronização de dados do SIGICOR...");

        // Limpa os Maps para garantir que cada sync comece limpo (evita dados persistidos de execuções anteriores)
        anosConcessaoEmpresa.clear();
        tiposObraNovos.clear();
        itensContratoNovos.clear();
        obrasNovas.clear();
        obrasAtualizadas.clear();
        eventosPorObra.clear();
        acompanhamentosPorObra.clear();
        obraToItemPer.clear();
        // The cache is reloaded on every run, so concession years added since the last run are
        // matched.
        prepareCache();

        try {
            // A null response, or a null or empty token, stops the run with a BusinessException
            // before anything is written.
            SigicorAuthResponse authResponse = sigicorService.auth();
            if (authResponse == null || authResponse.getJwtToken() == null || authResponse.getJwtToken().isEmpty()) {
                throw new BusinessException("Token JWT SIGICOR não autenticado, verifique.");
            }
            log.debug("Bearer token gerado");

            // Lista todas as obras com eventograma
            List<SigicorObra> obrasEventograma = sigicorService.listarTodasConfigObras(authResponse.getJwtToken());
            // Lista todas as obras com acompanhamento
            List<SigicorObra> obrasAcompanhamento = sigicorService.listarTodasAcompanhamentoObras(authResponse.getJwtToken());
            
            // Sincroniza tipos de obras primeiro
            proxy.syncTiposObras(obrasEventograma, obrasAcompanhamento, idUsuario);
            
            // Sincroniza as obras usando o proxy para garantir que a transação funcione corretamente
            proxy.syncObras(obrasEventograma, idUsuario, true);
            // Tracking works go second. The queued lists are not cleared between the two calls, so
            // this call's reset and save cover the works, events and tracking rows from both
            // passes.
            proxy.syncObras(obrasAcompanhamento, idUsuario, false);

            // This runs last because it needs the ids the works receive when syncObras saves them,
            // and it reads obraToItemPer as filled by both passes.
            proxy.syncEstruturaPer(idUsuario);

            log.info("Sincronização de dados do SIGICOR concluída com sucesso");
        } catch (Exception e) {
            // The error is logged with its stack trace and then rethrown, so the caller sees the
            // failure.
            log.error("Erro ao sincronizar dados do SIGICOR: {}", e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Groups every EmpresaAnoConcessao row under its company id. For example, three rows of
     * company 7 end up as one list of three under key 7. The list is put back after each add; this
     * changes nothing for an existing list and is needed for a new one.
     */
    private void prepareCache(){
        List<EmpresaAnoConcessao> rows = empresaAnoConcessaoDAO.findAll();
        List<EmpresaAnoConcessao> anosConcessao;
        for (EmpresaAnoConcessao row : rows) {
            anosConcessao = this.anosConcessaoEmpresa.get(row.getId().getIdEmpresa());
            if (anosConcessao == null) {
                anosConcessao = new ArrayList<>();
            }
            anosConcessao.add(row);
            this.anosConcessaoEmpresa.put(row.getId().getIdEmpresa(),anosConcessao);
        }
    }
    /**
     * Turns each SIGICOR work into a queued Obra plus its events (when isEventograma is true) or a
     * tracking row (when false). Works whose company, type, PER item or road cannot be resolved
     * are skipped. The method runs in its own new transaction. resetDados and persistirDados are
     * called on this object, not on the proxy, so they run inside that same transaction, and a
     * runtime exception while saving also undoes the deletes. A null or empty list returns at
     * once, with no reset and no save.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void syncObras(final List<SigicorObra> sigicorObras, final int idUsuario, final boolean isEventograma) {
        if (sigicorObras == null || sigicorObras.isEmpty()) {
            log.warn("Nenhuma obra encontrada para sincronização");
            return;
        }

        log.info("Sincronizando {} obras do SIGICOR (eventograma: {})", sigicorObras.size(), isEventograma);

        // Cache de dados relacionados

        Map<Integer, TipoObra> tiposObraMap = tipoObraDAO.findAll().stream()
                .filter(t -> t.getIdSigicor() != null)
                .collect(Collectors.toMap(TipoObra::getIdSigicor, Function.identity()));        Map<Integer, Empresa> empresasMap = new HashMap<>();
        // These caches last for one call only. tiposObraMap above holds only types that have an
        // idSigicor. If two stored types share an idSigicor, Collectors.toMap throws
        // IllegalStateException and the call fails before any work is read.
        Map<String, EstruturaContrato> itensContratoMap = new HashMap<>();
        Map<String, Rodovia> rodoviasMap = new HashMap<>();
        Map<String, Obra> obrasExistentesMap = new HashMap<>();

        // Processa cada obra
        for (SigicorObra sigicorObra : sigicorObras) {
            // The company key is the CNPJ's hashCode when a CNPJ is present, otherwise the SIGICOR
            // work id. Works without a CNPJ therefore never share a cached lookup.
            try {
                // Obtém empresa - usa cnpj hash como chave
                Empresa empresa = empresasMap.computeIfAbsent(
                    sigicorObra.getConcessionaria() != null && sigicorObra.getConcessionaria().getCnpj() != null 
                        ? sigicorObra.getConcessionaria().getCnpj().hashCode() 
                        : sigicorObra.getId().intValue(),
                    k -> findEmpresa(sigicorObra, idUsuario)
                );
                // computeIfAbsent stores nothing when findEmpresa returns null, so a company that
                // was not found is looked up again for the next work with the same key.
                if (empresa == null) {
                    log.warn("Não foi possível encontrar/criar empresa para obra ID: {}", sigicorObra.getId());
                    continue;
                }


                // The id of the nested tipoObra object takes priority; getTipoObraId is used when
                // that object or its id is null. Types are matched on their SIGICOR id, which
                // syncTiposObras has already saved.
                Integer idSigicorTipoObra;
                idSigicorTipoObra = sigicorObra.getTipoObra() != null && sigicorObra.getTipoObra().getId() != null 
                    ? sigicorObra.getTipoObra().getId() 
                    : sigicorObra.getTipoObraId();
                TipoObra tipoObra = null;

                if (idSigicorTipoObra != null) {
                    tipoObra = tiposObraMap.get(idSigicorTipoObra);
                }
                if (tipoObra == null) {
                    log.warn("Tipo de obra não encontrado para obra ID: {} (idSigicor tipo: {}), pulando obra", sigicorObra.getId(), idSigicorTipoObra);
                    continue;
                }

                // Obtém ou cria item do contrato (PER) - usa combinação empresa + itemPer como chave
                String itemContratoKey = empresa.getId() + "_" + (sigicorObra.getItemPer() != null ? sigicorObra.getItemPer() : "");
                // Key example: company 15 with itemPer A1 gives 15_A1. Without an itemPer the key
                // is 15_, findOrCreateItemContrato returns null, nothing is cached and the work is
                // skipped.
                EstruturaContrato itemContrato = itensContratoMap.computeIfAbsent(
                    itemContratoKey,
                    k -> findOrCreateItemContrato(sigicorObra, empresa, idUsuario)
                );
                if (itemContrato == null) {
                    log.warn("Não foi possível encontrar/criar item do PER para obra ID: {}", sigicorObra.getId());
                    continue;
                }

                // Obtém rodovia - usa empresa + rodovia como chave
                String rodoviaKey = empresa.getId() + "_" + (sigicorObra.getRodovia() != null ? sigicorObra.getRodovia() : "");
                // Uses the same keying as the PER item, with the road text in place of itemPer.
                // Null results are not cached, so a road that is not found is searched again for
                // each later work.
                Rodovia rodovia = rodoviasMap.computeIfAbsent(
                    rodoviaKey,
                    k -> findRodovia(sigicorObra, empresa, idUsuario)
                );
                if (rodovia == null) {
                    log.warn("Não foi possível encontrar/criar rodovia para obra ID: {}", sigicorObra.getId());
                    continue;
                }

                // Prepara obra (cria ou atualiza) - passa o Map de obras existentes
                Obra obra = prepararObra(sigicorObra, empresa, tipoObra, rodovia, idUsuario, obrasExistentesMap);
                // A work loaded from the database has an id and is updated; a work just built has
                // none and is inserted.
                if (obra.getId() == null) {
                    obrasNovas.add(obra);
                } else {
                    obrasAtualizadas.add(obra);
                }
                // Records the PER item for this work. Putting the same Obra object again replaces
                // the earlier item.
                this.obraToItemPer.put(obra, itemContrato);

                // Processa em eventos (eventograma)
                if (isEventograma) {
                    // Without detalhes no events are built, but the work itself stays queued.
                    if (sigicorObra.getDetalhes() != null) {
                        prepararEventos(sigicorObra, obra, empresa, itemContrato, rodovia, idUsuario, eventosPorObra);
                    }
                } else {
                    // Processa em acompanhamentos (acompanhamento)
                    if (sigicorObra.getAcompanhamentoConfigObra() != null && !sigicorObra.getAcompanhamentoConfigObra().isEmpty()) {
                        // A tracking row is built only when the config list is non-empty.
                        prepararAcompanhamentos(sigicorObra, obra, empresa, itemContrato, rodovia, idUsuario, acompanhamentosPorObra);
                    }
                }

            } catch (Exception exc) {
                // A failure in one work is logged together with each nested cause message, and the
                // loop moves on. Anything this work already added to the queues stays there.
                log.error("Erro ao preparar obra ID {}: {}", sigicorObra.getId(), exc.getMessage(), exc);
                // Loga a cadeia de causas
                Throwable cause = exc.getCause();
                while (cause != null) {
                    log.error("Caused by: {}", cause.getMessage());
                    cause = cause.getCause();
                }
            }
        }

        // Deletes all stored events and tracking rows, then saves the queued data. The order
        // matters because persistirDados numbers the rows from 1 once the sequences are reset.
        resetDados();
        persistirDados(idUsuario);
                
        // Contabiliza eventos e acompanhamentos baseado no tipo processado
        int totalEventos = eventosPorObra.values().stream().mapToInt(List::size).sum();
        // The totals count every queued row, so after the second call they also include the first
        // call's rows.
        int totalAcompanhamentos = acompanhamentosPorObra.values().stream().mapToInt(List::size).sum();
        log.info("Sincronização concluída: {} obras processadas ({} criadas, {} atualizadas), {} eventos criados, {} acompanhamentos criados", 
                obrasNovas.size() + obrasAtualizadas.size(), 
                obrasNovas.size(), 
                obrasAtualizadas.size(),
                totalEventos,
                totalAcompanhamentos);
    }

    /**
     * Finds or builds the Obra for one SIGICOR work and copies its fields onto it. The lookup key
     * is the company plus the SIGICOR id, for example 15_SIGICOR_42; when the SIGICOR id is null,
     * the key is company, description and type id instead. The database is first asked by SIGICOR
     * id, then for the first work of the company with the same description and type. The key map
     * lasts for one syncObras call, so a repeated key within that call returns the same object.
     */
    private Obra prepararObra(final SigicorObra sigicorObra, final Empresa empresa, final TipoObra tipoObra, final Rodovia rodovia, final int idUsuario, final Map<String, Obra> obrasExistentesMap) {
        Integer obraSigicorId = sigicorObra.getId();

        // Busca obra existente pelo id_sigicor (identificador único) ou por empresa+descrição+tipoObra
        String obraKey = obraSigicorId != null 
            ? empresa.getId() + "_SIGICOR_" + obraSigicorId
            : empresa.getId() + "_" + (sigicorObra.getDescricao() != null ? sigicorObra.getDescricao() : "") + "_" + tipoObra.getId();
        
        Obra obra = obrasExistentesMap.computeIfAbsent(obraKey, k -> {
            // Primeiro tenta buscar pelo id_sigicor
            if (obraSigicorId != null) {
                Optional<Obra> obraBySigicor = obraDAO.findByIdEmpresaAndIdSigicor(empresa.getId(), obraSigicorId);
                if (obraBySigicor.isPresent()) {
                    return obraBySigicor.get();
                }
            }
            // Se não encontrar, busca por empresa, descrição e tipo
            List<Obra> obrasExistentes = obraDAO.findAllByEmpresa(empresa.getId());
            return obrasExistentes.stream()
                    .filter(o -> o.getDescricao() != null && o.getDescricao().equals(sigicorObra.getDescricao()) 
                        && Objects.equals(o.getIdTipoObra(), tipoObra.getId()))
                    .findFirst()
                    .orElse(null);
        });

        // Atualiza obra existente ou cria nova
        if (obra != null) {
            // Existing works get the update stamp and new ones the insert stamp. Either way, every
            // field below is then overwritten.
            obra.setDatHorAlteracao(LocalDateTime.now());
            obra.setIdUsuarioUpd(idUsuario);
        } else {
            obra = new Obra();
            obra.setDatHorCadastro(LocalDateTime.now());
            obra.setIdUsuarioIns(idUsuario);
        }

        // The description is cut to 80 characters, so a 100-character text keeps its first 80. A
        // null description becomes Obra followed by the SIGICOR id, for example Obra 42.
        obra.setDescricao(sigicorObra.getDescricao() != null 
            ? sigicorObra.getDescricao().substring(0, Math.min(sigicorObra.getDescricao().length(), 80)) 
            : "Obra " + sigicorObra.getId());
        obra.setIdSigicor(obraSigicorId);
        obra.setIdEmpresa(empresa.getId());
        obra.setIdTipoObra(tipoObra.getId());
        // Km values are stored as text and are left unchanged when SIGICOR gives none.
        if (sigicorObra.getKmIni() != null) {
            obra.setKmInicial(sigicorObra.getKmIni().toString());
        }
        if (sigicorObra.getKmFim() != null) {
            obra.setKmFinal(sigicorObra.getKmFim().toString());
        }
        // Every synced work is marked with status A.
        obra.setStatus('A');
        
        // Adiciona ao Map para manter referência nas próximas iterações
        obrasExistentesMap.put(obraKey, obra);

        return obra;
    }

    /**
     * Builds one event for each detail that has a concession-year detail. A work with three such
     * details yields three events that share the work's road, km range, direction and status.
     */
    private void prepararEventos(final SigicorObra sigicorObra,
                                 final Obra obra,
                                 final Empresa empresa,
                                 final EstruturaContrato itemContrato,
                                 final Rodovia rodovia,
                                 final int idUsuario,
                                 final Map<Obra, List<ObraEvento>> eventosPorObra) {
        for (SigicorObraDetalhe detalhe : sigicorObra.getDetalhes()) {
            if (detalhe.getAnoConcessaoDetalhe() == null) {
                continue;
            }

            ObraEvento evento = new ObraEvento();
            evento.setIdEmpresa(empresa.getId());
            // A year that matches none of the company's concession years falls back to 1.
            Integer anoConcessao = extractAnoConcessao(empresa.getId(), detalhe.getAnoConcessaoDetalhe());
            evento.setAnoConcessao(anoConcessao != null ? anoConcessao : 1);
            evento.setIdItemContrato(itemContrato.getId().getIdEstrutura());
            evento.setIdRodovia(rodovia.getId());
            evento.setSegmento(sigicorObra.getDescricao());

            // Extensão - tenta converter de string para BigDecimal
            if (detalhe.getExtensao() != null) {
                try {
                    // Comma decimals are accepted, so 1,5 becomes 1.5. Text that still does not
                    // parse is logged and the extension stays unset.
                    String extensaoStr = detalhe.getExtensao().replace(",", ".").trim();
                    evento.setExtensao(new BigDecimal(extensaoStr));
                } catch (NumberFormatException e) {
                    log.warn("Erro ao converter extensão: {}", detalhe.getExtensao());
                }
            }

            // KM (já existe em Obra como String, não BigDecimal)
            evento.setKmInicial(sigicorObra.getKmIni());
            evento.setKmFinal(sigicorObra.getKmFim());
            // Missing km values become zero rather than null.
            if (evento.getKmInicial() == null) {
                evento.setKmInicial(BigDecimal.ZERO);
            }
            if (evento.getKmFinal() == null) {
                evento.setKmFinal(BigDecimal.ZERO);
            }
            evento.setSentido(convertSentido(sigicorObra.getSentido()));

            // Status
            final List<SigicorAcompanhamentoConfigObra> acompanhamentoConfigObra = sigicorObra.getAcompanhamentoConfigObra();
            // The status comes from the first tracking config only. A null status code leaves the
            // status null.
            if (acompanhamentoConfigObra != null && !acompanhamentoConfigObra.isEmpty()) {
                SigicorAcompanhamentoConfigObra config = acompanhamentoConfigObra.getFirst();
                evento.setStatus(config.getStatus() != null ? ObraEventoStatus.fromCode(config.getStatus()) : null);
            }

            // Data do evento
            if (detalhe.getAnoConcessaoDetalhe().getDataInicio() != null) {
                // The event date is the start of the concession-year detail, or today when SIGICOR
                // gives none.
                evento.setDataEvento(detalhe.getAnoConcessaoDetalhe().getDataInicio().toLocalDate());
            } else {
                evento.setDataEvento(LocalDate.now());
            }
            // Unlike prepararAcompanhamentos, the note here joins the stages from all of the
            // work's configs.
            evento.setObservacao(extractEtapasPercentuais(sigicorObra.getAcompanhamentoConfigObra()));
            evento.setDatHorCadastro(LocalDateTime.now());
            evento.setIdUsuarioIns(idUsuario);
            eventosPorObra.computeIfAbsent(obra, k -> new ArrayList<>()).add(evento);
        }
    }

    /**
     * Builds a single tracking row per work from its first config, taking the concession year from
     * the last detail. The work needs a non-null, non-empty detalhes list; otherwise this call
     * throws and syncObras logs the error for that work.
     */
    private void prepararAcompanhamentos(final SigicorObra sigicorObra,
                                         final Obra obra,
                                         final Empresa empresa,
                                         final EstruturaContrato itemContrato,
                                         final Rodovia rodovia,
                                         final int idUsuario,
                                         final Map<Obra, List<ObraAcompanhamento>> acompanhamentosPorObra) {
        // Usa apenas o primeiro acompanhamento
        final SigicorAcompanhamentoConfigObra acompConfig = sigicorObra.getAcompanhamentoConfigObra().getFirst();

        ObraAcompanhamento acompanhamento = new ObraAcompanhamento();
        acompanhamento.setIdEmpresa(empresa.getId());
        Integer anoConcessao = extractAnoConcessao(empresa.getId(),
                sigicorObra.getDetalhes().getLast().getAnoConcessaoDetalhe());
        // A year that is not matched falls back to 1, as it does for events.
        acompanhamento.setAnoConcessao(anoConcessao != null ? anoConcessao : 1);
        acompanhamento.setIdItemContrato(itemContrato.getId().getIdEstrutura());
        acompanhamento.setIdRodovia(rodovia.getId());
        acompanhamento.setSegmento(sigicorObra.getDescricao());
        acompanhamento.setKmInicial(sigicorObra.getKmIni());
        acompanhamento.setKmFinal(sigicorObra.getKmFim());
        if (acompanhamento.getKmInicial() == null) {
            acompanhamento.setKmInicial(BigDecimal.ZERO);
        }
        if (acompanhamento.getKmFinal() == null) {
            acompanhamento.setKmFinal(BigDecimal.ZERO);
        }
        acompanhamento.setSentido(convertSentido(sigicorObra.getSentido()));
        // Planned start and end dates are set only when the config has them; otherwise they stay
        // unset.
        if (acompConfig.getDataInicio() != null) {
            acompanhamento.setDataPrevisaoInicio(acompConfig.getDataInicio().toLocalDate());
        }
        if (acompConfig.getDataTermino() != null) {
            acompanhamento.setDataPrevisaoTermino(acompConfig.getDataTermino().toLocalDate());
        }
        acompanhamento.setObservacao(extractEtapasPercentuais(List.of(acompConfig)));
        acompanhamento.setDatHorCadastro(LocalDateTime.now());
        acompanhamento.setIdUsuarioIns(idUsuario);

        acompanhamentosPorObra.computeIfAbsent(obra,k -> new ArrayList<>()).add(acompanhamento);
    }

    /**
     * Collects one TipoObra per distinct SIGICOR type id from both lists, named from the nested
     * tipoObra, and saves only those whose id is not yet stored; existing types are not renamed.
     * It runs in its own transaction and commits before syncObras reads the types. A save failure
     * is logged and swallowed, and syncObras then skips the works of any unsaved type.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void syncTiposObras(final List<SigicorObra> obrasEventograma, final List<SigicorObra> obrasAcompanhamento, final int idUsuario) {
        // Carrega os tipos de obras do banco
        Map<Integer, TipoObra> tiposObraMap = tipoObraDAO.findAll().stream()
                .filter(t -> t.getIdSigicor() != null)
                .collect(Collectors.toMap(TipoObra::getIdSigicor, Function.identity()));
        // Keyed by getTipoObraId, so the first work seen for an id supplies the name and later
        // works with the same id are ignored.
        HashMap<Integer, TipoObra> tipoMap = new HashMap<>();
        TipoObra tipoObj;

        if(obrasEventograma != null){
            for(SigicorObra o: obrasEventograma){
                tipoObj = tipoMap.get(o.getTipoObraId());
                if (tipoObj == null) {
                    tipoObj = new TipoObra();
                    tipoObj.setDescricao(o.getTipoObra().getNome());
                    tipoObj.setIdSigicor(o.getTipoObraId());
                    tipoMap.put(o.getTipoObraId(), tipoObj);
                }
            }
        }
        if(obrasAcompanhamento != null){
            for(SigicorObra o: obrasAcompanhamento){
                tipoObj = tipoMap.get(o.getTipoObraId());
                if (tipoObj == null) {
                    tipoObj = new TipoObra();
                    tipoObj.setDescricao(o.getTipoObra().getNome());
                    tipoObj.setIdSigicor(o.getTipoObraId());
                    tipoMap.put(o.getTipoObraId(), tipoObj);
                }
            }
        }
        TipoObra tipoObjDb;
        final ArrayList<TipoObra> tipoNew = new ArrayList<>();
        TipoObra novoTipo;
        // New types get the insert stamp. Types already in the database are left alone.
        for (final Integer tipoKey : tipoMap.keySet()) {
            // Verifica se o tipo de obra já existe no banco
            tipoObjDb = tiposObraMap.get(tipoKey);
            if (tipoObjDb == null) {
                novoTipo = tipoMap.get(tipoKey);
                // Tipo não existe, adiciona à lista para criação
                novoTipo.setDatHorCadastro(LocalDateTime.now());
                novoTipo.setIdUsuarioIns(idUsuario);
                tipoNew.add(novoTipo);
            }
        }
        try {
            int criados = tipoNew.size();
            tipoObraDAO.saveAll(tipoNew);
            log.info("Tipos de obra sincronizados: {} criados", criados);
        } catch (Exception e) {
            log.warn("Erro ao persistir tipos de obra : {}", e.getMessage(), e);
            // Não re-lança exceção para não interromper o fluxo principal
        }
    }

    /**
     * Creates the missing link rows between works and their PER items. It loads the existing links
     * of every company in obraToItemPer once, then adds a link only when no row with the same
     * company, item and work ids exists. For example, work 300 tied to item 9 of company 15 is
     * skipped if link 15/9/300 is already stored. Unlike the REQUIRES_NEW methods it joins a
     * caller's transaction; when sync calls it, it gets its own.
     */
    @Transactional
    public void syncEstruturaPer(final int idUsuario) {
        log.debug("Sincronizando vínculos obra–item PER (estrutura contrato)");

        // Items without an id contribute no company here, and they are skipped again in the loop
        // below.
        List<Integer> idEmpresas = this.obraToItemPer.values().stream()
                .map(ec -> ec.getId() != null ? ec.getId().getIdEmpresa() : null)
                .filter(Objects::nonNull)
                .distinct()
                .toList();

        Map<EstruturaContratoObraPK, EstruturaContratoObra> estruturasMap = new HashMap<>();
        for (Integer idEmpresa : idEmpresas) {
            List<EstruturaContratoObra> estruturasExistentes = estruturaContratoObraDAO.findByEmpresa(idEmpresa);
            for (EstruturaContratoObra e : estruturasExistentes) {
                estruturasMap.put(e.getId(), e);
            }
        }

        LocalDateTime now = LocalDateTime.now();
        ArrayList<EstruturaContratoObra> vinculosToSave = new ArrayList<>();

        for (Map.Entry<Obra, EstruturaContrato> entry : obraToItemPer.entrySet()) {
            Obra obra = entry.getKey();
            EstruturaContrato itemContrato = entry.getValue();

            Integer obraId = obra.getId();
            // A work that is still without an id cannot be linked.
            if (obraId == null) {
                log.warn("Obra não possui ID após persistência, pulando vínculo PER");
                continue;
            }

            if (itemContrato == null || itemContrato.getId() == null) {
                log.warn("Item PER não informado para obra ID {}, pulando vínculo", obraId);
                continue;
            }

            Integer idEmpresa = itemContrato.getId().getIdEmpresa();
            Integer idEstruturaContrato = itemContrato.getId().getIdEstrutura();

            if (idEmpresa == null || idEstruturaContrato == null) {
                continue;
            }

            // Links that are already stored are left as they are; nothing is deleted here.
            if (!estruturasMap.containsKey(new EstruturaContratoObraPK(idEmpresa, idEstruturaContrato, obraId))) {
                vinculosToSave.add(new EstruturaContratoObra(idEmpresa, idEstruturaContrato, obraId, now, idUsuario));
            }
        }

        estruturaContratoObraDAO.saveAll(vinculosToSave);
        log.debug("Sincronizados {} vínculos obra–item PER", vinculosToSave.size());
    }

    /**
     * Clears every event and tracking row of all companies and resets both id sequences, which
     * lets persistirDados number new rows from 1. When syncObras calls it, the call does not pass
     * through the proxy, so it runs in that method's transaction.
     */
    @Transactional
    public void resetDados() {
        // Deleta eventos e acompanhamentos existentes para fazer reset completo dos dados
        log.info("Deletando todos os eventos e acompanhamentos existentes para reset completo");
        obraEventoDAO.deleteAll();
        obraAcompanhamentoDAO.deleteAll();
        
        // Reseta as sequências após deletar todos os registros
        // (garante que IDs comecem do zero novamente)
        log.info("Resetando sequências de eventos e acompanhamentos");
        seqTableDAO.resetSequencia("tb_obra_evento.cd_obra_evento");
        seqTableDAO.resetSequencia("tb_obra_acompanhamento.cd_obra_acompanhamento");
    }

    /**
     * Saves the queued data in dependency order: new PER items first, then new and updated works,
     * then the events and tracking rows that need the works' ids.
     */
    @Transactional
    public void persistirDados(final int idUsuario) {
        // Calcula total baseado no tipo de dados processados
        int totalEventos = eventosPorObra.values().stream().mapToInt(List::size).sum();
        int totalAcompanhamentos = acompanhamentosPorObra.values().stream().mapToInt(List::size).sum();
        log.debug("Preparados: {} obras ({} novas, {} atualizadas), {} eventos, {} acompanhamentos",
                obrasNovas.size() + obrasAtualizadas.size(), obrasNovas.size(), obrasAtualizadas.size(), totalEventos, totalAcompanhamentos);

        // Items are saved one at a time, with the user id passed to the DAO.
        for (final EstruturaContrato itemContrato : this.itensContratoNovos) {
            estruturaContratoDAO.save(itemContrato, idUsuario);
        }
        log.debug("Persistindo obras novas");
        obraDAO.saveAll(obrasNovas);

        log.debug("Persistindo obras existentes, atualizando");
        obraDAO.saveAll(obrasAtualizadas);

        ArrayList<ObraEvento> obrasEventos = new ArrayList<>();
        // Ids are numbered by hand from 1 in map iteration order. Two works with three and two
        // events give event ids 1 to 5, and the tracking rows are numbered separately in the same
        // way.
        int seqEvt = 0;
        Integer obraId;
        for (Map.Entry<Obra, List<ObraEvento>> entry : eventosPorObra.entrySet()) {
            Obra obra = entry.getKey();
            obraId = obra.getId();
            // A work that still has no id after saving has its events dropped, and those events
            // take no number.
            if (obraId == null) {
                log.warn("Obra não possui ID após persistência, pulando eventos");
                continue;
            }
            for (ObraEvento evento : entry.getValue()) {
                evento.setIdObra(obraId);
                seqEvt += 1;
                evento.setId(seqEvt);
            }
            obrasEventos.addAll(entry.getValue());
        }
        obraEventoDAO.saveAll(obrasEventos);

        ArrayList<ObraAcompanhamento> obrasAcompanhamentos = new ArrayList<>();
        int seqAcmp = 0;
        for (Map.Entry<Obra, List<ObraAcompanhamento>> entry : acompanhamentosPorObra.entrySet()) {
            Obra obra = entry.getKey();
            obraId = obra.getId();
            // Tracking rows of a work without an id are dropped in the same way and take no
            // number.
            if (obraId == null) {
                log.warn("Obra não possui ID após persistência, pulando acompanhamentos");
                continue;
            }
            for (ObraAcompanhamento acompanhamento : entry.getValue()) {
                seqAcmp += 1;
                acompanhamento.setId(seqAcmp);
                acompanhamento.setIdObra(obraId);
            }
            obrasAcompanhamentos.addAll(entry.getValue());
        }
        obraAcompanhamentoDAO.saveAll(obrasAcompanhamentos);
    }

    /**
     * Finds the company by CNPJ only, and only when the concessionaire has an idConcessionariaSir
     * and a code of the form SIR- followed by digits. Any other case returns null, and syncObras
     * then skips the work. For example, SIR-12 with a CNPJ goes to getByCnpj, while SIR-AB is
     * logged as invalid.
     */
    private Empresa findEmpresa(final SigicorObra sigicorObra, final int idUsuario) {
        if (sigicorObra.getConcessionaria() == null) {
            return null;
        }

        Integer idConcessionariaSir = sigicorObra.getConcessionaria().getIdConcessionariaSir();
        if (idConcessionariaSir == null) {
            log.warn("idConcessionariaSir não informado para obra ID: {}", sigicorObra.getId());
            return null;
        }
        String codigo = sigicorObra.getConcessionaria().getCodigo();
        if (codigo != null && codigo.startsWith("SIR-")) {
            try {
                // Valida que o código SIR é numérico
                Integer.valueOf(Integer.parseInt(codigo.substring(4)));
                if(sigicorObra.getConcessionaria().getCnpj() == null) {
                    return null;
                }
                return empresaDAO.getByCnpj(sigicorObra.getConcessionaria().getCnpj());
            } catch (NumberFormatException e) {
                log.warn("Código SIR inválido: {}", codigo);
                return null;
            }
        }
        return null;
    }

    /**
     * Reuses the first PER item of the company with the same nroItem. Otherwise it builds one with
     * the next free structure id and queues it for persistirDados to save. Returns null
     * when there is no itemPer.
     */
    private EstruturaContrato findOrCreateItemContrato(final SigicorObra sigicorObra, final Empresa empresa, final int idUsuario) {
        if (sigicorObra.getItemPer() != null && !sigicorObra.getItemPer().isEmpty()) {
            // Busca por empresa e nroItem
            List<EstruturaContrato> itens = estruturaContratoDAO.findAllByBusinessKeys(
                    Set.of(empresa.getId()),
                    Set.of(sigicorObra.getItemPer()),
                    TipoEstruturaContrato.PER
            );
            if (!itens.isEmpty()) {
                return itens.get(0);
            }
            EstruturaContrato novoItem = new EstruturaContrato();
            EstruturaContratoPK pk = new EstruturaContratoPK();
            // The id is the larger of the DAO's next id and one past the highest queued id of this
            // company. With the DAO offering 7 and queued ids 7 and 8, the new item gets 9; with
            // nothing queued it gets 7.
            pk.setIdEmpresa(empresa.getId());
            // Items queued in this sync are not saved yet, so the next id also skips theirs.
            pk.setIdEstrutura(Math.max(estruturaContratoDAO.getNextIdEstrutura(empresa.getId()),
                    this.itensContratoNovos.stream().filter(i -> i.getId().getIdEmpresa().equals(empresa.getId()))
                        .mapToInt(i -> i.getId().getIdEstrutura() + 1).max().orElse(0)));
            novoItem.setId(pk);
            novoItem.setNroItem(sigicorObra.getItemPer());

            // The description is cut to 255 characters and falls back to the item number.
            novoItem.setDescricao(sigicorObra.getDescricao() != null
                    ? sigicorObra.getDescricao().substring(0, Math.min(sigicorObra.getDescricao().length(), 255))
                    : sigicorObra.getItemPer());
            novoItem.setTipoEstruturaContrato(TipoEstruturaContrato.PER);
            novoItem.setDatHorCadastro(LocalDateTime.now());
            novoItem.setIdUsuarioIns(idUsuario);
            this.itensContratoNovos.add(novoItem);
            return novoItem;
        }
        return null;
    }

    /**
     * Looks a road up by company and by the two parts of the SIGICOR text split on /. Both parts
     * are trimmed and the second is upper-cased, so X / y is searched as X and Y; any parts after
     * the second are ignored. Missing text, fewer than two parts or no match give null, and
     * syncObras then skips the work.
     */
    private Rodovia findRodovia(final SigicorObra sigicorObra, final Empresa empresa, final int idUsuario) {
        if (sigicorObra.getRodovia() == null || sigicorObra.getRodovia().isEmpty()) {
            return null;
        }
        String rodoviaSigicor = sigicorObra.getRodovia();
        String[] dataRodovia = rodoviaSigicor.split("/");
        // split drops trailing empty parts, so X/ also counts as having fewer than two parts.
        if(dataRodovia.length < 2) {
            log.warn("Rodovia SIGICOR em formato inválido (esperado 'X/Y'): {}", rodoviaSigicor);
            return null;
        }
        Rodovia rodovia = rodoviaDAO.getByReferencia(empresa.getId(), dataRodovia[0].trim(), dataRodovia[1].trim().toUpperCase());
        if(rodovia != null){
            return rodovia;
        }
        log.error("Rodovia SIGICOR ({}) não encontrada SGCT ", rodoviaSigicor);
        return null;
    }

    /**
     * Returns the first concession year of the company whose range lies inside the SIGICOR range:
     * it starts on or after the SIGICOR start and ends on or before the SIGICOR end. A company
     * year covering exactly the same days matches; one starting a day earlier does not. Null means
     * no match, which the callers turn into 1.
     */
    private Integer extractAnoConcessao(final Integer idEmpresa, final SigicorAnoConcessaoDetalhe anoConcessao) {
        if (anoConcessao == null || anoConcessao.getDataInicio() == null || anoConcessao.getDataFim() == null) {
            return null;
        }
        // Without both SIGICOR dates no concession year is matched.
        final LocalDate dataIni = anoConcessao.getDataInicio().toLocalDate();
        final LocalDate dataFim = anoConcessao.getDataFim().toLocalDate();

        // Companies with no stored concession years never match.
        final List<EmpresaAnoConcessao> anosConcessaoEmpresa = this.anosConcessaoEmpresa.get(idEmpresa);
        if (anosConcessaoEmpresa == null) {
            return null;
        }
        for (EmpresaAnoConcessao anoConcessaoEmp : anosConcessaoEmpresa) {
            if(anoConcessaoEmp.getDataInicial().compareTo(dataIni) >= 0
                    && anoConcessaoEmp.getDataFinal().compareTo(dataFim) <= 0) {
                return anoConcessaoEmp.getId().getAnoConcessao();
            }
        }
        return null;
    }

    private Integer extractAnoConcessaoFromDetalhe(final Integer anoConcessaoDetalheId, final Integer anoConcessaoId) {
        if (anoConcessaoId != null) {
            return anoConcessaoId;
        }
        return null;
    }

    /**
     * Maps free direction text to N, S or A by substring, ignoring case through toUpperCase.
     * Crescente or Norte give N, Decrescente or Sul give S, Ambos gives A, and anything else gives
     * null. The tests run in that order, so text containing both NORTE and SUL gives N.
     */
    private Character convertSentido(final String sentido) {
        if (sentido == null) {
            return null;
        }
        String sentidoUpper = sentido.toUpperCase();
        // "DECRESCENTE" contém "CRESCENTE", por isso é excluído no primeiro teste
        if ((sentidoUpper.contains("CRESCENTE") && !sentidoUpper.contains("DECRESCENTE")) || sentidoUpper.contains("NORTE")) {
            return 'N';
        }
        if (sentidoUpper.contains("DECRESCENTE") || sentidoUpper.contains("SUL")) {
            return 'S';
        }
        if (sentidoUpper.contains("AMBOS")) {
            return 'A';
        }
        return null;
    }

    /**
     * Reads each config's detailsJson as a JSON array of objects and joins every stage that has
     * both etapa and acumulado as name - value%. For example, stages Base at 40 and Capa at 10
     * give Base - 40%, Capa - 10%. Stages missing either key are skipped, and an empty result
     * gives null.
     */
    private String extractEtapasPercentuais(final List<SigicorAcompanhamentoConfigObra> acompanhamentos) {
        if (acompanhamentos == null || acompanhamentos.isEmpty()) {
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        for (SigicorAcompanhamentoConfigObra acomp : acompanhamentos) {
            if (acomp.getDetailsJson() != null) {
                // A config whose JSON fails to parse, or whose etapa is not text, is logged and
                // skipped. Stages already appended from that config are kept, and the other
                // configs are still read.
                try {
                    List<Map<String, Object>> etapas = objectMapper.readValue(
                            acomp.getDetailsJson(),
                            new TypeReference<List<Map<String, Object>>>() {}
                    );
                    for (Map<String, Object> etapa : etapas) {
                        String nomeEtapa = (String) etapa.get("etapa");
                        Object acumulado = etapa.get("acumulado");
                        if (nomeEtapa != null && acumulado != null) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(nomeEtapa).append(" - ").append(acumulado).append("%");
                        }
                    }
                } catch (Exception e) {
                    log.warn("Erro ao processar detailsJson: {}", e.getMessage());
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private Map<String, BigDecimal> extractPercentuaisFromDetailsJson(final String detailsJson) {
        Map<String, BigDecimal> result = new HashMap<>();
        if (detailsJson == null || detailsJson.isEmpty()) {
            return result;
        }
        
        try {
            List<Map<String, Object>> etapas = objectMapper.readValue(
                    detailsJson,
                    new TypeReference<List<Map<String, Object>>>() {}
            );
            
            BigDecimal totalPrevisto = BigDecimal.ZERO;
            BigDecimal totalRealizado = BigDecimal.ZERO;
            
            for (Map<String, Object> etapa : etapas) {
                Object peso = etapa.get("peso");
                Object acumulado = etapa.get("acumulado");
                if (peso != null) {
                    try {
                        totalPrevisto = totalPrevisto.add(new BigDecimal(peso.toString()));
                    } catch (NumberFormatException e) {
                        // Ignora valores inválidos
                    }
                }
                if (acumulado != null) {
                    try {
                        totalRealizado = totalRealizado.add(new BigDecimal(acumulado.toString()));
                    } catch (NumberFormatException e) {
                        // Ignora valores inválidos
                    }
                }
            }
            
            result.put("previsto", totalPrevisto);
            result.put("realizado", totalRealizado);
        } catch (Exception e) {
            log.warn("Erro ao processar detailsJson para percentuais: {}", e.getMessage());
        }
        
        return result;
    }

}
