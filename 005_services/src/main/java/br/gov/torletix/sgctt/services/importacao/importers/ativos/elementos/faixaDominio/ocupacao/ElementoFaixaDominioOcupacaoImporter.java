/*
 * Imports spreadsheet rows describing occupations of the right-of-way strip into
 * ElementoFaixaDominioOcupacao records, building on the generic element importer. The constructor
 * registers the sheet columns. Preload fetches the reference records for this asset type once and
 * stores them, keyed by name and reference type, in the shared ImportacaoData. Validate and
 * mapSpecificFields then read that map for each row, so preload must run first on the same
 * ImportacaoData.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.ocupacao;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.TipoElementoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Importador específico para elementos do tipo FaixaDominioOcupacao
 */
@Slf4j
@Component
@Validated
public class ElementoFaixaDominioOcupacaoImporter extends ElementoImporter<ElementoFaixaDominioOcupacaoSheetDTO, ElementoFaixaDominioOcupacao> {

    /**
     * Kept here as well as being passed to the superclass, so preload can query reference records
     * directly.
     */
    private final ReferenciaAtivoDAO referenciaAtivoDAO;

    /**
     * Shared key: preload writes the reference map under it, and validate and mapSpecificFields
     * read the map back with the same string.
     */
    private static final String REFERENCIA_ATIVOS_MAP_KEY = "referencia_ativos";



    public ElementoFaixaDominioOcupacaoImporter(ImportDataManager dataManager, ImportacaoService importacaoService
    , TipoElementoDAO tipoElementoDAO, RodoviaDAO rodoviaDAO, CoreService coreService, ReferenciaAtivoDAO referenciaAtivoDAO, ElementoDAO elementoDAO) {
        super(ElementoFaixaDominioOcupacaoSheetDTO.class, dataManager, importacaoService, tipoElementoDAO, rodoviaDAO, coreService, referenciaAtivoDAO, elementoDAO);
        this.referenciaAtivoDAO = referenciaAtivoDAO;
        // Columns are registered once per instance, at construction.
        registerColumns();
    }

    private void registerColumns() {
        // The fourth argument is true for every column except Nome/Razão Social, whose presence
        // validate checks conditionally instead. That column is also the only one given a length,
        // 255. "Área Ocupada" also accepts the alternative header "Faixa ocupada".
        registerColumn("Área Ocupada", List.of("Faixa ocupada"), "areaOcupada", true, -1);
        registerColumn("Tipo Ocupação", "tipoOcupacao", true, -1);
        registerColumn("Classificação Ocupação", "classificacaoOcupacao", true, -1);
        registerColumn("Ambiente", "ambiente", true, -1);
        registerColumn("Titular da ocupação", "titularOcupacao", true, -1);
        registerColumn("Característica", "caracteristica", true, -1);
        registerColumn("Extensão da Ocupação (m)", "extensaoOcupacao", true, -1);
        registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
        registerColumn("Nome/Razão Social", "nomeRazaoSocial", false, 255);
    }

    @Override
    public void preload(@NotNull List<ElementoFaixaDominioOcupacaoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // The superclass preload runs first. Then all reference records for this asset type are
        // keyed by name plus reference type. When two records share a key the first one found is
        // kept, so duplicates never make toMap throw.
        super.preload(dtos, usuario, data);

        // Buscar tipos de ocupação
        Map<ReferenciaAtivoKey, ReferenciaAtivo> tiposOcupacaoMap = referenciaAtivoDAO
                .findAllByTipoAtivo(getTipoAtivo())
                .stream()
                .collect(Collectors.toMap(
                        ref -> new ReferenciaAtivoKey(ref.getNome(), ref.getTipoReferencia()),
                        ref -> ref,
                        (r1, r2) -> r1));
        // Stored once per import so that row-level steps do lookups in memory instead of querying
        // the DAO each time.
        data.setProperty(REFERENCIA_ATIVOS_MAP_KEY, tiposOcupacaoMap);
    }

    @Override
    public void validate(@NotNull ElementoFaixaDominioOcupacaoSheetDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        super.validate(dto, usuario, validationContext, data);

        // This is null if preload has not run on this ImportacaoData, and the lookup below would
        // then fail.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> referenciaAtivos = data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);

        // The check is skipped when no type is given. The key always uses TipoReferencia.OCUPACAO,
        // so a name stored only under another reference type is still reported as not found.
        if (dto.getTipoOcupacao() != null &&
                !referenciaAtivos.containsKey(new ReferenciaAtivoKey(dto.getTipoOcupacao(), TipoReferencia.OCUPACAO))) {
            validationContext.addError("Tipo de ocupação informado não encontrado: " + dto.getTipoOcupacao());
        }

        // Validação condicional do campo nomeRazaoSocial
        if (dto.getNomeRazaoSocial() == null &&
                dto.getTitularOcupacao() != null &&
                dto.getTitularOcupacao() == TipoProprietario.PARTICULAR) {
            // For example, a row with titular PARTICULAR and an empty name cell fails here. The
            // same row with any other titular passes without a name.
            validationContext.addError("Coluna 'Nome/Razão Social' é obrigatória quando 'Titular da Ocupação' é 'Particular'");
        }
    }

    @Override
    protected void mapSpecificFields(ElementoFaixaDominioOcupacaoSheetDTO dto, ElementoFaixaDominioOcupacao elemento, ImportacaoData data, RowInfo<ElementoFaixaDominioOcupacaoSheetDTO> row) {
        // This is the same map validate used, read under the same key.
        Map<ReferenciaAtivoKey, ReferenciaAtivo> tiposOcupacaoMap = data.getProperty(REFERENCIA_ATIVOS_MAP_KEY);
        elemento.setAreaOcupada(dto.getAreaOcupada());
        // If the type name is missing or absent from the map, idTipoOcupacao is simply left unset
        // rather than throwing. Validate has already reported the unknown-name case.
        Optional.ofNullable(dto.getTipoOcupacao())
                .map(tipoOcupacao -> tiposOcupacaoMap.get(new ReferenciaAtivoKey(tipoOcupacao, TipoReferencia.OCUPACAO)))
                .ifPresent(tipoOcupaca -> elemento.setIdTipoOcupacao(tipoOcupaca.getId()));

        elemento.setClassificacaoOcupacao(dto.getClassificacaoOcupacao());
        elemento.setAmbiente(dto.getAmbiente() != null ? dto.getAmbiente() : null);
        elemento.setTitularOcupacao(dto.getTitularOcupacao());
        elemento.setCaracteristica(dto.getCaracteristica());
        elemento.setExtensaoOcupacao(dto.getExtensaoOcupacao());
        // Unlike the other fields, this value goes through the inherited formatSimNao before being
        // stored.
        elemento.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
        elemento.setNomeRazaoSocial(dto.getNomeRazaoSocial());
    }

    @Override
    protected ElementoFaixaDominioOcupacao createElementoInstance() {
        // Supplies the concrete entity that mapSpecificFields fills.
        return new ElementoFaixaDominioOcupacao();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // This also selects which reference records preload loads.
        return TipoAtivo.FAIXA_DOMINIO_OCUPACAO;
    }

    @Override
    protected String getTableName() {
        // Schema-qualified table name handed to the base importer.
        return "gac.tb_elemento_faixa_dominio_ocupacao";
    }
}
