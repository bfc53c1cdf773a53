/*
 * Stores, queries, edits and cancels outgoing emails through the email, body, recipient,
 * external-recipient and attachment DAOs. Queries that take a sigla resolve it to a company
 * through CoreService and scope the lookup by that company's id. Attachments are not joined: each
 * email keeps a semicolon-separated string of attachment ids, which is split and loaded for every
 * DTO. Writes run in one transaction: the email row is saved first, and then its body and
 * recipient rows are saved under its key. Cancellation asks EmailProcessingTracker whether the
 * email is still queued for processing before it changes the status.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.AnexoPK;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailConteudo;
import br.gov.torletix.sgctt.core.beans.mail.EmailConteudoPK;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.FindEmailsDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioExternoDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.UpdateEmailDTO;
import br.gov.torletix.sgctt.dao.AnexoDAO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.core.EmailConteudoDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailDestinatarioDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailExternoDAO;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Service
@Validated
@AllArgsConstructor
public class EmailServiceImpl implements EmailService {

    private final EmailDAO emailDAO;
    private final EmailDestinatarioDAO emailDestinatarioDAO;
    private final EmailExternoDAO emailExternoDAO;
    private final EmailConteudoDAO emailConteudoDAO;
    private final AnexoDAO anexoDAO;
    private final CoreService coreService;
    /**
     * Tells whether an email is still queued for processing; cancelEmail consults it before the
     * status checks.
     */
    private final EmailProcessingTracker emailProcessingTracker;

    @Override
    public Optional<Email> getEmailByChaveAcesso(Integer idEmpresa, String chaveAcesso, List<TipoStatusEmail> status) {
        Email email = null;

        if (idEmpresa == null || idEmpresa.equals(0)) {
            throw new BusinessException("Identificador da empresa não informado.");
        }

        if (chaveAcesso == null || chaveAcesso.isEmpty()) {
            throw new BusinessException("Chave de acesso não informada.");
        }

        // Status enums are turned into their stored codes for the query. An empty result does not
        // return here.
        List<Email> mailLst = emailDAO.findEmailsByChaveAcesso(idEmpresa,chaveAcesso, status.stream().map(TipoStatusEmail::getCode).toList());
        if (mailLst != null &&  !mailLst.isEmpty()) {
            email = mailLst.get(0);
            return Optional.of(email);
        }

        List<Email> emails = emailDAO.findEmailsByChaveAcesso(idEmpresa,chaveAcesso, status.stream().map(TipoStatusEmail::getCode).toList());
        if (emails != null &&  !emails.isEmpty()) {
            email = emails.get(0);
            return Optional.of(email);
        }

        return Optional.empty();
    }

    @Override
    public Page<EmailDTO> findEmails(String empresaSigla, @Valid FindEmailsDTO dto, Pageable pageable) {
        // The log line only traces the filters; the search itself is done by findEmailEntities.
        log.debug("findEmails({},'{}, {}','{}',{}, modulo={})", dto.search(), dto.destinatario(), dto.datInicial(), dto.datFinal(),
                dto.status(), dto.modulo());

        Page<Email> emails = findEmailEntities(empresaSigla, dto, pageable);

        return emails.map(email -> {

            // Attachment ids are stored as one string such as "12;15", which becomes
            // AnexoPK(company, 12) and AnexoPK(company, 15). Each part must parse as an integer,
            // otherwise Integer.valueOf throws NumberFormatException. A null string gives an empty
            // list without a DAO call.
            List<Anexo> anexos = Optional.ofNullable(email.getIdAnexos())
                    .map(idAnexosString -> {

                        List<AnexoPK> idAnexos = Arrays.stream(idAnexosString.split(";"))
                                .map(Integer::valueOf)
                                .map(idAnexo -> new AnexoPK(email.getId().getIdEmpresa(), idAnexo))
                                .toList();

                        return anexoDAO.getAllById(idAnexos);
                    })
                    .orElse(Collections.emptyList());

            return new EmailDTO(email, anexos);
        });
    }

    @Override
    public Page<Email> findEmailEntities(String empresaSigla, FindEmailsDTO dto, Pageable pageable) {
        // A null sigla gives a null company id, which is passed on to the DAO unchanged.
        final Integer idEmpresa = Optional.ofNullable(empresaSigla)
                .map(coreService::getEmpresaBySigla)
                .map(Empresa::getId)
                .orElse(null);

        return emailDAO.findAll(
                idEmpresa,
                dto.search(),
                dto.destinatario(),
                dto.getDatInicial(),
                dto.getDatFinal(),
                dto.status(),
                dto.modulo(),
                pageable
        );
    }

    @Override
    public List<EmailDestinatario> findDestinatariosByEmail(Integer idEmail, Integer idEmpresa) {
        return emailDAO.findDestinatarios(idEmail, idEmpresa);
    }

    @Override
    public EmailDTO findEmailById(String empresaSigla, int idEmail) {
        // An unknown sigla fails with EMPRESA_NOT_FOUND before any email lookup. A missing email
        // under that company fails with EMAIL_NOT_FOUND.
        Empresa empresa = Optional
                .ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        return emailDAO.findById(empresa.getId().intValue(), idEmail)
            .map(email -> {

                // Attachments are resolved the same way as in findEmails, with the same
                // semicolon-separated id format and the same parse rules.
                List<Anexo> anexos = Optional.ofNullable(email.getIdAnexos())
                        .map(idAnexosString -> {
                            List<AnexoPK> idAnexos = Arrays.stream(idAnexosString.split(";"))
                                    .map(Integer::valueOf)
                                    .map(idAnexo -> new AnexoPK(email.getId().getIdEmpresa(), idAnexo))
                                    .toList();

                            return anexoDAO.getAllById(idAnexos);
                        })
                        .orElse(Collections.emptyList());

                return new EmailDTO(email, anexos);
            })
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMAIL_NOT_FOUND));
    }

    @Override
    @Transactional
    public Email createEmail(int idEmpresa, SaveEmailDTO dto, Collection<SaveEmailDestinatarioDTO> destinatariosDTO, Collection<SaveEmailDestinatarioExternoDTO> externosDTO) {
        // New emails start in CACHE status, with both the creation and the change timestamps set
        // to now.
        Email email = new Email();
        email.getId().setIdEmpresa(idEmpresa);
        email.setStatus(TipoStatusEmail.CACHE.getCode());
        email.setDataHoraCadastro(LocalDateTime.now());
        email.setDataHoraAlteracao(LocalDateTime.now());

        // The DTO is applied after these defaults, so any field it sets overrides them.
        dto.apply(email);

        // ---------- Save ----------
        emailDAO.save(email);

        // Body
        EmailConteudo conteudo = new EmailConteudo(
                new EmailConteudoPK(idEmpresa, email.getId().getIdEmail()),
                dto.conteudoText()
        );
        // The body row and every recipient row take their key from the email id read after the
        // save above, so this order must be kept. Everything runs in one transaction, so a runtime
        // failure in a later save rolls back the email as well.
        emailConteudoDAO.save(conteudo);

        // Destinatários
        if ((destinatariosDTO != null) && (!destinatariosDTO.isEmpty())) {
            // A null or empty collection skips this step, and the email is saved with no internal
            // recipients.
            destinatariosDTO.stream()
                    .map(destDTO -> destDTO.toEntity(idEmpresa, email.getId().getIdEmail()))
                    .forEach(emailDestinatarioDAO::save);
        }

        // Externos
        if ((externosDTO != null) && (!externosDTO.isEmpty())) {
            // External recipients follow the same rule: when the collection is null or empty, none
            // are saved.
            externosDTO.stream()
                    .map(externoDTO -> externoDTO.toEntity(idEmpresa, email.getId().getIdEmail()))
                    .forEach(emailExternoDAO::save);
        }

        return email;
    }

    @Override
    @Transactional
    public Email updateEmail(String empresaSigla, int idEmail, @Valid UpdateEmailDTO dto) {

        Empresa empresa = Optional
                .ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // The email is looked up only inside the resolved company, so an id that belongs to
        // another company gives EMAIL_NOT_FOUND.
        Email email = emailDAO.findById(empresa.getId().intValue(), idEmail)
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMAIL_NOT_FOUND));

        dto.apply(email);
        emailDAO.save(email);

        // A null recipient list leaves the current recipients untouched. An empty list reaches
        // syncEmailDestinatarios and clears them.
        if (dto.destinatarios() != null) {
            syncEmailDestinatarios(email, dto);
        }

        return email;
    }

    @Override
    @Transactional
    public Email updateEmail(Email email, SaveEmailDTO dto, Collection<SaveEmailDestinatarioDTO> destinatariosDTO, Collection<SaveEmailDestinatarioExternoDTO> externosDTO) {

        // The email is saved before its body, because the body key reuses the email's company and
        // id.
        dto.apply(email);
        emailDAO.save(email);

        // ---------- Save ----------
        if (email.getCorpoEmail() == null) {
            // Body
            EmailConteudo conteudo = new EmailConteudo(
                    new EmailConteudoPK(email.getId().getIdEmpresa(), email.getId().getIdEmail()),
                    dto.conteudoText()
            );

            // An email that has no body yet gets a new EmailConteudo keyed by its own id. The text
            // is then written the same way whether the body is new or existing.
            email.setCorpoEmail(conteudo);
        }

        email.getCorpoEmail().setConteudo(dto.conteudoText());
        emailConteudoDAO.save(email.getCorpoEmail());

        // Destinatários
        if ((destinatariosDTO != null) && (!destinatariosDTO.isEmpty())) {
            // Recipients are replaced only when a non-empty collection is given. Null or empty
            // leaves the current set as it is, so this path cannot remove every recipient.
            email.getDestinatarios().clear();
            destinatariosDTO.stream()
                    .map(destDTO -> destDTO.toEntity(email.getId().getIdEmpresa(), email.getId().getIdEmail()))
                    .forEach((EmailDestinatario dest) -> {
                        emailDestinatarioDAO.save(dest);
                        email.getDestinatarios().add(dest);
                    });
        }

        // Externos
        if ((externosDTO != null) && (!externosDTO.isEmpty())) {
            // External recipients follow the same rule: a non-empty collection replaces the
            // current set, and null or empty keeps it.
            email.getExternos().clear();
            externosDTO.stream()
                    .map(extDTO -> extDTO.toEntity(email.getId().getIdEmpresa(), email.getId().getIdEmail()))
                    .forEach((EmailExterno ext) -> {
                        emailExternoDAO.save(ext);
                        email.getExternos().add(ext);
                    });
        }

        return email;
    }

    /**
     * Replaces the email's recipient collection with the DTO's list. Each entry is built from the
     * email key plus the user id and type, then saved, and the entity returned by the DAO is
     * added. An empty list leaves the collection empty.
     */
    private void syncEmailDestinatarios(Email email, UpdateEmailDTO dto) {
        email.getDestinatarios().clear();

        for (UpdateEmailDTO.DestinatarioDTO destDto : dto.destinatarios()) {
            EmailDestinatario destinatario = new EmailDestinatario(
                    email.getId().getIdEmpresa(),
                    email.getId().getIdEmail(),
                    destDto.idUsuario(),
                    destDto.tipo()
            );
            email.getDestinatarios().add(emailDestinatarioDAO.save(destinatario));
        }
    }

    @Override
    public Email cancelEmail(String empresaSigla, int idEmail, @Nullable Integer idUsuario) {
        Empresa empresa = Optional
                .ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        Email email = emailDAO.findById(empresa.getId().intValue(), idEmail)
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMAIL_NOT_FOUND));

        // The checks run in this order: an email still queued for processing is refused first.
        // After that, an email that is already cancelled or already sent is rejected with its own
        // error code.
        if (emailProcessingTracker.isEmailToBeProcessed(email.getId())) {
            throw new ErrorCodeException(ErrorCode.EMAIL_PROCESSING_ALREADY_RUNNING);
        } else if (email.getStatus().equals(TipoStatusEmail.CANCELADO.getCode())) {
            throw new ErrorCodeException(ErrorCode.EMAIL_ALREADY_CANCELLED);
        } else if (email.getStatus().equals(TipoStatusEmail.ENVIADO.getCode())) {
            throw new ErrorCodeException(ErrorCode.EMAIL_ALREADY_SENT, "%error%", "não é possível cancelar um email já enviado.");
        }

        // The change and cancel timestamps come from two separate now() calls, so they can differ
        // slightly. The status is set to CANCELADO, and the saved entity is returned.
        email.setDataHoraAlteracao(LocalDateTime.now());
        email.setIdUsuarioAlteracao(idUsuario);
        email.setDataHoraCancelamento(LocalDateTime.now());
        email.setEvento("Cancelado manualmente");
        email.setStatus(TipoStatusEmail.CANCELADO.getCode());

        return emailDAO.save(email);
    }
}
