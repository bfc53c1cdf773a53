package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.StatusLicenca;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Entidade StatusLicenca */
@Repository
public interface StatusLicencaDAO extends JpaRepository<StatusLicenca, Integer> {

    /**
	 * Busca por StatusLicenca de forma paginada
	 * @param search Texto de busca pela descrição
	 * @param pageable página
	 * @return StatusLicenca paginada
	 */
    @Query("""
        SELECT sta FROM StatusLicenca sta
        WHERE (:search IS NULL OR :search = '' OR
           UPPER(sta.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
    """)
    Page<StatusLicenca> findAll(String search, Pageable pageable);
    
    /**
     * Gerência de persistência (save/update)
     *
     * @param status Status
     * @param idUsuario Id do usuário
     * @return Status salvo
     */
    default StatusLicenca save(StatusLicenca status, Integer idUsuario) {
        // A null id marks a new status, and only the creation audit is set. An update sets only
        // the alteration fields and leaves the creation ones as they arrive.
        if (status.getId() == null) {
            status.setDatHorCadastro(LocalDateTime.now());
            status.setIdUsuarioIns(idUsuario);
        } else {
            status.setDatHorAlteracao(LocalDateTime.now());
            status.setIdUsuarioUpd(idUsuario);
        }

        // Calls the inherited one-argument save, not this overload, so there is no recursion.
        return save(status);
    }
    
    /**
     * Localiza um Status pela chave primária
     * 
     * @param idStatus Id de Status
     * @return Status
     */
    @Query("""
    	    SELECT sta FROM StatusLicenca sta
    	    WHERE sta.id = :idStatus
    	""")
    StatusLicenca getStatusById(Integer idStatus);
    
    /**
     * Method to find all StatusLicenca by descricao.
     *
     * @param descricoes
     * @return all StatusLicenca
     */
    @Query(value = """
        SELECT sl FROM StatusLicenca sl
        WHERE sl.descricao IN :descricoes
        """)
    List<StatusLicenca> findAllByDescricoes(@Param("descricoes") Set<String> descricoes);
}
