/*
 * Repository for the people and areas responsible for a demand, keyed by DemandaResponsavelPK. One
 * query pages responsible rows by company, demand and sequence with an optional version. Another
 * pages every responsible row of a demand and fetches the demand and its related records in the
 * same select.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaResponsavel;
import br.gov.torletix.sgctt.demandas.DemandaResponsavelPK;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaResponsavelDAO extends JpaRepository<DemandaResponsavel, DemandaResponsavelPK> {

    /**
     * versao is optional: null returns every version for the given company, demand and sequence,
     * while a value such as 2 keeps only rows of that version.
     */
    @Query(value = """
                SELECT dem
                FROM DemandaResponsavel dem
                WHERE dem.id.idEmpresa = :idEmpresa
                    AND dem.id.idDemanda = :idDemanda
                    AND dem.id.sequencia = :sequencia
                    AND (:versao IS NULL OR dem.id.versao = :versao)
            """)
    Page<DemandaResponsavel> findAllById(int     idEmpresa   ,
                                         int     idDemanda   ,
                                         int     sequencia   ,
                                         @Nullable Integer versao      ,
                                         Pageable  pageable    );
    
    /**
     * Fetch joins load the area, the responsible user, the demand with its trecho and group,
     * status, user, areas, city, rodovia, objective, and the type with its files and objective,
     * all in one query. Callers can then walk these associations without further lazy loads, and
     * LEFT joins keep rows whose associations are null.
     */
    @Query(value = """
                FROM DemandaResponsavel dem
                    LEFT JOIN FETCH dem.area AS are
                    LEFT JOIN FETCH dem.responsavel AS rsp
                    LEFT JOIN FETCH dem.demanda AS dmd
                        LEFT JOIN FETCH dmd.trecho trc
                            LEFT JOIN FETCH trc.trechoGrupo
                        LEFT JOIN FETCH dmd.statusInfo
                        LEFT JOIN FETCH dmd.usuario
                        LEFT JOIN FETCH dmd.areaEmpresa
                        LEFT JOIN FETCH dmd.area
                        LEFT JOIN FETCH dmd.cidade
                        LEFT JOIN FETCH dmd.rodovia
                        LEFT JOIN FETCH dmd.objetivo
                        LEFT JOIN FETCH dmd.tipo tipo
                            LEFT JOIN FETCH tipo.arquivos
                            LEFT JOIN FETCH tipo.objetivo
                WHERE dem.id.idEmpresa = :idEmpresa
                    AND dem.id.idDemanda = :idDemanda
            """)
    Page<DemandaResponsavel> findAllByDemanda(Integer idEmpresa, Integer idDemanda, Pageable pageable);
}
