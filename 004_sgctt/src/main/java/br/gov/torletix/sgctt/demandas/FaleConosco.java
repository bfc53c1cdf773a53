/*
 * Maps one row of dem.tb_fale_conosco to a JPA entity holding a subject, sender fields, a message,
 * optional city and attachment keys, and insert and update audit columns. Lombok generates the
 * accessors, equals/hashCode, toString and both constructors. The two relations only read columns
 * that the plain key fields write.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "tb_fale_conosco", schema = "dem")
public class FaleConosco implements Serializable {

    /**
     * Each insert reads and increments the row of geral.tb_seq_table keyed by this pkColumnValue;
     * allocationSize 1 means no block of ids is cached, so every new id costs one table update.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "faleConoscoSeq")
    @TableGenerator(name = "faleConoscoSeq", table = "tb_seq_table", schema = "geral",
            pkColumnName = "cd_sequencia", pkColumnValue = "tb_fale_conosco.cd_fale_conosco",
            valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @Column(name = "cd_fale_conosco")
    private Integer id;

    @Column(name = "cd_empresa")
    private Integer idEmpresa;

    /**
     * Holds a single-character code.
     */
    @Column(name = "tp_motivo", length = 1)
    private String motivoContato;

    @Column(name = "ds_assunto", length = 100, nullable = false)
    private String assunto;

    @Column(name = "ds_nome", length = 80)
    private String nome;

    @Column(name = "ds_email", length = 150)
    private String email;

    @Column(name = "nu_telefone", length = 30)
    private String telefone;

    @Column(name = "ds_endereco", length = 80)
    private String endereco;

    /**
     * Shares column cd_cidade with the cidade relation; because that relation is insertable=false
     * and updatable=false, only this field writes the value.
     */
    @Column(name = "cd_cidade")
    private Integer idCidade;

    @Column(name = "ds_mensagem")
    private String mensagem;

    @Column(name = "cd_anexo")
    private Integer anexoId;

    /**
     * Hidden from JSON and, being updatable=false, fixed once inserted, like idUsuarioIns.
     */
    @JsonIgnore
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @JsonIgnore
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * Kept out of toString and equals/hashCode so they do not trigger a lazy load.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", insertable = false, updatable = false)
    private Cidade cidade;

    /**
     * Read-only join on the composite key (cd_empresa, cd_anexo), written through idEmpresa and
     * anexoId; removing this entity cascades removal to the Anexo.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.REMOVE})
    @JoinColumns(value = {
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
    })
    private Anexo anexo;
}
