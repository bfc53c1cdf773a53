/*
 * Spring service that manages demandas (requests tied to a road segment, a city and a km range)
 * and their satellite records: history entries and replies, responsibles, attachments stored
 * through GedService and third-party controls. It also covers the lookup tables for objectives,
 * types, statuses, areas, priority index bands and weights, plus FAQ and contact-form entries.
 * Write methods load or build entities, check codes against the Tipo* enums, persist through the
 * DAOs and then queue notification e-mails through EmailService. createDemanda runs a fixed
 * sequence: km validation, protocol numbering, the first save, e-mails, attachment histories,
 * responsibles and finally the priority calculation. Failures surface as ErrorCodeException or
 * BusinessException.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailTemplate;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.TipoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioArea;
import br.gov.torletix.sgctt.core.dto.demandas.CreateDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.EncerrarDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.FindDemandasDTO;
import br.gov.torletix.sgctt.core.dto.demandas.ReabrirDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.UpdateDemandaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.area.CreateDemandaAreaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.area.UpdateDemandaAreaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.faleConosco.SaveFaleConoscoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.CreateDemandaHistoricoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.SaveHistoricoRespostaDTO;
import br.gov.torletix.sgctt.core.dto.demandas.historico.UpdatePesoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.indice.CreateIndiceDTO;
import br.gov.torletix.sgctt.core.dto.demandas.indice.UpdateIndiceDTO;
import br.gov.torletix.sgctt.core.dto.demandas.objetivo.SaveObjetivoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.CreatePerguntaFrequenteDTO;
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.UpdatePerguntaFrequenteDTO;
import br.gov.torletix.sgctt.core.dto.demandas.peso.CreatePesoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.responsavel.SaveDemandaResponsavelDTO;
import br.gov.torletix.sgctt.core.dto.demandas.status.SaveStatusDTO;
import br.gov.torletix.sgctt.core.dto.demandas.tipo.CreateDemandaTipoDTO;
import br.gov.torletix.sgctt.core.dto.demandas.tipo.UpdateDemandaTipoDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.demandas.Demanda;
import br.gov.torletix.sgctt.demandas.DemandaAnexo;
import br.gov.torletix.sgctt.demandas.DemandaArea;
import br.gov.torletix.sgctt.demandas.DemandaControleTerceiro;
import br.gov.torletix.sgctt.demandas.DemandaHistorico;
import br.gov.torletix.sgctt.demandas.DemandaObjetivo;
import br.gov.torletix.sgctt.demandas.DemandaResponsavel;
import br.gov.torletix.sgctt.demandas.DemandaResponsavelPK;
import br.gov.torletix.sgctt.demandas.DemandaStatus;
import br.gov.torletix.sgctt.demandas.DemandaTipo;
import br.gov.torletix.sgctt.demandas.DemandaTipoArquivo;
import br.gov.torletix.sgctt.demandas.DemandaTipoArquivoPK;
import br.gov.torletix.sgctt.demandas.FaleConosco;
import br.gov.torletix.sgctt.demandas.IndicePriorizacao;
import br.gov.torletix.sgctt.demandas.PerguntaFrequente;
import br.gov.torletix.sgctt.demandas.PesoPriorizacao;
import br.gov.torletix.sgctt.demandas.TipoAcessoHistorico;
import br.gov.torletix.sgctt.demandas.TipoDemanda;
import br.gov.torletix.sgctt.demandas.TipoDemandaAnexo;
import br.gov.torletix.sgctt.demandas.TipoDemandaHistoricoAnexo;
import br.gov.torletix.sgctt.demandas.TipoFaleConoscoMotivoContato;
import br.gov.torletix.sgctt.demandas.TipoIndicePriorizacao;
import br.gov.torletix.sgctt.demandas.TipoOrigemHistorico;
import br.gov.torletix.sgctt.demandas.TipoPesoPriorizacao;
import br.gov.torletix.sgctt.demandas.TipoStatusDemanda;
import br.gov.torletix.sgctt.demandas.Trecho;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.helpers.EncodeDecodeURL;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaAnexoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaAreaDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaControleTerceiroDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaHistoricoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaObjetivoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaResponsavelDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaStatusDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaTipoArquivoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.DemandaTipoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.FaleConoscoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.IndicePriorizacaoDAO;
import br.gov.torletix.sgctt.services.dao.demandas.PerguntaFrequenteDAO;
import br.gov.torletix.sgctt.services.dao.demandas.PesoPriorizacaoDAO;
import br.gov.torletix.sgctt.services.email.EmailService;
import br.gov.torletix.sgctt.services.empresa.EmpresaService;
import br.gov.torletix.sgctt.services.trecho.TrechoService;
import br.gov.torletix.sgctt.utils.CollectionUtils;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.HtmlUtils;

@Validated
@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class DemandaServiceImpl implements DemandaService {
	private static final Logger LOGGER = LoggerFactory.getLogger(DemandaServiceImpl.class);

	private final SegurancaService segurancaService;
	private final CoreService coreService;
	private final TrechoService trechoService;
	private final CadastroService cadastroService;
	private final GedService gedService;

	/**
	 * One repository per entity handled here. Like the services above, each is a final field
	 * filled through the constructor that Lombok generates for all final fields.
	 */
	private final DemandaDAO demandaDAO;
	private final DemandaObjetivoDAO demandaObjetivoDAO;
	private final DemandaTipoDAO demandaTipoDAO;
	private final DemandaHistoricoDAO demandaHistoricoDAO;
	private final PesoPriorizacaoDAO pesoPriorizacaoDAO;
	private final IndicePriorizacaoDAO indicePriorizacaoDAO;
	private final DemandaResponsavelDAO demandaResponsavelDAO;
	private final PerguntaFrequenteDAO perguntaFrequenteDAO;
	private final FaleConoscoDAO faleConoscoDAO;
	private final DemandaAnexoDAO demandaAnexoDAO;
	private final DemandaControleTerceiroDAO demandaControleTerceiroDAO;
	private final DemandaStatusDAO demandaStatusDAO;
	private final DemandaTipoArquivoDAO demandaTipoArquivoDAO;
	private final DemandaAreaDAO demandaAreaDAO;

	private final EmailService emailService;

	private final EmpresaService empresaService;

	/**
	 * Looks up one row of the demanda by company, id and version, passing a null version straight
	 * to the DAO. An absent row becomes DEMANDA_NOT_FOUND, so callers never receive null.
	 */
	@Override
	public Demanda getDemandaById(int idEmpresa, int idDemanda, @Nullable Integer versao) {
		return demandaDAO.getById(idDemanda, idEmpresa, versao)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_NOT_FOUND));
	}

	/**
	 * Pass-through: every filter in the DTO goes to the DAO unchanged, in the DAO's parameter
	 * order, together with the paging request.
	 */
	@Override
	public Page<Demanda> findDemandas(FindDemandasDTO dto, Pageable pageable) {
		return demandaDAO.findAll(
			dto.idEmpresa(),
			dto.search(),
			dto.idUsuario(),
			dto.datInicial(),
			dto.datFinal(),
			dto.statusCodes(),
			dto.areasDemanda(),
			dto.objetivos(),
			dto.status(),
			dto.tipos(),
			dto.cidades(),
			dto.rodovias(),
			dto.trecho(),
			dto.usuario(),
			dto.grupo(),
			dto.publica(),
			pageable);
	}

	@Transactional
	@Override
	public Demanda createDemanda(@Valid CreateDemandaDTO dto, MultipartFile[] files, Usuario usuario) {
		// The objective is loaded first because its grupo decides further down whether the demanda
		// may be public.
		DemandaObjetivo objetivo = demandaObjetivoDAO.findById(dto.getIdObjetivo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_NOT_FOUND));

		// Every demanda created here is forced into the DEMANDA grupo and stamped with the current
		// time. The requester name falls back to the logged-in user's name when the DTO leaves it
		// null.
		Demanda demanda = dto.toEntity();
		demanda.getId().setIdEmpresa(dto.getIdEmpresa());
		demanda.setGrupo(TipoDemanda.DEMANDA.getCode());
		demanda.setDatHorSolicitacao(LocalDateTime.now());
		if (dto.getRequerente() == null) {
			demanda.setRequerente(usuario.getNome());
		}

		if (objetivo.getGrupo().equals(TipoDemanda.FAIXA_DOMINIO.getCode())) {
			demanda.setDemandaPublica(0);
		}

		// Attachment checks run before anything is saved, so a bad upload rejects the whole
		// request. Example: two files with one declared type fail the size check, and two files
		// whose type codes TipoDemandaHistoricoAnexo does not know fail on the first unknown code.
		if ((files != null) && (files.length > 0)) {
			// Tipo do Anexo deve ser informado pois a quantidade de tipos deve ser
			// igual à quantidade de arquivos a serem gravados.
			if (dto.getTiposAnexos().size() != files.length) {
				throw new ErrorCodeException(ErrorCode.DEMANDA_ATTACHMENT_TYPE_MISSING);
			}
			// Valida se os tipos dos anexos, informados pelo cliente, existem.
			dto.getTiposAnexos()
				.stream()
				.filter(tipoAnexo -> TipoDemandaHistoricoAnexo.fromCode(tipoAnexo).isEmpty())
				.findFirst()
				.ifPresent(a -> {
					throw new ErrorCodeException(ErrorCode.DEMANDA_INVALID_ATTACHMENT_TYPE);
				});
		}

		// A missing status is taken from the company's SISDEMANDA_STATUS_PENDENTE reference value;
		// without that configuration the creation stops here.
		if (demanda.getStatus() == null) {
			Integer statusAnalise = coreService.getRefValueByName(demanda.getId().getIdEmpresa(),
				TipoRefCode.SISDEMANDA_STATUS_PENDENTE);
			if (statusAnalise == null) {
				throw new ErrorCodeException(ErrorCode.DEMANDA_STATUS_NOT_CONFIGURED);
			}
			demanda.setStatus(statusAnalise);
		}
		if (demanda.getIdUsuarioDemanda() == null) {
			// Usuário está abrindo uma Demanda para si mesmo.
			demanda.setIdUsuarioDemanda(usuario.getId());
		}

		// The public flag is recomputed from scratch. It ends as 1 only when the user type is
		// ACESSO_DEMANDA_PUBLICA and the objective is not of the FAIXA_DOMINIO grupo; otherwise it
		// is 0.
		demanda.setDemandaPublica(0);
		if ((usuario.getTipo() != null) && (usuario.getTipo().equals(TipoUsuario.ACESSO_DEMANDA_PUBLICA.getCode()))
			&& !objetivo.getGrupo().equals(TipoDemanda.FAIXA_DOMINIO.getCode())) {
			demanda.setDemandaPublica(1);
		}

		// The tipo entity is attached so later steps and the mail templates can read it. The
		// trecho supplies the rodovia id, so the road is derived from the trecho and not taken
		// from the client.
		DemandaTipo tipo = demandaTipoDAO.findById(demanda.getIdTipo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_TIPO_NOT_FOUND));

		demanda.setTipo(tipo);

		Trecho trecho = trechoService.getTrechoById(demanda.getIdTrecho());
		if (trecho == null) {
			throw new ErrorCodeException(ErrorCode.TRECHO_NOT_FOUND);
		}
		demanda.setIdRodovia(trecho.getIdRodovia());

		// Validation can throw here, before a protocol number is drawn and before any row is
		// written.
		demanda = validateKmsDemanda(demanda, trecho);

		// A protocol number is generated only when the client sent none. It uses the company's
		// format reference value, or the enum's default format when that value is null or empty.
		if (demanda.getNroProtocolo() == null) {
			String fmtProto = coreService.getRefValueByName(demanda.getId().getIdEmpresa(),
				TipoRefCode.SISDEMANDA_FORMATO_PROTOCOLO);
			if ((fmtProto == null) || fmtProto.isEmpty()) {
				fmtProto = (String) TipoRefCode.SISDEMANDA_FORMATO_PROTOCOLO.getDefaultValue();
			}
			demanda.setNroProtocolo(demandaDAO.getNextProtocolo(demanda.getId().getIdEmpresa(), fmtProto));
		}

		if (demanda.getIdAreaEmpresa() == null) {
			// Se área responsável não foi informada pelo usuário, verifica configuração
			// do 'idAreaEmpresa'.
			Integer areaResponsavel = coreService.getRefValueByName(demanda.getId().getIdEmpresa(),
				TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL);
			if (areaResponsavel != null) {
				// Há parâmetro de 'idAreaEmpresa' default, utiliza-o.
				demanda.setIdAreaEmpresa(areaResponsavel);
			}
		}

		// A new demanda always starts at version 0, and versaoAtual is set to match.
		demanda.getId().setVersao(0);
		demanda.setVersaoAtual(0);
		// The row is written first; the e-mails, histories and responsibles that follow all use
		// its id.
		demandaDAO.save(demanda, usuario.getId());

		// In new-demanda mode the external e-mail goes to the user the demanda is for. The
		// internal e-mail is sent only when an area is set, either by the client or by the company
		// default chosen above.
		generateMailExterno(demanda, null, null, true);
		if (demanda.getIdAreaEmpresa() != null) {
			generateMailInterno(demanda, usuario.getId(),
				String.format("Nova Demanda - %s", demanda.getTitulo()),
				null);
		}

		// Se anexos informados, persiste-os (cria registro de Histórico para cada).
		if ((files != null) && (files.length > 0)) {
			LOGGER.debug("files[] Uploaded, proceeding to Persist/JCR Storage...");
			// Files and tiposAnexos are paired by position: the n-th file gets the n-th type,
			// which the size check guarantees exists. Each history entry is attributed to the user
			// the demanda is for, who is not necessarily the caller.
			int idx = 0;
			for (MultipartFile file : files) {
				createHistorico(
					demanda,
					new CreateDemandaHistoricoDTO(
						String.format("Anexo '%s', incluído na Demanda", file.getOriginalFilename()),
						dto.getTiposAnexos().get(idx++)),
					file,
					demanda.getIdUsuarioDemanda());
			}
		}

		// Responsibles are optional here; the list overload rejects an empty list, hence this
		// guard.
		if ((dto.getResponsaveis() != null) && !dto.getResponsaveis().isEmpty()) {
			// Cria responsaveis Informados...
			createDemandaResponsavel(demanda, dto.getResponsaveis(), usuario.getId());
		}

		// Processa Índice de Priorização
		calculaIndicePriorizacao(demanda);

		// The audit entry is recorded against idUsuarioDemanda, which differs from the caller when
		// a demanda is opened on someone else's behalf.
		segurancaService.registraAuditoria(demanda.getId().getIdEmpresa(),
			"Incluir Demanda - " + demanda.getId().getIdDemanda(),
			demanda.getIdUsuarioDemanda(), TipoEventoAuditoria.DEMANDA_INCLUIR,
			null);
		// The returned entity comes from this last save, after the priority indices were set.
		return demandaDAO.save(demanda);
	}

	@Transactional
	@Override
	public Demanda updateDemanda(int empresaId, int demandaId, int versao, @Valid UpdateDemandaDTO dto,
		Usuario usuario) {
		// The city and km checks below use the DTO values, so they run before dto.apply changes
		// the entity. kmAux is the midpoint of the requested range at three decimals: for example,
		// km 10.5 to 12.2 gives 11.350. Only the midpoint is tested against the city, not both
		// ends.
		Demanda demanda = getDemandaById(empresaId, demandaId, versao);

		// Valida Coordenadas e intervalos de quilometragem...
		BigDecimal kmAux = (dto.getKmInicial().add(dto.getKmFinal())).divide(BigDecimal.ONE.add(BigDecimal.ONE), 3,
			RoundingMode.HALF_EVEN);
		boolean flgCid = false;
		TrechoCidade cidFound = null;
		List<TrechoCidade> cidades = trechoService
			.findCidadesByTrecho(dto.getIdTrecho(), null, Pageable.unpaged())
			.getContent();
		// Scans every city segment of the trecho. If the km grows along the trecho, the midpoint
		// must lie between kmInicial and kmFinal. If it decreases, kmInicial is the larger bound,
		// so a segment from 15 to 10 accepts 11.350. A city listed in several segments passes when
		// any of them holds the midpoint; cidFound keeps the last matching segment for the error
		// message.
		for (TrechoCidade cid : cidades) {
			if (!cid.getIdCidade().equals(dto.getIdCidade())) {
				continue;
			}

			cidFound = cid;
			if (cid.isKmCrescente()) {
				if ((kmAux.compareTo(cid.getKmInicial()) < 0) || (kmAux.compareTo(cid.getKmFinal()) > 0)) {
					continue;
				}
				flgCid = true;
				break;
			} else {
				if ((kmAux.compareTo(cid.getKmInicial()) > 0) || (kmAux.compareTo(cid.getKmFinal()) < 0)) {
					continue;
				}
				flgCid = true;
				break;
			}
		}
		// There are two failure modes. If the city is on the trecho but the midpoint lies outside
		// all its segments, the message gives both ranges. If the city is not on the trecho at
		// all, a generic validation error is raised.
		if (!flgCid) {
			if (cidFound != null) {
				throw new ErrorCodeException(ErrorCode.DEMANDA_KM_NOT_IN_CITY,
					"%demanda.km_inicial%", dto.getKmInicial().toString(),
					"%demanda.km_final%", dto.getKmFinal().toString(),
					"%cidade.nome%", cidFound.getCidade().getDescricao(),
					"%cidade.km_inicial%", cidFound.getKmInicial().toString(),
					"%cidade.km_final%", cidFound.getKmFinal().toString());
			} else {
				throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
					"KM inicial/final da demanda não pertencem à cidade, ou cidade inválida.");
			}
		}

		dto.apply(demanda);

		// Unlike creation, the requester is reset on every update: a null value in the DTO makes
		// the updating user the requester.
		demanda.setRequerente(dto.getRequerente() != null ? dto.getRequerente() : usuario.getNome());

		// Coordinates for one end are looked up in the road's coordinate table only when the
		// client sent neither latitude nor longitude for that end. Sending just one value of the
		// pair turns the lookup off for that end.
		if ((dto.getLatitudeInicial() == null) && (dto.getLongitudeInicial() == null)) {
			updateLatLng(demanda, dto.getIdTrecho(), "I");
		}
		if ((dto.getLatitudeFinal() == null) && (dto.getLongitudeFinal() == null)) {
			updateLatLng(demanda, dto.getIdTrecho(), "F");
		}

		// Gera e-mail interno sobre a alteração da demanda.
		generateMailInterno(demanda, usuario.getId(), "Demanda Alterada", null);

		demandaDAO.save(demanda, usuario.getId());

		// Processa Índice de Priorização
		calculaIndicePriorizacao(demanda);

		return demanda;
	}

	@Transactional
	@Override
	public Demanda encerrarDemanda(
		int empresaId,
		int demandaId,
		int versao,
		@Valid EncerrarDemandaDTO dto,
		int usuarioId) {

		// The chosen status is checked before the demanda is even loaded. Its type code must be
		// EXECUTADA or ENCERRADA, so a status configured with any other type cannot close a
		// demanda.
		DemandaStatus statusInfo = findStatusById(dto.idStatus());
		if (!statusInfo.getStatus().equals(TipoStatusDemanda.EXECUTADA.getCode()) &&
			!statusInfo.getStatus().equals(TipoStatusDemanda.ENCERRADA.getCode())) {
			throw new BusinessException("Status do encerramento inválido.");
		}

		// Closing twice is refused; the state comes from isEncerrada on the loaded version.
		Demanda demanda = getDemandaById(empresaId, demandaId, versao);
		if (demanda.isEncerrada()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_ALREADY_CLOSED);
		}

		// The status id, not its type code, is stored, along with the justification, the closing
		// time and the closing user. The alteration fields are stamped with the same user.
		demanda.setStatus(dto.idStatus());
		demanda.setJustificativa(dto.justificativa());
		demanda.setDatHorEncerramento(LocalDateTime.now());
		demanda.setIdUsuarioEncerrar(usuarioId);
		demanda.setDatHorAlteracao(LocalDateTime.now());
		demanda.setIdUsuarioUpd(usuarioId);

		// Gera e-mail externo para o requerente da demanda.
		generateMailExterno(demanda, "Demanda encerrada", null, true);

		// Gera e-mail interno, conforme a área da demanda.
		if (demanda.getIdAreaEmpresa() != null) {
			generateMailInterno(demanda, usuarioId, String.format("Demanda encerrada - %s", demanda.getTitulo()), null);
		}
		return demandaDAO.save(demanda);
	}

	@Transactional
	@Override
	public Demanda reabrirDemanda(int empresaId, int demandaId, int versao, @Valid ReabrirDemandaDTO dto,
		int idUsuario) {
		Demanda demanda = getDemandaById(empresaId, demandaId, versao);
		// Only a closed demanda can be reopened.
		if (!demanda.isEncerrada()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_NOT_CLOSED);
		}

		// The new status is not restricted to any type. Both the id and the loaded status entity
		// are set, so the returned object already carries the new description. The closing date
		// and user are cleared, while the closing justification is kept.
		DemandaStatus statusInfo = findStatusById(dto.idStatus());
		demanda.setStatus(statusInfo.getId());
		demanda.setStatusInfo(statusInfo);
		demanda.setDatHorEncerramento(null);
		demanda.setIdUsuarioEncerrar(null);
		demanda.setDatHorAlteracao(LocalDateTime.now());
		demanda.setIdUsuarioUpd(idUsuario);

		return demandaDAO.save(demanda);
	}

	@Transactional
	@Override
	public boolean deleteAllDemandas(int idEmpresa, int idDemanda, int usuarioId) {
		// findAllById returns every version row of the demanda; an empty list means it does not
		// exist in that company.
		List<Demanda> demandas = demandaDAO.findAllById(idDemanda, idEmpresa);
		if (demandas.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_NOT_FOUND);
		}

		// Dependent rows are removed before the demanda rows themselves, in this order: histories,
		// responsibles, then attachment links. For histories and attachments, the database rows go
		// first and the stored files are removed afterwards through GedService.
		List<DemandaHistorico> historicos = demandaHistoricoDAO.findAllByDemandaId(idDemanda, idEmpresa, null,
			Pageable.unpaged()).getContent();
		if (!historicos.isEmpty()) {
			demandaHistoricoDAO.deleteAll(historicos);
			for (DemandaHistorico historico : historicos) {
				if (historico.getAnexo() != null) {
					gedService.removeAnexo(historico.getAnexo(), null);
				}
			}
		}

		List<DemandaResponsavel> responsaveis = demandaResponsavelDAO.findAllByDemanda(idEmpresa, idDemanda,
			Pageable.unpaged()).getContent();
		if (!responsaveis.isEmpty()) {
			demandaResponsavelDAO.deleteAll(responsaveis);
		}

		List<DemandaAnexo> anexos = demandaAnexoDAO.findByDemandaId(idEmpresa, idDemanda,
			Pageable.unpaged()).getContent();
		if (!anexos.isEmpty()) {
			demandaAnexoDAO.deleteAll(anexos);
			for (DemandaAnexo anexo : anexos) {
				gedService.removeAnexo(anexo.getAnexo(), null);
			}
		}

		// Exclui toda a árvore de demanda...
		demandaDAO.deleteAll(demandas);

		// The first row in the list supplies the title and protocol for the audit text; the entity
		// objects stay readable in memory after deleteAll.
		Demanda demanda = demandas.stream()
			.findFirst()
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.INTERNAL_SERVER_ERROR, "%error%",
				"Demanda não encontrada."));

		segurancaService.registraAuditoria(idEmpresa,
			"Remover Demanda '" + demanda.getTitulo() + "', protocolo=" + demanda.getNroProtocolo(), usuarioId,
			TipoEventoAuditoria.DEMANDA_REMOVER, null);

		return true;
	}

	/**
	 * Creation-time check that the demanda's km range belongs to its city on the given trecho. It
	 * returns the same instance or throws.
	 */
	private Demanda validateKmsDemanda(Demanda demanda, Trecho trecho) {
		// Valida Coordenadas e intervalos de quilometragem...
		BigDecimal kmAux = (demanda.getKmInicial().add(demanda.getKmFinal()))
			.divide(BigDecimal.ONE.add(BigDecimal.ONE), 3, RoundingMode.HALF_EVEN);
		Page<TrechoCidade> cidades = trechoService
			.findCidadesByTrecho(demanda.getIdTrecho(), null, Pageable.unpaged());

		// validando quilometragem...
		Integer idCidade = demanda.getIdCidade();
		// cidFound is the city's first segment and is used only for the error text. The match
		// itself accepts any segment of the city, with inclusive bounds in both directions.
		// Example: km 20 to 24 gives a midpoint of 22.000. An increasing segment from 10 to 20
		// rejects it, and a decreasing segment from 30 to 18 accepts it.
		TrechoCidade cidFound = cidades.stream().filter(cid -> cid.getIdCidade().equals(idCidade)).findFirst()
			.orElse(null);

		boolean flgCid = cidades.stream().filter(cid -> cid.getIdCidade().equals(idCidade))
			.anyMatch(cid -> (cid.isKmCrescente()
				&& ((kmAux.compareTo(cid.getKmInicial()) >= 0) && (kmAux.compareTo(cid.getKmFinal()) <= 0)))
				|| !cid.isKmCrescente()
					&& ((kmAux.compareTo(cid.getKmInicial()) <= 0) && (kmAux.compareTo(cid.getKmFinal()) >= 0)));

		if (!flgCid) {
			if (cidFound != null) {
				throw new ErrorCodeException(ErrorCode.DEMANDA_KM_NOT_IN_CITY,
					"%demanda.km_inicial%", demanda.getKmInicial().toString(),
					"%demanda.km_final%", demanda.getKmFinal().toString(),
					"%cidade.nome%", cidFound.getCidade().getDescricao(),
					"%cidade.km_inicial%", cidFound.getKmInicial().toString(),
					"%cidade.km_final%", cidFound.getKmFinal().toString());
			} else {
				// When the city is absent from the trecho, the error names both, so the city is
				// loaded by id only for its description.
				Cidade cidade = cadastroService.getCidadeById(demanda.getIdCidade());
				throw new ErrorCodeException(ErrorCode.DEMANDA_CITY_NOT_ASSOCIATED,
					"%cidade.nome%", cidade.getDescricao(),
					"%trecho.nome%", trecho.getDescricao());
			}
		}

		BigDecimal kmInicial = demanda.getKmInicial();
		BigDecimal kmFinal = demanda.getKmFinal();
		if ((kmInicial != null) && (kmFinal != null)) {
			BigDecimal DOIS = new BigDecimal("2.00");
			BigDecimal kmMedio = demanda.getKmInicial().add(demanda.getKmFinal())
					.divide(DOIS, 8, RoundingMode.HALF_EVEN);

			// faixa is taken from the entity only when it is exactly "1" or "2"; null, blank or
			// any other text counts as 1.
			Integer faixa = 1;
			if ((demanda.getFaixa() != null) && !demanda.getFaixa().isEmpty()
					&& ((demanda.getFaixa().equals("1")) || (demanda.getFaixa().equals("2")))) {
				faixa = Integer.valueOf(demanda.getFaixa().trim());
			} else {
				faixa = 1;
			}

			BigDecimal decimalKmInicial = demanda.getKmInicial().remainder(BigDecimal.ONE);
			BigDecimal kmInicialBase = demanda.getKmInicial();

			BigDecimal decimalKmFinal = demanda.getKmFinal().remainder(BigDecimal.ONE);
			BigDecimal kmFinalBase = demanda.getKmFinal();

			// kmIni and kmFim put the pair in ascending order, so a range given high to low, such
			// as 24 to 20, is compared as 20 to 24.
			BigDecimal kmIni = kmInicial;
			BigDecimal kmFim = kmFinal;
			if (kmIni.doubleValue() > kmFim.doubleValue()) {
				kmIni = kmFinal;
				kmFim = kmInicial;
			}

			if ((kmMedio.compareTo(kmIni) < 0) || (kmMedio.compareTo(kmFim) > 0)) {
				// NOTE: Método pattern format pois existe KM decimal para o trecho.
				DecimalFormat nmfParser = new DecimalFormat("", new DecimalFormatSymbols(Locale.ENGLISH));
				nmfParser.setParseBigDecimal(true);

				// The kms in the message are formatted with an English-locale DecimalFormat, so
				// decimals print with a point whatever the server locale.
				throw new ErrorCodeException(ErrorCode.DEMANDA_KM_OUT_OF_RANGE,
					"%km_inicial%", nmfParser.format(kmInicial),
					"%km_final%", nmfParser.format(kmFinal));
			}

			double kmInicialValor = demanda.getKmInicial().doubleValue();
			double kmFinalValor = demanda.getKmFinal().doubleValue();
		}

		return demanda;
	}

	/**
	 * Queues the requester-facing e-mail rendered from the DEMANDA_UPDATE template. It throws when
	 * the web-app context URL is not configured, because the template link needs it. When
	 * novaDemanda is true, the only recipient is the user the demanda is for, with the subject
	 * Nova Demanda. Otherwise each distinct author of a public history entry is copied, with the
	 * subject Modificação de Demanda.
	 */
	@Transactional
	public boolean generateMailExterno(Demanda demanda, String mensagem, Map<String, Object> params,
		Boolean novaDemanda) {
		// Gera e-mail externo:
		// - Nova demanda: para o requerente da demanda.
		// - Demais casos: para os usuários do histórico público.

		String webAppCtx = coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
		if ((webAppCtx == null) || webAppCtx.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Application Context URL não informada.");
		}

		// Processing 'statusInfo', 'objetivo' and 'tipoInfo' into Mail template...
		final int MAX_USR_MAIL = 30; // Máximo de email por destinatário.
		Empresa empresa = coreService.getEmpresaById(demanda.getId().getIdEmpresa());
		Map<String, Object> tplData = new HashMap<>();
		tplData.put("empresa", empresa);
		tplData.put("demanda", demanda);
		// The template keys are empresa, demanda, the optional mensagem, sysDate and externalLink.
		// params are copied last, so a caller key with the same name replaces any of these.
		if ((mensagem != null) && !mensagem.isEmpty()) {
			tplData.put("mensagem", mensagem);
		}
		tplData.put("sysDate", new Date(System.currentTimeMillis()));

		buildEmailOutLink(demanda, webAppCtx, tplData);

		if ((params != null) && !params.isEmpty()) {
			for (String key : params.keySet()) {
				tplData.put(key, params.get(key));
			}
		}
		String emailContent = coreService.processTemplate(empresa.getId(),
			EmailTemplate.DEMANDA_UPDATE.getTemplateFile(),
			tplData);

		// Authors are made distinct, so someone with ten public entries gets one copy. Only
		// PUBLICO entries are read, because the PUBLICO level expands to itself alone.
		if (!novaDemanda) {
			// Usuários distintos do histórico público da demanda.
			Set<DemandaHistorico> usrHistoricos = CollectionUtils
				.distinctByKey(
					findHistoricosByDemanda(
						demanda.getId().getIdDemanda(),
						demanda.getId().getIdEmpresa(),
						TipoAcessoHistorico.PUBLICO, Pageable.unpaged())
						.toList(),
					DemandaHistorico::getIdUsuarioHistorico);

			// Recipients are sent in batches of MAX_USR_MAIL. With 65 authors the loop sends two
			// e-mails of 30 and the tail block sends the remaining 5; with exactly 30, idx returns
			// to 0 and no tail e-mail is sent. Each batch is copied before clear because the same
			// list is reused.
			int idx = 0;
			List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
			for (DemandaHistorico historico : usrHistoricos) {
				++idx;
				destinatarios.add(new SaveEmailDestinatarioDTO(historico.getIdUsuarioHistorico(), TipoDestinatario.EMAIL_CC));
				if (idx >= MAX_USR_MAIL) { // máximo de destinatários por email.
					emailService.createEmail(
						empresa.getId(),
						SaveEmailDTO.builder()
							.origem(TipoModulo.DEMANDAS.getSigla())
							.assunto("Modificação de Demanda")
							.conteudoText(emailContent)
							.build(),
						List.copyOf(destinatarios),
						List.of());
					destinatarios.clear();
					idx = 0;
				}
			}

			if (idx > 0) {
				// Persiste o e-mail.
				emailService.createEmail(
					empresa.getId(),
					SaveEmailDTO.builder()
						.origem(TipoModulo.DEMANDAS.getSigla())
						.assunto("Modificação de Demanda")
						.conteudoText(emailContent)
						.build(),
					destinatarios,
					List.of());

				Email email = new Email();
				email.getId().setIdEmpresa(empresa.getId());
				email.setAssunto("Modificação de Demanda");
				email.setOrigem(TipoModulo.DEMANDAS.getSigla());
			}
		} else {
			// CC para o requerente da demanda.
			emailService.createEmail(
				empresa.getId(),
				SaveEmailDTO.builder()
					.origem(TipoModulo.DEMANDAS.getSigla())
					.assunto("Nova Demanda")
					.conteudoText(emailContent)
					.build(),
				List.of(
					new SaveEmailDestinatarioDTO(
						demanda.getIdUsuarioDemanda(),
						TipoDestinatario.EMAIL_CC)),
				List.of());
		}

		return true;
	}

	/**
	 * Queues the staff-facing e-mail rendered from the DEMANDAS template, with evento as the
	 * subject. Recipients are collected in a fixed order and deduplicated by user id through
	 * destCache, so a user keeps the first role assigned, TO before CC.
	 */
	@Transactional
	public boolean generateMailInterno(@NotNull Demanda demanda, @NotNull Integer idUsuario, @NotNull String evento,
		@Nullable Map<String, Object> params) {
		// Gera e-mail interno para o usuário que incluiu a demanda, o responsável
		// (ou os usuários) da área e os usuários de e-mail da empresa.

		String webAppCtx = coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
		if ((webAppCtx == null) || webAppCtx.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Application Context URL não informada.");
		}

		// Processing 'statusInfo', 'objetivo' and 'tipoInfo' into Mail template...
		Empresa empresa = coreService.getEmpresaById(demanda.getId().getIdEmpresa());
		Map<String, Object> tplData = new HashMap<>();
		tplData.put("evento", evento);
		tplData.put("empresa", empresa);
		tplData.put("demanda", demanda);
		// In the template, usuario is the user who performed the action, loaded by id.
		tplData.put("usuario", segurancaService.getUsuarioById(idUsuario));
		tplData.put("sysDate", new Date(System.currentTimeMillis()));

		buildEmailOutLink(demanda, webAppCtx, tplData);

		if ((params != null) && !params.isEmpty()) {
			for (String key : params.keySet()) {
				tplData.put(key, params.get(key));
			}
		}
		String emailContent = coreService.processTemplate(empresa.getId(), EmailTemplate.DEMANDAS.getTemplateFile(),
			tplData);

		Usuario userDmd = null;
		Usuario responsavelArea = null;
		userDmd = segurancaService.getUsuarioById(demanda.getIdUsuarioDemanda());
		if (demanda.getIdResponsavelArea() != null) {
			responsavelArea = segurancaService.getUsuarioById(demanda.getIdResponsavelArea());
		}
		StringBuilder rcpTo = new StringBuilder();
		if (userDmd != null) {
			rcpTo.append(userDmd.getEmail());
		}
		if (responsavelArea != null) {
			if (!rcpTo.isEmpty()) {
				rcpTo.append(",");
			}
			rcpTo.append(responsavelArea.getEmail());
		}

		Set<Integer> destCache = new HashSet<>();
		List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
		// TO goes to the user who inserted the demanda and, when set, to the area responsible.
		// Only when there is no responsible are all users of the demanda's area added as CC; with
		// neither a responsible nor an area, nobody from an area is included.
		destinatarios.add(new SaveEmailDestinatarioDTO(demanda.getIdUsuarioIns(), TipoDestinatario.EMAIL_TO));
		destCache.add(demanda.getIdUsuarioIns());
		if (demanda.getIdResponsavelArea() != null) {
			destinatarios.add(new SaveEmailDestinatarioDTO(demanda.getIdResponsavelArea(), TipoDestinatario.EMAIL_TO));
			destCache.add(demanda.getIdResponsavelArea());
		} else if (demanda.getIdAreaEmpresa() != null) {
			// Se não há responsável definido (ID do usuário) para a área, pega os
			// usuários desta área
			List<UsuarioArea> usuariosArea = segurancaService.findUsuariosByArea(demanda.getIdAreaEmpresa());
			if (usuariosArea != null) {
				for (UsuarioArea usrArea : usuariosArea) {
					if (!destCache.contains(usrArea.getId().getIdUsuario())) {
						destinatarios.add(
							new SaveEmailDestinatarioDTO(usrArea.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
						destCache.add(usrArea.getId().getIdUsuario());
					}
				}
			}
		}

		// Give cc to those users of "e-mail empresa".
		List<UsuarioEmailEmpresa> usuariosEmail = empresaService.findUsuariosEmailByEmpresa(
			demanda.getId().getIdEmpresa(), "D");
		// Company e-mail users registered under the type "D" are copied, skipping ids already
		// present.
		for (UsuarioEmailEmpresa userEmpresa : usuariosEmail) {
			if (!destCache.contains(userEmpresa.getId().getIdUsuario())) {
				destinatarios.add(new SaveEmailDestinatarioDTO(userEmpresa.getId().getIdUsuario(),
					TipoDestinatario.EMAIL_CC));
				destCache.add(userEmpresa.getId().getIdUsuario());
			}
		}

		// Usuários do histórico interno da demanda.
		List<DemandaHistorico> historicos = findHistoricosByDemanda(
			demanda.getId().getIdDemanda(),
			demanda.getId().getIdEmpresa(),
			TipoAcessoHistorico.INTERNO, Pageable.unpaged())
				.toList();
		// INTERNO expands to INTERNO, EXTERNO and PUBLICO, so the author of any history entry is
		// copied. Example: inserter 5, responsible 8 and history authors 5, 8 and 11 yield TO 5,
		// TO 8 and CC 11.
		for (DemandaHistorico hist : historicos) {
			if (!destCache.contains(hist.getIdUsuarioHistorico())) {
				destinatarios.add(
					new SaveEmailDestinatarioDTO(hist.getIdUsuarioHistorico(), TipoDestinatario.EMAIL_CC));
				destCache.add(hist.getIdUsuarioHistorico());
			}
		}

		emailService.createEmail(
			empresa.getId(),
			SaveEmailDTO.builder()
				.origem(TipoModulo.DEMANDAS.getSigla())
				.assunto(evento)
				.conteudoText(emailContent)
				.build(),
			destinatarios,
			List.of());

		return true;
	}

	/**
	 * Puts externalLink into the template data. A page path carrying the demanda keys is encoded
	 * with EncodeDecodeURL and appended as fwId to the web-app context's /forwardUrl. Example:
	 * company 3 and demanda 42 in the DEMANDA grupo give
	 * /pages/demandas/demanda/demandaEdit.faces?idEmpresa=3&idDemanda=42 before encoding. Any
	 * other grupo goes to the faixa de domínio page and also carries versao.
	 */
	private void buildEmailOutLink(@NotNull Demanda demanda, String webAppCtx, Map<String, Object> tplData) {
		StringBuilder outLink = new StringBuilder();
		outLink.append("/pages/demandas");
		if (demanda.getGrupo().equals(TipoDemanda.DEMANDA.getCode())) {
			outLink.append("/demanda/demandaEdit.faces");
			outLink.append("?idEmpresa=").append(demanda.getId().getIdEmpresa());
			outLink.append("&idDemanda=").append(demanda.getId().getIdDemanda());
		} else {
			outLink.append("/faixaDominio/faixaDominioEdit.faces");
			outLink.append("?idEmpresa=").append(demanda.getId().getIdEmpresa());
			outLink.append("&idDemanda=").append(demanda.getId().getIdDemanda());
			outLink.append("&versao=").append(demanda.getId().getVersao());
		}

		// Codifica a URL
		String encodedURL = new EncodeDecodeURL().encode(outLink.toString());

		outLink = new StringBuilder();
		outLink.append(webAppCtx);
		outLink.append("/forwardUrl?fwId=").append(encodedURL);
		tplData.put("externalLink", outLink.toString());
	}

	/**
	 * Takes the access level as a raw char code: null means no level, and an unknown code is
	 * rejected with DEMANDA_HISTORICO_TIPO_ACESSO_INVALID.
	 */
	@Override
	public Page<DemandaHistorico> findHistoricosByDemanda(int idDemanda, int idEmpresa,
		@Nullable Character acessoHistorico, Pageable pageable) {
		TipoAcessoHistorico tipo = (acessoHistorico != null
			? TipoAcessoHistorico.fromCode(acessoHistorico)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_TIPO_ACESSO_INVALID))
			: null);
		return findHistoricosByDemanda(idDemanda, idEmpresa, tipo, pageable);
	}

	/**
	 * Loads one page of history entries and attaches each reply to its original entry. Replies are
	 * recognised by a non-null seqHistoricoOrigem and are returned unchanged. They are paired only
	 * with originals on the same page.
	 */
	@Override
	public Page<DemandaHistorico> findHistoricosByDemanda(
		int idDemanda, int idEmpresa, @Nullable TipoAcessoHistorico acessoHistorico, Pageable pageable) {

		// The requested level is expanded to itself plus every less restricted level; null yields
		// an empty list.
		List<Character> hierachicalTipoAcessos = getHierarchicalTipoAcessos(acessoHistorico).stream()
			.map(TipoAcessoHistorico::getCode).toList();

		Page<DemandaHistorico> histDB = demandaHistoricoDAO.findAllByDemandaId(
			idDemanda, idEmpresa, hierachicalTipoAcessos, pageable);

		// Agrupa as respostas pelo histórico de origem
		Map<Integer, List<DemandaHistorico>> childHistoricos = histDB.stream()
			.filter(hist -> hist.getSeqHistoricoOrigem() != null)
			.collect(Collectors.groupingBy(DemandaHistorico::getSeqHistoricoOrigem));

		// Associa a resposta a cada histórico de origem
		return histDB.map(hist -> {
			if (hist.getSeqHistoricoOrigem() != null) {
				return hist;
			}

			List<DemandaHistorico> childs = childHistoricos.getOrDefault(hist.getId().getSequencia(),
				Collections.emptyList());

			// If an original has several replies on the page, each one overwrites the previous, so
			// the last reply in page order is the one attached.
			for (DemandaHistorico child : childs) {
				hist.setSeqHistoricoResposta(child.getId().getSequencia());
				hist.setHistoricoResposta(child);
			}
			return hist;
		});
	}

	/**
	 * Access levels nest, with INTERNO above EXTERNO above PUBLICO: asking for EXTERNO returns
	 * EXTERNO and PUBLICO. Null yields an empty list.
	 */
	private List<TipoAcessoHistorico> getHierarchicalTipoAcessos(@Nullable TipoAcessoHistorico tipoAcesso) {
		if (tipoAcesso == null) {
			return Collections.emptyList();
		}

		if (tipoAcesso.equals(TipoAcessoHistorico.PUBLICO)) {
			return List.of(TipoAcessoHistorico.PUBLICO);
		} else if (tipoAcesso.equals(TipoAcessoHistorico.EXTERNO)) {
			return List.of(TipoAcessoHistorico.EXTERNO, TipoAcessoHistorico.PUBLICO);
		} else if (tipoAcesso.equals(TipoAcessoHistorico.INTERNO)) {
			return List.of(TipoAcessoHistorico.INTERNO, TipoAcessoHistorico.EXTERNO, TipoAcessoHistorico.PUBLICO);
		}

		return Collections.emptyList();
	}

	/**
	 * Wraps the text in a paragraph after HtmlUtils escaping, so <b> becomes &lt;b&gt;. A null
	 * text is concatenated as the word null inside the tags.
	 */
	private static String toHtmlParagraph(String texto) {
		return "<p>" + (texto != null ? HtmlUtils.htmlEscape(texto) : null) + "</p>";
	}

	@Transactional
	@Override
	public DemandaHistorico createHistorico(
		Demanda demanda,
		@Valid CreateDemandaHistoricoDTO dto,
		MultipartFile file,
		int usuarioId) {
		// History can only be added while the demanda is open.
		if (!demanda.isAberta()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_NOT_OPEN);
		}

		// The entry inherits the demanda's company, id and version. It is always an INTERNO entry
		// of DEMANDA origin, authored and inserted by usuarioId, and stores an escaped HTML copy
		// of the description.
		DemandaHistorico historico = new DemandaHistorico();
		historico.getId().setIdEmpresa(demanda.getId().getIdEmpresa());
		historico.getId().setIdDemanda(demanda.getId().getIdDemanda());
		historico.getId().setVersao(demanda.getId().getVersao());
		historico.setDemanda(demanda);
		historico.setDatHorHistorico(LocalDateTime.now());
		historico.setDescricao(dto.descricao());
		historico.setDescricaoHtml(toHtmlParagraph(dto.descricao()));
		historico.setOrigem(TipoOrigemHistorico.DEMANDA.getCode());
		historico.setTipoAcesso(TipoAcessoHistorico.INTERNO.getCode());
		historico.setIdUsuarioHistorico(usuarioId);
		historico.setIdUsuarioIns(usuarioId);
		historico.setDatHorCadastro(LocalDateTime.now());

		// The attachment type is validated only when a file is sent. The file is stored through
		// GedService under the demanda's area and linked both by id and by entity.
		if (file != null) {
			TipoDemandaHistoricoAnexo tipo = TipoDemandaHistoricoAnexo.fromCode(dto.tipoAnexo())
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_ANEXO_TIPO_INVALID, "%code%",
					dto.tipoAnexo()));
			historico.setTipoAnexo(tipo.getCode());

			LOGGER.debug("Files Uploaded, proceeding to Persist/JCR Storage...");
			Anexo anexo = gedService.createAnexo(demanda.getId().getIdEmpresa(), TipoModulo.DEMANDAS.getSigla(),
				"Histórico", null,
				"Demandas\\Históricos", demanda.getIdAreaEmpresa(), file, usuarioId, LocalDateTime.now());
			historico.setIdAnexo(anexo.getId().getIdAnexo());
			historico.setAnexo(anexo);
		}

		// Gera e-mail externo para os usuários do histórico público.
		generateMailExterno(demanda, null, null, false);
		// The external e-mail is queued before this save; the new entry is INTERNO, so it does not
		// feed the public recipient list.
		return demandaHistoricoDAO.save(historico);
	}

	@Transactional
	@Override
	public DemandaHistorico createHistorico(Integer idEmpresa, Integer idDemanda, @Valid CreateDemandaHistoricoDTO dto,
		MultipartFile file, int usuarioId) {
		// Overload that loads the demanda with a null version and delegates, so the open-state
		// check and e-mails are shared.
		Demanda demanda = demandaDAO.getById(idDemanda, idEmpresa, null)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_NOT_FOUND));
		return createHistorico(demanda, dto, file, usuarioId);
	}

	@Transactional
	@Override
	public DemandaHistorico saveHistoricoResposta(int idEmpresa, int idDemanda, int seqHistorico,
		@Valid SaveHistoricoRespostaDTO dto) {
		// The reply is a new history row that points back to the original through
		// seqHistoricoOrigem, which findHistoricosByDemanda uses to pair them. It keeps the
		// original's keys and version and is attributed to the original's author, not to whoever
		// answers.
		DemandaHistorico histDB = demandaHistoricoDAO.findById(idDemanda, idEmpresa, seqHistorico)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_NOT_FOUND));

		DemandaHistorico histResp = new DemandaHistorico();
		histResp.getId().setIdEmpresa(histDB.getId().getIdEmpresa());
		histResp.getId().setIdDemanda(histDB.getId().getIdDemanda());
		histResp.getId().setVersao(histDB.getId().getVersao());
		histResp.setSeqHistoricoOrigem(histDB.getId().getSequencia());
		histResp.setDatHorHistorico(LocalDateTime.now());
		histResp.setDescricao(dto.resposta());
		histResp.setDescricaoHtml(dto.respostaHtml());
		histResp.setIdUsuarioHistorico(histDB.getIdUsuarioHistorico());
		histResp.setTipoAcesso(TipoAcessoHistorico.INTERNO.getCode());
		histResp.setDatHorCadastro(LocalDateTime.now());
		histResp.setIdUsuarioIns(histDB.getIdUsuarioHistorico());

		// Access defaults to INTERNO and is replaced only by a code that passes
		// TipoAcessoHistorico validation. The origin stays unset unless a valid origin code is
		// sent.
		if (dto.tipoAcesso() != null) {
			TipoAcessoHistorico.fromCode(dto.tipoAcesso())
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_TIPO_ACESSO_INVALID, "%code%",
					dto.tipoAcesso().toString()));
			histResp.setTipoAcesso(dto.tipoAcesso());
		}

		if (dto.origemResposta() != null) {
			TipoOrigemHistorico.fromCode(dto.origemResposta())
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_TIPO_ORIGEM_INVALID, "%code%",
					dto.origemResposta().toString()));
			histResp.setOrigem(dto.origemResposta());
		}

		return demandaHistoricoDAO.save(histResp);
	}

	@Transactional
	@Override
	public boolean removeAnexoHistorico(int idEmpresa, int idDemanda, int seqHistorico, int idAnexo) {
		DemandaHistorico historico = demandaHistoricoDAO.findById(idDemanda, idEmpresa, seqHistorico)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_HISTORICO_NOT_FOUND));

		// When the entry has no attachment, or a different one, nothing is done and the call still
		// reports success.
		if (((historico.getAnexo() == null) || (!historico.getAnexo().getId().getIdAnexo().equals(idAnexo)))) {
			return true;
		}

		// The link is cleared and flushed before GedService removes the file, so the history row
		// no longer points at it during removal. The method returns GedService's result.
		historico.setIdAnexo(null);
		historico.setTipoAnexo(null);
		demandaHistoricoDAO.saveAndFlush(historico);

		return gedService.removeAnexo(Integer.valueOf(idEmpresa), Integer.valueOf(idAnexo));
	}

	/**
	 * Computes the municipal, accident, traffic and global priority indices and saves them on the
	 * demanda. Only the municipal part has inputs, taken from the city's PIB and population;
	 * accident and traffic are set to 0.
	 */
	private void calculaIndicePriorizacao(Demanda demanda) {
		LOGGER.debug("Calculando índices de priorização...{}", demanda.getTitulo());
		double indiceMun = 0.00;
		double indiceAcid = 0.00;
		double indiceTraf = 0.00;
		double indiceGlob = 0.00;
		double pesoMun = 0.00;
		double pesoTraf = 0.00;
		double pesoAcid = 0.00;
		double pesoPib;
		double pesoPop;

		// Obtem pesos para a prioridade da demanda, por empresa.

		Page<PesoPriorizacao> pesos = pesoPriorizacaoDAO.findAllByEmpresaAndTipo(demanda.getId().getIdEmpresa(), null,
			Pageable.unpaged());
		// Weights are stored as percentages and divided by 100, so 50 becomes 0.5. With no rows at
		// all the defaults are MUN 0.5, TRAF 0.25 and ACID 0.25. When rows exist, a type without a
		// row keeps 0.
		if ((pesos == null) || pesos.isEmpty()) {
			pesoMun = 0.5;
			pesoTraf = 0.25;
			pesoAcid = 0.25;
		} else {
			for (PesoPriorizacao peso : pesos) {
				if (peso.getTipo().equalsIgnoreCase(TipoPesoPriorizacao.MUN.getCode())) {
					pesoMun = peso.getPercentual().doubleValue() / 100;
				} else if (peso.getTipo().equalsIgnoreCase("TRAF")) {
					pesoTraf = peso.getPercentual().doubleValue() / 100;
				} else if (peso.getTipo().equalsIgnoreCase("ACID")) {
					pesoAcid = peso.getPercentual().doubleValue() / 100;
				}
			}
		}

		// Obtem índices para a prioridade da demanda, por empresa.
		Page<IndicePriorizacao> indices = indicePriorizacaoDAO.findAll(demanda.getId().getIdEmpresa(), null,
			Pageable.unpaged());

		// Processa Índice Municipal - Habitantes e PIB

		double valPib;
		double valPop;
		double notaPib;
		double notaPop;

		// Each nota is the peso of the first band of its type whose inclusive range holds the
		// city's value; no matching band, or a null value, gives 0. indiceMun = 0.6 × notaPib +
		// 0.4 × notaPop, so notas 8 and 5 give 6.8. With the default weights the global index is
		// then 0.5 × 6.8 = 3.4. If the city is not found, every index stays 0.
		Cidade cidade = cadastroService.getCidadeById(demanda.getIdCidade());
		if (cidade != null) {
			valPib = 0.00;
			valPop = 0.00;
			notaPib = 0.00;
			notaPop = 0.00;
			pesoPib = 0.60;
			pesoPop = 0.40;

			// PIB
			if (cidade.getPib() != null) {
				valPib = cidade.getPib().doubleValue();
				for (IndicePriorizacao indice : indices) {
					if (indice.getTipo().equals("PIB") && (indice.getFaixaInicial().doubleValue() <= valPib)
						&& (indice.getFaixaFinal().doubleValue() >= valPib)) {
						notaPib = indice.getPeso().doubleValue();
						break;
					}
				}
			}

			// Habitantes
			if (cidade.getHabitantes() != null) {
				valPop = (cidade.getHabitantes().intValue() * 1.00);
				for (IndicePriorizacao indice : indices) {
					if (indice.getTipo().equals(TipoIndicePriorizacao.HAB.getCode()) && (indice.getFaixaInicial().doubleValue() <= valPop)
						&& (indice.getFaixaFinal().doubleValue() >= valPop)) {
						notaPop = indice.getPeso().doubleValue();
						break;
					}
				}
			}

			indiceMun = ((notaPib * pesoPib) + (notaPop * pesoPop)); // pesoMun é aplicado apenas no índice global.
		}

		// Índices de acidentes e tráfego ainda não são calculados.

		indiceAcid = 0;
		indiceTraf = 0;

		// Calcula índice global

		indiceGlob = ((pesoMun * indiceMun) + (pesoAcid * indiceAcid) + (pesoTraf * indiceTraf));

		// Double.toString keeps the short decimal form, so 3.4 is stored as 3.4 rather than the
		// long binary expansion that new BigDecimal(double) would produce.
		demanda.setIndicePriorizaMunic(new BigDecimal(Double.toString(indiceMun)));
		demanda.setIndicePriorizaAcidente(new BigDecimal(Double.toString(indiceAcid)));
		demanda.setIndicePriorizaTrafego(new BigDecimal(Double.toString(indiceTraf)));
		demanda.setIndicePriorizacaoGlobal(new BigDecimal(Double.toString(indiceGlob)));

		demandaDAO.save(demanda);
	}

	/**
	 * Fills one end of the demanda's coordinates from the road's coordinate table. "F" targets
	 * kmFinal and sets the final pair; "I" or null targets kmInicial and sets the initial pair.
	 */
	private void updateLatLng(Demanda demanda, Integer idTrecho, String tipoCoordenada) {
		BigDecimal latIni = null;
		BigDecimal latFim = null;
		BigDecimal lngIni = null;
		BigDecimal lngFim = null;

		trechoService.getTrechoById(idTrecho);

		BigDecimal decimalKmInicial = demanda.getKmInicial().remainder(BigDecimal.ONE);
		BigDecimal kmInicialBase = demanda.getKmInicial();
		BigDecimal decimalKmFinal = demanda.getKmFinal().remainder(BigDecimal.ONE);
		BigDecimal kmFinalBase = demanda.getKmFinal();

		// Obtem coordenadas da rodovia da demanda, agrupadas por km inteiro...
		List<RodoviaCoordenada> coords = cadastroService.findCoordenadas(demanda.getIdRodovia(), null, null);
		// Coordinates are bucketed by integer km, so only points inside the target's whole
		// kilometre are candidates. A target with no points in its bucket leaves the demanda
		// untouched.
		HashMap<Integer, List<RodoviaCoordenada>> coordsRdv = new HashMap<>();
		for (RodoviaCoordenada coord : coords) {
			int kmInt = coord.getKilometro().intValue();
			List<RodoviaCoordenada> rows = coordsRdv.get(kmInt);
			if (rows == null) {
				rows = new ArrayList<>();
				coordsRdv.put(kmInt, rows);
			}
			rows.add(coord);
		}

		BigDecimal kmAlvo = "F".equals(tipoCoordenada) ? demanda.getKmFinal() : demanda.getKmInicial();
		List<RodoviaCoordenada> coordsLoop = coordsRdv.get(kmAlvo.intValue());
		if (coordsLoop == null) {
			return;
		}

		// After sorting, the chosen point is the last one at or below the target, or the lowest
		// point when all are above it. Example: with 12.0, 12.4 and 12.8 in bucket 12, target 12.5
		// picks 12.4. With 12.3 and 12.7, target 12.0 picks 12.3.
		coordsLoop.sort((rdc1, rdc2) -> rdc1.getKilometro().compareTo(rdc2.getKilometro()));

		Double kmAtual = null;
		RodoviaCoordenada coord = null;
		for (RodoviaCoordenada iteCoord : coordsLoop) {
			if (kmAtual == null) {
				kmAtual = iteCoord.getKilometro().doubleValue();
				coord = iteCoord;
			}

			if ((iteCoord.getKilometro().doubleValue() > kmAlvo.doubleValue())) {
				break;
			}

			coord = iteCoord;
		}

		if (tipoCoordenada == null || (tipoCoordenada.equals("I") && ((latIni == null) || (lngIni == null)))) {
			if ((kmAtual != null) && (coord != null)) {
				latIni = coord.getLatitude();
				lngIni = coord.getLongitude();

				demanda.setLatitudeInicial(latIni);
				demanda.setLongitudeInicial(lngIni);
			}
		} else if (tipoCoordenada.equals("F") && ((latFim == null) || (lngFim == null))) {
			if ((kmAtual != null) && (coord != null)) {
				latFim = coord.getLatitude();
				lngFim = coord.getLongitude();

				demanda.setLatitudeFinal(latFim);
				demanda.setLongitudeFinal(lngFim);
			}
		}

		if (tipoCoordenada != null && !tipoCoordenada.equals("I")) {
			demanda.setLatitudeFinal(latFim);
			demanda.setLongitudeFinal(lngFim);
		}
	}

	@Override
	public DemandaObjetivo findObjetivoById(int idObjetivo) {
		return demandaObjetivoDAO.findById(idObjetivo)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_NOT_FOUND));
	}

	@Override
	public Page<DemandaObjetivo> findObjetivos(int idEmpresa, String search, Integer grupo, Pageable pageable) {
		return demandaObjetivoDAO.findAll(idEmpresa, search, grupo, pageable);
	}

	/**
	 * The company must exist and grupo must be a TipoDemanda code. pagamento is set only when
	 * given, so the entity default applies otherwise.
	 */
	@Transactional
	@Override
	public DemandaObjetivo createObjetivo(@Valid SaveObjetivoDTO dto, int idUsuario) {
		// Verifica empresa
		Optional.ofNullable(coreService.getEmpresaById(dto.idEmpresa()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// Verifica tipo
		if (TipoDemanda.fromCode(dto.grupo()) == null) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_TIPO_NOT_FOUND);
		}

		DemandaObjetivo objetivo = new DemandaObjetivo();
		objetivo.setIdEmpresa(dto.idEmpresa());
		objetivo.setDescricao(dto.descricao());
		objetivo.setGrupo(dto.grupo());
		if (dto.pagamento() != null) {
			objetivo.setPagamento(dto.pagamento().booleanValue());
		}
		objetivo.setDatHorCadastro(new Date());
		objetivo.setIdUsuarioIns(idUsuario);
		return demandaObjetivoDAO.save(objetivo);
	}

	@Transactional
	@Override
	public DemandaObjetivo updateObjetivo(int idObjetivo, @Valid SaveObjetivoDTO dto, int idUsuario) {
		// The company is neither re-checked nor changed; only the description, the grupo and, when
		// given, pagamento are updated.
		DemandaObjetivo objetivo = demandaObjetivoDAO.findById(idObjetivo)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_NOT_FOUND));

		// Verifica tipo
		if (TipoDemanda.fromCode(dto.grupo()) == null) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_TIPO_NOT_FOUND);
		}

		objetivo.setDescricao(dto.descricao());
		objetivo.setGrupo(dto.grupo());
		if (dto.pagamento() != null) {
			objetivo.setPagamento(dto.pagamento().booleanValue());
		}
		objetivo.setDatHorAlteracao(new Date());
		objetivo.setIdUsuarioUpd(idUsuario);

		return demandaObjetivoDAO.save(objetivo);
	}

	@Transactional
	@Override
	public void deleteObjetivo(int idObjetivo) {
		// Deletion is refused while any demanda row or demanda tipo row references the objective,
		// counted through CoreService.getCountTable on cd_objetivo_demanda.
		DemandaObjetivo objetivo = demandaObjetivoDAO.findById(idObjetivo)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_NOT_FOUND));

		// Não exclui objetivo com demandas vinculadas.
		if (coreService.getCountTable("tb_demanda", "dem", "cd_objetivo_demanda",
			Integer.valueOf(idObjetivo)).intValue() > 0) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_HAS_DEMANDAS);
		}

		// Não exclui objetivo com tipos vinculados.
		if (coreService.getCountTable("tb_demanda_tipo", "dem", "cd_objetivo_demanda",
			Integer.valueOf(idObjetivo)).intValue() > 0) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_OBJETIVO_HAS_TIPOS);
		}

		demandaObjetivoDAO.delete(objetivo);
	}

	@Override
	public Page<IndicePriorizacao> findIndices(int idEmpresa, String search, Pageable pageable) {
		return indicePriorizacaoDAO.findAll(idEmpresa, search, pageable);
	}

	@Override
	public IndicePriorizacao findIndiceById(int idIndice) {
		return indicePriorizacaoDAO.findById(idIndice)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.INDICE_PRIORIZACAO_NOT_FOUND));
	}

	@Transactional
	@Override
	public IndicePriorizacao createIndice(@Valid CreateIndiceDTO dto, int idUsuario) {
		// Verifica empresa
		Optional.ofNullable(coreService.getEmpresaById(dto.idEmpresa()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// Verifica tipo
		TipoIndicePriorizacao.fromCode(dto.tipo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.INDICE_PRIORIZACAO_TIPO_NOT_FOUND));

		// The band bounds are stored as given; calculaIndicePriorizacao treats both as inclusive.
		// Alteration fields stay null until updateIndice stamps them.
		IndicePriorizacao indice = new IndicePriorizacao(
			null,
			dto.idEmpresa(),
			dto.tipo(),
			dto.faixaInicial(),
			dto.faixaFinal(),
			dto.peso(),
			dto.descricao(),
			LocalDateTime.now(),
			idUsuario,
			null, null);

		return indicePriorizacaoDAO.save(indice);
	}

	@Transactional
	@Override
	public IndicePriorizacao updateIndice(int indiceId, @Valid UpdateIndiceDTO dto, int idUsuario) {
		// The company of a band cannot change here, and the type is revalidated before any field
		// is touched.
		IndicePriorizacao indice = findIndiceById(indiceId);

		// Verifica tipo
		TipoIndicePriorizacao.fromCode(dto.tipo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.INDICE_PRIORIZACAO_TIPO_NOT_FOUND));

		indice.setTipo(dto.tipo());
		indice.setFaixaInicial(dto.faixaInicial());
		indice.setFaixaFinal(dto.faixaFinal());
		indice.setPeso(dto.peso());
		indice.setDescricao(dto.descricao());
		indice.setDatHorAlteracao(LocalDateTime.now());
		indice.setIdUsuarioUpd(idUsuario);

		return indicePriorizacaoDAO.save(indice);
	}

	@Transactional
	@Override
	public void deleteIndice(int idIndice) {
		IndicePriorizacao indice = findIndiceById(idIndice);
		indicePriorizacaoDAO.delete(indice);
	}

	@Override
	public Page<PesoPriorizacao> findPesos(int idEmpresa, String tipo, Pageable pageable) {
		return pesoPriorizacaoDAO.findAllByEmpresaAndTipo(idEmpresa, tipo, pageable);
	}

	@Override
	public PesoPriorizacao findPesoById(int idPeso) {
		return pesoPriorizacaoDAO.findById(idPeso)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.PESO_PRIORIZACAO_NOT_FOUND));
	}

	@Transactional
	@Override
	public PesoPriorizacao createPeso(@Valid CreatePesoDTO dto, int usuarioId) {
		// The percentual is stored as a percentage; calculaIndicePriorizacao divides it by 100
		// when it builds the weights.
		TipoPesoPriorizacao tipo = TipoPesoPriorizacao.fromCode(dto.tipo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Tipo de Peso inválido: " + dto.tipo()));

		PesoPriorizacao peso = new PesoPriorizacao(
			null,
			dto.idEmpresa(),
			tipo.getCode(),
			dto.percentual(),
			LocalDateTime.now(),
			usuarioId,
			null, null);
		return pesoPriorizacaoDAO.save(peso);
	}

	@Transactional
	@Override
	public PesoPriorizacao updatePeso(int pesoId, @Valid UpdatePesoDTO dto, int usuarioId) {
		PesoPriorizacao peso = findPesoById(pesoId);
		TipoPesoPriorizacao tipo = TipoPesoPriorizacao.fromCode(dto.tipo())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Tipo de Peso inválido: " + dto.tipo()));

		peso.setTipo(tipo.getCode());
		peso.setPercentual(dto.percentual());
		peso.setIdUsuarioUpd(usuarioId);
		peso.setDatHorAlteracao(LocalDateTime.now());

		return pesoPriorizacaoDAO.save(peso);
	}

	@Transactional
	@Override
	public void deletePeso(int idPeso) {
		PesoPriorizacao peso = pesoPriorizacaoDAO.findById(idPeso)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.PESO_PRIORIZACAO_NOT_FOUND));

		pesoPriorizacaoDAO.delete(peso);
	}

	@Override
	public Page<DemandaResponsavel> findResponsaveisByDemanda(int idEmpresa, int idDemanda, Pageable pageable) {
		return demandaResponsavelDAO.findAllByDemanda(idEmpresa, idDemanda, pageable);
	}

	/**
	 * Variant keyed by ids: the demanda, area and user must all exist. The key takes the version
	 * that getById returned for a null version request.
	 */
	@Transactional
	@Override
	public DemandaResponsavel createDemandaResponsavel(int empresaId, int demandaId,
		@Valid SaveDemandaResponsavelDTO dto, int idUsuario) {
		Demanda demanda = demandaDAO.getById(demandaId, empresaId, null)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_NOT_FOUND));

		EmpresaArea empresaArea = Optional.ofNullable(empresaService.getAreaById(dto.idArea()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

		Usuario responsavel = Optional.ofNullable(segurancaService.getUsuarioById(dto.idResponsavel()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

		DemandaResponsavel resp = new DemandaResponsavel(
			new DemandaResponsavelPK(empresaId, demandaId, demanda.getId().getVersao(), null),
			dto.ordem(),
			dto.idResponsavel(),
			dto.prazo(),
			dto.idArea(),
			dto.observacao(),
			LocalDateTime.now(),
			null,
			idUsuario,
			null,
			responsavel,
			empresaArea,
			demanda);

		return demandaResponsavelDAO.save(resp);
	}

	/**
	 * Same as the id-based variant, but for a demanda the caller has already loaded, so no demanda
	 * lookup is made.
	 */
	@Transactional
	@Override
	public DemandaResponsavel createDemandaResponsavel(Demanda demanda, @Valid SaveDemandaResponsavelDTO dto,
		int idUsuario) {
		EmpresaArea empresaArea = Optional.ofNullable(empresaService.getAreaById(dto.idArea()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

		Usuario responsavel = Optional.ofNullable(segurancaService.getUsuarioById(dto.idResponsavel()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

		DemandaResponsavel resp = new DemandaResponsavel(
			new DemandaResponsavelPK(demanda.getId().getIdEmpresa(),
				demanda.getId().getIdDemanda(), demanda.getId().getVersao(), null),
			dto.ordem(),
			dto.idResponsavel(),
			dto.prazo(),
			dto.idArea(),
			dto.observacao(),
			LocalDateTime.now(),
			null,
			idUsuario,
			null,
			responsavel,
			empresaArea,
			demanda);

		return demandaResponsavelDAO.save(resp);
	}

	@Transactional
	@Override
	public List<DemandaResponsavel> createDemandaResponsavel(Demanda demanda,
		@Valid List<SaveDemandaResponsavelDTO> dtos, int idUsuario) {
		// Batch variant used by createDemanda. An empty list is rejected. Areas and users are each
		// fetched in one call and indexed by id, and each row takes its own ordem from its DTO.
		if (dtos.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Nenhum responsável informado");
		}

		Map<Integer, EmpresaArea> empresaAreaMap = empresaService
			.getAreasByIds(dtos.stream().map(SaveDemandaResponsavelDTO::idArea).toList())
			.stream()
			.collect(Collectors.toMap(EmpresaArea::getId, Function.identity()));

		if (empresaAreaMap.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
		}

		Map<Integer, Usuario> responsavelMap = segurancaService
			.getUsuariosByIds(dtos.stream().map(SaveDemandaResponsavelDTO::idResponsavel).toList())
			.stream()
			.collect(Collectors.toMap(Usuario::getId, Function.identity()));

		if (responsavelMap.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);
		}

		List<DemandaResponsavel> responsaveis = dtos
			.stream()
			.map(dto -> new DemandaResponsavel(
				new DemandaResponsavelPK(demanda.getId().getIdEmpresa(),
					demanda.getId().getIdDemanda(), demanda.getId().getVersao(), null),
				dto.ordem(),
				dto.idResponsavel(),
				dto.prazo(),
				dto.idArea(),
				dto.observacao(),
				LocalDateTime.now(),
				null,
				idUsuario,
				null,
				responsavelMap.get(dto.idResponsavel()),
				empresaAreaMap.get(dto.idArea()),
				demanda))
			.toList();

		return demandaResponsavelDAO.saveAll(responsaveis);
	}

	@Transactional
	@Override
	public void deleteDemandaResponsavelById(
		int idEmpresa, int idDemanda, int sequencia, int usuarioId) {

		Page<DemandaResponsavel> responsaveis = demandaResponsavelDAO.findAllById(
			idEmpresa,
			idDemanda,
			sequencia,
			null,
			Pageable.unpaged());

		// An unknown sequence is ignored without error, and the audit entry is written only when
		// something was deleted.
		if (responsaveis.isEmpty()) {
			return;
		}

		demandaResponsavelDAO.deleteAll(responsaveis);
		segurancaService.registraAuditoria(
			idEmpresa,
			String.format("Aprovador '%d' removido, demanda: %d", sequencia, idDemanda),
			usuarioId,
			TipoEventoAuditoria.DEMANDA_MODIFICAR,
			null);
	}

	/**
	 * Resume as demandas da empresa, contando por status e, dentro de cada
	 * status, por tipo (":T:"), área (":A:") e rodovia (":R:").
	 */
	@Override
	public Map<String, Integer> findResumoDemandasByStatus(int idEmpresa) {
		// Loads every demanda of the company, with all other filters null and no paging.
		Page<Demanda> demandas = demandaDAO.findAll(List.of(idEmpresa), null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, Pageable.unpaged());

		HashMap<String, Integer> resultado = new HashMap<>();
		for (Demanda demanda : demandas) {
			// Each demanda increments four counters: its status description alone, and that
			// description joined with :T: and the tipo, :A: and the area, and :R: and the rodovia.
			// A missing area or rodovia counts as "Não informada". Example: two Pendente demandas
			// of tipo Poda in area Obras give Pendente=2, Pendente:T:Poda=2 and
			// Pendente:A:Obras=2.
			String statusTxt = demanda.getStatusInfo().getDescricao();

			// by status...
			String key = statusTxt;
			Integer count = resultado.get(key);
			if (count == null) {
				count = 0;
			}
			resultado.put(key, ++count);

			// by status : tipo...
			key = statusTxt + ":T:" + demanda.getTipo().getDescricao();
			count = resultado.get(key);
			if (count == null) {
				count = 0;
			}
			resultado.put(key, ++count);

			// by status: Area...
			String area = "Não informada";
			if (demanda.getArea() != null) {
				area = demanda.getArea().getDescricao();
			}
			key = statusTxt + ":A:" + area;
			count = resultado.get(key);
			if (count == null) {
				count = 0;
			}
			resultado.put(key, ++count);

			// by status: Rodovia...
			String rodoviaTxt = "Não informada";
			if (demanda.getRodovia() != null) {
				rodoviaTxt = demanda.getRodovia().getDescricao();
			}
			key = statusTxt + ":R:" + rodoviaTxt;
			count = resultado.get(key);
			if (count == null) {
				count = 0;
			}
			resultado.put(key, ++count);
		}

		// Ordena mapa pela contagem.
		Map<String, Integer> statusMap = resultado
			.entrySet()
			.stream()
			.sorted(Map.Entry.<String, Integer>comparingByValue())
			.collect(Collectors.toMap(
				Map.Entry::getKey,
				Map.Entry::getValue,
				(oldValue, newValue) -> oldValue,
				LinkedHashMap::new));
		// The LinkedHashMap keeps the ascending-count order of the sort. Keys come from a map's
		// entry set and are therefore unique, so the merge function is never applied.
		return statusMap;
	}

	@Override
	public Page<PerguntaFrequente> findPerguntasFrequentes(int idEmpresa, String search, Pageable pageable) {
		// The company is checked first, so an unknown id fails instead of returning an empty page.
		Optional.ofNullable(coreService.getEmpresaById(idEmpresa))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		return perguntaFrequenteDAO.findAll(idEmpresa, search, pageable);
	}

	@Override
	public PerguntaFrequente findPerguntaFrequenteById(int perguntaId) {
		return perguntaFrequenteDAO.findById(perguntaId)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.PERGUNTA_FREQUENTE_NOT_FOUND));
	}

	@Transactional
	@Override
	public PerguntaFrequente createPerguntaFrequente(@Valid CreatePerguntaFrequenteDTO dto, int idUsuario) {
		// Verifica empresa
		Optional.ofNullable(coreService.getEmpresaById(dto.idEmpresa()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// Plain and HTML versions are stored side by side; the HTML is the escaped text in a
		// single paragraph.
		PerguntaFrequente perguntaFrequente = new PerguntaFrequente(
			null,
			dto.idEmpresa(),
			dto.pergunta(),
			toHtmlParagraph(dto.pergunta()),
			dto.resposta(),
			toHtmlParagraph(dto.resposta()),
			LocalDateTime.now(),
			null,
			idUsuario,
			null);
		return perguntaFrequenteDAO.save(perguntaFrequente);
	}

	@Transactional
	@Override
	public PerguntaFrequente updatePerguntaFrequente(int perguntaId, @Valid UpdatePerguntaFrequenteDTO dto,
		int idUsuario) {
		PerguntaFrequente pergunta = findPerguntaFrequenteById(perguntaId);
		pergunta.setPergunta(dto.pergunta());
		pergunta.setPerguntaHtml(toHtmlParagraph(dto.pergunta()));
		pergunta.setResposta(dto.resposta());
		pergunta.setRespostaHtml(toHtmlParagraph(dto.resposta()));
		pergunta.setDatHorAlteracao(LocalDateTime.now());
		pergunta.setIdUsuarioUpd(idUsuario);

		return perguntaFrequenteDAO.save(pergunta);
	}

	@Transactional
	@Override
	public void deletePerguntaFrequente(int perguntaId) {
		PerguntaFrequente pergunta = findPerguntaFrequenteById(perguntaId);
		perguntaFrequenteDAO.delete(pergunta);
	}

	@Override
	public Page<FaleConosco> findFaleConosco(int idEmpresa, String search, Pageable pageable) {
		Optional.ofNullable(coreService.getEmpresaById(idEmpresa))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		return faleConoscoDAO.findAll(idEmpresa, search, pageable);
	}

	@Override
	public FaleConosco findFaleConoscoById(int idFaleConosco) {
		return faleConoscoDAO.findById(idFaleConosco)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.FALE_CONOSCO_NOT_FOUND));
	}

	@Transactional
	@Override
	public FaleConosco createFaleConosco(@Valid SaveFaleConoscoDTO dto, Integer idUsuario, MultipartFile file) {
		// Verifica empresa
		Optional.ofNullable(coreService.getEmpresaById(dto.idEmpresa()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		// The contact reason must be a known TipoFaleConoscoMotivoContato code; only the
		// normalized code from the enum is stored.
		TipoFaleConoscoMotivoContato motivoContato = TipoFaleConoscoMotivoContato
			.fromCode(dto.motivoContato())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Motivo de contato inválido: " + dto.motivoContato()));

		FaleConosco faleConosco = new FaleConosco(
			null,
			dto.idEmpresa(),
			motivoContato.getCode(),
			dto.assunto(),
			dto.nome(),
			dto.email(),
			dto.telefone(),
			dto.endereco(),
			dto.idCidade(),
			dto.mensagem(),
			null,
			LocalDateTime.now(),
			idUsuario,
			null,
			null, null, null);

		// The city is optional but must exist when given; the entity is attached so the mail
		// template can read it.
		if (dto.idCidade() != null) {
			Cidade cidade = Optional.ofNullable(cadastroService.getCidadeById(dto.idCidade()))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));
			faleConosco.setIdCidade(cidade.getId());
			faleConosco.setCidade(cidade);
		}

		// An optional file is stored through GedService without an area.
		if (file != null) {
			Anexo anexo = gedService.createAnexo(dto.idEmpresa(),
				TipoModulo.DEMANDAS.getSigla(),
				"Fale Conosco", "Fale Conosco", "Demandas\\FaleConosco", null, file,
				idUsuario, LocalDateTime.now());
			faleConosco.setAnexoId(anexo.getId().getIdAnexo());
			faleConosco.setAnexo(anexo);
		}

		faleConoscoDAO.save(faleConosco);

		// The notification goes out only when the company has SISDEMANDA_AREA_RESPONSAVEL
		// configured. generateMailFaleConosco then needs a non-null idUsuario and the web-app URL,
		// or it throws.
		Integer areaResponsavel = coreService.getRefValueByName(dto.idEmpresa(),
			TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL);
		if (areaResponsavel != null) {
			// Notifica área para possível ação.
			generateMailFaleConosco(faleConosco, areaResponsavel, idUsuario, "Formulário - Fale conosco", null);
		}

		return faleConosco;
	}

	@Transactional
	@Override
	public FaleConosco updateFaleConosco(int faleConoscoId, @Valid SaveFaleConoscoDTO dto, Integer idUsuario,
		MultipartFile file) {
		// Verifica empresa
		Optional.ofNullable(coreService.getEmpresaById(dto.idEmpresa()))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

		FaleConosco faleConosco = faleConoscoDAO.findById(faleConoscoId)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.FALE_CONOSCO_NOT_FOUND));

		TipoFaleConoscoMotivoContato motivoContato = TipoFaleConoscoMotivoContato
			.fromCode(dto.motivoContato())
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%",
				"Motivo de contato inválido: " + dto.motivoContato()));

		faleConosco.setMotivoContato(motivoContato.getCode());
		faleConosco.setAssunto(dto.assunto());
		faleConosco.setNome(dto.nome());
		faleConosco.setEmail(dto.email());

		// Phone, address and message keep their stored values when the DTO leaves them null.
		// Subject, name and e-mail are always overwritten, and the city is replaced only when an
		// id is given.
		if (dto.telefone() != null) {
			faleConosco.setTelefone(dto.telefone());
		}

		if (dto.endereco() != null) {
			faleConosco.setEndereco(dto.endereco());
		}

		if (dto.mensagem() != null) {
			faleConosco.setMensagem(dto.mensagem());
		}

		if (dto.idCidade() != null) {
			Cidade cidade = Optional.ofNullable(cadastroService.getCidadeById(dto.idCidade()))
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND));
			faleConosco.setIdCidade(cidade.getId());
			faleConosco.setCidade(cidade);
		}

		// A new file replaces the old one: the old attachment is unlinked and removed first, then
		// the new one is stored and linked.
		if (file != null) {
			if (faleConosco.getAnexo() != null) {
				deleteFaleConoscoAnexoSafely(faleConosco);
			}

			Anexo anexo = gedService.createAnexo(dto.idEmpresa(),
				TipoModulo.DEMANDAS.getSigla(),
				"Fale Conosco", "Fale Conosco", "Demandas\\FaleConosco", null, file,
				idUsuario, LocalDateTime.now());
			faleConosco.setAnexoId(anexo.getId().getIdAnexo());
			faleConosco.setAnexo(anexo);
		}

		faleConoscoDAO.save(faleConosco);

		Integer areaResponsavel = coreService.getRefValueByName(dto.idEmpresa(),
			TipoRefCode.SISDEMANDA_AREA_RESPONSAVEL);
		if (areaResponsavel != null) {
			// Notifica área para possível ação.
			generateMailFaleConosco(faleConosco, areaResponsavel, idUsuario, "Formulário - Fale conosco", null);
		}

		return faleConosco;
	}

	@Transactional
	@Override
	public void deleteFaleConosco(int idFaleConosco) {
		// The attachment is detached and removed before the row itself is deleted.
		FaleConosco fale = findFaleConoscoById(idFaleConosco);

		if (fale.getAnexo() != null) {
			deleteFaleConoscoAnexoSafely(fale);
		}

		faleConoscoDAO.delete(fale);
	}

	/**
	 * The flush writes the cleared link before GedService removes the file, so no saved row still
	 * points at it during the removal.
	 */
	private void deleteFaleConoscoAnexoSafely(FaleConosco faleConosco) {
		// Desvincula e grava o Fale Conosco antes de remover o anexo.
		Anexo anexo = faleConosco.getAnexo();
		faleConosco.setAnexoId(null);
		faleConosco.setAnexo(null);
		faleConoscoDAO.saveAndFlush(faleConosco);
		gedService.removeAnexo(anexo, null);
	}

	/**
	 * Queues the contact-form notification from the DEMANDA_FALE_CONOSCO template. TO goes to the
	 * user who registered the entry. CC goes to the users of the given area, skipping ids already
	 * added, and to the company's e-mail users of type "D". Throws BusinessException when
	 * idUsuario is null or the web-app URL is missing.
	 */
	public Boolean generateMailFaleConosco(
		FaleConosco faleConosco, Integer idAreaResponsavel, Integer idUsuario, String evento,
		Map<String, Object> params) {
		// Gera e-mail para o usuário que registrou o Fale Conosco, os usuários da
		// área responsável e os usuários de e-mail da empresa.

		if (idUsuario == null) {
			throw new BusinessException("Usuário responsável pela ação do email não informado.");
		}

		String webAppCtx = coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
		if ((webAppCtx != null) && !webAppCtx.isEmpty()) {
			final Integer idEmpresa = faleConosco.getIdEmpresa();

			Empresa empresa = coreService.getEmpresaById(idEmpresa);
			Map<String, Object> tplData = new HashMap<>();
			tplData.put("evento", evento);
			tplData.put("empresa", empresa);
			tplData.put("faleConosco", faleConosco);
			tplData.put("usuario", segurancaService.getUsuarioById(idUsuario));
			tplData.put("sysDate", new Date(System.currentTimeMillis()));

			// The link opens the contact-form page by id through the same encoded /forwardUrl
			// scheme as buildEmailOutLink. params are copied last and may override any template
			// key.
			StringBuilder outLink = new StringBuilder();
			outLink.append("/pages/demandas/faleConoscoEdit.faces");
			outLink.append("?id=").append(faleConosco.getId());

			// Codifica a URL
			String encodedURL = new EncodeDecodeURL().encode(outLink.toString());

			outLink = new StringBuilder();
			outLink.append(webAppCtx);
			outLink.append("/forwardUrl?fwId=").append(encodedURL);
			tplData.put("externalLink", outLink.toString());
			if ((params != null) && (params.size() > 0)) {
				for (String key : params.keySet()) {
					tplData.put(key, params.get(key));
				}
			}
			String emailContent = coreService.processTemplate(empresa.getId(),
				EmailTemplate.DEMANDA_FALE_CONOSCO.getTemplateFile(), tplData);

			Usuario userDmd = null;
			Usuario responsavelArea = null;
			userDmd = segurancaService.getUsuarioById(faleConosco.getIdUsuarioIns());

			StringBuilder rcpTo = new StringBuilder();
			if (userDmd != null) {
				rcpTo.append(userDmd.getEmail());
			}
			if (responsavelArea != null) {
				if (rcpTo.length() > 0) {
					rcpTo.append(",");
				}
				rcpTo.append(responsavelArea.getEmail());
			}

			List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
			Set<Integer> destCache = new HashSet<>();
			destinatarios.add(
				new SaveEmailDestinatarioDTO(faleConosco.getIdUsuarioIns(), TipoDestinatario.EMAIL_TO));
			destCache.add(faleConosco.getIdUsuarioIns());

			// CC para os usuários da área responsável.
			List<UsuarioArea> usuariosArea = segurancaService.findUsuariosByArea(idAreaResponsavel);
			if (usuariosArea != null) {
				for (UsuarioArea usu : usuariosArea) {
					if (!destCache.contains(usu.getId().getIdUsuario())) {
						destinatarios.add(
							new SaveEmailDestinatarioDTO(usu.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
						destCache.add(usu.getId().getIdUsuario());
					}
				}
			}

			// Give cc to those users of "e-mail empresa".
			List<UsuarioEmailEmpresa> usuariosEmail = empresaService.findUsuariosEmailByEmpresa(idEmpresa, "D");
			for (UsuarioEmailEmpresa userEmpresa : usuariosEmail) {
				destinatarios.add(
					new SaveEmailDestinatarioDTO(userEmpresa.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
				destCache.add(userEmpresa.getId().getIdUsuario());
			}

			// Persiste o e-mail.
			emailService.createEmail(
				empresa.getId(),
				SaveEmailDTO.builder()
					.origem(TipoModulo.DEMANDAS.getSigla())
					.assunto(evento)
					.conteudoText(emailContent)
					.build(),
				destinatarios,
				List.of());

			return true;
		}

		throw new BusinessException("Application Context URL não informada.");
	}

	@Override
	public DemandaAnexo findAnexoById(int idEmpresa, int idDemanda, int seqAnexo, @Nullable Integer versao) {
		return demandaAnexoDAO.findById(idEmpresa, idDemanda, seqAnexo, versao)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_ANEXO_NOT_FOUND));
	}

	@Override
	public Page<DemandaAnexo> findAnexosByDemandaId(int idEmpresa, int idDemanda, Pageable pageable) {
		return demandaAnexoDAO.findByDemandaId(idEmpresa, idDemanda, pageable);
	}

	@Transactional
	@Override
	public DemandaAnexo createAnexo(int idEmpresa, int idDemanda, String tipoAnexo, MultipartFile file, int usuarioId) {
		// The checks run in this order: type present, type known, demanda open, then uniqueness
		// for every type except ANEXO, which may repeat. Example: a second attachment of the same
		// fixed type is rejected with DEMANDA_ANEXO_TIPO_DUPLICATED.
		if (tipoAnexo == null || tipoAnexo.isEmpty()) {
			throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Tipo do anexo não foi informado");
		}

		if (TipoDemandaAnexo.fromCode(tipoAnexo).isEmpty()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_ANEXO_TIPO_INVALID, "%code%", tipoAnexo);
		}

		Demanda demanda = getDemandaById(idEmpresa, idDemanda, null);
		if (!demanda.isAberta()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_NOT_OPEN);
		}

		if (!tipoAnexo.equals(TipoDemandaAnexo.ANEXO.getCode())) {
			// Verifica duplicidade somente se anexo fixo.
			demandaAnexoDAO.findByDemandaId(idEmpresa, idDemanda, Pageable.unpaged())
				.stream()
				.filter(anexo -> anexo.getTipoAnexo().equals(tipoAnexo))
				.findAny()
				.ifPresent(a -> {
					throw new ErrorCodeException(ErrorCode.DEMANDA_ANEXO_TIPO_DUPLICATED, "%ref%", tipoAnexo);
				});
		}

		// The file is stored in GED under the demanda's area before the link row is saved, and the
		// link carries the version of the loaded demanda.
		Anexo anexoBase = gedService.createAnexo(idEmpresa,
			TipoModulo.DEMANDAS.getSigla(), "Comprovantes", null,
			"FaixaDominio\\Comprovantes", demanda.getIdAreaEmpresa(), file, usuarioId, LocalDateTime.now());
		DemandaAnexo demandaAnexo = new DemandaAnexo();
		demandaAnexo.getId().setIdEmpresa(idEmpresa);
		demandaAnexo.getId().setIdDemanda(idDemanda);
		demandaAnexo.getId().setVersao(demanda.getId().getVersao());
		demandaAnexo.setTipoAnexo(tipoAnexo);
		demandaAnexo.setIdAnexo(anexoBase.getId().getIdAnexo());
		demandaAnexo.setAnexo(anexoBase);
		demandaAnexo.setDatHorCadastro(LocalDateTime.now());
		demandaAnexo.setIdUsuarioIns(usuarioId);
		demandaAnexo = demandaAnexoDAO.save(demandaAnexo);

		// Notifica equipe interna pela inclusão do anexo.
		generateMailInterno(demanda, usuarioId, "Inclusão de Comprovante financeiro", null);

		return demandaAnexo;
	}

	@Transactional
	@Override
	public void deleteAnexo(int idEmpresa, int idDemanda, int seqAnexo, @Nullable Integer versao, int idUsuario,
		String ipExterno) {
		DemandaAnexo demandaAnexo = findAnexoById(idEmpresa, idDemanda, seqAnexo, versao);
		Anexo anexo = demandaAnexo.getAnexo();
		// The link row is deleted first. The audit entry is written only when an attachment entity
		// existed and GedService reports that the removal succeeded.
		demandaAnexoDAO.delete(demandaAnexo);

		if ((anexo != null) && gedService.removeAnexo(anexo, null)) {
			// Audita quaisquer exclusões...
			segurancaService.registraAuditoria(
				idEmpresa,
				"Remover Arquivo ('" + anexo.getNome() + "'), Demanda: " + idDemanda,
				idUsuario,
				TipoEventoAuditoria.ARQUIVO_REMOVER,
				null);
		}
	}

	@Override
	public Page<DemandaAnexo> findAnexosByTipo(
		List<Integer> empresas,
		List<String> tiposAnexo,
		Pageable pageable) {
		return demandaAnexoDAO.findAllByTipo(empresas, tiposAnexo, pageable);
	}

	@Override
	public Page<DemandaControleTerceiro> findControlesTerceirosByDemandaId(int idEmpresa, int idDemanda, Pageable pageable) {
		return demandaControleTerceiroDAO.findAllByDemandaId(idEmpresa, idDemanda, pageable);
	}

	@Transactional
	@Override
	public DemandaControleTerceiro saveControleTerceiro(DemandaControleTerceiro controle, int idUsuario) {
		// A control without a version is bound to the demanda's latest version as reported by
		// getLastVersao.
		if (controle.getId().getVersao() == null) {
			// Obtem a versão da demanda atual para associar ao Ctrl...
			Integer versaoAtual = demandaDAO.getLastVersao(
				controle.getId().getIdEmpresa(),
				controle.getId().getIdDemanda());
			controle.getId().setVersao(versaoAtual);
		}

		// Every save, new or existing, resets the send time and sets the status to "P". The
		// creation fields are filled only for a new control, recognised by a null sequence.
		controle.setDatHorEnvio(LocalDateTime.now());
		controle.setStatus("P");

		if (controle.getId().getSequencia() == null) {
			controle.setDatHorCadastro(LocalDateTime.now());
			controle.setIdUsuarioIns(idUsuario);
		}

		return demandaControleTerceiroDAO.save(controle);
	}

	@Override
	public DemandaStatus findStatusById(int statusId) {
		return demandaStatusDAO.findById(statusId)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_STATUS_NOT_FOUND));
	}

	@Override
	public Page<DemandaStatus> findStatus(int empresaId, @Nullable String search, @Nullable TipoStatusDemanda status,
		Pageable pageable) {
		// Passes the status type code, or null for no type filter.
		return demandaStatusDAO.findAll(empresaId, search, status != null ? status.getCode() : null, pageable);
	}

	@Override
	public Page<DemandaStatus> findStatus(int empresaId, @Nullable String search, @Nullable Character statusCode,
		Pageable pageable) {
		// Character overload: null means no filter, and an unknown code is rejected before any
		// query runs.
		final TipoStatusDemanda status = statusCode == null ? null
			: TipoStatusDemanda.fromCode(statusCode)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_STATUS_TIPO_INVALID, "%code%",
					statusCode.toString()));
		return findStatus(empresaId, search, status, pageable);
	}

	@Transactional
	@Override
	public DemandaStatus createStatus(@Valid SaveStatusDTO dto, int idUsuario) {
		// The type code must be known to TipoStatusDemanda; encerrarDemanda accepts only statuses
		// whose type is EXECUTADA or ENCERRADA.
		if (TipoStatusDemanda.fromCode(dto.status()).isEmpty()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_STATUS_TIPO_INVALID, "%code%", dto.status().toString());
		}

		DemandaStatus status = new DemandaStatus();
		status.setIdEmpresa(dto.idEmpresa());
		status.setStatus(dto.status());
		status.setDescricao(dto.descricao());
		status.setPrazo(dto.prazo());
		status.setDatHorCadastro(LocalDateTime.now());
		status.setIdUsuarioIns(idUsuario);

		return demandaStatusDAO.save(status);
	}

	@Transactional
	@Override
	public DemandaStatus updateStatus(int statusId, @Valid SaveStatusDTO dto, int idUsuario) {
		// The type is validated before the row is loaded, so an invalid code fails even when the
		// id is also unknown.
		if (TipoStatusDemanda.fromCode(dto.status()).isEmpty()) {
			throw new ErrorCodeException(ErrorCode.DEMANDA_STATUS_TIPO_INVALID, "%code%", dto.status().toString());
		}

		DemandaStatus status = findStatusById(statusId);
		status.setStatus(dto.status());
		status.setDescricao(dto.descricao());
		status.setPrazo(dto.prazo());
		status.setDatHorAlteracao(LocalDateTime.now());
		status.setIdUsuarioUpd(idUsuario);

		return demandaStatusDAO.save(status);
	}

	@Transactional
	@Override
	public void deleteStatus(int statusId) {
		DemandaStatus status = findStatusById(statusId);
		demandaStatusDAO.delete(status);
	}

	@Override
	public Page<DemandaTipo> findTipos(int idEmpresa, @Nullable Integer idObjetivo, @Nullable String search,
		Pageable pageable) {
		return demandaTipoDAO.findAll(idEmpresa, idObjetivo, search, pageable);
	}

	@Override
	public DemandaTipo findTipoById(int idTipo) {
		return demandaTipoDAO.findById(idTipo)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_TIPO_NOT_FOUND));
	}

	@Transactional
	@Override
	public DemandaTipo createTipo(@Valid CreateDemandaTipoDTO dto, int idUsuario) {
		// The objective must exist. The tipo is saved before its files because each file key is
		// built from tipo.getId().
		DemandaObjetivo objetivo = findObjetivoById(dto.idObjetivo());
		DemandaTipo tipo = new DemandaTipo(
			null,
			dto.idEmpresa(),
			dto.descricao(),
			LocalDateTime.now(),
			null,
			idUsuario,
			null,
			objetivo,
			dto.idObjetivo(),
			null);
		demandaTipoDAO.save(tipo);

		// Criar arquivos para o tipo
		if (dto.arquivos() != null && !dto.arquivos().isEmpty()) {
			// Files are numbered by their position in the request starting at 1, so three files
			// get ordem 1, 2 and 3. They are also added to the tipo's collection so the returned
			// entity lists them.
			AtomicInteger ordem = new AtomicInteger(1);

			List<DemandaTipoArquivo> arquivos = dto.arquivos()
				.stream()
				.map(arquivoDto -> new DemandaTipoArquivo(
					new DemandaTipoArquivoPK(tipo.getId(), null),
					ordem.getAndIncrement(),
					arquivoDto.nomeArquivo(),
					arquivoDto.tipoArquivo(),
					arquivoDto.obrigatorio(),
					arquivoDto.tamanhoMaximoUpload(),
					LocalDateTime.now(),
					idUsuario))
				.toList();
			demandaTipoArquivoDAO.saveAll(arquivos);
			tipo.getArquivos().addAll(arquivos);
		}

		return tipo;
	}

	@Transactional
	@Override
	public DemandaTipo updateTipo(int idTipo, @Valid UpdateDemandaTipoDTO dto, int idUsuario) {
		// Updating replaces the file list wholesale: the previous rows are deleted and the
		// collection cleared, then the request's files are recreated and renumbered from 1. A null
		// or empty list leaves the tipo with no files.
		DemandaTipo tipo = findTipoById(idTipo);
		tipo.setDescricao(dto.descricao());
		tipo.setIdObjetivo(dto.idObjetivo());
		tipo.setIdUsuarioUpd(idUsuario);
		tipo.setDatHorAlteracao(LocalDateTime.now());
		demandaTipoDAO.save(tipo);

		// Excluir arquivos anteriores
		demandaTipoArquivoDAO.deleteAll(tipo.getArquivos());
		tipo.getArquivos().clear();

		// Criar novos arquivos
		if (dto.arquivos() != null && !dto.arquivos().isEmpty()) {
			AtomicInteger ordem = new AtomicInteger(1);

			List<DemandaTipoArquivo> arquivos = dto.arquivos()
				.stream()
				.map(arquivoDto -> new DemandaTipoArquivo(
					new DemandaTipoArquivoPK(tipo.getId(), null),
					ordem.getAndIncrement(),
					arquivoDto.nomeArquivo(),
					arquivoDto.tipoArquivo(),
					arquivoDto.obrigatorio(),
					arquivoDto.tamanhoMaximoUpload(),
					LocalDateTime.now(),
					idUsuario))
				.toList();
			demandaTipoArquivoDAO.saveAll(arquivos);
			tipo.getArquivos().addAll(arquivos);
		}

		return tipo;
	}

	@Transactional
	@Override
	public void deleteTipo(int idTipo) {
		DemandaTipo tipo = findTipoById(idTipo);
		// The file rows are deleted before the tipo row they belong to.
		demandaTipoArquivoDAO.deleteAll(tipo.getArquivos());
		demandaTipoDAO.delete(tipo);
	}

	@Override
	public Page<DemandaArea> findAreas(int idEmpresa, @Nullable String search, Pageable pageable) {
		return demandaAreaDAO.findAll(idEmpresa, search, pageable);
	}

	@Override
	public DemandaArea findAreaById(int idDemandaArea) {
		return demandaAreaDAO.findById(idDemandaArea)
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.DEMANDA_AREA_NOT_FOUND));
	}

	@Transactional
	@Override
	public DemandaArea createArea(@Valid CreateDemandaAreaDTO dto, int idUsuario) {
		DemandaArea area = new DemandaArea(
			null,
			dto.descricao(),
			dto.idEmpresa(),
			LocalDateTime.now(),
			idUsuario,
			null, null);

		return demandaAreaDAO.save(area);
	}

	@Transactional
	@Override
	public DemandaArea updateArea(int idArea, @Valid UpdateDemandaAreaDTO dto, int idUsuario) {
		DemandaArea area = findAreaById(idArea);
		area.setDescricao(dto.descricao());
		area.setIdUsuarioUpd(idUsuario);
		area.setDatHorAlteracao(LocalDateTime.now());

		return demandaAreaDAO.save(area);
	}

	@Transactional
	@Override
	public void deleteArea(int idDemandaArea) {
		DemandaArea area = findAreaById(idDemandaArea);
		demandaAreaDAO.delete(area);
	}
}
