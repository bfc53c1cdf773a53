/*
 * Maps the gac table tb_elemento_sinalizacao_horizontal_marca_viaria as the Elemento subclass for
 * discriminator SHM. It keys rows by cd_empresa and cd_elemento and holds a single marking colour,
 * kept both as a writable code and as a read-only association.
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

@Data
@Entity
@Table(name = "tb_elemento_sinalizacao_horizontal_marca_viaria", schema = "gac")
@PrimaryKeyJoinColumns({
        @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento")
})
@DiscriminatorValue(value="SHM")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoSinalizacaoHorizontalMarcaViaria extends Elemento {

    private static final long serialVersionUID = -5365960259017397623L;

    @Column(name = "cd_cor_marca")
    private Integer idCorMarca;

    // The association shares cd_cor_marca but is neither inserted nor updated, so colour changes
    // must go through idCorMarca.
    @JoinColumn(name = "cd_cor_marca", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
    @ManyToOne
    private ReferenciaAtivo corMarca;
}
