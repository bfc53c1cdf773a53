/*
 * Carries a user profile's editable data, including credentials, status flags, expiry, documents,
 * address and road usage, with Bean Validation limits, and converts it into a UsuarioPerfil
 * entity.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * bloqueado, administrador and inativo are integer flags that Min and Max limit to 0 or 1, so 2 or
 * -1 fail while null passes, because these constraints accept null; the Size limits likewise skip
 * null strings. DateTimeFormat with ISO.DATE_TIME governs Spring's binding of request parameters
 * and form fields, not Jackson JSON bodies.
 */
public record UsuarioPerfilDTO(
                @Size(max = 32, message = "A senha não pode exceder 32 caracteres.") String senha,
                @Min(value = 0, message = "Valor inválido, deve ser 0 ou 1") @Max(value = 1, message = "Valor inválido, deve ser 0 ou 1") Integer bloqueado,
                @Min(value = 0, message = "Valor inválido, deve ser 0 ou 1") @Max(value = 1, message = "Valor inválido, deve ser 0 ou 1") Integer administrador,
                @Min(value = 0, message = "Valor inválido, deve ser 0 ou 1") @Max(value = 1, message = "Valor inválido, deve ser 0 ou 1") Integer inativo,
                @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime datHorExpiracao,
                Integer tipoAssinatura,
                @Size(max = 20, message = "O CPF/CNPJ não pode exceder 20 caracteres.") String cpfCnpj,
                @Size(max = 20, message = "O núemero de matricula não pode exceder 20 caracteres.") String nroMatricula,
                @Size(max = 100, message = "O endereço não pode exceder 100 caracteres.") String endereco,
                @Size(max = 50, message = "A cidade não pode exceder 50 caracteres.") String cidade,
                @Size(max = 2, message = "A UF deve ter no maximo 2 caracteres.") String uf,
                @Size(max = 50, message = "O local de trabalho não pode exceder 50 caracteres.") String localTrabalho,
                @Size(max = 4, message = "A formacao não pode exceder 4 caracteres.") String formacao,
                Integer idRodovia,
                Integer utilizacaoRodovia,
                Integer tipoVeiculo,
                @Size(max = 70, message = "O superior imediato não pode exceder 70 caracteres.") String superiorImediato) {
        // Copies all seventeen components onto a new UsuarioPerfil with no conversion, so the
        // integer flags and a possibly null expiry reach the entity exactly as sent. Nothing here
        // links the profile to a user or sets its id.
        public UsuarioPerfil toEntity() {
                UsuarioPerfil perfil = new UsuarioPerfil();
                perfil.setSenha(this.senha);
                perfil.setBloqueado(this.bloqueado);
                perfil.setAdministrador(this.administrador);
                perfil.setInativo(this.inativo);
                perfil.setDatHorExpiracao(this.datHorExpiracao);
                perfil.setTipoAssinatura(this.tipoAssinatura);
                perfil.setCpfCnpj(this.cpfCnpj);
                perfil.setNroMatricula(this.nroMatricula);
                perfil.setEndereco(this.endereco);
                perfil.setCidade(this.cidade);
                perfil.setUf(this.uf);
                perfil.setLocalTrabalho(this.localTrabalho);
                perfil.setFormacao(this.formacao);
                perfil.setIdRodovia(this.idRodovia);
                perfil.setUtilizacaoRodovia(this.utilizacaoRodovia);
                perfil.setTipoVeiculo(this.tipoVeiculo);
                perfil.setSuperiorImediato(this.superiorImediato);
                return perfil;
        }
}
