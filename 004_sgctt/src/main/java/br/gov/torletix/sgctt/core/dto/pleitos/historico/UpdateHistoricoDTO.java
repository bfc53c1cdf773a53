/*
 * Validated body for editing a history entry, applied onto an existing entity. It has the same
 * components and limits as the create request except idResponsavel, so an edit cannot reassign the
 * responsible user.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.historico;

import br.gov.torletix.sgctt.pleitos.HistoricoPleito;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

public record UpdateHistoricoDTO(
        @NotBlank(message = "Descrição não informada.")
        String descricao,
        @NotBlank(message = "Descrição html não informada.")
        String descricaoHtml,
        @NotNull(message = "Data não informada.")
        LocalDate datHistorico,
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
     * Sets ten fields without null checks: a null nroDocumento, datProtocolo or other optional
     * component passes null to its setter instead of keeping the stored value. Returns the same
     * instance passed in.
     */
    public HistoricoPleito apply(HistoricoPleito historico) {
        historico.setDescricao(this.descricao);
        historico.setDescricaoHtml(this.descricaoHtml);
        historico.setDatHistorico(this.datHistorico);
        historico.setTipo(this.tipo);
        historico.setNroDocumento(this.nroDocumento);
        historico.setDescricaoArquivo(this.descricaoArquivo);
        historico.setNroProtocolo(this.nroProtocolo);
        historico.setDatProtocolo(this.datProtocolo);
        historico.setRemetente(this.remetente);
        historico.setDestinatario(this.destinatario);
        return historico;
    }
}
