/*
 * Carries the fields of a contact request, with Bean Validation constraints whose Portuguese
 * messages are returned when a check fails. Checks run only when a validator is invoked on the
 * record, and each failing field adds its own message.
 */
package br.gov.torletix.sgctt.core.dto.demandas.faleConosco;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.Size;

public record SaveFaleConoscoDTO(@NotNull(message = "ID da empresa não informado.") @Positive(message = "ID da empresa precisa ser positivo.") Integer idEmpresa,
                                 @NotBlank(message = "Motivo não informado") @Size(max = 1, message = "Motivo não pode ter mais que 1 caractere") String motivoContato,
                                 @NotBlank(message = "Assunto não informado") @Size(max = 100, message = "Assunto não pode ter mais que 100 caracteres") String assunto,
                                 @NotBlank(message = "Nome não informado") @Size(max = 80, message = "Nome não pode ter mais que 80 caracteres") String nome,
                                 @NotBlank(message = "E-mail não informado") @Size(max = 150, message = "E-mail não pode ter mais que 150 caracteres") @Email(message = "E-mail inválido") String email,
                                 @Size(max = 30, message = "Telefone não pode ter mais que 30 caracteres") String telefone,
                                 @Size(max = 80, message = "Endereço não pode ter mais que 80 caracteres") String endereco,
                                 @NotBlank(message = "Mensagem não informada") String mensagem,
                                 Integer idCidade) {
}
