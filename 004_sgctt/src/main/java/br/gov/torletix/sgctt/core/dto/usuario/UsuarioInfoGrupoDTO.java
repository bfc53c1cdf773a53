/*
 * Copies the display fields of an access group into a flat response record.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;

import java.util.Date;

public record UsuarioInfoGrupoDTO(
        String descricao,
        String modulos,
        Integer administrador,
        Date datHorAlteracao,
        Integer idUsuarioUpd,
        Boolean administradorBoolean) {

    /**
     * Maps field by field with no conversion; administrador and administradorBoolean are each
     * copied as the group reports them, and nothing here checks that they match.
     */
    public static UsuarioInfoGrupoDTO from(GrupoAcessoUsuario grupo) {
        return new UsuarioInfoGrupoDTO(
                grupo.getDescricao(),
                grupo.getModulos(),
                grupo.getAdministrador(),
                grupo.getDatHorAlteracao(),
                grupo.getIdUsuarioUpd(),
                grupo.getAdministradorBoolean());
    }
}
