/*
 * Maps one e-mail row of geral.tb_email, holding its subject, status, priority, error text and
 * lifecycle timestamps under an embedded composite key. The body, recipients, external addresses
 * and company are loaded lazily through the cd_empresa and cd_email columns. Spring Data calls
 * isNew to choose between insert and merge. Every association reuses those key columns with
 * insertable and updatable off, so saving an Email never writes those links; each related row is
 * saved through its own entity.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.domain.Persistable;

/**
 * Equality and hash cover every field except the lazy associations, so an instance held in a
 * hash-based set must not be modified while it is there.
 */
@Getter
@Setter
@ToString(exclude = {"corpoEmail", "destinatarios", "externos", "empresa"})
@EqualsAndHashCode(exclude = {"corpoEmail", "destinatarios", "externos", "empresa"})
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_email", schema = "geral")
public class Email implements Serializable, Persistable<EmailPK> {

    // Starts as an empty key instead of null, so isNew reaches the idEmail check. A fresh instance
    // stays new until its e-mail number is set.
    @EmbeddedId
    private EmailPK id = new EmailPK();

    // Required fixed-width origin code stored as CHAR(3).
    @Column(name = "tp_origem", length = 3, nullable = false, columnDefinition = "CHAR(3)")
    private String origem;

    @Column(name = "ds_assunto", length = 600)
    private String assunto;

    @Column(name = "dt_envio")
    private LocalDateTime dataHoraEnvio;

    @Column(name = "dt_cancelamento")
    private LocalDateTime dataHoraCancelamento;

    @Column(name = "dt_erro")
    private LocalDateTime dataHoraErro;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime dataHoraCadastro;

    @Column(name = "dt_alteracao", nullable = false)
    private LocalDateTime dataHoraAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioAlteracao;

    @Column(name = "ds_erro", length = 200)
    private String erro;

    @Column(name = "ds_evento", length = 200)
    private String evento;

    @Column(name = "tp_status")
    private Integer status;

    @Column(name = "ds_chave_acesso", length = 40)
    private String chaveAcesso;

    // The no-args constructor keeps the NORMAL priority code. The all-args constructor overwrites
    // it with whatever value is passed, including null.
    @Column(name = "tp_prioridade")
    private Integer prioridade = EmailPrioridade.NORMAL.getCode();

    @Column(name = "nu_cd_anexos", length = 50)
    private String idAnexos;

    // Joins on the same two key columns as the body row. Because it is read-only, changes to the
    // body must be saved through EmailConteudo.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_email", referencedColumnName = "cd_email", insertable = false, updatable = false)
    })
    private EmailConteudo corpoEmail;

    // Recipient rows are matched by company and e-mail code. With no cascade, new recipients are
    // saved separately, while orphanRemoval deletes a loaded recipient taken out of the set. The
    // field is final, so Lombok generates no setter and callers change the set's contents instead.
    @OneToMany(fetch = FetchType.LAZY, orphanRemoval = true)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_email", referencedColumnName = "cd_email", insertable = false, updatable = false)
    })
    private final Set<EmailDestinatario> destinatarios = new HashSet<>();

    // External addresses follow the same read-only join and orphan-removal rule as destinatarios.
    @OneToMany(fetch = FetchType.LAZY, orphanRemoval = true)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_email", referencedColumnName = "cd_email", insertable = false, updatable = false)
    })
    private final Set<EmailExterno> externos = new HashSet<>();

    // The company is resolved from cd_empresa alone, the column the key already carries. Pointing
    // at another company therefore means changing the key, not this field.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    private Empresa empresa;

    @Override
    public boolean isNew() {
        // Returning true makes Spring Data persist rather than merge. For example, an Email whose
        // key has idEmpresa set but idEmail null is inserted.
        return id == null || id.getIdEmail() == null;
    }
}
