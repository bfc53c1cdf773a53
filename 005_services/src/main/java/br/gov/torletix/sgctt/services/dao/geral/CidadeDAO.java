package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Realiza busca e persistência de dados para a entidade {@link Cidade}.
 */
public interface CidadeDAO extends JpaRepository<Cidade, Integer> {

    /**
     * Realiza a gravação ou atualização dos dados da cidade.
     * @param cidade A cidade que será salva
     * @param idUsuario ID do usuário responsável pela alteração ou inclusão do objeto
     * @return A cidade que foi gravada
     */
    default Cidade save(Cidade cidade, Integer idUsuario) {
        // A null id marks a new city, so only the creation stamp and inserting user are set.
        // Otherwise only the alteration stamp and updating user are set, and the creation fields
        // stay as loaded.
        if (cidade.getId() == null) {
            cidade.setDatHorCadastro(LocalDateTime.now());
            cidade.setIdUsuarioIns(idUsuario);
        } else {
            cidade.setDatHorAlteracao(LocalDateTime.now());
            cidade.setIdUsuarioUpd(idUsuario);
        }
        // A missing ISS percentage is stored as zero at scale 4, i.e. 0.0000, so the column never
        // stays null.
        if (cidade.getPercentualIss() == null || cidade.getPercentualIss().toString().isEmpty()) {
            cidade.setPercentualIss(new BigDecimal("0.00").setScale(4, RoundingMode.HALF_UP));
        }
        // Calls the inherited single-argument save with the stamped entity.
        return this.save(cidade);
    }

    /**
     * Obtém a cidade com o ID dado
     * @param idCidade ID da cidade que será buscada
     * @return A cidade que foi encontrada
     */
    @Query("FROM Cidade cid WHERE cid.id = :idCidade")
    Optional<Cidade> getById(int idCidade);

    /**
     * Verifica a duplicidade da {@link Cidade} baseado na {descrição} e {uf}
     * 
     * @param descricao
     * @param uf
     * @param id
     */
    @Query("SELECT COUNT(c) > 0 FROM Cidade c WHERE UPPER(c.descricao) = UPPER(:descricao) AND UPPER(c.uf) = UPPER(:uf) AND (:id IS NULL OR c.id <> :id)")
    boolean verificaDuplicidade(@Param("descricao") String descricao, @Param("uf") String uf, @Param("id") Integer id);

    /**
     * Busca todas as cidades do banco de dados, independente do status.
     * 
     * @param pageable Configurações de paginação
     * @return Uma página de CidadeResponseDTO com dados mínimos
     */
    @Query("SELECT new br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO(cid.id, cid.descricao, cid.uf) FROM Cidade cid")
    Page<CidadeResponseDTO> buscarTodas(Pageable pageable);

    /**
     * Busca todas as cidades cadastradas que possuem nome na lista passada como parâmetro
     * (nomes devem ser em maiúsculo)
     * @param nomes
     * @return Lista de cidades
     */
    @Query("FROM Cidade cid WHERE UPPER(cid.descricao) IN (:nomes)")
    List<Cidade> findAllByNomes(Collection<String> nomes);

    /**
     * Obtém uma página com as cidades que não possuem valor (pib OU habitantes)
     *
     * @param pageable
     * @return
     */
    @Query(value = "FROM Cidade cid WHERE cid.pib IS NULL or cid.habitantes IS NULL")
    Page<Cidade> findByPibPopulacaoEmpty(Pageable pageable);

    /**
     * Redeclared with the inherited signature and no query, so the standard primary-key lookup
     * applies.
     */
    @Override
    Optional<Cidade> findById(Integer id);
}
