/*
 * Serves file downloads over HTTP: stored attachments and their thumbnails from GedService, every
 * listed company's logo as Base64 JSON, and one background image. Each endpoint first resolves a
 * company, by id, by code or from global reference parameters, and checks its path values. The
 * attachment and thumbnail endpoints then require a user, found from a "token" query parameter or
 * a JWT in the request, unless the module is one of the listed open modules. Logo and background
 * files are read from the company repository path under an "img" folder, with a classpath image
 * used when no configured file exists. The injected services are the only shared state, so nothing
 * carries over between requests.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.Empresa
import br.gov.torletix.sgctt.core.beans.geral.RefCode
import br.gov.torletix.sgctt.core.beans.geral.TipoCanal
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.TipoRefCode
import br.gov.torletix.sgctt.seguranca.UsuarioSessao
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.GedService
import br.gov.torletix.sgctt.services.SegurancaService

import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import io.swagger.v3.oas.annotations.tags.Tags

import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

import org.apache.commons.codec.binary.Base64
import org.apache.commons.io.FilenameUtils
import org.apache.commons.io.IOUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException
import org.springframework.web.servlet.mvc.method.annotation.StreamingResponseBody

@RestController
@Tags(
    Tag(name = "downloads", description = "REST Services para downloads"),
    Tag(name = "security.open")
)
/**
 * All routes sit under /api/downloads, and each method does its own authentication through
 * inherited BaseRestService helpers.
 */
