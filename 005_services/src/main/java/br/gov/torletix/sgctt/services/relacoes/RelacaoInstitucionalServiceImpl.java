/*
 * Creates, reads, updates and deletes two kinds of institutional-relations records, each with
 * participant and attachment child rows: meeting records keyed by company and record number, and
 * information records keyed by a single id. Each operation loads or builds the JPA entity and
 * checks that the areas, entities, users, sectors and contract items it references exist, using
 * the other services and DAOs. It then copies the DTO fields and saves through the matching DAO,
 * throwing ErrorCodeException with a specific code when a lookup finds nothing. Attachment files
 * are stored through GedService, and a link row keeps the Anexo id. Deleting a record removes its
 * participants first, then its attachments, then the record itself.
 */
package br.gov.torletix.sgctt.services.relacoes;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroInformacaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroReuniaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosInformacoesDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosReunioesDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroInformacaoParticipanteDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroReuniaoParticipanteDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroInformacaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroReuniaoDTO;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.relacoes.RegistroInformacao;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipante;
import br.gov.torletix.sgctt.relacoes.RegistroReuniao;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipante;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.geral.EntidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroInformacaoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroInformacaoDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroInformacaoParticipanteDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroReuniaoAnexoDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroReuniaoDAO;
import br.gov.torletix.sgctt.services.dao.relacoes.RegistroReuniaoParticipanteDAO;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;

import jakarta.validation.Valid;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

import static br.gov.torletix.sgctt.services.Exceptions.ErrorCode.*;

@Service
@Transactional(readOnly = true)
@Validated
@RequiredArgsConstructor
public class RelacaoInstitucionalServiceImpl implements RelacaoInstitucionalService {

    /**
     * Resolves an Entidade by id for both record kinds; callers treat a null result as
     * ENTIDADE_NOT_FOUND.
     */
    private final CadastroService cadastroService;

    private final RegistroReuniaoDAO registroReuniaoDAO;

    /**
     * Same DAO type as registroInformacaoDAO. Most information-record finders, saves and deletes
     * go through this field, while updateRegistroInformacao loads through the other one.
     */
    private final RegistroInformacaoDAO registroComunicacaoDAO;

    private final RegistroReuniaoParticipanteDAO registroReuniaoParticipanteDAO;

    private final RegistroReuniaoAnexoDAO registroReuniaoAnexoDAO;

    private final SegurancaService segurancaService;

    private final EntidadeDAO entidadeDAO;

    /**
     * Stores the attachment files (Anexo) that the link rows point to, and removes them.
     */
    private final GedService gedService;

    private final CoreService coreService;

    /**
     * Looks up contract items by company and item id; callers treat a null result as
     * ESTRUTURA_CONTRATO_NOT_FOUND.
     */
    private final EstruturaContratoDAO estruturaContratoDAO;

    private final RegistroInformacaoParticipanteDAO registroInformacaoParticipanteDAO;

    private final RegistroInformacaoDAO registroInformacaoDAO;

    private final RegistroInformacaoAnexoDAO registroInformacaoAnexoDAO;

    private final EmpresaService empresaService;

    /**
     * Missing date bounds default to the first and last day of the current year. A filter with
     * neither date therefore searches the whole current year, and a filter with only datInicial
     * searches from that date to the end of this year.
     */
    @Override
    public Page<RegistroReuniao> findRegistrosReunioes(
            @Valid FindRegistrosReunioesDTO dto,
            Pageable pageable
    ) {
        LocalDate now = LocalDate.now();
        LocalDate datInicial = dto.datInicial() != null ? dto.datInicial() : LocalDate.of(now.getYear(), 1, 1);
        LocalDate datFinal = dto.datFinal() != null ? dto.datFinal() : LocalDate.of(now.getYear(), 12, 31);
        // The DAO query takes date-times, so each bound becomes midnight of its date; the query
        // decides how the final bound is compared.
        LocalDateTime inicioDtm = datInicial.atStartOfDay();
        LocalDateTime finalDtm = datFinal.atStartOfDay();
        return registroReuniaoDAO.findAll(dto.searchContent(), dto.empresas(), dto.idArea(), dto.entidades(), dto.status(), inicioDtm, finalDtm, dto.idUsuario(), pageable);
    }

