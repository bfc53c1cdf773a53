/*
 * Lombok data class with no fields, so it carries no header values.
 */
package br.gov.torletix.sgctt.sir.soap;

import lombok.Data;

@Data
public class SoapHeader {
}
