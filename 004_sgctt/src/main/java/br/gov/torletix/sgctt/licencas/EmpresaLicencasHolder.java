/*
 * Pairs a company id with two Licenca lists, licencasVencidas and licencasAVencer. The fields are
 * final, so @Data generates getters but no setters.
 */
package br.gov.torletix.sgctt.licencas;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EmpresaLicencasHolder {

	private final Integer empresaId;
	private final List<Licenca> licencasVencidas;
	private final List<Licenca> licencasAVencer;
	
}
