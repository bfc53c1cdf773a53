/*
 * JPA entity for a row of seg.tb_grupo_modulo_acesso, holding a group name, creation and change
 * timestamps and the ids of the inserting and updating users. Its key comes from this table's row
 * in geral.tb_seq_table, and equality rests on that key alone.
 */
package br.gov.torletix.sgctt.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_grupo_modulo_acesso", schema = "seg")
public class GrupoModuloAcesso {

    /**
     * With allocationSize 1 the provider reads and advances the sequence row for every new id
     * instead of reserving a block.
     */
    @Id
    @Column(name = "cd_grupo_acesso")
    @TableGenerator(name = "grpModAcsSeq", pkColumnName = "cd_sequencia", valueColumnName = "nu_sequencia",
            pkColumnValue = "tb_grupo_modulo_acesso.cd_grupo_acesso",
            initialValue = 1, allocationSize = 1, table = "tb_seq_table", schema = "geral")
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "grpModAcsSeq")
    private Integer id;

    @Column(name = "ds_nome_grupo")
    private String nome;

    /**
     * No callback fills this column, so it must be set before the first insert; later changes to
     * it are not written.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorCadastro;

    /**
     * Because this column is updatable, a new value set here after the first insert is
     * written back.
     */
    @Column(name = "dt_alteracao", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_ins")
    private Integer idUsuarioIns;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GrupoModuloAcesso that)) {
            return false;
        }
        // Ids are compared with Objects.equals, so two unsaved instances with null ids count as
        // equal; hashCode uses the same id to stay consistent.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

}
