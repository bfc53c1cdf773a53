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
    public List<Empresa> findEmpresas(String search, TipoEmpresa tipoEmpresa, Boolean ativo);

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
     * @param search
     * @param tipoEmpresa
     * @return
     */
    public List<Integer> findEmpresasId(String search, TipoEmpresa tipoEmpresa);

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
     * @param sigla
     * @return
     * @throws BusinessException
     */
    public Boolean deleteEmpresa(final String sigla) throws BusinessException;

    /**
     * Retorna o valor do dicionário atraves do name, convertido para a classe informada.
     *
     * @param idEmpresa
     * @param tipoRefCode
     * @param classe      Classe para casting do Objeto recuperado.
     * @return Optional com o valor
     */
    public <T> Optional<T> getRefValueByName(Integer idEmpresa, TipoRefCode tipoRefCode, Class<T> classe);

    /**
     * Retorna o valor do dicionário atraves do name.
     *
     * @param idEmpresa
     * @param tipoRefCode
     * @return
     */
    public <T> T getRefValueByName(Integer idEmpresa, TipoRefCode tipoRefCode);

    /**
     * Retorna o valor do dicionário atraves do name(escopo global).
     *
     * @param tipoRefCode
     * @return
     */
    public Object getGlobalRefValueByName(TipoRefCode tipoRefCode);

    /**
     * Looks up reference codes by company sigla; the overload below does the same by company id.
     */
    public List<RefCode> findRefCodes(final String sigla, final String nome);

    public List<RefCode> findRefCodes(final Integer idEmpresa, final String nome);

    /**
     * Retorna um Map com o refName e refValue encontrado.
     *
     * @param idEmpresa
     * @param nome
     * @return
     */
    public Map<String, Object> findRefCodesMapValues(final Integer idEmpresa, final String nome,
			final Boolean ativo);

    /**
     * Prepara o template com os dados informados.
     *
     * @param idEmpresa
     * @param template
     * @param parametros
     * @return
     */
    public String processTemplate(Integer idEmpresa, String template, Map<String, Object> parametros);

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
     * @param tipo
     * @param chave
     * @return
     */
    public UsuarioPreferencia getPreferenciaByTipo(Integer idUsuario, String tipo, final String chave);

    /**
     * The list form of getPreferenciaByTipo, for when more than one preference can share a type
     * and key.
     */
    public List<UsuarioPreferencia> findPreferenciasByTipo(Integer idUsuario, String tipo, final String chave);

    /**
     * Counts rows in the named table for the given column; the overloads differ only in how the
     * key columns and values are supplied.
     */
    public Integer getCountTable(String tabela, String coluna, Object pk);

    public Integer getCountTable(String tabela, String coluna, String pk, Object pk_value);

    /**
     * pk and pk_value are given as two arrays, so they should have the same length to pair each
     * key column with a value.
     */
    public Integer getCountTable(String tabela, String coluna, String[] pk, Object[] pk_value);

    public List<Calendario> findCalendarioByIntervalo(Integer idEmpresa, LocalDate dataInicio, LocalDate dataFim);

    /**
     * Builds calendar entries for one company, starting at the given year and month.
     */
    public void gerarCalendario(Integer idEmpresa, Integer ano, Integer mesInicio);

    /**
     * Carrega o dicionário com todas as entidades.
     *
     * @param tipoModulo
     * @return
     */
    public List<DicionarioVO> loadDicionario(TipoModulo tipoModulo);

    /**
     * Retorna o schema da entidade montado
     *
     * @param tipoModulo
     * @param entidade
     * @return
     */
    public Map<String, DicionarioPropertyVO> loadEntidadeDicionario(TipoModulo tipoModulo, String entidade);

    /**
     * Retorna o IndiceReajuste por ID
     *
     * @param idIndiceReajuste
     * @return
     */
    public IndiceReajuste getIndiceReajusteById(final Integer idIndiceReajuste);

    /**
     * Retorna as configurações de interface que cumpram os 3 critérios enviados por parâmetro
     * @param system
     * @param group
     * @param key
     * @return
     */
    public ConfiguracaoInterfaceVO findConfiguracoesInterfaces(String system, String group, String key);
}
