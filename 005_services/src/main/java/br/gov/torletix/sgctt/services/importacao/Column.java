/*
 * Describes one expected spreadsheet column: its name, alternative names, whether it is required,
 * a maximum length and the field it maps to. A column can also carry a pattern compiled from its
 * name.
 */
package br.gov.torletix.sgctt.services.importacao;

import java.util.List;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Column {
  private final String name;
  private final List<String> aliases;
  private final boolean required;
  private final int maxLength;
  private final String mappedField;
  private final boolean isRegex;
  private final Pattern pattern;

  public Column(String name, List<String> aliases, boolean required, int maxLength, String mappedField) {
    this.name = name;
    this.aliases = aliases;
    this.required = required;
    this.maxLength = maxLength;
    this.mappedField = mappedField;
    // The five-argument constructor never builds a pattern, so pattern is null and isRegex is
    // false.
    this.isRegex = false;
    this.pattern = null;
  }

  public Column(String name, List<String> aliases, boolean required, int maxLength, String mappedField,
      boolean isRegex) {
    this.name = name;
    this.aliases = aliases;
    this.required = required;
    this.maxLength = maxLength;
    this.mappedField = mappedField;
    this.isRegex = isRegex;
    // The name itself is compiled as the pattern, ignoring case for non-ASCII letters as well
    // through UNICODE_CASE. When isRegex is false, pattern stays null, so callers must check the
    // flag before using it.
    this.pattern = isRegex ? Pattern.compile(name, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) : null;
  }
}
