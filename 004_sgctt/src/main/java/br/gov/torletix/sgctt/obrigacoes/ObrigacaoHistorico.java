/*
 * JPA entity for one history entry of an obligation, stored in ctr.tb_obrigacao_historico and
 * keyed by company, obligation and history sequence. Lombok @Data generates accessors, equals,
 * hashCode and toString over all fields.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_obrigacao_historico", schema = "ctr")
public class ObrigacaoHistorico implements Serializable {

	private static final long serialVersionUID = -4688709711497333314L;
	
	/**
	 * Created with the entity so callers can fill key parts through getId() without building a key
	 * first.
	 */
	@EmbeddedId
	private ObrigacaoHistoricoPK id = new ObrigacaoHistoricoPK();
	
	@Column(name = "ds_historico")
	private String descricao;
	
	@Column(name = "ds_historico_complemento")
	private String complemento;
	
	/**
	 * This writable column is what persists the user; the usuario association below reads the same
	 * column but is read-only.
	 */
	@Column(name = "cd_usuario")
	private Integer idUsuario;
	
	/**
	 * updatable=false makes the provider write this timestamp on insert and leave it out of later
	 * UPDATE statements.
	 */
	@Column(name = "dt_historico", nullable = false, updatable = false)
	private LocalDateTime datHorHistorico;
	
	/**
	 * Setting only this association stores nothing, because insertable and updatable are false; it
	 * loads lazily from cd_usuario.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;
}
