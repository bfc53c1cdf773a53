/*
 * Spring service that fronts several DAOs for company lookup and deletion, per-company repository
 * paths, reference-code values, user preferences, table counts, a working-day calendar, JSON field
 * dictionaries and Thymeleaf templates. Read methods run in the class-wide read-only transaction,
 * while deleteEmpresa and gerarCalendario declare their own writable one. Several company lookups
 * reject a null or zero id with BusinessException and report a missing row as ErrorCodeException.
 * Calendar generation deletes the period, rebuilds every day in atualizarDiasUteis, then saves and
 * flushes. The dictionary methods read a classpath JSON file chosen by module and merge in the
 * properties of parent entities.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.KeyValue;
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
import br.gov.torletix.sgctt.dao.AnexoDAO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.FaseConcessao;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.core.CoreDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailConteudoDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailDestinatarioDAO;
import br.gov.torletix.sgctt.services.dao.core.EmailExternoDAO;
import br.gov.torletix.sgctt.services.dao.core.IndiceReajusteDAO;
import br.gov.torletix.sgctt.services.dao.core.RefCodeDAO;
import br.gov.torletix.sgctt.services.dao.core.UsuarioPreferenciaDAO;
import br.gov.torletix.sgctt.services.dao.geral.CalendarioDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAnoConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.FaseConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.json.JsonParseException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring6.SpringTemplateEngine;

/**
 * Classe de serviço para as entidades do core
 *
 */
@Service
@Transactional(readOnly = true)
@Validated
public class CoreServiceImpl implements CoreService {

	private static final Logger LOG = LoggerFactory.getLogger(CadastroServiceImpl.class);

	/**
	 * Base directory under which each company's repository folder is built; both repository-path
	 * methods throw INFRA_PATH_NOT_DEFINED while it is null.
	 */
	@Value("${sigescantt.volume.internal}")
	private String propertiesRepoPath;

	@Autowired
	private CoreDAO coreDAO;

	@Autowired
	private RefCodeDAO refCodeDAO;

	@Autowired
	private EmpresaDAO empresaDAO;

	@Autowired
	private EmpresaAnoConcessaoDAO empresaAnoConcessaoDAO;
	
	@Autowired
	private EmailDAO emailDAO;

	@Autowired
	private UsuarioDAO usuarioDAO;

	@Autowired
	private UsuarioPreferenciaDAO usuarioPreferenciaDAO;

	@Autowired
	private CalendarioDAO calendarioDAO;

	@Autowired
	private IndiceReajusteDAO indiceReajusteDAO;

	@Autowired
	private EmailConteudoDAO emailConteudoDAO;

	@Autowired
	private EmailExternoDAO emailExternoDAO;

	@Autowired
	private EmailDestinatarioDAO emailDestinatarioDAO;

	@Autowired
	private AnexoDAO anexoDAO;

	@Autowired
	private FaseConcessaoDAO faseConcessaoDAO;

	/**
	 * Engine selected by the "emailTemplateEngine" qualifier; processTemplate is its only user
	 * here.
	 */
	@Autowired
    @Qualifier("emailTemplateEngine")
    private SpringTemplateEngine templateEngine;

	@Override
	public List<Empresa> findEmpresas(String searchTxt, TipoEmpresa tipoEmpresa, Boolean ativo) {
		return empresaDAO.findAll(searchTxt, tipoEmpresa, ativo);
	}

	@Override
	public List<Empresa> findEmpresasByHolding(final Integer idHolding) {
		// Zero counts as "not informed", the same as null, so the DAO is never queried with id 0.
		if(idHolding == null || idHolding.equals(0)) {
			throw new BusinessException("ID da Holding não foi informado.");
		}
		return empresaDAO.findByHolding(idHolding);
	}

	@Override
	public List<Integer> findEmpresasId(String searchTxt, TipoEmpresa tipoEmpresa) {
		return empresaDAO.findAllId(searchTxt, tipoEmpresa);
	}

