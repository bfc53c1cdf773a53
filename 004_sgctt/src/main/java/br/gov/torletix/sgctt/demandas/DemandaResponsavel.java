/*
 * Maps one row of dem.tb_demanda_responsavel, which ties a responsible user and an area to a
 * demand version, with an order, an optional deadline, a short note and insert/update audit data.
 * The composite key is embedded, and its company, demand and version columns also feed the
 * read-only lazy link to Demanda, just as cd_responsavel and cd_area feed the user and area links.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name="tb_demanda_responsavel",schema="dem")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DemandaResponsavel implements Serializable {
	
	
	/**
	 * Created at construction so key parts can be set right after the no-arg constructor without a
	 * null check.
	 */
	@EmbeddedId
    private DemandaResponsavelPK id = new DemandaResponsavelPK();
	
	@Column(name = "nu_ordem", nullable=false)
	private Integer ordem;
	
	@Column(name = "cd_responsavel", nullable=false)
	private Integer idResponsavel;
	
	@Column(name = "nu_prazo")
	private Integer prazo;
	
	@Column(name = "cd_area", nullable=false)
	private Integer idArea;
	
	
	@Column(name = "ds_observacao", length=60)
	private String observacao;
	
	
	/**
	 * Not updatable, so the insert value is kept and later changes to this field are never
	 * written.
	 */
	@Column(name = "dt_cadastro",updatable=false, nullable=false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	
	@Column(name = "cd_usuario_ins",updatable=false, nullable=false)
	private Integer idUsuarioIns;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Read-only mapping of cd_responsavel; only idResponsavel writes the column, so setting this
	 * object alone stores nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel", referencedColumnName="cd_usuario", insertable=false, updatable=false)
	private Usuario responsavel;
	
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", referencedColumnName="cd_area", insertable=false, updatable=false)
	private EmpresaArea area;
	
	
	/**
	 * The three columns are written through the embedded key fields, and this association only
	 * reads them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = 
		{
			@JoinColumn(name = "cd_empresa", referencedColumnName="cd_empresa", insertable=false, updatable=false),
			@JoinColumn(name = "cd_demanda", referencedColumnName="cd_demanda", insertable=false, updatable=false),
			@JoinColumn(name = "nu_versao", referencedColumnName="nu_versao", insertable=false, updatable=false)
		}
	)
	private Demanda demanda;

}
