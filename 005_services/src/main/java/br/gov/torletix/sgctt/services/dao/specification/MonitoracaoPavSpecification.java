/*
 * Declares an empty public class with no fields or methods.
 */
package br.gov.torletix.sgctt.services.dao.specification;

public class MonitoracaoPavSpecification {

}
