/*
 * Declares company-scoped monitoring queries: per-level, per-year performance counts for chosen
 * asset types or for all of them, a count of records of one asset type within given concession
 * years, and a grouped summary whose extra columns depend on a return-type flag.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.dto.MonitoracaoDesempenhoDTO;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoParametroDesempenhoAtivo;

import java.util.Collection;
import java.util.List;

public interface CustomizedMonitoracaoDAO {

    List<MonitoracaoDesempenhoDTO> getDesempenhoByTiposAtivos(int idEmpresa, Collection<TipoAtivo> tiposAtivos, Integer[] anosConcessao);

    List<MonitoracaoDesempenhoDTO> getDesempenhoByEmpresa(int idEmpresa, Integer[] anosConcessao);

    long countMonitoracoesByTipoAtivo(int idEmpresa, TipoAtivo tipoAtivo, Integer[] anosConcessao);

    List<Object[]> summaryBySituacaoAndParametroDesempenho(
        int idEmpresa,
        TipoAtivo tipoAtivo,
        TipoParametroDesempenhoAtivo tipoParametroDesempenho,
        String tipoRetorno
    );

}
