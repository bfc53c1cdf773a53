/*
 * Imports IGG pavement monitoring rows from a spreadsheet by configuring the generic pavement
 * monitoring importer. The constructor passes the sheet DTO class and shared services to the base
 * class, then registers each expected header against the DTO property it fills. When a row is
 * mapped, the base mapping runs first. mapSpecificFields then fills missing kilometre bounds and
 * copies every indicator and measured value onto a MonitoracaoPavimentoIgg. The remaining
 * overrides supply the entity instance, table name and asset type the base class asks for.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.igg;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIgg;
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

@Slf4j
@Component
@Validated
public class MonitoracaoPavimentoIggImporter extends MonitoracaoPavimentoImporter<MonitoracaoPavimentoIggSheetDTO, MonitoracaoPavimentoIgg> {

    public MonitoracaoPavimentoIggImporter(ImportDataManager dataManager,
                                           ImportacaoService importacaoService,
                                           CoreService coreService,
                                           ElementoDAO elementoDAO,
                                           MonitoracaoDAO<MonitoracaoPavimentoIgg> monitoracaoDAO,
                                           MonitoradorDAO monitoradorDAO,
                                           ReferenciaAtivoDAO referenciaAtivoDAO,
                                           PavimentoCodigoGenerator codigoGenerator) {
        super(
            MonitoracaoPavimentoIggSheetDTO.class,
            dataManager,
            importacaoService,
            elementoDAO,
            monitoracaoDAO,
            coreService,
            monitoradorDAO,
            referenciaAtivoDAO,
            codigoGenerator
        );
        // Columns are registered inside the constructor, so the header mapping is complete as soon
        // as the Spring bean exists, before any sheet can be read through it.
        registerColumns();
    }

    /**
     * Each call pairs a sheet header with a DTO property name, and the boolean marks the column as
     * required. The five location columns are required; every indicator and value column below is
     * optional.
     */
    private void registerColumns() {
        // Colunas obrigatórias
        registerColumn("KM Inicial", "kmInicial", true, -1);
        registerColumn("KM Final", "kmFinal", true, -1);
        // Aceita também os nomes alternativos "km" e "km_referencial"
        registerColumn("KM Referencial", List.of("km", "km_referencial"), "kmReferencial", true, -1);
        registerColumn("Faixa", "faixa", true, -1);
        // Aceita cabeçalhos que comecem com "Extensão"
        registerColumn("Extensão", List.of("Extensão.*"), "extensao", true, -1, true);

        // Seção de terrapleno e indicadores (não obrigatórios)
        registerColumn("Seção Terrap.", "secaoTerrapleno", false, -1);
        // Indicator headers are the short codes used in the sheet, and each one feeds the
        // indicador property with the matching suffix.
        registerColumn("Ok", "indicadorOk", false, -1);
        registerColumn("FI", "indicadorFi", false, -1);
        registerColumn("TTC", "indicadorTtc", false, -1);
        registerColumn("TTL", "indicadorTtl", false, -1);
        registerColumn("TLC", "indicadorTlc", false, -1);
        registerColumn("TLL", "indicadorTll", false, -1);
        registerColumn("TRR", "indicadorTrr", false, -1);
        registerColumn("J", "indicadorJ", false, -1);
        registerColumn("TB", "indicadorTb", false, -1);
        registerColumn("JE", "indicadorJe", false, -1);
        registerColumn("TBE", "indicadorTbe", false, -1);
        registerColumn("ALP", "indicadorAlp", false, -1);
        registerColumn("ATP", "indicadorAtp", false, -1);
        registerColumn("ALC", "indicadorAlc", false, -1);
        registerColumn("ATC", "indicadorAtc", false, -1);
        registerColumn("O", "indicadorO", false, -1);
        registerColumn("P", "indicadorP", false, -1);
        registerColumn("E", "indicadorE", false, -1);
        registerColumn("EX", "indicadorEx", false, -1);
        registerColumn("D", "indicadorD", false, -1);
        registerColumn("R", "indicadorR", false, -1);
        // The header "IGGi" feeds the plain igg property, not an indicador one.
        registerColumn("IGGi", "igg", false, -1);

        // Valores FL_TRE, FL_TRI, FC2 e FC3 (não obrigatórios)
        registerColumn("FL_TRE (mm)", "valorFlTre", false, -1);
        // The unit suffixes "(mm)" and "(%)" are part of the registered header text, while the DTO
        // property names leave them out.
        registerColumn("FL_TRI (mm)", "valorFlTri", false, -1);
        registerColumn("FC2 (%)",     "valorFc2",   false, -1);
        registerColumn("FC3 (%)",     "valorFc3",   false, -1);
        registerColumn("FC2+FC3 (%)", "valorFc2Fc3", false, -1);
    }

    /**
     * Maps the IGG-specific part of a row onto the entity, relying on the base implementation for
     * the common pavement fields.
     */
    @Override
    protected void mapSpecificFields(MonitoracaoPavimentoIggSheetDTO dto,
                                     Elemento elemento,
                                     MonitoracaoPavimentoIgg monitoracao,
                                     ImportacaoData data,
                                     RowInfo<MonitoracaoPavimentoIggSheetDTO> row) {
        // The base mapping must run first: the kilometre fallback below only tests what is still
        // null after it, and the copies below overwrite whatever the base set for these fields.
        super.mapSpecificFields(dto, elemento, monitoracao, data, row);

        // Sem KM inicial/final, usa o KM referencial para ambos
        if (dto.getKmReferencial() != null) {
            // Each bound is filled on its own. With KM Referencial 12.5 and both bounds null, the
            // range becomes 12.5 to 12.5; if only kmFinal is null, only it becomes 12.5. Without a
            // referential value, nothing changes.
            if (monitoracao.getKmInicial() == null) monitoracao.setKmInicial(dto.getKmReferencial());
            if (monitoracao.getKmFinal()   == null) monitoracao.setKmFinal(dto.getKmReferencial());
        }

        // Values are copied unchanged, including null, so an empty optional column leaves the
        // entity field null.
        monitoracao.setSecaoTerrapleno(dto.getSecaoTerrapleno());
        monitoracao.setIndicadorOk(dto.getIndicadorOk());
        monitoracao.setIndicadorFi(dto.getIndicadorFi());
        monitoracao.setIndicadorTtc(dto.getIndicadorTtc());
        monitoracao.setIndicadorTtl(dto.getIndicadorTtl());
        monitoracao.setIndicadorTlc(dto.getIndicadorTlc());
        monitoracao.setIndicadorTll(dto.getIndicadorTll());
        monitoracao.setIndicadorTrr(dto.getIndicadorTrr());
        monitoracao.setIndicadorJ(dto.getIndicadorJ());
        monitoracao.setIndicadorTb(dto.getIndicadorTb());
        monitoracao.setIndicadorJe(dto.getIndicadorJe());
        monitoracao.setIndicadorTbe(dto.getIndicadorTbe());
        monitoracao.setIndicadorAlp(dto.getIndicadorAlp());
        monitoracao.setIndicadorAtp(dto.getIndicadorAtp());
        monitoracao.setIndicadorAlc(dto.getIndicadorAlc());
        monitoracao.setIndicadorAtc(dto.getIndicadorAtc());
        monitoracao.setIndicadorO(dto.getIndicadorO());
        monitoracao.setIndicadorP(dto.getIndicadorP());
        monitoracao.setIndicadorE(dto.getIndicadorE());
        monitoracao.setIndicadorEx(dto.getIndicadorEx());
        monitoracao.setIndicadorD(dto.getIndicadorD());
        monitoracao.setIndicadorR(dto.getIndicadorR());
        monitoracao.setIgg(dto.getIgg());

        // Valores FL_TRE, FL_TRI, FC2 e FC3
        monitoracao.setValorFlTre(dto.getValorFlTre());
        monitoracao.setValorFlTri(dto.getValorFlTri());
        monitoracao.setValorFc2(dto.getValorFc2());
        monitoracao.setValorFc3(dto.getValorFc3());
        monitoracao.setValorFc2Fc3(dto.getValorFc2Fc3());
    }

    @Override
    protected MonitoracaoPavimentoIgg createMonitoracaoInstance() {
        // Returns a new entity on every call, so rows never share an instance.
        return new MonitoracaoPavimentoIgg();
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name; the STH importer returns this same name.
        return "gac.tb_monitoracao_pavimento_igg";
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // PAVIMENTO_IGG is the asset type reported by this importer, while the STH variant reports
        // PAVIMENTO_IGG_STH.
        return TipoAtivo.PAVIMENTO_IGG;
    }
}
