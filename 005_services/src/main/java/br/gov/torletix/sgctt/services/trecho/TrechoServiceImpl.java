/*
 * Read-only lookups of trechos and of the cities linked to a trecho, passing each query straight
 * to TrechoDAO or TrechoCidadeDAO and adding only a not-found check to the single-id lookup.
 */
package br.gov.torletix.sgctt.services.trecho;

import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade;
import br.gov.torletix.sgctt.demandas.Trecho;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.demandas.TrechoDAO;
import br.gov.torletix.sgctt.services.dao.geral.TrechoCidadeDAO;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level readOnly transaction covers all three methods, because none of them writes.
 */
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class TrechoServiceImpl implements TrechoService {
    private final TrechoDAO trechoDAO;
    private final TrechoCidadeDAO trechoCidadeDAO;
    private final CadastroService cadastroService;

    @Override
    public Trecho getTrechoById(Integer idTrecho) {
        // An absent id raises ErrorCodeException with TRECHO_NOT_FOUND instead of returning null,
        // so callers get either a Trecho or an exception.
        return trechoDAO.findById(idTrecho)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.TRECHO_NOT_FOUND));
    }

    @Override
    public Page<Trecho> findTrechos(@Nullable List<Integer> idEmpresa, @Nullable List<Integer> idRodovia, Pageable pageInfo) {
        // Null filter lists are passed on unchanged, and the DAO query decides how a null or empty
        // list narrows the result.
        return trechoDAO.findTrechos(idEmpresa, idRodovia, pageInfo);
    }

    @Override
    public Page<TrechoCidade> findCidadesByTrecho(int idTrecho, @Nullable Integer idCidade, Pageable pageInfo) {
        return trechoCidadeDAO.findTrechoCidades(idTrecho, idCidade, pageInfo);
    }
}
