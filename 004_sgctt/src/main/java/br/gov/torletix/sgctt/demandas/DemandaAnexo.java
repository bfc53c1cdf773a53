/*
 * Maps a row of dem.tb_demanda_anexo, linking one attachment to one version of a demand within a
 * company. Keys are written through the embedded key and the plain Integer fields. The Usuario,
 * Anexo and Demanda associations reuse those same columns read-only and load lazily. They are left
 * out of equals, hashCode and toString, so comparing or printing an instance never touches them.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "tb_demanda_anexo", schema = "dem")
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(exclude = {"anexo","demanda","usuario"})
@ToString(exclude = {"anexo","demanda","usuario"})
public class DemandaAnexo implements Serializable
{
    // Starts as an empty key, so callers can set its parts through getId() without creating one
    // first. Its cd_empresa, cd_demanda and nu_versao values also drive the Anexo and Demanda
    // joins.
    @EmbeddedId
    private DemandaAnexoPK id = new DemandaAnexoPK();

    // This is the writable copy of cd_anexo. Setting the anexo association changes nothing in the
    // row, since its join columns are neither insertable nor updatable.
    @Column(name = "cd_anexo", nullable = false)
    private Integer idAnexo;

    @Column(name = "tp_tipo", length = 3, nullable = false)
    private String tipoAnexo;
    
    // Written on insert only; later updates leave the stored value as it was.
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)  
    private Integer idUsuarioIns;
    
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuario;   
    
    @ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexo;   
    
    @ManyToOne(fetch=FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_demanda", referencedColumnName = "cd_demanda", insertable = false, updatable = false),
		@JoinColumn(name = "nu_versao", referencedColumnName = "nu_versao", insertable = false, updatable = false)
	})
    private Demanda demanda;   
    
	// Never persisted; it holds a file name only while the object is in memory.
	@Transient
	private String tempFileName;
}
