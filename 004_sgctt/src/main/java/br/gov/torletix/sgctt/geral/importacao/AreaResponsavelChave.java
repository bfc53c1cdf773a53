/*
 * Key pairing a responsavel with an area. Its equals and hashCode are value-based, so two
 * instances holding equal strings act as one key in hash-based maps and sets.
 */
package br.gov.torletix.sgctt.geral.importacao;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class AreaResponsavelChave {
    private String responsavel;
    private String  area;

    /**
     * Requires the exact same class, so a subclass instance never compares equal. Objects.equals
     * lets two null fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AreaResponsavelChave that = (AreaResponsavelChave) o;
        return Objects.equals(responsavel, that.responsavel) && Objects.equals(area, that.area);
    }

    @Override
    public int hashCode() {
        return Objects.hash(responsavel, area);
    }
}
