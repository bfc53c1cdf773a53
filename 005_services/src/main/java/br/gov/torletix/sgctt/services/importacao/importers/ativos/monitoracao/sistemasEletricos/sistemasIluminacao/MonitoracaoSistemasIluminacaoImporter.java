/*
 * Imports spreadsheet rows of lighting-system monitoring into MonitoracaoSistemaIluminacao
 * entities through the generic MonitoracaoImporter flow. The constructor passes the row DTO class
 * and the DAOs to the superclass and then registers the lighting-specific columns. For each row,
 * validate runs the inherited checks and then a rule that ties the conservation state to the
 * lighting parameter. mapSpecificFields copies the lighting fields from the DTO onto an entity of
 * the kind that createMonitoracaoInstance builds. getTipoAtivo and getTableName tell the
 * superclass which asset type and which table this importer handles.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sistemasEletricos.sistemasIluminacao;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoradorDAO;
import br.gov.torletix.sgctt.services.dao.ativos.ReferenciaAtivoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporter;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Slf4j
@Component
@Validated
public class MonitoracaoSistemasIluminacaoImporter extends MonitoracaoImporter<
        MonitoracaoSistemasIluminacaoSheetDTO, MonitoracaoSistemaIluminacao> {

    public MonitoracaoSistemasIluminacaoImporter(ImportDataManager dataManager,
                                                 ImportacaoService importacaoService,
                                                 CoreService coreService,
                                                 ElementoDAO elementoDAO,
                                                 MonitoracaoDAO<MonitoracaoSistemaIluminacao> monitoracaoDAO,
                                                 MonitoradorDAO monitoradorDAO,
                                                 ReferenciaAtivoDAO referenciaAtivoDAO) {
        super(MonitoracaoSistemasIluminacaoSheetDTO.class, dataManager, importacaoService,
                elementoDAO, monitoracaoDAO, coreService, monitoradorDAO, referenciaAtivoDAO);
        // This runs after super(...), so the base class is set up before any column is added to
        // it.
        registerColumns();
    }

    /**
     * Each call binds a spreadsheet header to the DTO property with that name, and the boolean
     * flags the column as required.
     */
    private void registerColumns() {
        // Campos obrigatórios
        registerColumn("Altura padrão poste (m)", "alturaPadraoPoste", true, -1);
        registerColumn("Parâmetro Sistema de Iluminação", "parametroSistemaIluminacao", true, -1);

        // The two yearly state columns are the only optional ones registered here, so a row may
        // leave them blank.
        registerColumn("Estado do Sistema de Iluminação (Ano Concessão - 1)", "estadoSistemaIluminacaoAno1", false, -1);
        registerColumn("Estado do Sistema de Iluminação (Ano Concessão - 2)", "estadoSistemaIluminacaoAno2", false, -1);

        registerColumn("quantidade de postes danificados", "quantidadePostesDanificados", true, -1);
        registerColumn("Quantidade de lâmpadas danificadas", "quantidadeLampadasDanificadas", true, -1);
    }

    @Override
    public void validate(@NotNull MonitoracaoSistemasIluminacaoSheetDTO dto,
                         @NotNull Usuario usuario,
                         @NotNull ValidationContext validationContext,
                         @NotNull ImportacaoData data) {
        // The base checks run first, so their errors are reported ahead of the lighting rule
        // below.
        super.validate(dto, usuario, validationContext, data);

        // Validação condicional: Se estado é BOM então parâmetro deve ser ATENDIDO
        if (dto.getEstadoConservacao() == MonitoracaoDesempenho.BOM) {
            // For example, a row with state Bom and parameter Não atendido gets this error. A null
            // parameter also fails this comparison.
            if (dto.getParametroSistemaIluminacao() != TipoStatusAtendimento.ATENDIDO) {
                validationContext.addError("Campo 'Parâmetro Sistema de Iluminação' deve ser 'Atendido' quando 'Estado do sistema de iluminação' é 'Bom'");
            }
        } else if (dto.getEstadoConservacao() == MonitoracaoDesempenho.REGULAR || dto.getEstadoConservacao() == MonitoracaoDesempenho.RUIM) {
            if (dto.getParametroSistemaIluminacao() != TipoStatusAtendimento.NAO_ATENDIDO) {
                validationContext.addError("Campo 'Parâmetro Sistema de Iluminação' deve ser 'Não atendido' quando 'Estado do sistema de iluminação' é 'Regular' ou 'Ruim'");
            }
        }
    }

    @Override
    protected void mapSpecificFields(MonitoracaoSistemasIluminacaoSheetDTO dto, Elemento elemento,
                                     MonitoracaoSistemaIluminacao monitoracao, ImportacaoData data,
                                     RowInfo<MonitoracaoSistemasIluminacaoSheetDTO> row) {
        
        // Mapeamento dos campos específicos
        monitoracao.setAlturaPadraoPoste(dto.getAlturaPadraoPoste());
        monitoracao.setParametroSistemaIluminacao(dto.getParametroSistemaIluminacao());
        // Values are copied as they are, so a blank optional year column leaves null on the
        // entity.
        monitoracao.setEstadoSistemaIluminacaoAno1(dto.getEstadoSistemaIluminacaoAno1());
        monitoracao.setEstadoSistemaIluminacaoAno2(dto.getEstadoSistemaIluminacaoAno2());
        monitoracao.setQuantidadePostesDanificados(dto.getQuantidadePostesDanificados());
        monitoracao.setQuantidadeLampadasDanificadas(dto.getQuantidadeLampadasDanificadas());
    }

    /**
     * This always returns true, so no element-based rule rejects a row at this step.
     */
    @Override
    @SuppressWarnings("squid:S1172")
    protected boolean validateElementSpecificFields(MonitoracaoSistemasIluminacaoSheetDTO dto,
                                                    Elemento elemento,
                                                    ValidationContext validationContext,
                                                    ImportacaoData data) {
        // Validações específicas adicionais podem ser implementadas aqui
        // Como por exemplo, validação de valores específicos baseados no elemento
        
        return true;
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Tells the base class which asset type this importer handles.
        return TipoAtivo.SISTEMAS_ILUMINACAO;
    }

    @Override
    protected MonitoracaoSistemaIluminacao createMonitoracaoInstance() {
        // Returns a new, empty entity on each call.
        return new MonitoracaoSistemaIluminacao();
    }

    @Override
    protected String getTableName() {
        // The name is qualified with the gac schema and is given to the base class through this
        // override.
        return "gac.tb_monitoracao_sistema_iluminacao";
    }
}
