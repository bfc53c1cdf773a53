/*
 * JPA entity for a row of seg.tb_permissao_grupo linking a user group to a module it may use,
 * keyed by an embedded composite id. The module and group associations are read-only views over
 * cd_modulo and cd_grupo_usuario, so those columns are written only through other mappings.
 */
package br.gov.torletix.sgctt.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Entidade que representa a associação entre grupos de acesso e módulos permitidos.
 * Define quais módulos (funcionalidades) são acessíveis por cada grupo.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Entity
@Table(name = "tb_permissao_grupo", schema = "seg")
public class PermissaoAcessoGrupo implements Serializable {
    @Serial
    private static final long serialVersionUID = 2362628474324019406L;

    @EmbeddedId
    private PermissaoAcessoGrupoPK id;

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @ManyToOne
    @JoinColumn(name = "cd_modulo", insertable = false, updatable = false)
    private ModuloAcesso modulo;

    @ManyToOne
    @JoinColumn(name = "cd_grupo_usuario", insertable = false, updatable = false)
    private GrupoAcessoUsuario grupoAcessoUsuario;


    /**
     * Passes both ids to the key in the order given, group then module. datHorCadastro and
     * idUsuarioIns stay null here and must be set before insert, as both columns are non-nullable.
     */
    public PermissaoAcessoGrupo(Integer idGrupoUsuario, Integer idModulo) {
        this();
        setId(new PermissaoAcessoGrupoPK(idGrupoUsuario, idModulo));
    }
}
