/*
 * Exposes HTTP endpoints under /api/v1/relacoes for two kinds of institutional-relations records,
 * meeting records and information records, each with child participants and attachments. Each
 * handler passes its path keys, validated DTO, page request or uploaded file straight to
 * RelacaoInstitucionalService and returns whatever the service gives back as the response body, so
 * the controller keeps no state of its own. Meeting records are addressed by a company id plus a
 * record id, information records by a record id alone, and a single child adds one more numeric
 * path key. Handlers that create anything, and the two record updates, first resolve the calling
 * user from the request's JWT and hand that user's id to the service.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroInformacaoDTO
import br.gov.torletix.sgctt.core.dto.relacoes.CreateRegistroReuniaoDTO
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosInformacoesDTO
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosReunioesDTO
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroInformacaoParticipanteDTO
import br.gov.torletix.sgctt.core.dto.relacoes.SaveRegistroReuniaoParticipanteDTO
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroInformacaoDTO
import br.gov.torletix.sgctt.core.dto.relacoes.UpdateRegistroReuniaoDTO
import br.gov.torletix.sgctt.relacoes.RegistroInformacao
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoAnexo
import br.gov.torletix.sgctt.relacoes.RegistroInformacaoParticipante
import br.gov.torletix.sgctt.relacoes.RegistroReuniao
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoAnexo
import br.gov.torletix.sgctt.relacoes.RegistroReuniaoParticipante
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.relacoes.RelacaoInstitucionalService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpStatus
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "Relações Institucionais v1", description = "REST Services para Relações Institucionais v1")
@RequestMapping("/api/v1/relacoes")
@Validated
class RelacaoInstitucionalRestServices(
	segurancaService: SegurancaService,
	private val relacaoInstitucionalService: RelacaoInstitucionalService
) : BaseRestService(segurancaService) {

	private val LOGGER: Logger = LoggerFactory.getLogger(RelacaoInstitucionalRestServices::class.java)

	// ============ REGISTROS DE REUNIÕES ============

	@Operation(summary = "Lista registros de reuniões com filtros")
	@ApiResponses(ApiResponse(description = "Registros encontrados", responseCode = "200"))
	@GetMapping("/reunioes")
	fun findRegistrosReunioes(
		@ParameterObject @Valid dto: FindRegistrosReunioesDTO,
		pageable: Pageable
	): Page<RegistroReuniao> = relacaoInstitucionalService.findRegistrosReunioes(dto, pageable)

	/**
	 * The (empresaId, registroId) pair identifies one meeting record and is repeated as the prefix
	 * of every nested meeting route below. Both segments are bound as Int, so a non-numeric
	 * segment fails conversion before the method body runs.
	 */
	@Operation(summary = "Busca registro de reunião por ID")
	@ApiResponses(ApiResponse(description = "Registro encontrado", responseCode = "200"))
	@GetMapping("/reunioes/{empresaId}/{registroId}")
	fun findRegistroReuniaoById(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int
	): RegistroReuniao = relacaoInstitucionalService.findRegistroReuniaoById(empresaId, registroId)

	@Operation(summary = "Cria novo registro de reunião")
	@ApiResponses(ApiResponse(description = "Registro criado", responseCode = "201"))
	@PostMapping("/reunioes")
	@ResponseStatus(HttpStatus.CREATED)
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de reunião incluído: ' + #dto.assunto"
	)
	fun createRegistroReuniao(
		@Valid @RequestBody dto: CreateRegistroReuniaoDTO,
		request: HttpServletRequest
	): RegistroReuniao {
		// If no user can be resolved from the token, the request ends here with 401 and the
		// message below. Because this happens before the service call, no meeting record is
		// created without an author id.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// This route carries no company id, so apart from the author id everything the service
		// uses to build the record comes from dto. The user id is narrowed with toInt() to match
		// the Int the service takes.
		return relacaoInstitucionalService.createRegistroReuniao(dto, usuario.id.toInt())
	}

	/**
	 * Unlike the create audit, this description is built only from the two path keys. For PUT
	 * /reunioes/7/42 it reads "Registro de reunião com id 42 da empresa 7 atualizado."
	 */
	@Operation(summary = "Atualiza registro de reunião")
	@ApiResponses(ApiResponse(description = "Registro atualizado", responseCode = "200"))
	@PutMapping("/reunioes/{empresaId}/{registroId}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_MODIFICAR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de reunião com id ' + #registroId + ' da empresa ' + #empresaId + ' atualizado.'"
	)
	/**
	 * Both path keys, the validated body and the resolved user id are passed on. The returned
	 * RegistroReuniao becomes the response body with the default status 200.
	 */
	fun updateRegistroReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Valid @RequestBody dto: UpdateRegistroReuniaoDTO,
		request: HttpServletRequest
	): RegistroReuniao {
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The service arguments are positional and both keys are Int, so swapping empresaId and
		// registroId would still compile but would address a different record.
		return relacaoInstitucionalService.updateRegistroReuniao(empresaId, registroId, dto, usuario.id.toInt())
	}

	/**
	 * The audit text refers to #registroId and #empresaId by name, so renaming either path
	 * parameter requires the same change here.
	 */
	@Operation(summary = "Remove registro de reunião")
	@ApiResponses(ApiResponse(description = "Registro removido", responseCode = "200"))
	@DeleteMapping("/reunioes/{empresaId}/{registroId}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de reunião com id ' + #registroId + ' da empresa ' + #empresaId + ' removido.'"
	)
	fun deleteRegistroReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int
	) = relacaoInstitucionalService.deleteRegistroReuniao(empresaId, registroId)

	// ============ PARTICIPANTES DE REUNIÕES ============

	@Operation(summary = "Lista participantes da reunião")
	@ApiResponses(ApiResponse(description = "Participantes encontrados", responseCode = "200"))
	@GetMapping("/reunioes/{empresaId}/{registroId}/participantes")
	fun findParticipantesReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		pageable: Pageable
	): Page<RegistroReuniaoParticipante> =
		relacaoInstitucionalService.findParticipantesReuniao(empresaId, registroId, pageable)

	/**
	 * sequencia is the third key and picks one participant inside the record identified by the
	 * first two. All three are plain Int path variables.
	 */
	@Operation(summary = "Busca participante da reunião por ID")
	@ApiResponses(ApiResponse(description = "Participante encontrado", responseCode = "200"))
	@GetMapping("/reunioes/{empresaId}/{registroId}/participantes/{sequencia}")
	fun getParticipanteReuniaoById(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do participante") @PathVariable sequencia: Int
	): RegistroReuniaoParticipante =
		relacaoInstitucionalService.getParticipanteReuniaoById(empresaId, registroId, sequencia)

	/**
	 * The audit description takes the participant's name from #dto.nome together with the two path
	 * keys. No explicit response status is set on this handler.
	 */
	@Operation(summary = "Adiciona participante à reunião")
	@ApiResponses(ApiResponse(description = "Participante adicionado", responseCode = "201"))
	@PostMapping("/reunioes/{empresaId}/{registroId}/participantes")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_PARTICIPANTE_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante ' + #dto.nome + ' incluído na reunião ' + #registroId + ' da empresa ' + #empresaId"
	)
	/**
	 * The participant is always attached to the record named by the path; the body carries only
	 * the participant's own data.
	 */
	fun createParticipanteReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Valid @RequestBody dto: SaveRegistroReuniaoParticipanteDTO,
		request: HttpServletRequest
	): RegistroReuniaoParticipante {
		// Same 401 guard as for record creation; it runs after body validation and before the
		// service is called.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The user id goes last, after the DTO; the other three arguments follow the route's order
		// of company, record and body.
		return relacaoInstitucionalService.createParticipanteReuniao(empresaId, registroId, dto, usuario.id.toInt())
	}

	/**
	 * This route names its last segment participanteId rather than sequencia, and the audit
	 * expression refers to #participanteId to match that parameter name.
	 */
	@Operation(summary = "Atualiza participante da reunião")
	@ApiResponses(ApiResponse(description = "Participante atualizado", responseCode = "200"))
	@PutMapping("/reunioes/{empresaId}/{registroId}/participantes/{participanteId}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_PARTICIPANTE_MODIFICAR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante com id ' + #participanteId + ' da reunião ' + #registroId + ' da empresa ' + #empresaId + ' atualizado.'"
	)
	/**
	 * No HttpServletRequest is taken here, so no user is resolved and no user id is passed to the
	 * service; only the three keys and the validated body are.
	 */
	fun updateParticipanteReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "ID do participante") @PathVariable participanteId: Int,
		@Valid @RequestBody dto: SaveRegistroReuniaoParticipanteDTO
	): RegistroReuniaoParticipante =
		relacaoInstitucionalService.updateParticipanteReuniao(empresaId, registroId, participanteId, dto)

	/**
	 * The audit text is built from the three path keys only, since nothing else is received on
	 * deletion.
	 */
	@Operation(summary = "Remove participante da reunião")
	@ApiResponses(ApiResponse(description = "Participante removido", responseCode = "200"))
	@DeleteMapping("/reunioes/{empresaId}/{registroId}/participantes/{sequencia}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_PARTICIPANTE_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante com sequencial ' + #sequencia + ' removido da reunião ' + #registroId + ' da empresa ' + #empresaId"
	)
	/**
	 * The result of the service call is returned as is; its type is inferred from
	 * RelacaoInstitucionalService.
	 */
	fun deleteParticipanteReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do participante") @PathVariable sequencia: Int
	) = relacaoInstitucionalService.deleteParticipanteReuniao(empresaId, registroId, sequencia)

	// ============ ANEXOS DE REUNIÕES ============

	@Operation(summary = "Lista anexos da reunião")
	@ApiResponses(ApiResponse(description = "Anexos encontrados", responseCode = "200"))
	@GetMapping("/reunioes/{empresaId}/{registroId}/anexos")
	fun findAnexosReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		pageable: Pageable
	): Page<RegistroReuniaoAnexo> = relacaoInstitucionalService.findAnexosReuniao(empresaId, registroId, pageable)

	/**
	 * Attachments use the same three-key addressing as participants, with sequencia selecting one
	 * attachment within the meeting record.
	 */
	@Operation(summary = "Busca anexo da reunião por ID")
	@ApiResponses(ApiResponse(description = "Anexo encontrado", responseCode = "200"))
	@GetMapping("/reunioes/{empresaId}/{registroId}/anexos/{sequencia}")
	fun findAnexoReuniaoById(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do anexo") @PathVariable sequencia: Int
	): RegistroReuniaoAnexo = relacaoInstitucionalService.findAnexoReuniaoById(empresaId, registroId, sequencia)

	@Operation(summary = "Adiciona anexo à reunião")
	@ApiResponses(ApiResponse(description = "Anexo adicionado", responseCode = "201"))
	@PostMapping("/reunioes/{empresaId}/{registroId}/anexos")
	@ResponseStatus(HttpStatus.CREATED)
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_ANEXO_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Anexo ' + #file.originalFilename + ' incluído na reunião ' + #registroId + ' da empresa ' + #empresaId"
	)
	/**
	 * The request must be multipart. The file part is looked up under the parameter name file, and
	 * because it is required, a request without that part is rejected before the method body runs.
	 */
	fun createAnexoReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Arquivo") @RequestPart(required = true) file: MultipartFile,
		request: HttpServletRequest
	): RegistroReuniaoAnexo {
		// The user is resolved only after the multipart request has been parsed. A missing user
		// still stops the request with 401 before anything is stored.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The MultipartFile is passed to the service unchanged; the service alone decides how the
		// upload is stored and what RegistroReuniaoAnexo it returns.
		return relacaoInstitucionalService.createAnexoReuniao(empresaId, registroId, file, usuario.id.toInt())
	}

	/**
	 * As with the other deletions, the audit description is built only from the path keys, since
	 * there is no body.
	 */
	@Operation(summary = "Remove anexo da reunião")
	@ApiResponses(ApiResponse(description = "Anexo removido", responseCode = "200"))
	@DeleteMapping("/reunioes/{empresaId}/{registroId}/anexos/{sequencia}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_REUNIAO_ANEXO_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Anexo com sequencial ' + #sequencia + ' removido da reunião ' + #registroId + ' da empresa ' + #empresaId"
	)
	/**
	 * No user is resolved, and the three keys are forwarded in route order.
	 */
	fun deleteAnexoReuniao(
		@Parameter(description = "ID da empresa") @PathVariable empresaId: Int,
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do anexo") @PathVariable sequencia: Int
	) = relacaoInstitucionalService.deleteAnexoReuniao(empresaId, registroId, sequencia)

	// ============ REGISTROS DE INFORMAÇÕES ============

	@Operation(summary = "Lista registros de informações com filtros")
	@ApiResponses(ApiResponse(description = "Registros encontrados", responseCode = "200"))
	@GetMapping("/informacoes")
	fun findRegistrosInformacoes(
		@ParameterObject @Valid dto: FindRegistrosInformacoesDTO,
		pageable: Pageable
	): Page<RegistroInformacao> = relacaoInstitucionalService.findRegistrosInformacoes(dto, pageable)

	/**
	 * Information records have no company segment: a single Int path key identifies the record
	 * here and in every route under /informacoes.
	 */
	@Operation(summary = "Busca registro de informação por ID")
	@ApiResponses(ApiResponse(description = "Registro encontrado", responseCode = "200"))
	@GetMapping("/informacoes/{registroId}")
	fun findRegistroInformacaoById(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int
	): RegistroInformacao = relacaoInstitucionalService.findRegistroInformacaoById(registroId)

	/**
	 * The audit description uses #dto.assunto, the same expression as meeting creation, so the
	 * body parameter must keep the name dto. No explicit response status is set here.
	 */
	@Operation(summary = "Cria novo registro de informação")
	@ApiResponses(ApiResponse(description = "Registro criado", responseCode = "201"))
	@PostMapping("/informacoes")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de informação incluído: ' + #dto.assunto"
	)
	/**
	 * The body is validated first. Unlike the meeting routes, no path key is involved, so the DTO
	 * and the resolved user are all the service receives.
	 */
	fun createRegistroInformacao(
		@Valid @RequestBody dto: CreateRegistroInformacaoDTO,
		request: HttpServletRequest
	): RegistroInformacao {
		// A request whose token yields no user is refused with 401 before the service is called.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// Only the DTO and the author id are passed; nothing from the path or query reaches the
		// service.
		return relacaoInstitucionalService.createRegistroInformacao(dto, usuario.id.toInt())
	}

	/**
	 * The audit text identifies the record only by #registroId, since information routes have no
	 * company key.
	 */
	@Operation(summary = "Atualiza registro de informação")
	@ApiResponses(ApiResponse(description = "Registro atualizado", responseCode = "200"))
	@PutMapping("/informacoes/{registroId}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_MODIFICAR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de informação com id ' + #registroId + ' atualizado.'"
	)
	/**
	 * Takes the single record key, the validated body and the request used for the user lookup.
	 */
	fun updateRegistroInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Valid @RequestBody dto: UpdateRegistroInformacaoDTO,
		request: HttpServletRequest
	): RegistroInformacao {
		// The same 401 guard as on creation; an update never reaches the service without a
		// resolved user.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The argument order is record id, body, user id, which is one key shorter than the
		// meeting update.
		return relacaoInstitucionalService.updateRegistroInformacao(registroId, dto, usuario.id.toInt())
	}

	/**
	 * The audit description needs only #registroId, which must keep that parameter name.
	 */
	@Operation(summary = "Remove registro de informação")
	@ApiResponses(ApiResponse(description = "Registro removido", responseCode = "200"))
	@DeleteMapping("/informacoes/{registroId}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Registro de informação com id ' + #registroId + ' removido.'"
	)
	/**
	 * Deletes by record key alone, with no user lookup; the service result is returned and a
	 * success replies 200.
	 */
	fun deleteRegistroInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int
	) = relacaoInstitucionalService.deleteRegistroInformacao(registroId)

	// ============ PARTICIPANTES DE INFORMAÇÕES ============

	@Operation(summary = "Lista participantes da informação")
	@ApiResponses(ApiResponse(description = "Participantes encontrados", responseCode = "200"))
	@GetMapping("/informacoes/{registroId}/participantes")
	fun findParticipantesInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		pageable: Pageable
	): Page<RegistroInformacaoParticipante> =
		relacaoInstitucionalService.findParticipantesInformacao(registroId, pageable)

	/**
	 * registroId selects the information record and sequencia selects one participant within it.
	 */
	@Operation(summary = "Busca participante da informação por ID")
	@ApiResponses(ApiResponse(description = "Participante encontrado", responseCode = "200"))
	@GetMapping("/informacoes/{registroId}/participantes/{sequencia}")
	fun findParticipanteInformacaoById(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do participante") @PathVariable sequencia: Int
	): RegistroInformacaoParticipante =
		relacaoInstitucionalService.findParticipanteInformacaoById(registroId, sequencia)

	/**
	 * The audit text combines #dto.nome with #registroId. No explicit response status is set here.
	 */
	@Operation(summary = "Adiciona participante à informação")
	@ApiResponses(ApiResponse(description = "Participante adicionado", responseCode = "201"))
	@PostMapping("/informacoes/{registroId}/participantes")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_PARTICIPANTE_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante ' + #dto.nome + ' incluído na informação ' + #registroId"
	)
	/**
	 * The body is validated before the user lookup, so a malformed participant is rejected without
	 * touching the token.
	 */
	fun createParticipanteInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Valid @RequestBody dto: SaveRegistroInformacaoParticipanteDTO,
		request: HttpServletRequest
	): RegistroInformacaoParticipante {
		// Without a resolvable user the participant is not added and the caller gets 401.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The user id is passed after the DTO, mirroring the meeting participant creation minus
		// the company key.
		return relacaoInstitucionalService.createParticipanteInformacao(registroId, dto, usuario.id.toInt())
	}

	/**
	 * Unlike the meeting variant, this update route uses sequencia as its last segment, and the
	 * audit expression refers to #sequencia accordingly.
	 */
	@Operation(summary = "Atualiza participante da informação")
	@ApiResponses(ApiResponse(description = "Participante atualizado", responseCode = "200"))
	@PutMapping("/informacoes/{registroId}/participantes/{sequencia}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_PARTICIPANTE_MODIFICAR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante com sequencial ' + #sequencia + ' da informação ' + #registroId + ' atualizado.'"
	)
	/**
	 * No request object is taken, so no user id accompanies this update; only the two keys and the
	 * body are forwarded.
	 */
	fun updateParticipanteInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do participante") @PathVariable sequencia: Int,
		@Valid @RequestBody dto: SaveRegistroInformacaoParticipanteDTO
	): RegistroInformacaoParticipante =
		relacaoInstitucionalService.updateParticipanteInformacao(registroId, sequencia, dto)

	/**
	 * The description is built from #sequencia and #registroId, both path variables, so both names
	 * must stay as they are.
	 */
	@Operation(summary = "Remove participante da informação")
	@ApiResponses(ApiResponse(description = "Participante removido", responseCode = "200"))
	@DeleteMapping("/informacoes/{registroId}/participantes/{sequencia}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_PARTICIPANTE_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Participante com sequencial ' + #sequencia + ' removido da informação ' + #registroId"
	)
	/**
	 * Removal forwards the two keys in route order and returns the service result unchanged.
	 */
	fun deleteParticipanteInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do participante") @PathVariable sequencia: Int
	) = relacaoInstitucionalService.deleteParticipanteInformacao(registroId, sequencia)

	// ============ ANEXOS DE INFORMAÇÕES ============

	@Operation(summary = "Lista anexos da informação")
	@ApiResponses(ApiResponse(description = "Anexos encontrados", responseCode = "200"))
	@GetMapping("/informacoes/{registroId}/anexos")
	fun findAnexosInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		pageable: Pageable
	): Page<RegistroInformacaoAnexo> = relacaoInstitucionalService.findAnexosInformacao(registroId, pageable)

	/**
	 * Attachments of an information record are addressed by the record key plus sequencia, without
	 * a company key.
	 */
	@Operation(summary = "Busca anexo da informação por ID")
	@ApiResponses(ApiResponse(description = "Anexo encontrado", responseCode = "200"))
	@GetMapping("/informacoes/{registroId}/anexos/{sequencia}")
	fun findAnexoInformacaoById(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do anexo") @PathVariable sequencia: Int
	): RegistroInformacaoAnexo = relacaoInstitucionalService.findAnexoInformacaoById(registroId, sequencia)

	/**
	 * The audit description reads #file.originalFilename, the client-supplied name of the uploaded
	 * part. No explicit response status is set here.
	 */
	@Operation(summary = "Adiciona anexo à informação")
	@ApiResponses(ApiResponse(description = "Anexo adicionado", responseCode = "201"))
	@PostMapping("/informacoes/{registroId}/anexos")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_ANEXO_INCLUIR,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Anexo ' + #file.originalFilename + ' incluído na informação ' + #registroId"
	)
	/**
	 * This upload handler calls saveAnexoInformacao rather than a create method. It requires a
	 * multipart request with a part named file, and a request without that part is rejected before
	 * this body runs.
	 */
	fun saveAnexoInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Arquivo") @RequestPart(required = true) file: MultipartFile,
		request: HttpServletRequest
	): RegistroInformacaoAnexo {
		// The user is resolved after the file part has been bound. A missing user returns 401 and
		// nothing is passed to the service.
		val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
			HttpStatus.UNAUTHORIZED,
			"Usuário/Token não encontrado."
		)

		// The record key, the raw MultipartFile and the author id are forwarded, and the service's
		// RegistroInformacaoAnexo is returned as the body.
		return relacaoInstitucionalService.saveAnexoInformacao(registroId, file, usuario.id.toInt())
	}

	/**
	 * The audit text refers to #sequencia and #registroId, both taken from the path.
	 */
	@Operation(summary = "Remove anexo da informação")
	@ApiResponses(ApiResponse(description = "Anexo removido", responseCode = "200"))
	@DeleteMapping("/informacoes/{registroId}/anexos/{sequencia}")
	@Auditable(
		evento = TipoEventoAuditoria.RELACOES_INFORMACAO_ANEXO_REMOVER,
		modulo = TipoModulo.RELACOES_INSTITUCIONAIS,
		descricao = "'Anexo com sequencial ' + #sequencia + ' removido da informação ' + #registroId"
	)
	/**
	 * Like the other deletions, it needs no token or body and forwards the two keys in route
	 * order.
	 */
	fun deleteAnexoInformacao(
		@Parameter(description = "ID do registro") @PathVariable registroId: Int,
		@Parameter(description = "Sequência do anexo") @PathVariable sequencia: Int
	) = relacaoInstitucionalService.deleteAnexoInformacao(registroId, sequencia)
}
