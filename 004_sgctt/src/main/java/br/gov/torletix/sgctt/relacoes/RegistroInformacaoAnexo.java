/*
 * Maps one row of rli.tb_registro_informacao_anexo, which links an informacao record to an Anexo
 * under the composite key in RegistroInformacaoAnexoPK. The company and attachment codes are
 * stored as plain Integer columns, and the same two columns also back a read-only lazy association
 * to Anexo.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.beans.Anexo;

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
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_registro_informacao_anexo",
       schema = "rli")
public class RegistroInformacaoAnexo implements Serializable {

	private static final long serialVersionUID = -5101737624814993861L;

	/**
	 * The key is created with the entity, so on a new instance callers can set idInformacao and
	 * sequencia through getId() without building the key first.
	 */
	@EmbeddedId
	private RegistroInformacaoAnexoPK id = new RegistroInformacaoAnexoPK();

	/**
	 * JPA writes cd_empresa and cd_anexo from these Integer fields. The anexo association is
	 * marked insertable and updatable false, so setting only that association never changes the
	 * columns.
	 */
	@Column(name = "cd_empresa",
	        nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_anexo",
	        nullable = false)
	private Integer idAnexo;

	/**
	 * Written on insert only; later updates leave the stored value as it was.
	 */
	@Column(name = "dt_cadastro",
	        nullable = false,
	        updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins",
	        nullable = false,
	        updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Left out of Lombok's toString, equals and hashCode, so those methods never touch the lazy
	 * proxy.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = { @JoinColumn(name = "cd_empresa",
	                                   referencedColumnName = "cd_empresa",
	                                   insertable = false,
	                                   updatable = false),
	                       @JoinColumn(name = "cd_anexo",
	                                   referencedColumnName = "cd_anexo",
	                                   insertable = false,
	                                   updatable = false) })
	private Anexo anexo;

}
