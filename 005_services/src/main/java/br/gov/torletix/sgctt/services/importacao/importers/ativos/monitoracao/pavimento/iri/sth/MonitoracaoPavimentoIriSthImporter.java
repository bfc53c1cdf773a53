/*
 * Imports pavement IRI STH monitoring rows from a spreadsheet into MonitoracaoPavimentoIriSth
 * records. At construction, sheet headers are bound to DTO fields. Each row DTO gets the parent's
 * validation plus checks on prior-year IRI values that depend on the concession year. Its values
 * are then copied onto a fresh entity. The overrides supply what the parent
 * MonitoracaoPavimentoImporter needs: the entity instance, the specific field mapping, the target
 * table and the asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.iri.sth;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIriSth;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoIriSthImporter
        extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIriSthSheetDTO, MonitoracaoPavimentoIriSth> {

    /**
     * Spring injects all collaborators. They are forwarded to the parent together with the DTO
     * class, which the parent uses to build row objects.
     */
    public MonitoracaoPavimentoIriSthImporter(ImportDataManager dataManager,
                                              ImportacaoService importacaoService,
                                              CoreService coreService,
                                              ElementoDAO elementoDAO,
                                              MonitoracaoDAO<MonitoracaoPavimentoIriSth> monitoracaoDAO,
                                              MonitoradorDAO monitoradorDAO,
                                              ReferenciaAtivoDAO referenciaAtivoDAO,
                                              PavimentoCodigoGenerator codigoGenerator) {
        super(MonitoracaoPavimentoIriSthSheetDTO.class, dataManager,
                importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO, codigoGenerator);

        // Runs once per bean instance, so every header binding is in place before any sheet is
        // processed.
        registerColumns();
    }

    private void registerColumns() {
        // Each call binds a sheet header text to a DTO property name. The header strings must
        // match the spreadsheet exactly, including accents and underscores.
        registerColumn("Equipamento", "equipamento", true, -1);
        registerColumn("Velocidade (km/h)", "velocidade", true, -1);
        registerColumn("iri_interno", "iriInterno", true, -1);
        registerColumn("iri_externo", "iriExterno", true, -1);
        registerColumn("Resultado iri_medio", "iriMedio", true, -1);
        registerColumn("Parâmetro_alvo_IRI", "parametroAlvoIri", true, -1);
        registerColumn("Atendimento ao Parâmetro IRI", "parametroIri", true, -1);
        registerColumn("Classificação Indicador IRI", "classificacaoIri", true, -1);
        // The two prior-year columns are registered with false, unlike the others. Whether they
        // must be filled is decided in validate from the concession year.
        registerColumn("iri_medio_ano_inspeção_-1", "iriMedioAno1", false, -1);
        registerColumn("iri_medio_ano_inspeção_-2", "iriMedioAno2", false, -1);
    }

    @Override
    public void validate(
            @NotNull MonitoracaoPavimentoIriSthSheetDTO dto,
            @NotNull Usuario usuario,
            @NotNull ValidationContext validationContext,
            @NotNull ImportacaoData data
    ) {
        // Runs the parent's checks first, so base-field errors and the year-dependent errors below
        // end up in the same validation context.
        super.validate(dto, usuario, validationContext, data);

        // A null concession year skips both history checks, so neither prior-year value is
        // demanded.
        Integer anoConcessao = dto.getAnoConcessao();

        // For example, anoConcessao 3 with both prior-year values null adds two errors. A value of
        // 2 adds only this one, and 1 adds none.
        if (anoConcessao != null && anoConcessao > 1 && dto.getIriMedioAno1() == null) {
            validationContext.addError("Campo 'iri_medio_ano_inspeção_-1' é obrigatório a partir do segundo ano de concessão");
        }

        // Needs a year above 2, because a third concession year is the first with two earlier
        // inspections.
        if (anoConcessao != null && anoConcessao > 2 && dto.getIriMedioAno2() == null) {
            validationContext.addError("Campo 'iri_medio_ano_inspeção_-2' é obrigatório a partir do terceiro ano de concessão");
        }
    }

    @Override
    protected void mapSpecificFields(
            MonitoracaoPavimentoIriSthSheetDTO dto,
            Elemento elemento,
            MonitoracaoPavimentoIriSth monitoracao,
            ImportacaoData data,
            RowInfo<MonitoracaoPavimentoIriSthSheetDTO> row
    ) {
        // The parent maps the common pavement fields first. The lines below copy the IRI-specific
        // values unchanged, including nulls for the optional prior-year fields.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);
        monitoracao.setEquipamento(dto.getEquipamento());
        monitoracao.setVelocidade(dto.getVelocidade());
        monitoracao.setIriMedio(dto.getIriMedio());
        monitoracao.setParametroAlvoIri(dto.getParametroAlvoIri());
        monitoracao.setParametroIri(dto.getParametroIri());
        monitoracao.setIriInterno(dto.getIriInterno());
        monitoracao.setIriExterno(dto.getIriExterno());
        monitoracao.setIriMedioAno1(dto.getIriMedioAno1());
        monitoracao.setIriMedioAno2(dto.getIriMedioAno2());
    }

    @Override
    protected MonitoracaoPavimentoIriSth createMonitoracaoInstance() {
        // Returns a new, empty entity on each call, which mapSpecificFields then fills for one
        // row.
        return new MonitoracaoPavimentoIriSth();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified name of the table that holds this monitoring type.
        return "gac.tb_monitoracao_pavimento_iri_sth";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Identifies which asset type this importer handles.
        return TipoAtivo.PAVIMENTO_IRI_STH;
    }
}
