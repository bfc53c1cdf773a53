/*
 * Builds a CSV export of the monitoracoes matching a filter, and a per-situacao/desempenho
 * summary, for a company given by sigla. Both methods first resolve the sigla to an Empresa and
 * throw EMPRESA_NOT_FOUND if none exists. The export loads all matches in one unpaged query and
 * reads bean properties of the first result through commons-beanutils to build headers. It then
 * writes one fully quoted row per monitoracao, spreading the composite keys and the Elemento into
 * separate columns. The summary maps positional columns from a DAO query onto DTO fields, choosing
 * the columns by tipoRetorno.
 */
package br.gov.torletix.sgctt.services.ativos;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPK;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.ResumoMonitoracaoDTO;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoParametroDesempenhoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.CustomizedMonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderFactory;

import jakarta.validation.Valid;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Transactional(readOnly = true)
@Validated
public class MonitoracaoServiceImpl implements MonitoracaoService {
	static final Logger LOG = LoggerFactory.getLogger(MonitoracaoServiceImpl.class);
	static final String FILE_EXTENSION = ".parquet";
	final String outputDirectoryPath = "d:/tmp";

	@Autowired
	private CoreService coreService;
	@Autowired
	private MonitoracaoFinderFactory monitoracaoFinderFactory;

	/**
	 * The qualifier selects the bean named customizedMonitoracaoDAOImpl; only the summary method
	 * uses it.
	 */
	@Autowired
	@Qualifier("customizedMonitoracaoDAOImpl")
	private CustomizedMonitoracaoDAO customizedMonitoracaoDAO;

	@Override
	public File exportMonitoracoesToCsv(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesDTO dto, Usuario usuario) {
		Empresa emp = coreService.getEmpresaBySigla(empresa);
		if (emp == null)
			throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);

		// Unpaged, so every match is loaded in one query and held in memory at once.
		Pageable pageable = Pageable.unpaged();
		ArrayList<Monitoracao> monitoracoes = new ArrayList<>();
		Page<Monitoracao> monitoracoesPages = monitoracaoFinderFactory.findAll(tipoAtivo, emp.getId(), dto, pageable);
 		monitoracoes.addAll(monitoracoesPages.getContent());

		// No matches gives null rather than an empty file, so callers must check for null.
		if (monitoracoes.isEmpty())
			return null;

		// 0 - gather the schema properties
		Class<?> entityClass = monitoracoes.getFirst().getClass();
		// drop the associations that are not exported to the CSV
		for (Monitoracao monit: monitoracoes) {
			// A cleared property yields a null cell, not a missing column. getElemento() must be
			// non-null for every result, or this loop throws.
			monit.setEmpresa(null);
			monit.setImportacao(null);
			Elemento elm = monit.getElemento();
			elm.setRodovia(null);
		}

		// Descriptors are read once from the first result, its key and its Elemento, and reused
		// for every row. Every monitoracao is therefore taken to have the same bean shape as the
		// first.
		Monitoracao monitObj = monitoracoes.getFirst();
		PropertyDescriptor[] monitProps = PropertyUtils.getPropertyDescriptors(monitObj);
		PropertyDescriptor[] monitPkProps = PropertyUtils.getPropertyDescriptors(monitObj.getId());
		PropertyDescriptor[] elemProps = PropertyUtils.getPropertyDescriptors(monitObj.getElemento());
		PropertyDescriptor[] elemPKProps = PropertyUtils.getPropertyDescriptors(monitObj.getElemento().getId());
		ArrayList<String> headers = new ArrayList<>();

