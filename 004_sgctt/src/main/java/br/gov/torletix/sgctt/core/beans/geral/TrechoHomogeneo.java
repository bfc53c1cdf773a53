/*
 * Maps one row of geral.tb_trecho_homogeneo: a km span on a rodovia, identified by a short code
 * and stored with its extension and audit columns. Lombok @Data supplies getters, setters, equals,
 * hashCode and toString over every field, rodovia included. Unknown JSON properties are skipped
 * when the class is deserialized.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@Table(name="tb_trecho_homogeneo", schema="geral")
@JsonIgnoreProperties(ignoreUnknown=true)
@NoArgsConstructor
public class TrechoHomogeneo {
    
	/**
	 * Ids come from the tb_seq_table row keyed tb_trecho_homogeneo.cd_trecho_homogeneo, starting
	 * at 1 and taking one increment per insert.
	 */
	@Id
    @Column(name="cd_trecho_homogeneo")
    @TableGenerator(
		name = "thSeq",
		schema = "geral",
		table = "tb_seq_table",
		pkColumnName = "cd_sequencia",
		pkColumnValue = "tb_trecho_homogeneo.cd_trecho_homogeneo", 
		valueColumnName = "nu_sequencia",
		initialValue = 1, 
		allocationSize = 1) 
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "thSeq") 
    private Integer id;
	
	/**
	 * The code is limited to 10 characters and must be present.
	 */
	@Column(name="nu_th",length=10, nullable=false)
	private String trechoHomogeneo;
	
	@Column(name="cd_rodovia", nullable=false)
	private Integer idRodovia;
	
	@Column(name="nu_km_inicial",precision=10, scale=3, nullable=false)
	private BigDecimal kmInicial;
	
	@Column(name="nu_km_final",precision=10, scale=3, nullable=false)
	private BigDecimal kmFinal;
	
	/**
	 * The extension has its own required column, and nothing here derives it from kmInicial and
	 * kmFinal, so callers must set it together with them.
	 */
	@Column(name="nu_km_extensao",precision=10, scale=3, nullable=false)
	private BigDecimal extensao;
	
	@Column(name="dt_cadastro",nullable=false)
	@Temporal(TemporalType.TIMESTAMP)
	private LocalDateTime datHorCadastro;
	
	@Column(name="cd_usuario_ins",nullable=false)
	private Integer idUsuarioIns;
	
	@Column(name="dt_alteracao") 
	@Temporal(TemporalType.TIMESTAMP)
	private LocalDateTime datHorAlteracao;

	@Column(name="cd_usuario_upd")
	private Integer idUsuarioUpd; 
    
    /**
     * This relation shares cd_rodovia with idRodovia but is never inserted or updated through this
     * field. idRodovia is the field that sets the link.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="cd_rodovia",referencedColumnName="cd_rodovia", insertable=false, updatable=false)
    private Rodovia rodovia;
    
    
}
