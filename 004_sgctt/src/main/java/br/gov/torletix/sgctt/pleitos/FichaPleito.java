/*
 * Serializable, unmapped holder that bundles one Pleito with its HistoricoPleito entries, an
 * Integer list named rodovias and its TipoAcaoPleito entries.
 */
package br.gov.torletix.sgctt.pleitos;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FichaPleito implements Serializable {

	private static final long serialVersionUID = 8014520782135585884L;
	
	private Pleito pleito;	
	private List<HistoricoPleito> historicos;
	private List<Integer> rodovias;	
	private List<TipoAcaoPleito> acoesPleito;

}
