/*
 * Builds an EntidadeResponseDTO from an Entidade as a Spring component. It reads twenty getters
 * into locals and passes them in one call to the DTO's constructor. Values pass through unchanged,
 * with no conversion or defaulting.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponseDTO;
import br.gov.torletix.sgctt.geral.Entidade;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class EntidadeMapperImpl implements EntidadeMapper {

    @Override
    public EntidadeResponseDTO entidadeToDTO(Entidade entidade) {
        // A null entity gives a null DTO rather than an exception or an empty DTO.
        if ( entidade == null ) {
            return null;
        }

        // Every local starts null, so a getter returning null simply reaches the constructor as
        // null.
        Integer id = null;
        String nome = null;
        String endereco = null;
        String numeroEndereco = null;
        String complementoEndereco = null;
        String bairro = null;
        Integer idCidade = null;
        String cep = null;
        String classificacao = null;
        String cnpj = null;
        String razaoSocial = null;
        String cnae = null;
        String cnaeSecundario = null;
        String contatoCargo = null;
        String contatoEmail = null;
        String contatoTelefone = null;
        String contatoCelular = null;
        Integer idUsuarioIns = null;
        LocalDateTime datHorAlteracao = null;
        Integer idUsuarioUpd = null;

        id = entidade.getId();
        nome = entidade.getNome();
        endereco = entidade.getEndereco();
        numeroEndereco = entidade.getNumeroEndereco();
        complementoEndereco = entidade.getComplementoEndereco();
        bairro = entidade.getBairro();
        idCidade = entidade.getIdCidade();
        cep = entidade.getCep();
        classificacao = entidade.getClassificacao();
        cnpj = entidade.getCnpj();
        razaoSocial = entidade.getRazaoSocial();
        cnae = entidade.getCnae();
        cnaeSecundario = entidade.getCnaeSecundario();
        contatoCargo = entidade.getContatoCargo();
        contatoEmail = entidade.getContatoEmail();
        contatoTelefone = entidade.getContatoTelefone();
        contatoCelular = entidade.getContatoCelular();
        idUsuarioIns = entidade.getIdUsuarioIns();
        datHorAlteracao = entidade.getDatHorAlteracao();
        idUsuarioUpd = entidade.getIdUsuarioUpd();

        // Arguments are positional, so their order must match the DTO constructor's parameter
        // order exactly. Reordering either side would silently swap values between same-typed
        // parameters, such as the String fields.
        EntidadeResponseDTO entidadeResponseDTO = new EntidadeResponseDTO( id, nome, endereco, numeroEndereco, complementoEndereco, bairro, idCidade, cep, classificacao, cnpj, razaoSocial, cnae, cnaeSecundario, contatoCargo, contatoEmail, contatoTelefone, contatoCelular, idUsuarioIns, datHorAlteracao, idUsuarioUpd );

        return entidadeResponseDTO;
    }
}
