/*
 * Holds a read view of an Email entity. The second constructor passes each entity value by
 * position into the Lombok all-args constructor. It converts the stored status code to
 * TipoStatusEmail and takes the attachments from its caller rather than from the entity.
 */
package br.gov.torletix.sgctt.core.dto.geral.email;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailConteudo;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.EmailPK;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
public class EmailDTO {

    private final EmailPK id;
    private final String origem;
    private final String assunto;

    private LocalDateTime dataHoraEnvio;
    private LocalDateTime dataHoraCancelamento;
    private LocalDateTime dataHoraErro;
    private LocalDateTime dataHoraCadastro;
    private LocalDateTime dataHoraAlteracao;
    private Integer idUsuarioAlteracao;

    private final String erro;
    private final String evento;

    private TipoStatusEmail status;

    private final String chaveAcesso;
    private final Integer prioridade;

    /**
     * Supplied by the caller of the second constructor, not read from Email.
     */
    private final List<Anexo> anexos;
    private final EmailConteudo corpoEmail;

    private final Set<EmailDestinatario> destinatarios;
    private final Set<EmailExterno> externos;

    private final Empresa empresa;

    public EmailDTO(Email email, List<Anexo> anexos) {
        // Arguments must follow the order in which the fields are declared, because
        // @AllArgsConstructor takes them in that order. Reordering the fields would silently swap
        // values of the same type, such as the five LocalDateTime stamps.
        this(email.getId(), email.getOrigem(), email.getAssunto(),
                email.getDataHoraEnvio(), email.getDataHoraCancelamento(), email.getDataHoraErro(),
                email.getDataHoraCadastro(), email.getDataHoraAlteracao(), email.getIdUsuarioAlteracao(),
                email.getErro(), email.getEvento(), TipoStatusEmail.fromCode(email.getStatus()), email.getChaveAcesso(),
                email.getPrioridade(), anexos, email.getCorpoEmail(), email.getDestinatarios(), email.getExternos(),
                email.getEmpresa());
    }

}
