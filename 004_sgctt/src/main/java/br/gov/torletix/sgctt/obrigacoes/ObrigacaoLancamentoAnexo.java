/*
 * JPA entity for a row of ctr.tb_obrigacao_lancamento_anexo that ties an Anexo to an obligation
 * record. It is keyed by ObrigacaoLancamentoAnexoPK, which holds the company, contract item,
 * record sequence and attachment sequence.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.beans.Anexo;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_obrigacao_lancamento_anexo", schema = "ctr")
public class ObrigacaoLancamentoAnexo implements Serializable {

    private static final long serialVersionUID = -7447646909792170185L;

    @EmbeddedId
    private ObrigacaoLancamentoAnexoPK id;

    /**
     * The writable copy of cd_anexo. The anexo association reads this column and cd_empresa from
     * the key without writing either.
     */
    @Column(name = "cd_anexo", nullable = false)
    private Integer idAnexo;

    @Column(name = "ds_anexo", length = 100)
    private String descricao;

    /**
     * Left out of equals, hashCode and toString, so comparing or printing the entity does not
     * force the lazy attachment to load.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
    })
    private Anexo anexo;

}
