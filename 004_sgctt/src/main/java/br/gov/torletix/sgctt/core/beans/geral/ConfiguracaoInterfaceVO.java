package br.gov.torletix.sgctt.core.beans.geral;

import br.gov.torletix.sgctt.core.beans.KeyValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Fields an interface offers, the ones it shows, and the labels that replace field names.
 */
@NoArgsConstructor
@Data
public class ConfiguracaoInterfaceVO implements Serializable {

	private static final long serialVersionUID = -4458104826377315260L;

	private List<String> showFields;
	private List<DicionarioPropertyVO> fields;
	private List<KeyValue> renameFields;
}
