package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;

/**
 * A classe representa as chaves primárias auto incremento das tabelas do banco de dados
 * que não possuem o serial id. 
 *
 */
@Data
@Entity
@Table(name = "tb_seq_table", schema = "geral")
public class SeqTable implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Row key naming the sequence, such as "tb_setor_entidade.cd_setor" used by SetorEntidade's
     * TableGenerator; nu_sequencia holds that sequence's counter.
     */
    @Id
    @Column(name = "cd_sequencia", nullable = false, length = 255)
    private String cdSequencia;

	@Column(name = "nu_sequencia")
    private Integer nuSequencia;
}
