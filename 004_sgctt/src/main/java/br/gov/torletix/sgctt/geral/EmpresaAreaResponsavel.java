/*
 * JPA entity for one row of geral.tb_empresa_area_responsavel, which names a user as responsible
 * for an area with a profile and a job title. It is identified by an embedded composite key. The
 * area and responsavel relations are read-only views of the cd_area and cd_usuario columns, so
 * those values have to be written by another mapping of this entity. The area link is the back
 * side of EmpresaArea.responsaveis and is left out of JSON.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_empresa_area_responsavel", schema = "geral")
public class EmpresaAreaResponsavel implements Serializable {
	
	private static final long serialVersionUID = 6338964492681164767L;
	
	/**
	 * Created up front so a new instance can have its key fields set without a null check.
	 */
	@EmbeddedId
	private EmpresaAreaResponsavelPK id = new EmpresaAreaResponsavelPK();
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "ds_cargo")
	private String cargo;
	
	/**
	 * Saved as the enum constant's name, so renaming a constant leaves rows that held the old name
	 * unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_perfil", nullable = false, length = 3)
	private TipoPerfilAreaResponsavel perfil;
	
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", referencedColumnName = "cd_area",
			insertable = false, updatable = false)
	@JsonBackReference
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EmpresaArea area;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario",
			insertable = false, updatable = false)
	private Usuario responsavel;
	
}
