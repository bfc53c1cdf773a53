/*
 * JPA entity for a row of ged.tb_anexo, holding a stored file's metadata: the module and item it
 * belongs to, name, type, extension, size, UUID, hierarchy, repository path, GED status and error
 * count, version and document dates. The user, company and area links are read-only views over
 * foreign-key columns; cd_usuario_upload and cd_area are written through the Integer fields that
 * share them. The helper methods build display text and file-type flags from the loaded fields.
 * isNew lets Spring Data choose insert or merge from the embedded key.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.core.beans.ged.AnexoTema;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.utils.GedUtils;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.data.domain.Persistable;

@Data
@Entity
@Table(
	name = "tb_anexo", 
	schema = "ged"
)
public class Anexo implements Serializable, Persistable<AnexoPK> {
	
	private static final long serialVersionUID = -7195544858649029349L;
	
	/**
	 * Composite key. The constructor always creates one, so it is non-null on new instances and
	 * isNew has to look at idAnexo inside it.
	 */
	@EmbeddedId
	private AnexoPK id;
	@Column(
			name = "ds_modulo", 
			length = 20, 
			nullable = false
	)
	private String modulo;
	@Column(
			name = "ds_modulo_item", 
			length = 40, 
			nullable = false
	)
	private String itemModulo;
	/**
	 * This is the writable side of cd_area; the area relation maps the same column with
	 * insertable/updatable false, so changing area alone does not change the stored column.
	 */
	@Column(
			name = "cd_area", 
			nullable = true
	)
	private Integer idArea;
	@Column(
			name = "ds_nome_arquivo", 
			length = 150, 
			nullable = false
	)
	private String nome;
	@Column(
			name = "ds_arquivo", 
			length = 150, 
			nullable = false
	)
	private String descricao;
	@Column(
			name = "ds_tipo_arquivo", 
			length = 100, 
			nullable = false
	)
	private String tipo;
	/**
	 * Only four characters are allowed, so "jpeg" fits but anything longer is rejected by the
	 * column. The preview and upload checks read this value.
	 */
	@Column(
			name = "ds_extensao_arquivo", 
			length = 4, 
			nullable = false
	)
	private String extensao;
	@Column(
			name = "nu_tamanho_arquivo", 
			nullable = false
	)
	private Integer tamanho;
	@Column(
			name = "nu_uuid", 
			length = 50, 
			nullable = false
	)
	private String uuid;
	@Column(
			name = "cd_hierarquia", 
			nullable = true
	)
	private Integer idHierarquia;
	@Column(
			name = "ds_hierarquia", 
			length = 255, 
			nullable = true
	)
	private String hierarquia;
	@Column(
			name = "cd_anexo_pai", 
			nullable = true
	)
	private Integer idAnexoPai;
	@Column(
			name = "ds_repo_path", 
			length = 400, 
			nullable = true
	)
	private String repoPath;
	@Column(
			name = "ds_erro_ged", 
			length = 150, 
			nullable = true
	)
	private String erroGed;
	@Column(
			name = "nu_erros_ged", 
			nullable = true
	)
	private Integer nroErrosGed;
	@Column(
			name = "tp_status_ged", 
			nullable = true
	)
	private Integer statusGed;
	@Column(
			name = "dt_upload", 
			nullable = false
	)
	private LocalDateTime datHorUpload;
	/**
	 * Writes cd_usuario_upload; the usuario relation below reads the same column and is not
	 * written by JPA.
	 */
	@Column(
			name = "cd_usuario_upload", 
			nullable = true
	)
	private Integer idProprietario;
	@Column(
			name = "nu_versao", 
			nullable = true
	)
	private String versao;
	@Column(
			name = "cd_versao_atual", 
			nullable = true
	)
	private Integer idVersaoAtual;
	@Column(
			name = "ds_tipo_permissao", 
			nullable = true
	)
	private String permissao;
	@Column(
			name = "dt_emissao", 
			nullable = true
	)
	private LocalDate datEmissao;
	@Column(
			name = "dt_revisao", 
			nullable = true
	)
	private LocalDate datRevisao;
	@Column(
			name = "dt_expiracao", 
			nullable = true
	)
	private LocalDate datExpiracao;
	@Column(
			name = "ds_categoria", 
			length = 50, 
			nullable = true
	)
	private String categoria;
	@Column(
			name = "dt_extracao", 
			nullable = true
	)
	private LocalDateTime datHorExtracao;
	/**
	 * Every relation is excluded from Lombok's toString, equals and hashCode, so those calls do
	 * not load lazy proxies or recurse through back-references.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne( 
			fetch = FetchType.LAZY
	)
	@JoinColumn( 
			name = "cd_usuario_upload", 
			referencedColumnName = "cd_usuario",
			insertable = false,
			updatable = false
	)
	private Usuario usuario;
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@JsonBackReference
	@ManyToOne( 
			fetch = FetchType.LAZY
	)
	@JoinColumn( 
			name = "cd_empresa", 
			referencedColumnName = "cd_empresa",
			insertable = false,
			updatable = false
	)
	private Empresa empresa;
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne( 
			fetch = FetchType.LAZY
	)
	@JoinColumn( 
			name = "cd_area", 
			referencedColumnName = "cd_area",
			insertable = false,
			updatable = false
	)
	private EmpresaArea area;
	/**
	 * Cascade ALL persists, merges and removes permissions with the attachment, while temas below
	 * cascades removal only, so new themes must be saved on their own.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@OneToMany( 
			mappedBy = "anexo", 
			cascade = CascadeType.ALL
	)
	private Set<AnexoPermissao> permissoes = new LinkedHashSet<AnexoPermissao>();
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@OneToMany( 
			mappedBy = "anexo", 
			cascade = CascadeType.REMOVE
	)
	private Set<AnexoTema> temas = new LinkedHashSet<AnexoTema>();
	/**
	 * Working value kept only in memory; it is never stored and is lost on reload.
	 */
	@Transient
	private String tempFileName;
	
	public Anexo() {
		this.id = new AnexoPK();
	}
	
	@JsonIgnore
	public String getAreaSiglaDesc() {
		// Returns null rather than a partial string when no area is set or loaded.
		if (this.area == null) {
			return null;
		}
		StringBuilder areaTxt = new StringBuilder();
		// For sigla "ABC" and descricao "Jurídico" the result is "ABC - Jurídico".
		areaTxt.append(this.area.getSigla()).append(" - ");
		areaTxt.append(this.area.getDescricao());
		return areaTxt.toString();
	}
	
	@JsonIgnore
	public Boolean isPreviewed() {
		if (this.extensao == null || this.extensao.isEmpty()) {
			return false;
		}
		// matches needs the whole string to fit, so "PDF" passes after lowercasing while "pdfx" or
		// "docx" return false.
		if (this.extensao.toLowerCase().matches("(pdf|jpg|jpeg|gif|png|bmp|tif)") == true) {
			return true;
		}
		return false;
	}
	
	@JsonIgnore
	public Boolean isUploadDocument() {
		// A statusGed of 2 makes this and the two following checks false whatever the extension
		// is. A null status falls through to GedUtils.
		if (this.statusGed != null && 
			this.statusGed.equals(2) == true) {
			return false;
		}
		return GedUtils.isUploadDocument(this.extensao);
	}
	
	@JsonIgnore
	public Boolean isUploadImage() {
		if (this.statusGed != null && 
			this.statusGed.equals(2) == true) {
			return false;
		}
		return GedUtils.isUploadImage(this.extensao);
	}
	
	@JsonIgnore
	public Boolean isUploadPdf() {
		if (this.statusGed != null && 
			this.statusGed.equals(2) == true) {
			return false;
		}
		return GedUtils.isUploadPdf(this.extensao);
	}
	
	// Controle por conta do Spring
	@Override
	public boolean isNew() {
		// True when there is no key or no idAnexo in it, so a new Anexo() counts as new until
		// idAnexo is set.
		return id == null || id.getIdAnexo() == null;
	}
}
