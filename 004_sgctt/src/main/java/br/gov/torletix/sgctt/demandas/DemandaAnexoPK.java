/*
 * Composite key of a demand attachment: company, demand, demand version and an attachment sequence
 * number, mapped as columns of the owning entity's table. Lombok's @Data builds equals and
 * hashCode from all four fields, so two keys match only when every part is equal.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.demandas.ids.DemandaAnexoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Embeddable
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class DemandaAnexoPK implements Serializable {

	private static final long serialVersionUID = -8150595341181644144L;

	@Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;
    
    @Column(name = "cd_demanda", nullable = false)  
    private Integer idDemanda;
    
    @Column(name = "nu_versao")
    private Integer versao;
    
    @Column(name = "cd_seq_anexo", nullable = false)  
    @DemandaAnexoId
    private Integer sequencia;
}
