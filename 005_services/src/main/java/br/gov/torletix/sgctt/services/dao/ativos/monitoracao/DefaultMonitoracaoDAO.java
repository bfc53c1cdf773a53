/*
 * Joins the generic repository for base Monitoracao entities with the customized monitoração DAO
 * methods.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.services.dao.ativos.CustomizedMonitoracaoDAO;

public interface DefaultMonitoracaoDAO
        extends MonitoracaoDAO<Monitoracao>, CustomizedMonitoracaoDAO {
}
