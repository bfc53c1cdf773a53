/*
 * Maps geral.tb_unidade_medida, a unit of measure with a required description of up to 60
 * characters and an optional sigla of up to 10. Equality and hash code depend on id alone, so two
 * instances with the same id are equal whatever their text.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "tb_unidade_medida",schema="geral")
@Data
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
@AllArgsConstructor
public class UnidadeMedida implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Updates cannot change the id. Each new value is drawn from the tb_seq_table row keyed
	 * unidade_medida.cd_unidade, one per insert. The all-args constructor takes id, descricao and
	 * sigla in that order.
	 */
	@Id
	@Column(name = "cd_unidade", updatable = false)
	@TableGenerator(name = "unidadeSeq", table = "tb_seq_table", schema="geral", 
		pkColumnName="cd_sequencia", pkColumnValue="unidade_medida.cd_unidade", 
		valueColumnName="nu_sequencia", initialValue = 1, allocationSize=1) 
	@GeneratedValue(strategy=GenerationType.TABLE, generator="unidadeSeq") 
	private Integer id ;
	
	
	/**
     * descrição da unidade de medida 
     */
	@Column(name = "ds_unidade", nullable = false,length=60)
	private String descricao; 

	/**
     * sigla da unidade de medida 
     */
	@Column(name = "sg_sigla",length = 10)
	private String sigla;
}
