/*
 * Stores uploaded attachments as files in a per-company repository and keeps their metadata,
 * content, permission, history and theme rows through the DAOs, serving them back by UUID as
 * files, streams, bytes or thumbnails. Storage and UUID lookups find a file through extractPath,
 * which joins the company base directory, the record's relative repoPath and "<uuid>.<extension>",
 * so a record's uuid and extension must match the stored file name. Images may be resized or
 * rotated and get a 256-pixel "-thumb" sibling. Batch methods rename numeric-named files to UUIDs,
 * ingest a drop folder and purge flagged records.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.AnexoConteudo;
import br.gov.torletix.sgctt.beans.AnexoHierarquia;
import br.gov.torletix.sgctt.beans.AnexoHistorico;
import br.gov.torletix.sgctt.beans.AnexoIdVO;
import br.gov.torletix.sgctt.beans.AnexoPermissao;
import br.gov.torletix.sgctt.beans.FormDinamico;
import br.gov.torletix.sgctt.beans.FormDinamicoItem;
import br.gov.torletix.sgctt.beans.Tema;
import br.gov.torletix.sgctt.beans.TipoStatusGed;
import br.gov.torletix.sgctt.core.beans.ged.AnexoTema;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailTemplate;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.SaveEmailDestinatarioDTO;
import br.gov.torletix.sgctt.dao.AnexoConteudoDAO;
import br.gov.torletix.sgctt.dao.AnexoDAO;
import br.gov.torletix.sgctt.dao.AnexoHierarquiaDAO;
import br.gov.torletix.sgctt.dao.AnexoHistoricoDAO;
import br.gov.torletix.sgctt.dao.AnexoPermissaoDAO;
import br.gov.torletix.sgctt.dao.FormDinamicoDAO;
import br.gov.torletix.sgctt.dao.FormDinamicoItemDAO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.helpers.EncodeDecodeURL;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.email.EmailService;
import br.gov.torletix.sgctt.utils.UUIDGenerator;
import br.gov.torletix.sgctt.utils.UploadedFileInfo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityNotFoundException;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.imgscalr.Scalr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(readOnly = true)
public class GedServiceImpl implements GedService {

	private Logger logger = LoggerFactory.getLogger(GedServiceImpl.class);

	@Autowired
	private CoreService coreService;

	@Autowired
	private CadastroService cadastroService;
	
	@Autowired
	private SegurancaService segurancaService;

	@Autowired
	private AnexoDAO anexoDAO;

	@Autowired
	private AnexoConteudoDAO anexoConteudoDAO;

	@Autowired
	private AnexoHierarquiaDAO anexoHierarquiaDAO;

	@Autowired
	private AnexoHistoricoDAO anexoHistoricoDAO;

	@Autowired
	private FormDinamicoDAO formDinamicoDAO;

	@Autowired
	private FormDinamicoItemDAO formDinamicoItemDAO;

	@Autowired
	private AnexoPermissaoDAO anexoPermissaoDAO;

	@Autowired
	private EmailService emailService;

	@Autowired
	private EmpresaAreaDAO empresaAreaDAO;

	@Autowired
	private EmpresaDAO empresaDAO;

	/**
	 * Used only for the two native DELETE statements in removeAnexo(Integer, Integer).
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Shared by every createAnexo variant. It checks the input, then fills and saves the Anexo
	 * row, creates an empty content row and a default permission, and marks a parent version.
	 * After that it writes the stream to disk and records history. The rows are saved before the
	 * file is written, so an I/O failure appears as BusinessException after the inserts. With a
	 * null stream only the rows are created and no history entry is written. tipoVersao 1 bumps
	 * the parent's minor number, 2 bumps its major number, and anything else leaves "1.0".
	 */
	private Anexo internalCreateAnexo(Integer idEmpresa, String modulo, String moduloItem, String descricao, String fileName,
			String contentType, Long fileSize, String hierarquia, String categoria,
			Integer idArea, InputStream inputStream,
			Integer idUsuario, LocalDateTime datHorUpload,
			Integer idAnexoPai, Integer tipoVersao)
		throws UnsupportedEncodingException, BusinessException {

		if (fileName == null || fileName.isEmpty()) {
			throw new BusinessException("Nome do arquivo não foi informado.");
		}
		if (modulo == null || modulo.isEmpty()) {
			throw new BusinessException("Módulo não foi informado.");
		}
		if ((moduloItem == null) || (moduloItem.isEmpty())) {
			throw new BusinessException("Item do módulo não foi informado.");
		}
		// A missing content type is only logged and is stored as given.
		if ((contentType == null) || (contentType.isEmpty())) {
			logger.debug("Content=Type não informado...");
		}

		// An area id is only checked for existence. A null area is allowed and is stored as null
		// on both the record and its permission.
		if (idArea != null) {
			EmpresaArea area = empresaAreaDAO.getAreaById(idArea);
			if (area == null) {
				throw new BusinessException("Área informada do anexo não foi encontrada.");
			}
		}

		// Salva metadados
		Anexo anexo = new Anexo();
		anexo.getId().setIdEmpresa(idEmpresa);
		anexo.setModulo(modulo);
		anexo.setItemModulo(moduloItem);
		anexo.setIdArea(idArea);
		anexo.setNome(fileName);
		// fileName was already required to be non-empty, so the description is never null or empty
		// when the length check below runs.
		if (descricao == null || descricao.isEmpty()) {
			anexo.setDescricao(fileName);
		} else {
			anexo.setDescricao(descricao);
		}
		anexo.setCategoria(categoria);
		anexo.setHierarquia(hierarquia);
        String extensao = FilenameUtils.getExtension(fileName).toLowerCase();
        // Names over 150 characters are cut to their first 145 characters plus "." and the
        // extension, which keeps the extension visible. For example, a 200-character name ending
        // in "pdf" becomes 145 + 1 + 3 = 149 characters. The extension is taken from the full
        // original name, before any cutting.
        if (anexo.getNome().length() > 150) {
        	anexo.setNome(anexo.getNome().substring(0, 145) + "." + extensao);
        }
        // The description is cut at exactly 150 characters, with no suffix kept.
        if (anexo.getDescricao().length() > 150) {
        	anexo.setDescricao(anexo.getDescricao().substring(0, 150));
        }
        anexo.setExtensao(extensao);
		anexo.setTipo(contentType);
		// fileSize is unboxed here, so every caller must pass a value. It is stored as an int.
		anexo.setTamanho(fileSize.intValue());
		anexo.setDatHorUpload(datHorUpload);

		// The next id from the DAO is used here only to build the UUID. The id that is actually
		// persisted is read back from the saved entity further down.
		Integer idAnexo = anexoDAO.getNextId(idEmpresa); // seq values...
		// The UUID is built from the company, that id, the stored (possibly shortened) name and
		// the record's version field as it stands at this point.
		UUID anexoUuid = createUUID(idEmpresa, idAnexo, anexo.getNome(), anexo.getVersao());
		anexo.setUuid(anexoUuid.toString());
		// The record has no repoPath yet and includeBasePath is false, so this yields the relative
		// path "modulo/yyyy/MM/dd" from the upload time. It is stored and reused for every later
		// lookup of the file.
		anexo.setRepoPath(extractPath(anexo, false, false, null));
		anexo.setIdProprietario(idUsuario);
		
		String nroVersao = "1.0";
		Anexo anexoPai = null;
		
		// Versions are "major.minor" strings split on the dot. Parent "2.3" with tipoVersao 1
		// gives "2.4", and with tipoVersao 2 gives "3.0". A missing parent or a parent without
		// version text leaves "1.0".
		if (tipoVersao != null && idAnexoPai != null) {
			anexo.setIdAnexoPai(idAnexoPai);

	        anexoPai = getAnexoById(idEmpresa, idAnexoPai);
	        if (anexoPai != null) {
	        	String versaoTxt = anexoPai.getVersao();
	        	if (versaoTxt != null) {
	    	        String[] versaoMeta = versaoTxt.split("[.]");
	    	        if (tipoVersao.equals(1)) {
	    	        	// Atualiza Revisao
	    	        	Integer calc = Integer.valueOf(versaoMeta[1]);
	    	        	calc++;
	    	        	nroVersao = versaoMeta[0] + "." + calc.toString();
	    	        } else if (tipoVersao.equals(2)) {
	    	        	// Atualiza Versao
	    	        	Integer calc = Integer.valueOf(versaoMeta[0]);
	    	        	calc++;
	    	        	nroVersao = calc.toString() + ".0";
	    	        }
	        	}
	        }
		}
		
		anexo.setVersao(nroVersao);
		anexo = anexoDAO.saveAnexo(anexo);

		// The id is read back from the entity that saveAnexo returns. The content, permission and
		// history rows below are keyed by this persisted id.
		idAnexo = anexo.getId().getIdAnexo();

		// Prepara conteudo arquivo
		AnexoConteudo conteudo = new AnexoConteudo();
		conteudo.getId().setIdEmpresa(anexo.getId().getIdEmpresa());
		conteudo.getId().setIdAnexo(anexo.getId().getIdAnexo());
		anexoConteudoDAO.save(conteudo);

		// Inclui permissao default, usuario adm
		AnexoPermissao permissao = new AnexoPermissao();
		// Each new attachment gets one permission row for the same area, recorded as inserted by
		// user id 1.
		permissao.getId().setIdEmpresa(anexo.getId().getIdEmpresa());
		permissao.getId().setIdAnexo(anexo.getId().getIdAnexo());
		permissao.setIdArea(idArea);
		permissao.setIdUsuarioIns(1);
		saveAnexoPermissao(permissao);
		
		// This is reached only when tipoVersao and idAnexoPai were both given and the parent
		// record was found.
		if (anexoPai != null) {
			// Atualiza versao no anexo pai a partir do filho
	        anexoPai.setIdVersaoAtual(1);
	        anexoDAO.saveAnexo(anexoPai);
		}
		
		try {
			if (inputStream != null) {
				// storeFile returns null when the company has no base directory configured, and
				// that is turned into BusinessException. BusinessException is unchecked
				// (createScaledImage throws it without declaring it), so by Spring's default rule
				// the inserts above are rolled back.
				String filePath = storeFile(anexo, inputStream);
				if ((filePath == null) || (filePath.isEmpty())) {
					throw new BusinessException("Não foi possível armazenar o anexo em disco. Verifique os logs.");
				}

				// The user is fetched by id because criarHistorico resolves users by login.
				Usuario user = segurancaService.getUsuarioById(idUsuario);
				
				// Grava historico
				criarHistorico(idEmpresa, idAnexo, null, "Inclusão do anexo", user.getLogin());

				// Whether a thumbnail is attempted depends on the record's isUploadImage().
				// createThumbnail returns null on read or write failures instead of throwing, so
				// the upload still succeeds.
				if (anexo.isUploadImage()) {
					createThumbnail(filePath);
				}
			}
		} catch (FileNotFoundException fnfExc) {
			logger.error("fnfExc", fnfExc);
			throw new BusinessException(fnfExc);
		} catch (IOException ioExc) {
			logger.error("ioExc", ioExc);
			throw new BusinessException(ioExc);
		}

		return anexo;
	}

	/**
	 * Writes the stream to "<base>/<repoPath>/<uuid>.<ext>", creating missing directories first,
	 * and returns that path. It returns null only when the company has no base path. The
	 * try-with-resources closes the caller's stream in every case, so callers must not reuse it.
	 * REPLACE_EXISTING overwrites a file of the same name, and replaceStreamInfo relies on this
	 * when the UUID does not change.
	 */
	private String storeFile(Anexo anexo, InputStream istream)
			throws FileNotFoundException, IOException {

		String repoDirPath = extractPath(anexo, false, true, null);
		logger.debug("Storing file '{}' on repo.path:{}", anexo.getNome(), repoDirPath);
		if (repoDirPath == null || repoDirPath.isEmpty()) {
			return null;
		}

		java.nio.file.Path dir = java.nio.file.Path.of(repoDirPath);
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			logger.error("Falha ao criar diretório do repositório: {} - {}", repoDirPath, e.getMessage(), e);
			throw e;
		}
		// Checked again after creation, so a path that is not a usable directory fails with an
		// explicit message.
		if (!Files.exists(dir) || !Files.isDirectory(dir)) {
			throw new FileNotFoundException("Diretório do repositório não existe após tentativa de criação: " + repoDirPath);
		}

		String ext = anexo.getExtensao();
		// A blank or missing extension stores the file under the bare UUID, with no dot.
		String suffix = (ext == null || ext.isBlank()) ? "" : "." + ext.trim();

		java.nio.file.Path filePath = dir.resolve(anexo.getUuid() + suffix);

		// Fecha automaticamente a stream de origem após a cópia
		try (InputStream in = istream) {
			Files.copy(in, filePath, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error("Erro ao gravar arquivo '{}' em '{}': {}", anexo.getNome(), filePath, e.getMessage(), e);
			throw e;
		}

		logger.debug("File stored: {}", filePath.toAbsolutePath());
		return filePath.toString();
	}

	/**
	 * Multipart upload with no category, no parent and no version bump. The name, content type and
	 * size come from the upload. An IOException from opening the upload stream is wrapped as
	 * BusinessException.
	 */
	@Override
	@Transactional
	public Anexo createAnexo(Integer idEmpresa, String modulo, String moduloItem, String descricao,
			String hierarquia, Integer idArea, MultipartFile file, Integer idUsuario,
				LocalDateTime datHorUpload) throws BusinessException {

		try {
			Long fileSize = file.getSize();
			Integer tipoRevisao = null;
			Integer idAnexoPai = null;

			String categoria = null;
			Anexo anexo = internalCreateAnexo(idEmpresa, modulo, moduloItem, descricao,
					file.getOriginalFilename(),
					file.getContentType(),
					fileSize,
					hierarquia,
					categoria,
					idArea,
					file.getInputStream(),
					idUsuario,
					datHorUpload,
					idAnexoPai,
					tipoRevisao
			);
			return anexo;
		} catch (IOException ioExc) {
			logger.error("IOExc", ioExc);
			throw new BusinessException(ioExc);
		}
	}

	/**
	 * The only createAnexo variant that passes idAnexoPai and tipoVersao, so it is the one that
	 * can create a new version of an existing attachment. The name, type, size and stream come
	 * from the UploadedFileInfo.
	 */
	@Override
	@Transactional
	public Anexo createAnexo(Integer idEmpresa, String modulo, String moduloItem, String descricao,
			String hierarquia, String categoria, Integer idArea,
			UploadedFileInfo file, Integer idUsuario, LocalDateTime datHorUpload,
			Integer idAnexoPai, Integer tipoVersao)
			throws BusinessException {

		try {
			Long fileSize = Long.valueOf(0);
			if (file != null) {
				fileSize = file.getSize();
			}
			Anexo anexo = internalCreateAnexo(idEmpresa, modulo, moduloItem, descricao,
					file.getFileName(),
					file.getContentType(),
					fileSize,
					hierarquia,
					categoria,
					idArea,
					file.getInputStream(),
					idUsuario,
					datHorUpload,
					idAnexoPai,
					tipoVersao
			);
			return anexo;
		} catch (UnsupportedEncodingException uenExc) {
			logger.error("uenExc", uenExc);
			throw new BusinessException(uenExc.getMessage());
		}
	}

	/**
	 * Raw-stream variant. The caller supplies the name, type and size, and storeFile closes the
	 * stream once it has been written.
	 */
	@Override
	@Transactional
	public Anexo createAnexo(Integer idEmpresa, String modulo, String moduloItem, String descricao,
			String hierarquia, Integer idArea, String fileName, String contentType, Long fileSize,
			InputStream inputStream, Integer idUsuario, LocalDateTime datHorUpload)
				throws BusinessException {

		try {
			Integer tipoRevisao = null;
			Integer idAnexoPai = null;
			String categoria = null;
			Anexo anexo = internalCreateAnexo(idEmpresa, modulo, moduloItem, descricao,
					fileName,
					contentType,
					fileSize,
					hierarquia,
					categoria,
					idArea,
					inputStream,
					idUsuario,
					datHorUpload,
					idAnexoPai,
					tipoRevisao
			);
			return anexo;
		} catch (UnsupportedEncodingException uenExc) {
			logger.error("uenExc", uenExc);
			throw new BusinessException(uenExc.getMessage());
		}
	}

	/**
	 * Image upload that can shrink the picture before storing it. A maximum width takes precedence
	 * over a maximum height, and the resized copy replaces both the stream and the stored size. If
	 * neither limit is given, the upload is stored unchanged. The original file name and content
	 * type are kept in both cases.
	 */
	@Override
	@Transactional
	public Anexo createAnexoImagem(Integer idEmpresa, String modulo, String moduloItem, String descricao,
			String hierarquia, Integer idArea, MultipartFile file, Integer larguraMaxImg, Integer alturaMaxImg,
					Integer idUsuario, LocalDateTime datHorUpload, Map<String, Object> stampValues)
			throws BusinessException {

		try {
			Integer tipoRevisao = null;
			Integer idAnexoPai = null;

			String categoria = null;
			
			InputStream istream = file.getInputStream();
			Long fileSize = file.getSize();

			// Obtem extensao do arquivo a partir do nome
			String extensao = FilenameUtils.getExtension(file.getOriginalFilename()).toLowerCase();

			String tmpDir = System.getProperty("java.io.tmpdir");
			// This value is epoch seconds, used only to give the read-error copy's file name a
			// distinguishing suffix.
			long millisec = LocalDateTime.now()
				.atZone(ZoneOffset.systemDefault())
				.toEpochSecond();

			// ImageIO.read consumes the upload stream and returns null when no installed reader
			// recognizes the data.
			if (larguraMaxImg != null || alturaMaxImg != null) {
				BufferedImage oldImg = javax.imageio.ImageIO.read(istream);
				if (oldImg != null) {
					BufferedImage scaledImg = null; 
					if (larguraMaxImg != null) {
						scaledImg = Scalr.resize(oldImg, Scalr.Mode.FIT_TO_WIDTH, larguraMaxImg);
					} else if (alturaMaxImg != null) {
						scaledImg = Scalr.resize(oldImg, Scalr.Mode.FIT_TO_HEIGHT, alturaMaxImg);
					}
					
					// The scaled image is written to a temp file and then read fully into memory,
					// so the temp file can be deleted before the bytes are stored. "jfif" is
					// passed to ImageIO as "jpeg" for the writer lookup.
					File outputFile = File.createTempFile("img_scale-", "." + extensao);
	
					// Grava a imagem ajustada para o formato
					ImageIO.write(scaledImg, (extensao.equals("jfif") ? "jpeg" : extensao), outputFile);
					
					istream = new ByteArrayInputStream(Files.readAllBytes(outputFile.toPath()));
					fileSize = outputFile.length();
					logger.debug("Armazenando imagem '{}', compactada...", outputFile);
					Files.deleteIfExists(outputFile.toPath());
				} else {
					Path destFileName = Path.of(tmpDir, "imageIO-readerror-" + millisec + "." + extensao);
					logger.error("userId:{} - Impossível ler a imagem '{}', transferindo para '{}'.", idUsuario, file.getOriginalFilename(), destFileName);
					istream.close();
					try (InputStream errStream = file.getInputStream()) {
		                Files.copy(errStream, destFileName, StandardCopyOption.REPLACE_EXISTING);
					}
					istream = file.getInputStream();
				}
			}
			
			if (istream == null) {
				// Problema com istream durante tratamento
				return null;
			}

			Anexo anexo = internalCreateAnexo(idEmpresa, modulo, moduloItem, descricao,
					file.getOriginalFilename(),
					file.getContentType(),
					fileSize,
					hierarquia,
					categoria,
					idArea,
					istream,
					idUsuario,
					datHorUpload,
					idAnexoPai,
					tipoRevisao
			);
			return anexo;
		} catch (IOException ioExc) {
			logger.error("IOExc", ioExc);
			throw new BusinessException(ioExc);
		}
	}

	/**
	 * Writes a copy of an image scaled to the given width, keeping the aspect ratio, to
	 * alternatePath/repoPath/<same file name> and returns that path. A width of 0 means 512. If
	 * the source is missing, its own path is returned unchanged. An empty alternatePath throws,
	 * and an I/O failure returns null.
	 */
	@Override
	public String createScaledImage(String filePath, String repoPath, Integer width, String alternatePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return file.toString();
		}
		if (alternatePath == null || alternatePath.isEmpty()) {
			throw new BusinessException("Path alternativo/leitura não definido.");
		}

		String extensao = FilenameUtils.getExtension(filePath).toLowerCase();
		String baseFile = FilenameUtils.getName(filePath); /// extracts only filename
		try {
			BufferedImage img = ImageIO.read(file);
			if (width == 0) {
				width = 512;
			}

			// Scalr preserva o aspect-ratio.
			BufferedImage scaledImg = Scalr.resize(img, Scalr.Mode.FIT_TO_WIDTH, width);
			Path outputPath = Paths.get(alternatePath, repoPath, baseFile);
			File outputFile = outputPath.toFile();
			outputFile.mkdirs();

			// Grava a imagem ajustada para o formato
			ImageIO.write(scaledImg, extensao, outputFile);

			return outputFile.toString();
		} catch (IOException ioExc) {
			return null;
		}
	}

	/**
	 * Writes "<name>-thumb.<ext>" next to the file, 256 pixels wide, and returns its path. The
	 * base name is cut using the extension length after "jfif" becomes "jpeg". Both are four
	 * letters, so "x.jfif" still gives base "x" and thumbnail "x-thumb.jpeg". Returns the input
	 * path when the file is missing, and null when it cannot be decoded or written.
	 */
	private String createThumbnail(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return file.toString();
		}

		String extensao = FilenameUtils.getExtension(filePath).toLowerCase();
		if (extensao.equals("jfif")) {
			extensao = "jpeg";
		}
		String baseFile = filePath.substring(0, ((filePath.length()-extensao.length())-1));
		try {
			BufferedImage img = ImageIO.read(file);
			if (img != null) {
				// Scalr preserva o aspect-ratio.
				BufferedImage scaledImg = Scalr.resize(img, Scalr.Mode.FIT_TO_WIDTH, 256);
				File output = new File(baseFile + "-thumb." + extensao);
				// Grava a imagem ajustada para o formato
				ImageIO.write(scaledImg, extensao, output);
				return output.toString();
			}
			logger.debug("Arquivo '{}' não pode ser lido.", filePath);
			return null;
		} catch (IOException ioExc) {
			return null;
		}
	}

	/**
	 * Deletes the thumbnail using the same naming rule as createThumbnail. If the main file is
	 * missing it returns true without looking for a thumbnail. Otherwise it returns File.delete's
	 * result, which is false when no thumbnail exists.
	 */
	private Boolean deleteThumbnail(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return true;
		}

		String extensao = FilenameUtils.getExtension(filePath).toLowerCase();
		if (extensao.equals("jfif")) {
			extensao = "jpeg";
		}
		String baseFile = filePath.substring(0, ((filePath.length()-extensao.length())-1));
		baseFile = baseFile + "-thumb." + extensao;
		logger.debug("Deleting file.thumb = {}", baseFile);
		File output = new File(baseFile);
		return output.delete();
	}

	@Override
	public Anexo getAnexoById(Integer idEmpresa, Integer idAnexo) {
		return anexoDAO.getById(idEmpresa, idAnexo);
	}
	
	/**
	 * A missing content row comes back as null rather than as an exception.
	 */
	@Override
	public AnexoConteudo getAnexoConteudoById(Integer idEmpresa, Integer idAnexo) {
		try {
			return anexoConteudoDAO.getById(idEmpresa, idAnexo);
		} catch (EntityNotFoundException enfExc) {
			// ignore...
		}
		return null;
	}

	/**
	 * Deletes an attachment by id in this order: permissions, the stored file, theme links,
	 * history and content rows through native SQL, and finally the Anexo row. Only the main file
	 * is removed from disk, and its thumbnail is left in place. A failed file deletion throws
	 * before the theme, history and content rows are touched.
	 */
	@Override
	@Transactional
	public Boolean removeAnexo(Integer idEmpresa, Integer idAnexo)
			throws BusinessException {

		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		if (idAnexo == null) {
			throw new BusinessException("Identificador do Anexo não informado.");
		}
		Anexo anexo = getAnexoById(idEmpresa, idAnexo);
		if (anexo == null) {
			throw new BusinessException("Anexo informado não foi encontrado.");
		}

		List<AnexoPermissao> permissoes = findPermissoesAnexo(idEmpresa, idAnexo);
		for (AnexoPermissao perm : permissoes) {
			deleteAnexoPermissao(
					perm.getId().getIdEmpresa(), 
					perm.getId().getIdAnexo(),
					perm.getId().getSequencia()
			);
		}

		// Deleta anexo fisicamente
		java.nio.file.Path path = Paths.get(extractPath(anexo, true, true, null));
		// The path comes from extractPath with both flags true, "<base>/<repoPath>/<uuid>.<ext>",
		// which is the same path storeFile wrote to.
		File file = path.toFile();
		if (file.exists()) {
			logger.debug("Removendo arquivo '{}'", file.getAbsolutePath());
			try {
				Files.delete(path);
			} catch (IOException ioExc) {
				throw new BusinessException("Erro I/O:" + ioExc.getMessage(), ioExc);
			}
		}

		List<AnexoTema> temas = findTemasAnexo(idEmpresa, idAnexo);
		if (temas != null) {
			anexoDAO.deleteTemasByAnexo(idEmpresa, idAnexo);
		}

		Query updateQ = entityManager.createNativeQuery(
			"DELETE FROM ged.tb_anexo_historico WHERE cd_empresa = ?1 AND cd_anexo = ?2")
				.setParameter(1, idEmpresa)
				.setParameter(2, idAnexo);
		updateQ.executeUpdate();

		updateQ = entityManager.createNativeQuery(
			"DELETE FROM ged.tb_anexo_conteudo WHERE cd_empresa = ?1 AND cd_anexo = ?2")
				.setParameter(1, idEmpresa)
				.setParameter(2, idAnexo);
		updateQ.executeUpdate();

		anexoDAO.delete(anexo);
		return true;
	}

	/**
	 * Files are deleted from disk only when the record is not PRE_CARREGADO. Pre-loaded records
	 * get a file through replaceStreamInfo, which moves them to PROCESSADO. When files are
	 * deleted, the thumbnail goes too. Content, history and permission rows are then removed,
	 * followed by the record. Theme links are not removed by this variant.
	 */
	@Override
	@Transactional
	public Boolean removeAnexo(Anexo anexo, String resourcePath)
			throws BusinessException {

		if (anexo == null) {
			throw new BusinessException("Anexo informado não foi encontrado.");
		}

		if (anexo.getStatusGed() == null
				|| (!anexo.getStatusGed().equals(TipoStatusGed.PRE_CARREGADO.getCode()))) {

			String anexoRepoPath = extractPath(anexo, true, true, null);

			// Deleta anexo fisicamente
			deleteFileRepo(anexoRepoPath);
	
			// Deleta arquivo thumbnail
			deleteThumbnail(anexoRepoPath);
		}

		// Deleta registros em grupo
		anexoConteudoDAO.deleteAll(
			anexoConteudoDAO.findAllByAnexo(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo()));
		anexoHistoricoDAO.deleteAll(
			anexoHistoricoDAO.findAllByAnexo(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo()));

		List<AnexoPermissao> permissoes = findPermissoesAnexo(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo());
		for (AnexoPermissao perm : permissoes) {
			deleteAnexoPermissao(
					perm.getId().getIdEmpresa(), 
					perm.getId().getIdAnexo(),
					perm.getId().getSequencia()
			);
		}

		anexoDAO.delete(anexo);
		return true;
	}

	/**
	 * Batch migration that renames stored files from "<idAnexo>.<ext>" to "<uuid>.<ext>" and
	 * records the new UUID together with the real file size. Missing files increment the record's
	 * error counter and mark it NAO_ENCONTRADO. Returns false only when the DAO reports no
	 * candidates. Otherwise it returns true even if individual records failed.
	 */
	@Override
	@Transactional
	public Boolean generateUuid() throws BusinessException {

		// Base directories are resolved once per company up front and looked up by company id
		// inside the loop.
		List<Empresa> empresas = coreService.findEmpresas("", null, true);
		HashSet<Integer> empresasId = new HashSet<Integer>();
        HashMap<Integer, String> resourcePaths = new HashMap<Integer, String>();

		for (Empresa empresa : empresas) {
			empresasId.add(empresa.getId());
	
			// Obtem configuracao para localizacao do repositorio de arquivos
			String resourcePath = coreService.getRepoPath(empresa);
            resourcePaths.put(empresa.getId(), resourcePath);
		}

		List<Anexo> anexos = anexoDAO.findAnexosGenerate();
		if ((anexos == null) || (anexos.isEmpty())) {
			return false;
		}

		logger.debug("Anexos processar UUID: {}", anexos.size());
		ArrayList<Anexo> anexosProcesso = new ArrayList<>();

		// Processa primeiro os anexos que não tem nenhuma marca de erro
		
		List<Anexo> anexosErro = new ArrayList<>();
    	// Error-free records are taken first. Because idx is compared before it is incremented,
    	// the loop breaks right after adding the 102nd record.
    	int idx = 0;
		for (Anexo anexo : anexos) {
			if (anexo.getNroErrosGed() != null
					&& (anexo.getNroErrosGed().intValue() > 0)) {
				anexosErro.add(anexo);
			} else {
				anexosProcesso.add(anexo);
				if (idx++ > 100) {
					break;
				}
			}
		}
		

		// Records with earlier errors are added only when fewer than 100 error-free ones were
		// taken. They are added highest error count first until idx passes 100. For example, 30
		// clean records leave room for 71 retried ones, as idx goes from 30 to 101.
		if (idx < 100) {
			// Processar primeiro erro com maior número de retentativas
			anexosErro = sortErrosDesc(anexosErro);
			for (Anexo anexo : anexosErro) {
				anexosProcesso.add(anexo);
				idx++;
				if (idx > 100) {
					break;
				}
			}
		}

		idx = 0;
		for (Anexo anexo : anexosProcesso) {
			// A record is migrated only while its uuid text still equals its numeric id, which is
			// the default that rawSaveAnexo and rawSaveAnexos assign. Records already migrated are
			// skipped.
			Integer idEmpresa = anexo.getId().getIdEmpresa();
			Integer idAnexo = anexo.getId().getIdAnexo();

			// Verifica se Anexo já possui Str UUID
			if (! anexo.getUuid().equals(anexo.getId().getIdAnexo().toString())) {
				continue;
			}

			// Verifica se arquivo existe
			String resPath = resourcePaths.get(anexo.getId().getIdEmpresa());
			try {

				Path origFile = Paths.get(
						resPath,
						anexo.getRepoPath(),
						anexo.getId().getIdAnexo() + "." + anexo.getExtensao()
						);
				logger.info("resPath={}, repoPath={}, anexoId={}, extensao={}, finalPath={}", 
					resPath, anexo.getRepoPath(), anexo.getId().getIdAnexo(), anexo.getExtensao(), origFile.toFile().toString()
				);

				if (origFile.toFile().exists()) {
			
			        /* Gera um novo UUID para cada anexo a partir de componentes base */
			        UUID nroUuid = createUUID(idEmpresa, idAnexo, anexo.getNome(), anexo.getVersao());
			        
					// Movendo arquivo para novo nome
					logger.info("Movendo arquivo {}.{} para {}.{}, repoPath={}",
							anexo.getId().getIdAnexo(), anexo.getExtensao(), 
							nroUuid, anexo.getExtensao(),
							anexo.getRepoPath()
					);
					anexo.setUuid(nroUuid.toString());
	
					Path destFile = Paths.get(
							resPath,
							anexo.getRepoPath(),
							anexo.getUuid() + "." + anexo.getExtensao()
							);
	
					// REPLACE_EXISTING overwrites any file that already has the target UUID name.
					Path resultFile = Files.move(origFile, destFile, StandardCopyOption.REPLACE_EXISTING);
					if (resultFile != null) {
		
						// The stored size comes from the moved file on disk, not from the record's
						// own value.
						FileChannel channel = FileChannel.open(destFile);
		
						// Save info on DB
						anexoDAO.updateUuidInfo(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo(),
									anexo.getUuid(), channel.size());
						
						channel.close();
					}
				} else {
					// A null counter counts as 0, so the first miss stores 1. These counts drive
					// sortErrosDesc on later runs.
					logger.info("Arquivo '{}' não foi encontrado.", origFile.toAbsolutePath().toString());
					Integer errorCount = anexo.getNroErrosGed();
					if (errorCount == null) {
						errorCount = 0;
					}
					anexo.setNroErrosGed(++errorCount);
					anexo.setStatusGed(TipoStatusGed.NAO_ENCONTRADO.getCode());

					anexoDAO.updateErroGed(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo(),
							anexo.getErroGed(), anexo.getNroErrosGed(), anexo.getStatusGed());
				}
	
			} catch (IOException ioExc) {
				// I/O errors are logged for each record, and the batch continues with the next
				// record.
				logger.error("IOExc", ioExc);
			};

			if (idx++ > 500) {
				break;
			}
		};

		return true;
	}

	/**
	 * Sorts in place by error count, descending, with null counts treated as 0. For example,
	 * counts 1, null, 3 become 3, 1, null. The descending order comes from negating compareTo. A
	 * null list entry compares as equal to everything.
	 */
	private List<Anexo> sortErrosDesc(List<Anexo> anexos) {

		anexos.sort(new Comparator<Anexo>() {
        	@Override
        	public int compare(Anexo o1, Anexo o2) {
        		if (o1 == null || o2 == null) {
        			return 0;
        		}
				Integer e1 = o1.getNroErrosGed();
				if (e1 == null) e1 = Integer.valueOf(0);
				Integer e2 = o2.getNroErrosGed();
				if (e2 == null) e2 = Integer.valueOf(0);

        		// Inverte o retorno para ordenar desc
        		int iCmp = Integer.valueOf(-1 * e1.compareTo(e2));
        		return iCmp;
        	}
        });

		return anexos;
	}

	/**
	 * Looks up the record by UUID and returns its stored file. Returns null when the UUID is empty
	 * or the file is missing, and throws for an unknown UUID. A non-empty alternatePath switches
	 * to the company's read repository, as decided in extractPath.
	 */
	@Override
	public File getFileByUUID(Integer idEmpresa, String uuId, String alternatePath) {
		if (uuId == null || uuId.isEmpty()) {
			return null;
		}
		Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, uuId);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o UUID informado.");
		}

		String fullPath = extractPath(anexo, true, true, alternatePath);
		File file = new File(fullPath);
		if (file.exists()) {
			return file;
		}

		return null;
	}

	/**
	 * Same lookup as getFileByUUID, but it opens a stream that the caller must close. A file that
	 * cannot be opened is logged and yields null.
	 */
	@Override
	public InputStream getStreamByUUID(Integer idEmpresa, String uuId, String alternatePath) {
		if (uuId == null || uuId.isEmpty()) {
			return null;
		}
		Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, uuId);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o UUID informado.");
		}

		String fullPath = extractPath(anexo, true, true, alternatePath);
		File file = new File(fullPath);
		if (file.exists()) {
			try {
				return new FileInputStream(fullPath);
			} catch (FileNotFoundException fnfExc) {
				logger.error(fnfExc.getMessage());
			}
		}

		return null;
	}

	/**
	 * Serves the "-thumb" file next to the stored file, creating it on first request when it is
	 * absent. The name is derived with the same rule as createThumbnail. Returns null when the
	 * UUID is empty or neither file can be opened. The caller closes the stream.
	 */
	@Override
	public InputStream getThumbnailByUUID(Integer idEmpresa, String uuId, String alternatePath) {
		if (uuId == null || uuId.isEmpty()) {
			return null;
		}

		Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, uuId);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o UUID informado.");
		}

		String fullPath = extractPath(anexo, true, true, alternatePath);
		String extensao = FilenameUtils.getExtension(fullPath).toLowerCase();
		if (extensao.equals("jfif")) {
			extensao = "jpeg";
		}
		String baseFile = fullPath.substring(0, ((fullPath.length()-extensao.length())-1));
		File file = new File(baseFile + "-thumb." + extensao);

		if (file.exists()) {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException fnfExc) {
				logger.error(fnfExc.getMessage());
			}
		} else {
			String thumbFile = createThumbnail(fullPath);
			if (thumbFile != null) {
				try {
					return new FileInputStream(thumbFile);
				} catch (FileNotFoundException fnfExc) {
					logger.error(fnfExc.getMessage());
				}
			}
		}

		return null;
	}

	/**
	 * Reads the whole file into memory. I/O failures are logged and return null, the same as a
	 * missing file.
	 */
	@Override
	public byte[] getFileBytesByUUID(Integer idEmpresa, String uuId, String alternatePath) {
		if (uuId == null || uuId.isEmpty()) {
			return null;
		}
		Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, uuId);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o UUID informado.");
		}

		String fullPath = extractPath(anexo, true, true, alternatePath);
		File file = new File(fullPath);
		if (file.exists()) {
			try (InputStream fis = new FileInputStream(fullPath)) {
				return IOUtils.toByteArray(fis);
			} catch (FileNotFoundException fnfExc) {
				logger.error(fnfExc.getMessage());
			} catch (IOException ioExc) {
				logger.error(ioExc.getMessage());
			}
		}

		return null;
	}

	/**
	 * Builds an UploadedFileInfo from the record's stored name, type, size, module and paths,
	 * always using the primary base directory. The stream is opened only when includeStream is
	 * true and the file exists. A missing file is logged and the info is still returned with a
	 * null stream. A failure to open the file returns null. The caller closes any stream.
	 */
	@Override
	public UploadedFileInfo getFileInfoByUuid(Integer idEmpresa, String uuId, Boolean includeStream) {
		if (uuId == null || uuId.isEmpty()) {
			return null;
		}
		Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, uuId);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o UUID informado.");
		}

		String fullPath = extractPath(anexo, true, true, null);
		InputStream istream = null;
		if ((includeStream != null) && includeStream) {
			// Obtem instancia de objeto para arquivo
			File file = new File(fullPath);
			
			if (file.exists()) {
				try {
					istream = new FileInputStream(fullPath);
				} catch (FileNotFoundException fnfExc) {
					logger.error("Path: {}, Exc:{}", fullPath, fnfExc.getMessage());
					return null;
				}
			} else {
				logger.error("Arquivo não encontrado. Path:{}", fullPath);
			}
		}

		Long fileSize = Long.valueOf(anexo.getTamanho().toString());
		UploadedFileInfo fileInfo = new UploadedFileInfo(anexo.getNome(), anexo.getTipo(), fileSize, istream, fullPath);
		fileInfo.setModulo(anexo.getModulo());
		fileInfo.setItemModulo(anexo.getItemModulo());
		fileInfo.setRepoPath(anexo.getRepoPath());
		return fileInfo;
	}

	/**
	 * Chooses the base directory. A non-empty alternatePath selects the company's read repository
	 * from configuration; only its presence matters, not its text. Otherwise includeBasePath
	 * selects the write repository. With neither, the result is a relative path.
	 */
	@Override
	public String extractPath(Anexo anexo, Boolean includeFilePath, Boolean includeBasePath, String alternatePath) {
		String resourcePath = null;
		if ((alternatePath != null) && !alternatePath.isEmpty()) {
			resourcePath = coreService.getRepoPathLeitura(anexo.getId().getIdEmpresa());
		} else if (includeBasePath) {
			resourcePath = coreService.getRepoPath(anexo.getId().getIdEmpresa());
		}
		return internalExtractPath(resourcePath, anexo, includeFilePath);
	}

	@Override
	public String extractPath(String resourcePath, Anexo anexo, Boolean includeFilePath) {
		return internalExtractPath(resourcePath, anexo, includeFilePath);
	}

	/**
	 * Joins the base, the relative directory and the optional "<uuid>.<ext>" with the platform
	 * separator. A separator is added only when something comes before it, so a null base yields a
	 * relative path. Records without a repoPath fall back to modulo/year/month/day of the upload
	 * time, zero-padded, so month 3 becomes "03".
	 */
	private String internalExtractPath(String resourcePath, Anexo anexo, Boolean includeFilePath) {
		StringBuilder outPath = new StringBuilder();

		if (resourcePath != null) {
			outPath.append(resourcePath);
		}

		if ((anexo.getRepoPath() != null) && (!anexo.getRepoPath().isEmpty())) {
			if (outPath.length() > 0) outPath.append(File.separator);
			outPath.append(anexo.getRepoPath());
		} else {
			if (outPath.length() > 0) outPath.append(File.separator);
			outPath.append(anexo.getModulo()).append(File.separator);
			outPath.append(String.format("%04d", anexo.getDatHorUpload().getYear())).append(File.separator);
			outPath.append(String.format("%02d", anexo.getDatHorUpload().getMonthValue())).append(File.separator);
			outPath.append(String.format("%02d", anexo.getDatHorUpload().getDayOfMonth()));
		}

		if (includeFilePath) {
			outPath.append(File.separator);
			outPath.append(anexo.getUuid()).append(".").append(anexo.getExtensao());
		}

		return outPath.toString();
	}

    /**
     * Builds the text "<idEmpresa>:<idAnexo>:<fileName>:<versao>", treating a null version as
     * "0.0", and passes it to UUIDGenerator with a fixed namespace string. replaceStreamInfo
     * compares a freshly built value with the stored uuid. Changing this format would therefore
     * make every existing record look renamed.
     */
    private UUID createUUID(Integer idEmpresa, Integer idAnexo, String fileName, String versao) throws UnsupportedEncodingException {
    	
        StringBuilder baseHash = new StringBuilder();
        baseHash.append(idEmpresa).append(":");
        baseHash.append(idAnexo).append(":");
        baseHash.append(fileName).append(":");
		if (versao == null) {
			versao = "0.0";
		}
        baseHash.append(versao);
        
        return UUIDGenerator.generateType5UUID("docs.example", baseHash.toString());
    }

	@Override
	public AnexoHierarquia getHierarquiaById(Integer idEmpresa, Integer idHierarquia) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if (idHierarquia == null) {
			throw new BusinessException("Identificador da hierarquia não informado.");
		}
		return anexoHierarquiaDAO.getById(idEmpresa, idHierarquia);
	}

	@Override
	public List<AnexoHierarquia> findHierarquiaByModulo(Integer idEmpresa, TipoModulo tipoModulo, List<Integer> areas) {
		// A zero company id is rejected the same way as null.
		if (idEmpresa == null || idEmpresa.equals(0)) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		return anexoHierarquiaDAO.findAll(idEmpresa, tipoModulo, areas);
	}

	/**
	 * Refuses to delete a hierarchy that the DAO reports as referenced. The reference count is
	 * queried by hierarchy id only, not by company. Returns false when the hierarchy does not
	 * exist, and wraps DAO failures as BusinessException.
	 */
	@Override
	@Transactional
	public Boolean deleteHierarquia(Integer idEmpresa, Integer idHierarquia) throws BusinessException {

		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if (idHierarquia == null) {
			throw new BusinessException("Identificador da hierarquia não informado.");
		}

		Long filhos = anexoHierarquiaDAO.getCountByHierarquia(idHierarquia);
		if (filhos != null && filhos > 0) {
			throw new BusinessException("Hierarquia em uso em outros documentos. Referências encontradas: " + filhos + ".");
		}

		AnexoHierarquia estrutura = anexoHierarquiaDAO.getById(idEmpresa, idHierarquia);
		if (estrutura != null) {
			try {
				anexoHierarquiaDAO.delete(estrutura);
				return true;
			} catch (DataAccessException daoExc) {
				throw new BusinessException(daoExc.getMessage());
			}
		}
		return false;
	}

	@Override
	public List<Anexo> findAnexosByModulo(Integer idEmpresa, TipoModulo tipoModulo, 
			String itemModulo, String search, String hierarquia) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		return anexoDAO.findAnexosByModulo(idEmpresa, tipoModulo, itemModulo, search, hierarquia);
	}

	/**
	 * Asks the DAO for rows with false first and repeats with true only when the first query
	 * returns nothing. In each row, the first column is converted to text and the second is cast
	 * to Integer.
	 */
	@Override
	public List<AnexoIdVO> findProcessar(Boolean reprocessar) {
		
		// Verifica se possui dados para processamento
		List<Object[]> anexos = anexoDAO.findAnexosProcessar(false);
		if (anexos == null || anexos.isEmpty()) {
			anexos = anexoDAO.findAnexosProcessar(true);
		}
		
		ArrayList<AnexoIdVO> anexosId = new ArrayList<AnexoIdVO>();
		for (Object[] anexo : anexos) {
			anexosId.add(
					new AnexoIdVO(anexo[0].toString(), (Integer)anexo[1])
			);
		}
		
		return anexosId;
	}

	@Override
	@Transactional
	public AnexoHierarquia saveHierarquia(AnexoHierarquia hierarquia, Integer idUsuario) throws BusinessException {
		if (hierarquia == null) {
			throw new BusinessException("Estrutura não informada.");
		}
		if (hierarquia.getIdEmpresa() == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		// A null id marks a new hierarchy, which gets the creation time and inserting user.
		// Otherwise the update time and updating user are set.
		if (hierarquia.getId() == null) {
			hierarquia.setDatHorCadastro(LocalDateTime.now());
			hierarquia.setIdUsuarioIns(idUsuario);
		} else {
			hierarquia.setDatHorAlteracao(LocalDateTime.now());
			hierarquia.setIdUsuarioUpd(idUsuario);
		}
		return anexoHierarquiaDAO.saveHierarquia(hierarquia);
	}

	@Override
	public Map<String, Long> findByHierarquia(Integer idEmpresa) {
		try {
			return anexoDAO.findHierarquias(idEmpresa);
		} catch (Exception exc) {
			logger.error("exc {}", exc.toString());
			throw new BusinessException(exc.getMessage());
		}
	}

	/**
	 * Follows idAnexoPai links upward and returns the ancestors nearest first, excluding the
	 * attachment itself. For example, 3.0 whose parent is 2.0, whose parent is 1.0, yields [2.0,
	 * 1.0]. Returns null when the attachment is not found, and an empty list when it has no
	 * parent.
	 */
	@Override
	public List<Anexo> findVersoesAnexo(Integer idEmpresa, Integer idAnexo) {
		ArrayList<Anexo> versoes = new ArrayList<Anexo>();
		Anexo anexoDB = getAnexoById(idEmpresa, idAnexo);
		if (anexoDB != null) {
			if (anexoDB.getIdAnexoPai() != null) {
				// Anexo pai, se possuir apenda na lista
				Anexo anexoPai = getAnexoById(idEmpresa, anexoDB.getIdAnexoPai());
				versoes.add(anexoPai);
				// Busca pais anteriores
				while ((anexoPai != null) && (anexoPai.getIdAnexoPai() != null)) {
					anexoPai = getAnexoById(idEmpresa, anexoPai.getIdAnexoPai());
					if (anexoPai != null)
						versoes.add(anexoPai);
				}
			}
			return versoes;
		}
		return null;
	}

	@Override
	public List<AnexoHistorico> findHistoricosAnexo(Integer idEmpresa, Integer idAnexo) {
		return anexoHistoricoDAO.findAllByAnexo(idEmpresa, idAnexo);
	}

	/**
	 * Saves the raw permission text first. If the text is JSON with an "areas" key, the listed ids
	 * are matched against the company's areas, and a notification e-mail is generated when any
	 * match. Malformed JSON returns false, but the text has already been saved in this
	 * transaction.
	 */
	@Override
	@Transactional
	public Boolean updatePermissao(Integer idEmpresa, Integer idAnexo, String permissao, Integer idUsuario) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não foi informado.");
		}
		if (idAnexo == null) {
			throw new BusinessException("Identificador do anexo não foi informado.");
		}
		Anexo anexo = getAnexoById(idEmpresa, idAnexo);
		if (anexo == null) {
			throw new BusinessException("Anexo não foi encontrado para o identificador informado.");
		}
		anexo.setPermissao(permissao);
		anexoDAO.save(anexo);

		// TODO: Mudou a partir de agora e quem deve ser comunicado?
		if ((permissao != null) && (permissao.length() > 0)) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Parse permissão
				Map mapJson = mapper.readValue(permissao, Map.class);
				// "areas" is expected to be a JSON array of integers, such as {"areas":[3,7]}.
				// Jackson maps such numbers to Integer, which the equals check against area ids
				// relies on.
				if (mapJson.containsKey("areas")) {
					ArrayList<EmpresaArea> permissoesAreas = new ArrayList<EmpresaArea>();
					
					List<Integer> areasId = (List<Integer>) mapJson.get("areas");
					if ((areasId != null) && (!areasId.isEmpty())) {
						List<EmpresaArea> areas = empresaAreaDAO.findAreas(anexo.getId().getIdEmpresa(), false, null);
						for (EmpresaArea area : areas) {
							for (Integer areaId : areasId) {
								if (areaId.equals(area.getId())) {
									permissoesAreas.add(area);
									break;
								}
							}
						}
					}
					
					// Emails de envio
					if (permissoesAreas.size() > 0) {
						ArrayList<Integer> usuarios = new ArrayList<Integer>();
						for (EmpresaArea area : permissoesAreas) {
							// TODO: obter lista de usuarios envio
						}
						this.generateMail(anexo, usuarios, idUsuario, "Publicação de documento", null);
					}
				}
			} catch (JsonMappingException e) {
				return false;
			} catch (JsonProcessingException e) {
				return false;
			}
		}

		return true;
	}

	@Override
	@Transactional
	public Anexo updateAnexo(Anexo anexo)
			throws BusinessException {
		return anexoDAO.saveAnexo(anexo);
	}

	/**
	 * Finds the attachment by company acronym and UUID and returns null when it is absent. When a
	 * file is supplied, the old attachment is removed entirely and a new one is created with item
	 * module "Fichas"; the in-memory record then takes the new id. The version always gets a major
	 * bump: an explicit versao of 3 becomes "4.0", a stored "2.5" becomes "3.0", and a non-numeric
	 * major part counts as 1, giving "2.0".
	 */
	@Override
	@Transactional
	public Anexo updateAnexoOrFile(String empresa, String uuidAnexo, String descricao, String hierarquia, String categoria,
			String usuario, LocalDateTime datHorUpdate, Integer versao, MultipartFile file)
					throws BusinessException {
		
		PublicUser usu = segurancaService.getUsuarioByLogin(usuario);
		Empresa emp = coreService.getEmpresaBySigla(empresa);
		
		Anexo anexo = anexoDAO.getAnexoByNodeId(emp.getId(), uuidAnexo);
		if (anexo == null) {
			// Nao foi encontrado o anexo
			return null;
		}

        String nroVersao = anexo.getVersao();
        if (versao != null) {
        	nroVersao = versao.toString();
        }

		if (file != null) {
			// Remove arquivo antigo
			removeAnexo(anexo.getId().getIdEmpresa(), anexo.getId().getIdAnexo());
			
			// Persiste conteúdo novo, cria um novo anexo
			Anexo anexoDb = createAnexo(emp.getId(), anexo.getModulo(), "Fichas", descricao,
					hierarquia, null, file, usu.getId(), datHorUpdate);
			
			// Atualiza anexo atual com ID do novo conteúdo
			anexo.getId().setIdAnexo(anexoDb.getId().getIdAnexo());
		}

		// tipoVersao is fixed at 2 here, so only the major-bump branch runs.
		Integer tipoVersao = Integer.valueOf(2);
        String[] versaoMeta = nroVersao.split("[.]");
        Integer calc = null;
        if (tipoVersao.equals(1)) {
        	// Atualiza Revisao
        	try {
                calc = Integer.valueOf(versaoMeta[1]);
        	} catch (NumberFormatException nmfExc) {
        		calc = 1;
        	}
        	calc++;
        	nroVersao = versaoMeta[0] + "." + calc.toString();
        } else if (tipoVersao.equals(2)) {
        	// Atualiza Versao
        	try {
                calc = Integer.valueOf(versaoMeta[0]);
        	} catch (NumberFormatException nmfExc) {
        		calc = 1;
        	}
        	calc++;
        	nroVersao = calc.toString() + ".0";
        }

		anexo.setDescricao(descricao);
		anexo.setHierarquia(hierarquia);
		anexo.setCategoria(categoria);
		anexo.setVersao(nroVersao);
		anexo.setDatHorUpload(datHorUpdate);

		anexoDAO.updateAnexo(anexo);
		return anexo;
	}

	/**
	 * Renders the document template with the event, company, document, user, current time and a
	 * link. It then merges into an existing CACHE or PENDENTE e-mail with the same key, which is
	 * the attachment id as text, or creates a new e-mail. The recipients are the acting user and
	 * usuariosEnvio as TO, plus the company's "G" users as CC. Entries in params are copied last,
	 * so they override keys with the same name. Throws when the web-app context URL is not
	 * configured.
	 */
	private Boolean generateMail(Anexo anexo, List<Integer> usuariosEnvio, Integer idUsuario, String evento, Map<String, Object> params) {

		Empresa empresa = coreService.getEmpresaById(anexo.getId().getIdEmpresa());
		String webAppCtx = (String)coreService.getRefValueByName(null, TipoRefCode.URL_WEBAPP_CONTEXT);
		if (webAppCtx == null || webAppCtx.isEmpty()) {
			throw new BusinessException("Application Context URL não informada.");
		}

		Map<String, Object> tplData = new HashMap<>();
		tplData.put("evento", evento);
		tplData.put("empresa", empresa);
		tplData.put("documento", anexo);
		tplData.put("usuario", segurancaService.getUsuarioById(idUsuario));
		tplData.put("sysDate", new Date(System.currentTimeMillis()));

		// Monta a parte do link do encaminhamento apos forward
		StringBuilder outLink = new StringBuilder();

		outLink.append("/pages/documentos/consultaDocumentos.faces");
		outLink.append("?idEmpresa=").append(anexo.getId().getIdEmpresa());
		outLink.append("&idAnexo=").append(anexo.getId().getIdAnexo());

		// The page path and its query are encoded as one value and passed to the forwardUrl
		// endpoint, giving "<context>/forwardUrl?fwId=<encoded>".
		EncodeDecodeURL urlUtil = new EncodeDecodeURL();
		String encodedURL = urlUtil.encode(outLink.toString());

		// Faz link para visualizar o documento
		outLink = new StringBuilder();
		outLink.append(webAppCtx);
		outLink.append("/forwardUrl?fwId=").append(encodedURL);

		tplData.put("externalLink", outLink.toString());
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				tplData.put(key, params.get(key));
			}
		}

		String emailContent = coreService.processTemplate(empresa.getId(),
											EmailTemplate.GED_DOCUMENTOS.getTemplateFile(), tplData);
		
		
		String chave = String.format("%d", anexo.getId().getIdAnexo());

		// Gera lista de destinatarios
		List<SaveEmailDestinatarioDTO> destinatarios = new ArrayList<>();
		destinatarios.add(new SaveEmailDestinatarioDTO(idUsuario, TipoDestinatario.EMAIL_TO));

		if (usuariosEnvio != null) {
			for (Integer idUsersEnvio : usuariosEnvio) {
				destinatarios.add(new SaveEmailDestinatarioDTO(idUsersEnvio, TipoDestinatario.EMAIL_TO));
			}
		}

		// Inclui usuarios globais como copia nos emails
		List<UsuarioEmailEmpresa> usuariosEmpresa = empresaDAO.findUsuariosEmailByEmpresa(anexo.getId().getIdEmpresa(), "G");
		if (usuariosEmpresa != null) {
			for (UsuarioEmailEmpresa usrMail : usuariosEmpresa) {
				destinatarios.add(new SaveEmailDestinatarioDTO(usrMail.getId().getIdUsuario(), TipoDestinatario.EMAIL_CC));
			}
		}

		// Verifica se já existe email nesse estado para complementar
		Optional<Email> emailOpt = emailService.getEmailByChaveAcesso(anexo.getId().getIdEmpresa(), chave, List.of(TipoStatusEmail.CACHE, TipoStatusEmail.PENDENTE));

		// Objeto para persistencia do registro
		SaveEmailDTO dto = SaveEmailDTO.builder()
				.origem(TipoModulo.DOCUMENTOS.getSigla())
				.assunto(evento)
				.chaveAcesso(chave)
				.conteudoText(emailContent)
				.build();

		// Reusing a pending e-mail with the same key means repeated events for one attachment
		// update a single message instead of queueing several.
		if (emailOpt.isPresent()) {
			Email email = emailOpt.get();
			emailService.updateEmail(email, dto, destinatarios, List.of());
		} else {
			emailService.createEmail(empresa.getId(), dto, destinatarios, List.of());
		}

		return true;
	}

	/**
	 * Resolves a file inside the company's repository and throws when it does not exist. The check
	 * strips leading separators and rejects a normalized path that is absolute or starts with
	 * "..". For example, "docs/../../etc" normalizes to "../etc" and is rejected, while
	 * "docs/../x" becomes "x" and passes. The returned path is then built from the original
	 * repoPath and fileName.
	 */
	@Override
	public File getFileFromRepo(Integer idEmpresa, String repoPath, String fileName) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não foi informado.");
		}
		if (repoPath == null || repoPath.isEmpty()) {
			throw new BusinessException("Path do repositório não informado.");
		}
		if (fileName == null || fileName.isEmpty()) {
			throw new BusinessException("Nome do arquivo não informado.");
		}

		String relRepoPath = repoPath;
		while (relRepoPath.startsWith(File.separator) || relRepoPath.startsWith("/")) {
			relRepoPath = relRepoPath.substring(1);
		}
		Path relPath = Paths.get(relRepoPath, fileName).normalize();
		if (relPath.isAbsolute() || relPath.getRoot() != null || relPath.startsWith("..")) {
			throw new BusinessException("Caminho do arquivo fora do repositório.");
		}
	
		StringBuilder fullPath = new StringBuilder();
		String resourcePath = coreService.getRepoPath(idEmpresa);
		fullPath.append(resourcePath);
		if (!repoPath.endsWith(File.separator) && !repoPath.startsWith(File.separator)) {
			fullPath.append(File.separator);
		}
		fullPath.append(repoPath).append(File.separator);
		fullPath.append(fileName);

		File fileRepo = new File(fullPath.toString());
		if (!fileRepo.exists()) {
			throw new BusinessException(String.format("O arquivo '%s' não foi encontrado em '%s'.", fileName, fullPath.toString()));
		}
		
		return fileRepo;
	}

	/**
	 * Links themes whose description appears as a whitespace-separated word of the content,
	 * ignoring case. It then copies content, metadata and themes onto the stored content row, or
	 * onto the given object when there is none, and lets the DAO update the record's status.
	 * Returns null when ids are missing or the attachment is absent. For example, "Contrato anual
	 * CONTRATO" with theme "contrato" adds one link, because duplicates are skipped within a call.
	 */
	@Override
	@Transactional
	public Anexo updateMetadata(AnexoConteudo conteudo, Boolean reindex)
			throws BusinessException {

		// Verifica dados do update
		if (conteudo == null) {
			throw new BusinessException("Dados do Arquivo não foram informados.");
		}
		if (conteudo.getId() == null) {
			return null;
		}
		Integer idEmpresa = conteudo.getId().getIdEmpresa();
		Integer idAnexo = conteudo.getId().getIdAnexo();
		if (idEmpresa == null || idAnexo == null) {
			return null;
		}

		// Atualiza hash tags
		List<Tema> temas = cadastroService.findTemas(null, idEmpresa);
		HashMap<String, Tema> temasMap = new HashMap<String, Tema>();
		for (Tema tema : temas) {
			temasMap.put(tema.getDescricao().toLowerCase(), tema);
		}

		if (conteudo.getConteudo() != null) {
			// Percorre campo a partir dos espaços
			ArrayList<Tema> selecao = new ArrayList<>();

			StringTokenizer tokens = new StringTokenizer(conteudo.getConteudo());
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				Tema tema = temasMap.get(token.toLowerCase());
				if (tema != null && !selecao.contains(tema)) {
					selecao.add(tema);
				}
			}

			if (selecao != null) {
				for (Tema item : selecao) {
					AnexoTema temaAnexo = new AnexoTema();
					temaAnexo.getId().setIdEmpresa(idEmpresa);
					temaAnexo.getId().setIdAnexo(idAnexo);
					temaAnexo.setIdTema(item.getId());
					anexoDAO.saveTema(temaAnexo);
				}
			}
		}

		Anexo anexo = anexoDAO.getById(idEmpresa, idAnexo);
		if (anexo == null) {
			return null;
		}

		//  Update data
		AnexoConteudo conteudoDB = anexoConteudoDAO.getById(idEmpresa, idAnexo);
		if (conteudoDB == null) {
			conteudoDB = conteudo;
		}

		conteudoDB.setConteudo(conteudo.getConteudo());
		conteudoDB.setMetadata(conteudo.getMetadata());
		conteudoDB.setTemas(conteudo.getTemas());
		conteudoDB.setAnexo(null);

		conteudoDB = anexoConteudoDAO.save(conteudoDB);

		// Update status on Anexo
		anexoDAO.updateStatusGed(anexo);

		return anexo;
	}

	@Override
	public List<AnexoTema> findTemasAnexo(Integer idEmpresa, Integer idAnexo) {
		return anexoDAO.findTemas(idEmpresa, idAnexo);
	}

	/**
	 * When idAnexo is null, it is resolved from nodeUid, the attachment's UUID. The user is
	 * resolved by login and stored both as an id and as toSafeUsuario(). Returns whether the DAO
	 * returned a saved row.
	 */
	@Override
	@Transactional
	public Boolean criarHistorico(Integer idEmpresa, Integer idAnexo, String nodeUid, 
			String descricao, String usuario)
					throws BusinessException {
		
		if (idAnexo == null) {
			if (nodeUid == null || nodeUid.isEmpty()) {
				throw new BusinessException("Anexo não informado.");
			}
			Anexo anexo = anexoDAO.getAnexoByNodeId(idEmpresa, nodeUid);
			idAnexo = anexo.getId().getIdAnexo();
		}

		AnexoHistorico hist = new AnexoHistorico();
		hist.getId().setIdEmpresa(idEmpresa);
		hist.getId().setIdAnexo(idAnexo);

		// Verifica dados do usuario
		PublicUser usr = segurancaService.getUsuarioByLogin(usuario);
		hist.setIdUsuario(usr.getId());
		hist.setUsuario(usr.toSafeUsuario());

        // Set log-info
        if ((descricao != null) && !descricao.isEmpty()) {
        	hist.setDescricao(descricao);
        }

		return anexoHistoricoDAO.save(hist, usr.getId()) != null;
	}

	@Override
	public FormDinamico getFormDinamicoById(Integer idForm) {
		return formDinamicoDAO.getById(idForm);
	}

	@Override
	public List<FormDinamico> findFormsDinamicos(Integer idEmpresa) {
		return formDinamicoDAO.findAll(idEmpresa, null);
	}

	@Override
	public List<AnexoPermissao> findPermissoesAnexo(Integer idEmpresa, Integer idAnexo) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		if (idAnexo == null) {
			throw new BusinessException("Identificador do anexo não informado.");
		}
		return anexoPermissaoDAO.findPermissoesAnexo(idEmpresa, idAnexo);
	}

	@Override
	public List<AnexoPermissao> findAnexosCompartilhadosByUsuario(Integer idEmpresa, Integer idUsuario) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		if (idUsuario == null) {
			throw new BusinessException("Identificador do usuário não informado.");
		}
		return anexoPermissaoDAO.findAnexosByUsuario(idEmpresa, idUsuario);
	}

	@Override
	public List<AnexoPermissao> findPermissoesByArea(Integer idEmpresa, Integer idArea) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		if (idArea == null) {
			throw new BusinessException("Identificador do usuário não informado.");
		}
		return anexoPermissaoDAO.findPermissoesByArea(idEmpresa, idArea);
	}

	@Override
	public AnexoPermissao getPermissaoById(Integer idEmpresa, Integer idAnexo, Integer sequencia) {
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		if (idAnexo == null) {
			throw new BusinessException("Identificador do anexo não informado.");
		}
		if (sequencia == null) {
			throw new BusinessException("Identificador da sequência não informado.");
		}
		return anexoPermissaoDAO.getPermissaoById(idEmpresa, idAnexo, sequencia);
	}

	@Override
	@Transactional
	public FormDinamico saveFormDinamico(FormDinamico formulario, Integer idUsuario) throws BusinessException {
		if (formulario == null) {
			throw new BusinessException("Dados do formulário não foram informados.");
		}
		if (formulario.getDescricao() == null) {
			throw new BusinessException("Informe a descrição do formulário.");
		}
		return formDinamicoDAO.save(formulario, idUsuario);
	}

	@Override
	@Transactional
	public AnexoPermissao saveAnexoPermissao(AnexoPermissao anexo) throws BusinessException {
		if (anexo == null) {
			throw new BusinessException("Estrutura não informada.");
		}
		return anexoPermissaoDAO.saveAnexoPermissao(anexo);
	}

	@Override
	@Transactional
	public Boolean deleteFormDinamico(Integer idForm) throws BusinessException {
		FormDinamico form = getFormDinamicoById(idForm);
		if (form != null) {
			formDinamicoDAO.delete(form);
			return true;
		}
		return false;
	}

	/**
	 * Returns false when no permission matches the three-part key, and wraps DAO failures as
	 * BusinessException.
	 */
	@Override
	@Transactional
	public Boolean deleteAnexoPermissao(Integer idEmpresa, Integer idAnexo, Integer sequencia) throws BusinessException {
	
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da empresa não informado.");
		}
		if (idAnexo == null) {
			throw new BusinessException("Identificador do anexo não informado.");
		}
		if (sequencia == null) {
			throw new BusinessException("Identificador da sequencia não informado.");
		}

		AnexoPermissao anexo = anexoPermissaoDAO.getPermissaoById(idEmpresa, idAnexo, sequencia);
		if (anexo != null) {
			try {
				anexoPermissaoDAO.delete(anexo);
				return true;
			} catch (DataAccessException daoExc) {
				throw new BusinessException(daoExc.getMessage());
			}
		}
		return false;
	}

	@Override
	public FormDinamicoItem getFormDinamicoItemById(Integer idForm, Integer sequencia) {
		return formDinamicoItemDAO.getById(idForm, sequencia);
	}

	@Override
	public List<FormDinamicoItem> findCamposFormDinamico(Integer idForm) {
		return formDinamicoItemDAO.findAllByForm(idForm, null);
	}

	@Override
	@Transactional
	public FormDinamicoItem saveFormDinamicoItem(FormDinamicoItem itemForm, Integer idUsuario)
			throws BusinessException {
		if (itemForm == null) {
			throw new BusinessException("Dados do campo de formulário não foram informados.");
		}
		return formDinamicoItemDAO.save(itemForm, idUsuario);
	}

	@Override
	@Transactional
	public Integer updateResumo(LocalDate datRevisao, LocalDate datExpiracao, Anexo anexo)
			throws BusinessException {
		if (anexo == null) {
			throw new BusinessException("Anexo não informado.");
		}
		return anexoDAO.updateResumo(datRevisao, datExpiracao, anexo);
	}

	@Override
	@Transactional
	public Boolean deleteFormDinamicoItem(Integer idForm, Integer sequencia) throws BusinessException {
		FormDinamicoItem form = getFormDinamicoItemById(idForm, sequencia);
		if (form != null) {
			formDinamicoItemDAO.delete(form);
			return true;
		}
		return false;
	}

	@Override
	@Transactional
	public Integer updateObservacao(Integer idEmpresa, Integer idAnexo, String observacao)
			throws BusinessException {
		if (idEmpresa == null || idAnexo == null) {
			throw new BusinessException("Dados de ID do Anexo não informados.");
		}
		return anexoConteudoDAO.updateObservacao(idEmpresa, idAnexo, observacao);
	}

	/**
	 * Saves a prepared record without storing a file. When values are missing, it fills the
	 * description from the name, the upload time with now, the size with 1 and the uuid with the
	 * next id as text. A uuid set this way is what generateUuid later migrates. The next id is
	 * used only for that text; the record keeps its own id as given.
	 */
	@Override
	@Transactional
	public Anexo rawSaveAnexo(Anexo anexo) throws BusinessException {
		Integer idAnexo = anexoDAO.getNextId(anexo.getId().getIdEmpresa()); // seq values...
		String descricao = anexo.getDescricao();
		if (descricao == null || descricao.isEmpty()) {
			anexo.setDescricao(anexo.getNome());
		}
		if (anexo.getDatHorUpload() == null) {
			anexo.setDatHorUpload(LocalDateTime.now());
		}
		if (anexo.getUuid() == null) {
			anexo.setUuid(idAnexo.toString());
		}
		if (anexo.getTamanho() == null) {
			anexo.setTamanho(Integer.valueOf(1));
		}
		// An existing repoPath is kept. Otherwise the modulo/date path is derived from the upload
		// time set above.
		anexo.setRepoPath(extractPath(anexo, false, false, null));
		anexo = anexoDAO.save(anexo);
		return anexo;
	}

	// TODO: verificar conteudo arquivo
	@Override
	@Transactional
	public List<Anexo> rawSaveAnexos(List<Anexo> anexos) throws BusinessException {
		// Bulk variant. Missing ids are numbered consecutively from the DAO's next id, and a new
		// starting value is fetched whenever the company differs from the previous item. For
		// example, companies 1, 1, 2 with next ids 10 and 4 get 10, 11 and 4. Missing uuids become
		// the id text, as in rawSaveAnexo, and no repoPath is derived here. A null list returns
		// null.
		if (anexos == null) {
			return null;
		}

		Integer idEmpresa = anexos.get(0).getId().getIdEmpresa();
		int idAnexo = anexoDAO.getNextId(idEmpresa);
		for (Anexo anexo : anexos) {
			if (!idEmpresa.equals(anexo.getId().getIdEmpresa())) {
				idEmpresa = anexo.getId().getIdEmpresa();
				// seq values... reset
				idAnexo = anexoDAO.getNextId(idEmpresa);
			}
			if (anexo.getId().getIdAnexo() == null) {
				anexo.getId().setIdAnexo(idAnexo++);
			}
			if (anexo.getUuid() == null) {
				anexo.setUuid(anexo.getId().getIdAnexo().toString());
			}
		}

		return anexoDAO.saveAll(anexos);
	}

	/**
	 * Replaces the stored bytes of an existing record. The old full path is captured before the
	 * UUID is recomputed from company, id, name and version. If the UUID changes, the new file is
	 * written under the new name and the old file and thumbnail are deleted afterwards. If it is
	 * unchanged, storeFile overwrites the same path. A PRE_CARREGADO record becomes PROCESSADO,
	 * and storeFile closes the stream.
	 */
	@Override
	@Transactional
	public Anexo replaceStreamInfo(Anexo anexo, String contentType, long fileSize,
			LocalDateTime datHorUpload, InputStream inputStream,
			String usuario) throws BusinessException {

		// Obtem conteudo path antigo (alteracao)
		String oldRepoPath = extractPath(anexo, true, true, null);

		// Atualiza dados de metadado sobre o anexo verificando uuid
		Integer idEmpresa = anexo.getId().getIdEmpresa();
		Integer idAnexo = anexo.getId().getIdAnexo();

		anexo.setTipo(contentType);
		anexo.setTamanho(Long.valueOf(fileSize).intValue());
		if (datHorUpload != null)
			anexo.setDatHorUpload(datHorUpload);

		boolean changedUuid = false;
		try {
			/* Gera um novo UUID para cada anexo a partir de componentes base */
			String newUuid = createUUID(idEmpresa, idAnexo, anexo.getNome(), anexo.getVersao()).toString();
			if (!newUuid.equals(anexo.getUuid())) {
				changedUuid = true;
				anexo.setUuid(newUuid);
			}
		} catch (UnsupportedEncodingException useExc) {
			logger.error("useExc", useExc);
			throw new BusinessException(useExc);
		}

		// Regera repoPath: Caso tenham ocorrido mudanças a partir do drop folder
		String newRepoPath = extractPath(anexo, false, false, null);
		// newRepoPath equals the current repoPath whenever one is set. Only a record without one
		// gets the modulo/date path from the new upload time.
		anexo.setRepoPath(newRepoPath);

		if ((anexo.getStatusGed() != null) && anexo.getStatusGed().equals(TipoStatusGed.PRE_CARREGADO.getCode())) {
			anexo.setStatusGed(TipoStatusGed.PROCESSADO.getCode());
		}
		anexo = anexoDAO.saveAnexo(anexo);
		try {
			String filePath = storeFile(anexo, inputStream);
			if ((filePath == null) || (filePath.isEmpty())) {
				throw new BusinessException("Não foi possível armazenar o anexo em disco. Verifique os logs.");
			}

			// Grava historico
			criarHistorico(idEmpresa, idAnexo, null, "Inclusão do anexo", usuario);

			if (anexo.isUploadImage()) {
				createThumbnail(filePath);
			}

			// Delete old file if path has been modified
			if (changedUuid) {
				deleteThumbnail(oldRepoPath);
				deleteFileRepo(oldRepoPath);
			}

		} catch (FileNotFoundException fnfExc) {
			logger.error("fnfExc", fnfExc);
			throw new BusinessException(fnfExc);
		} catch (IOException ioExc) {
			logger.error("ioExc", ioExc);
			throw new BusinessException(ioExc);
		}

		return anexo;
	}


	/**
	 * Complementa o preenchimento dos registros de anexo pré-carregados a partir dos arquivos
	 * encontrados no drop folder, organizado em subdiretórios pela sigla do módulo.
	 */
	@Override
	@Transactional
	public Integer postFillFiles(String usuario) {
		// Returns 0 when no drop folder is configured, and null otherwise. For each subdirectory
		// named after a module acronym, regular files up to six levels deep are matched against
		// that module's PRE_CARREGADO records by trimmed, case-insensitive file name. Each match
		// goes through replaceStreamInfo, and the source files are deleted after the module is
		// done. Files without a matching record are moved to "404_bd" beside the drop folder. The
		// method returns as soon as 301 matches have been processed.
		String gedDropFolder = (String)coreService.getRefValueByName(null, TipoRefCode.INFRA_GED_DROP_FOLDER);
		if ((gedDropFolder == null) || gedDropFolder.isEmpty()) {
			return 0;
		}

		try {
			// The content type is chosen by lower-cased extension. Any extension not listed
			// becomes application/octet-stream.
			Map<String, String> mimeTypes = new HashMap<String, String>();
			mimeTypes.put("png", "image/png");
			mimeTypes.put("jpg", "image/jpeg");
			mimeTypes.put("jpeg", "image/jpeg");
			mimeTypes.put("bmp", "image/bmp");
			mimeTypes.put("doc", "application/msword");
			mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			mimeTypes.put("pdf", "application/pdf");
			mimeTypes.put("xls", "application/vnd.ms-excel");
			mimeTypes.put("xlsx","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

			// Verifica diretorios de modulos para processamento
			Set<String> modulos = null;
			ArrayList<Path> processed = new ArrayList<Path>();
			try (Stream<Path> stream = Files.list(Paths.get(gedDropFolder))) {
				modulos = stream
				     .filter(file -> Files.isDirectory(file))
				     .map(Path::getFileName)
				     .map(Path::toString)
				     .collect(Collectors.toSet());
			}

			HashMap<String, TipoModulo> modulosMap = new HashMap<String, TipoModulo>();
			for (TipoModulo modulo : TipoModulo.values()) {
				modulosMap.put(modulo.getSigla(), modulo);
			}

			List<Path> arquivos = null;
			int idxArq = 0;
			boolean foundProcessar;
			for (String modulo : modulos) {
				logger.debug("Iterando diretório/modulo={}", modulo);
				
				TipoModulo tipoModulo = modulosMap.get(modulo);
				if (tipoModulo == null) {
					continue;
				}
				
				// Verifica arquivos para inclusao
				try (Stream<Path> stream = Files.walk(Paths.get(gedDropFolder, modulo), 6)) {
					// The depth of 6 counts levels below the module directory, and only regular
					// files are kept.
					arquivos = stream.filter(caminho -> Files.isRegularFile(caminho))
							.collect(Collectors.toList());
				}
				
				if (arquivos != null && !arquivos.isEmpty()) {
					logger.debug("Arquivos.size={}, encontrados no diretório (Repo)", arquivos.size());

					// Verifica atualizacao de conteudos
					List<Object[]> processar;
					processar = anexoDAO.findNomesAnexosByModulo(tipoModulo, TipoStatusGed.PRE_CARREGADO.getCode());
					logger.debug("Arquivos.size={}, pendentes de processamento (DB)", processar.size());

					String nomeProcessar = null;
					for (Path arquivo : arquivos) {
						String nomeArquivo = FilenameUtils.getName(arquivo.toString());
						foundProcessar = false;

						// Each row holds the company id in [0], the attachment id in [1] and the
						// stored name in [2]. Only the last path segment of the name is compared.
						for (Object[] itemProcessar : processar) {
							// Verifica correpondencia de nome de arquivo (apenas o filename deve ser usado)
							nomeProcessar = FilenameUtils.getName(itemProcessar[2].toString());
							
							// Remove espaços do campo
							if (nomeProcessar.trim().equalsIgnoreCase(nomeArquivo.trim())) {

								// Tratamento do arquivo
								Path fullFilePath = arquivo;

								// Obtem extensao do arquivo
								String extensao = FilenameUtils.getExtension(arquivo.toString()).toLowerCase();
								String contentType = mimeTypes.get(extensao);
								if (contentType == null) {
									contentType = "application/octet-stream";
									logger.debug("ContentType não encontrado, extensão: {}, Anexo={}", extensao, nomeArquivo);
								}

								// This stream is closed by storeFile inside replaceStreamInfo.
								InputStream istream = Files.newInputStream(fullFilePath);

								// Atualiza Conteúdo no BD, com alteração de status
								// Caso a extensão seja diferente do pré-existente, alterar
								Anexo anexo = anexoDAO.getById((Integer)itemProcessar[0], (Integer)itemProcessar[1]);
								// The file's actual extension replaces the record's before
								// storing, so the new file is written and later found under that
								// extension.
								if (anexo.getExtensao() == null || (!extensao.equals(anexo.getExtensao()))) {
									anexo.setExtensao(extensao);
								}

								// Armazena o arquivo novamente, com a possibilidade de nova nomenclatura de extensão 
								Anexo anexoDB = this.replaceStreamInfo(anexo, contentType, Files.size(fullFilePath), 
										LocalDateTime.now(), istream, usuario);
								
								// TODO: melhorar para validação de persistencia correta dos registros
								if (anexoDB != null) {
									processed.add(fullFilePath);
								}
								foundProcessar = true;

								// Para garantir a quantidade de processamento por vez
								if (idxArq++ > 300) {
									logger.debug("idxArq > 300");
								} else if ((idxArq % 50) == 0) {
									logger.debug("idxArq: {}", idxArq);
								}
								break;
							}
						}

						// The post-increment above means idxArq is 301 right after the 301st
						// match, so the loop stops there.
						if (idxArq > 300) break;

						if (!foundProcessar) {
							// Arquivos fisicos que nao foram encontrados no registro do BD...
							// Movimenta para pasta para verificacao manual posterior
							logger.debug("Arquivo físico '{}' não foi encontrado no BD, para processamento.", arquivo);

							Path destPath = Paths.get(Paths.get(gedDropFolder).getParent().toString(), "404_bd");
							Files.createDirectories(destPath);

							Path destFile = Paths.get(
									destPath.toString(),
									nomeArquivo
									);

							Path path1 = Files.move(arquivo, destFile, StandardCopyOption.REPLACE_EXISTING);

							logger.debug("Arquivo movido: {}", path1);
						}
					}
					if (idxArq > 300) {
						return null;
					}
				}

				// Deletion runs once per module, after all its files have been handled. A file
				// that is already gone is logged as an error.
				logger.debug("Excluindo {} arquivos processados.", processed.size());
				for (Path anexoDel : processed) {
					boolean result = java.nio.file.Files.deleteIfExists(anexoDel);
					if (!result) {
						logger.error("Não foi possível remover o arquivo '{}'", anexoDel);
					}
				}
				processed.clear();
			}
		} catch (IOException ioExc) {
			logger.error("ioExc", ioExc);
			throw new BusinessException(ioExc);
		}

		return null;
	}

	@Override
	public Integer getNextId(Integer idEmpresa) {
		return anexoDAO.getNextId(idEmpresa);
	}

	/**
	 * A missing file is skipped silently. A failed deletion becomes BusinessException.
	 */
	private void deleteFileRepo(String resourcePath) {
		// Deleta anexo fisicamente
		logger.debug("Deleting file={}", resourcePath);
		java.nio.file.Path path = Paths.get(resourcePath);
		File file = path.toFile();
		if (file.exists()) {
			logger.debug("Removendo arquivo '{}'", file.getAbsolutePath());
			try {
				Files.delete(path);
			} catch (IOException ioExc) {
				throw new BusinessException("Erro I/O:" + ioExc.getMessage(), ioExc);
			}
		}
	}

	//------------------------------------------------
	/**
	 * Realiza o giro de imagens
	 */
	@Override
	@Transactional
	public Boolean girarImagem(String empresa, Integer idAnexo, Integer angulo, String usuario)
			throws BusinessException {

		// Rotates an image attachment by angulo degrees and stores the result on the same record
		// through replaceStreamInfo, keeping its content type. An unknown company throws. Returns
		// false when the attachment is not found or an I/O error occurs.
		Empresa emp = coreService.getEmpresaBySigla(empresa);
		if (emp == null) {
			throw new BusinessException("Empresa não foi encontrada.");
		}

		Anexo anexo = getAnexoById(emp.getId(), idAnexo);
		if (anexo != null) {
			try {
				InputStream fis = getStreamByUUID(emp.getId(), anexo.getUuid(), null);
				BufferedImage bufferedImg = javax.imageio.ImageIO.read(fis);
				
				fis.close();

				BufferedImage rotatedImg = rotateImage(bufferedImg, angulo);
				// Extensions jpg and jpeg are re-encoded as JPEG, and every other extension as
				// PNG, at quality 100.
				String formato = "png";
				if (anexo.getExtensao().equalsIgnoreCase("jpg")
						|| anexo.getExtensao().equalsIgnoreCase("jpeg")) {
					formato = "jpeg";
				}

				byte[] bytes = writeImage(rotatedImg, formato, 100);
				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

				// TODO: Dizer ao sistema que uma nova versão precisa ser gerada e salva

				// Armazena a nova imagem
				replaceStreamInfo(anexo, anexo.getTipo(), bytes.length, null, bis, usuario);
				if (bis != null) {
					bis.close();
				}

				return true;
			} catch (IOException ioExc) {
				logger.error("IOExc", ioExc);
			}
		}
		return false;
	}

	/**
	 * Rodar a imagem. Retorna BufferedImage
	 *
	 * @param source a imagem original. 
	 * @param angleDegrees o grau de rotacao da imagem.
	 * @return bufferedImage imagem com a sua rotacao proporcional.
	 */
	public BufferedImage rotateImage(BufferedImage source, Integer angleDegrees) {

		// The canvas grows to the rotated bounding box. A 400x300 image turned 90 degrees gives
		// floor(400·|cos| + 300·|sin|) = 300 wide and 400 high. The origin is shifted by half the
		// size difference, here (-50, 50) with integer division. The rotation pivots on the source
		// centre (200, 150), so the picture lands centred. Uncovered corners stay transparent in
		// the ARGB result.
		int w = source.getWidth();
		int h = source.getHeight();

		double rads = Math.toRadians(angleDegrees);
		double sin = Math.abs(Math.sin(rads));
		double cos = Math.abs(Math.cos(rads));
		int newWidth = (int) Math.floor(w * cos + h * sin);
		int newHeight = (int) Math.floor(h * cos + w * sin);
		BufferedImage rotated = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = rotated.createGraphics();
		AffineTransform at = new AffineTransform();
		at.translate((newWidth - w) / 2, (newHeight - h) / 2);

		int x = w / 2;
		int y = h / 2;

		at.rotate(rads, x, y);
		g2d.setTransform(at);
		g2d.drawImage(source, 0, 0, null);
		g2d.dispose();

		return rotated;
	}

	/**
	 * Escrita da imagem utilizando writer. Retorna array de bytes.
	 *
	 * @param image imagem a ser trabalhada.
	 * @param format qual formato imagem.
	 * @param quality qualidade da imagem.
	 * @return array de bytes da imagem.
	 * @throws IOException
	 */
	public byte[] writeImage(BufferedImage image, String format, int quality) throws IOException {
		// Images with an alpha channel are flattened first, because JPEG cannot store alpha. The
		// writer encodes into memory through a MemoryCacheImageOutputStream, and the resulting
		// bytes are returned.
		if (image.getColorModel().hasAlpha()) {
		    image = removeAlphaChannel(image);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		ImageWriter writer = getWriterByFormat(format);
		writer.setOutput(new MemoryCacheImageOutputStream(baos));

		ImageWriteParam params = writer.getDefaultWriteParam();
		setCompressionQuality(params, quality);

		writer.write(null, new IIOImage(image, null, null), params);
		writer.dispose();

		byte[] bytes = baos.toByteArray();
		baos.close();

		return bytes;
	}

	private BufferedImage removeAlphaChannel(BufferedImage img) {
	    if (!img.getColorModel().hasAlpha()) {
	        return img;
	    }

	    // The opaque TYPE_INT_RGB canvas has the same size. The fill below supplies the colour
	    // that replaces transparent pixels.
	    BufferedImage target = createImage(img.getWidth(), img.getHeight(), false);
	    Graphics2D g = target.createGraphics();

	    // Substitui o canal alpha por cor branca
	    g.fillRect(0, 0, img.getWidth(), img.getHeight());
	    g.drawImage(img, 0, 0, null);
	    g.dispose();

	    return target;
	}

	private BufferedImage createImage(int width, int height, boolean hasAlpha) {
	    return new BufferedImage(width, height, hasAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Obtem o writer de imagem para o formato informado.
	 *
	 * @param format qual formato de imagem.
	 * @return uma instancia de image writer para assegurar que imagem tera qualidade de compressao.
	 */
	public ImageWriter getWriterByFormat(String format) {
		// Returns the first writer that ImageIO registers for the format name. An unknown name
		// throws IllegalArgumentException.
		Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(format);
		if (iter.hasNext()) {
			return iter.next();
		} else {
			throw new IllegalArgumentException("Image format [" + format + "] is not supported");
		}
	}

	/**
	 * Ajusta a qualidade da imagem para a compactação
	 * @param params
	 * @param quality
	 */
	private static void setCompressionQuality(ImageWriteParam params, int quality) {
		// Quality is clamped to 1..100 and converted to a fraction, so 100 becomes 1.0 and 0
		// becomes 0.01. Writers that do not support explicit compression throw from these calls.
		// The exception is ignored, and the writer keeps its defaults.
		if (quality <= 0) {
			quality = 1;
		}

		if (quality > 100) {
			quality = 100;
		}

		try {
			params.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			params.setCompressionQuality(quality / 100f);
		} catch (Exception e) {}
	}

	@Override
	@Transactional
	public Integer deleteAnexos() throws BusinessException {
		// Deletes the records the DAO lists for removal. Only those in REMOVER status also lose
		// their file and thumbnail. Each call stops after 501 records or 201 file deletions,
		// whichever comes first, and returns the number of records deleted.
		logger.debug("Executando deleteAnexos ...");
		List<Anexo> anexos = anexoDAO.findAnexosRemover();

		int count = 0;
		int countFile = 0;
		for (Anexo anexo : anexos) {
			if ((anexo.getStatusGed() != null) && anexo.getStatusGed().equals(TipoStatusGed.REMOVER.getCode())) {
				
				String anexoRepoPath = extractPath(anexo, true, true, null);

				logger.debug("Emp: {} - Removendo arquivo ({})", anexo.getId().getIdEmpresa(), anexoRepoPath);

				// Deleta anexo fisicamente
				deleteFileRepo(anexoRepoPath);

				// Deleta arquivo thumbnail
				deleteThumbnail(anexoRepoPath);

				countFile++;
			}

			anexoDAO.delete(anexo);
			if ((++count > 500) || countFile > 200) {
				break;
			}
		}

		return count;
	}

	@Override
	@Transactional
	public Integer updateStatusToRemoval(Integer idEmpresa, List<Integer> anexosId) {
		// Ids are sent to the DAO in batches, and a batch is flushed when it reaches 1501 ids. For
		// example, 3200 ids give batches of 1501, 1501 and 198. Returns the sum of the update
		// counts.
		if (idEmpresa == null) {
			throw new BusinessException("Identificador da Empresa não informado.");
		}
		int total = 0;
		int count = 0;
		ArrayList<Integer> anexosParm = new ArrayList<Integer>();
		for (Integer anexoId : anexosId) {
			count++;
			anexosParm.add(anexoId);
			if (count > 1500) {
				total += anexoDAO.updateStatusAnexos(idEmpresa, anexosParm).intValue();
				anexosParm.clear();
				count = 0;
			}
		}
		if (count > 0) {
			total += anexoDAO.updateStatusAnexos(idEmpresa, anexosParm).intValue();
			anexosParm.clear();
			count = 0;
		}
		return total;
	}

	@Override
	@Transactional
	public AnexoConteudo saveConteudo(AnexoConteudo conteudo) throws BusinessException {
		return anexoConteudoDAO.save(conteudo);
	}
}
