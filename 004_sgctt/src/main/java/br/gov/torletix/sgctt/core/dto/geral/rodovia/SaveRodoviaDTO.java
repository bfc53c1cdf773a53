/*
 * Receives the fields for creating or updating a road and copies them onto a Rodovia entity
 * through apply. The Jakarta Bean Validation annotations only act when a caller triggers
 * validation, for example with @Valid, and apply itself checks nothing. Validation therefore has
 * to run before apply for these limits to hold on the entity.
 */
package br.gov.torletix.sgctt.core.dto.geral.rodovia;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

public record SaveRodoviaDTO(
    @NotNull(message = "Nome não informado")
    @Size(max = 255, message = "Nome não pode exceder 255 caracteres")
    String nome,

    @NotNull(message = "Descrição não informada")
    @Size(max = 50, message = "Descrição não pode exceder 50 caracteres")
    String descricao,

    @Digits(integer = 7, fraction = 3, message = "KM Inicial deve ter no máximo 7 dígitos inteiros e 3 decimais")
    BigDecimal kmInicial,

    @Digits(integer = 7, fraction = 3, message = "KM Final deve ter no máximo 7 dígitos inteiros e 3 decimais")
    BigDecimal kmFinal,

    @Digits(integer = 7, fraction = 3, message = "Extensão deve ter no máximo 7 dígitos inteiros e 3 decimais")
    BigDecimal extensao,

    @Digits(integer = 7, fraction = 3, message = "KM Equivalente deve ter no máximo 7 dígitos inteiros e 3 decimais")
    BigDecimal kmEquivalente,

    @Size(max = 2, message = "UF não pode exceder 2 caracteres")
    String uf,

    @Size(max = 20, message = "Sentido não pode exceder 20 caracteres")
    String sentido,

    @Digits(integer = 4, fraction = 6, message = "Latitude Inicial deve ter no máximo 4 dígitos inteiros e 6 decimais")
    BigDecimal latitudeInicial,

    @Digits(integer = 4, fraction = 6, message = "Latitude Final deve ter no máximo 4 dígitos inteiros e 6 decimais")
    BigDecimal latitudeFinal,

    @Digits(integer = 4, fraction = 6, message = "Longitude Inicial deve ter no máximo 4 dígitos inteiros e 6 decimais")
    BigDecimal longitudeInicial,

    @Digits(integer = 4, fraction = 6, message = "Longitude Final deve ter no máximo 4 dígitos inteiros e 6 decimais")
    BigDecimal longitudeFinal,

    Integer codigoRodovia,

    TipoClasseRodovia classeRodovia
) {
    // Calls fourteen setters with this record's values as they are, nulls included, so on an
    // update any field the client omitted replaces the stored value with null. No id is set here,
    // and a null rodovia throws NullPointerException at the first setter.
    public void apply(Rodovia rodovia) {
        rodovia.setNome(this.nome);
        rodovia.setDescricao(this.descricao);
        rodovia.setKmInicial(this.kmInicial);
        rodovia.setKmFinal(this.kmFinal);
        rodovia.setExtensao(this.extensao);
        rodovia.setKmEquivalente(this.kmEquivalente);
        rodovia.setUf(this.uf);
        rodovia.setSentido(this.sentido);
        rodovia.setLatitudeInicial(this.latitudeInicial);
        rodovia.setLatitudeFinal(this.latitudeFinal);
        rodovia.setLongitudeInicial(this.longitudeInicial);
        rodovia.setLongitudeFinal(this.longitudeFinal);
        // codigoRodovia and classeRodovia have no constraints, so any value, including null,
        // reaches the entity.
        rodovia.setCodigoRodovia(this.codigoRodovia);
        rodovia.setClasseRodovia(this.classeRodovia);
    }
}
