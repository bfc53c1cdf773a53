/*
 * Declares the service contract for an empresa's obrigação lançamentos. It covers listing them for
 * a concession year, creating one for each performance parameter that lacks one, updating a single
 * lançamento with an attached file, and recomputing pending statuses from monitoring data.
 * Empresas are addressed by sigla, except in createLancamentos, which takes the entity.
 */
package br.gov.torletix.sgctt.services.contrato.obrigacoes;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.itensObrigacao.CalcularParametrosResponseDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento;
import br.gov.torletix.sgctt.obrigacoes.dto.ObrigacaoLancamentoDTO;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.springframework.web.multipart.MultipartFile;

public interface ObrigacaoService {

    /**
     * idItemContrato may be null; the implementation hands it unchanged to the lançamento lookup.
     */
    List<ObrigacaoLancamento> findLancamentos(String empresaSigla, int anoConcessao, @Nullable Integer idItemContrato);

    List<ObrigacaoLancamento> createLancamentos(Empresa empresa);

    ObrigacaoLancamentoDTO updateLancamento(String empresaSigla, ObrigacaoLancamentoDTO dto, String usuario, MultipartFile file, Integer idUsuario);

    CalcularParametrosResponseDTO calcularParametros(String empresaSigla, Integer anoConcessao, TipoAtivo tipoAtivo, GrupoAtivo grupoAtivo, Usuario usuario) throws BusinessException;
}
