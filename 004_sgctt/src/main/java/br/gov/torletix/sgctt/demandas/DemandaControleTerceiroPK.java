/*
 * Composite primary key embedded in the controle terceiro entity, made of company, demand, version
 * and control sequence, each mapped to a non-null column. Lombok @Data generates equals and
 * hashCode over all four fields, so two keys match only when every part matches.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaControleTerceiroId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * Chave primária composta da entidade DemandaControleTerceiro
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class DemandaControleTerceiroPK implements Serializable {

    /**
     * Fixed serialization version id for this Serializable key class.
     */
    @Serial
    private static final long serialVersionUID = -4722325918810054969L;

    /**
     * id da empresa
     */
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /**
     * id da demanda
     */
    @Column(name = "cd_demanda", nullable = false)
    private Integer idDemanda;

    /**
     * versao da demanda
     */
    @Column(name = "nu_versao", nullable = false)
    private Integer versao;

    /**
     * sequencia do controle
     */
    @DemandaControleTerceiroId
    @Column(name = "cd_seq_controle", nullable = false)
    private Integer sequencia;

}
