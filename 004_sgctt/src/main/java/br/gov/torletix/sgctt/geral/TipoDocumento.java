/*
 * JPA entity for document types, stored in geral.tb_tipo_documento. Foreign keys are written only
 * through the plain Integer fields. The two lazy associations reuse those same columns as
 * read-only views of the parent type and the entity. Lombok builds the accessors, and it leaves
 * both associations out of equals, hashCode and toString.
 */
package br.gov.torletix.sgctt.geral;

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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Entity
@EqualsAndHashCode
@ToString
@Table(schema = "geral", name = "tb_tipo_documento")
public class TipoDocumento implements Serializable {

    private static final long serialVersionUID = -1004912462481844047L;

    /**
     * The key comes from the tb_seq_table row named "tb_tipoDocumento.cd_tipo_documento". With
     * allocationSize 1, each insert reads nu_sequencia and raises it by one, and numbering starts
     * at 1.
     */
    @Id
    @Column(name = "cd_tipo_documento")
    @TableGenerator(name = "tipoDocSeq", schema = "geral", table = "tb_seq_table",
            pkColumnName = "cd_sequencia",
            pkColumnValue = "tb_tipoDocumento.cd_tipo_documento",
            valueColumnName = "nu_sequencia",
            initialValue = 1,
            allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "tipoDocSeq")
    private Integer id;

    /**
     * Holds the parent's id. Together with idEmpresa it forms the composite key that resolves the
     * tipoDocumento association.
     */
    @Column(name = "cd_tipo_documento_pai")
    private Integer idTipoDocumentoPai;
    @Column(name = "cd_empresa")
    private Integer idEmpresa;
    @Column(name = "ds_tipo_documento", length = 250, nullable = false)
    private String descricao;
    @Column(name = "ds_configuracao_campos")
    private String configuracaoCampos;
    @Column(name = "tp_classe_documento", length = 3)
    private String classe;
    @Column(name = "cd_entidade")
    private Integer idEntidade;
    @Column(name = "tp_modulos", length = 20)
    private String modulos;
    @Column(name = "cd_notificacao_grupo")
    private Integer idNotificacaoGrupo;
    @Column(name = "ds_notificacao_niveis", length = 70)
    private String notificacaoNiveis;
    @Column(name = "tp_resposta_corresp")
    private Integer resposta;
    @Column(name = "nu_hash_cor", length = 20)
    private String hashCor;
    @Column(name = "tp_status", length = 1, nullable = false)
    private String status;
    /**
     * With updatable false, this column and idUsuarioIns are written on insert and then left out
     * of every later UPDATE, so change them only before the first persist.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    @Column(name = "ds_numero_carta_formato", length = 120)
    private String numeroCartaFormato;
    @Column(name = "ds_numero_carta_sequencia", length = 120)
    private String numeroCartaSequencia;

    /**
     * Leaving this out stops equals, hashCode and toString from following a parent of the same
     * type, which could recurse or fire a lazy load.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            // The parent must match both cd_empresa and cd_tipo_documento_pai, so it must belong
            // to the same empresa. Both columns are read-only here, so re-parent by setting
            // idEmpresa and idTipoDocumentoPai.
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_tipo_documento_pai", referencedColumnName = "cd_tipo_documento", insertable = false, updatable = false)
    })
    private TipoDocumento tipoDocumento;

    /**
     * Read-only view of cd_entidade; to change the linked entity, set idEntidade.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_entidade", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
    private Entidade entidade;
}
