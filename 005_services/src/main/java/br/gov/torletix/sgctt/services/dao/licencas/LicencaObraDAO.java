package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.LicencaObra;
import br.gov.torletix.sgctt.licencas.LicencaObraPK;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/** Camada de Acesso a Dados - Dados de obras associadas às licenças */
public interface LicencaObraDAO extends JpaRepository<LicencaObra, LicencaObraPK> {

    /**
     * Obtém uma licença de obra
     *
     * @param idLicenca Id Licença
     * @param seqObra Seq de obra
     * @return Licença de Obra
     */
    @Query(
            """
                SELECT lic FROM LicencaObra lic
                LEFT JOIN FETCH lic.obra
                LEFT JOIN FETCH lic.licenca
                LEFT JOIN FETCH lic.contrato
                WHERE lic.id.idLicenca = :idLicenca AND lic.id.sequencia = :seqObra
        """)
    Optional<LicencaObra> findById(
            Integer idLicenca,
            Integer seqObra);

    /**
     * Permite pesquisar obras com paginação com base em sua licença de obra
     *
     * @param idLicenca Id da licença
     * @param pageable Paginação
     * @return Página de resultados
     */
    @Query(
            """
                SELECT lic FROM LicencaObra lic
                LEFT JOIN FETCH lic.obra
                LEFT JOIN FETCH lic.contrato
                LEFT JOIN FETCH lic.licenca
                WHERE lic.id.idLicenca = :idLicenca
        """)
    Page<LicencaObra> findObrasByLicenca(Integer idLicenca, Pageable pageable);
    
    /**
	 * Permite pesquisar licenças de obras utilizando uma consulta avançada
	 * @param idObra Id da obra
	 * @param empresas Id's da empresa
	 */
    @Query("""
    	SELECT lob FROM LicencaObra lob
    	LEFT JOIN FETCH lob.licenca
    	LEFT JOIN FETCH lob.obra
    	WHERE lob.id.idEmpresa IN (:empresas)
        AND (:idObra IS NULL OR lob.idObra = :idObra)
	""")
	List<LicencaObra> findByObraAndEmpresas(Integer idObra, List<Integer> empresas);
    
    /**
     * Função de persistência de licença obra
     *
     * @param licencaObra Licença obra
     * @param idUsuario Id do usuário
     * @return Licença obra salva
     */
    default LicencaObra save(LicencaObra licencaObra, Integer idUsuario) {
        // Creation audit is set only on the first save, when no timestamp exists yet.
        if (licencaObra.getDatHorCadastro() == null) {
            licencaObra.setDatHorCadastro(LocalDateTime.now());
            licencaObra.setIdUsuarioIns(idUsuario);
        }

        // A sequence of 1 is treated like a missing one and replaced by the next free number. For
        // example, it becomes 4 when the highest is 3, and COALESCE gives 1 to the first obra of a
        // licence.
        if (licencaObra.getId().getSequencia() == null || licencaObra.getId().getSequencia() == 1) {
            // Define o próximo número de obra da licença
            licencaObra.getId().setSequencia(getNextLicObra(licencaObra.getId().getIdLicenca()));
        }

        // Flushing writes the row at once, so a later getNextLicObra in the same transaction sees
        // this sequence.
        return saveAndFlush(licencaObra);
    }

    /**
     * Obtém a sequencia da próxima licença obra
     *
     * @param idLicenca Id da licença
     * @return Próxima sequencia
     */
    @Query(
            """
                SELECT COALESCE(MAX(licOb.id.sequencia), 0) + 1
                FROM LicencaObra licOb
                WHERE licOb.id.idLicenca = :idLicenca
        """)
    Integer getNextLicObra(Integer idLicenca);
}