	@Override
	public Empresa getEmpresaById(final Integer idEmpresa) {
		if(idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		// A missing company is returned as null without querying its concession phases.
		Empresa empresa = empresaDAO.getById(idEmpresa);
		if(empresa != null) {
			// Loads every phase in a single unpaged page and copies them into a LinkedHashSet,
			// which keeps the DAO's order and drops entries that are equal, before replacing the
			// company's phase set.
			final Page<FaseConcessao> fases = faseConcessaoDAO.findAllByEmpresa(idEmpresa, Pageable.unpaged());
			if(fases != null) {
				final LinkedHashSet<FaseConcessao> fasesSet = new LinkedHashSet<>();
				fasesSet.addAll(fases.getContent());
				empresa.setEmpresaFasesConcessao(fasesSet);
			}
		}
		return empresa;
	}

	@Override
	public Empresa getEmpresaBySigla(final String sigla) {
		if(sigla == null || sigla.isEmpty()) {
			throw new BusinessException("Sigla da empresa não informada.");
		}

		return empresaDAO.getBySigla(sigla);
	}

	/**
	 * Overrides the class-level read-only transaction so the delete can be written.
	 */
	@Override
	@Transactional
	public Boolean deleteEmpresa(final String siglaEmpresa) throws BusinessException {
		// A null or empty sigla fails inside getEmpresaBySigla with BusinessException, and an
		// unknown sigla becomes EMPRESA_NOT_FOUND. The method returns true whenever the delete
		// call completes.
		final Empresa empresa = Optional.ofNullable(this.getEmpresaBySigla(siglaEmpresa)).orElseThrow(
						() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		empresaDAO.delete(empresa);
		return true;
	}

	@Override
	public String getRepoPath(final Integer idEmpresa) {
		if (idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Empresa não foi informada.");
		}
		// Looks the company up and checks for a non-blank CNPJ before delegating, so the overload
		// taking Empresa receives a value it can trim.
		final Empresa empDB = empresaDAO.findById(idEmpresa).orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		validateEmpresaCNPJ(empDB);
		return getRepoPath(empDB);
	}

	@Override
	public String getRepoPath(final Empresa empresa) {

		if (propertiesRepoPath == null) {
			throw new ErrorCodeException(ErrorCode.INFRA_PATH_NOT_DEFINED);
		}
		// The CNPJ is trimmed, lower-cased and passed through RegExpUtil.onlyNumbers, and the
		// result becomes one path segment under the base directory, joined with the platform
		// separator.
		return Paths.get(propertiesRepoPath, RegExpUtil.onlyNumbers(empresa.getCnpj().trim().toLowerCase())).toString();
	}

	@Override
	public String getRepoPathLeitura(Integer idEmpresa) {
		if (idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Empresa não foi informada.");
		}
		final Empresa empresa = empresaDAO.findById(idEmpresa).orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		validateEmpresaCNPJ(empresa);

		if (propertiesRepoPath == null) {
			throw new ErrorCodeException(ErrorCode.INFRA_PATH_NOT_DEFINED);
		}
		return Paths.get(propertiesRepoPath, RegExpUtil.onlyNumbers(empresa.getCnpj().trim().toLowerCase())).toString();
	}

	private void validateEmpresaCNPJ(Empresa empresa) {
		// Also rejects a CNPJ made only of whitespace, because isBlank is used.
		if (empresa.getCnpj() == null || empresa.getCnpj().isBlank()) {
			throw new ErrorCodeException(ErrorCode.EMPRESA_DOES_NOT_HAVE_CNPJ);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Optional<T> getRefValueByName(final Integer idEmpresa,
			final TipoRefCode refCode, final Class<T> type) {
		// A null idEmpresa is passed through to the DAO unchanged, which is how
		// getGlobalRefValueByName reads values not tied to a company. The raw string is converted
		// by parseRawValue according to refCode.
		final String rawValue = refCodeDAO.getValueByName(idEmpresa, refCode.getRefName());
		// The cast to T is unchecked, so a type mismatch only shows up as a ClassCastException
		// where the caller uses the value. A null from the parse gives an empty Optional.
		return Optional.ofNullable((T) refCodeDAO.parseRawValue(refCode, rawValue));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getRefValueByName(final Integer idEmpresa,
			final TipoRefCode refCode) {
		// Takes the target class from the ref code itself and turns an empty result into null.
		return (T) getRefValueByName(idEmpresa, refCode, refCode.getClassType()).orElse(null);
	}

	@Override
	public Object getGlobalRefValueByName(final TipoRefCode refCode) {
		return getRefValueByName(null, refCode);
	}

	@Override
	public List<RefCode> findRefCodes(String empresa, String pattern) {
		// Resolves the sigla to a company id first, and fails with BusinessException if no company
		// has that sigla.
		Empresa emp = empresaDAO.getBySigla(empresa);
		if(emp == null) {
			throw new BusinessException("Empresa não foi encontrada.");
		}
		return this.findRefCodes(emp.getId(), pattern);
	}

	@Override
	public List<RefCode> findRefCodes(Integer idEmpresa, String pattern) {
		// Company-specific codes come first and the base codes are appended to the same list, so
		// the DAO must return a mutable list. Codes with the same name in both groups are both
		// kept.
		List<RefCode> refCodes = refCodeDAO.findRefCodes(idEmpresa, pattern);
		refCodes.addAll(refCodeDAO.findBaseRefCodes(pattern));
		return refCodes;
	}

	@Override
	public Map<String, Object> findRefCodesMapValues(final Integer idEmpresa, final String pattern,
													 final Boolean groupEmpresa) {

		final List<RefCode> refCodes = findRefCodes(idEmpresa, pattern);
		final Map<String, Object> mapValues = new HashMap<>(refCodes.size());
		for (final RefCode itemRefCode : refCodes) {
			try {
				String keyRef = null;
				// groupEmpresa is unboxed here and must be non-null whenever a code has a company
				// id. Example: company 7 with ref name X gives the key "7:X" when grouping, and
				// "X" otherwise.
				if (itemRefCode.getIdEmpresa() != null && groupEmpresa) {
					keyRef = itemRefCode.getIdEmpresa() + ":" + itemRefCode.getRefName();
				} else {
					keyRef = itemRefCode.getRefName();
				}

				// Any IllegalArgumentException raised while resolving the name or parsing the
				// value drops only that entry. Without grouping, a base code put later in the list
				// overwrites a company code of the same name.
				TipoRefCode tipoRefCode = TipoRefCode.fromString(itemRefCode.getRefName());
				mapValues.put(keyRef, refCodeDAO.parseRawValue(tipoRefCode,
						itemRefCode.getValue() != null ? itemRefCode.getValue() : itemRefCode.getExtendedValue()));
			} catch (IllegalArgumentException iaeExc) {
				// ignorar...
			}
		}
		return mapValues;
	}

	@Override
	public String processTemplate(Integer idEmpresa, String templateName, Map<String, Object> templateData) {
    	// Any exception is logged and null is returned, so callers must handle a null body instead
    	// of catching an error.
    	try {
	    	final Context context = new Context();
			context.setVariables(templateData);
	    	return templateEngine.process(templateName, context);
    	} catch(final Exception exc) {
    		LOG.error("Error processing Thymeleaf template: " + templateName, exc);
    		// Continue even if template processing fails
    		return null;
    	}
	}
	
	@Override
	public UsuarioPreferencia getPreferenciaByTipo(final Integer idUsuario, final String refTipo, final String descricao) {
		// Returns the first preference in DAO order, or null when the list is null or empty.
		final List<UsuarioPreferencia> prefs = this.findPreferenciasByTipo(idUsuario, refTipo, descricao);
		if(prefs != null && !prefs.isEmpty()) {
			return prefs.get(0);
		}
		return null;
	}

	/**
	 * The three overloads go to CoreDAO and differ only in whether a schema is given and whether
	 * there is one column or several.
	 */
	@Override
	public Integer getCountTable(String tableName, String columnName, Object columnValue){
		return coreDAO.getCountColumnByTable(tableName, columnName, columnValue);
	}

	@Override
	public Integer getCountTable(String tableName, String schemaName, String columnName, Object columnValue){
		return coreDAO.getCountColumnByTable(tableName, schemaName, columnName, columnValue);
	}

	@Override
	public Integer getCountTable(String tableName, String schemaName, String[] columnName, Object[] keyValues){
		return coreDAO.getCountColumnByTable(tableName, schemaName, columnName, keyValues);
	}

	@Override
	public List<UsuarioPreferencia> findPreferenciasByTipo(Integer idUsuario, String refTipo, String descricao) {
		return usuarioPreferenciaDAO.findByRef(idUsuario, refTipo, descricao);
	}

	@Override
	public List<Calendario> findCalendarioByIntervalo(Integer idEmpresa, LocalDate dataIni, LocalDate dataFim) {
		if(idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if(dataIni == null || dataFim == null) {
			throw new BusinessException("Intervalo de datas não informado.");
		}
		// Equal start and end dates are accepted, giving a single-day interval.
		if(dataIni.isAfter(dataFim)) {
			throw new BusinessException("Data inicial deve ser anterior à data final.");
		}
		
		return calendarioDAO.findByIntervalo(idEmpresa, dataIni, dataFim);
	}
	
	/**
	 * Geração do calendário de dias úteis
	 * 
	 * @param anoIni o ano inicial
	 * @param anoFim o ano final
	 */
	@Override
	@Transactional
	public void gerarCalendario(Integer idEmpresa, Integer anoIni, Integer anoFim) {
		if(idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if(anoIni == null) {
			throw new BusinessException("Ano Inicial do calendário não foi informado.");
		}
		if(anoFim == null) {
			throw new BusinessException("Ano Final do calendário não foi informado.");
		}
		// The range covers January 1 of anoIni through December 31 of anoFim. If anoIni is after
		// anoFim, the generated list is empty.
		final LocalDate datIni = LocalDate.of(anoIni, 1, 1);
		final LocalDate datFim = LocalDate.of(anoFim, 1, 1).with(TemporalAdjusters.lastDayOfYear());
		// Excluindo antes
		LOG.debug("Excluindo => {} à {}", datIni, datFim);
		// Existing rows for the period are deleted before regeneration. The list is then saved,
		// and flush pushes the writes within this transaction.
		calendarioDAO.deleteByEmpresaAndPeriodo(idEmpresa, datIni, datFim);
		final List<Calendario> calList = atualizarDiasUteis(idEmpresa, datIni, datFim);
		calendarioDAO.saveAll(calList);
		calendarioDAO.flush();
	}

	private List<Calendario> atualizarDiasUteis(final Integer idEmpresa, LocalDate datIni, final LocalDate datFim) {
		
		// O algoritmo de dias úteis é um método simples, sendo uma boa aproximação, porém
		// não calcula a Páscoa que possui variações anuais.
		// TODO Deve-se considerar utilizar uma biblioteca para esta finalidade.
		
		final int ano = datIni.getYear();
		// Inclui os principais dias de feriados (Ano Novo, Tiradentes, Dia do Trabalho, Independência do Brasil, Nossa 
		// Senhora Aparecida, Finados, Proclamação da República e Natal), sendo fixos.
		final List<LocalDate> feriadosFixos = new ArrayList<>();
		feriadosFixos.add(LocalDate.parse(String.format("%d-01-01", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-04-21", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-05-01", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-09-07", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-10-12", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-11-02", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-11-15", ano)));
		feriadosFixos.add(LocalDate.parse(String.format("%d-12-25", ano)));
		// Dates are mapped from datIni minus three months onward, so rows stored before the range
		// can serve as the previous working day for its first dates.
		final Map<LocalDate, Calendario> calMap = new HashMap<>(calendarioDAO.findCalendario(idEmpresa, datIni.minusMonths(3)));
		
		LocalDate datCalc = null, diaUtilCalc = null;
		List<Calendario> itensCal = new ArrayList<>();
		
		while(datIni.compareTo(datFim) <= 0) {
			
			int diaUtil = 1;
			if(datIni.getDayOfWeek().equals(DayOfWeek.SATURDAY) || datIni.getDayOfWeek().equals(DayOfWeek.SUNDAY)) {
				diaUtil = 0;
			}
			int feriado = 0;
			// Feriados fixos valem para todos os anos do intervalo
			if(feriadosFixos.contains(datIni.withYear(ano))) {
				diaUtil=0;
				feriado=1;
			}

			Calendario calItem = calMap.get(datIni);
			// A row already present in the map is reused as is, and its working-day and holiday
			// flags are not recomputed.
			if(calItem == null) {
				calItem = new Calendario(idEmpresa, datIni);
				calItem.setDiaUtil(diaUtil);
				calItem.setFeriado(feriado);
			}
			calMap.put(datIni, calItem);
			itensCal.add(calItem);
			datIni = datIni.plusDays(1);
		}
		// This second pass runs only after every day is in the map, so the forward search can see
		// later dates of the range.
		for (final Calendario calItem : itensCal) {
			datIni = calItem.getId().getData();
			// Calcula o dia útil anterior 
			diaUtilCalc = null;
			datCalc = datIni.minusDays(1);
			// Walks backward past weekends and holidays. Example: Monday 2024-01-08 skips Sunday
			// and Saturday and takes Friday 2024-01-05. The walk stops at the first date missing
			// from the map.
			while(diaUtilCalc == null) {
				final Calendario data = calMap.get(datCalc);
				if(data == null) {
					break;
				}
				if(data.getDiaUtil() != null && data.getDiaUtil().equals(1) && 
						(data.getFeriado() == null || data.getFeriado().equals(0))) {
					diaUtilCalc = data.getId().getData();
				}
				datCalc = datCalc.minusDays(1);
			}
			
			if(diaUtilCalc != null) {
				calItem.setDiaUtilAnterior(diaUtilCalc);
			} else {
				// If no working day is found before a missing date, the item's own date is stored.
				calItem.setDiaUtilAnterior(datIni);
			}
			// Calcular ProximoDiaUtil
			diaUtilCalc = null;
			datCalc = datIni.plusDays(1);
			// Example: Friday 2024-04-19 skips Saturday and Sunday (21 April, also a holiday) and
			// takes Monday 2024-04-22. At the end of the range a missing next date leaves the
			// item's own date.
			while(diaUtilCalc == null) {
				final Calendario data = calMap.get(datCalc);
				if(data == null) {
					break;
				}
				if(data.getDiaUtil() != null && data.getDiaUtil().equals(1) &&
						(data.getFeriado() == null || data.getFeriado().equals(0))) {
					diaUtilCalc = data.getId().getData();
				}
				datCalc = datCalc.plusDays(1);
			}
			if(diaUtilCalc != null) {
				calItem.setProximoDiaUtil(diaUtilCalc);
			} else {
				calItem.setProximoDiaUtil(datIni);
			}
		}
		return itensCal;
	}

	@Override
	public List<DicionarioVO> loadDicionario(final TipoModulo modulo) {

		LOG.debug("Iniciando loadDicionario, modulo={}...", modulo);

		// Modules without their own file fall back to this default. modulo must be non-null,
		// because equals is called on it.
		String dictName = "dicionarios/dict-corresp.json";// default

		if (modulo.equals(TipoModulo.OBRIGACOES)) {
			dictName = "dicionarios/dict-obrigacoes.json";
		} else if (modulo.equals(TipoModulo.DEMANDAS)) {
			dictName = "dicionarios/dict-demanda.json";
		} else if (modulo.equals(TipoModulo.AMBIENTAL)) {
			dictName = "dicionarios/dict-ambiental.json";
		} else if (modulo.equals(TipoModulo.PLEITOS)) {
			dictName = "dicionarios/dict-pleitos.json";
		} else if (modulo.equals(TipoModulo.SIGACO)) {
			dictName = "dicionarios/dict-sigaco.json";
		}

		// The JSON file is read from the classpath. Parse, mapping and I/O errors are logged and
		// turned into a null return.
		try (InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(dictName)) {

			final ObjectMapper mapper = new ObjectMapper();

			try {
				List<DicionarioVO> dicionarioData = mapper.readValue(inputStream,
						new TypeReference<List<DicionarioVO>>() {
						});
				for (DicionarioVO dicionario : dicionarioData) {

					String entidadePai = dicionario.getEntidadePai();
					// Appends the properties of every entry whose entidade exactly equals the
					// parent name, with no de-duplication. Entries are processed in file order: if
					// parent B comes before child C, B's list already holds its own parent's
					// properties when C copies it.
					if (entidadePai != null && !entidadePai.isEmpty()) {
						// verifica se existe no proprio objeto
						for (DicionarioVO item : dicionarioData) {
							if (item.getEntidade().equals(entidadePai)) {
								dicionario.getProperties().addAll(item.getProperties());
							}
						} // fim for
					}

				}

				return dicionarioData;
			} catch (JsonParseException jsonExc) {
				LOG.error("jsonExc", jsonExc);
				return null;
			} catch (JsonMappingException jsonExc) {
				LOG.error("jsonExc", jsonExc);
				return null;
			}

		} catch (IOException ioExc) {
			LOG.error("ioExc", ioExc);
			return null;
		}

	}

	@Override
	public Map<String,DicionarioPropertyVO> loadEntidadeDicionario(final TipoModulo modulo, final String entidade) {

		LOG.debug("Iniciando loadEntidadeDicionario, entidade={}...", entidade);

		String dictName = "dicionarios/dict-corresp.json";// default

		if (modulo.equals(TipoModulo.OBRIGACOES)) {
			dictName = "dicionarios/dict-obrigacoes.json";
		} else if (modulo.equals(TipoModulo.DEMANDAS)) {
			dictName = "dicionarios/dict-demanda.json";
		} else if (modulo.equals(TipoModulo.AMBIENTAL)) {
			dictName = "dicionarios/dict-ambiental.json";
		} else if (modulo.equals(TipoModulo.PLEITOS)) {
			dictName = "dicionarios/dict-pleitos.json";
		} else if (modulo.equals(TipoModulo.SIGACO)) {
			dictName = "dicionarios/dict-sigaco.json";
		}

		try (InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(dictName)) {

			final ObjectMapper mapper = new ObjectMapper();

			try {
				final List<DicionarioVO> dicionarioData = mapper.readValue(inputStream,
						new TypeReference<List<DicionarioVO>>() {
						});
				final LinkedHashMap<String, DicionarioPropertyVO> lancamentos = new LinkedHashMap<>();
				for (DicionarioVO dicionario : dicionarioData) {
					
					// Entities are matched ignoring case here, but the parent name below is
					// matched case-sensitively.
					if (!dicionario.getEntidade().equalsIgnoreCase(entidade)) {
						LOG.debug("Ignorando entidade '{}'", entidade);
						continue;
					}
					
					// Own properties are tagged with the entity name and keyed by property name in
					// insertion order.
					for (DicionarioPropertyVO itemVO : dicionario.getProperties()) {
						itemVO.setEntity(dicionario.getEntidade());	
						lancamentos.put(itemVO.getName(), itemVO);
					}
					// Verifica herança
					String entidadePai = dicionario.getEntidadePai();
					if (entidadePai != null && !entidadePai.isEmpty()) {
						// verifica se existe no proprio objeto
						for (DicionarioVO itemPai : dicionarioData) {
							if (itemPai.getEntidade().equals(entidadePai)) {
								for (DicionarioPropertyVO propItemVO : itemPai.getProperties()) {
									// Substiui, se existir
									lancamentos.put(propItemVO.getName(), propItemVO);
								}
							}
						} // fim for
					}

				}

				return lancamentos;
			} catch (JsonParseException jsonExc) {
				LOG.error("jsonExc", jsonExc);
				return null;
			} catch (JsonMappingException jsonExc) {
				LOG.error("jsonExc", jsonExc);
				return null;
			}

		} catch (IOException ioExc) {
			LOG.error("ioExc", ioExc);
			return null;
		}

	}

	@Override
	public IndiceReajuste getIndiceReajusteById(final Integer idIndice) {
		// Null and zero ids are both rejected before the DAO is called.
		if (idIndice == null || idIndice.equals(0)) {
			throw new BusinessException("Identificador do índice não informado.");
		}
		return indiceReajusteDAO.getById(idIndice);
	}

	@Override
	public ConfiguracaoInterfaceVO findConfiguracoesInterfaces(String modulo, String nomeInterface, String fluxoInterface) {
		// The dictionary is loaded already merged with parent properties, so inherited names
		// appear once for each child entity.
		final TipoModulo tipoModulo = TipoModulo.fromSigla(modulo);
		final List<DicionarioVO> dicionario = this.loadDicionario(tipoModulo);
		
		final ConfiguracaoInterfaceVO configInterface = new ConfiguracaoInterfaceVO();
		configInterface.setShowFields(new ArrayList<String>());
		configInterface.setFields(new ArrayList<DicionarioPropertyVO>());
		
		final List<DicionarioPropertyVO> fields = configInterface.getFields();
		final List<String> showFields = configInterface.getShowFields();
		
		for(final DicionarioVO dict : dicionario) {
			final List<DicionarioPropertyVO> props = dict.getProperties();
			for(final DicionarioPropertyVO propItem : props) {
				// showFields keeps every name, including repeats, while fields keeps only
				// properties that are not already present by equals.
				showFields.add(propItem.getName());
				if(!fields.contains(propItem)){
					fields.add(propItem);	
				}	
			}
		}
		configInterface.setRenameFields(new ArrayList<>());
		final List<KeyValue> renameFields = configInterface.getRenameFields();
		// The rename list always holds this single fixed pair, whatever interface or flow is
		// requested.
		renameFields.add(new KeyValue("descricao", "Nome do meu processo..."));

		return configInterface;
	}
	
}
