package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.LicencaNota;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados (DADOS) - Entidade Licença: Nota */
@Repository
public interface LicencaNotaDAO extends JpaRepository<LicencaNota, Integer> {

	/**
	 * Requisição da nota pelo seu id e id da licença
	 * @param id Id da nota
	 * @param idLicenca Id da licença
	 * @return Nota selecionada
	 */
    @Query("FROM LicencaNota nota\n"
    		+ "LEFT JOIN FETCH nota.responsavel\n"
    		+ "WHERE nota.id = :id\n"
    		+ "AND nota.idLicenca = :idLicenca\n")
    Optional<LicencaNota> findByIdAndIdLicenca(Integer id, Integer idLicenca);

    /**
	 * Requisição das notas da licença
     * @param idLicenca Id da licença
     * @param search Texto de busca pela descrição
     * @param pageable Paginação da requisição
     * @return Licença nota paginada
     */
    @Query("FROM LicencaNota nota\n"
    		+ "LEFT JOIN FETCH nota.responsavel\n"
    		+ "WHERE nota.idLicenca = :idLicenca\n"
    		+ "AND (:#{#search} IS NULL OR\n"
    		+ "    :#{#search} = '' OR\n"
    		+ "    UPPER(nota.descricao) LIKE CONCAT('%', UPPER(:#{#search}), '%'))\n")
    Page<LicencaNota> findAllAndSearch(Integer idLicenca, String search, Pageable pageable);
}
