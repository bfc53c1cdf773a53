package br.gov.torletix.sgctt.core.beans.geral;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One property of a data dictionary entity: its name, the label shown for it and the spreadsheet
 * column it is read from.
 */
@NoArgsConstructor
@Data
public class DicionarioPropertyVO implements Serializable {

	private static final long serialVersionUID = -6119028445330185470L;

	private String name;
	private String label;
	private Integer columnSheetIdx;
	/**
	 * Name of the entity the property was loaded for; filled when an entity's dictionary is read.
	 */
	private String entity;
}
