/*
 * Reduces a user-company link to the linked company's nomeFantasia and sigla.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;

public record UsuarioInfoEmpresaDTO(
        String nomeFantasia,
        String sigla) {
            /**
             * Reads the Empresa through the link, so both the link and its company must be
             * non-null or a NullPointerException follows.
             */
            public static UsuarioInfoEmpresaDTO from(UsuarioEmpresa usuarioEmpresa) {
                        Empresa empresa = usuarioEmpresa.getEmpresa();
                        return new UsuarioInfoEmpresaDTO(
                                    empresa.getNomeFantasia(),
                                    empresa.getSigla());
            }
}
