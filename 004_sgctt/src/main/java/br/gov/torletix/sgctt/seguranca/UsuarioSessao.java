/*
 * Maps one login session of a user in seg.tb_usuario_sessao. It records the web or API session
 * token, client IP, user agent, login and logout times, and channel. The key object is created
 * with the entity, and the user relation is read-only over cd_usuario. getSessionId returns
 * whichever session token is filled in.
 */
package br.gov.torletix.sgctt.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Classe que mapeia a entidade de sessao de login do Usuario.
 * 
 *
 */
@Data
@Entity
@Table(name = "tb_usuario_sessao", schema = "seg")
public class UsuarioSessao implements Serializable {

	private static final long serialVersionUID = -7336091296229156685L;

	/**
	 * Created here, so callers can set key parts through getId() right after construction without
	 * a null check.
	 */
	@EmbeddedId
    private UsuarioSessaoPK id = new UsuarioSessaoPK();

	@Column(name = "nu_sessao_web", length = 400)
    private String sessionWeb;

	@Column(name = "nu_sessao_api", columnDefinition = "TEXT")
    private String sessionApi;

	@Column(name = "nu_ip_acesso", length = 100)
    private String ipAcesso;

	@Column(name = "ds_agente", length = 200)
    private String userAgent;

	@Column(name = "dt_login", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
    private Date datHorLogin;

	@Column(name = "dt_logout")
	@Temporal(TemporalType.TIMESTAMP)
    private Date datHorLogout;
    
	@Column(name = "tp_canal", length= 1, nullable = false)
	private String canal;

	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuario;

    /**
     * Prefers the web token. With sessionWeb "abc" and sessionApi "xyz" it returns "abc". An empty
     * web value falls through to the API one, and it returns null when both are null or empty.
     */
    public String getSessionId() {
        if (sessionWeb != null && !sessionWeb.isEmpty()) {
            return sessionWeb;
        } else if (sessionApi != null && !sessionApi.isEmpty()) {
            return sessionApi;
        }
        return null;
    }
}
