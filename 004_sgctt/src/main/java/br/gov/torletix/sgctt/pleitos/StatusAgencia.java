/*
 * JPA entity for rows of plt.tb_status_agencia: a required status description plus audit fields
 * recording who created the row and when, and optionally who last changed it. Lombok supplies the
 * accessors, equals, hashCode, toString and the no-argument constructor JPA needs.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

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
@Table(name="tb_status_agencia", schema = "plt")
@Getter @Setter @ToString @EqualsAndHashCode
@NoArgsConstructor
public class StatusAgencia implements Serializable {

	private static final long serialVersionUID = -5590813109362224564L;


	/**
	 * Keys come from the shared geral.tb_seq_table row keyed tb_status_agencia.cd_status. With
	 * allocationSize 1, each new entity takes exactly the next value, so each insert reads and
	 * increments that row.
	 */
	@Id
	@Column(name = "cd_status")
	@TableGenerator(name = "statusAgenciaSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", 
	pkColumnValue = "tb_status_agencia.cd_status", valueColumnName = "nu_sequencia",  initialValue = 1, allocationSize = 1)
	@GeneratedValue(generator = "statusAgenciaSeq", strategy = GenerationType.TABLE)
	private Integer id;

	
	@Column(name = "ds_status", length = 60, nullable = false)
	private String descricao;
	
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	
	/**
	 * Read-only, lazily loaded view of the creating user, joined through cd_usuario_ins. It is
	 * neither insertable nor updatable, so set idUsuarioIns to change that column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;
	
}
