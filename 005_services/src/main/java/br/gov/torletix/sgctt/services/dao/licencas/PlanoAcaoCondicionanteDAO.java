package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumento;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Action plans of a condicionante and their documents. In the searches, a null or empty text
 * matches everything; any other text matches the description anywhere, ignoring case. existsBy
 * ignores each null filter, so with all three null it asks whether any plan exists at all. Its
 * LEFT JOINs keep plans that lack a type, status or priority when that filter is off.
 * getNextDocCond returns 1 for a plan with no documents and MAX plus one otherwise, e.g. 3 after
 * 2. getDocumentoBySeq returns null rather than throwing when nothing matches.
 */
@Repository
public interface PlanoAcaoCondicionanteDAO
        extends JpaRepository<PlanoAcaoCondicionante, Integer> {

    /**
     * Pesquisa paginada dos planos de ação de uma condicionante
     * @param idLicenca Id da licença
     * @param idCondicionante Id da condicionante
     * @param search Texto de busca pela descrição
     * @param pageable Paginação
     * @return Planos de ação paginados
     */
    @Query("""
            SELECT plano FROM PlanoAcaoCondicionante plano
            LEFT JOIN FETCH plano.area
            LEFT JOIN FETCH plano.responsavel
            LEFT JOIN FETCH plano.trecho
            WHERE plano.idCondicionante = :idCondicionante
            AND (:search IS NULL OR :search = '' OR UPPER(plano.descricao) LIKE UPPER(CONCAT('%', :search, '%')))
            """)
    Page<PlanoAcaoCondicionante> findAllByIdLicencaAndIdCondicionante(
            Integer idLicenca, Integer idCondicionante, String search, Pageable pageable);

    /**
     * Finds all PlanoAcaoCondicionante by idCondicionante.
     *
     * @param idCondicionante the id of the condicionante
     * @return all ActionPlans
     */
    @Query("""
            SELECT plano
            FROM PlanoAcaoCondicionante plano
            LEFT JOIN FETCH plano.area
            LEFT JOIN FETCH plano.responsavel
            LEFT JOIN FETCH plano.trecho
            WHERE plano.idCondicionante = :idCondicionante
            """)
    List<PlanoAcaoCondicionante> findAllByIdCondicionante(Integer idCondicionante);

    /***
     * Buscar existencia de plano de acao de acordo com os filtros
     * @param idTipo Id do tipo
     * @param idStatus Id do Status
     * @param idPrioridade Prioridade do plano de ação
     * @return boolean
     */
    @Query("""
            SELECT CASE WHEN COUNT(plano) > 0 THEN TRUE ELSE FALSE END
            FROM PlanoAcaoCondicionante plano
            LEFT JOIN plano.tipoPlano tipo
            LEFT JOIN plano.status status
            LEFT JOIN plano.prioridadePlanoAcao prioridade
            WHERE (:idTipo IS NULL OR tipo.id = :idTipo)
            AND (:idStatus IS NULL OR status.id = :idStatus)
            AND (:idPrioridade IS NULL OR prioridade.id = :idPrioridade)
            """)
    boolean existsBy(@Nullable Integer idTipo, @Nullable Integer idStatus, @Nullable Integer idPrioridade);

    /** Obtém um plano de ação da condicionante de uma licença */
    @Query("""
            SELECT plano
            FROM PlanoAcaoCondicionante plano
            JOIN plano.condicionante cond
            WHERE plano.idCondicionante = :idCondicionante
            AND plano.idPlanoAcao = :idPlanoAcao
            AND cond.idLicenca = :idLicenca
            """)
     Optional<PlanoAcaoCondicionante> findByIdAndIdCondicionanteAndIdLicenca(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca);

    /**
     * Obtém a lista de todos os documentos de um plano de acao
     *
     * @param idPlanoAcao Id do plano de ação
     * @param idCondicionante Id da condicionante
     * @param idLicenca Id Licenca
     * @param pageable Paginação
     * @return Página com os documentos encontrados
     */
    @Query(
            """
                    SELECT doc
                    FROM PlanoAcaoCondicionanteDocumento doc
                    LEFT JOIN FETCH doc.anexo
                    WHERE doc.id.idPlanoAcao = :idPlanoAcao
                    AND doc.planoAcaoCondicionante.condicionante.id = :idCondicionante
                    AND doc.planoAcaoCondicionante.condicionante.idLicenca = :idLicenca
            """)
    Page<PlanoAcaoCondicionanteDocumento> findDocumentos(
            Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Pageable pageable);

    /**
     * Requisição do próximo documento do plano de ação a ser usado
     *
     * @param idPlanoAcao Id do plano de ação
     * @return Próxima sequência
     */
    @Query(
            """
                SELECT COALESCE(MAX(arq.id.sequencia), 0) + 1
                FROM PlanoAcaoCondicionanteDocumento arq
                WHERE arq.id.idPlanoAcao = :idPlanoAcao
        """)
    Integer getNextDocCond(Integer idPlanoAcao);

    /**
     * Obtém um documento do plano de acao
     *
     * @param idPlanoAcao Id do Plano de ação
     * @param seqArquivo Número sequencial do documento em plano de ação
     * @return Documento do plano de ação da condicionante
     */
    @Query(
            """
                    SELECT planoAcaoDoc
                    FROM PlanoAcaoCondicionanteDocumento planoAcaoDoc
                    LEFT JOIN FETCH planoAcaoDoc.anexo AS anx
                    WHERE planoAcaoDoc.id.idPlanoAcao = :idPlanoAcao
                    AND planoAcaoDoc.id.sequencia = :seqArquivo
            """)
    PlanoAcaoCondicionanteDocumento getDocumentoBySeq(
            Integer idPlanoAcao, Integer seqArquivo);

    /**
     * Replaces the inherited lookup with a plain select on idPlanoAcao, without fetch joins, so
     * area, responsavel and trecho load as mapped on the entity. An absent id gives an empty
     * Optional.
     */
    @Override
    @Query(
            """
                    SELECT plano
                    FROM PlanoAcaoCondicionante plano
                    WHERE plano.idPlanoAcao = :idPlanoAcao
            """)
    @NotNull Optional<PlanoAcaoCondicionante> findById(@NotNull Integer idPlanoAcao);

}
