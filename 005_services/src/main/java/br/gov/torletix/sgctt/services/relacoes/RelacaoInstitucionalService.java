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

/**
 * Reunião operations are scoped by idEmpresa plus the record id, while informação operations take
 * only the record id.
 */
public interface RelacaoInstitucionalService {

    Page<RegistroReuniao> findRegistrosReunioes(@Valid FindRegistrosReunioesDTO filterDTO, Pageable pageable);

    RegistroReuniao findRegistroReuniaoById(int idEmpresa, int idRegistroReuniao);

    RegistroReuniao createRegistroReuniao(@Valid CreateRegistroReuniaoDTO createRegistroReuniaoDTO, int userId);

    RegistroReuniao updateRegistroReuniao(int idEmpresa, int idRegistroReuniao, @Valid UpdateRegistroReuniaoDTO updateRegistroReuniaoDTO, int userId);

    void deleteRegistroReuniao(int idEmpresa, int idRegistroReuniao);

    Page<RegistroReuniaoParticipante> findParticipantesReuniao(int idEmpresa, int idRegistroReuniao, Pageable pageable);

    RegistroReuniaoParticipante getParticipanteReuniaoById(int idEmpresa, int idRegistroReuniao, int idParticipante);

    /**
     * The ids run idEmpresa, idRegistroReuniao, then the child id. All are int, so a wrong order
     * compiles and targets other records.
     */
    RegistroReuniaoParticipante createParticipanteReuniao(int idEmpresa, int idRegistroReuniao, @Valid SaveRegistroReuniaoParticipanteDTO createDTO, int userId);

    /**
     * Unlike create, update takes no userId.
     */
    RegistroReuniaoParticipante updateParticipanteReuniao(int idEmpresa, int idRegistroReuniao, int idParticipante, @Valid SaveRegistroReuniaoParticipanteDTO updateDTO);

    void deleteParticipanteReuniao(int idEmpresa, int idRegistroReuniao, int idParticipante);

    Page<RegistroReuniaoAnexo> findAnexosReuniao(int idEmpresa, int idRegistroReuniao, Pageable pageable);

    RegistroReuniaoAnexo findAnexoReuniaoById(int idEmpresa, int idRegistroReuniao, int idAnexo);

    RegistroReuniaoAnexo createAnexoReuniao(int idEmpresa, int idRegistroReuniao, MultipartFile file, int userId);

    /**
     * This overload takes an anexo that is already loaded and must not be null. The overload below
     * locates it by ids.
     */
    void deleteAnexoReuniao(@NotNull RegistroReuniaoAnexo anexo);

    void deleteAnexoReuniao(int idEmpresa, int idRegistroReuniao, int idAnexo);

    Page<RegistroInformacao> findRegistrosInformacoes(@Valid FindRegistrosInformacoesDTO filterDTO, Pageable pageable);

    RegistroInformacao findRegistroInformacaoById(int id);

    RegistroInformacao createRegistroInformacao(@Valid CreateRegistroInformacaoDTO createRegistroInformacaoDTO, int userId);

    RegistroInformacao updateRegistroInformacao(int id, @Valid UpdateRegistroInformacaoDTO updateRegistroInformacaoDTO, int userId);

    void deleteRegistroInformacao(int id);

    Page<RegistroInformacaoParticipante> findParticipantesInformacao(int id, Pageable pageable);

    RegistroInformacaoParticipante findParticipanteInformacaoById(int id, int idParticipante);

    RegistroInformacaoParticipante createParticipanteInformacao(int id, @Valid SaveRegistroInformacaoParticipanteDTO createDTO, int userId);

    /**
     * As with reuniões, update takes no userId while create does.
     */
    RegistroInformacaoParticipante updateParticipanteInformacao(int id, int idParticipante, @Valid SaveRegistroInformacaoParticipanteDTO saveDTO);

    void deleteParticipanteInformacao(int id, int idParticipante);

    Page<RegistroInformacaoAnexo> findAnexosInformacao(int id, Pageable pageable);

    RegistroInformacaoAnexo findAnexoInformacaoById(int id, int idAnexo);

    /**
     * Counterpart of createAnexoReuniao, named save here rather than create.
     */
    RegistroInformacaoAnexo saveAnexoInformacao(int id, MultipartFile file, int userId);

    /**
     * This overload takes a loaded, non-null anexo. The overload below locates it by ids.
     */
    void deleteAnexoInformacao(@NotNull RegistroInformacaoAnexo anexo);

    void deleteAnexoInformacao(int id, int idAnexo);

}
