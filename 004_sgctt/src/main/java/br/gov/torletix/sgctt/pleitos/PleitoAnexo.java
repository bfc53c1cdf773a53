/*
 * Maps a row of plt.tb_pleito_anexo, which links a pleito to an attachment under a composite key
 * of pleito id plus a sequence within that pleito. The plain id columns are the writable ones, and
 * the lazy associations reuse those same columns read-only. All associations but the attachment
 * are hidden from JSON. While the sequence is unset, isNew reports the entity as new, and the
 * generator on the key fills the sequence on persist.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

import org.springframework.data.domain.Persistable;

@Entity
@Table(name = "tb_pleito_anexo", schema = "plt")
@Data
public class PleitoAnexo implements Serializable, Persistable<PleitoAnexoPK> {

	/**
	 * Created eagerly so a caller can set idPleito before saving, since the generator reads it
	 * from this key.
	 */
	@EmbeddedId
	private PleitoAnexoPK id = new PleitoAnexoPK();
	
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "tp_externo")
    private Character externo;
    
    @Column(name = "cd_anexo")
    private Integer idAnexo;
    
    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime datHorCadastro;
    
    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    @JsonIgnore
    private Usuario usuario;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa",insertable = false, updatable = false)
    @JsonIgnore
    private Empresa empresa;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
    	@JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito", insertable = false, updatable = false),
    })
    @JsonIgnore
    private Pleito pleito;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
    	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
    	@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
    })
    private Anexo anexo;
 
    /**
     * Only 'S' gives true, while 'N', any other character and null give false.
     */
    public boolean getExternoBool() {
        return externo != null && externo.equals('S');
    }

    /**
     * Both null and false store 'N', so after this call the flag is never null.
     */
    public void setExternoBool(Boolean externo) {
        if (externo != null && externo) {
            this.externo = 'S';
        } else {
            this.externo = 'N';
        }
    }
    
    @Override
    public boolean isNew() {
        // Once the generator has filled the sequence, the entity no longer counts as new.
        return id == null || id.getSequencia() == null;
    }
}
