package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Chave Primária Composta da entidade ObrigacaoLancamento
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class ObrigacaoLancamentoPK implements Serializable {

    private static final long serialVersionUID = -5146298017533914872L;

    /** Código da empresa contratada */
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /** Id do item contratual ao qual o lançamento está atrelado. */
    @Column(name = "cd_item_contrato", nullable = false)
    private Integer idItemContratual;

    /** Sequencial do lançamento dentro do item, gerado por ObrigacaoLancamentoIdGenerator. */
    @ObrigacaoLancamentoId
    @Column(name = "seq_lancamento", nullable = false)
    private Integer sequencia;

}
