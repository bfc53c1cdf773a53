package br.gov.torletix.sgctt.services.trecho;

import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade;
import br.gov.torletix.sgctt.demandas.Trecho;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface TrechoService {
    Trecho getTrechoById(Integer idTrecho);

    /**
     * Busca trechos vinculados à empresa e/ou rodovia da operação.
     */
    Page<Trecho> findTrechos(@Nullable List<Integer> idEmpresa, @Nullable List<Integer> idRodovia, Pageable pageInfo);

    /**
     * Busca trecho_cidade por idTrecho e opcionalmente idCidade.
     */
    Page<TrechoCidade> findCidadesByTrecho(int idTrecho, @Nullable Integer idCidade, Pageable pageInfo);
}
