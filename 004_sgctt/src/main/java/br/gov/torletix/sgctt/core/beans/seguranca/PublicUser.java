package br.gov.torletix.sgctt.core.beans.seguranca;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Public view of the authenticated user: identification and access flags, without the password,
 * the profile data or the lazy collections of Usuario.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString
public class PublicUser implements Serializable {

    private static final long serialVersionUID = -3924716052283140591L;

    private Integer id;
    private String login;
    private String nome;
    private String email;
    private boolean bloqueado;
    private boolean inativo;
    private boolean administrador;
    private boolean poderConcedente;
    private boolean externo;

    /**
     * Copies the user's own columns. The profile flags (bloqueado, inativo, administrador) live in
     * UsuarioPerfil, which is not read here, so they stay false.
     */
    public PublicUser(Usuario usuario) {
        this.id = usuario.getId();
        this.login = usuario.getLogin();
        this.nome = usuario.getNome();
        this.email = usuario.getEmail();
        this.poderConcedente = usuario.getIdPoderConcedente() != null;
        this.externo = TipoUsuario.ACESSO_EXTERNO.getCode().equals(usuario.getTipo());
    }

    /**
     * A detached Usuario holding only id, login, nome and email, safe to attach to other records
     * or to serialize.
     */
    public Usuario toSafeUsuario() {
        Usuario usuario = new Usuario();
        usuario.setId(this.id);
        usuario.setLogin(this.login);
        usuario.setNome(this.nome);
        usuario.setEmail(this.email);
        return usuario;
    }
}
