/*
 * Maps one document attached to an action plan, linking the plan to a stored attachment identified
 * by company and attachment codes. The composite key lives in an embedded key object, while the
 * plain Integer columns carry the values actually written for the plan, attachment, company and
 * inserting user. The plan, attachment and user associations reuse those columns read-only, and
 * the owning plan cascades saves and deletes down to these rows.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_plano_acao_condicionante_documento", schema = "amb")
@Data
public class PlanoAcaoCondicionanteDocumento implements Serializable {
    
    private static final long serialVersionUID = -3120291522235527725L;

    // CAMPOS PRINCIPAIS =======================================================

    @EmbeddedId
    private PlanoAcaoCondicionanteDocumentoPK id = new PlanoAcaoCondicionanteDocumentoPK();

    /**
     * This is the column written for the plan link; it must equal the owning plan's idPlanoAcao
     * for the row to belong to that plan.
     */
    @Column(name = "cd_plano_acao", nullable = false)
    private Integer idPlanoAcao;

    @Column(name = "cd_anexo", nullable = false)
    private Integer idAnexo;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /**
     * Required and fixed after insert, yet nothing in this class sets it, so callers must fill it
     * before persisting.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuario;

    // Excluded from toString: the parent already prints its documents
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_plano_acao", referencedColumnName = "cd_plano_acao", insertable = false, updatable = false)
    @JsonBackReference
    @Setter
    @Getter
    @ToString.Exclude
    private PlanoAcaoCondicionante planoAcaoCondicionante;

    /**
     * Joined on both cd_empresa and cd_anexo; with no fetch type given, JPA loads a one-to-one
     * eagerly, unlike the lazy links above.
     */
    @OneToOne
    @JoinColumns(value = { @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false), // CAMPO na tabela atual com o mesmo nome do campo de join na outra
                           @JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false) // CAMPO na tabela atual com o mesmo nome do campo de join na outra
    })
    private Anexo anexo;

    // =========================================================================

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlanoAcaoCondicionanteDocumento that)) return false;
        // The null checks only matter if id has been set to null, in which case a document equals
        // only itself. With the default empty key, two new documents compare equal, so a HashSet
        // keeps just one of them.
        if (this.id != null && that.id != null) {
            return this.id.equals(that.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
    
}
