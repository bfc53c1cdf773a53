/*
 * Declares operations on two kinds of institutional-relations records, meetings and information
 * records, each with its own participants and attachments. Meetings are addressed by a company id
 * plus a registro id. Information records are addressed by idComunicacao alone. Participants and
 * attachments of either kind add a sequencia to the parent's key. Each kind offers paged search,
 * lookup by key, create, update and delete. Attachments arrive as MultipartFile.
 */
package br.gov.torletix.sgctt.services.relacoes;

import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroInformacaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroReuniaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosInformacoesDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosReunioesDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroInformacaoParticipanteDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroReuniaoParticipanteDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroInformacaoDTO;
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroReuniaoDTO;
import br.gov.torletix.sgctt.relacoes.RegistroInformacao;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipante;
import br.gov.torletix.sgctt.relacoes.RegistroReuniao;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexo;
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipante;

import jakarta.validation.Valid;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

public interface RelacaoInstitucionalService {

    Page<RegistroReuniao> findRegistrosReunioes(@Valid FindRegistrosReunioesDTO dto, Pageable pageable);

    /**
     * The (idEmpresa, idRegistro) pair is the same key that the meeting participant and attachment
     * methods below take first.
     */
    RegistroReuniao findRegistroReuniaoById(int idEmpresa, int idRegistro);

    RegistroReuniao createRegistroReuniao(@Valid CreateRegistroReuniaoDTO dto, int usuarioId);

    /**
     * Named empresaId and registroId here but idEmpresa and idRegistro in find and delete. Both
     * are int ids in the same positions.
     */
    RegistroReuniao updateRegistroReuniao(int empresaId, int registroId, @Valid UpdateRegistroReuniaoDTO dto, int usuarioId);

    void deleteRegistroReuniao(int idEmpresa, int idRegistro);

    Page<RegistroReuniaoParticipante> findParticipantesReuniao(int idEmpresa, int idRegistro, Pageable pageable);

    RegistroReuniaoParticipante getParticipanteReuniaoById(int idEmpresa, int idRegistro, int sequencia);

    /**
     * The ids run empresaId, registroId, then idUsuario. All are int, so a wrong order
     * compiles and targets other records.
     */
    RegistroReuniaoParticipante createParticipanteReuniao(int empresaId, int registroId, @Valid SaveRegistroReuniaoParticipanteDTO dto, int idUsuario);

    /**
     * Unlike create, update takes no idUsuario.
     */
    RegistroReuniaoParticipante updateParticipanteReuniao(int empresaId, int registroId, int participanteId, @Valid SaveRegistroReuniaoParticipanteDTO dto);

    /**
     * Participants are deleted by sequencia, the same key getParticipanteReuniaoById uses. The
     * matching update names that position participanteId.
     */
    void deleteParticipanteReuniao(int idEmpresa, int idRegistro, int sequencia);

    Page<RegistroReuniaoAnexo> findAnexosReuniao(int idEmpresa, int idRegistro, Pageable pageable);

    RegistroReuniaoAnexo findAnexoReuniaoById(int idEmpresa, int idRegistro, int sequencia);

    /**
     * Here the file comes before usuarioId, with no DTO in between.
     */
    RegistroReuniaoAnexo createAnexoReuniao(int empresaId, int registroId, MultipartFile file, int usuarioId);

    /**
     * One overload takes an already loaded attachment. The next takes the key triple, so callers
     * holding only ids need no lookup first.
     */
    void deleteAnexoReuniao(@NotNull RegistroReuniaoAnexo registroAnexo);

    void deleteAnexoReuniao(int empresaId, int registroId, int sequencia);

    Page<RegistroInformacao> findRegistrosInformacoes(@Valid FindRegistrosInformacoesDTO dto, Pageable pageable);

    /**
     * No company id appears in any information-record method, unlike the meeting methods.
     */
    RegistroInformacao findRegistroInformacaoById(int idComunicacao);

    RegistroInformacao createRegistroInformacao(@Valid CreateRegistroInformacaoDTO dto, int usuarioId);

    /**
     * The key is named registroId here, while the other information-record methods name it
     * idComunicacao.
     */
    RegistroInformacao updateRegistroInformacao(int registroId, @Valid UpdateRegistroInformacaoDTO dto, int usuarioId);

    void deleteRegistroInformacao(int idComunicacao);

    Page<RegistroInformacaoParticipante> findParticipantesInformacao(int idComunicacao, Pageable pageable);

    RegistroInformacaoParticipante findParticipanteInformacaoById(int idComunicacao, int sequencia);

    RegistroInformacaoParticipante createParticipanteInformacao(int idComunicacao, @Valid SaveRegistroInformacaoParticipanteDTO dto, int idUsuario);

    /**
     * As with reuniões, update takes no idUsuario while create does.
     */
    RegistroInformacaoParticipante updateParticipanteInformacao(int idComunicacao, int sequencia, @Valid SaveRegistroInformacaoParticipanteDTO dto);

    void deleteParticipanteInformacao(int idComunicacao, int sequencia);

    Page<RegistroInformacaoAnexo> findAnexosInformacao(int idComunicacao, Pageable pageable);

    RegistroInformacaoAnexo findAnexoInformacaoById(int idComunicacao, int sequencia);

    /**
     * Named save rather than create, unlike createAnexoReuniao. No sequencia is passed, so the
     * caller never supplies one.
     */
    RegistroInformacaoAnexo saveAnexoInformacao(int registroId, MultipartFile file, int usuarioId);

    void deleteAnexoInformacao(@NotNull RegistroInformacaoAnexo registroAnexo);

    /**
     * Mirrors the meeting attachment overloads: one takes the entity, the other the
     * (idComunicacao, sequencia) key.
     */
    void deleteAnexoInformacao(int idComunicacao, int sequencia);

}
