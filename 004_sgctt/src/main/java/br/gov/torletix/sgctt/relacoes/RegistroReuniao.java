/*
 * JPA entity for one meeting record row in rli.tb_registro_reuniao, keyed by an embedded composite
 * key. Plain integer fields hold the stored ids for user, area, entity and scheduling user. The
 * lazy associations reuse those same columns read-only, so the integer fields, not the objects,
 * decide what gets saved. Spring Data calls isNew to choose between persisting a new row and
 * merging an existing one.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.Entidade;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Persistable;

/**
 * Equality, hashing and toString use the key and every scalar column but leave out the
 * associations. Comparing or printing a record therefore never triggers lazy loading or walks the
 * participant list.
 */
@Getter
@Setter
@EqualsAndHashCode(exclude = {"empresa", "area", "entidade", "usuario", "usuarioAgendamento", "participantes"})
@ToString(exclude = {"empresa", "area", "entidade", "usuario", "usuarioAgendamento", "participantes"})
@Entity
@Table(name = "tb_registro_reuniao", schema = "rli")
public class RegistroReuniao implements Persistable<RegistroReuniaoPK>, Serializable {

    private static final long serialVersionUID = -5654630147884165971L;

    @EmbeddedId
    @NotNull
    private RegistroReuniaoPK id;

    @Column(name = "cd_usuario", nullable = false)
    private Integer idUsuario;

    @Column(name = "cd_area")
    private Integer idArea;

    @Column(name = "cd_entidade")
    private Integer idEntidade;

    @Column(name = "dt_interacao", nullable = false)
    private LocalDate dataInteracao;

    @Column(name = "ds_local", length = 50)
    private String local;

    // Start and end times are kept as free text of at most 10 characters. No time format is
    // checked here.
    @Column(name = "hora_inicio", length = 10)
    private String inicio;

    @Column(name = "hora_termino", length = 10)
    private String termino;

    @Column(name = "ds_assunto", nullable = false)
    private String assunto;

    @Column(name = "ds_observacao")
    private String observacao;

    @Column(name = "tp_declaracao", nullable = false)
    private Integer declaracao;

    @Column(name = "tp_status", nullable = false)
    private Integer status;

    @Column(name = "ds_complemento_txt")
    private String complementoTxt;

    @Column(name = "ds_complemento_html")
    private String complementoHtml;

    @Column(name = "cd_usuario_agendamento")
    private Integer idUsuarioAgendamento;

    @Column(name = "dt_agendamento")
    private LocalDateTime datHorAgendamento;

    @Column(name = "cd_usuario_cancelamento")
    private Integer idUsuarioCancelamento;

    @Column(name = "dt_cancelamento")
    private LocalDateTime datHorCancelamento;

    // ---------------------------------------------------------------------
    // Atributos de auditoria (cadastro e alteracao)
    // ---------------------------------------------------------------------

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    // The creation timestamp and creating user are not updatable. Values set before the first
    // insert stay fixed, and later changes to these fields are ignored on update.
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    // This association is read-only on cd_empresa. Assigning a different Empresa object does not
    // change the stored company column.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    private Empresa empresa;

    // This association shares cd_area with idArea. To change the area, set idArea; the area object
    // only reflects the new id after the entity is reloaded.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea area;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_entidade", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
    private Entidade entidade;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuario;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_agendamento", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuarioAgendamento;

    // Participants are matched on cd_empresa and cd_registro, with no cascade and read-only
    // columns, so each participant must be saved on its own. Because the list is final, Lombok
    // generates no setter, and callers can only change its contents.
    @OneToMany
    @JoinColumns(value = {
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_registro", referencedColumnName = "cd_registro", insertable = false, updatable = false)
    })
    private final List<RegistroReuniaoParticipante> participantes = new ArrayList<>();

    public RegistroReuniao() {
        // A fresh empty key lets isNew read the registro id without a null check on the key
        // itself.
        this.id = new RegistroReuniaoPK();
    }

    @Override
    public boolean isNew() {
        // A new object has a null registro id, so isNew returns true and the repository inserts
        // it. A loaded row has that id set, so saving merges instead.
        return id.getIdRegistro() == null;
    }

}
