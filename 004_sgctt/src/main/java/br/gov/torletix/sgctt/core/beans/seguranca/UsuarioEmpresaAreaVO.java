/*
 * Builds a flat, serializable view of a user for listings, filled either by the constructors or by
 * the fromUsuario factories from a UsuarioEmpresa link or a Usuario. Equality and hashing use only
 * idUsuario, so rows for the same user in different areas are equal and collapse in sets. The
 * derived status property turns the inativo flag into an active or inactive letter for JSON
 * output.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.time.ZoneId;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(of="idUsuario")
public class UsuarioEmpresaAreaVO implements Serializable{

	/**
	 * Serial versionUID
	 */
	private static final long serialVersionUID = -1945406176148414057L;

	private Integer id;
	private Integer idUsuario;
	private Integer idArea;
	private String nome;
	private String login;
	private String email;
	private String tipo;
	private String cargo;
	private String empresa;
	private Integer inativo;
	private Date ultimoLogin;
	private String areas;
	private Date prazoSenha;

	/**
	 * Fills only the two ids; every other field stays null.
	 */
	public UsuarioEmpresaAreaVO(Integer idUsuario, Integer idArea){
		this.idUsuario = idUsuario;
		this.idArea = idArea;
	}	
	

	/**
	 * Mind the order: inativo comes before tipo, and the area argument is stored in areas.
	 */
	public UsuarioEmpresaAreaVO(Integer idUsuario, String nome, String login, String email, Integer inativo, String tipo, String cargo, String area, Date ultimoLogin) {
		this.idUsuario = idUsuario;
		this.nome = nome;
		this.login = login;
		this.email = email;
		this.inativo = inativo;
		this.tipo = tipo;
		this.cargo = cargo;
		this.areas = area;
		this.ultimoLogin = ultimoLogin;
	}
	

	/**
	 * Reads usuario without a null check, so that lazy association must be loadable; a missing perfil
	 * leaves inativo unset. A null inativo is copied as is. Empresa, cargo, areas and prazoSenha stay unset.
	 */
	public static UsuarioEmpresaAreaVO fromUsuario(UsuarioEmpresa userEmp) {
		UsuarioEmpresaAreaVO usuArea = new UsuarioEmpresaAreaVO();
		Usuario usuario = userEmp.getUsuario();
		UsuarioPerfil perfil = userEmp.getPerfil();
		usuArea.setId(usuario.getId());
		usuArea.setIdUsuario(usuario.getId());
		usuArea.setLogin(usuario.getLogin());
		usuArea.setNome(usuario.getNome());
		usuArea.setEmail(usuario.getEmail());
		usuArea.setTipo(usuario.getTipo());
		if (usuario.getDatHorUltimoLogin() != null) {
			// Converts the local timestamp through the JVM default zone, so the resulting instant
			// depends on the server's zone setting.
			usuArea.setUltimoLogin( Date.from(usuario.getDatHorUltimoLogin().atZone(ZoneId.systemDefault()).toInstant()));
		}
		if (perfil != null) {
			usuArea.setInativo(perfil.getInativo());
		}
	
		return usuArea;
	}
	
	
	/**
	 * Reads the profile from the user itself and, unlike the UsuarioEmpresa overload, turns a null
	 * inativo into 0.
	 */
	public static UsuarioEmpresaAreaVO fromUsuario(Usuario usuario) {
		UsuarioEmpresaAreaVO usuArea = new UsuarioEmpresaAreaVO();
		usuArea.setId(usuario.getId());
		usuArea.setIdUsuario(usuario.getId());
		usuArea.setLogin(usuario.getLogin());
		usuArea.setNome(usuario.getNome());
		usuArea.setEmail(usuario.getEmail());
		usuArea.setTipo(usuario.getTipo());
		if (usuario.getDatHorUltimoLogin() != null) {
			usuArea.setUltimoLogin( Date.from(usuario.getDatHorUltimoLogin().atZone(ZoneId.systemDefault()).toInstant()));
		}
		UsuarioPerfil perfil = usuario.getPerfil();
		// Without a profile inativo stays null, and getStatus still reports that as active.
		if (perfil==null) {
			return usuArea;
		}
		// Padroniza o status do usuário
		usuArea.setInativo(perfil.getInativo() != null ? perfil.getInativo() : 0);
	
		return usuArea;
	}
	
	
	/**
	 * Written to JSON but ignored when reading. Only inativo equal to 1 yields "I"; 0, null or any
	 * other value yields "A".
	 */
	@JsonProperty(access=JsonProperty.Access.READ_ONLY)
	public String getStatus() {
		if (inativo != null && inativo.equals(1)) {
			return "I";
		}else {
			return "A";
		}
	}
	
}
