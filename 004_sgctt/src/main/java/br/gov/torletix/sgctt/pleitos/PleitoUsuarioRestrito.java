/*
 * JPA entity linking a user to a pleito in plt.tb_pleito_usuario_restrito, scoped by company. The
 * foreign keys are written through idPleito and idUsuario. The pleito and usuario associations
 * reuse the same columns read-only and load lazily.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Equality and hash code use only id, so comparing instances never touches the lazy associations.
 */
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_pleito_usuario_restrito", schema = "plt")
public class PleitoUsuarioRestrito implements Serializable {

    private static final long serialVersionUID = 501193368183297439L;

    /**
     * The PleitoUsuarioRestritoId annotation hands key creation to
     * PleitoUsuarioRestritoIdGenerator, which returns the table's highest id plus one. On an empty
     * table that is 0 + 1 = 1.
     */
    @Id
    @PleitoUsuarioRestritoId
    @EqualsAndHashCode.Include
    @Column(name = "cd_usuario_restrito", nullable = false)
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_pleito", nullable = false)
    private Integer idPleito;

    @Column(name = "cd_usuario", nullable = false)
    private Integer idUsuario;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime dataHoraCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    /**
     * This field is neither insertable nor updatable because cd_pleito is already written through
     * idPleito, so setting it alone leaves the stored key unchanged. JsonBackReference leaves it
     * out of JSON output.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito",
                insertable = false, updatable = false)
    })
    @JsonBackReference
    private Pleito pleito;

    /**
     * This field is also read-only, since cd_usuario is written through idUsuario.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario",
            insertable = false, updatable = false)
    private Usuario usuario;
}