		// A MonitoracaoPK property expands to one id.<name> column per key property. A property
		// whose fully qualified type name contains "Elemento" expands to elemento.<name> columns,
		// with its ElementoPK expanded again as elemento.id.<name>. Any other property is one
		// column. For example, a two-property key gives id.a and id.b.
		for(PropertyDescriptor prop: monitProps) {
			if (prop.getPropertyType().equals(MonitoracaoPK.class)) {
				// for each of the PK property, add a new header next
				for (PropertyDescriptor propId : monitPkProps)
					headers.add("id." + propId.getDisplayName());
			}
			else if (prop.getPropertyType().getName().contains("Elemento")) {
				// for each of the Elemento properties (spreading its PK), add a new header next
				for (PropertyDescriptor propElm : elemProps) {
					if (propElm.getPropertyType().equals(ElementoPK.class)) {
						for (PropertyDescriptor propId : elemPKProps)
							headers.add("elemento.id." + propId.getDisplayName());
					}
					else
						headers.add("elemento." + propElm.getDisplayName());
				}
			}
			else
				headers.add(prop.getDisplayName());
		}

		// The name depends only on tipoAtivo, e.g. sigla "ABC" gives monitoracoes-abc.csv, but each
		// export writes it in its own directory under the temp directory, so exports never share a file.
		Path csvPath = Paths.get(System.getProperty("java.io.tmpdir"), "monitoracoes-" + UUID.randomUUID(),
				String.format("monitoracoes-%s.csv", tipoAtivo.getSigla().toLowerCase()));
		File csvFile = csvPath.toFile();
		entityClass = tipoAtivo.getEntityClazz();
		try {
			// Creates the per-export UUID directory; if that fails, the FileWriter below throws
			// the IOException handled at the end.
			csvFile.getParentFile().mkdirs();
			FileWriter fileWriter = new FileWriter(csvPath.toString());
			// Create CSVFormat
			CSVFormat csvFormat = CSVFormat.DEFAULT
					.builder()
					.setHeader(headers.toArray(new String[0]))
					.setQuoteMode(QuoteMode.ALL)
					.build();
			// Create CSVPrinter
			try (CSVPrinter csvPrinter = new CSVPrinter(fileWriter, csvFormat)) {
				// One buffer is reused across rows. idx restarts at 0 for each row, so each row
				// overwrites the cells it fills.
				String[] rowData = new String[headers.size()];
				int idx = 0;
				for (Monitoracao monit: monitoracoes) {
					idx = 0;
					// Cells must follow the header loop exactly, with the same descriptor order
					// and the same expansion of MonitoracaoPK, Elemento-typed and ElementoPK
					// properties, or values shift under the wrong headers. ReferenciaAtivo,
					// Monitorador and Rodovia values are written as their nome rather than
					// toString().
					for (PropertyDescriptor prop: monitProps) {
						// getProperty calls the getter reflectively; its checked reflection
						// exceptions are wrapped in RuntimeException below.
						Object propVal = PropertyUtils.getProperty(monit, prop.getName());
						if (propVal != null) {
							if (prop.getPropertyType().equals(MonitoracaoPK.class))
								for (PropertyDescriptor propId : monitPkProps) {
									Object nestedVal = PropertyUtils.getProperty(propVal, propId.getName());
									rowData[idx++] = nestedVal != null ? nestedVal.toString() : null;
								}
							else if (prop.getPropertyType().equals(ReferenciaAtivo.class))
								rowData[idx++] = ((ReferenciaAtivo) propVal).getNome();
							else if (prop.getPropertyType().equals(Monitorador.class))
								rowData[idx++] = ((Monitorador) propVal).getNome();
							else if (prop.getPropertyType().equals(Rodovia.class))
								rowData[idx++] = ((Rodovia) propVal).getNome();
							else if (prop.getPropertyType().getName().contains("Elemento")) {
								// Inside the Elemento, TipoElemento is written as its descricao
								// and ReferenciaAtivo and Rodovia by nome; a null key part becomes
								// a null cell.
								for (PropertyDescriptor propElm: elemProps) {
									Object nestedVal = PropertyUtils.getProperty(propVal, propElm.getName());
									if (nestedVal != null) {
										if (propElm.getPropertyType().equals(ElementoPK.class))
											for (PropertyDescriptor propId : elemPKProps) {
												Object nestedIdVal = PropertyUtils.getProperty(nestedVal, propId.getName());
												rowData[idx++] = nestedIdVal != null ? nestedIdVal.toString() : null;
											}
										else if (propElm.getPropertyType().equals(ReferenciaAtivo.class))
											rowData[idx++] = ((ReferenciaAtivo) nestedVal).getNome();
										else if (propElm.getPropertyType().equals(TipoElemento.class))
											rowData[idx++] = ((TipoElemento) nestedVal).getDescricao();
										else if (propElm.getPropertyType().equals(Rodovia.class))
											rowData[idx++] = ((Rodovia) nestedVal).getNome();
										else
											rowData[idx++] = nestedVal.toString();
									}
									else
										rowData[idx++] = null;
								}
							}
							else
								rowData[idx++] = propVal.toString();
						}
						else
							rowData[idx++] = null;
					}
					csvPrinter.printRecord(rowData);
				}
			}
			catch (InvocationTargetException e) {
				// Reflection failures abort the export as unchecked exceptions, whereas I/O
				// failures are logged and return null.
				throw new RuntimeException(e);
			}
			catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}
		catch (IOException ioExc) {
			// An I/O error is logged and returns null, the same value as an empty result.
			LOG.error("IOExc", ioExc);
			return null;
		}
		// Nothing here deletes the returned file or its UUID directory.
		return csvFile;
	}

	@Override
	public List<ResumoMonitoracaoDTO> findResumoMonitoracoesBySituacaoAndDesempenho(String empresa, TipoAtivo tipoAtivo,
																					String tipoRetorno) {

		Empresa emp = coreService.getEmpresaBySigla(empresa);
		if (emp == null)
			throw new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND);

		// The desempenho parameter type is looked up by the asset type's sigla, and its
		// getDesempenhoField() list decides which DTO properties the middle columns fill.
		TipoParametroDesempenhoAtivo tipoParametroDesempenho = TipoParametroDesempenhoAtivo.fromCode(tipoAtivo.getSigla());
		ArrayList<ResumoMonitoracaoDTO> resumoData = new ArrayList<>();
		// Rows are positional. Column 0 is the asset type, then an optional estadoConservacao
		// column, then one column per desempenho field, with the count last; column 0 must be
		// non-null because toString() is called on it.
		List<Object[]> rowsData = customizedMonitoracaoDAO.summaryBySituacaoAndParametroDesempenho(emp.getId(),
				tipoAtivo, tipoParametroDesempenho, tipoRetorno);

		for (Object[] row : rowsData) {
			int idx = 0;
			ResumoMonitoracaoDTO parmDes = new ResumoMonitoracaoDTO();
			parmDes.setTipoAtivo(row[idx].toString());
			// The estado column is read unless tipoRetorno is "P", and desempenho columns unless
			// it is "E"; a null tipoRetorno reads neither. For example, "E" reads [tipo, estado,
			// count], "P" with fields d1 and d2 reads [tipo, d1, d2, count], and any other value
			// reads [tipo, estado, d1, d2, count].
			if (tipoRetorno != null && !tipoRetorno.equals("P")) {
				parmDes.setEstadoConservacao(java.util.Objects.toString(row[++idx], null));
			}
			if (tipoRetorno != null && !tipoRetorno.equals("E")) {
				for (String desempenho : tipoParametroDesempenho.getDesempenhoField())
					try {
						// BeanUtils converts the column value to the property's type. ++idx
						// advances before the read, so column 0 is never reread. A reflection
						// failure is only logged, which leaves that field unset while later fields
						// still advance.
						BeanUtils.setProperty(parmDes, desempenho, row[++idx]);
					} catch (IllegalAccessException e) {
						LOG.error("IllegalAccessException", e);
					} catch (InvocationTargetException e) {
						LOG.error("InvocationTargetException", e);
					}
			}
			// The count is always read from the last column, whichever columns tipoRetorno
			// selected, and must hold a Long or the cast fails.
			parmDes.setContagem((Long)row[row.length-1]);

			resumoData.add(parmDes);
		}

		return resumoData;
	}

}
