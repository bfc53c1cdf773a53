/*
 * Validated body for creating a history entry, copied onto an entity by apply. Constraints reject
 * blank descriptions and a null date, responsible id or type, and cap five text fields at 30 to 50
 * characters. A null text field passes its size check, and datProtocolo has no constraint, so
 * these arrive as sent.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.historico;

import br.gov.torletix.sgctt.pleitos.HistoricoPleito;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

public record CreateHistoricoDTO(
        @NotBlank(message = "Descrição não informada.")
        String descricao,
        @NotBlank(message = "Descrição html não informada.")
        String descricaoHtml,
        @NotNull(message = "Data não informada.")
        LocalDate datHistorico,
        @NotNull(message = "ID do responsável não informado.")
        Integer idResponsavel,
        @NotNull(message = "Tipo de histórico não informado")
        Integer tipo,
        @Size(max = 30, message = "nroDocumento deve ter no máximo 30 caracteres.")
        String nroDocumento,
        @Size(max = 50, message = "descricaoArquivo deve ter no máximo 50 caracteres.")
        String descricaoArquivo,
        @Size(max = 30, message = "nroProtocolo deve ter no máximo 30 caracteres.")
        String nroProtocolo,
        LocalDate datProtocolo,
        @Size(max = 40, message = "remetente deve ter no máximo 40 caracteres.")
        String remetente,
        @Size(max = 40, message = "destinatario deve ter no máximo 40 caracteres.")
        String destinatario
) {

    /**
     * Calls each setter unconditionally, so a null optional component passes null to the entity.
     * Fields without a setter call here keep their prior values. Returns the same instance it
     * changed, not a copy.
     */
    public HistoricoPleito apply(HistoricoPleito historico) {
        historico.setDescricao(this.descricao);
        historico.setDescricaoHtml(this.descricaoHtml);
        historico.setTipo(this.tipo);
        historico.setDatHistorico(this.datHistorico);
        // Only the create request sets the responsible user; the update request has no such
        // component, so an edit leaves this value unchanged.
        historico.setIdResponsavel(this.idResponsavel);
        historico.setNroDocumento(this.nroDocumento);
        historico.setDescricaoArquivo(this.descricaoArquivo);
        historico.setNroProtocolo(this.nroProtocolo);
        historico.setDatProtocolo(this.datProtocolo);
        historico.setRemetente(this.remetente);
        historico.setDestinatario(this.destinatario);
        return historico;
    }

}
