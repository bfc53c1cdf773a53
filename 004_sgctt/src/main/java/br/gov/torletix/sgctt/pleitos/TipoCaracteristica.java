/*
 * JPA entity for rows of plt.tb_tipo_caracteristica. Each row is a characteristic type owned by a
 * company, with a description, a short type code and audit fields for creation and last change.
 * Lombok generates the accessors, equals, hashCode, toString and the no-argument constructor.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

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

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_tipo_caracteristica", schema = "plt")
@Getter @Setter @ToString @EqualsAndHashCode
@NoArgsConstructor
public class TipoCaracteristica implements Serializable{

	private static final long serialVersionUID = 6524363707858179069L;

	/**
	 * Keys come from the geral.tb_seq_table row keyed tb_tipo_caracteristica.cd_tipo, one value
	 * per insert because allocationSize is 1.
	 */
	@Id 
	@Column (name = "cd_tipo_caracteristica", nullable = false)
	@TableGenerator(name="tipoCaracPleSeq", table="tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", 
	pkColumnValue = "tb_tipo_caracteristica.cd_tipo", valueColumnName = "nu_sequencia",  initialValue = 1, allocationSize = 1)
	@GeneratedValue(generator = "tipoCaracPleSeq", strategy = GenerationType.TABLE)
	private Integer id;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa; 

	@Column(name = "ds_tipo_caracteristica", length = 80, nullable = false)
	private String descricao;
	
	/**
	 * Holds at most three characters, the same width as the resumo values of
	 * TipoCaracteristicaPleito.
	 */
	@Column(name = "tp_tipo_base", length = 3, nullable = false)
	private String tipo;
	
	/**
	 * Creation time and inserting user are required, while the alteration fields stay null until a
	 * change is recorded.
	 */
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Read-only company association over cd_empresa; writes to that column go only through
	 * idEmpresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;
	

}
