/*
 * Collects the error and warning messages found while validating one spreadsheet row. rowNumber is
 * the only constructor argument, and both lists start empty.
 */
package br.gov.torletix.sgctt.services.importacao;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public class ValidationContext {

  private final List<String> errors = new ArrayList<>();
  private final List<String> avisos = new ArrayList<>();

  private final int rowNumber;

  public void addError(String error) {
    errors.add(error);
  }

  public void addAviso(String aviso) {
    avisos.add(aviso);
  }
}
