/*
 * Carries an entity's stored data back to clients.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import java.time.LocalDateTime;

/**
 * Besides the address, registration and contact fields, it includes the record's `id` and the
 * audit fields: the inserting user, the updating user and the last alteration timestamp.
 */
public record EntidadeResponseDTO(
    Integer id,
    String nome,
    String endereco,
    String numeroEndereco,
    String complementoEndereco,
    String bairro,
    Integer idCidade,
    String cep,
    String classificacao,
    String cnpj,
    String razaoSocial,
    String cnae,
    String cnaeSecundario,
    String contatoCargo,
    String contatoEmail,
    String contatoTelefone,
    String contatoCelular,
    Integer idUsuarioIns,
    LocalDateTime datHorAlteracao,
    Integer idUsuarioUpd
) {}
