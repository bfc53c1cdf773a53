/*
 * Copies Cidade fields by hand between the entity and its request and response DTOs; a null source
 * returns null or leaves the target untouched.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeRequestDTO;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO;

import org.springframework.stereotype.Component;

@Component
public class CidadeMapperImpl implements CidadeMapper {

    @Override
    public CidadeResponseDTO paraDTO(Cidade cidade) {
        if ( cidade == null ) {
            return null;
        }

        Integer id = null;
        String descricao = null;
        String uf = null;

        id = cidade.getId();
        descricao = cidade.getDescricao();
        uf = cidade.getUf();

        // The arguments are positional and must follow the response DTO's order: id, descricao,
        // uf.
        CidadeResponseDTO cidadeResponseDTO = new CidadeResponseDTO( id, descricao, uf );

        return cidadeResponseDTO;
    }

    @Override
    public Cidade paraEntidade(CidadeRequestDTO cidade) {
        if ( cidade == null ) {
            return null;
        }

        Cidade cidade1 = new Cidade();

        // Only descricao and uf are copied; this method never sets the id.
        cidade1.setDescricao( cidade.descricao() );
        cidade1.setUf( cidade.uf() );

        return cidade1;
    }

    @Override
    public void atualizarEntidade(CidadeRequestDTO dto, Cidade entity) {
        if ( dto == null ) {
            return;
        }

        // Null DTO values overwrite too, and entity must be non-null whenever dto is.
        entity.setDescricao( dto.descricao() );
        entity.setUf( dto.uf() );
    }
}
