/*
 * Maps import records to DTOs, choosing the DTO type from the runtime class of the source. Each
 * mapping then finishes with afterMapping, which fills the error and warning counts. The base
 * toDto hands a monitoring import to the ImportacaoMonitoracao overload. That overload copies the
 * same shared fields plus three monitoring-only ones, so the two paths differ only in those fields
 * and in the DTO class returned.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoBaseDTO;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoMonitoracaoDTO;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;

import org.springframework.stereotype.Component;

@Component
public class ImportacaoMapperImpl implements ImportacaoMapper {

    /**
     * Java picks this overload whenever the argument's static type is ImportacaoBase, even when
     * the object is a monitoring import, which is why the instanceof check follows.
     */
    @Override
    public ImportacaoBaseDTO toDto(ImportacaoBase importacaoBase) {
        if ( importacaoBase == null ) {
            return null;
        }

        // Without this branch a monitoring import passed as ImportacaoBase would come back as a
        // plain ImportacaoBaseDTO without tipoAtivo, anoConcessao and anoFiscalizacao; the cast
        // makes the call bind to the ImportacaoMonitoracao overload.
        if ( importacaoBase instanceof ImportacaoMonitoracao ) {
            return toDto( (ImportacaoMonitoracao) importacaoBase );
        }

        ImportacaoBaseDTO importacaoBaseDTO = new ImportacaoBaseDTO();

        importacaoBaseDTO.setId( importacaoBase.getId() );
        importacaoBaseDTO.setIdEmpresa( importacaoBase.getIdEmpresa() );
        importacaoBaseDTO.setIdAnexoPlanilha( importacaoBase.getIdAnexoPlanilha() );
        importacaoBaseDTO.setIdResponsavel( importacaoBase.getIdResponsavel() );
        importacaoBaseDTO.setDatHorImportacao( importacaoBase.getDatHorImportacao() );
        importacaoBaseDTO.setDatHorConclusao( importacaoBase.getDatHorConclusao() );
        importacaoBaseDTO.setTipoImportacao( importacaoBase.getTipoImportacao() );
        importacaoBaseDTO.setStatus( importacaoBase.getStatus() );
        importacaoBaseDTO.setItensNovos( importacaoBase.getItensNovos() );
        importacaoBaseDTO.setItensAtualizados( importacaoBase.getItensAtualizados() );
        importacaoBaseDTO.setChecksum( importacaoBase.getChecksum() );
        importacaoBaseDTO.setResponsavel( importacaoBase.getResponsavel() );
        importacaoBaseDTO.setEmpresa( importacaoBase.getEmpresa() );
        importacaoBaseDTO.setAnexoPlanilha( importacaoBase.getAnexoPlanilha() );

        // Called last so the counts land on a DTO already filled; for example, a source with 3
        // errors and no warnings gives errosCount 3 and avisosCount 0, and a null getErros or
        // getAvisos throws NullPointerException here.
        afterMapping( importacaoBase, importacaoBaseDTO );

        return importacaoBaseDTO;
    }

    @Override
    public ImportacaoMonitoracaoDTO toDto(ImportacaoMonitoracao importacaoMonitoracao) {
        if ( importacaoMonitoracao == null ) {
            return null;
        }

        ImportacaoMonitoracaoDTO importacaoMonitoracaoDTO = new ImportacaoMonitoracaoDTO();

        importacaoMonitoracaoDTO.setId( importacaoMonitoracao.getId() );
        importacaoMonitoracaoDTO.setIdEmpresa( importacaoMonitoracao.getIdEmpresa() );
        importacaoMonitoracaoDTO.setIdAnexoPlanilha( importacaoMonitoracao.getIdAnexoPlanilha() );
        importacaoMonitoracaoDTO.setIdResponsavel( importacaoMonitoracao.getIdResponsavel() );
        importacaoMonitoracaoDTO.setDatHorImportacao( importacaoMonitoracao.getDatHorImportacao() );
        importacaoMonitoracaoDTO.setDatHorConclusao( importacaoMonitoracao.getDatHorConclusao() );
        importacaoMonitoracaoDTO.setTipoImportacao( importacaoMonitoracao.getTipoImportacao() );
        importacaoMonitoracaoDTO.setStatus( importacaoMonitoracao.getStatus() );
        importacaoMonitoracaoDTO.setItensNovos( importacaoMonitoracao.getItensNovos() );
        importacaoMonitoracaoDTO.setItensAtualizados( importacaoMonitoracao.getItensAtualizados() );
        importacaoMonitoracaoDTO.setChecksum( importacaoMonitoracao.getChecksum() );
        importacaoMonitoracaoDTO.setResponsavel( importacaoMonitoracao.getResponsavel() );
        importacaoMonitoracaoDTO.setEmpresa( importacaoMonitoracao.getEmpresa() );
        importacaoMonitoracaoDTO.setAnexoPlanilha( importacaoMonitoracao.getAnexoPlanilha() );
        // These three fields exist only on monitoring imports and are the whole difference from
        // the base mapping.
        importacaoMonitoracaoDTO.setTipoAtivo( importacaoMonitoracao.getTipoAtivo() );
        importacaoMonitoracaoDTO.setAnoConcessao( importacaoMonitoracao.getAnoConcessao() );
        importacaoMonitoracaoDTO.setAnoFiscalizacao( importacaoMonitoracao.getAnoFiscalizacao() );

        // afterMapping takes ImportacaoBase and ImportacaoBaseDTO, so the monitoring pair fits it
        // through subtyping and gets the same counts.
        afterMapping( importacaoMonitoracao, importacaoMonitoracaoDTO );

        return importacaoMonitoracaoDTO;
    }
}