    /**
     * Looks up by the composite key (company, record) and turns an empty result into
     * REGISTRO_REUNIAO_NOT_FOUND. The update, delete, participant-creation and attachment methods
     * reuse it as their existence check.
     */
    @Override
    public RegistroReuniao findRegistroReuniaoById(int idEmpresa, int idRegistro) {
        return registroReuniaoDAO.findById(idEmpresa, idRegistro)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_REUNIAO_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroReuniao createRegistroReuniao(
            @Valid CreateRegistroReuniaoDTO dto,
            int usuarioId
    ) {
        // The declaration must be exactly 1; any other value rejects the request before anything
        // is built or saved.
        if(dto.declaracao() != 1)
            throw new ErrorCodeException(VALIDATION_ERROR, "%error%", "Declaração não aceita.");

        RegistroReuniao registro = new RegistroReuniao();
        registro.setIdUsuario(dto.idUsuario());
        // Only the company part of the composite key is set here. idRegistro is read back from the
        // key after the save below and copied into each participant.
        registro.getId().setIdEmpresa(dto.idEmpresa());
        registro.setDataInteracao(dto.dataInteracao());
        registro.setAssunto(dto.assunto());
        registro.setLocal(dto.local());
        registro.setInicio(dto.inicio());
        registro.setTermino(dto.termino());
        // A missing status becomes 0, which is also the value that triggers the scheduling
        // timestamp further down.
        registro.setStatus(dto.status() != null ? dto.status() : 0);
        registro.setObservacao(dto.observacao());
        registro.setComplementoTxt(dto.complementoTxt());
        registro.setComplementoHtml(dto.complementoHtml());
        registro.setDeclaracao(dto.declaracao());
        registro.setDatHorCadastro(LocalDateTime.now());
        registro.setIdUsuarioIns(usuarioId);

        // Area and entity are optional. When an id is given it must resolve, or the request fails,
        // and both the loaded id and the loaded object are set on the record.
        if(dto.idArea() != null) {
            EmpresaArea area = this.empresaService.getAreaById(dto.idArea());
            if(area == null) throw new ErrorCodeException(EMPRESA_AREA_NOT_FOUND);
            registro.setIdArea(area.getId());
            registro.setArea(area);
        }

        if(dto.idEntidade() != null) {
            Entidade entidade = this.cadastroService.getEntidadeById(dto.idEntidade());
            if(entidade == null) throw new ErrorCodeException(ENTIDADE_NOT_FOUND);
            registro.setIdEntidade(entidade.getId());
            registro.setEntidade(entidade);
        }

        // Status 0 stamps DatHorAgendamento with midnight of today; any other status leaves it
        // unset.
        if(registro.getStatus().equals(0)) registro.setDatHorAgendamento(LocalDate.now().atStartOfDay());

        // The save has to come before the participants are built, because each participant key
        // needs the record number read from the key after this save.
        registroReuniaoDAO.save(registro);

        // Each participant is saved on its own, and the saved instances are added to the in-memory
        // collection so the returned record lists them without a second save. Every participant
        // DTO needs a non-null tipo, since its code is read without a check.
        if(dto.participantes() != null && !dto.participantes().isEmpty()) {
            List<RegistroReuniaoParticipante> participantes = dto.participantes().stream()
                    .map(partDto -> {
                        RegistroReuniaoParticipante part = new RegistroReuniaoParticipante();
                        part.getId().setIdEmpresa(dto.idEmpresa());
                        part.getId().setIdRegistro(registro.getId().getIdRegistro());
                        part.setNome(partDto.nome());
                        part.setCargo(partDto.cargo());
                        part.setEmail(partDto.email());
                        part.setDescricaoArea(partDto.descricaoArea());
                        part.setNomeEmpresa(partDto.nomeEmpresa());
                        part.setIdUsuario(partDto.idUsuario());
                        part.setIdArea(partDto.idArea());
                        part.setIdSetor(partDto.idSetor());
                        part.setTipo(partDto.tipo().getCode());
                        part.setDatHorCadastro(LocalDateTime.now());
                        part.setIdUsuarioIns(usuarioId);
                        return registroReuniaoParticipanteDAO.save(part);
                    }).toList();
            registro.getParticipantes().addAll(participantes);
        }

        return registro;
    }

    @Transactional
    @Override
    public RegistroReuniao updateRegistroReuniao(
            int empresaId,
            int registroId,
            @Valid UpdateRegistroReuniaoDTO dto,
            int usuarioId
    ) {
        // The record is loaded first, so an unknown key fails with REGISTRO_REUNIAO_NOT_FOUND even
        // when the declaration is also invalid.
        RegistroReuniao registro = this.findRegistroReuniaoById(empresaId, registroId);
        if(dto.declaracao() != 1)
            throw new ErrorCodeException(VALIDATION_ERROR, "%error%", "Declaração não aceita.");

        registro.setIdUsuario(dto.idUsuario());
        registro.setDataInteracao(dto.dataInteracao());
        registro.setAssunto(dto.assunto());
        registro.setLocal(dto.local());
        registro.setInicio(dto.inicio());
        registro.setTermino(dto.termino());
        registro.setObservacao(dto.observacao());
        registro.setComplementoTxt(dto.complementoTxt());
        registro.setComplementoHtml(dto.complementoHtml());
        registro.setDeclaracao(dto.declaracao());
        // The DTO's raw ids are written first. The blocks below then replace them with the ids of
        // the loaded area and entity and attach the objects, or fail when a lookup returns null.
        registro.setIdArea(dto.idArea());
        registro.setIdEntidade(dto.idEntidade());
        registro.setDatHorAlteracao(LocalDateTime.now());
        registro.setIdUsuarioUpd(usuarioId);

        if(dto.idArea() != null) {
            EmpresaArea area = this.empresaService.getAreaById(dto.idArea());
            if(area == null) throw new ErrorCodeException(EMPRESA_AREA_NOT_FOUND);
            registro.setIdArea(area.getId());
            registro.setArea(area);
        }

        if(dto.idEntidade() != null) {
            Entidade entidade = this.cadastroService.getEntidadeById(dto.idEntidade());
            if(entidade == null) throw new ErrorCodeException(ENTIDADE_NOT_FOUND);
            registro.setIdEntidade(entidade.getId());
            registro.setEntidade(entidade);
        }

        // Status is replaced on every update, and a missing status resets it to 0; no scheduling
        // timestamp is written here.
        registro.setStatus(dto.status() != null ? dto.status() : 0);

        return registroReuniaoDAO.save(registro);
    }

    @Transactional
    @Override
    public void deleteRegistroReuniao(int idEmpresa, int idRegistro) {
        RegistroReuniao registro = this.findRegistroReuniaoById(idEmpresa, idRegistro);

        // All participants are fetched unpaged and removed with one bulk delete query instead of
        // one delete per entity. Children go before the parent, so no row still references the
        // record when it is deleted.
        Page<RegistroReuniaoParticipante> participantes = this.findParticipantesReuniao(idEmpresa, idRegistro, Pageable.unpaged());
        if(!participantes.isEmpty())
            registroReuniaoParticipanteDAO.deleteAllInBatch(participantes);

        // Attachments are removed one at a time through deleteAnexoReuniao, so each stored file is
        // removed in GED as well as its link row. The call goes through this rather than the
        // Spring proxy, so it runs inside the current transaction.
        Page<RegistroReuniaoAnexo> anexos = this.findAnexosReuniao(registro.getId().getIdEmpresa(), registro.getId().getIdRegistro(), Pageable.unpaged());
        if(!anexos.isEmpty()) {
            for(RegistroReuniaoAnexo anexo : anexos) {
                this.deleteAnexoReuniao(anexo);
            }
        }

        registroReuniaoDAO.delete(registro);
    }

    /**
     * With Pageable.unpaged() this returns every participant of the record, which
     * deleteRegistroReuniao relies on.
     */
    @Override
    public Page<RegistroReuniaoParticipante> findParticipantesReuniao(
            int idEmpresa,
            int idRegistro,
            Pageable pageable
    ) {
        return registroReuniaoParticipanteDAO.findParticipantes(idEmpresa, idRegistro, pageable);
    }

    /**
     * The three key parts identify one participant: company, record, and sequencia within the
     * record.
     */
    @Override
    public RegistroReuniaoParticipante getParticipanteReuniaoById(
            int idEmpresa,
            int idRegistro,
            int sequencia
    ) {
        return registroReuniaoParticipanteDAO.findParticipanteById(idEmpresa, idRegistro, sequencia)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroReuniaoParticipante createParticipanteReuniao(
            int empresaId,
            int registroId,
            @Valid SaveRegistroReuniaoParticipanteDTO dto,
            int idUsuario
    ) {
        // Called only for its exception, so a participant cannot be added to a record that does
        // not exist.
        findRegistroReuniaoById(empresaId, registroId);

        // Each optional reference is checked only when its id is present; a null lookup result is
        // turned into the matching error code through Optional.
        if(dto.idUsuario() != null)
            Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idUsuario()))
                    .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        if(dto.idArea() != null)
            Optional.ofNullable(this.empresaService.getAreaById(dto.idArea()))
                    .orElseThrow(() -> new ErrorCodeException(EMPRESA_AREA_NOT_FOUND));

        if(dto.idSetor() != null)
            Optional.ofNullable(this.entidadeDAO.getSetorById(dto.idSetor()))
                    .orElseThrow(() -> new ErrorCodeException(ENTIDADE_SETOR_NOT_FOUND));

        // Only the company and record parts of the participant key are set here.
        RegistroReuniaoParticipante part = new RegistroReuniaoParticipante();
        part.getId().setIdEmpresa(empresaId);
        part.getId().setIdRegistro(registroId);
        part.setNome(dto.nome());
        part.setCargo(dto.cargo());
        part.setEmail(dto.email());
        part.setDescricaoArea(dto.descricaoArea());
        part.setNomeEmpresa(dto.nomeEmpresa());
        part.setIdUsuario(dto.idUsuario());
        part.setIdArea(dto.idArea());
        part.setIdSetor(dto.idSetor());
        // tipo must be non-null because its code is read without a check; the participant stores
        // the code, not the object.
        part.setTipo(dto.tipo().getCode());
        part.setDatHorCadastro(LocalDateTime.now());
        part.setIdUsuarioIns(idUsuario);

        return registroReuniaoParticipanteDAO.save(part);
    }

