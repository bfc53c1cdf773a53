/*
 * JPA entity for a user in seg.tb_usuario, held in the Hibernate second-level cache with
 * read-write concurrency. It links lazily to the user's groups, companies and profile. Those links
 * are left out of toString and JSON output, so printing or serializing a user does not load them.
 * toPublico copies out only the identifying contact fields.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Classe que representa os dados de um usuário.
 *
 */
@Entity
@Table( name = "tb_usuario", schema = "seg" )
@Cacheable
@Cache( usage = CacheConcurrencyStrategy.READ_WRITE )
@Getter
@Setter
@NoArgsConstructor
@ToString
public class Usuario implements Serializable {

    private static final long serialVersionUID = 3452833708443269981L;
    
    /**
     * No generator is declared, so the caller must set the id before persisting.
     */
    @Id
    @Column( name = "cd_usuario" )
    private Integer id;
    
    /**
     * unique = true allows at most one local user per Keycloak id.
     */
    @Column( name = "cd_usuario_keycloak", unique = true )
    private UUID keycloakId;
    
    @Column ( name = "ds_login", nullable = false, length = 30 )
    private String login;
    
    @Column ( name = "ds_cargo", length = 50 )
    private String cargo;
    
    @Column ( name = "ds_email", length = 100 )
    private String email;
    
    @Column ( name = "ds_nome", nullable = false, length = 50 )
    private String nome;
    
    @Column ( name = "cd_poder_concedente" )
    private Integer idPoderConcedente;
    
    @JsonIgnore
    @Column( name = "dt_ultimo_login" )
    private LocalDateTime datHorUltimoLogin;
    
    @Column( name = "tp_tipo_usuario", nullable = false, length = 1 )
    private String tipo;
    
    @Column( name = "tp_subtipo_usuario", length = 20 )
    private String subTipo;
    
    @Column( name = "nu_falhas_autenticacao" )
    private Integer falhasAutenticacao;
    
    @JsonIgnore
    @Column( name="dt_cadastro", nullable = false, updatable = false )
    private LocalDateTime datHorCadastro;
    
    @Column( name="cd_usuario_ins", updatable = false )
    private Integer idUsuarioIns;
    
    @JsonIgnore
    @Column ( name="dt_alteracao" )
    private LocalDateTime datHorAlteracao;
    
    @Column( name="cd_usuario_upd" )
    private Integer idUsuarioUpd;
    
    /**
     * Transient, so it lives only in memory and is never read from or written to tb_usuario.
     */
    @Transient
    private String sessionUUID;

    /**
     * Initialised to an empty set, so a newly built user has no null collection. Rows are managed
     * from the usuario side of UsuarioGrupo (mappedBy).
     */
    @OneToMany( mappedBy = "usuario", fetch = FetchType.LAZY )
    @JsonIgnore
    @ToString.Exclude
    private Set<UsuarioGrupo> grupos = new HashSet<>();
    
    @OneToMany( mappedBy = "usuario", fetch = FetchType.LAZY )
    @JsonIgnore
    @ToString.Exclude
    private Set<UsuarioEmpresa> empresas = new HashSet<>();
    
    /**
     * Joins on the user's own cd_usuario. insertable/updatable false leaves that column to be
     * written only through the id field.
     */
    @JsonIgnore
    @OneToOne( fetch = FetchType.LAZY )
    @JoinColumn( name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false )
    @ToString.Exclude
    private UsuarioPerfil perfil;
    
    @JsonIgnore
    public Boolean isExterno() {
    	return idPoderConcedente != null;
    }
    
    /**
     * Returns a new, detached instance holding only login, nome and email. The id, type, audit
     * fields and profile stay null, and the group and company sets are empty.
     */
    public Usuario toPublico() {
    	Usuario usuario  = new Usuario();
    	usuario.setLogin( this.login );
    	usuario.setNome( this.nome );
    	usuario.setEmail( this.email );
    	
    	return usuario;
    }

}
