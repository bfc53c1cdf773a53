/*
 * Holds the input for creating or updating a company, with Jakarta Bean Validation rules on its
 * components and an apply method that copies the values onto an Empresa entity. The constraints
 * only take effect when a validator checks the record, so that check has to happen before apply is
 * called. Apply then writes every scalar component into the entity through its setters. It turns
 * the company type into its code and gives the active flag a default of true.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

public record SaveEmpresaDTO(
                @NotNull(message = "Tipo de empresa não informado") TipoEmpresa tipoEmpresa,

                Integer idHolding,

                Boolean ativo,

                @NotNull(message = "Razão social não informada") @Size(max = 50, message = "Razão social não pode exceder 50 caracteres") String razaoSocial,

                @NotNull(message = "Nome fantasia não informado") @Size(max = 50, message = "Nome fantasia não pode exceder 50 caracteres") String nomeFantasia,

                @NotNull(message = "Sigla não informada") @Size(max = 8, message = "Sigla não pode exceder 8 caracteres") String sigla,

                @Size(max = 25, message = "Sigla adicional não pode exceder 25 caracteres") String siglaAdicional,

                @Size(max = 4, message = "Tipo de modal não pode exceder 4 caracteres") String tipoModal,

                String contrato,

                LocalDate datAssinaturaContrato,

                LocalDate datInicioContrato,

                LocalDate datTerminoContrato,

                @Size(max = 18, message = "CNPJ não pode exceder 18 caracteres") String cnpj,

                @Size(max = 25, message = "Inscrição estadual não pode exceder 25 caracteres") String inscrEstadual,

                @Size(max = 60, message = "Endereço não pode exceder 60 caracteres") String endereco,

                @Size(max = 20, message = "Bairro não pode exceder 20 caracteres") String bairro,

                Integer idCidade,

                Integer idPoderConcedente,

                Integer idIndiceReajuste,

                @Size(max = 20, message = "Telefone não pode exceder 20 caracteres") String telefone,

                @Size(max = 20, message = "Fax não pode exceder 20 caracteres") String fax,

                @Size(max = 80, message = "Email não pode exceder 80 caracteres") String email,

                @Size(max = 8, message = "CEP não pode exceder 8 caracteres") String cep,

                @Size(max = 20, message = "Número do endereço não pode exceder 20 caracteres") String numeroEndereco,

                @Size(max = 50, message = "Complemento de endereço não pode exceder 50 caracteres") String complementoEndereco,

                @Size(max = 20, message = "Inscrição municipal não pode exceder 20 caracteres") String inscrMunicipal,

                @Digits(integer = 12, fraction = 2, message = "Percentual original de investimento deve ter no máximo 12 dígitos inteiros e 2 decimais") BigDecimal perOriginalInvestimento,

                @Digits(integer = 12, fraction = 2, message = "Percentual original de custos operacionais deve ter no máximo 12 dígitos inteiros e 2 decimais") BigDecimal perOriginalCustosOperacionais,

                @Digits(integer = 12, fraction = 2, message = "Percentual original de outros deve ter no máximo 12 dígitos inteiros e 2 decimais") BigDecimal perOriginalOutros,

                @Size(max = 100, message = "Site não pode exceder 100 caracteres") String webSite,

                @Size(max = 100, message = "Site do Facebook não pode exceder 100 caracteres") String siteFacebook,

                @Size(max = 100, message = "Site do Instagram não pode exceder 100 caracteres") String siteInstagram,

                @Size(max = 100, message = "Site do Twitter não pode exceder 100 caracteres") String siteTwitter,

                @Size(max = 100, message = "Trecho concedido não pode exceder 100 caracteres") String trechoConcedido,

                @Size(max = 40, message = "Extensão do trecho não pode exceder 40 caracteres") String extensaoTrecho,

                LocalDate datInicioConcessao,
                LocalDate datTerminoConcessao,
                LocalDate datInicioCobranca,
                LocalDate datReajusteTarifa,
                String compromissoContrato,

                @Digits(integer = 8, fraction = 2, message = "Alíquota deve ter no máximo 8 dígitos inteiros e 2 decimais") BigDecimal aliquota,

                @Size(max = 50, message = "Diretor superintendente não pode exceder 50 caracteres") String diretorSuperintendente,

                LocalDate dataInicioOperacao,

                @Size(max = 50, message = "Email de atendimento ao cliente não pode exceder 50 caracteres") String atendimentoClienteEmail,

                @Size(max = 50, message = "SAC de atendimento ao cliente não pode exceder 50 caracteres") String atendimentoClienteSac,

                Integer etapaConcessao,

                Integer nivelConcessao,

                List<UsuarioEmailDTO> usuariosEmail) {

        // Pairs a user id with a modulos string as one entry of the usuariosEmail list, with no
        // validation on either value.
        public record UsuarioEmailDTO(Integer idUsuario, String modulos) {
        }

        // Overwrites the given entity's fields in place and returns that same instance, not a
        // copy. Each copied component is assigned even when it is null, so a request that leaves
        // out an optional value clears whatever the entity held for it. Callers that want a
        // partial update must therefore send the current values back. The argument must be
        // non-null, because the first setter call dereferences it.
        public Empresa apply(Empresa empresa) {
                // The entity stores the type's code, not the enum itself. Here tipoEmpresa must
                // already be non-null, since calling getCode() on null throws a
                // NullPointerException; the @NotNull rule only guards this if validation ran
                // first.
                empresa.setTipoEmpresa(tipoEmpresa.getCode());
                empresa.setIdHolding(idHolding);
                empresa.setRazaoSocial(razaoSocial);
                empresa.setNomeFantasia(nomeFantasia);
                empresa.setSigla(sigla);
                empresa.setSiglaAdicional(siglaAdicional);
                empresa.setTipoModal(tipoModal);
                empresa.setContrato(contrato);
                empresa.setDatAssinaturaContrato(datAssinaturaContrato);
                empresa.setDatInicioContrato(datInicioContrato);
                empresa.setDatTerminoContrato(datTerminoContrato);
                empresa.setCnpj(cnpj);
                empresa.setInscrEstadual(inscrEstadual);
                empresa.setEndereco(endereco);
                empresa.setBairro(bairro);
                empresa.setIdCidade(idCidade);
                empresa.setIdPoderConcedente(idPoderConcedente);
                empresa.setIdIndiceReajuste(idIndiceReajuste);
                empresa.setTelefone(telefone);
                empresa.setFax(fax);
                empresa.setEmail(email);
                empresa.setCep(cep);
                empresa.setNumeroEndereco(numeroEndereco);
                empresa.setComplementoEndereco(complementoEndereco);
                empresa.setInscrMunicipal(inscrMunicipal);
                empresa.setPerOriginalInvestimento(perOriginalInvestimento);
                empresa.setPerOriginalCustosOperacionais(perOriginalCustosOperacionais);
                empresa.setPerOriginalOutros(perOriginalOutros);
                empresa.setWebSite(webSite);
                empresa.setSiteFacebook(siteFacebook);
                empresa.setSiteInstagram(siteInstagram);
                empresa.setSiteTwitter(siteTwitter);
                empresa.setTrechoConcedido(trechoConcedido);
                empresa.setExtensaoTrecho(extensaoTrecho);
                empresa.setDatInicioConcessao(datInicioConcessao);
                empresa.setDatTerminoConcessao(datTerminoConcessao);
                empresa.setDatInicioCobranca(datInicioCobranca);
                empresa.setDatReajusteTarifa(datReajusteTarifa);
                empresa.setCompromissoContrato(compromissoContrato);
                empresa.setAliquota(aliquota);
                empresa.setDiretorSuperintendente(diretorSuperintendente);
                empresa.setDataInicioOperacao(dataInicioOperacao);
                empresa.setAtendimentoClienteEmail(atendimentoClienteEmail);
                empresa.setAtendimentoClienteSac(atendimentoClienteSac);
                empresa.setEtapaConcessao(etapaConcessao);
                empresa.setNivelConcessao(nivelConcessao);
                // The active flag is assigned after the other fields and then read back from the
                // entity. A null request value therefore falls through to the default below
                // instead of being kept.
                empresa.setAtivo(ativo);
                // Only null is replaced. An explicit false from the request stays false, so
                // leaving the field out means "active" while sending false deactivates the
                // company.
                if (empresa.getAtivo() == null) {
                        empresa.setAtivo(true);
                }
                // Returning the argument lets a caller apply the request and pass the result
                // straight on in one expression.
                return empresa;
        }
}
