/*
 * JPA entity for rows of amb.tb_licenca_obra, each linking a licence to a work and a contract
 * structure under a composite key. The plain Integer fields hold the column values that get
 * written. Every association reuses those same columns read-only and loads lazily.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.Obra;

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

import lombok.Data;

@Data
@Entity
@Table(name = "tb_licenca_obra", schema = "amb")
public class LicencaObra implements Serializable {

	private static final long serialVersionUID = -594630921851979873L;

	@EmbeddedId
	private LicencaObraPK id = new LicencaObraPK();
			
	@Column(name = "cd_estrutura_per")
	private Integer idContrato;

	@Column(name = "cd_obra")
	private Integer idObra;

	/**
	 * Written only on insert, because updatable=false keeps updates from changing it.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Read-only view of cd_usuario_ins: change idUsuarioIns to change the stored user.
	 */
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "cd_licenca", referencedColumnName = "cd_licenca", insertable = false, updatable = false)
	private Licenca licenca;

	/**
	 * Resolved through idContrato together with the embedded key's idEmpresa column.
	 */
	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumns({
			@JoinColumn(name = "cd_estrutura_per", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false),
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)})
	private EstruturaContrato contrato;

	@ManyToOne(fetch = FetchType.LAZY )
	@JoinColumn(name = "cd_obra", referencedColumnName = "cd_obra", insertable = false, updatable = false)
	private Obra obra;
}
