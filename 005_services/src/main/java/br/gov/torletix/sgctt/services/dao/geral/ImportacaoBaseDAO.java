package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.dto.geral.importacao.LegacyErrosRow;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring Data repository for ImportacaoBase records. Detail reads fetch the responsible user,
 * company and spreadsheet attachment in one query. findAll pages the records with filters that
 * each turn off when their argument is null. The last two methods work on the raw ds_erros column:
 * one reads rows whose text does not start with '{' or is empty, and the other overwrites one
 * row's text by id.
 */
public interface ImportacaoBaseDAO extends JpaRepository<ImportacaoBase, Integer> {

	//@formatter:off

	@Query("FROM ImportacaoBase imp\n" +
		"    LEFT JOIN FETCH imp.responsavel\n" +
		"    LEFT JOIN FETCH imp.empresa\n" +
        "    LEFT JOIN FETCH imp.anexoPlanilha\n" +
		"WHERE imp.id = :idImportacao\n")
	Optional<ImportacaoBase> getById(int idImportacao);
	
	/**
	 * A null argument disables its filter, and both date bounds are inclusive. The SpEL expression
	 * evaluates to true when tipoAtivos is null or empty, which skips the asset filter. Otherwise
	 * TREAT narrows to ImportacaoMonitoracao, so only records of that subtype with a tipoAtivo in
	 * the list pass.
	 */
	@Query("    FROM ImportacaoBase imp\n" +
                    "        LEFT JOIN FETCH imp.responsavel AS rsim\n" +
                    "        LEFT JOIN FETCH imp.empresa\n" +
                    "        LEFT JOIN FETCH imp.anexoPlanilha\n" +
                    "    WHERE (:idEmpresa IS NULL OR imp.idEmpresa = :idEmpresa)\n" +
                    "        AND (CAST(CAST(:dataInicio AS STRING) AS TIMESTAMP) IS NULL OR imp.datHorImportacao >= CAST(CAST(:dataInicio AS STRING) AS TIMESTAMP))\n" +
                    "        AND (CAST(CAST(:dataFinal AS STRING) AS TIMESTAMP) IS NULL OR imp.datHorImportacao <= CAST(CAST(:dataFinal AS STRING) AS TIMESTAMP))\n" +
                    "        AND ((:#{#tipoAtivos == null || #tipoAtivos.isEmpty()} IS TRUE) OR TREAT(imp AS ImportacaoMonitoracao).tipoAtivo IN (:tipoAtivos))\n" +
                    "        AND (:tipoImportacao IS NULL OR imp.tipoImportacao = :tipoImportacao)\n" +
                    "        AND (:status IS NULL OR imp.status = :status)\n" +
                    "        AND (:idResponsavel IS NULL OR imp.idResponsavel = :idResponsavel)\n")
	Page<ImportacaoBase> findAll(final Integer idEmpresa,
										 final LocalDateTime dataInicio,
										 final LocalDateTime dataFinal,
										 final List<TipoAtivo> tipoAtivos,
										 final TipoImportacao tipoImportacao,
										 final TipoImportacaoStatus status,
										 final Integer idResponsavel,
										 final Pageable pageable);


	/**
	 * Native query whose aliases id and erros feed the LegacyErrosRow projection. It returns rows
	 * with non-null ds_erros that is empty or does not begin with an opening brace.
	 */
	@Query(value = "SELECT cd_importacao AS id, ds_erros AS erros\n" +
            "FROM geral.tb_importacao_base\n" +
            "WHERE ds_erros IS NOT NULL\n" +
            "AND (ds_erros NOT LIKE '{%' OR ds_erros = '')\n",
            nativeQuery = true)
    List<LegacyErrosRow> findImportacoesComErrosLegado();

    /**
     * Runs a native UPDATE, inside its own transaction when none is active, and returns the
     * affected row count, which is 0 for an unknown id. It bypasses the persistence context, so
     * ImportacaoBase entities already loaded keep their old erros value.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE geral.tb_importacao_base\n" +
            "SET ds_erros = :erros\n" +
            "WHERE cd_importacao = :id\n",
            nativeQuery = true)
    int updateErros(final Integer id, final String erros);

	//@formatter:on

}
