/*
 * JPA entity for one row of ctr.tb_fator_calculo_log. Each row stores a text entry tied to a
 * factor, a company, a timestamp and the inserting user. Lombok's @Data generates its accessors,
 * equals and hashCode.
 */
package br.gov.torletix.sgctt.fatores;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_fator_calculo_log", schema = "ctr")
public class FatorCalculoLog implements Serializable {
	
	private static final long serialVersionUID = -5893754142093433150L;
	
	/**
	 * The key comes from the row keyed "tb_fator_calculo_log.cd_fator" in the shared
	 * geral.tb_seq_table. With allocationSize 1, every insert reads and advances nu_sequencia by
	 * one, so no block of ids is held in memory.
	 */
	@Id
	@TableGenerator(
		name = "fatorLogSeq",
		schema = "geral",
		table = "tb_seq_table",
		pkColumnName = "cd_sequencia",
		pkColumnValue = "tb_fator_calculo_log.cd_fator",
		valueColumnName = "nu_sequencia",
		initialValue = 1,
		allocationSize = 1		
	)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "fatorLogSeq")
    @Column(name = "cd_fator_log", nullable = false)
    private Integer id;
	
	@Column(name = "cd_fator")
	private Integer idFator;
	
	@Column(name = "cd_empresa")
	private Integer idEmpresa;
	
	@Column(name = "dt_cadastro")
	private LocalDateTime dataCalculo;
	
	@Column(name = "ds_log")
	private String descricao;
	
	@Column(name = "cd_usuario_ins")
	private Integer idUsuarioIns;

}
