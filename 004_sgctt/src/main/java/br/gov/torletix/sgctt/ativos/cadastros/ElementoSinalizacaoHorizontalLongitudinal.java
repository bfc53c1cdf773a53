/*
 * Maps one record of the gac table tb_elemento_sinalizacao_horizontal_longitudinal as a JPA
 * subclass of Elemento, loaded whenever the parent's discriminator holds SHL. It stores a
 * numeroFaixas count and six colour codes, for the left edge, the right edge and axes 1 to 4. Each
 * code appears twice: as a writable Integer id and as a read-only ReferenciaAtivo association on
 * the same column.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok equality and hashing include the parent's fields plus every field here, the association
 * objects among them.
 */
@Data
@Entity
@Table(name = "tb_elemento_sinalizacao_horizontal_longitudinal", schema = "gac")
@PrimaryKeyJoinColumns({
        // A row here has the same cd_empresa and cd_elemento pair as the parent Elemento row it
        // extends.
        @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento")
})
@DiscriminatorValue(value="SHL")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoSinalizacaoHorizontalLongitudinal extends Elemento {

    private static final long serialVersionUID = 7964171178237919934L;

    @Column(name = "nu_faixas")
    private Integer numeroFaixas;

    @Column(name = "cd_cor_bordo_esquerdo")
    private Integer idCorBordoEsquerdo;

    @Column(name = "cd_cor_bordo_direito")
    private Integer idCorBordoDireito;

    @Column(name = "cd_cor_eixo1")
    private Integer idCorEixo1;

    @Column(name = "cd_cor_eixo2")
    private Integer idCorEixo2;

    @Column(name = "cd_cor_eixo3")
    private Integer idCorEixo3;

    @Column(name = "cd_cor_eixo4")
    private Integer idCorEixo4;

    // This and the next five associations reuse the id columns above with insertable and updatable
    // off. To change a colour, set the matching id field. Setting only the ReferenciaAtivo object
    // is not written, and it keeps its old value until the entity is reloaded.
    @JoinColumn(name = "cd_cor_bordo_esquerdo", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corBordoEsquerdo;

    @JoinColumn(name = "cd_cor_bordo_direito", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corBordoDireito;

    @JoinColumn(name = "cd_cor_eixo1", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corEixo1;

    @JoinColumn(name = "cd_cor_eixo2", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corEixo2;

    @JoinColumn(name = "cd_cor_eixo3", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corEixo3;

    @JoinColumn(name = "cd_cor_eixo4", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corEixo4;
}
