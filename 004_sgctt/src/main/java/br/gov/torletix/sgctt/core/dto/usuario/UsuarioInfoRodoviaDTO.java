/*
 * Flattens a Rodovia entity into a response record holding its identification, kilometre range,
 * coordinates, direction and classification fields.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;

import java.math.BigDecimal;

public record UsuarioInfoRodoviaDTO(
                Integer id,
                String nome,
                String descricao,
                BigDecimal kmInicial,
                BigDecimal kmFinal,
                BigDecimal extensao,
                BigDecimal kmEquivalente,
                Integer idEmpresa,
                String uf,
                BigDecimal latitudeInicial,
                BigDecimal latitudeFinal,
                BigDecimal longitudeInicial,
                BigDecimal longitudeFinal,
                String sentido,
                Integer codigoRodovia,
                TipoClasseRodovia classeRodovia,
                Boolean kmCrescente,
                String descricaoCompleta) {

        /**
         * Copies each getter into the component of the same name, in declaration order. Eight
         * components are BigDecimal and several are Integer or String, so swapping two arguments
         * of the same type still compiles but can put, for example, latitudeFinal into
         * longitudeInicial. Keep this call aligned with the component list when adding or moving
         * fields. kmCrescente is read through isKmCrescente, and a null rodovia raises a
         * NullPointerException.
         */
        public static UsuarioInfoRodoviaDTO from(Rodovia rodovia) {
                return new UsuarioInfoRodoviaDTO(
                                rodovia.getId(),
                                rodovia.getNome(),
                                rodovia.getDescricao(),
                                rodovia.getKmInicial(),
                                rodovia.getKmFinal(),
                                rodovia.getExtensao(),
                                rodovia.getKmEquivalente(),
                                rodovia.getIdEmpresa(),
                                rodovia.getUf(),
                                rodovia.getLatitudeInicial(),
                                rodovia.getLatitudeFinal(),
                                rodovia.getLongitudeInicial(),
                                rodovia.getLongitudeFinal(),
                                rodovia.getSentido(),
                                rodovia.getCodigoRodovia(),
                                rodovia.getClasseRodovia(),
                                rodovia.isKmCrescente(),
                                rodovia.getDescricaoCompleta());
        }
}
