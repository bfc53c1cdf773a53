/*
 * Composite key of the link between cd_grupo_usuario and cd_modulo. @Serial lets the compiler
 * check the serialVersionUID declaration, and the @Data equals and hashCode compare both ids.
 */
package br.gov.torletix.sgctt.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Chave primaria da associacao entre grupo de acesso e modulo.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class PermissaoAcessoGrupoPK implements Serializable {

    @Serial
    private static final long serialVersionUID = -6802431757236601925L;

    @Column(name = "cd_grupo_usuario", nullable = false)
    private Integer idGrupoUsuario;

    @Column(name = "cd_modulo", nullable = false)
    private Integer idModulo;
}
