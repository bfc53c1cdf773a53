/*
 * Maps a row of amb.tb_licenca_documento, which ties a licence to an attachment under a key of
 * licence id plus document number. The plain Integer fields write cd_anexo, cd_empresa and
 * cd_usuario_ins. The usuario, licenca and anexo associations read those same columns without
 * writing them, and load lazily. When licenca is turned into JSON, its substituta property is
 * skipped.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
@Table(name = "tb_licenca_documento", schema = "amb")
public class LicencaDocumento implements Serializable {

	private static final long serialVersionUID = 8429358075177917356L;

	// Dados do documento
	
	@EmbeddedId
	private LicencaDocumentoPK id = new LicencaDocumentoPK();

	/**
	 * Together with idEmpresa, this forms the key of the anexo join, so both must be set before
	 * insert.
	 */
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	/**
	 * This column is not updatable, so only the value written at insert is stored. Nothing in this
	 * class fills it, so the caller must.
	 */
	@Column(name = "dt_cadastro", nullable=false, updatable=false)
	private LocalDateTime datHorCadastro;
	
	@Column(name="cd_usuario_ins", nullable=false, updatable=false)
	private Integer idUsuarioIns;
	
	/**
	 * This is a read-only view of cd_usuario_ins. To change the column, set idUsuarioIns, not
	 * usuario.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_ins", insertable = false, updatable = false, referencedColumnName = "cd_usuario")
	private Usuario usuario;	
	
	// Conexão com a licença
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_licenca", insertable = false, updatable = false, referencedColumnName = "cd_licenca")
    @JsonIgnoreProperties("substituta")
	private Licenca licenca;	
	
	// Conexão com o anexo
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		    // An attachment is found by company and attachment number together, so changing either
		    // field points anexo elsewhere.
		    @JoinColumn(name = "cd_empresa", insertable = false, updatable = false, referencedColumnName = "cd_empresa"),
		    @JoinColumn(name = "cd_anexo", insertable = false, updatable = false, referencedColumnName = "cd_anexo")
		})
	private Anexo anexo;

}
