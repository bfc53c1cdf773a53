/*
 * Looks up the monitoração repository for an asset type among all MonitoracaoDAO beans that Spring
 * injects at construction.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Registro de componentes que implementam MonitoracaoDAO
 *   - key: TipoAtivo
 *   - value: MonitoracaoDAO
 */
@Component
public class MonitoracaoDAORegistry {
    /**
     * A later DAO reporting the same type replaces the earlier one; DAOs reporting null share the
     * null key.
     */
    private final Map<TipoAtivo, MonitoracaoDAO<?>> daoMap = new HashMap<>();

    public MonitoracaoDAORegistry(List<MonitoracaoDAO<?>> daos) {
        daos.forEach(dao -> daoMap.put(dao.getTipoAtivo(), dao));
    }

    /**
     * Empty when no DAO is registered for the type; the cast is unchecked.
     */
    public <T extends Monitoracao> Optional<MonitoracaoDAO<T>> getMonitoracaoDAO(TipoAtivo tipoAtivo) {
        return Optional.ofNullable((MonitoracaoDAO<T>) daoMap.get(tipoAtivo));
    }
}
