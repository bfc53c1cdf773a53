/*
 * Carries the input for creating or editing an entity such as a company. The input covers its
 * name, address, registration codes and contact details. The `@Schema` annotations describe each
 * field for OpenAPI documentation.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

public record EntidadeRequestDTO(

    @NotBlank
    @Schema(description = "Nome da entidade", example = "Empresa XYZ", required = true)
    String nome,

    @Schema(description = "ID do setor padrão", example = "1")
    Integer idSetorPadrao,

    @Schema(description = "Endereço da entidade", example = "Rua das Flores, Centro")
    String endereco,

    @Schema(description = "Número do endereço", example = "123A")
    String numeroEndereco,

    @Schema(description = "Complemento do endereço", example = "Sala 4")
    String complementoEndereco,

    @Schema(description = "Bairro", example = "Jardim América")
    String bairro,

    @Schema(description = "ID da cidade", example = "100")
    Integer idCidade,

    @Schema(description = "CEP", example = "12345-678")
    String cep,

    @Schema(description = "Classificação", example = "ABC")
    String classificacao,

    @Schema(description = "CNPJ", example = "12.345.678/0001-90")
    String cnpj,

    @Schema(description = "Razão social", example = "Empresa XYZ LTDA")
    String razaoSocial,

    @Schema(description = "CNAE principal", example = "6201-5/01")
    String cnae,

    @Schema(description = "CNAE secundário", example = "6209-1/00")
    String cnaeSecundario,

    @Schema(description = "Nome do contato", example = "João da Silva")
    String contatoNome,

    @Schema(description = "Cargo do contato", example = "Diretor Comercial")
    String contatoCargo,

    @Schema(description = "E-mail do contato", example = "contato@empresa.example")
    String contatoEmail,

    @Schema(description = "Telefone do contato", example = "(11) 1234-5678")
    String contatoTelefone,

    @Schema(description = "Celular do contato", example = "(11) 91234-5678")
    String contatoCelular

) {}
