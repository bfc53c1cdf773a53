package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Chave Primária Composta da entidade ObrigacaoLancamentoAnexo
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class ObrigacaoLancamentoAnexoPK implements Serializable {

    /**
     * Embedded ids must be Serializable. Changing this value breaks deserialization of instances
     * serialized earlier.
     */
    private static final long serialVersionUID = 6739176255427893230L;

    /** Código da empresa contratada */
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /** Id da obrigação contratual a qual a obrigação está atrelada. */
    @Column(name = "cd_item_contrato", nullable = false)
    private Integer idItemContrato;

    /** Código sequencial da parâmetro */
    @Column(name = "seq_lancamento", nullable = false)
    private Integer seqParametro;

    /**
     * Together with the other three columns, this identifies one attachment row.
     */
    @Column(name = "seq_anexo", nullable = false)
    private Integer sequencia;

}
