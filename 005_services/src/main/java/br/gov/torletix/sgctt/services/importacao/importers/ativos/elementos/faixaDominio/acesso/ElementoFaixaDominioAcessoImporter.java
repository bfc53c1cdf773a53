/*
 * Imports access points on the right of way into ElementoFaixaDominioAcesso entities, adding four
 * columns to those handled by the inherited ElementoImporter. Three columns reach
 * mapSpecificFields already converted to enums by the EnumMapping annotations on the DTO, and they
 * are copied unchanged. The canteiro-central column is a plain string, passed through the
 * inherited formatSimNao before storage. No code generator is wired in here, and generateCodigo is
 * not overridden.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.acesso;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importer para Elementos de Faixa de Domínio de Acesso. Herda de ElementoImporter e adiciona campos
 * específicos de acesso.
 *
 *
 * Tabela: gac.tb_elemento_faixa_dominio_acesso
 * Campos específicos: tipoAcesso, ambiente, tipoProprietario, noCanteiroCentral
 *
 * @see ElementoImporter
 */
@Component
@Validated
@Slf4j
public class ElementoFaixaDominioAcessoImporter extends ElementoImporter<ElementoFaixaDominioAcessoSheetDTO,
        ElementoFaixaDominioAcesso> {

    public ElementoFaixaDominioAcessoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO) {

        super(
            ElementoFaixaDominioAcessoSheetDTO.class,
            dataManager,
            importacaoService,
            tipoElementoDAO,
            rodoviaDAO,
            coreService,
            referenciaAtivoDAO,
            elementoDAO);

        // Runs after super(...), so the base importer is initialised before its four access
        // columns are registered.
        registerColumns();
    }

    /**
     * The second arguments name ElementoFaixaDominioAcessoSheetDTO fields. The enum columns rely
     * on that DTO's mapping lists, so a sheet value such as "governo estadual" becomes
     * GOVERNO_ESTADUAL.
     */
    private void registerColumns() {
        // Campos específicos de Acesso
        registerColumn("Tipo de acesso", "tipoAcesso", true, -1);
        registerColumn("Ambiente", "ambiente", true, -1);
        registerColumn("Tipo de proprietário", "tipoProprietario", true, -1);
        registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
    }

    /**
     * Enum values are copied as the DTO holds them, so a null in the DTO stays null on the entity.
     */
    @Override
    protected void mapSpecificFields(
            ElementoFaixaDominioAcessoSheetDTO dto,
            ElementoFaixaDominioAcesso elemento,
            ImportacaoData data,
            RowInfo<ElementoFaixaDominioAcessoSheetDTO> row
    ) {
        // Mapear campos específicos de Acesso
        elemento.setTipoAcesso(dto.getTipoAcesso());
        elemento.setAmbiente(dto.getAmbiente() != null ? dto.getAmbiente() : null);

        elemento.setTipoProprietario(dto.getTipoProprietario());
        // The only free-text access field goes through formatSimNao instead of being copied raw
        // like the enum fields above.
        elemento.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
    }

    /**
     * Cria uma nova instância de ElementoFaixaDominioAcesso.
     *
     * @return nova instância
     */
    @Override
    protected ElementoFaixaDominioAcesso createElementoInstance() {
        return new ElementoFaixaDominioAcesso();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Keeps this importer distinct from the plain right-of-way importer, which reports
        // FAIXA_DOMINIO.
        return TipoAtivo.FAIXA_DOMINIO_ACESSO;
    }

    /**
     * Retorna o nome da tabela de faixa de domínio de acesso.
     *
     * @return nome da tabela
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_faixa_dominio_acesso";
    }
}
