package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessaoPK;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Responsável por obter o(s) ano(s) de concessão da empresa.
 */
public interface EmpresaAnoConcessaoDAO extends JpaRepository<EmpresaAnoConcessao, EmpresaAnoConcessaoPK> {
    
    /**
     * Realiza a gravação ou atualização dos dados da Empresa e Ano Concessão.
     * @param empresaAno o objeto que será salvo
     * @param idUsuario ID do usuário responsável pela alteração ou inclusão do objeto
     * @return o objeto que foi gravado
     */
    default EmpresaAnoConcessao save(EmpresaAnoConcessao empresaAno, Integer idUsuario) {
        // The key is composite, so isNew() decides between insert and update rather than a null id
        // check. Only the matching pair of stamp and user fields is set.
        if (empresaAno.isNew()) {
            empresaAno.setDatHorCadastro(LocalDateTime.now());
            empresaAno.setIdUsuarioIns(idUsuario);
        } else {
            empresaAno.setDatHorAlteracao(LocalDateTime.now());
            empresaAno.setIdUsuarioUpd(idUsuario);
        }
        // Calls the inherited single-argument save with the stamped entity.
        return this.save(empresaAno);
    }

    /**
     * Obtém uma lista de ano de concessão de uma determinada empresa
     *
     * @param idEmpresa
     * @return Lista de anos de concessão da empresa
     */
    @Query(value = """
        FROM EmpresaAnoConcessao eac
        WHERE eac.id.idEmpresa = :idEmpresa
""")
    Page<EmpresaAnoConcessao> findByEmpresa(int idEmpresa, Pageable pageable);
    /**
     * Pageable.unpaged() returns every concession year of the company in one list. Without
     * sorting, the order of the list is not defined.
     */
    default List<EmpresaAnoConcessao> findByEmpresa(int idEmpresa) {
        //Obtem lista do banco de dados
        return this.findByEmpresa(idEmpresa, Pageable.unpaged()).getContent();
    }

    /**
     * Obtém todos os anos de concessão das empresas passadas
     * @param idsEmpresas
     * @return
     */
    @Query(value = """
        FROM EmpresaAnoConcessao eac
        WHERE eac.id.idEmpresa IN (:idsEmpresas)
""")
    List<EmpresaAnoConcessao> findByEmpresas(Collection<Integer> idsEmpresas);

}
