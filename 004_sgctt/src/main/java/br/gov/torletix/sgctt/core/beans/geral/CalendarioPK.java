/*
 * Embeddable composite key of the calendar: a company id and a date, both in non-null columns.
 * Lombok's equals and hashCode over both fields let JPA match keys by value, and Serializable is
 * what JPA requires of composite keys.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Chave do calendário: um dia de uma empresa.
 */
@Data
@Embeddable
@NoArgsConstructor
@AllArgsConstructor
public class CalendarioPK implements Serializable {

	private static final long serialVersionUID = 5731240967316052187L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "dt_calendario", nullable = false)
	private LocalDate data;

}
