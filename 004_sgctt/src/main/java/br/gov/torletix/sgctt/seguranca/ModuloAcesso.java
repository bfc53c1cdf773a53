/*
 * JPA entity for a module row in geral.tb_modulo_acesso, which may point to a parent module in the
 * same table. The parent link is mapped twice: idModuloPai is the writable column and moduloPai is
 * a lazily loaded, read-only view of the same row. Ids come from this table's row in
 * geral.tb_seq_table, and equality and hash use only the id.
 */
package br.gov.torletix.sgctt.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Entidade que representa um módulo de acesso ao sistema.
 * Um módulo pode possuir hierarquia, definida pelo campo moduloPai, que é uma associação com a
 * própria entidade.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_modulo_acesso", schema = "geral")
public class ModuloAcesso implements Serializable {

    @Serial
    private static final long serialVersionUID = 5821437999263478685L;

    /**
     * allocationSize 50 lets the provider reserve ids in blocks of fifty per update of the
     * sequence row, so stored ids can skip values.
     */
    @Id
    @TableGenerator(
            name = "moduloAcessoId",
            table = "tb_seq_table",
            schema = "geral",
            pkColumnName = "cd_sequencia",
            valueColumnName = "nu_sequencia",
            pkColumnValue = "tb_modulo_acesso.cd_modulo",
            initialValue = 1,
            allocationSize = 50)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "moduloAcessoId")
    @Column(name = "cd_modulo", nullable = false)
    private Integer id;

    @Column(name = "ds_nome", nullable = false, length = 60)
    private String nome;

    @Column(name = "ds_modulo", nullable = false, length = 50)
    private String descricao;

    /**
     * Instances built with the no-arg constructor start as type MDL; the all-args constructor
     * replaces it with whatever is passed.
     */
    @Column(name = "tp_modulo", nullable = false, length = 3)
    private String modulo = "MDL";

    @Column(name = "cd_modulo_pai")
    private Integer idModuloPai;

    /**
     * Setting this field writes nothing to cd_modulo_pai; to re-parent a module, set idModuloPai.
     */
    @JoinColumn(name = "cd_modulo_pai", referencedColumnName = "cd_modulo", insertable = false, updatable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private ModuloAcesso moduloPai;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ModuloAcesso that)) {
            return false;
        }
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Prints idModuloPai rather than moduloPai, so logging does not trigger a lazy load of the
     * parent.
     */
    @Override
    public String toString() {
        return "ModuloAcesso(" +
                "id=" + id +
                ", nome=" + nome +
                ", descricao=" + descricao +
                ", modulo=" + modulo +
                ", idModuloPai=" + idModuloPai +
                ")";
    }

}
