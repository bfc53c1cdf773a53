/*
 * Carries the editable fields of a licence for an update request. It holds its company, work and
 * parent-licence links, its class, emission and expiry dates, its renewal terms, its status and
 * issuing body, and its attached document. Bean Validation enforces the annotated rules only when
 * the record is validated, for example as a `@Valid` request body.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.licencas.TipoValidade;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

public record EditLicencaDTO(@NotNull(message = "Empresa é obrigatória") Integer idEmpresa,
                            Integer idObra,
                            Integer idLicencaPai,
                            @Size(max = 60, message = "Localização deve ter no máximo 60 caracteres") String localizacao,
                            @NotNull(message = "Tipo de licença é obrigatório") Integer idClasseLicenca,
                            LocalDate dataEmissao,
                            TipoValidade tipoValidade,
                            Integer validade,
                            LocalDate dataVencimento,
                            Integer prazoRenovacao,
                            LocalDate dataProtocoloRenovacao,
                            LocalDate dataLimiteRenovacao,
                            Integer diasFaltantes,
                            Integer idStatusLicenca,
                            String situacao,
                            Integer licencaSubstituta,
                            Integer idOrgaoEmissor,
                            String observacao,
                            @Size(max = 20, message = "Número do processo deve ter no máximo 20 caracteres") String nroProcesso,
                            @Size(max = 20, message = "Número do órgão deve ter no máximo 20 caracteres") String nroOrgao,
                            @Size(max = 40, message = "Jazida deve ter no máximo 40 caracteres") String jazida,
                            String cartaOficio,
                            @NotBlank(message = "Número da licença é obrigatório")
                            @Size(max = 100, message = "Número da licença deve ter no máximo 100 caracteres") String nroLicenca,
                            Integer nroPrazoRenovacao,
                            String detalhamentoObra,
                            Integer idLicencaSubstituta,
                            String descricao,
                            String documento,
                            LocalDate dataInsercaoDocumento,
                            String descricaoDocumento,
                            @Size(max = 50, message = "Origem deve ter no máximo 50 caracteres") String origem,
                            LocalDate dataSolicitacao,
                            Integer idArea,
                            Integer idResponsavelArea
) {}
