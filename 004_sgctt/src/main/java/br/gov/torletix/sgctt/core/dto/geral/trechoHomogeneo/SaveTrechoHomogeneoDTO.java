/*
 * Receives input for saving a trecho homogêneo and copies it onto a TrechoHomogeneo entity through
 * apply. All five components are required, so once validation has run, apply writes no nulls.
 */
package br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo;

import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

public record SaveTrechoHomogeneoDTO(
        @NotBlank(message = "O número do trecho homogênio é obrigatório.")
        @Size(max = 10, message = "O número do trecho homogênio deve ter 10 ou menos caracteres.")
        String trechoHomogeneo,

        @NotNull(message = "A rodovia é obrigatória.")
        Integer idRodovia,

        @NotNull(message = "O KM inicial é obrigatório.")
        BigDecimal kmInicial,

        @NotNull(message = "O KM final é obrigatório.")
        BigDecimal kmFinal,

        @NotNull(message = "A extensão é obrigatória.")
        BigDecimal extensao
) {
    /**
     * Overwrites the entity's five fields with this record's values. The rodovia is linked only by
     * its numeric id, and nothing here checks that the id exists.
     */
    public void apply(TrechoHomogeneo trechoHomogeneo) {
        // The this. prefix is needed because the parameter has the same name as the component, so
        // the bare name would mean the entity.
        trechoHomogeneo.setTrechoHomogeneo(this.trechoHomogeneo);
        trechoHomogeneo.setIdRodovia(idRodovia);
        trechoHomogeneo.setKmInicial(kmInicial);
        trechoHomogeneo.setKmFinal(kmFinal);
        trechoHomogeneo.setExtensao(extensao);
    }
}
