/*
 * Manages environmental licences and the records hung on them: condicionantes, their action plans,
 * notes on both levels, attached documents and links to obras. The data access objects do the
 * storage; this service checks inputs, looks up parents and turns lookups that find nothing into
 * ErrorCodeException or BusinessException. When a licence is saved, its expiry date, renewal limit
 * and days remaining are worked out from the emission date and the validity. Each upload first
 * creates an Anexo through gedService and then saves a document row, keyed by the parent id plus a
 * sequence number taken from a DAO. Spreadsheet imports are sent to one of two import services,
 * which return a job id. updatePrazoLicencas goes through every licence and queues a summary
 * email.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailTemplate;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteDocumentoPaginationDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteNotaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreateCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.CreatePlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditLicencaDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditPlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.FindLicencasDTO;
import br.gov.torletix.sgctt.core.mappers.CondicionanteMapper;
import br.gov.torletix.sgctt.core.mappers.CondicionanteNotaMapper;
import br.gov.torletix.sgctt.core.mappers.LicencaMapper;
import br.gov.torletix.sgctt.core.mappers.PlanoAcaoCondicionanteMapper;
import br.gov.torletix.sgctt.dao.AnexoDAO;
import br.gov.torletix.sgctt.demandas.Trecho;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.CondicionanteNota;
import br.gov.torletix.sgctt.licencas.EmpresaLicencasHolder;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.LicencaDocumento;
import br.gov.torletix.sgctt.licencas.LicencaDocumentoPK;
import br.gov.torletix.sgctt.licencas.LicencaNota;
import br.gov.torletix.sgctt.licencas.LicencaObra;
import br.gov.torletix.sgctt.licencas.LicencaObraPK;
import br.gov.torletix.sgctt.licencas.LicencaObraVO;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;
import br.gov.torletix.sgctt.licencas.StatusLicenca;
import br.gov.torletix.sgctt.licencas.TipoValidade;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EntidadeDAO;
import br.gov.torletix.sgctt.services.dao.licencas.CondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.CondicionanteDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.CondicionanteNotaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaNotaDAO;
import br.gov.torletix.sgctt.services.dao.licencas.LicencaObraDAO;
import br.gov.torletix.sgctt.services.dao.licencas.PlanoAcaoCondicionanteDAO;
import br.gov.torletix.sgctt.services.dao.licencas.PlanoAcaoCondicionanteDocumentoDAO;
import br.gov.torletix.sgctt.services.dao.licencas.StatusLicencaDAO;
import br.gov.torletix.sgctt.services.email.EmailService;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;
import br.gov.torletix.sgctt.services.importacao.ImportacaoLicencaService;
import br.gov.torletix.sgctt.services.importacao.importers.condicionantes.ImportacaoCondicionanteService;
import br.gov.torletix.sgctt.services.trecho.TrechoService;
import br.gov.torletix.sgctt.utils.GedUtils;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

@Service
@Transactional(readOnly = true)
public class LicencaServiceImpl implements LicencaService {

	private static Logger logger = LoggerFactory.getLogger(LicencaServiceImpl.class);

	/**
	 * The 180-day warning window. getPrazoVencimentoDias falls back to it when the company has no
	 * reference value. updatePrazoLicencas always uses it as the fixed window for licences that
	 * are about to expire.
	 */
	public static final int DEFAULT_PRAZO_DIAS_AVISO = 180;
    /**
     * This is the only dependency injected through the constructor, so it is final. Every other
     * collaborator below is injected into a field after the object is built.
     */
    private final CondicionanteMapper condicionanteMapper;

    @Autowired
	private AnexoDAO anexoDAO;
	@Autowired
	private CondicionanteNotaDAO condicionanteNotaDAO;
	@Autowired
	private LicencaNotaDAO licencaNotaDAO;
	@Autowired
	private LicencaDocumentoDAO licencaDocumentoDAO;
	@Autowired
	private PlanoAcaoCondicionanteDocumentoDAO planoAcaoCondicionanteDocumentoDAO;
	@Autowired
	private PlanoAcaoCondicionanteDAO planoAcaoCondicionanteDAO;
	@Autowired
	private CondicionanteDAO condicionanteDAO;
	@Autowired
	private LicencaDAO licencaDAO;
	@Autowired
	private CoreService coreService;
	@Autowired
	private CadastroService cadastroService;
	@Autowired
	private GedService gedService;
	@Autowired
	private SegurancaService segurancaService;
	@Autowired
	private TrechoService trechoService;
	@Autowired
	private EmpresaService empresaService;
	@Autowired
	private EmailService emailService;
	@Autowired
	private CondicionanteDocumentoDAO condicionanteDocumentoDAO;
	@Autowired
	private PlanoAcaoCondicionanteMapper planoAcaoCondicionanteMapper;
    @Autowired
    private EntidadeDAO entidadeDAO;
	@Autowired
	private CondicionanteNotaMapper condicionanteNotaMapper;
	@Autowired
	private LicencaMapper licencaMapper;
	@Autowired
	private LicencaObraDAO licencaObraDAO;
	@Autowired
	private StatusLicencaDAO statusLicencaDAO;

	@Autowired
    private ImportacaoLicencaService importacaoLicencaService;

    @Autowired
    private ImportacaoCondicionanteService importacaoCondicionanteService;
    
    public LicencaServiceImpl(CondicionanteMapper condicionanteMapper) {
        this.condicionanteMapper = condicionanteMapper;
    }

    @Override
    public String callImportacao(InputStream fileStream, Integer idUsuario, String planilha) {
      	// Any sheet whose normalised name does not contain the licence stem goes to the
      	// condicionante importer, including a null sheet name.
      	if (isLicenseSheet(planilha)) {
            String jobId = importacaoLicencaService.criarJobDeImportacao();
            importacaoLicencaService.importarLicencas(fileStream, jobId, idUsuario);
            return jobId;
      	} else {
            String jobId = importacaoCondicionanteService.criarJobDeImportacao();
            importacaoCondicionanteService.importarCondicionantes(fileStream, jobId, idUsuario);
            return jobId;
      	}
    }

    /**
     * Decides whether a sheet name refers to licences. It lower-cases the name, folds three
     * accented letters to plain ones and then looks for a substring. For example, "Licenças"
     * becomes "licencas", which contains "licenc", so the result is true. "Condicionantes" gives
     * false.
     */
    private boolean isLicenseSheet(String planilha) {
        if (planilha == null) {
            return false;
        }
  	  
  	  	// Only ç, â and ã are folded. A name written with other accented forms would not match the
  	  	// stem and would be sent to the condicionante import.
  	  	String normalizedPlanilha = planilha.toLowerCase()
            .replace("ç", "c")
            .replace("â", "a")
            .replace("ã", "a");
        
        
        return normalizedPlanilha.contains("licenc");
    }

	@Override
	public List<Condicionante> findCondicionantes(List<Integer> empresas, String searchTxt, Integer idEntidade, String nroProcesso, Integer tipoLicenca, LocalDate datInicial, LocalDate datFinal, Integer tipoIntervalo) {
		// A missing or empty company list is rejected before any query runs, because both DAO
		// calls below filter by these companies.
		if (empresas == null || empresas.isEmpty()) {
			throw new BusinessException("Empresa(s) para filtro não informada(s).");
		}
		// The licence query below uses the same filters, so a licence that has no matching
		// condicionante can still be shown as a row of its own.
		List<Condicionante> condicionantes = condicionanteDAO.findAllByLicenca(empresas, searchTxt, idEntidade, nroProcesso, tipoLicenca, datInicial, datFinal, tipoIntervalo);

		if (condicionantes != null) {
			// Reads every matching licence in one unpaged page. Its status and type-id filters are
			// passed as null, so only the shared filters limit it.
			Page<Licenca> licencas = licencaDAO.findAll(empresas, searchTxt, idEntidade, nroProcesso, tipoLicenca, datInicial, datFinal, tipoIntervalo, null, null, Pageable.unpaged());
			// For each licence, scans the condicionante list for one with the same company and
			// licence id. While scanning, it also copies the licence's Empresa onto same-company
			// condicionantes that have none.
			for (Licenca licenca : licencas) {
				boolean found = false;
				for (Condicionante cond : condicionantes) {
					// Skips null entries and entries without a company. This also skips the
					// placeholder rows added below, which only carry a licence.
					if (cond == null || cond.getIdEmpresa() == null) {
						continue;
					}
					if (cond.getIdEmpresa().equals(licenca.getIdEmpresa())) {
						// Once a match is found, the break stops the scan, so later condicionantes
						// of that company do not get the Empresa filled in from this licence.
						if (cond.getIdLicenca().equals(licenca.getId())) {
							found = true;
							break;
						}
						else if (licenca.getEmpresa() != null && cond.getEmpresa() == null) {
							cond.setEmpresa(licenca.getEmpresa());
						}
					}
				}
				// Adds a placeholder Condicionante that has only the licence id and the Licenca
				// set. Callers can then list the licence even though it has no condicionantes. The
				// placeholder has no company, so later iterations pass over it at the check above.
				if (!found) {
					Condicionante newCond = new Condicionante();
					newCond.setIdLicenca(licenca.getId());
					newCond.setLicenca(licenca);
					condicionantes.add(newCond);
				}
			}
		}
		return condicionantes;
	}

	@Override
	public List<Condicionante> findCondicionantesAndLicencas(Integer idEmpresa, String searchTxt) {
		if (idEmpresa == null) {
			throw new BusinessException("Empresa(s) para filtro não informada(s).");
		}
		// A single company is required here. The text search and the join between condicionantes
		// and licences are left to the DAO query.
		return condicionanteDAO.findCondicionantesAndLicencas(idEmpresa, searchTxt);
	}

	@Override
	public List<CaraterCondicionante> findCaraters(String search) {
		return condicionanteDAO.findCaraters(search);
	}

	@Override
	public CondicionantePaginationDTO getCondicionanteById(Integer idCondicionante, Integer idLicenca) {
		// The lookup uses the condicionante id alone and loads its action plans with it. An absent
		// result becomes CONDICIONANTE_NOT_FOUND.
		return condicionanteDAO.findByIdAndFetchPlanos(idCondicionante).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
	}

	@Override
	public CaraterCondicionante getCaraterCondicionanteById(Integer idCarater) {
		// Both null and 0 count as "not informed", so 0 is never passed to the DAO as a real id.
		if (idCarater == null || idCarater.equals(0)) {
			throw new BusinessException("Identificador do carater não informado.");
		}
		return condicionanteDAO.getCaraterById(idCarater);
	}

	@Transactional
	@Override
	public Boolean deleteCondicionante(Integer idCondicionante, Integer idLicenca) {
		// The lookup uses both ids, so a condicionante that belongs to a different licence is
		// treated as not found.
		Condicionante condicionante = condicionanteDAO.findById(idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
		// Deletes the children before the condicionante itself: action plans first, then notes,
		// then the row. This way nothing in those tables still refers to the condicionante when it
		// is removed. Storage errors are rethrown as BusinessException carrying the original
		// message.
		try {
			//remover planos de acao
			List<PlanoAcaoCondicionante> planosAcao = this.planoAcaoCondicionanteDAO.findAllByIdCondicionante(idCondicionante);
			this.planoAcaoCondicionanteDAO.deleteAll(planosAcao);
			//remover notas
			List<CondicionanteNota> notas = this.condicionanteNotaDAO.findByIdCondicionante(idCondicionante);
			this.condicionanteNotaDAO.deleteAll(notas);
			// remover condicionante
			this.condicionanteDAO.delete(condicionante);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Transactional
	@Override
	public Boolean deleteCarater(Integer idCarater) throws BusinessException {
		// The DAO returns null rather than an Optional here, so the explicit null check below
		// produces the not-found message.
		CaraterCondicionante carater = this.condicionanteDAO.getCaraterById(idCarater);
		if (carater == null) {
			throw new BusinessException("Caráter de Condicionante para exclusão não foi encontrada.");
		}
		try {
			this.condicionanteDAO.deleteCarater(carater);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Override
	public Page<Licenca> findLicencas(FindLicencasDTO dto, Pageable pageable) {
		// Passes every DTO filter, in order, straight into the paged licence query. Unlike
		// findCondicionantes, status and licence-type id are honoured here.
		return licencaDAO.findAll(dto.empresas(), dto.search(), dto.idEntidade(), dto.nroProcesso(), dto.tipoLicenca(), dto.datInicial(), dto.datFinal(), dto.tipoIntervalo(), dto.status(), dto.tipoLicencaId(), pageable);
	}

	@Override
	public List<StatusLicenca> findStatus(String search) {
		// Unpaged so that the whole list of statuses matching the search is returned as a plain
		// List.
		return statusLicencaDAO.findAll(search, Pageable.unpaged()).getContent();
	}

	@Override
	public List<StatusCondicionante> findStatusCondicionantes(String search) {
		return condicionanteDAO.findStatus(search);
	}

	@Override
	public Licenca getLicencaById(Integer idLicenca) {
		// An absent licence becomes LICENCA_NOT_FOUND, the same code the other licence lookups in
		// this class throw.
		return licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
	}

	@Override
	public StatusLicenca getStatusById(Integer idStatus) {
		// As with the other id getters, 0 is treated the same as null.
		if (idStatus == null || idStatus.equals(0)) {
			throw new BusinessException("Identificador do status não informado.");
		}
		return statusLicencaDAO.getStatusById(idStatus);
	}

	@Override
	public StatusCondicionante getStatusCondicionanteById(Integer idStatus) {
		if (idStatus == null || idStatus.equals(0)) {
			throw new BusinessException("Identificador do status não informado.");
		}
		return condicionanteDAO.getStatusById(idStatus);
	}

	@Transactional
	@Override
	public Boolean deleteLicenca(Integer idLicenca, String ipExterno) {
		// The licence must exist. It also cannot be deleted while another licence names it as its
		// substituta, which is what existsByIdSubstituta checks.
		Licenca licenca = licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		if (this.licencaDAO.existsByIdSubstituta(licenca.getId())) {
			throw new BusinessException("Licença não pode ser excluída, pois é uma licença substituta.");
		}
		this.licencaDAO.delete(licenca);
		return true;
	}

	@Transactional
	@Override
	public Boolean deleteStatus(Integer idStatus) throws BusinessException {
		// Not-found is reported through the null check because getStatusById returns the entity
		// directly.
		StatusLicenca status = this.statusLicencaDAO.getStatusById(idStatus);
		if (status == null) {
			throw new BusinessException("Status de licença para exclusão não foi encontrada.");
		}
		try {
			this.statusLicencaDAO.delete(status);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Transactional
	@Override
	public Boolean deleteStatusCondicionante(Integer idStatus) throws BusinessException {
		// The condicionante statuses are kept by condicionanteDAO rather than by a DAO of their
		// own.
		StatusCondicionante status = this.condicionanteDAO.getStatusById(idStatus);
		if (status == null) {
			throw new BusinessException("Status de condicionante para exclusão não foi encontrada.");
		}
		try {
			this.condicionanteDAO.deleteStatus(status);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Transactional
	@Override
	public CaraterCondicionante saveCarater(CaraterCondicionante caraterCondicionante, Integer idUsuario) throws BusinessException {
		// Only a null check happens here. Any other rules for a carater are left to saveCarater in
		// the DAO, which also receives the user id.
		if (caraterCondicionante == null) {
			throw new BusinessException("Estrutura do caratere não informado.");
		}
		caraterCondicionante = this.condicionanteDAO.saveCarater(caraterCondicionante, idUsuario);
		return caraterCondicionante;
	}

	@Transactional
	@Override
	public StatusLicenca saveStatus(StatusLicenca status, Integer idUsuario) throws BusinessException {
		if (status == null) {
			throw new BusinessException("Status não informado.");
		}
		// The user id goes to the DAO together with the entity, and the DAO fills in the audit
		// fields.
		return this.statusLicencaDAO.save(status, idUsuario);
	}

	@Transactional
	@Override
	public StatusCondicionante saveStatusCondicionante(StatusCondicionante status, Integer idUsuario) throws BusinessException {
		if (status == null) {
			throw new BusinessException("Status não informado.");
		}
		status = this.condicionanteDAO.saveStatus(status, idUsuario);
		return status;
	}

	@Transactional
	@Override
	public Condicionante editCondicionante(CreateCondicionanteDTO dto, Integer idLicenca, Integer idCondicionante, Integer idUsuario) throws BusinessException {

		// This call only checks that the licence exists. The condicionante below is then loaded by
		// its own id, without the licence id.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));

		Condicionante condicionante = this.condicionanteDAO.findById(idCondicionante).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
		// The mapper copies the DTO's fields onto the loaded entity. Only after that is the
		// updating user stamped and the entity saved.
		condicionanteMapper.updateFromDTO(dto, condicionante);
		condicionante.setIdUsuarioUpd(idUsuario);
		return this.condicionanteDAO.save(condicionante);
	}

	@Transactional
	@Override
	public Condicionante saveCondicionante(CreateCondicionanteDTO dto, Integer idLicenca, Integer idUsuario) throws BusinessException {
		// The licence is loaded rather than just checked, because its company is copied onto the
		// new condicionante below.
		Licenca licenca = this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		Condicionante condicionante = condicionanteMapper.dtoToCondicionante(dto);
        condicionante.setIdLicenca(idLicenca);
        condicionante.setIdUsuarioIns(idUsuario);
		// The condicionante always takes the company of its licence. Nothing in the DTO can set a
		// different one.
		condicionante.setIdEmpresa(licenca.getIdEmpresa());
		condicionante = this.condicionanteDAO.save(condicionante);
		return condicionante;
	}

	/**
	 * Salva uma licenca (Update/Insert)
	 * 
	 */
	@Transactional
	@Override
	public Licenca saveLicenca(Licenca licenca, Integer idUsuario) throws BusinessException {
		// Computes the derived dates before saving. Any change to this block must be repeated in
		// editLicenca, which contains the same steps.
		logger.debug("Salvando licença...");
		if (licenca == null) {
			throw new BusinessException("Licença não informada.");
		}

		// If an issuing body id is given, it must exist among the entidades. If it is absent, the
		// save fails with ENTIDADE_NOT_FOUND.
		if (licenca.getIdOrgaoEmissor() != null) {
            entidadeDAO.findById(licenca.getIdOrgaoEmissor())
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.ENTIDADE_NOT_FOUND));
        }
		
		// Loads the substituting licence and attaches the entity itself, not just the id. A
		// dangling id stops the save with LICENCA_SUBSTITUTA_NOT_FOUND.
		if (licenca.getIdLicencaSubstituta() != null) {
			Licenca substituta = licencaDAO.findById(licenca.getIdLicencaSubstituta()).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_SUBSTITUTA_NOT_FOUND));
			licenca.setSubstituta(substituta);
		}

		// The expiry date is recomputed only when both the validity type and the emission date are
		// present. In that case getValidade must also be non-null, because intValue is called on
		// it. Any other validity type leaves the incoming dataVencimento as it is.
		if (licenca.getTipoValidade() != null && licenca.getDataEmissao() != null) {
			if (licenca.getTipoValidade().equals(TipoValidade.DIAS)) {
				int delta = 0;
				// In days mode, a validity of 12 or more gets one extra day. For example, 12 days
				// gives emission plus 13, and 11 days gives emission plus 11.
				if (licenca.getValidade().intValue() >= 12) {
					// validade a partir de 12 dias soma um dia ao vencimento
					delta = 1;
				}
				int validade = licenca.getValidade().intValue() + delta;
				licenca.setDataVencimento(licenca.getDataEmissao().plusDays(validade));
			} else if (licenca.getTipoValidade().equals(TipoValidade.MESES)) {
				// Months, weeks and years use the plus methods of LocalDate. In months mode, a
				// date on the 31st is clamped to the last day of a shorter target month.
				licenca.setDataVencimento(licenca.getDataEmissao().plusMonths(licenca.getValidade().intValue()));
			} else if (licenca.getTipoValidade().equals(TipoValidade.SEMANAS)) {
				licenca.setDataVencimento(licenca.getDataEmissao().plusWeeks(licenca.getValidade().intValue()));
			} else if (licenca.getTipoValidade().equals(TipoValidade.ANOS)) {
				licenca.setDataVencimento(licenca.getDataEmissao().plusYears(licenca.getValidade().intValue()));
			}
		}

		// With no renewal period set, 30 days is used. This is stored on the licence, so the next
		// save reads 30 as given.
		if (licenca.getPrazoRenovacao() == null) {
			licenca.setPrazoRenovacao(30);
		}

		// The renewal limit is the expiry date minus the renewal period. For example, an expiry
		// 100 days from now with a period of 30 gives a limit 70 days from now, and diasFaltantes
		// becomes 70. After the limit has passed, the value is negative.
		if (licenca.getDataVencimento() != null) {
			licenca.setDataLimiteRenovacao(licenca.getDataVencimento().minusDays(licenca.getPrazoRenovacao()));
			// The count is relative to the server's current date when the save happens. It is not
			// refreshed later, except by another save.
			Long diasRenovacao = ChronoUnit.DAYS.between(LocalDate.now(), licenca.getDataLimiteRenovacao());
			licenca.setDiasFaltantes(diasRenovacao.intValue());
		}

		
		// The inserting user is set on every call, including updates of an existing licence,
		// because this method handles both.
		licenca.setIdUsuarioIns(idUsuario);
		// Para nao inserir notas, caso esteja vindo do objeto
		licenca.setNotas(null);

		// The DAO decides between insert and update.
		return this.licencaDAO.save(licenca);
	}
	
	/**
	 * Edita uma licenca
	 * 
	 * @param dto
	 * @param idUsuario
	 * @param idLicenca
	 * @return Licenca
	 * @throws BusinessException
	 */
	@Transactional
	@Override
	public Licenca editLicenca(EditLicencaDTO dto, Integer idUsuario, Integer idLicenca) throws BusinessException {
		// Applies the DTO onto the stored licence first, so that the date derivation below uses
		// the merged values. It is the same derivation as in saveLicenca.
		logger.debug("Editando licença...");
		Licenca licenca = this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		licencaMapper.updateFromDTO(dto, licenca);
		// Unlike saveLicenca, only the updating user is stamped. The issuing body and the
		// substituta are not checked here.
		licenca.setIdUsuarioUpd(idUsuario);

		// Same rule as in saveLicenca. A validity of 12 days or more adds one day, and months,
		// weeks and years use the LocalDate plus methods.
		if (licenca.getTipoValidade() != null && licenca.getDataEmissao() != null) {
			if (licenca.getTipoValidade().equals(TipoValidade.DIAS)) {
				int delta = 0;
				if (licenca.getValidade().intValue() >= 12) {
					// validade a partir de 12 dias soma um dia ao vencimento
					delta = 1;
				}
				int validade = licenca.getValidade().intValue() + delta;
				licenca.setDataVencimento(licenca.getDataEmissao().plusDays(validade));
			} else if (licenca.getTipoValidade().equals(TipoValidade.MESES)) {
				licenca.setDataVencimento(licenca.getDataEmissao().plusMonths(licenca.getValidade().intValue()));
			} else if (licenca.getTipoValidade().equals(TipoValidade.SEMANAS)) {
				licenca.setDataVencimento(licenca.getDataEmissao().plusWeeks(licenca.getValidade().intValue()));
			} else if (licenca.getTipoValidade().equals(TipoValidade.ANOS)) {
				licenca.setDataVencimento(licenca.getDataEmissao().plusYears(licenca.getValidade().intValue()));
			}
		}

		if (licenca.getPrazoRenovacao() == null) {
			licenca.setPrazoRenovacao(30);
		}

		// The renewal limit and the days remaining are recomputed from the edited expiry date,
		// counted against today.
		if (licenca.getDataVencimento() != null) {
			licenca.setDataLimiteRenovacao(licenca.getDataVencimento().minusDays(licenca.getPrazoRenovacao()));
			Long diasRenovacao = ChronoUnit.DAYS.between(LocalDate.now(), licenca.getDataLimiteRenovacao());
			licenca.setDiasFaltantes(diasRenovacao.intValue());
		}

		return this.licencaDAO.save(licenca);

	}


	@Override
	public Licenca getLicencaByNro(Integer idEmpresa, String nroLicenca) {
		// Both the company and a non-empty licence number are required. The lookup is a match on
		// both together.
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if (nroLicenca == null || nroLicenca.isEmpty()) {
			throw new BusinessException("Identificador da licença não informado.");
		}
		return this.licencaDAO.getByNro(idEmpresa, nroLicenca);
	}
	
	@Override
	public Page<LicencaDocumento> findDocumentosByLicenca(Integer idLicenca, Pageable pageable) {
		// The licence must exist, so that an unknown id raises LICENCA_NOT_FOUND instead of
		// returning an empty page.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		return this.licencaDocumentoDAO.findDocumentosByLicenca(idLicenca, pageable);
	}

	@Override
	public Integer getSequenciaDocumentoLicenca(Integer idLicenca) {
		if (idLicenca == null) {
			throw new BusinessException("Identificador da licença não informado.");
		}
		// Gets the next sequence through the document DAO. The upload method below takes its
		// sequence from licencaDAO instead.
		return this.licencaDocumentoDAO.getNextDocto(idLicenca);
	}

	@Transactional
	@Override
	public LicencaDocumento registraUploadAnexoLicenca(MultipartFile file, Integer idLicenca, Integer idUsuario) {
		// The licence supplies the company that owns the stored file and the key of the document
		// row.
		Licenca licenca = this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		// The Anexo is created first because the document row stores its generated id.
		Anexo anexo = gedService.createAnexo(licenca.getIdEmpresa(), TipoModulo.AMBIENTAL.getSigla(), "Anexos", "Anexos de Licencas", "Licencas\\Anexos", null, file, idUsuario, LocalDateTime.now());
		// The new document's composite key is the licence id plus the next free sequence for that
		// licence.
		Integer seq = this.licencaDAO.getNextDocCond(licenca.getId());
		LicencaDocumento documento = new LicencaDocumento();
		documento.getId().setIdLicenca(licenca.getId());
		documento.getId().setSequencia(seq);
		documento.setLicenca(licenca);
		documento.setIdEmpresa(licenca.getIdEmpresa());
        documento.setDatHorCadastro(LocalDateTime.now());
		documento.setIdUsuarioIns(idUsuario);
		documento.setIdAnexo(anexo.getId().getIdAnexo());
		documento.setAnexo(anexo);
		documento = this.licencaDocumentoDAO.save(documento);
		return documento;
	}

	@Transactional
	@Override
	public LicencaDocumento getDocumentoLicencaBySeq(Integer idLicenca, Integer seqArquivo) {
		if (idLicenca == null || idLicenca.equals(0)) {
			throw new BusinessException("Identificador da licença não informado.");
		}
		if (seqArquivo == null || seqArquivo.equals(0)) {
			throw new BusinessException("Sequência do documento não informado.");
		}
		// Looks up by licence id and sequence together. Any row that is absent becomes
		// LICENCA_DOCUMENTO_NOT_FOUND.
		return licencaDocumentoDAO.findById(idLicenca, seqArquivo).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_DOCUMENTO_NOT_FOUND));
	}

	@Transactional
	@Override
	public void removeDocumentoLicenca(Integer idLicenca, Integer seqArquivo, Integer idUsuario, String ipExterno) {
		// The licence is loaded for its company, which the audit record needs. The document is
		// then resolved through getDocumentoLicencaBySeq, which also rejects a null or 0 sequence.
		Licenca licenca = this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		LicencaDocumento arquivo = getDocumentoLicencaBySeq(idLicenca, seqArquivo);
		this.licencaDocumentoDAO.delete(arquivo);

		// remove anexo
		arquivo.setIdAnexo(null);
		arquivo.setAnexo(null);
		if (arquivo.getAnexo() != null) {
			if (gedService.removeAnexo(arquivo.getAnexo(), null)) {
				segurancaService.registraAuditoria(licenca.getIdEmpresa(), "Remover Arquivo, Licença - " + idLicenca, idUsuario, TipoEventoAuditoria.ARQUIVO_REMOVER, null);
			}
		}
	}


	@Override
	public Page<CondicionanteDocumentoPaginationDTO> findDocumentosByCondicionante(Integer idLicenca, Integer idCondicionante, Pageable pageable) {
		// The query uses only the condicionante id. The licence id is not part of the filter.
		return this.condicionanteDocumentoDAO.findDocumentos(idCondicionante, pageable);
	}

	@Override
	public Integer getSequenciaDocumento(Integer idCondicionante) {
		if (idCondicionante == null) {
			throw new BusinessException("Identificador da condicionante não informado.");
		}
		// Returns the next free sequence number for a condicionante's documents.
		return this.condicionanteDAO.getNextDocCond(idCondicionante);
	}

	@Transactional
	@Override
	public CondicionanteDocumento registraUploadAnexoCondicionante(Integer idLicenca, Integer idCondicionante, MultipartFile file, Integer idUsuario) {
		// The condicionante must belong to the given licence. Its Licenca must also be reachable,
		// because the company is read from it below.
		Condicionante condicionante = this.condicionanteDAO.findById(idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
		// The file is stored under the licence's company and the ambiental module, in the
		// condicionante's own folder. Its id is then copied into the document row.
		Anexo anexo = gedService.createAnexo(condicionante.getLicenca().getIdEmpresa(), TipoModulo.AMBIENTAL.getSigla(), "Anexos", "Anexos de Condicionante", "Condicionante\\Anexos", null, file, idUsuario, LocalDateTime.now());
		// The key is the condicionante id plus the next sequence, which mirrors the licence upload
		// above.
		Integer seq = this.condicionanteDAO.getNextDocCond(idCondicionante);
		CondicionanteDocumento documento = new CondicionanteDocumento();
		documento.getId().setIdCondicionante(idCondicionante);
		documento.getId().setSequencia(seq);
		documento.setCondicionante(condicionante);
		documento.setIdEmpresa(condicionante.getLicenca().getIdEmpresa());
        documento.setDatHorCadastro(LocalDateTime.now());
		documento.setIdUsuarioIns(idUsuario);
		documento.setIdAnexo(anexo.getId().getIdAnexo());
		documento.setAnexo(anexo);
		documento = this.condicionanteDocumentoDAO.save(documento);
		return documento;
	}

	@Transactional
	@Override
	public List<LicencaDocumento> registraUploadAnexoLicenca(String empresa, Integer idCondicionante, List<LicencaDocumento> docs, Integer idUsuario, List<MultipartFile> filesMap) throws BusinessException {
		// The company is resolved from its sigla. An unknown sigla is reported as HTTP 400 rather
		// than as a BusinessException.
		Empresa emp = this.coreService.getEmpresaBySigla(empresa);
		if (emp == null) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não foi encontrada.");
		}
		if (docs == null) {
			throw new BusinessException("Estrutura do anexo não foi informada.");
		}
		if (idUsuario == null) {
			throw new BusinessException("O usuário da operação não foi informado.");
		}
		// The licence is read using the idCondicionante argument as the licence id.
		Licenca licenca = licencaDAO.getById(idCondicionante);
		ArrayList<LicencaDocumento> docList = new ArrayList<LicencaDocumento>();
		// Sets the licence id on each document's key before saving, so every document is tied to
		// this licence whatever key it arrived with.
		for (LicencaDocumento doc : docs) {
			LicencaDocumentoPK licencaDocumentoPK = doc.getId();
			licencaDocumentoPK.setIdLicenca(licenca.getId());
			docList.add(doc);
		}
		// The whole file list goes to each document. internalSaveAnexoLicenca then decides which
		// files belong to which document.
		for (LicencaDocumento doc : docList) {
			this.internalSaveAnexoLicenca(emp.getId(), licenca, doc, idUsuario, filesMap);
		}
		return docList;
	}
	
	@Transactional
	@Override
	public PlanoAcaoCondicionanteDocumento registraUploadAnexoPlanoAcao(MultipartFile file, Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Integer idUsuario) throws BusinessException {
		// The plan is looked up through its condicionante and licence, so a plan id reached under
		// the wrong parents is not found.
		PlanoAcaoCondicionante plano = this.planoAcaoCondicionanteDAO.findByIdAndIdCondicionanteAndIdLicenca(idPlanoAcao, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_CONDICIONANTE_NOT_FOUND));
		// The company is read through the chain plan, condicionante, licence. All three links must
		// therefore be loaded.
		Anexo anexo = gedService.createAnexo(plano.getCondicionante().getLicenca().getIdEmpresa(), TipoModulo.AMBIENTAL.getSigla(), "Anexos", "Anexos de PlanoAcao", "PlanoAcao\\Anexos", null, file, idUsuario, LocalDateTime.now());
		// The sequence is per plan. The plan id is set both inside the composite key and as a
		// plain column.
		Integer seq = this.planoAcaoCondicionanteDAO.getNextDocCond(idPlanoAcao);
		PlanoAcaoCondicionanteDocumento documento = new PlanoAcaoCondicionanteDocumento();
		documento.getId().setIdPlanoAcao(idPlanoAcao);
		documento.getId().setSequencia(seq);
		documento.setIdPlanoAcao(plano.getIdPlanoAcao());
		documento.setPlanoAcaoCondicionante(plano);
		documento.setIdEmpresa(plano.getCondicionante().getLicenca().getIdEmpresa());
        documento.setDatHorCadastro(LocalDateTime.now());
		documento.setIdUsuarioIns(idUsuario);
		documento.setIdAnexo(anexo.getId().getIdAnexo());
		documento.setAnexo(anexo);
		documento = this.planoAcaoCondicionanteDocumentoDAO.save(documento);
		return documento;
	}
	
	@Override
	public Page<PlanoAcaoCondicionanteDocumento> findDocumentosByPlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Pageable pageable) {
		// Paged listing of a plan's documents, filtered by plan, condicionante and licence
		// together.
		return this.planoAcaoCondicionanteDAO.findDocumentos(idPlanoAcao, idCondicionante, idLicenca, pageable);
	}

	@Transactional
	@Override
	public Boolean removeDocumentoPlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca, Integer seqArquivo, Integer idUsuario, String ipExterno) {
		// The plan is loaded through its parents to reach the owning company, which the file
		// removal and the audit need.
		PlanoAcaoCondicionante plano = this.planoAcaoCondicionanteDAO.findByIdAndIdCondicionanteAndIdLicenca(idPlanoAcao, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_CONDICIONANTE_NOT_FOUND));
		Integer idEmpresa = plano.getCondicionante().getLicenca().getIdEmpresa();
		// getPlanoAcaoDocumentoBySeq rejects a null or 0 id and sequence before it queries.
		PlanoAcaoCondicionanteDocumento arquivo = getPlanoAcaoDocumentoBySeq(idPlanoAcao, seqArquivo);
		if (arquivo == null) {
			throw new BusinessException("O Arquivo informado não foi encontrado.");
		}

		// remove anexo
		arquivo.setIdAnexo(null);
		arquivo.setAnexo(null);
		try {
			// primeiro remove associacao de anexo com documento
			this.planoAcaoCondicionanteDocumentoDAO.delete(arquivo);
			if (arquivo.getIdAnexo() == null) {
				return true;
			}
			// depois remove anexo completamente
			if (gedService.removeAnexo(idEmpresa, arquivo.getIdAnexo())) {
				segurancaService.registraAuditoria(idEmpresa, "Remover Arquivo, Licença - " + idPlanoAcao, idUsuario, TipoEventoAuditoria.ARQUIVO_REMOVER, null);
				return true;
			}
		} catch (DataAccessException daoExc) {
			// Storage failures are rethrown as BusinessException with the message of the data
			// access exception.
			throw new BusinessException(daoExc.getMessage());
		}
		return false;

	}
	
	
	/**
	 * Matches the uploaded files to one licence document. For each file that is accepted, it
	 * stores the file as an Anexo under the licence's ambiental area, links it to the document and
	 * saves the document. If the document has no Anexo yet, every file in the list is accepted,
	 * and each one saves the same document row again, pointing at its own Anexo.
	 */
	private void internalSaveAnexoLicenca(Integer idEmpresa, Licenca licenca, LicencaDocumento anexo, Integer idUsuario, List<MultipartFile> filesMap) {
		LicencaDocumento anexoDB = anexo;
		if (filesMap != null && !filesMap.isEmpty()) {
			for (MultipartFile fileReq : filesMap) {
				logger.debug("Upload fileName = {}", fileReq.getOriginalFilename());
				// Quando o documento ja tiver anexo, processa apenas o arquivo de mesmo nome
				if (anexo.getAnexo() == null || fileReq.getOriginalFilename().equals(anexo.getAnexo().getNome())) {
					// The name is lower-cased before the extension is taken, so "A.PDF" and
					// "a.pdf" are classified the same way.
					String extensao = FilenameUtils.getExtension(fileReq.getOriginalFilename().toLowerCase());
					Boolean extensaoImg = GedUtils.isUploadImage(extensao);
					Boolean extensaoDoc = GedUtils.isUploadDocument(extensao);
					Boolean extensaoPdf = GedUtils.isUploadPdf(extensao);
					Anexo anexoGed = null;
					// The image, document and PDF branches all make the same createAnexo call,
					// with the file's own name as the description.
					if (extensaoImg) {
						anexoGed = gedService.createAnexo(idEmpresa, TipoModulo.AMBIENTAL.getSigla(), "LICENCA", fileReq.getOriginalFilename(), "Anexos", null, fileReq, idUsuario, LocalDateTime.now());
					} else if (extensaoDoc) {
						anexoGed = gedService.createAnexo(idEmpresa, TipoModulo.AMBIENTAL.getSigla(), "LICENCA", fileReq.getOriginalFilename(), "Anexos", null, fileReq, idUsuario, LocalDateTime.now());
					} else if (extensaoPdf) {
						anexoGed = gedService.createAnexo(idEmpresa, TipoModulo.AMBIENTAL.getSigla(), "LICENCA", fileReq.getOriginalFilename(), "Anexos", null, fileReq, idUsuario, LocalDateTime.now());
					}
					// Sets the licence id, company and Anexo on the document before both saves, so
					// the document row refers to the Anexo that was just created.
					anexo.getId().setIdLicenca(licenca.getId());
					anexo.setIdAnexo(anexoGed.getId().getIdAnexo());
					anexo.setIdEmpresa(idEmpresa);
					anexo.setAnexo(anexoGed);

					// Salva anexo
					anexoDB.setAnexo(anexoDAO.saveAnexo(anexoGed));
					// Salva o documento da licenca
					licencaDocumentoDAO.save(anexoDB, idUsuario);
				}
			}
		}
	}
	
	private void internalSaveAnexoCondicionante(Integer idEmpresa, Condicionante condicionante, CondicionanteDocumento anexo, Integer idUsuario, List<MultipartFile> filesMap) {
	}
	
	@Override
	public CondicionanteDocumento getCondicionanteDocumentoBySeq(Integer idLicenca, Integer idCondicionante, Integer seqArquivo) {
		// Looks up by licence, condicionante and sequence together. An absent result becomes
		// CONDICIONANTE_DOCUMENTO_NOT_FOUND.
		return this.condicionanteDAO.getDocumentoBySeq(idLicenca, idCondicionante, seqArquivo)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_DOCUMENTO_NOT_FOUND));
	}
	
	@Override
	public PlanoAcaoCondicionanteDocumento getPlanoAcaoDocumentoBySeq(Integer idPlano, Integer seqArquivo) {
		// Both ids must be non-null and non-zero. The DAO result is returned as it is, without
		// being wrapped in an Optional.
		if (idPlano == null || idPlano.equals(0)) {
			throw new BusinessException("Identificador do Plano de Ação não informado.");
		}
		if (seqArquivo == null || seqArquivo.equals(0)) {
			throw new BusinessException("Sequência do documento não informado.");
		}
		return this.planoAcaoCondicionanteDAO.getDocumentoBySeq(idPlano, seqArquivo);
	}

	@Transactional
	@Override
	public Boolean removeDocumento(Integer idLicenca, Integer idCondicionante, Integer seqArquivo, Integer idUsuario, String ipExterno) throws BusinessException {
		// getCondicionanteDocumentoBySeq already throws when the document is absent, so this null
		// check only matters if that method changes.
		CondicionanteDocumento arquivo = getCondicionanteDocumentoBySeq(idLicenca, idCondicionante, seqArquivo);
		if (arquivo == null) {
			throw new BusinessException("O Arquivo informado não foi encontrado.");
		}
		try {
			// Deletes the document row first. If the row has no Anexo id, there is no stored file
			// left to remove, and the method reports success.
			this.condicionanteDAO.deleteDocumento(arquivo);
			//remove anexo 
			if (arquivo.getIdAnexo() == null) {
				return true;
			}
			// The stored file is removed through gedService. An audit entry is written only when
			// that removal reports true, using the company taken from the Anexo's key. Otherwise
			// the method falls through and returns false.
			if (gedService.removeAnexo(arquivo.getAnexo(), null)) {
				segurancaService.registraAuditoria(arquivo.getAnexo().getId().getIdEmpresa(), "Remover Arquivo, Condicionante - " + idCondicionante, idUsuario, TipoEventoAuditoria.ARQUIVO_REMOVER, null);
				return true;
			}
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
		return false;
	}
	
	@Override
	public List<Condicionante> findCondicionantesByCorrespondencia(Integer idEmpresa, Integer idCorrespondencia) {
		// Both the company and the correspondence id are required. The DAO returns the
		// condicionantes linked to that correspondence.
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");	
		}
		if (idCorrespondencia == null) {
			throw new BusinessException("Identificador da correspondência não informado.");	
		}
		return this.condicionanteDAO.findByCorrespondencia(idEmpresa, idCorrespondencia);
	}
	
	@Override
	public Page<CondicionantePaginationDTO> findCondicionantesByLicenca (Integer idLicenca, String search, Pageable pageable) {
		// Checks that the licence exists first, so an unknown licence id raises LICENCA_NOT_FOUND
		// instead of returning an empty page.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		return this.condicionanteDAO.findCondicionantesByLicenca(idLicenca, search, pageable);
	}

	@Override
	public Page<CondicionantePaginationDTO> findCondicionantesWithFilters(String status, List<Integer> idsEmpresas, Pageable pageable) {
		// The status text and the company ids go to the DAO unchanged. Paging is also handled
		// there.
		return condicionanteDAO.findCondicionantesWithFilters(status, idsEmpresas, pageable);
	}

	@Transactional
	@Override
	public Integer removeCorrespondenciaCondicionante(Integer idCondicionante) {
		if (idCondicionante == null) {
			throw new BusinessException("Condicionante não informada.");	
		}
		// Returns the DAO's Integer result to the caller as it is.
		return this.condicionanteDAO.removeCorrespondenciaCondicionante(idCondicionante);
	}
	
	@Transactional
	@Override
	public void deleteDocumento(LicencaDocumento doc) throws BusinessException {
		try {
			// Deletes the given document entity directly, without looking it up again. Storage
			// errors become BusinessException.
			this.licencaDocumentoDAO.delete(doc);
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}
	
	@Override
	public Page<LicencaObra> findObrasByLicenca (Integer idLicenca, Pageable pageable) {
		// The licence must exist before its obra links are listed.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		return this.licencaObraDAO.findObrasByLicenca(idLicenca, pageable);
	}
	
	@Override
	public LicencaObra getLicencaObraById(Integer idLicenca, Integer seqObra) {
		// Checks the licence first and then the link, so each missing level gets its own error
		// code.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		return this.licencaObraDAO.findById(idLicenca, seqObra).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_OBRA_NOT_FOUND));
	}
	
	
	@Transactional
	@Override
	public Boolean saveLicencaObra(LicencaObraVO licencaObra, Integer idUsuario) throws BusinessException {
		if (licencaObra == null) {
			throw new BusinessException("Estrutura da licença obra não informado.");
		}
		// Creates one link row per licence id in the VO. Each row uses the VO's company and obra,
		// plus the next sequence for that licence taken from the DAO. Two ids that are the same
		// produce two rows with consecutive sequences.
		for (Integer lic : licencaObra.getLicencas()) {
			LicencaObra licObra = new LicencaObra();
			int ordem = this.licencaObraDAO.getNextLicObra(lic);
			LicencaObraPK licencaObraPK = new LicencaObraPK();
			licencaObraPK.setIdLicenca(lic);
			licencaObraPK.setIdEmpresa(licencaObra.getIdEmpresa());
			// The post-increment stores the value returned by getNextLicObra. The local variable
			// is discarded, because each pass reads a new value.
			licencaObraPK.setSequencia(ordem++);
			licObra.setId(licencaObraPK);
			licObra.setIdObra(licencaObra.getIdObra());
			this.licencaObraDAO.save(licObra, idUsuario);
			
		}
		return true;
		
	}
	
	@Transactional
	@Override
	@Deprecated(forRemoval = true)
	public Boolean deleteLicencaObra(Integer idLicenca, Integer sequencia) throws BusinessException {
		// The link is found by licence id and sequence. An absent row becomes
		// LICENCA_OBRA_NOT_FOUND.
		LicencaObra lic = this.licencaObraDAO.findById(idLicenca, sequencia).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_OBRA_NOT_FOUND));
		try {
			this.licencaObraDAO.delete(lic);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Override
	public List<LicencaObra> findLicencasByObra(Integer idObra, List<Integer> empresas) {
		// At least one filter is required: the obra id or a non-empty company list. Either one
		// alone is accepted.
		if (idObra == null && (empresas == null || empresas.isEmpty())) {
			throw new BusinessException("Id da Obra ou Empresa(s) não informado.");
		}
		return this.licencaObraDAO.findByObraAndEmpresas(idObra, empresas);
	}

	@Override
	public int getPrazoVencimentoDias(int idEmpresa) {
		// Reads the company's warning period from the reference codes as an Integer. For example,
		// a company without that value gets 180.
		return this.coreService.getRefValueByName(idEmpresa, TipoRefCode.MEIO_AMBIENTE_PRAZO_DIAS_AVISO, Integer.class).orElse(DEFAULT_PRAZO_DIAS_AVISO);
	}
	
	//PLANOS ACAO CONDICIONANTE
	@Override
	public Page<PlanoAcaoCondicionante> findPlanosAcao(Integer idLicenca, Integer idCondicionante, String search, Pageable pageable) {
		// Paged listing of the plans of one condicionante within one licence, with an optional
		// text search.
		return this.planoAcaoCondicionanteDAO.findAllByIdLicencaAndIdCondicionante(idLicenca, idCondicionante, search, pageable);
	}

	@Override
	public PlanoAcaoCondicionante getPlanoAcaoById(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca) {
		// Plans are only found under the parents given, so the same id requested under another
		// condicionante is not found.
		return this.planoAcaoCondicionanteDAO.findByIdAndIdCondicionanteAndIdLicenca(idPlanoAcao, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_CONDICIONANTE_NOT_FOUND));
	}
	
	@Transactional
	@Override
	public PlanoAcaoCondicionante savePlanoAcao(CreatePlanoAcaoCondicionanteDTO dto, Integer idCondicionante, Integer idUsuario) throws BusinessException {
		// The condicionante must exist. It is checked by its id alone.
		condicionanteDAO.findById(idCondicionante).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
		try {
			// The km range is checked only when both ends are given, and the trecho is then loaded
			// from the DTO's trecho id.
			if (dto.kmInicial() != null && dto.kmFinal() != null) {
				Boolean flgTrecho = false;
				Trecho trcFound = this.trechoService.getTrechoById(dto.idTrecho());
				// On an ascending trecho, the plan's range must lie inside it. For example, a
				// trecho from km 10 to 50 accepts a plan from 12 to 40.
				if (trcFound.isKmCrescente()) {
					if (dto.kmInicial().compareTo(trcFound.getKmInicial()) >= 0 && dto.kmFinal().compareTo(trcFound.getKmFinal()) <= 0) {
						flgTrecho = true;
					}
				} else {
					// On a descending trecho, the start bound is the higher km. For example, a
					// trecho with kmInicial 50 and kmFinal 10 accepts a plan from 45 to 15,
					// because 45 is at most 50 and 15 is at least 10.
					if (dto.kmInicial().compareTo(trcFound.getKmInicial()) <= 0 && dto.kmFinal().compareTo(trcFound.getKmFinal()) >= 0) {
						flgTrecho = true;
						if (trcFound.isKmCrescente()) {
							if (dto.kmInicial().compareTo(trcFound.getKmInicial()) >= 0 && dto.kmFinal().compareTo(trcFound.getKmFinal()) <= 0) {
								flgTrecho = true;
							}
						} else {
							if (dto.kmInicial().compareTo(trcFound.getKmInicial()) <= 0 && dto.kmFinal().compareTo(trcFound.getKmFinal()) >= 0) {
								flgTrecho = true;
							}
						}
						if (!flgTrecho) {
							throw new BusinessException(String.format("KM inicial/final do plano de ação não pertencem ao trecho (KM %f ao KM %f).", trcFound.getKmInicial(), trcFound.getKmFinal()));
						}
					}
				}
			}
			PlanoAcaoCondicionante planoAcao = planoAcaoCondicionanteMapper.dtoToPlanoAcaoCondicionante(dto);
			planoAcao.setIdCondicionante(idCondicionante);
			planoAcao.setIdUsuarioIns(idUsuario);
			planoAcao = this.planoAcaoCondicionanteDAO.save(planoAcao);
			return planoAcao;
		} catch (DataAccessException daoExc) {
			// Uses the message of the underlying cause when there is one, which is usually the
			// more specific database error.
			throw new BusinessException(daoExc.getCause() != null ? daoExc.getCause().getMessage() : daoExc.getMessage());
		}
	}

	@Transactional
	@Override
	public PlanoAcaoCondicionante editPlanoAcao(EditPlanoAcaoCondicionanteDTO dto,Integer idPlanoAcao, Integer idCondicionante, Integer idUsuario) throws BusinessException {
		// The plan is loaded by its id alone. idCondicionante is not used to look it up.
		PlanoAcaoCondicionante planoAcao = planoAcaoCondicionanteDAO.findById(idPlanoAcao).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_CONDICIONANTE_NOT_FOUND));

		// The km check runs on the plan's stored values and stored trecho, before the DTO is
		// applied. A range changed by this edit is therefore not the one being checked.
		if (planoAcao.getKmInicial() != null && planoAcao.getKmFinal() != null) {
			Boolean flgTrecho = false;
			Trecho trcFound = this.trechoService.getTrechoById(planoAcao.getIdTrecho());
			if (trcFound.isKmCrescente()) {
				if (planoAcao.getKmInicial().compareTo(trcFound.getKmInicial()) >= 0 && planoAcao.getKmFinal().compareTo(trcFound.getKmFinal()) <= 0) {
					flgTrecho = true;
				}
			} else {
				if (planoAcao.getKmInicial().compareTo(trcFound.getKmInicial()) <= 0 && planoAcao.getKmFinal().compareTo(trcFound.getKmFinal()) >= 0) {
					flgTrecho = true;
					if (trcFound.isKmCrescente()) {
						if (planoAcao.getKmInicial().compareTo(trcFound.getKmInicial()) >= 0 && planoAcao.getKmFinal().compareTo(trcFound.getKmFinal()) <= 0) {
							flgTrecho = true;
						}
					} else {
						if (planoAcao.getKmInicial().compareTo(trcFound.getKmInicial()) <= 0 && planoAcao.getKmFinal().compareTo(trcFound.getKmFinal()) >= 0) {
							flgTrecho = true;
						}
					}
					if (!flgTrecho) {
						throw new BusinessException(String.format("KM inicial/final do plano de ação não pertencem ao trecho (KM %f ao KM %f).", trcFound.getKmInicial(), trcFound.getKmFinal()));
					}
				}
			}
		}
		// The mapper copies the DTO onto the managed entity. Only then is the updating user
		// stamped and the plan saved.
		planoAcaoCondicionanteMapper.editEntityFromDTO(dto, planoAcao);
		planoAcao.setIdUsuarioUpd(idUsuario);
		return this.planoAcaoCondicionanteDAO.save(planoAcao);
	}

	@Transactional
	@Override
	public Boolean deletePlanoAcao(Integer idPlanoAcao, Integer idCondicionante, Integer idLicenca) throws BusinessException {
		// The lookup already throws when the plan is absent, so the null check below only matters
		// if that call changes.
		PlanoAcaoCondicionante pln = this.planoAcaoCondicionanteDAO.findByIdAndIdCondicionanteAndIdLicenca(idPlanoAcao, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.PLANO_ACAO_CONDICIONANTE_NOT_FOUND));
		if (pln == null) {
			throw new BusinessException("Plano de ação para exclusão não foi encontrado.");
		}
		try {
			this.planoAcaoCondicionanteDAO.delete(pln);
			return true;
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}

	@Override
	public Anexo getDocumentoById(Integer idEmpresa, Integer idAnexo) {
		// Both ids are required and must be non-zero. The Anexo is keyed by the company and the
		// Anexo id together.
		if (idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if (idAnexo == null || idAnexo.equals(0)) {
			throw new BusinessException("Identificador do documento não informado.");
		}
		return this.anexoDAO.getById(idEmpresa, idAnexo);
	}

	@Transactional
	@Override
	public void deleteAnexo(Integer idEmpresa, Integer idAnexo) throws BusinessException {
		// Reuses getDocumentoById, so its id checks run first. Removal is then delegated to
		// gedService, and its boolean result is ignored.
		Anexo anx = this.getDocumentoById(idEmpresa, idAnexo);
		if (anx == null) {
			throw new BusinessException("Anexo para exclusão não foi encontrada.");
		}
		try {
			this.gedService.removeAnexo(anx, null);
		} catch (DataAccessException daoExc) {
			throw new BusinessException(daoExc.getMessage());
		}
	}
	
	//NOTAS DE CONDICIONANTE
	@Override
	public Page<CondicionanteNota> findCondicionanteNota(Integer idLicenca, Integer idCondicionante, String search, Pageable pageable) {
		// The condicionante's existence is checked under the given licence. A missing
		// condicionante raises CONDICIONANTE_NOTA_NOT_FOUND here rather than
		// CONDICIONANTE_NOT_FOUND.
		this.condicionanteDAO.findById(idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOTA_NOT_FOUND));
		return this.condicionanteNotaDAO.findAll(idCondicionante, idLicenca, search, pageable);
	}

	@Override
	public CondicionanteNota getCondicionanteNota(Integer idCondicionante, Integer idNota, Integer idLicenca) {
		// A note is only found when the note, condicionante and licence ids all match.
		return this.condicionanteNotaDAO.findNotaByIdAndIdCondicionanteAndIdLicenca(idNota, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOTA_NOT_FOUND));
	}

	@Transactional
	@Override
	public CondicionanteNota saveCondicionanteNota(CondicionanteNota nota, Integer idLicenca, Integer idCondicionante, Integer idUsuario) throws BusinessException {
		// The condicionante must belong to the licence. Its id is then copied onto the note,
		// whatever id the note arrived with.
		Condicionante condicionante = this.condicionanteDAO.findById(idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOT_FOUND));
		nota.setIdCondicionante(condicionante.getId());
		nota.setIdUsuarioIns(idUsuario);
		// The acting user is recorded both as the inserting user and as the person responsible for
		// the note.
		nota.setIdResponsavel(idUsuario);
		return this.condicionanteNotaDAO.save(nota);
	}

	@Transactional
	@Override
	public void deleteCondicionanteNota(Integer idCondicionante, Integer idNota, Integer idLicenca) throws BusinessException {
		// Looks up the note through all three ids before deleting, so an id that does not match
		// deletes nothing and raises CONDICIONANTE_NOTA_NOT_FOUND.
		this.condicionanteNotaDAO.delete(this.condicionanteNotaDAO.findNotaByIdAndIdCondicionanteAndIdLicenca(idNota, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOTA_NOT_FOUND)));
	}

	@Override
	@Transactional
	public CondicionanteNota editCondicionanteNota(CondicionanteNotaDTO dto, Integer idCondicionante, Integer idNota, Integer idLicenca, Integer idUsuario) throws BusinessException {
		CondicionanteNota condicionanteNota = this.condicionanteNotaDAO.findNotaByIdAndIdCondicionanteAndIdLicenca(idNota, idCondicionante, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.CONDICIONANTE_NOTA_NOT_FOUND));
		// After the DTO fields are copied, the updating user, the change timestamp and the
		// responsible person are all overwritten. The editor becomes the one responsible.
		condicionanteNotaMapper.updateFromDTO(dto, condicionanteNota);
		condicionanteNota.setIdUsuarioUpd(idUsuario);
		condicionanteNota.setDatHorAlteracao(LocalDateTime.now());
		condicionanteNota.setIdResponsavel(idUsuario);
		
		return this.condicionanteNotaDAO.save(condicionanteNota);
	}
	
	@Transactional
	@Override
	public LicencaNota saveNotaLicenca(Integer idLicenca, Integer idUsuario, LicencaNota nota) {
		// The licence must exist. Its id then replaces any licence id on the incoming note.
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		nota.setIdLicenca(idLicenca);
		nota.setIdUsuarioIns(idUsuario);
		nota.setIdResponsavel(idUsuario);
		return this.licencaNotaDAO.save(nota);
	}
	
	@Transactional
	@Override
	public LicencaNota editNotaLicenca(Integer idLicenca, Integer idNota, Integer idUsuario, LicencaNota nota) {
		// The note must belong to the licence. From the incoming object, only the description is
		// copied onto the stored note.
		LicencaNota notaDB = this.licencaNotaDAO.findByIdAndIdLicenca(idNota, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_ANOTACAO_NOT_FOUND));
		notaDB.setIdLicenca(idLicenca);
		notaDB.setIdUsuarioUpd(idUsuario);
		notaDB.setDescricao(nota.getDescricao());
		notaDB.setIdResponsavel(idUsuario);
		return this.licencaNotaDAO.save(notaDB);
	}
	
	@Override
	public Page<LicencaNota> getNotasLicenca(Integer idLicenca, String search, Pageable pageable) {
		// A null id is rejected before the existence check, so it never reaches findById.
		if (idLicenca == null) {
			throw new BusinessException("Id da licença não informado.");	
		}
		this.licencaDAO.findById(idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_NOT_FOUND));
		return this.licencaNotaDAO.findAllAndSearch(idLicenca, search, pageable);
	}

	@Override
	public LicencaNota getLicencaNota(Integer idLicenca, Integer idNota) {
		// The note is found by both ids, so a note id under another licence raises
		// LICENCA_ANOTACAO_NOT_FOUND.
		return this.licencaNotaDAO.findByIdAndIdLicenca(idNota, idLicenca).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_ANOTACAO_NOT_FOUND));
	}

	@Transactional
	@Override
	public void deleteLicencaNota(Integer idLicenca, Integer idNota) throws BusinessException {
		// The note is found by its id alone. The licence id argument does not limit which note
		// gets deleted.
		this.licencaNotaDAO.delete(this.licencaNotaDAO.findById(idNota).orElseThrow(() -> new ErrorCodeException(ErrorCode.LICENCA_ANOTACAO_NOT_FOUND)));
	}
	
	@Transactional
	@Override
	public void saveLicencaImportacao(Integer idEmpresa, List<Licenca> lancamentos, Integer idUsuario) {
        // An empty import is rejected before sorting or any other work.
        if (lancamentos == null || lancamentos.isEmpty()) {
            throw new BusinessException("Lançamentos não informados.");
        }
        logger.debug("Iniciando salvar licenças.size={}", lancamentos.size());

        // Sorts the caller's list in place. The order is by number, then emission date, then
        // description, obra detail and expiry. The last three are only compared when both values
        // are non-null. Licences with the same number must both have an emission date, because
        // that comparison has no null check.
        lancamentos.sort(new Comparator<Licenca>() {
            public int compare(Licenca cpObj, Licenca cpOther) {
                int iCmp = 0;
                if (cpObj.getNroLicenca() == null || cpOther.getNroLicenca() == null) {
                    return -1;
                }
                iCmp = cpObj.getNroLicenca().compareTo(cpOther.getNroLicenca());
                if (iCmp == 0) {
                    iCmp = cpObj.getDataEmissao().compareTo(cpOther.getDataEmissao());
                }
                if (iCmp == 0) {
                    if (cpObj.getDescricao() != null && cpOther.getDescricao() != null) {
                        iCmp = cpObj.getDescricao().compareTo(cpOther.getDescricao());
                    }
                }
                if (iCmp == 0) {
                    if (cpObj.getDetalhamentoObra() != null && cpOther.getDetalhamentoObra() != null) {
                        iCmp = cpObj.getDetalhamentoObra().compareTo(cpOther.getDetalhamentoObra());
                    }
                }
                if (iCmp == 0) {
                    if (cpObj.getDataVencimento() != null && cpOther.getDataVencimento() != null) {
                        iCmp = cpObj.getDataVencimento().compareTo(cpOther.getDataVencimento());
                    }
                }
                return iCmp;
			}
        });
        
		// Ids are assigned in sorted order, starting at 0 and increasing by one. Any id the
		// licences carried before is replaced.
		int nextIdLicenca = 0;
        List<Licenca> cachedDB = new ArrayList<>();
        int rowCount = 0;
        int rowIdx = 0;
        
		for (Licenca lctoItem : lancamentos) {
			// Each licence is checked before it is cached. The first invalid one throws, and the
			// batches already sent are part of the same transaction.
			prepareSaveLicenca(lctoItem);

			logger.debug("Nova Licença}, count:{}", rowCount);
			
            lctoItem.setId(nextIdLicenca);
            nextIdLicenca += 1;
            
			rowIdx++;
			rowCount++;
			
            cachedDB.add(lctoItem);			
            // Sends a batch every 1000 licences. For example, 2500 licences are saved as 1000,
            // then 1000, and the last 500 are saved after the loop.
            if (rowIdx >= 1000) {
            	logger.debug("Salvando registro {} de {}", rowCount, lancamentos.size());
            	licencaDAO.saveAll(cachedDB);
            	rowIdx = 0;
                cachedDB.clear();			
            }
		}
		// Saves the remainder that did not fill a full batch.
		if (cachedDB.size() > 0) {
        	logger.debug("Salvando registro {} de {}", rowCount, lancamentos.size());
        	licencaDAO.saveAll(cachedDB);
        	rowIdx = 0;
            cachedDB.clear();			
        }
	}
	
	@Override
	public List<Licenca> findLicencasByItemContratual(Integer idEmpresa, Integer idItemContrato) {
		// Delegates the lookup of licences linked to a contract item, limited to the given
		// company.
		return licencaDAO.findLicencasByItemContrato(idEmpresa, idItemContrato);
	}
	
	//PRIVATE METHODS DE VALIDACAO 
	private void prepareSaveCondicionante(Condicionante condicionante) throws BusinessException {
		// The rules for a condicionante: the structure, its number (which must be non-empty), the
		// company, the licence and the start date must all be present.
		if (condicionante == null) {
			throw new BusinessException("Estrutura da condicionante não informada.");
		}
		if (condicionante.getNumero() == null || condicionante.getNumero().isEmpty()) {
			throw new BusinessException("Nº da condicionante não informado.");
		}
		if (condicionante.getIdEmpresa() == null) {
			throw new BusinessException("Empresa não informada.");
		}
		if (condicionante.getIdLicenca() == null) {
			throw new BusinessException("Licença não informada.");
		}
		if (condicionante.getDataInicial() == null) {
			throw new BusinessException("Data inicial não informada.");
		}
	}
	
	private void prepareSaveLicenca(Licenca licenca) throws BusinessException {
		// The rules for one imported licence. The error messages name the description or the
		// number so the bad row can be found.
		if (licenca == null) {
			throw new BusinessException("Estrutura da licença não informada.");
		}
		if (licenca.getNroLicenca() == null || licenca.getNroLicenca().isEmpty()) {
			throw new BusinessException(String.format("Nº da licença não informado. Descrição: %s", licenca.getDescricao()));
		}
		if (licenca.getIdClasseLicenca() == null) {
			throw new BusinessException(String.format("Classe da licença não informado. Licença: %s", licenca.getNroLicenca()));
		}
	}
	
	@Transactional
	@Override
	public void saveCondicionanteImportacao(Integer idEmpresa, List<Condicionante> lancamentos, Integer idUsuario) {
	}
	
	@Transactional
	@Override
	public Boolean updatePrazoLicencas() {
		// Gets every company id, passing null for both filters, and reads all their licences in
		// one unpaged query.
		List<Integer> empresasId = coreService.findEmpresasId(null, null);
		Page<Licenca> lics = this.licencaDAO.findAll(empresasId, null, null, null, null, null, null, null, null, null, Pageable.unpaged());
		ArrayList<Licenca> licencasVencidas = new ArrayList<>();
		ArrayList<Licenca> licencasProximasVencer = new ArrayList<>();
		LocalDate sysDate = LocalDate.now();
		// A licence with a renewal limit date goes to the expired list when its expiry is before
		// today. saveLicenca and editLicenca set that limit only when an expiry exists, and this
		// dereference relies on that pairing. A licence without a limit goes to the near-expiry
		// list when its expiry is less than 180 days away. For example, an expiry 100 days ahead
		// falls into that window.
		for (Licenca lic : lics) {
			if (lic.getDataLimiteRenovacao() != null) {
				if (lic.getDataVencimento().isBefore(sysDate)) {
					licencasVencidas.add(lic);
				}
			} else if (lic.getDataVencimento() != null && lic.getDataVencimento().minusDays(DEFAULT_PRAZO_DIAS_AVISO).isBefore(sysDate)) {
				licencasProximasVencer.add(lic);
			}
		}

		// An empty extra-parameter map, so the template sees only the fixed keys.
		Map<String, Object> mailParms = new HashMap<String, Object>();
		// Mail is only generated when there is at least one licence to report. The method returns
		// true either way.
		if (!licencasVencidas.isEmpty() || !licencasProximasVencer.isEmpty()) {
			logger.debug("Gerando email para licenças vencidas({}) e à vencer ({})", licencasVencidas.size(), licencasProximasVencer.size());
			generateMailLicenca(licencasVencidas, licencasProximasVencer, "Licenças Vencidas/Prazo renovação", mailParms);
		}
		return true;
	}

    private Boolean generateMailLicenca(List<Licenca> licencasVencidas, List<Licenca> licencasProximasVencer, String evento, Map<String, Object> params) {
    	// The web application context URL must be configured. Without it, no email is built and a
    	// BusinessException is thrown.
    	String webAppCtx = this.coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
		if (webAppCtx == null || webAppCtx.isEmpty()) {
			throw new BusinessException("Application Context URL não informada.");
		}
		Map<String, Object> tplData = new HashMap<>();
		// The email always goes to the agency company and its configured ambiental area, not to
		// the companies that own the licences.
		Empresa empresa = this.empresaService.findAgenciaEmpresa();
		Integer empresaId = empresa.getId();
		EmpresaArea areaMeioAmbiente = this.empresaService.findAgenciaAreaAmbientalSysConfig(empresaId);
		Integer areaId = areaMeioAmbiente.getId();
		// Only the first page of up to 100 people responsible for the area is read, and each
		// becomes a To recipient.
		Pageable pageable = Pageable.ofSize(100);
		List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
		
		// Usando todos os responsáveis no email
		for (EmpresaAreaResponsavel resp : this.empresaService.findResponsaveisByArea(pageable, empresaId, areaId)) {
			SaveEmailDestinatarioDTO destItem = new SaveEmailDestinatarioDTO(resp.getId().getIdUsuario(), TipoDestinatario.EMAIL_TO);
			destinatarios.add(destItem);
		}
		tplData.put("evento", evento);
		tplData.put("licencasVencidas", licencasVencidas);
		tplData.put("licencasVencer", licencasProximasVencer);
		tplData.put("sysDate", new Date(System.currentTimeMillis()));
		// Extra parameters are copied after the fixed keys, so a caller key with the same name
		// replaces the fixed value.
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				tplData.put(key, params.get(key));
			}
		}
		String emailContent = this.coreService.processTemplate(empresaId, EmailTemplate.AMBIENTAL_RESUMO_LICENCAS.getTemplateFile(), tplData);
		StringBuilder  chave = new StringBuilder();
		// The dedupe key is the company id, a fixed text and the day of the month. For example,
		// company 7 on day 5 gives "7licencasVencidas:Vencer5". The same key comes back on the
		// same day of the next month.
		chave.append(empresaId+"licencasVencidas:Vencer"+LocalDateTime.now().getDayOfMonth());
		// If an email with the same key is still cached or pending, no new one is created and the
		// method returns false.
		Optional<Email> emailDb =  emailService.getEmailByChaveAcesso(empresaId, chave.toString(), List.<TipoStatusEmail>of(TipoStatusEmail.CACHE, TipoStatusEmail.PENDENTE));
		if(emailDb.isPresent()) {
			logger.debug("Email já está adicionado para empresa {}", empresaId);
			return false;
		}
		emailService.createEmail(empresaId,
											   SaveEmailDTO.builder()
											   .origem(TipoModulo.AMBIENTAL.getSigla())
											   .assunto(evento.length() >= 200 ? evento.substring(0, 200) : evento)
											   .chaveAcesso(chave.toString())
											   .conteudoText(emailContent)
											   .build(),
											   destinatarios, List.of());
		return true;
    }
    
    /**
     * Merge das licencas com a mesma empresa
     * 
     * @param licencasVencidas
     * @param licencasAVencer
     * @return licencas vencidas e a vencer agrupadas por empresa
     */
    private List<EmpresaLicencasHolder> mergeCommonEmpresas(Map<Integer, List<Licenca>> licencasVencidas, Map<Integer, List<Licenca>> licencasAVencer) {
        // Gathers the company ids of every licence in both maps into one set, so each company gets
        // exactly one holder.
        Set<Integer> allEmpresaIds = Stream.of(licencasVencidas, licencasAVencer)
                .flatMap(map -> map.values().stream())
                .flatMap(List::stream)
                .map(Licenca::getIdEmpresa)
                .collect(Collectors.toSet());

        // For each company, collects its licences from all lists of each map, with duplicates
        // removed by equals. The order of the holders follows the iteration of the set and is not
        // sorted.
        return allEmpresaIds.stream()
                .map(empresaId -> new EmpresaLicencasHolder(
                        empresaId,
                        licencasVencidas.values().stream()
                                .flatMap(List::stream)
                                .filter(l -> l.getIdEmpresa().equals(empresaId))
                                .distinct()
                                .collect(Collectors.toList()),
                        licencasAVencer.values().stream()
                                .flatMap(List::stream)
                                .filter(l -> l.getIdEmpresa().equals(empresaId))
                                .distinct()
                                .collect(Collectors.toList())
                ))
                .collect(Collectors.toList());
    }    
	
}
