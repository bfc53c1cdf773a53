/*
 * Immutable record carrying the editable fields of an existing pleito for an update. It has no
 * compact constructor, so nothing gets a default and every unannotated component may arrive as
 * null. Only descricao, idTipoPleito, idEmpresa and idStatusPleito are @NotNull, and a @NotNull
 * descricao still accepts an empty or blank string, unlike the @NotBlank description in the phase
 * records.
 */
package br.gov.torletix.sgctt.core.dto.pleitos;

import br.gov.torletix.sgctt.pleitos.TipoStatusCaracteristicaPleito;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;

public record UpdatePleitoDTO (
        String numeroInterno,
        String protocolo,
        String nroProcesso,

        String documentoFatoGerador,
        String formalizacaoDesequilibrio,
        String processoAdministrativo,
        @Size(max = 3) String deliberacaoDiretoria,
        LocalDate dataDeliberacaoDiretoria,
        @Size(max = 80) String documentoPedidoRecurso,
        @Size(max = 80) String processoJudicialArbitragem,
        @Size(max = 1) String passivoAtivo,
        @Size(max = 2) String expectativaConclusao,

        String observacao,
        String planoAcao,

        @NotNull String descricao,

        @NotNull Integer idTipoPleito,
        @NotNull Integer idEmpresa,
        @NotNull Integer idStatusPleito,

        Integer idStatusExecucao,
        Integer idRodovia,
        Integer idAreaInteressada,
        Integer idAreaResponsavel,
        Integer idGrupoTrabalho,
        Integer idComplexidade,
        Integer idFaixa,
        Integer idDisponibilidade,
        Integer idPrioridade,
        Integer idNivelAgencia,
        Integer idCategoria,
        Integer diasAnalise,
        Integer diasEncaminhamento,
        Integer idStatusAgencia,
        Integer idPossibilidadeAdm,
        Integer idPossibilidadeJur,
        Integer idTipoDesequilibrio,
        Integer anoBaseTarifa,
        Integer diasConcessao,

        LocalDate dataProtocolo,
        LocalDate dataCargaTecnico,
        LocalDate dataAnalise,
        LocalDate dataConclusaoAnalise,
        LocalDate dataInicial,
        LocalDate dataFinal,
        LocalDate dataBaseContrato,
        LocalDate datFormalizacaoDesequilibrio,
        LocalDate dataPedidoRecurso,
        LocalDate dataDeliberacaoFinalDiretoria,

        LocalDate dataFatoGerador,

        BigDecimal valTir,
        BigDecimal valorEnvolvido,
        BigDecimal valVplPleitoContrato,
        BigDecimal valVplAprovadoContrato,
        BigDecimal valVplPleitoAtual,
        BigDecimal valVplAprovadoAtual,
        BigDecimal valImpactoTarifa,

        TipoStatusCaracteristicaPleito statusCaracteristicaPleito

) {
}
