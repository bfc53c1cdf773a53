package br.gov.torletix.sgctt.core.beans.geral;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A data dictionary entity with its properties. An entity naming a parent also takes the parent's
 * properties.
 */
@NoArgsConstructor
@Data
public class DicionarioVO implements Serializable {

	private static final long serialVersionUID = 3940584462214960873L;

	private String entidade;
	private String entidadePai;
	private List<DicionarioPropertyVO> properties = new ArrayList<>();
}
