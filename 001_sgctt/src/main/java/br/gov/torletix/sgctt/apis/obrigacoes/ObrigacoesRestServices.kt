/*
 * Serves obligation endpoints under /api/v1/obrigacoes: listing entries (lançamentos) for a
 * company and concession year, recording an entry's fulfilment together with an uploaded file, and
 * recalculating performance parameters. The two POST handlers resolve the caller with
 * getPrivateUsuarioByJWT and stop with USER_UNAUTHORIZED when it yields null, before
 * ObrigacaoService is called. The listing does no user lookup. Both POST handlers are audited
 * under TipoModulo.OBRIGACOES.
 */
package br.gov.torletix.sgctt.apis.obrigacoes

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario
import br.gov.torletix.sgctt.core.dto.itensObrigacao.CalcularParametrosDTO
import br.gov.torletix.sgctt.core.dto.itensObrigacao.CalcularParametrosResponseDTO
import br.gov.torletix.sgctt.obrigacoes.ObrigacaoLancamento
import br.gov.torletix.sgctt.obrigacoes.dto.ObrigacaoLancamentoDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.contrato.obrigacoes.ObrigacaoService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid
import org.springframework.http.MediaType
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile

@RestController
@Tag(name = "obrigações", description = "REST Services para obrigações")
@RequestMapping("/api/v1/obrigacoes")
@Validated
class ObrigacoesRestServices(
    segurancaService: SegurancaService,
    private val obrigacaoService: ObrigacaoService
): BaseRestService(segurancaService) {

    /**
     * Lists entries for the company abbreviation in the path and the required anoConcessao.
     * idItemContrato is optional; when it is omitted, the service receives null unchanged.
     */
    @GetMapping("/parametros/{empresa}")
    @Operation(summary = "Obtém os lançamentos das obrigações")
    fun getParametros(
        @PathVariable("empresa") empresaSigla: String,
        @RequestParam anoConcessao: Int,
        @RequestParam(value = "idItemContrato", required = false) idItemContrato: Int?): List<ObrigacaoLancamento> {
        return obrigacaoService.findLancamentos(empresaSigla, anoConcessao, idItemContrato)
    }

    /**
     * Multipart request with two parts: "body" carries the ObrigacaoLancamentoDTO and is
     * validated, and "file" is the upload. Both parts are required, and both go to
     * updateLancamento.
     */
    @PostMapping("/lancamentos/{empresa}/{idParametro}", consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(
        summary = "Atualiza a obrigação contratual, a partir do parametro de desempenho",
        description = "Realiza a execução de uma obrigação contratual, a partir dos dados de atendimento, principalmente para casos documentais")
    @ApiResponses(
        ApiResponse(
            description = "Obrigação atualizada com sucesso",
            responseCode = "200")
    )
    /**
     * The audit text names the entry's parameter (ObrigacaoLancamentoDTO has no tipoAtivo).
     */
    @Auditable(
        evento = TipoEventoAuditoria.OBRIGACAO_ATENDIMENTO,
        modulo = TipoModulo.OBRIGACOES,
        descricao = "'Atualização dos dados de atendimento, empresa ' + #empresaSigla + ' e parâmetro ' + #dto.idParametro + ' solicitada.'"
    )
    fun updateObrigacao(
        @PathVariable("empresa") empresaSigla: String,
        @Valid @RequestPart("body") dto: ObrigacaoLancamentoDTO,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest
    ): ObrigacaoLancamentoDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The service receives the user's name and id as separate arguments rather than the
        // Usuario object.
        return obrigacaoService.updateLancamento(empresaSigla, dto, usuario.nome, file, usuario.id)
    }

    @PostMapping("/parametros/{empresa}/calculo")
    @Operation(
        summary = "Atualiza o cálculo dos parâmetros de desempenho",
        description = "Realiza a execução dos cálculos a partir dos processos definidos da última carga")
    @ApiResponses(
        ApiResponse(
            description = "Parâmetros calculados com sucesso",
            responseCode = "200")
    )
    /**
     * The ternaries append the tipo ativo and grupo ativo clauses only when those fields are
     * non-null. For empresa ABC, anoConcessao 3 and both fields null, the text is "Parâmetros
     * calculados para empresa de sigla ABC, ano concessão 3". grupoAtivo is rendered with name()
     * and tipoAtivo with getDescription().
     */
    @Auditable(
        evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_CALCULAR,
        modulo = TipoModulo.OBRIGACOES,
        descricao = "'Parâmetros calculados para empresa de sigla ' + #empresaSigla + ', ano concessão ' + #dto.anoConcessao + (#dto.tipoAtivo != null ? ', tipo ativo ' + #dto.tipoAtivo.getDescription() : '') + (#dto.grupoAtivo != null ? ', grupo ativo ' + #dto.grupoAtivo.name() : '')"
    )
    fun calcularParametros(
        @PathVariable("empresa") empresaSigla: String,
        @Valid @RequestBody dto: CalcularParametrosDTO,
        request: HttpServletRequest
    ): CalcularParametrosResponseDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The DTO is unpacked into anoConcessao, tipoAtivo and grupoAtivo, while the whole Usuario
        // is passed, unlike updateObrigacao, which passes only the name and id.
        return obrigacaoService.calcularParametros(empresaSigla, dto.anoConcessao, dto.tipoAtivo, dto.grupoAtivo, usuario)
    }

}
