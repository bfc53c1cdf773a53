/*
 * Reads the first sheet of an uploaded workbook of pleitos and saves the rows through
 * PleitoService as one list. The header row is matched against the "pleito" property dictionary to
 * learn which column holds each field. Each later row becomes a Pleito whose foreign keys are
 * resolved by the private lookup methods against reference lists loaded into instance fields at
 * the start of importarPleitos. Contract items that are not found by number are created on the
 * fly, and the cached list is reloaded. IO and format errors are logged and turn into a null
 * result; otherwise the inherited process object is returned.
 */
package br.gov.torletix.sgctt.services.helpers;

import br.gov.torletix.sgctt.core.beans.geral.DicionarioPropertyVO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.geral.EntidadeDto;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.importacao.ProcessoImportacao;
import br.gov.torletix.sgctt.pleitos.AssuntoPleito;
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito;
import br.gov.torletix.sgctt.pleitos.Pleito;
import br.gov.torletix.sgctt.pleitos.PleitoStatus;
import br.gov.torletix.sgctt.pleitos.PrioridadePleito;
import br.gov.torletix.sgctt.pleitos.TipoPleito;
import br.gov.torletix.sgctt.services.CadastroService;
import br.gov.torletix.sgctt.services.CadastrosPleitoService;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;
import br.gov.torletix.sgctt.services.pleitos.PleitoService;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportacaoPleitoHelper extends BaseImportHelper {

	private static Logger LOG = LoggerFactory.getLogger( ImportacaoPleitoHelper.class );

	@Autowired
	private CoreService coreService;

	@Autowired
	private CadastroService cadastroService;

	@Autowired
	private CadastrosPleitoService cadastrosPleitoService;

	@Autowired
	private PleitoService pleitoService;

	@Autowired
	private SegurancaService segurancaService;

	// vars

	private Map<String, DicionarioPropertyVO> colunas;
	/**
	 * Reference lists that the lookup methods scan linearly. They live on the bean between calls,
	 * which is why importarPleitos is synchronized: calls on this bean run one at a time, so one
	 * import's lists are not replaced midway by another's.
	 */
	private List<Empresa> empresas;
	private List<TipoPleito> tiposPleito;
	private List<EnquadramentoPleito> enquadramentos;
	private List<AssuntoPleito> assuntos;
	private List<PleitoStatus> statusPleitoLst;
	private List<PrioridadePleito> prioridades;
	private List<EmpresaArea> areas;
	private List<EntidadeDto> entidades;
	private List<SetorEntidade> setoresEntidades;
	private List<Usuario> usuarios;
	private List<EmpresaAreaResponsavel> usuariosAreas;
	/**
	 * Besides the initial load, addItemContratual reloads this list after each insert, so later
	 * rows in the same sheet find the item just created.
	 */
	private List<EstruturaContrato> itensContratuais;

	@Autowired
	private EmpresaService empresaService;

	// métodos

	public synchronized ProcessoImportacao importarPleitos(String siglaEmpresa, InputStream istream, Integer idUsuario) {

		// The company from the sigla scopes the status, priority, area and contract-item lists,
		// and is the fallback company for rows whose "empresa" cell does not resolve.
		Integer idEmpresa = coreService.getEmpresaBySigla(siglaEmpresa)
				.getId();

		// Keys are property names such as "descricao" or "id.idPleito". A header cell matches a
		// key either by that name or by the entry's label.
		colunas = coreService.loadEntidadeDicionario(TipoModulo.PLEITOS, "pleito");
		// Every call reloads the reference data. Some lists are filtered by idEmpresa and others
		// span all companies.
		empresas = coreService.findEmpresas(null, null, true);
		tiposPleito = cadastrosPleitoService.findTiposPleitos(null, null);
		statusPleitoLst = cadastrosPleitoService.findStatusPleito(idEmpresa, null);
		prioridades = cadastrosPleitoService.findPrioridadesPleitos(idEmpresa, null);
		enquadramentos = cadastrosPleitoService.findAllEnquadramentosPleito(null);
		assuntos = cadastrosPleitoService.findAssuntosPleito(null);
		areas = empresaService.findAreasByEmpresa(idEmpresa, false, null);
		entidades = cadastroService.findEntidades(null);
		setoresEntidades = cadastroService.findAllSetoresEntidades();
		usuarios = segurancaService.findUsuarios(null, false);
		itensContratuais = cadastroService.findEstruturasContrato(idEmpresa, null, null);

		// Declared outside the try so the finally block can close the workbook even when reading
		// fails part way.
		Workbook wb = null;
		try {

			// The workbook is built by the inherited helper. Only the first sheet is read.
			wb = createStreamingWorkbook(istream);
			Sheet sheet = wb.getSheetAt(0);

			ArrayList<Pleito> itens = new ArrayList<>();

			// Holds the sheet's own row index, not a loop counter. The row iterator yields only
			// rows that exist in the file. If the sheet starts at index 1, no row is index 0, so
			// mapFields stays empty. Every row then lacks both id and descricao and is dropped.
			int rowNum = 0;

			HashMap<String, Integer> mapFields = new HashMap<>();

			// iterando por todas as linhas

			Iterator<Row> rit = sheet.rowIterator();

			while (rit.hasNext()) {

				Row row = rit.next();

				if (row.getRowNum() != rowNum) {
					rowNum = row.getRowNum();
				}

				// Row index 0 is the header.
				if (rowNum == 0) {

					// mapeando campos pela primeira linha

					Iterator<Cell> cit = row.cellIterator();
					while (cit.hasNext()) {

						Cell cell = cit.next();
						String cellTxt = null;
						// Numeric headers are truncated to integer text, so 3.7 becomes "3". Cells
						// of other types leave cellTxt null and are skipped.
						if (cell.getCellType() == CellType.STRING) {
							cellTxt = cell.getStringCellValue();
						} else if (cell.getCellType() == CellType.NUMERIC) {
							Double cellVal = cell.getNumericCellValue();
							Integer cellInt = cellVal.intValue();
							cellTxt = cellInt.toString();
						}

						if (cellTxt == null) {
							continue;
						}

						cellTxt = cellTxt.trim();
						// Every dictionary entry is compared with the header. If two columns match
						// the same property, the later column wins because put overwrites the
						// earlier index.
						for (String colName : colunas.keySet()) {
							DicionarioPropertyVO coluna = colunas.get(colName);
							if (cellTxt.equalsIgnoreCase(colName) || cellTxt.equalsIgnoreCase(coluna.getLabel())) {
								mapFields.put(colName, cell.getColumnIndex());
							}
						}

					}

					LOG.debug("fields mapeados: {}", mapFields);

				} else {

					LOG.debug("Interpretando linha {} da planilha", rowNum);

					// Each field is read only when its header was mapped. A missing cell (null
					// from getCell) leaves the field unset.
					Pleito item = new Pleito();

					// Numbers are truncated (12.9 gives 12). Text goes through Integer.valueOf, so
					// text such as "12a" throws NumberFormatException. That exception is not
					// caught here and leaves the method.
					if (mapFields.containsKey("id.idPleito")) {
						Cell cell = row.getCell(mapFields.get("id.idPleito"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								item.setId(cellVal.intValue());
							} else if (cell.getCellType()
									.equals(CellType.STRING)) {
								String cellTxt = cell.getStringCellValue();
								if (cellTxt != null && !cellTxt.isEmpty()) {
									item.setId(Integer.valueOf(cellTxt));
								}
							}
						}
					}

					if (mapFields.containsKey("empresa")) {
						Cell cell = row.getCell(mapFields.get("empresa"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String empresa = cell.getStringCellValue();
							Integer idEmp = getEmpresa(empresa);
							if (idEmp != null) {
								item.setIdEmpresa(idEmp);
							}
						}
					}

					// default
					if (item.getIdEmpresa() == null) {
						item.setIdEmpresa(idEmpresa);
					}

					// A numeric process number is stored as integer text, so 12345.0 becomes
					// "12345".
					if (mapFields.containsKey("nroProcesso")) {
						Cell cell = row.getCell(mapFields.get("nroProcesso"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.STRING)) {
								try {
									item.setNroProcesso(cell.getStringCellValue());
								} catch (NumberFormatException nmfExc) {
									item.setNroProcesso(null);
								}
							} else if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								Integer cellInt = cellVal.intValue();
								item.setNroProcesso(cellInt.toString());
							}
						}
					}

					// The lookup methods return null when nothing matches, so unknown text clears
					// the id rather than keeping a default.
					if (mapFields.containsKey("tipoPleito")) {
						Cell cell = row.getCell(mapFields.get("tipoPleito"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String tipoPleito = cell.getStringCellValue();
							item.setIdTipoPleito(getTipoPleito(tipoPleito));
						}
					}

					if (mapFields.containsKey("enquadramento")) {
						Cell cell = row.getCell(mapFields.get("enquadramento"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String enquadramentoPleito = cell.getStringCellValue();
							item.setIdEnquadramento(getEnquadramento(enquadramentoPleito));
						}
					}

					if (mapFields.containsKey("assunto")) {
						Cell cell = row.getCell(mapFields.get("assunto"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String assuntoPleito = cell.getStringCellValue();
							item.setIdAssunto(getAssunto(assuntoPleito));
						}
					}

					// Text longer than 400 characters keeps only indexes 0 to 399. For example,
					// 450 characters become the first 400.
					if (mapFields.containsKey("descricao")) {
						Cell cell = row.getCell(mapFields.get("descricao"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String descTxt = cell.getStringCellValue();
							if (descTxt != null) {
								if (descTxt.length() > 400) {
									descTxt = descTxt.substring(0, 400);
								}
								item.setDescricao(descTxt);
							}
						}
					}

					if (mapFields.containsKey("observacao")) {
						Cell cell = row.getCell(mapFields.get("observacao"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							item.setObservacao(cell.getStringCellValue());
						}
					}

					// getCellDate accepts text or date-formatted numeric cells and returns null
					// for anything it cannot read.
					if (mapFields.containsKey("dataProtocolo")) {
						Cell cell = row.getCell(mapFields.get("dataProtocolo"));
						item.setDataProtocolo(getCellDate(cell));
					}

					if (mapFields.containsKey("dataCargaTecnico")) {
						Cell cell = row.getCell(mapFields.get("dataCargaTecnico"));
						item.setDataCargaTecnico(getCellDate(cell));
					}

					if (mapFields.containsKey("dataAnalise")) {
						Cell cell = row.getCell(mapFields.get("dataAnalise"));
						item.setDataAnalise(getCellDate(cell));
					}

					if (mapFields.containsKey("dataConclusaoAnalise")) {
						Cell cell = row.getCell(mapFields.get("dataConclusaoAnalise"));
						item.setDataConclusaoAnalise(getCellDate(cell));
					}

					// Accepts a number (truncated) or non-empty text parsed as an integer.
					if (mapFields.containsKey("diasAnalise")) {
						Cell cell = row.getCell(mapFields.get("diasAnalise"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								item.setDiasAnalise(cellVal.intValue());
							} else if (cell.getCellType()
									.equals(CellType.STRING)) {
								String cellTxt = cell.getStringCellValue();
								if (cellTxt != null && !cellTxt.isEmpty()) {
									item.setDiasAnalise(Integer.valueOf(cellTxt));
								}
							}
						}
					}

					if (mapFields.containsKey("diasEncaminhamento")) {
						Cell cell = row.getCell(mapFields.get("diasEncaminhamento"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								item.setDiasEncaminhamento(cellVal.intValue());
							} else if (cell.getCellType()
									.equals(CellType.STRING)) {
								String cellTxt = cell.getStringCellValue();
								if (cellTxt != null && !cellTxt.isEmpty()) {
									item.setDiasEncaminhamento(Integer.valueOf(cellTxt));
								}
							}
						}
					}

					if (mapFields.containsKey("statusPleito")) {
						Cell cell = row.getCell(mapFields.get("statusPleito"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {

							String statusTxt = cell.getStringCellValue();
							item.setIdStatusPleito(getStatusPleito(statusTxt));

						}
					}

					if (mapFields.containsKey("prioridade")) {
						Cell cell = row.getCell(mapFields.get("prioridade"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							String prioridadePleito = cell.getStringCellValue();
							item.setIdPrioridade(getPrioridadePleito(prioridadePleito));
						}
					}

					if (mapFields.containsKey("planoAcao")) {
						Cell cell = row.getCell(mapFields.get("planoAcao"));
						if (cell != null && cell.getCellType()
								.equals(CellType.STRING)) {
							item.setPlanoAcao(cell.getStringCellValue());
						}
					}

					String itemCtr = null;
					String subItemNvl1 = null;
					String subItemNvl2 = null;
					String subItemNvl3 = null;

					// The contract item number may be typed as text or as a number. A number is
					// truncated, so 4.0 becomes "4".
					if (mapFields.containsKey("item_contratual")) {
						Cell cell = row.getCell(mapFields.get("item_contratual"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.STRING)) {
								itemCtr = cell.getStringCellValue();
							} else if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								Integer cellInt = cellVal.intValue();
								itemCtr = cellInt.toString();
							}

						}
					}

					StringBuilder itemCtrFull = new StringBuilder();
					if (itemCtr != null && !itemCtr.isEmpty()) {
						itemCtrFull.append(itemCtr);
					}

					// The item is looked up by nroItem. If absent, it is created under the
					// importing company (idEmpresa), not the row's company. It is saved at once,
					// so it persists even if a later row makes the import fail.
					if (itemCtrFull.length() > 0) {

						EstruturaContrato itemContratual = getItemContratual(itemCtrFull.toString());

						if (itemContratual == null) {
							itemContratual = addItemContratual(idEmpresa, itemCtrFull.toString(), idUsuario);
						}

						// TODO: não vai importar subitem

					}

					// diasAnalise is read again. Here, text counts as empty after trimming.
					// Because this block runs last, its value is the one the item keeps.
					if (mapFields.containsKey("diasAnalise")) {
						Cell cell = row.getCell(mapFields.get("diasAnalise"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.STRING)) {
								String cellTxt = cell.getStringCellValue();
								if (cellTxt != null && !cellTxt.trim()
										.isEmpty()) {
									item.setDiasAnalise(Integer.valueOf(cellTxt));
								}
							} else if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								Integer cellInt = cellVal.intValue();
								item.setDiasAnalise(cellInt.intValue());
							}
						}
					}

					// The same second read for diasEncaminhamento; its value overrides the one set
					// earlier in the row.
					if (mapFields.containsKey("diasEncaminhamento")) {
						Cell cell = row.getCell(mapFields.get("diasEncaminhamento"));
						if (cell != null) {
							if (cell.getCellType()
									.equals(CellType.STRING)) {
								String cellTxt = cell.getStringCellValue();
								if (cellTxt != null && !cellTxt.trim()
										.isEmpty()) {
									item.setDiasEncaminhamento(Integer.valueOf(cellTxt));

								}
							} else if (cell.getCellType()
									.equals(CellType.NUMERIC)) {
								Double cellVal = cell.getNumericCellValue();
								Integer cellInt = cellVal.intValue();
								item.setDiasEncaminhamento(cellInt.intValue());
							}
						}
					}

					// 2 campos núcleo que não podem ser nulos
					if (item.getId() != null || item.getDescricao() != null) {
						itens.add(item);
					}

				}

			} /// while iterator 1

			LOG.debug("Itens processados (à importar): {}", itens.size());

			// Rows are saved together, only after the whole sheet is read. An exception on any row
			// means none of the pleitos are saved.
			pleitoService.savePleitos(itens, idUsuario);

		} catch (IOException ioExc) {
			LOG.error("IOExc:", ioExc);
			return null;
		} catch (InvalidFormatException ifmtExc) {
			LOG.error("InvFmt:", ifmtExc);
			return null;
		} finally {
			if (wb != null) {
				try {
					wb.close();
				} catch (IOException closeExc) {
					LOG.error("IOExc:", closeExc);
				}
			}
		}

		return getProcesso();

	}

	// verificações
	private Integer getEmpresa(String empresa) {
		if (empresas == null) {
			return null;
		}
		for (Empresa emp : empresas) {
			if (emp.getSigla()
					.equalsIgnoreCase(empresa) || emp.getNomeFantasia()
							.equalsIgnoreCase(empresa)) {
				return emp.getId();
			}
		}
		return null;
	}

	/**
	 * Returns the id of the first type whose description matches, ignoring case, or null. If
	 * descriptions repeat, the earlier list entry wins.
	 */
	private Integer getTipoPleito(String tipoPleito) {

		if (this.tiposPleito == null) {
			return null;
		}

		for (TipoPleito tipoPlt : this.tiposPleito) {

			if (tipoPlt.getDescricao()
					.equalsIgnoreCase(tipoPleito)) {
				return tipoPlt.getId();
			}

		}

		return null;

	}

	/**
	 * The same first-match, case-insensitive search over enquadramento descriptions.
	 */
	private Integer getEnquadramento(String enquadramentoDesc) {

		if (this.enquadramentos == null) {
			return null;
		}

		for (EnquadramentoPleito tipoEnquadramento : this.enquadramentos) {

			if (tipoEnquadramento.getDescricao()
					.equalsIgnoreCase(enquadramentoDesc)) {
				return tipoEnquadramento.getId();
			}

		}

		return null;

	}

	/**
	 * The same first-match, case-insensitive search over assunto descriptions.
	 */
	private Integer getAssunto(String assuntoDesc) {

		if (this.assuntos == null) {
			return null;
		}

		for (AssuntoPleito tipoAssunto : this.assuntos) {
			if (tipoAssunto.getDescricao()
					.equalsIgnoreCase(assuntoDesc)) {
				return tipoAssunto.getId();
			}
		}

		return null;

	}

	/**
	 * The same search over priorities, which were loaded for the importing company only.
	 */
	private Integer getPrioridadePleito(String prioridadeDesc) {

		if (this.prioridades == null) {
			return null;
		}

		for (PrioridadePleito prior : this.prioridades) {
			if (prior.getDescricao()
					.equalsIgnoreCase(prioridadeDesc)) {
				return prior.getId();
			}
		}

		return null;

	}

	/**
	 * The same search over statuses, which were also loaded for the importing company only.
	 */
	private Integer getStatusPleito(String statusDesc) {

		if (statusPleitoLst == null) {
			return null;
		}

		for (PleitoStatus tipoStatus : statusPleitoLst) {
			if (tipoStatus.getDescricao()
					.equalsIgnoreCase(statusDesc)) {
				return tipoStatus.getId();
			}

		}
		return null;

	}

	/**
	 * Accepts the area's sigla, its description, or both joined as "sigla - descricao". For
	 * example, sigla "ABC" with description "Obras" matches "abc - obras".
	 */
	private Integer getArea(String areaSiglaDesc) {

		if (areas == null) {
			return null;
		}

		for (EmpresaArea area : areas) {

			String sigla = area.getSigla();
			String desc = area.getDescricao();

			if (sigla.equalsIgnoreCase(areaSiglaDesc) || desc.equalsIgnoreCase(areaSiglaDesc)
					|| (sigla + " - " + desc).equalsIgnoreCase(areaSiglaDesc)) {
				return area.getId();
			}

		}

		return null;

	}

	/**
	 * Only the input is trimmed. The entity name must match it exactly apart from case.
	 */
	private Integer getEntidade(String entidadeDesc) {

		if (entidades == null) {
			return null;
		}

		for (EntidadeDto entidade : entidades) {

			String desc = entidade.getNome();

			if (desc.equalsIgnoreCase(entidadeDesc.trim())) {
				return entidade.getId();
			}

		}

		return null;

	}

	/**
	 * Substring match on the lowercased login or name, and the first user in list order wins. For
	 * example, "ana" matches a login "mariana" before any user named Ana who comes later. Empty
	 * text matches the first user.
	 */
	private Integer getUsuario(String usuario) {

		if (usuarios == null) {
			return null;
		}

		String nomeUser = usuario.trim()
				.toLowerCase();

		for (Usuario user : usuarios) {

			if (user.getLogin()
					.trim()
					.toLowerCase()
					.contains(nomeUser) || user.getNome()
							.trim()
							.toLowerCase()
							.contains(nomeUser)) {
				return user.getId();
			}

		}

		return null;

	}

	/**
	 * Unlike getUsuario, this needs a whole match on the login or the trimmed name, ignoring case.
	 * It returns the whole responsibility row, not an id.
	 */
	private EmpresaAreaResponsavel getUsuarioArea(String usuario) {

		if (usuariosAreas == null) {
			return null;
		}

		String nomeUser = usuario.trim()
				.toLowerCase();

		for (EmpresaAreaResponsavel row : usuariosAreas) {
			Usuario user = row.getResponsavel();
			if (user.getLogin()
					.equalsIgnoreCase(nomeUser) || user.getNome()
							.trim()
							.equalsIgnoreCase(nomeUser)) {
				return row;
			}
		}

		return null;

	}

	// itens contratuais

	private EstruturaContrato getItemContratual(String itemContratual) {

		if (itemContratual == null || itemContratual.isEmpty()) {
			return null;
		}

		if (itensContratuais == null) {
			return null;
		}

		for (EstruturaContrato itemCtr : this.itensContratuais) {
			if (itemCtr.getNroItem()
					.trim()
					.equalsIgnoreCase(itemContratual.trim())) {
				return itemCtr;
			}
		}

		return null;

	}

	/**
	 * Creates the item under the given company and saves it, then reloads the cached list. It
	 * returns the object that was built, not one fetched from the reloaded list.
	 */
	private EstruturaContrato addItemContratual(Integer idEmpresa, String itemContratual, Integer idUsuario) {

		if (itemContratual == null || itemContratual.isEmpty()) {
			return null;
		}

		EstruturaContrato itemCtr = new EstruturaContrato();
		// The company id is set on the object returned by getId(), not on the item itself.
		itemCtr.getId()
				.setIdEmpresa(idEmpresa);

		// The number is cut to 20 characters; for example, a 25-character code keeps its first 20.
		// The description repeats that shortened number plus a marker suffix.
		if (itemContratual.length() > 20) {
			itemContratual = itemContratual.substring(0, 20);
		}

		itemCtr.setNroItem(itemContratual);

		itemCtr.setDescricao(itemContratual + "- [VIA IMPORTAÇÃO]");

		cadastroService.saveEstruturaContrato(itemCtr, idUsuario);

		this.itensContratuais = cadastroService.findEstruturasContrato(idEmpresa, null, null);

		return itemCtr;

	}

	// converter a partir dos formatos de plan
	private LocalDate getCellDate(Cell cell) {

		LocalDate data = null;

		if (cell != null) {

			if (cell.getCellType()
					.equals(CellType.STRING)) {

				String dataTxt = cell.getStringCellValue();

				if (dataTxt.length() == 8) {
					data = LocalDate.parse(dataTxt.replaceAll("\\.", "/"), dtmFmt2y);
				} else if (dataTxt.length() == 10) {
					data = LocalDate.parse(dataTxt.replaceAll("\\.", "/"), dtmFmt4y);
				}

			} else if (!cell.getCellType()
					.equals(CellType.BLANK)) {

				// tipo data
				if (DateUtil.isCellDateFormatted(cell)) {

					if (cell != null) {
						data = cell.getDateCellValue()
								.toInstant()
								.atZone(ZoneId.systemDefault())
								.toLocalDate();
					}

				}
			}
		}

		return data;

	}

}