    @Transactional
    @Override
    public RegistroReuniaoParticipante updateParticipanteReuniao(
            int empresaId,
            int registroId,
            int participanteId,
            @Valid SaveRegistroReuniaoParticipanteDTO dto
    ) {
        // The participant is loaded directly by its three-part key, so the parent record is not
        // checked separately; a missing participant gives REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND.
        RegistroReuniaoParticipante part = registroReuniaoParticipanteDAO.findParticipanteById(empresaId, registroId, participanteId)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND));

        if(dto.idUsuario() != null)
            Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idUsuario()))
                    .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        if(dto.idArea() != null)
            Optional.ofNullable(this.empresaService.getAreaById(dto.idArea()))
                    .orElseThrow(() -> new ErrorCodeException(EMPRESA_AREA_NOT_FOUND));

        if(dto.idSetor() != null)
            Optional.ofNullable(this.entidadeDAO.getSetorById(dto.idSetor()))
                    .orElseThrow(() -> new ErrorCodeException(ENTIDADE_SETOR_NOT_FOUND));

        // Every editable field is overwritten, so a null in the DTO clears the stored value. The
        // key, creation time and inserting user are left as they were.
        part.setNome(dto.nome());
        part.setCargo(dto.cargo());
        part.setEmail(dto.email());
        part.setDescricaoArea(dto.descricaoArea());
        part.setNomeEmpresa(dto.nomeEmpresa());
        part.setIdUsuario(dto.idUsuario());
        part.setIdArea(dto.idArea());
        part.setIdSetor(dto.idSetor());
        part.setTipo(dto.tipo().getCode());

        return registroReuniaoParticipanteDAO.save(part);
    }

    @Transactional
    @Override
    public void deleteParticipanteReuniao(int idEmpresa, int idRegistro, int sequencia) {
        // The lookup fails with REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND before anything is
        // deleted.
        RegistroReuniaoParticipante part = registroReuniaoParticipanteDAO.findParticipanteById(idEmpresa, idRegistro, sequencia)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_REUNIAO_PARTICIPANTE_NOT_FOUND));
        registroReuniaoParticipanteDAO.delete(part);
    }

    /**
     * With Pageable.unpaged() this returns every attachment link of the record, which
     * deleteRegistroReuniao iterates over.
     */
    @Override
    public Page<RegistroReuniaoAnexo> findAnexosReuniao(
            int idEmpresa,
            int idRegistro,
            Pageable pageable
    ) {
        return registroReuniaoAnexoDAO.findAnexos(idEmpresa, idRegistro, pageable);
    }

    /**
     * Resolves one attachment link by company, record and sequencia, or throws
     * REGISTRO_REUNIAO_ANEXO_NOT_FOUND.
     */
    @Override
    public RegistroReuniaoAnexo findAnexoReuniaoById(
            int idEmpresa,
            int idRegistro,
            int sequencia
    ) {
        return registroReuniaoAnexoDAO.findAnexoById(idEmpresa, idRegistro, sequencia)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_REUNIAO_ANEXO_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroReuniaoAnexo createAnexoReuniao(
            int empresaId,
            int registroId,
            MultipartFile file,
            int usuarioId
    ) {
        // The parent is loaded to confirm it exists and to give GED the record's area id, which
        // may be null when the record has no area.
        RegistroReuniao registro = this.findRegistroReuniaoById(empresaId, registroId);

        RegistroReuniaoAnexo registroAnexo = new RegistroReuniaoAnexo();
        registroAnexo.getId().setIdEmpresa(empresaId);
        registroAnexo.getId().setIdRegistro(registroId);

        // GED stores the uploaded file under this module's code with fixed folder labels and
        // returns the Anexo, and the link row keeps its id and object. The doubled backslash in
        // the Java literal is a single backslash in the stored path text.
        Anexo anexo = gedService.createAnexo(
                empresaId,
                TipoModulo.RELACOES_INSTITUCIONAIS.getSigla(),
                "Anexos",
                "Anexos do Registro Reunião",
                "RegistroReunião\\Anexos",
                registro.getIdArea(),
                file,
                usuarioId,
                LocalDateTime.now()
        );

        registroAnexo.setIdAnexo(anexo.getId().getIdAnexo());
        registroAnexo.setAnexo(anexo);
        registroAnexo.setDatHorCadastro(LocalDateTime.now());
        registroAnexo.setIdUsuarioIns(usuarioId);

        return registroReuniaoAnexoDAO.save(registroAnexo);
    }

    @Override
    @Transactional
    public void deleteAnexoReuniao(@NotNull RegistroReuniaoAnexo registroAnexo) {
        // The Anexo reference is read before the delete, so it is still available for GED after
        // the link row is gone.
        Anexo anexo = registroAnexo.getAnexo();
        registroReuniaoAnexoDAO.delete(registroAnexo);
        // flush sends the DELETE to the database now rather than at commit, so the link row no
        // longer exists when GED removes the attachment it points to.
        registroReuniaoAnexoDAO.flush();
        this.gedService.removeAnexo(anexo, null);
    }

    @Transactional
    @Override
    public void deleteAnexoReuniao(int empresaId, int registroId, int sequencia) {
        // Resolves the key to the link row, failing with REGISTRO_REUNIAO_ANEXO_NOT_FOUND, then
        // takes the same removal path that deleteRegistroReuniao uses.
        RegistroReuniaoAnexo registroAnexo = this.findAnexoReuniaoById(empresaId, registroId, sequencia);

        this.deleteAnexoReuniao(registroAnexo);
    }

    @Override
    public Page<RegistroInformacao> findRegistrosInformacoes(
            @Valid FindRegistrosInformacoesDTO dto,
            Pageable pageable
    ) {
        // Dates default to the current year as in the meeting search. Here they go to the DAO as
        // LocalDate with no conversion, and there is no status filter.
        LocalDate now = LocalDate.now();
        LocalDate datInicial = dto.datInicial() != null ? dto.datInicial() : LocalDate.of(now.getYear(), 1, 1);
        LocalDate datFinal = dto.datFinal() != null ? dto.datFinal() : LocalDate.of(now.getYear(), 12, 31);
        return registroComunicacaoDAO.findAll(dto.search(), dto.empresas(), dto.idArea(), dto.entidades(), datInicial, datFinal, dto.idUsuario(), pageable);
    }

    @Override
    public RegistroInformacao findRegistroInformacaoById(int idComunicacao) {
        // Information records have a single integer key, so unlike meetings the company is not
        // part of the lookup.
        return registroComunicacaoDAO.findById(idComunicacao)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_INFORMACAO_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroInformacao createRegistroInformacao(
            @Valid CreateRegistroInformacaoDTO dto,
            int usuarioId
    ) {
        // Company and responsible user are checked before any entity is built; a missing one fails
        // the request with EMPRESA_NOT_FOUND or USER_NOT_FOUND.
        Optional.ofNullable(this.coreService.getEmpresaById(dto.idEmpresa()))
                .orElseThrow(() -> new ErrorCodeException(EMPRESA_NOT_FOUND));

        Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idResponsavel()))
                .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        RegistroInformacao registro = new RegistroInformacao();
        registro.setIdEmpresa(dto.idEmpresa());
        registro.setDataInformacao(dto.dataInformacao());
        registro.setIdResponsavel(dto.idResponsavel());
        registro.setSetorEntidade(dto.setorEntidade());
        registro.setNomeStakeholder(dto.nomeStakeholder());
        registro.setEmailStakeholder(dto.emailStakeholder());
        registro.setAssunto(dto.assunto());
        registro.setObservacao(dto.observacao());
        registro.setDatHorCadastro(LocalDateTime.now());
        registro.setIdUsuarioIns(usuarioId);

        if(dto.idArea() != null) {
            EmpresaArea area = this.empresaService.getAreaById(dto.idArea());
            if(area == null) throw new ErrorCodeException(EMPRESA_AREA_NOT_FOUND);
            registro.setIdArea(area.getId());
            registro.setArea(area);
        }

        if(dto.idEntidade() != null) {
            Entidade entidade = this.cadastroService.getEntidadeById(dto.idEntidade());
            if(entidade == null) throw new ErrorCodeException(ENTIDADE_NOT_FOUND);
            registro.setIdEntidade(entidade.getId());
            registro.setEntidade(entidade);
        }

        if(dto.idItemContrato() != null) {
            // The contract item is looked up by the DTO's company together with the item id, and
            // the structure id of the loaded item is what gets stored.
            EstruturaContrato contrato = this.estruturaContratoDAO.getById(dto.idEmpresa(), dto.idItemContrato());
            if(contrato == null) throw new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND);
            registro.setIdItemContrato(contrato.getId().getIdEstrutura());
            registro.setItemContrato(contrato);
        }

        // Persist first so the participants can reference the generated id
        registroComunicacaoDAO.save(registro);

        // Participants copy the new record id into their key and the company into a plain field.
        // tipo is stored as given, whereas meeting participants store its code.
        if(dto.participantes() != null && !dto.participantes().isEmpty()) {
            List<RegistroInformacaoParticipante> participantes = dto.participantes().stream()
                    .map(partDto -> {
                        RegistroInformacaoParticipante part = new RegistroInformacaoParticipante();
                        part.setIdEmpresa(dto.idEmpresa());
                        part.getId().setIdInformacao(registro.getId());
                        part.setNome(partDto.nome());
                        part.setCargo(partDto.cargo());
                        part.setEmail(partDto.email());
                        part.setDescricaoArea(partDto.descricaoArea());
                        part.setNomeEmpresa(partDto.nomeEmpresa());
                        part.setIdUsuario(partDto.idUsuario());
                        part.setIdArea(partDto.idArea());
                        part.setIdSetor(partDto.idSetor());
                        part.setTipo(partDto.tipo());
                        part.setDatHorCadastro(LocalDateTime.now());
                        part.setIdUsuarioIns(usuarioId);
                        return registroInformacaoParticipanteDAO.save(part);
                    }).toList();
            registro.getParticipantes().addAll(participantes);
        }

        // The record is saved a second time after its participant collection has been filled, and
        // the instance the DAO returns is handed back.
        return registroComunicacaoDAO.save(registro);
    }

    @Transactional
    @Override
    public RegistroInformacao updateRegistroInformacao(
            int registroId,
            @Valid UpdateRegistroInformacaoDTO dto,
            int usuarioId
    ) {
        // Loaded through registroInformacaoDAO, while the save at the end goes through
        // registroComunicacaoDAO; both fields have the same DAO type.
        RegistroInformacao registro = registroInformacaoDAO.findById(registroId)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_INFORMACAO_NOT_FOUND));

        // The responsible user named in the DTO must exist, or USER_NOT_FOUND is thrown before any
        // field changes.
        Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idResponsavel()))
                .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        registro.setDataInformacao(dto.dataInformacao());
        registro.setSetorEntidade(dto.setorEntidade());
        registro.setNomeStakeholder(dto.nomeStakeholder());
        registro.setEmailStakeholder(dto.emailStakeholder());
        registro.setAssunto(dto.assunto());
        registro.setObservacao(dto.observacao());
        registro.setDatHorAlteracao(LocalDateTime.now());
        registro.setIdUsuarioUpd(usuarioId);

        // A null idArea, idEntidade or idItemContrato leaves the stored reference unchanged here;
        // only a given id replaces it, and it must resolve.
        if(dto.idArea() != null) {
            EmpresaArea area = this.empresaService.getAreaById(dto.idArea());
            if(area == null) throw new ErrorCodeException(EMPRESA_AREA_NOT_FOUND);
            registro.setIdArea(area.getId());
            registro.setArea(area);
        }

        if(dto.idEntidade() != null) {
            Entidade entidade = this.cadastroService.getEntidadeById(dto.idEntidade());
            if(entidade == null) throw new ErrorCodeException(ENTIDADE_NOT_FOUND);
            registro.setIdEntidade(entidade.getId());
            registro.setEntidade(entidade);
        }

        if(dto.idItemContrato() != null) {
            // The company comes from the stored record, which this method never changes.
            EstruturaContrato contrato = this.estruturaContratoDAO.getById(registro.getIdEmpresa(), dto.idItemContrato());
            if(contrato == null) throw new ErrorCodeException(ESTRUTURA_CONTRATO_NOT_FOUND);
            registro.setIdItemContrato(contrato.getId().getIdEstrutura());
            registro.setItemContrato(contrato);
        }

        return registroComunicacaoDAO.save(registro);
    }

    @Transactional
    @Override
    public void deleteRegistroInformacao(int idComunicacao) {
        // Lookup failure gives REGISTRO_INFORMACAO_NOT_FOUND before any child row is touched.
        RegistroInformacao registro = registroComunicacaoDAO.findById(idComunicacao)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_INFORMACAO_NOT_FOUND));

        // Same order as the meeting delete: participants in one bulk delete, then each attachment
        // together with its GED file, then the record, so nothing still references the record when
        // it is deleted.
        Page<RegistroInformacaoParticipante> participantes = this.findParticipantesInformacao(idComunicacao, Pageable.unpaged());
        if(!participantes.isEmpty())
            registroInformacaoParticipanteDAO.deleteAllInBatch(participantes);

        Page<RegistroInformacaoAnexo> anexos = this.findAnexosInformacao(registro.getId(), Pageable.unpaged());
        if(!anexos.isEmpty()) {
            for(RegistroInformacaoAnexo anx : anexos) {
                this.deleteAnexoInformacao(anx);
            }
        }

        registroComunicacaoDAO.delete(registro);
    }

    @Override
    public Page<RegistroInformacaoParticipante> findParticipantesInformacao(
            int idComunicacao,
            Pageable pageable
    ) {
        // With Pageable.unpaged() this returns every participant, which deleteRegistroInformacao
        // relies on.
        return registroInformacaoParticipanteDAO.findParticipantesByInformacaoId(idComunicacao, pageable);
    }

    @Override
    public RegistroInformacaoParticipante findParticipanteInformacaoById(
            int idComunicacao,
            int sequencia
    ) {
        // Resolves one participant by record id and sequencia, or throws
        // REGISTRO_INFORMACAO_PARTICIPANTE_NOT_FOUND.
        return registroInformacaoParticipanteDAO.findParticipanteById(idComunicacao, sequencia)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_INFORMACAO_PARTICIPANTE_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroInformacaoParticipante createParticipanteInformacao(
            int idComunicacao,
            @Valid SaveRegistroInformacaoParticipanteDTO dto,
            int idUsuario
    ) {
        // The parent is loaded to confirm it exists and to copy its company into the participant.
        RegistroInformacao registro = findRegistroInformacaoById(idComunicacao);

        // The user must exist; area and sector below are checked only when their ids are given.
        Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idUsuario()))
                .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        if(dto.idArea() != null)
            Optional.ofNullable(this.empresaService.getAreaById(dto.idArea()))
                    .orElseThrow(() -> new ErrorCodeException(EMPRESA_AREA_NOT_FOUND));

        if(dto.idSetor() != null)
            Optional.ofNullable(this.entidadeDAO.getSetorById(dto.idSetor()))
                    .orElseThrow(() -> new ErrorCodeException(ENTIDADE_SETOR_NOT_FOUND));

        RegistroInformacaoParticipante part = new RegistroInformacaoParticipante();
        part.setIdEmpresa(registro.getIdEmpresa());
        part.getId().setIdInformacao(idComunicacao);
        part.setNome(dto.nome());
        part.setCargo(dto.cargo());
        part.setEmail(dto.email());
        part.setDescricaoArea(dto.descricaoArea());
        part.setNomeEmpresa(dto.nomeEmpresa());
        part.setIdUsuario(dto.idUsuario());
        part.setIdArea(dto.idArea());
        part.setIdSetor(dto.idSetor());
        // tipo is stored as the DTO gives it, not converted to a code.
        part.setTipo(dto.tipo());
        part.setDatHorCadastro(LocalDateTime.now());
        part.setIdUsuarioIns(idUsuario);

        return registroInformacaoParticipanteDAO.save(part);
    }

    @Transactional
    @Override
    public RegistroInformacaoParticipante updateParticipanteInformacao(
            int idComunicacao,
            int sequencia,
            @Valid SaveRegistroInformacaoParticipanteDTO dto
    ) {
        // The participant is loaded by its two-part key, so a missing one fails before any
        // reference is checked.
        RegistroInformacaoParticipante part = this.findParticipanteInformacaoById(idComunicacao, sequencia);

        Optional.ofNullable(this.segurancaService.getUsuarioById(dto.idUsuario()))
                .orElseThrow(() -> new ErrorCodeException(USER_NOT_FOUND));

        if(dto.idArea() != null)
            Optional.ofNullable(this.empresaService.getAreaById(dto.idArea()))
                    .orElseThrow(() -> new ErrorCodeException(EMPRESA_AREA_NOT_FOUND));

        if(dto.idSetor() != null)
            Optional.ofNullable(this.entidadeDAO.getSetorById(dto.idSetor()))
                    .orElseThrow(() -> new ErrorCodeException(ENTIDADE_SETOR_NOT_FOUND));

        // Every editable field is overwritten, so nulls in the DTO clear stored values; the key,
        // company, creation time and inserting user stay unchanged.
        part.setNome(dto.nome());
        part.setCargo(dto.cargo());
        part.setEmail(dto.email());
        part.setDescricaoArea(dto.descricaoArea());
        part.setNomeEmpresa(dto.nomeEmpresa());
        part.setIdUsuario(dto.idUsuario());
        part.setIdArea(dto.idArea());
        part.setIdSetor(dto.idSetor());
        part.setTipo(dto.tipo());

        return registroInformacaoParticipanteDAO.save(part);
    }

    @Transactional
    @Override
    public void deleteParticipanteInformacao(
            int idComunicacao,
            int sequencia
    ) {
        // The lookup throws REGISTRO_INFORMACAO_PARTICIPANTE_NOT_FOUND when the participant is
        // missing, so nothing is deleted in that case.
        RegistroInformacaoParticipante part = this.findParticipanteInformacaoById(idComunicacao, sequencia);
        registroInformacaoParticipanteDAO.delete(part);
    }

    @Override
    public Page<RegistroInformacaoAnexo> findAnexosInformacao(
            int idComunicacao,
            Pageable pageable
    ) {
        // With Pageable.unpaged() this returns every attachment link, which
        // deleteRegistroInformacao iterates over.
        return registroInformacaoAnexoDAO.findAnexosByRegistroId(idComunicacao, pageable);
    }

    @Override
    public RegistroInformacaoAnexo findAnexoInformacaoById(
            int idComunicacao,
            int sequencia
    ) {
        // Resolves one attachment link by record id and sequencia, or throws
        // REGISTRO_INFORMACAO_ANEXO_NOT_FOUND.
        return registroInformacaoAnexoDAO.findAnexoById(idComunicacao, sequencia)
                .orElseThrow(() -> new ErrorCodeException(REGISTRO_INFORMACAO_ANEXO_NOT_FOUND));
    }

    @Transactional
    @Override
    public RegistroInformacaoAnexo saveAnexoInformacao(
            int registroId,
            MultipartFile file,
            int usuarioId
    ) {
        // The parent supplies both the company and the area given to GED, so the caller passes
        // only the record id.
        RegistroInformacao registro = this.findRegistroInformacaoById(registroId);

        RegistroInformacaoAnexo registroAnexo = new RegistroInformacaoAnexo();
        registroAnexo.setIdEmpresa(registro.getIdEmpresa());
        registroAnexo.getId().setIdInformacao(registroId);

        // Same GED call as for meeting attachments, with the information-record labels and path.
        Anexo anexo = gedService.createAnexo(
                registro.getIdEmpresa(),
                TipoModulo.RELACOES_INSTITUCIONAIS.getSigla(),
                "Anexos",
                "Anexos do Registro Informação",
                "RegistroInformação\\Anexos",
                registro.getIdArea(),
                file,
                usuarioId,
                LocalDateTime.now()
        );

        registroAnexo.setIdAnexo(anexo.getId().getIdAnexo());
        registroAnexo.setAnexo(anexo);
        registroAnexo.setDatHorCadastro(LocalDateTime.now());
        registroAnexo.setIdUsuarioIns(usuarioId);
        return registroInformacaoAnexoDAO.save(registroAnexo);
    }

    @Override
    @Transactional
    public void deleteAnexoInformacao(@NotNull RegistroInformacaoAnexo registroAnexo) {
        // The Anexo is read first, and the link row is deleted and flushed before GED removes the
        // file, in that order so the row no longer references the attachment when it goes.
        Anexo anexo = registroAnexo.getAnexo();
        registroInformacaoAnexoDAO.delete(registroAnexo);
        registroInformacaoAnexoDAO.flush();
        this.gedService.removeAnexo(anexo, null);
    }

    @Override
    @Transactional
    public void deleteAnexoInformacao(
            int idComunicacao,
            int sequencia
    ) {
        // Resolves the key to the link row, failing when it is missing, then shares the removal
        // path with deleteRegistroInformacao.
        RegistroInformacaoAnexo registroAnexo = this.findAnexoInformacaoById(idComunicacao, sequencia);
        this.deleteAnexoInformacao(registroAnexo);
    }

}
