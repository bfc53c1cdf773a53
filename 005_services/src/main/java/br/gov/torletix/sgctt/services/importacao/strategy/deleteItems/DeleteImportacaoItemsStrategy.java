package br.gov.torletix.sgctt.services.importacao.strategy.deleteItems;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;

import org.jetbrains.annotations.NotNull;

/**
 * Define a estratégia para deletar os itens de uma importação
 */
public interface DeleteImportacaoItemsStrategy<T extends ImportacaoBase> {

    /**
     * Delete os items de uma importação
     *
     * @param importacao a importação
     * @param usuario    o usuário do contexto
     * @param params     parâmetros da exclusão
     */
    void deleteItems(@NotNull T importacao, @NotNull Usuario usuario, @NotNull DeleteImportacaoItemsParams params);

    /**
     * The factory uses this as the key for choosing a strategy. Each implementation must return a
     * distinct value, or the factory cannot be built.
     */
    @NotNull
    TipoImportacao getTipoImportacao();

}
