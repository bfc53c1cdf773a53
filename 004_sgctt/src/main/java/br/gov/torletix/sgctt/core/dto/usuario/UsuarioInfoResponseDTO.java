/*
 * Assembles the profile response for a user from the user entity, its profile, and lists of
 * permissions, roads, groups, companies, areas and profile names. The from factory converts the
 * entity lists into their Info DTOs, passes the string and area lists through as given, and fills
 * the record by position.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaResponsavelDTO;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.util.List;

public record UsuarioInfoResponseDTO(
        String nomeUsuario,
        String login,
        String email,
        @JsonProperty("isAdmin") Boolean isAdmin,
        @JsonProperty("isExterno") Boolean isExterno,
        Boolean terceiro,
        LocalDateTime ultimoAcesso,
        Integer refId,
        String cargo,
        String cpfCnpj,
        String matricula,
        String endereco,
        String cidade,
        String uf,
        String localTrabalho,
        String formacao,
        Integer utilizacaoRodovia,
        Integer tipoVeiculo,
        Integer idUsuario,
        List<String> permissoes,
        List<UsuarioInfoRodoviaDTO> rodovias,
        UsuarioInfoRodoviaDTO rodovia,
        List<UsuarioInfoGrupoDTO> grupos,
        List<UsuarioInfoEmpresaDTO> empresas,
        List<EmpresaAreaResponsavelDTO> areas,
        List<String> perfis) {

    /**
     * user and perfil must be non-null. Name, login, email, externo, last login, id and cargo come
     * from user; the document, address and road-usage fields come from perfil.
     */
    public static UsuarioInfoResponseDTO from(
            Usuario user,
            UsuarioPerfil perfil,
            List<String> permissoes,
            List<Rodovia> rodovias,
            Rodovia rodovia,
            List<UsuarioGrupo> grupos,
            List<UsuarioEmpresa> empresas,
            List<EmpresaAreaResponsavelDTO> areas,
            List<String> perfis) {

        // Each UsuarioGrupo is unwrapped to its GrupoAcesso before mapping. grupos, empresas and
        // rodovias must be non-null because they are streamed, and toList yields unmodifiable
        // lists.
        List<UsuarioInfoGrupoDTO> gruposDTO = grupos.stream()
                .map(grupo -> UsuarioInfoGrupoDTO.from(grupo.getGrupoAcesso())).toList();
        List<UsuarioInfoEmpresaDTO> empresasDTO = empresas.stream().map(UsuarioInfoEmpresaDTO::from).toList();
        // rodovia is the only road input that may be null, and it then gives a null single-road
        // entry.
        UsuarioInfoRodoviaDTO rodoviaDTO = rodovia != null ? UsuarioInfoRodoviaDTO.from(rodovia) : null;
        List<UsuarioInfoRodoviaDTO> rodoviasDTO = rodovias.stream().map(UsuarioInfoRodoviaDTO::from).toList();
        // Arguments are positional and must follow the component order. isAdmin becomes true only
        // when isAdministradorFlag returns Boolean.TRUE, and null when it returns false or null; a
        // non-admin profile therefore yields isAdmin null, not false.
        return new UsuarioInfoResponseDTO(
                user.getNome(),
                user.getLogin(),
                user.getEmail(),
                Boolean.TRUE.equals(perfil.isAdministradorFlag()) ? true : null,
                user.isExterno(),
                false, // terceiro is always false here
                user.getDatHorUltimoLogin(),
                user.getId(),
                user.getCargo(),
                perfil.getCpfCnpj(),
                perfil.getNroMatricula(),
                perfil.getEndereco(),
                perfil.getCidade(),
                perfil.getUf(),
                perfil.getLocalTrabalho(),
                perfil.getFormacao(),
                perfil.getUtilizacaoRodovia(),
                perfil.getTipoVeiculo(),
                perfil.getIdUsuario(),
                permissoes,
                rodoviasDTO,
                rodoviaDTO,
                gruposDTO,
                empresasDTO,
                areas,
                perfis);
    }
}
