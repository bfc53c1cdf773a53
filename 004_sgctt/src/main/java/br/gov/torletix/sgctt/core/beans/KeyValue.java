package br.gov.torletix.sgctt.core.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A name paired with a value of any type, e.g. a sheet name and its row count, or a column and the
 * value it must equal.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class KeyValue implements Serializable {

	private static final long serialVersionUID = 2871304856194026361L;

	private String key;
	private Object rawValue;
}
