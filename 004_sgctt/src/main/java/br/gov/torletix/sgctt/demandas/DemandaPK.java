/*
 * Composite key embedded by a demand entity, made of company, demand number and version. Lombok's
 * @Data derives equals and hashCode from these three fields, so keys compare by value.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Embeddable
public class DemandaPK implements Serializable {

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @DemandaId
    @Column(name = "cd_demanda", nullable = false)
    private Integer idDemanda;

    @Column(name = "nu_versao")
    private Integer versao;

}
