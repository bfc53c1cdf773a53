/*
 * JPA entity for amb.tb_condicionante_documento that links a condicionante to an attachment
 * identified by company and attachment codes, and records who created the link and when. Each
 * foreign key is written through its plain Integer field or the embedded key. The matching lazy
 * object fields reuse the same columns read-only, so a link is changed by setting the ids, not the
 * objects. The object fields are left out of Lombok's toString, equals and hashCode, so those
 * methods never trigger lazy loading.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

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
@Table(name = "tb_condicionante_documento", schema = "amb")
public class CondicionanteDocumento implements Serializable {

	private static final long serialVersionUID = -3120291522235527725L;

	@EmbeddedId
	private CondicionanteDocumentoPK id = new CondicionanteDocumentoPK();

	@Column(name = "cd_empresa")
	private Integer idEmpresa;
	
	@Column(name = "cd_anexo")
	private Integer idAnexo;
	
	/**
	 * Nothing in this class fills dt_cadastro or cd_usuario_ins, so callers must set both before
	 * persisting, and later changes to them are never written.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario",
				insertable = false, updatable = false)
	private Usuario usuario;
	
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_condicionante", referencedColumnName = "cd_condicionante",
				insertable = false, updatable = false)
	private Condicionante condicionante;
	
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			   // Anexo is joined on the pair cd_empresa and cd_anexo, the same columns that
			   // idEmpresa and idAnexo write.
			   @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa",
							insertable = false, updatable = false) ,
			   @JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo",
			    			insertable = false, updatable = false)
	})
	private Anexo anexo;

	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa",
	 insertable = false, updatable = false)
	private Empresa empresa;

}
