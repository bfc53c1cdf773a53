/*
 * Imports spreadsheet rows about access points into MonitoracaoFaixaDominioAcesso records,
 * building on the shared MonitoracaoImporter flow. The constructor registers the twelve sheet
 * columns specific to this type. preload resolves every municipality named in the batch with one
 * DAO call and stores the resulting map on ImportacaoData under "cidades". validate and
 * mapSpecificFields both read that map back from ImportacaoData, so preload must run for the batch
 * before either of them. validate adds cross-field rules tying the access situation (carried in
 * estadoConservacao) to the forecast year and the regularization parameter, and mapSpecificFields
 * copies the row into the entity.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.faixaDominio.acesso;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.CidadeDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component
@Validated
@Slf4j
public class MonitoracaoFaixaDominioAcessoImporter extends MonitoracaoImporter<MonitoracaoFaixaDominioAcessoSheetDTO, MonitoracaoFaixaDominioAcesso> {

    /**
     * Used only in preload, to fetch the batch's municipalities by name.
     */
    private final CidadeDAO cidadeDAO;

    /**
     * Property key under which preload shares the municipality map with validate and
     * mapSpecificFields through ImportacaoData.
     */
    private static final String CIDADES_MAP_KEY = "cidades";

    /**
     * Map key for municipalities. The compact constructor runs both parts through
     * RegExpUtil.normalize, so sheet text and database values are compared only after the same
     * normalization. The record's generated equals and hashCode let it serve as a HashMap key.
     */
    private record CidadeKey(String nome, String uf) {
        public CidadeKey {
            nome = RegExpUtil.normalize(nome);
            uf = RegExpUtil.normalize(uf);
        }
    }

    public MonitoracaoFaixaDominioAcessoImporter(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            CoreService coreService,
            ElementoDAO elementoDAO,
            MonitoracaoDAO<MonitoracaoFaixaDominioAcesso> monitoracaoDAO,
            MonitoradorDAO monitoradorDAO,
            ReferenciaAtivoDAO referenciaAtivoDAO,
            CidadeDAO cidadeDAO) {
        // The DTO class goes to the superclass. Columns are registered only after cidadeDAO is
        // assigned.
        super(MonitoracaoFaixaDominioAcessoSheetDTO.class, dataManager, importacaoService, elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        this.cidadeDAO = cidadeDAO;
        registerColumns();
    }

    /**
     * Maps each sheet header to a DTO property. The two past-year situation columns and the
     * forecast-year column pass false as the third argument. Every other column passes true.
     */
    private void registerColumns() {
        registerColumn("Volume diário", "volumeDiario", true, -1);
        registerColumn("Tipo de revestimento", "tipoRevestimento", true, -1);
        registerColumn("Parâmetro regularização acesso", "parametroRegularizacaoAcesso", true, -1);
        registerColumn("Situação do acesso (Ano Concessão - 1)", "situacaoAcessoAno1", false, -1);
        registerColumn("Situação do acesso (Ano Concessão - 2)", "situacaoAcessoAno2", false, -1);
        registerColumn("Previsão de Regularização (Ano Concessão)", "anoPrevisaoRegularizacao", false, -1);
        registerColumn("Município", "cidade", true, -1);
        registerColumn("Ação a ser tomada", "tipoAcaoTomar", true, -1);
        registerColumn("1ª Notificação", "primeiraNotificacao", true, -1);
        registerColumn("Última notificação", "ultimaNotificacao", true, -1);
        registerColumn("Acesso judicializado", "acessoJudicializado", true, -1);
        registerColumn("No canteiro central", "noCanteiroCentral", true, -1);
    }


    /**
     * The names are trimmed, upper-cased and de-duplicated, so "  campinas" and "Campinas" become
     * one "CAMPINAS" entry in the query. Rows without a municipality are skipped. The query takes
     * names only. The UF is matched later through CidadeKey, which picks the correct same-named
     * city in another state.
     */
    @Override
    public void preload(@NotNull List<MonitoracaoFaixaDominioAcessoSheetDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        //Call monitoração preload
        super.preload(dtos, usuario, data);

        //Add cidades to map
        var cidades = dtos.stream()
                .filter(dto -> dto.getCidade() != null)
                .map(dto -> dto.getCidade().trim().toUpperCase())
                .distinct()
                .toList();

        // The merge function keeps the first Cidade when two results share a normalized name/UF
        // key. Without it, Collectors.toMap throws IllegalStateException on the duplicate key.
        data.setProperty(CIDADES_MAP_KEY, cidadeDAO.findAllByNomes(cidades).stream().collect(Collectors.toMap(
                cidade -> new CidadeKey(cidade.getDescricao(), cidade.getUf()),
                c -> c,
                (c1, c2) -> c1
        )));
    }


    @Override
    public void validate(@NotNull MonitoracaoFaixaDominioAcessoSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {
        // Primeiro chamar a validação da classe pai
        super.validate(dto, usuario, validationContext, data);

        // Unchecked cast of the map stored by preload.
        Map<CidadeKey, Cidade> cidadesMap = (Map) data.getProperty(CIDADES_MAP_KEY);

        // Validate cidade
        if (dto.getCidade() != null && !cidadesMap.containsKey(new CidadeKey(dto.getCidade(), dto.getUf()))) {
               // The key includes the row's UF. A municipality that exists only in another state,
               // such as a Campinas row marked RJ, is reported as not found. Rows with no
               // municipality skip this check.
               validationContext.addError("Município informado não encontrado: " + dto.getCidade() + "/" + dto.getUf());
        }

        // Validate Previsão de Regularização
        // Regra: obrigatória quando a situação do acesso não é regularizada nem fechado; aceita apenas de 1 a 35
        if (dto.getAnoPrevisaoRegularizacao() == null &&
                dto.getEstadoConservacao() != MonitoracaoDesempenho.REGULARIZADA &&
                dto.getEstadoConservacao() != MonitoracaoDesempenho.FECHADO) {
            // A null situation also counts as neither REGULARIZADA nor FECHADO, so it too makes
            // the year mandatory.
            validationContext.addError("Coluna 'Previsão de Regularização (Ano Concessão)' é obrigatória quando 'Situação do acesso' não é 'Regularizada' ou 'Fechado'");
        }

        // The bounds are inclusive: 1 and 35 pass, while 0 and 36 are rejected. Only one of the
        // two year errors can fire, since the first needs a null year and this one a non-null
        // year.
        if (dto.getAnoPrevisaoRegularizacao() != null && (dto.getAnoPrevisaoRegularizacao() < 1 || dto.getAnoPrevisaoRegularizacao() > 35)) {
            validationContext.addError("Coluna 'Previsão de Regularização (Ano Concessão)' inválida, só são aceitos números de 1 a 35");
        }

        // Validate Parâmetro regularização acesso
        // Regra: CASO Situação do acesso = REGULARIZADA ou FECHADO, então Parâmetro regularização acesso = Atendido
        // CASO Situação do acesso = NAO_REGULARIZADA ou PROCESSO_REGULARIZACAO, então Parâmetro regularização acesso = Não atendido
        if (dto.getEstadoConservacao() != MonitoracaoDesempenho.REGULARIZADA && dto.getEstadoConservacao() != MonitoracaoDesempenho.FECHADO) {
            // Situations outside the four named here, including null, skip the parameter check
            // entirely.
            if ((dto.getEstadoConservacao() == MonitoracaoDesempenho.NAO_REGULARIZADA || dto.getEstadoConservacao() == MonitoracaoDesempenho.PROCESSO_REGULARIZACAO)) {
                if(dto.getParametroRegularizacaoAcesso() != TipoStatusAtendimento.NAO_ATENDIDO) {
                    validationContext.addError("Campo 'Parâmetro regularização acesso' deve ser 'Não atendido' quando 'Situação do acesso' é 'Não Regularizada' ou 'Em processo de regularização'");
                }
            }
        } else {
            // A null parameter also fails here, because only ATENDIDO satisfies the check.
            if(dto.getParametroRegularizacaoAcesso() != TipoStatusAtendimento.ATENDIDO) {
                validationContext.addError("Campo 'Parâmetro regularização acesso' deve ser 'Atendido' quando 'Situação do acesso' é 'Regularizada' ou 'Fechado'");
            }
        }

    }

    @Override
    protected void mapSpecificFields(MonitoracaoFaixaDominioAcessoSheetDTO dto, Elemento elemento,
                                   MonitoracaoFaixaDominioAcesso monitoracao, ImportacaoData data,
                                   RowInfo<MonitoracaoFaixaDominioAcessoSheetDTO> row) {
        // Same map that preload built.
        Map<CidadeKey, Cidade> cidadesMap = (Map) data.getProperty(CIDADES_MAP_KEY);

        monitoracao.setVolumeDiario(dto.getVolumeDiario());
        monitoracao.setTipoRevestimento(dto.getTipoRevestimento());
        monitoracao.setParametroRegularizacaoAcesso(dto.getParametroRegularizacaoAcesso());
        monitoracao.setSituacaoAcessoAno1(dto.getSituacaoAcessoAno1());
        monitoracao.setSituacaoAcessoAno2(dto.getSituacaoAcessoAno2());
        monitoracao.setAnoPrevisaoRegularizacao(dto.getAnoPrevisaoRegularizacao());
        // An unknown name/UF pair makes the map return null, which map() turns into an empty
        // Optional. idCidade is then left unset.
        Optional.of(dto.getCidade()).map(cidade -> cidadesMap.get(new CidadeKey(cidade, dto.getUf()))).ifPresent(cidade -> monitoracao.setIdCidade(cidade.getId()));
        monitoracao.setAcaoTomar(dto.getTipoAcaoTomar());
        monitoracao.setPrimeiraNotificacao(dto.getPrimeiraNotificacao());
        monitoracao.setUltimaNotificacao(dto.getUltimaNotificacao());
        // Stores "S" only when the normalized text equals "sim", ignoring case. Any other value
        // becomes "N". noCanteiroCentral instead goes through the inherited formatSimNao.
        monitoracao.setAcessoJudicializado("sim".equalsIgnoreCase(RegExpUtil.normalize(dto.getAcessoJudicializado())) ? "S" : "N");
        monitoracao.setNoCanteiroCentral(formatSimNao(dto.getNoCanteiroCentral()));
    }

    @Override
    protected boolean validateElementSpecificFields(MonitoracaoFaixaDominioAcessoSheetDTO dto, Elemento elemento,
                                                    ValidationContext validationContext, ImportacaoData data) {
        // No element-level checks for this type; every row passes this step.
        return true;
    }

    @Override
    protected MonitoracaoFaixaDominioAcesso createMonitoracaoInstance() {
        return new MonitoracaoFaixaDominioAcesso();
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_ACESSO;
    }

    @Override
    protected String getTableName() {
        // Target table, supplied to the superclass.
        return "gac.tb_monitoracao_faixa_dominio_acesso";
    }

}
