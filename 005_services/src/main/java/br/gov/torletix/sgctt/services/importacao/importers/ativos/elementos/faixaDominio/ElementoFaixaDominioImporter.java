/*
 * Turns spreadsheet rows of right-of-way elements into ElementoFaixaDominio entities by overriding
 * hooks of the inherited ElementoImporter. Those hooks supply a fresh entity, the two width
 * columns, the asset type, the target table and the code. Column registration runs once in the
 * constructor, so the extra headers are known before any row is read. Codes come from
 * FaixaDominioCodigoGenerator, fed with the row's highway, state and reference km plus the company
 * kept in the import data. They go through a session obtained from that import data via
 * getOrCreateCodigoGenerationSession.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominio;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaCoordenadaDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.codigo.CodigoGeneratorSession;
import br.gov.torletix.sgctt.services.importacao.codigo.FaixaDominioCodigoGenerator;
import br.gov.torletix.sgctt.services.importacao.codigo.GenerateCodigoParams;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importer para Elementos de Faixa de Domínio. Herda de ElementoImporter e adiciona campos
 * específicos de faixa de domínio.
 *
 *
 * Tabela: gac.tb_elemento_faixa_dominio
 * Campos específicos: larguraFaixaDominio, larguraFaixaNaoEdificavel
 *
 * @see ElementoImporter
 */
@Component
@Validated
@Slf4j
public class ElementoFaixaDominioImporter extends ElementoImporter<ElementoFaixaDominioSheetDTO,
        ElementoFaixaDominio> {

    /**
     * Produces the codes for this asset type and is also handed to
     * getOrCreateCodigoGenerationSession when a session is looked up or built.
     */
    private final FaixaDominioCodigoGenerator codigoGenerator;
    private final RodoviaCoordenadaDAO rodoviaCoordenadaDAO;

    public ElementoFaixaDominioImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            TipoElementoDAO tipoElementoDAO,
            RodoviaDAO rodoviaDAO,
            CoreService coreService,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            ElementoDAO elementoDAO,
            FaixaDominioCodigoGenerator codigoGenerator,
            RodoviaCoordenadaDAO rodoviaCoordenadaDAO) {

        super(
            ElementoFaixaDominioSheetDTO.class,
            dataManager,
            importacaoService,
            tipoElementoDAO,
            rodoviaDAO,
            coreService,
            referenciaAtivoDAO,
            elementoDAO);

        this.codigoGenerator = codigoGenerator;
        this.rodoviaCoordenadaDAO = rodoviaCoordenadaDAO;

        // Runs after super(...), so the base importer is set up before the two width columns are
        // registered.
        registerColumns();
    }

    /**
     * The second argument of each call names a field of ElementoFaixaDominioSheetDTO
     * (larguraFaixaDominio, larguraFaixaNaoEdificavel), so renaming a DTO field means changing it
     * here too.
     */
    private void registerColumns() {
        // Campos específicos de Faixa de Domínio
        registerColumn("Largura da Faixa de Domínio", "larguraFaixaDominio", true, -1);
        registerColumn("Largura da Faixa Não Edificável", "larguraFaixaNaoEdificavel", true, -1);
    }

    /**
     * Both widths are copied as BigDecimal without rounding or range checks, so a null width in
     * the DTO stays null on the entity.
     */
    @Override
    protected void mapSpecificFields(
            ElementoFaixaDominioSheetDTO dto,
            ElementoFaixaDominio elemento,
            ImportacaoData data,
            RowInfo<ElementoFaixaDominioSheetDTO> row
    ) {
        // Mapear campos específicos de Faixa de Domínio
        elemento.setLarguraFaixaDominio(dto.getLarguraFaixaDominio());
        elemento.setLarguraFaixaNaoEdificavel(dto.getLarguraFaixaNaoEdificavel());
    }

    /**
     * Cria uma nova instância de ElementoFaixaDominio.
     *
     * @return nova instância
     */
    @Override
    protected ElementoFaixaDominio createElementoInstance() {
        return new ElementoFaixaDominio();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Keeps this importer distinct from the access importer, which reports
        // FAIXA_DOMINIO_ACESSO.
        return TipoAtivo.FAIXA_DOMINIO;
    }

    /**
     * Retorna o nome da tabela de faixa de domínio.
     *
     * @return nome da tabela
     */
    @Override
    protected String getTableName() {
        return "gac.tb_elemento_faixa_dominio";
    }

    /**
     * Gera o código para um elemento de faixa de domínio.
     *
     * @param dto dados da planilha
     * @param data dados da importação
     * @return código gerado
     */
    @Override
    protected String generateCodigo(ElementoFaixaDominioSheetDTO dto,
                                    @NotNull ImportacaoData data) {

        // The session factory receives a DTO and maps it with buildCodigoParams, the same mapping
        // used below, so the session and the per-row request read highway, state, km and company
        // the same way.
        CodigoGeneratorSession session = getOrCreateCodigoGenerationSession(
                data,
                codigoGenerator,
                dto,
                sourceDto -> buildCodigoParams(sourceDto, data)
        );

        // Parameters are rebuilt from the current dto, so they always describe this row, while the
        // session may have been made earlier by getOrCreateCodigoGenerationSession.
        return codigoGenerator.generateCodigo(buildCodigoParams(dto, data), session);
    }

    /**
     * The company is read from the untyped import property "empresa" and cast. A value of another
     * type there throws ClassCastException, while a null value passes the cast and reaches the
     * builder as null.
     */
    private GenerateCodigoParams buildCodigoParams(ElementoFaixaDominioSheetDTO dto, ImportacaoData data) {
            return GenerateCodigoParams.builder()
                    .rodovia(dto.getRodovia())
                    .uf(dto.getUf())
                    .kmReferencial(dto.getKmReferencial())
                    .empresa((Empresa) data.getProperty("empresa"))
                    .build();
    }
}
