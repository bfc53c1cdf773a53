/*
 * Immutable request record for the second phase of a pleito, adding classification,
 * technical-analysis, final-analysis and status data to the first phase's fields. Bean Validation
 * requires the annotated components, while the remaining identifiers, dates and Character flags
 * are optional. @Valid on aprovacoes cascades validation into each CreateAprovacaoDTO in the list,
 * but a null list passes. prazoProposto, a count of days, and datPrazoProposto, a date, are
 * separate components, and nothing here keeps them consistent.
 */
package br.gov.torletix.sgctt.core.dto.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.aprovacao.CreateAprovacaoDTO;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Dados da segunda fase do pleito
 */
public record PleitoSegundaFaseDTO(
        @NotNull(message = "O identificador da Prioridade não pode ser nulo.")
        Integer idPrioridade,

        @NotNull(message = "O identificador do Assunto não pode ser nulo.")
        Integer idAssunto,

        Integer idEnquadramento,

        @NotNull(message = "O número de processo não pode ser nulo.")
        @NotBlank(message = "O número de processo não pode estar vazio.")
        @Size(max = 60,  message = "O máximo de caracteres para o número de processo é de 60.")
        String nroProcesso,

        @NotNull(message = "O identificador do tipo de processo não pode estar vazio.")
        Integer idTipoPleito,

        @NotNull(message = "O id do demandante não pode estar vazio.")
        Integer idDemandante,

        @NotNull(message = "Você deve informar uma Coordenação.")
        Integer idAreaCoordenacao,

        @NotNull(message = "O ID do tipo da obra não pode ser nulo.")
        Integer idTipoObra,

        @NotNull(message = "O identificador do técnico da primeira análise não pode estar vazio.")
        Integer idTecnicoPrimeiraAnalise,

        @NotNull(message = "A descrição não pode estar vazia")
        @NotBlank(message = "A descrição não pode estar vazia.")
        @Size(max = 400,  message = "O máximo de caracteres para a descrição é de 400.")
        String descricao,

        @NotNull(message = "A data de protocolo não pode estar vazia.")
        LocalDate dataProtocolo,

        @NotNull(message = "A data de carga do técnico não pode estar vazia.")
        LocalDate dataCargaTecnico,

        @NotNull(message = "A data de prazo não pode estar vazia.")
        LocalDate dataPrazo,

        @NotNull(message = "O prazo em dias não pode ser nulo.")
        Integer prazoDias,
        
        @NotNull(message = "Prazo proposto não informado.")
        Integer prazoProposto, //prazo em dias

        Integer idTipoDocumentoSubsidio,
        LocalDate dataSolicitacao,
        Integer idAreaDemandada,
        LocalDate datPrazoProposto,
        Integer idTecnicoAnaliseFinal,
        Integer idTipoDocumentoFinal,

        String documentoGerado,

        LocalDate dataAnaliseFinal,
        Character pleitoAprovadoTA,
        Character pleitoAptoRE,

        Character pleitoAptoRQ,

        Character pleitoConclusaoTA,
        Integer idStatusPleito,
        @Valid
        List<CreateAprovacaoDTO> aprovacoes,

        @NotNull(message = "O campo restrito não pode ser nulo.")
        Boolean restrito,

        List<Integer> idsUsuariosRestritos
) {
        // Only idsUsuariosRestritos gets a default; aprovacoes and every other optional component
        // stay null when omitted, so callers must check aprovacoes before iterating it.
        public PleitoSegundaFaseDTO {
                if (idsUsuariosRestritos == null) {
                        // A null list is replaced with an empty mutable ArrayList, so code reading
                        // restrito sees an empty user list rather than null; a list that was
                        // passed in is stored without copying.
                        idsUsuariosRestritos = new ArrayList<>();
                }
        }
}
