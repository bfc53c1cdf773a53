/*
 * Imports spreadsheet rows of pavement IRI monitoring into MonitoracaoPavimentoIri records by
 * building on the generic pavement monitoring importer. The constructor edits the inherited column
 * set: it drops three columns and registers the IRI-specific headers against
 * MonitoracaoPavimentoIriSheetDTO properties. For each row, mapSpecificFields lets the superclass
 * fill the common fields first, then copies the IRI readings from the DTO onto the entity. The
 * hook methods supply a new entity instance, the schema-qualified target table and the asset type.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.iri;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIri;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.PavimentoCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class MonitoracaoPavimentoIriImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIriSheetDTO, MonitoracaoPavimentoIri> {


    /**
     * Spring builds this component and injects the collaborators; note that the arguments are
     * passed to super in a different order than they are received, with coreService moved after
     * monitoracaoDAO.
     */
    public MonitoracaoPavimentoIriImporter(
            final ImportDataManager dataManager,
            final ImportacaoService importacaoService,
            final CoreService coreService,
            final ElementoDAO elementoDAO,
            final MonitoracaoDAO<MonitoracaoPavimentoIri> monitoracaoDAO,
            final MonitoradorDAO monitoradorDAO,
            final ReferenciaAtivoDAO referenciaAtivoDAO,
            final PavimentoCodigoGenerator codigoGenerator) {

        super(
                MonitoracaoPavimentoIriSheetDTO.class,
                dataManager,
                importacaoService,
                elementoDAO,
                monitoracaoDAO,
                coreService,
                monitoradorDAO,
                referenciaAtivoDAO,
                codigoGenerator);

        // Runs only after super has returned, so the column set inherited from the parent importer
        // is in place before it is edited here.
        this.registerColumns();

    }

    private void registerColumns() {
        // These three headers are dropped from the inherited set and have no counterpart among the
        // DTO fields or the setters in mapSpecificFields.
        this.unregisterColumn("Data última intervenção");
        this.unregisterColumn("Tipo da última intervenção");
        this.unregisterColumn("Data prevista para regularização");
        // Each second argument must match a property name on MonitoracaoPavimentoIriSheetDTO, such
        // as "faixa" or "iriMedio", so renaming a DTO field requires changing the matching string
        // here.
        this.registerColumn("Faixa", "faixa", true, -1);
        // Besides the header "Extensão", this overload receives the pattern "Extensão.*", which
        // covers headers that begin with "Extensão" and carry further text.
        this.registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);
        this.registerColumn("Equipamento", "equipamento", true, -1);
        this.registerColumn("Velocidade (km/h)", "velocidade", true, -1);
        this.registerColumn("iri_interno", "iriInterno", true, -1);
        this.registerColumn("iri_externo", "iriExterno", true, -1);
        this.registerColumn("Resultado iri_medio", "iriMedio", true, -1);
        this.registerColumn("Parâmetro_alvo_IRI", "parametroAlvoIri", true, -1);
        this.registerColumn("Atendimento ao Parâmetro IRI", "parametroIri", true, -1);
        this.registerColumn("Considerado_calculo_segmento", "consideradoCalculoSegmento", true, -1);

    }


    @Override
    protected void mapSpecificFields(
            final MonitoracaoPavimentoIriSheetDTO dto,
            final Elemento elemento,
            final MonitoracaoPavimentoIri monitoracao,
            final ImportacaoData data,
            final RowInfo<MonitoracaoPavimentoIriSheetDTO> row) {
        // The superclass call comes first so the common pavement fields are set before the IRI
        // values are copied.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);


        // Values are copied as read, with no conversion or checks, so an empty value in the DTO is
        // passed to the entity setter unchanged.
        monitoracao.setEquipamento(dto.getEquipamento());
        monitoracao.setVelocidade(dto.getVelocidade());
        monitoracao.setIriInterno(dto.getIriInterno());
        monitoracao.setIriExterno(dto.getIriExterno());
        monitoracao.setIriMedio(dto.getIriMedio());
        monitoracao.setParametroAlvoIri(dto.getParametroAlvoIri());
        monitoracao.setParametroIri(dto.getParametroIri());
        monitoracao.setConsideradoCalculoSegmento(dto.getConsideradoCalculoSegmento());

    }


    @Override
    protected MonitoracaoPavimentoIri createMonitoracaoInstance() {
        // Gives the superclass a new, empty IRI entity, which mapSpecificFields then fills.
        return new MonitoracaoPavimentoIri();
    }


    @Override
    protected String getTableName() {
        // The "gac." prefix names the schema as well as the table.
        return "gac.tb_monitoracao_pavimento_iri";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IRI;
    }
}