@RequestMapping("/api/downloads")
class DownloadsRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val cadastroService: CadastroService,
    private val gedService: GedService
) : BaseRestService(segurancaService) {

    val logger: Logger = LoggerFactory.getLogger(DownloadsRestServices::class.java)

    /**
     * Download de anexos do GED conforme Empresa, UUID e Módulo
     *
     * @return ResponseEntity<ByteArray>
     */
    @GetMapping("/{empresaId}/anexos/{modulo}/{uuid}")
    @Operation(
        summary = "Efetua o download do anexo no GED, conforme UUID e Módulo",
        description = "Realiza o download de um anexo armazenado no GED, identificado pelo UUID e módulo. Para dispositivos móveis, imagens são redimensionadas automaticamente para otimizar o tráfego. Alguns módulos requerem autenticação para acesso aos anexos."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Download realizado com sucesso")
    )
    /**
     * Validates the company and path values, resolves who is calling, then loads the file bytes,
     * scaled or original. It returns them as an attachment with caching disabled.
     */
    @ResponseBody
    fun downloadAnexo(
        @Parameter(hidden = true) request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresaId")
        empresaId: Int,
        @Parameter(description = "Módulo do sistema")
        @PathVariable(name = "modulo")
        modulo: String,
        @Parameter(description = "UUID do anexo no GED")
        @PathVariable(name = "uuid")
        uuid: String
    ): ResponseEntity<ByteArray> {

        // Get Empresa
        val emp = coreService.getEmpresaById(empresaId)

        // The array fills the three SLF4J placeholders; emp?.sigla is read before the null check
        // below, so an unknown company id logs null instead of failing here.
        val os = arrayOfNulls<Any>(3)
        os[0] = emp?.sigla
        os[1] = modulo
        os[2] = uuid
        logger.debug("Downloading anexos (emp={},modulo={},uuid={})...", *os)

        // This is the target width handed to createScaledImage when a large image is requested
        // from a mobile session.
        val imgWidth: Int = 768                    // Width of scaled images for mobile
        var gedBytes: ByteArray? = null            // Container for File Bytes

        // A missing company becomes 400 before any session or GED lookup runs, and this check also
        // lets the compiler treat emp as non-null below.
        if (emp == null) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST,"Empresa não encontrada.")
        }
        if (modulo.isEmpty()) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST,"Módulo do anexo não informado.")
        }
        if (uuid.isEmpty()) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST,"Identificador do Anexo não informado.")
        }

        // Try get user session of request
        var sessao: UsuarioSessao? = null
        // A session from the token parameter comes first; only a session with a user skips the JWT
        // check below.
        if (request.getParameter("token") != null) {
            sessao = this.getSessaoUsuarioByToken(request.getParameter("token"))
        }
        // Get User JWT by request header
        if (((sessao == null) || (sessao.usuario == null)) &&
            (modulo != TipoModulo.CORRESPONDENCIAS.sigla) &&
            (modulo != TipoModulo.AMBIENTAL.sigla) &&
            (modulo != TipoModulo.SIGACO.sigla) &&
            (modulo != TipoModulo.GERAL.sigla)
        ) {
            // This runs only when there is no session user and the module is not CORRESPONDENCIAS,
            // AMBIENTAL, SIGACO or GERAL. The JWT result is only tested for null and not stored,
            // so sessao keeps whatever the token gave.
            this.getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST,"Token de acesso não disponível.")
        }

        // Only BusinessException is caught here, so the ResponseStatusException values thrown
        // inside reach Spring unchanged. Within the block, CORRESPONDENCIAS is open only for items
        // whose itemModulo is "Assinatura digital". Other items from that module still need a JWT
        // when no token session exists.
        try {
            // Get GED File Info
            var gedFileInfo = gedService.getFileInfoByUuid(emp.id, uuid, false)

            // Check if modulo is Corresp & itemModulo is Not Assinatura
            if ((modulo == TipoModulo.CORRESPONDENCIAS.sigla) &&
                !gedFileInfo.itemModulo.equals("Assinatura digital", ignoreCase = true)
            ) {
                // Check if user session is missing
                if (sessao == null) {
                    // Get User JWT by request header
                    this.getUsuarioByJWT(request)
                        ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST,"Token de acesso não disponível.")
                }
            }

            // Check if canal is MOBILE
            if ((sessao != null) &&
                (sessao.canal == TipoCanal.MOBILE.code) &&
                (gedFileInfo.fileName.lowercase().matches(Regex(".*\\.(jpg|jpeg|gif|png)"))) &&
                (gedFileInfo.size > (512 * 1024))
            ) {
                // Scaled File Bytes
                val repoAdicional = coreService.getRepoPathLeitura(emp.id)
                // The scaled branch needs all of these: a session, the MOBILE channel, a
                // jpg/jpeg/gif/png name, and a stored size above 512 * 1024 = 524288 bytes. A
                // 600000-byte png from mobile lands here, while a 400000-byte one reads the
                // original. The read repository is tried first for an existing scaled copy.
                gedBytes = gedService.getFileBytesByUUID(emp.id, uuid, repoAdicional)
                // Null means no scaled copy exists yet, so one is created at 768 wide in the read
                // repository and then read again.
                if (gedBytes == null) {
                    // Create Scale File into repoAdicional
                    gedService.createScaledImage(
                        gedFileInfo.fullPath,
                        gedFileInfo.repoPath,
                        imgWidth,
                        repoAdicional
                    )
                    // Get File Bytes
                    gedBytes = gedService.getFileBytesByUUID(emp.id, uuid, repoAdicional)
                    // If scaling still produced nothing readable, the original bytes from the main
                    // repository are used, so a mobile caller never gets a smaller failure than a
                    // desktop one.
                    if (gedBytes == null) {
                        // Get Original File Bytes from Repo Principal
                        gedBytes = gedService.getFileBytesByUUID(emp.id, uuid, null)
                    }
                }
            } else {
                // Get File Bytes from Repo Principal
                gedBytes = gedService.getFileBytesByUUID(emp.id, uuid, null)
            }

            // Check File Bytes
            if (gedBytes == null) {
                // Both repositories returned nothing for this uuid, so the request ends with 400
                // rather than an empty body.
                throw ResponseStatusException(
                    HttpStatus.BAD_REQUEST,
                    "Arquivo físico não foi encontrado, impossível prosseguir."
                )
            }

            // Build HTTP Response with File
            val headers = HttpHeaders()
            headers.add("Cache-Control", "no-cache, no-store, must-revalidate")
            // The content type comes from the stored info of the original file, even when the body
            // is the scaled copy.
            headers.add("Content-Type", gedFileInfo.contentType)
            // "attachment" tells browsers to save rather than display the file, and the stored
            // file name is placed as-is between the quotes.
            headers.add(
                "Content-Disposition",
                "attachment; filename=\"${gedFileInfo.fileName}\""
            )
            headers.add("Pragma", "no-cache")
            headers.add("Expires", "0")

            // The length is taken from the bytes actually sent, so for a scaled copy it differs
            // from gedFileInfo.size.
            return ResponseEntity.ok()
                .headers(headers)
                .contentLength(gedBytes.size.toLong())
                .body(gedBytes)

        } catch (bizExc: BusinessException) {
            // The stack trace goes to the log, and the client only gets the business message with
            // status 400.
            logger.error("bizExc", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Download Thumbnail de um anexo do GED conforme Empresa, UUID e Módulo.
     *
     * @return ResponseEntity<ByteArrayResource>
     */
    @GetMapping("/{empresa}/thumbs/{modulo}/{uuid}")
    @Operation(
        summary = "Efetua o download do Thumbnail no GED, conforme UUID e Módulo. O anexo precisa ser do tipo imagem.",
        description = "Realiza o download da miniatura (thumbnail) de uma imagem armazenada no GED. O anexo deve ser obrigatoriamente do tipo imagem (jpg, jpeg, gif, png). Alguns módulos requerem autenticação para acesso às miniaturas."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Download da miniatura realizado com sucesso")
    )
    /**
     * The company here is looked up by its code string, not a numeric id. The open modules leave
     * out GERAL, unlike downloadAnexo, so GERAL thumbnails need a user. The thumbnail itself is
     * read only after the stored file name passes the image-extension check.
     */
    @ResponseBody
    fun downloadThumb(
        @Parameter(hidden = true) request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Módulo do sistema")
        @PathVariable(name = "modulo")
        modulo: String,
        @Parameter(description = "UUID da imagem")
        @PathVariable(name = "uuid")
        uuid: String
    ): ResponseEntity<ByteArrayResource> {

        val os = arrayOfNulls<Any>(3)
        os[0] = empresa
        os[1] = modulo
        os[2] = uuid
        logger.debug("Downloading Thumb (emp={},modulo={},uuid={})...", *os)

        // An empty code is rejected before any lookup is tried.
        if (empresa.isEmpty()) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não informada.");
        }
        // Get Empresa
        val emp = coreService.getEmpresaBySigla(empresa)
        // A code that matches no company also yields 400 and stops before any user lookup.
        if (emp == null) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não foi encontrada.");
        }
        if (modulo.isEmpty()) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Tipo do Módulo não foi informado.")
        }
        if (uuid.isEmpty()) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "UUID do Anexo não foi informado.")
        }

        // Try get user session of request
        var usuario: PublicUser? = null
        // The token here resolves a PublicUser through getUsuarioByToken, not a session, so
        // channel data plays no part for thumbnails.
        if (request.getParameter("token") != null) {
            usuario = this.getUsuarioByToken(request.getParameter("token"))
        }
        // Get User JWT by request header
        if ((usuario == null) &&
            (modulo != TipoModulo.CORRESPONDENCIAS.sigla) &&
            (modulo != TipoModulo.AMBIENTAL.sigla) &&
            (modulo != TipoModulo.SIGACO.sigla)
        ) {
            // Unlike in downloadAnexo, the JWT user is stored; a null result ends the request with
            // 400.
            usuario = this.getUsuarioByJWT(request)
            if (usuario == null) {
                throw ResponseStatusException(
                    HttpStatus.BAD_REQUEST,
                    "Token de acesso não disponível."
                );
            }
        }

        // IOException can come from reading or closing the thumbnail stream, and BusinessException
        // from the GED lookups; both become 400 with their message.
        try {
            // Get GED File Info
            val fileInfo = gedService.getFileInfoByUuid(emp.id, uuid, false)
            // The name is lowercased and the regex must match the whole name. So "PHOTO.JPG"
            // passes, while "report.pdf" and "a.png.txt" are rejected.
            if (!fileInfo.fileName.lowercase().matches(Regex(".*\\.(jpg|jpeg|gif|png)"))) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Anexo não é uma imagem.");
            }

            // Build HTTP Response with File
            val headers = HttpHeaders()
            // These are the same no-cache headers as for attachments, but no Content-Disposition
            // is added, so the response carries no download file name.
            headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
            headers.add("Content-Type", fileInfo.contentType);
            headers.add("Pragma", "no-cache");
            headers.add("Expires", "0");

            // Return Thumbnail Image
            gedService.getThumbnailByUUID(emp.id, uuid, null).use {
                // use closes the stream whether the block returns or throws, and a null stream
                // skips the close. A missing thumbnail is reported as 400.
                if (it == null) {
                    throw ResponseStatusException(
                        HttpStatus.BAD_REQUEST,
                        "Miniatura não foi encontrada no repositório."
                    )
                }
                // Build ByteArray as Resource
                val bytes: ByteArray = it.readAllBytes()
                // The bytes are wrapped as a resource, so Spring writes them as the raw body.
                val resThumb = ByteArrayResource(bytes)

                // This return leaves the inline use block, so the thumbnail stream is closed
                // before the response is written.
                return ResponseEntity.ok()
                    .headers(headers)
                    .contentLength(bytes.size.toLong())
                    .body(resThumb)
            }
        } catch (ioExc: IOException) {
            // This wraps a failed read or close of the thumbnail stream.
            logger.error("ioExc", ioExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message);
        } catch (bizExc: BusinessException) {
            // This wraps a failed GED lookup, such as an unknown uuid reported by the service as a
            // business error.
            logger.error("bizExc", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message);
        }

    }

    /**
     * Download Logomarcas das Empresas cadastradas
     *
     * @return ResponseEntity<ArrayNode>
     */
    @GetMapping("/logomarcas")
    @Operation(
        summary = "Efetua o download das logomarcas das empresas",
        description = "Retorna as logomarcas de todas as empresas cadastradas no sistema, codificadas em Base64. Caso a logomarca não seja encontrada, retorna uma imagem padrão."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Logomarcas retornadas com sucesso")
    )
    /**
     * Goes through the companies returned by findEmpresas and builds one JSON object per company
     * with its code, its image as single-line Base64, and its extension. The image is the
     * configured INFRA logomarca file, or the packaged default image when that is missing. A
     * company whose bytes end up empty is left out of the array.
     */
    @ResponseBody
    fun downloadLogomarcas(
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<ArrayNode> {
        logger.debug("Downloading logomarcas()...")

        // Get Empresas
        val empresas = coreService.findEmpresas(null,null, true)

        // These holders live outside the loop and are reset at the start of each company, so no
        // value can leak from one company to the next.
        var pathGeral = ""              // Infra Path Geral
        var logomarca: String? = null   // Logomarca do banco
        var logoFile: File?             // File of INFRA.LOGOMARCA, if exists
        var fis: FileInputStream?       // File Input Stream
        var extensao: String? = null    // Logomarca extensão (png, jpg, ...)

        // Container Logomarcas
        val logomarcas: ArrayNode = ArrayNode(JsonNodeFactory.instance)

        // Loop para cada empresa
        empresas.forEach { empresa: Empresa ->
            logger.debug("looping empresa={}", empresa.sigla)

            // Get Path Geral
            pathGeral = coreService.getRepoPath(empresa.id)
            // Without this reset, a company with no logo refcode would reuse the previous
            // company's file name.
            logomarca = null    // nullify em cada iteração

            // Get RefCodes da empresa
            val refCodes = coreService.findRefCodes(empresa.id, "INFRA.")

            // Loop into RefCodes
            refCodes.forEach { refEmp: RefCode ->
                if ((refEmp.idEmpresa != null) &&
                    (refEmp.idEmpresa == empresa.id) &&
                    (refEmp.refName == TipoRefCode.INFRA_LOGOMARCA.refName)
                ) {
                    // Only refcodes whose idEmpresa equals this company's id count. If several
                    // match, the last one in the list wins.
                    logomarca = refEmp.refValue
                }
            }

            // Initialize File and Byte array
            logoFile = null
            // The extension is cleared so a missing file never reports the previous company's
            // extension.
            extensao = null
            // An empty array means "no image", which is what the check near the end of the loop
            // tests.
            var bytes: ByteArray = ByteArray(0)

            // Monta o path completo
            if (logomarca != null) {
                // The path is repository path, separator, "img", separator, refValue. For example,
                // "/repo/e1" and "logo.png" give "/repo/e1/img/logo.png" on a Unix separator.
                val filePath = StringBuilder()
                filePath.append(pathGeral).append(File.separator)
                filePath.append("img").append(File.separator)
                filePath.append(logomarca)

                logger.debug("reading logomarca={}", filePath.toString())
                // The extension is the text after the last dot, such as "png", or an empty string
                // when there is no dot.
                extensao = FilenameUtils.getExtension(filePath.toString())
                // This only builds a File object; whether the file exists is checked below.
                logoFile = File(filePath.toString())
            }

            // The packaged default is used when there is no refcode or the file is absent. Any
            // failure here ends the whole request instead of skipping this one company.
            if ((logomarca == null) || (logoFile == null) || !logoFile!!.exists()) {
                try {
                    // Get Logo Padrão para as empresas sem logomarca em INFRA.LOGOMARCA
                    val cl = request.servletContext.classLoader
                    // The servlet context class loader finds the image packaged under
                    // META-INF/resources, and a null URL means it is not on the classpath.
                    val stream = cl.getResource("META-INF/resources/img/logo_gesconsys.png")
                    if (stream == null) {
                        throw ResponseStatusException(
                            HttpStatus.BAD_REQUEST,
                            "Logo padrão não foi encontrada, verifique."
                        )
                    }
                    // IOUtils opens the URL and reads the whole resource into memory.
                    bytes = IOUtils.toByteArray(stream)
                    // The default image is stored as PNG, so the extension is fixed here rather
                    // than taken from a path.
                    extensao = "png"                        // Logo padrão em PNG
                } catch (fnfExc: FileNotFoundException) {
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, fnfExc.message)
                } catch (ioExc: IOException) {
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
                }
            }

            // This read and the fallback above are exclusive: the fallback ran only when this file
            // was absent, so bytes are set once per company.
            if ((logoFile != null) && logoFile!!.exists()) {
                try {
                    // The stream is held in the outer var, so the finally block below can close
                    // it.
                    fis = FileInputStream(logoFile)
                    try {
                        // The array is sized to the file length, and readFully throws
                        // EOFException, an IOException, if fewer bytes arrive.
                        bytes = ByteArray(logoFile!!.length().toInt())
                        IOUtils.readFully(fis, bytes)
                    } finally {
                        // Closing in finally releases the file handle even when the read throws.
                        fis?.close()
                    }
                } catch (fnfExc: FileNotFoundException) {
                    // This covers a file that was deleted between the exists() check and opening
                    // it.
                    logger.error("fnfExc", fnfExc)
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, fnfExc.message)
                } catch (ioExc: IOException) {
                    // This covers a failed or short read, and as with the fallback it ends the
                    // whole request.
                    logger.error("ioExc", ioExc)
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
                }
            }

            // A company gets an entry only when its image bytes are non-empty.
            if (bytes.isNotEmpty()) {
                // Create Object Node with SiglaEmpresa and Base64 Image
                val logo: ObjectNode = ObjectNode(JsonNodeFactory.instance)
                // The JSON keys empresa, imagem and extensao are the fields each array element
                // carries.
                logo.put("empresa", empresa.sigla)
                // encodeBase64String produces unchunked Base64, so the image fits into one JSON
                // string.
                logo.put("imagem", Base64.encodeBase64String(bytes))
                // The extension comes from the configured file name, or is "png" for the default
                // image.
                logo.put("extensao", extensao)

                // Add Logo into ArrayNode container
                logomarcas.add(logo)
            }
        }

        // Return List
        return ResponseEntity<ArrayNode>(logomarcas, HttpStatus.OK)
    }

    /**
     * Download BackgroundPadrão da empresa padrão do sistema
     *
     * @return ResponseEntity<StreamingResponseBody>
     */
    @GetMapping("/backgrounds")
    @Operation(
        summary = "Efetua o download do background padrão",
        description = "Realiza o download da imagem de fundo (background) padrão do sistema ou da empresa configurada. Utiliza StreamingResponseBody para otimizar a transferência de dados."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Background retornado com sucesso")
    )
    /**
     * The global company lookup runs now, but resolving the file, setting Content-Disposition on
     * the servlet response and reading the bytes all run later. That happens when Spring invokes
     * the StreamingResponseBody while it writes the response body.
     */
    @ResponseBody
    fun downloadBackgroundPadrao(
        @Parameter(hidden = true) request: HttpServletRequest,
        @Parameter(hidden = true) response: HttpServletResponse
    ): ResponseEntity<StreamingResponseBody> {
        // This line is logged on the request thread, before the streaming body runs.
        logger.debug("API downloadBackgroundPadrao...")

        // Get Empresa Global
        val empresaGlobal = coreService.getGlobalRefValueByName(TipoRefCode.INFRA_EMPRESA_PADRAO)

        // Execute Stream Process
        val stream: StreamingResponseBody = StreamingResponseBody { outputStream ->
            // Variables
            var pathGeral: String
            // The value is untyped from getRefValueByName, and only its toString is used to build
            // the path.
            var backgroundPath: Any?
            var backgroundFile: File? = null
            // This stays empty and is written as a zero-length body only if neither branch below
            // fills it.
            var bytes: ByteArray = ByteArray(0)
            // This holds just the last path segment, which is used for the Content-Disposition
            // header.
            var fileName: String? = null

            // A null global company skips straight to the packaged default background.
            if (empresaGlobal != null) {
                // Only an Int id is accepted; any other type leads to the 400 in the else branch.
                if (empresaGlobal is Int) {
                    // Get Infra.BackgrounEmpresa dos parametros da empresa global
                    backgroundPath = coreService.getRefValueByName(
                        empresaGlobal,
                        TipoRefCode.INFRA_BACKGROUND_EMPRESA
                    )    // INFRA.BACKGROUND_EMPRESA
                    // A null or empty INFRA.BACKGROUND_EMPRESA value also falls through to the
                    // packaged default.
                    if ((backgroundPath != null) && backgroundPath.toString().isNotEmpty()) {
                        // Get InfraPath Geral
                        pathGeral = coreService.getRepoPath(empresaGlobal)

                        // Monta o path completo
                        val filePath = StringBuilder()
                        // The path follows the same layout as logos: repository path, "img", then
                        // the configured relative path.
                        filePath.append(pathGeral).append(File.separator)
                        filePath.append("img").append(File.separator)
                        filePath.append(backgroundPath)

                        logger.debug("reading background={}", filePath.toString())
                        // getName keeps only the last segment. For example, "bg/login.jpg" yields
                        // ".../img/bg/login.jpg" with fileName "login.jpg".
                        fileName = FilenameUtils.getName(filePath.toString())
                        // Existence is checked later, so a configured but absent file falls back
                        // to the default.
                        backgroundFile = File(filePath.toString())

                        // Atribui o nome do arquivo no HEADER da resposta
                        response.setHeader(
                            "Content-Disposition",
                            "attachment; filename=\"" + fileName + "\""
                        )
                    }
                } else {
                    // This exception is thrown inside the streaming lambda, after the 200 status
                    // was chosen below.
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Erro formato EmpresaGlobal.")
                }
            }

            // Check Background File
            if ((backgroundFile != null) && backgroundFile!!.exists()) {
                // The stream var is scoped to this branch, and the nested try guarantees it is
                // closed.
                var fis: FileInputStream? = null    // File Input Stream
                try {
                    // Opening can still fail with FileNotFoundException if the file vanished after
                    // exists().
                    fis = FileInputStream(backgroundFile)
                    try {
                        // The array is sized to the file length and filled by a single read call.
                        bytes = ByteArray(backgroundFile!!.length().toInt())
                        fis.read(bytes)
                    } finally {
                        // This releases the file handle before the bytes are written out.
                        fis.close()
                    }
                } catch (fnfExc: FileNotFoundException) {
                    // The stack trace goes to the log before the error is converted for the
                    // client.
                    logger.error("fnfExc", fnfExc)
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, fnfExc.message)
                } catch (ioExc: IOException) {
                    // Read failures surface the same way as the missing-file case, with status
                    // 400.
                    logger.error("ioExc", ioExc)
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
                }
            } else {
                // Get Background Padrão
                val filePath = "full-background.jpg";

                // The default background is read from "static/full-background.jpg" on the servlet
                // context class path.
                try {
                    val cl = request.servletContext.classLoader
                    // A null URL means the image is not packaged, which is handled as 400 just
                    // below.
                    val resource = cl.getResource("static/$filePath")
                    // A missing default image is reported as 400, with the same message text used
                    // for logos.
                    if (resource == null) {
                        throw ResponseStatusException(
                            HttpStatus.BAD_REQUEST,
                            "Logo padrão não foi encontrada, verifique."
                        )
                    }

                    // The whole resource is read into memory, and the header names the default
                    // file.
                    bytes = IOUtils.toByteArray(resource)
                    //Atribui o nome do arquivo no HEADER da resposta
                    response.setHeader("Content-Disposition", "attachment; filename=\"" + filePath + "\"")
                } catch (fnfExc: FileNotFoundException) {
                    // Resource-reading errors are converted to 400 with the original message.
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, fnfExc.message)
                } catch (ioExc: FileNotFoundException) {
                    // Like the catch above, this converts the error to 400 with its message.
                    throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
                }
            }
            // Stream Write to OutputStream
            outputStream.write(bytes)
        }
        // This logs the global company value at the point the stream is built, before any file is
        // touched.
        logger.info("streaming response({})", empresaGlobal)
        // Status 200 is fixed here, and the bytes are written afterwards by the lambda.
        return ResponseEntity(stream, HttpStatus.OK)
    }
}
