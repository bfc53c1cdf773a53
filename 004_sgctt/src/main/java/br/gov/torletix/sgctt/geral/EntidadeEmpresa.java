/*
 * JPA entity for the table geral.tb_entidade_empresa, linking an Entidade to an Empresa. The
 * embedded EntidadeEmpresaPK holds the columns cd_entidade and cd_empresa and is what gets
 * written. The two lazy many-to-one relations reuse those same columns read-only, so assigning
 * empresa or entidade never changes the stored key. The audit fields are left out of JSON output.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_entidade_empresa", schema = "geral")
@Data
public class EntidadeEmpresa implements Serializable {

    private static final long serialVersionUID = 4535578782323916821L;

    /**
     * Created eagerly so a fresh instance can have its key parts set through getId() without a
     * null check.
     */
    @EmbeddedId
    private EntidadeEmpresaPK id = new EntidadeEmpresaPK();

    @JsonIgnore
    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime datHorCadastro;

    @JsonIgnore
    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    /**
     * Excluded from Lombok equals, hashCode and toString so comparing or printing the entity does
     * not reach into the lazily loaded relation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", nullable = true, referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Empresa empresa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_entidade", nullable = true, referencedColumnName = "cd_entidade", insertable = false, updatable = false)
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Entidade entidade;

}
