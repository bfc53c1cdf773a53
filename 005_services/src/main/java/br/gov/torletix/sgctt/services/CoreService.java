package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.geral.Calendario;
import br.gov.torletix.sgctt.core.beans.geral.ConfiguracaoInterfaceVO;
import br.gov.torletix.sgctt.core.beans.geral.DicionarioPropertyVO;
import br.gov.torletix.sgctt.core.beans.geral.DicionarioVO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.IndiceReajuste;
import br.gov.torletix.sgctt.core.beans.geral.RefCode;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.geral.UsuarioPreferencia;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.TipoRefCode;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Shared lookups for companies, reference codes, templates, repository paths, user preferences,
 * calendars and the entity dictionary. CadastrosPleitoServiceImpl treats a null from
 * getEmpresaBySigla as an unknown company.
 */
public interface CoreService {

    /**
     * Filters by search text, company type and active flag together.
     */
    public List<Empresa> findEmpresas(String searchTxt, TipoEmpresa tipoEmpresa, Boolean ativo);

    /**
     * Retorna a lista de empresas pertencentes à holding informada.
     *
     * @param idHolding
     * @return
     */
    public List<Empresa> findEmpresasByHolding(Integer idHolding);

    /**
     * Retorna a lista de id(s) de empresas.
     *
     * @param searchTxt
     * @param tipoEmpresa
     * @return
     */
    public List<Integer> findEmpresasId(String searchTxt, TipoEmpresa tipoEmpresa);

    /**
     * Retorna a empresa atraves da pk.
     *
     * @param idEmpresa
     * @return
     */
    public Empresa getEmpresaById(Integer idEmpresa);

    /**
     * Retorna a empresa pela sigla.
     *
     * @param sigla
     * @return
     */
    public Empresa getEmpresaBySigla(final String sigla);

    /**
     * Remove a empresa pela sigla.
     *
     * @param siglaEmpresa
     * @return
     * @throws BusinessException
     */
    public Boolean deleteEmpresa(final String siglaEmpresa) throws BusinessException;

    /**
     * Retorna o valor do dicionário atraves do name, convertido para a classe informada.
     *
     * @param idEmpresa
     * @param refCode
     * @param type      Classe para casting do Objeto recuperado.
     * @return Optional com o valor
     */
    public <T> Optional<T> getRefValueByName(Integer idEmpresa, TipoRefCode refCode, Class<T> type);

    /**
     * Retorna o valor do dicionário atraves do name.
     *
     * @param idEmpresa
     * @param refCode
     * @return
     */
    public <T> T getRefValueByName(Integer idEmpresa, TipoRefCode refCode);

    /**
     * Retorna o valor do dicionário atraves do name(escopo global).
     *
     * @param refCode
     * @return
     */
    public Object getGlobalRefValueByName(TipoRefCode refCode);

    /**
     * Looks up reference codes by company sigla; the overload below does the same by company id.
     */
    public List<RefCode> findRefCodes(final String empresa, final String pattern);

    public List<RefCode> findRefCodes(final Integer idEmpresa, final String pattern);

    /**
     * Retorna um Map com o refName e refValue encontrado.
     *
     * @param idEmpresa
     * @param pattern
     * @return
     */
    public Map<String, Object> findRefCodesMapValues(final Integer idEmpresa, final String pattern,
			final Boolean groupEmpresa);

    /**
     * Prepara o template com os dados informados.
     *
     * @param idEmpresa
     * @param templateName
     * @param templateData
     * @return
     */
    public String processTemplate(Integer idEmpresa, String templateName, Map<String, Object> templateData);

    /**
     * Retorna o repoPath no formato de escrita.
     *
     * @param idEmpresa
     * @return
     */
    public String getRepoPath(Integer idEmpresa);

    /**
     * Retorna o repoPath no formato de escrita.
     *
     * @param empresa
     * @return
     */
    public String getRepoPath(Empresa empresa);

    /**
     * Retorna o repoPath no formato de leitura.
     *
     * @param idEmpresa
     * @return
     */
    public String getRepoPathLeitura(Integer idEmpresa);

    /**
     * Busca a preferencia do usuario atraves do idUsuario
     *
     * @param idUsuario
     * @param refTipo
     * @param descricao
     * @return
     */
    public UsuarioPreferencia getPreferenciaByTipo(Integer idUsuario, String refTipo, final String descricao);

    /**
     * The list form of getPreferenciaByTipo, for when more than one preference can share a type
     * and key.
     */
    public List<UsuarioPreferencia> findPreferenciasByTipo(Integer idUsuario, String refTipo, final String descricao);

    /**
     * Counts rows in the named table for the given column; the overloads differ only in how the
     * key columns and values are supplied.
     */
    public Integer getCountTable(String tableName, String columnName, Object columnValue);

    public Integer getCountTable(String tableName, String schemaName, String columnName, Object columnValue);

    /**
     * columnName and keyValues are given as two arrays, so they should have the same length to pair
     * each key column with a value.
     */
    public Integer getCountTable(String tableName, String schemaName, String[] columnName, Object[] keyValues);

    public List<Calendario> findCalendarioByIntervalo(Integer idEmpresa, LocalDate dataIni, LocalDate dataFim);

    /**
     * Builds calendar entries for one company, for the whole years from anoIni to anoFim.
     */
    public void gerarCalendario(Integer idEmpresa, Integer anoIni, Integer anoFim);

    /**
     * Carrega o dicionário com todas as entidades.
     *
     * @param modulo
     * @return
     */
    public List<DicionarioVO> loadDicionario(TipoModulo modulo);

    /**
     * Retorna o schema da entidade montado
     *
     * @param modulo
     * @param entidade
     * @return
     */
    public Map<String, DicionarioPropertyVO> loadEntidadeDicionario(TipoModulo modulo, String entidade);

    /**
     * Retorna o IndiceReajuste por ID
     *
     * @param idIndice
     * @return
     */
    public IndiceReajuste getIndiceReajusteById(final Integer idIndice);

    /**
     * Retorna as configurações de interface que cumpram os 3 critérios enviados por parâmetro
     * @param modulo
     * @param nomeInterface
     * @param fluxoInterface
     * @return
     */
    public ConfiguracaoInterfaceVO findConfiguracoesInterfaces(String modulo, String nomeInterface, String fluxoInterface);
}
