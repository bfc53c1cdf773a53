/*
 * Flattens an ObrigacaoLancamento into a view object. fromLancamento copies the item id from the
 * composite key, the item and parameter descriptions, the SEI process, the observation and the
 * status code. It also keeps the related item and parameter entities. Lombok @Data supplies the
 * accessors.
 */
package br.gov.torletix.sgctt.obrigacoes.dto;

import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento;

import lombok.Data;

@Data
public class ObrigacaoLancamentoDTO {

    private Integer idItemContrato;    
    private String numeroItem;
    private String descricaoItem;
    private Integer idParametro;
    private Integer seqParametro;
    private String descricaoParametro;
    private String processoSei;
    private String observacao;
    private String statusAtendimento;
    private ParametroDesempenho parametroDesempenho;
    private EstruturaContrato itemContratual;
   

    public static ObrigacaoLancamentoDTO fromLancamento(ObrigacaoLancamento obr) {

        ObrigacaoLancamentoDTO dto = new ObrigacaoLancamentoDTO();
        // Requires obr and its composite id to be non-null.
        dto.setIdItemContrato(obr.getId().getIdItemContratual());
        
        // Without a linked item, numeroItem and descricaoItem stay null.
        if (obr.getItemContratual() != null) {
            dto.setNumeroItem(obr.getItemContratual().getNroItem());
            dto.setDescricaoItem(obr.getItemContratual().getDescricao());
        }
        
        dto.setIdParametro(obr.getIdParametro());        
        
        if (obr.getParametroDesempenho() != null) {
            dto.setDescricaoParametro(obr.getParametroDesempenho().getDescricao());
        }

        dto.setProcessoSei(obr.getProcessoSei());
        dto.setObservacao(obr.getObservacao());
        // The status must be present, and its code is stored as text via toString.
        dto.setStatusAtendimento(obr.getStatusAtendimento().getCode().toString());

        // The entity references are held alongside the flattened fields.
        dto.setParametroDesempenho(obr.getParametroDesempenho());
        dto.setItemContratual(obr.getItemContratual());

        return dto;
    }
}
