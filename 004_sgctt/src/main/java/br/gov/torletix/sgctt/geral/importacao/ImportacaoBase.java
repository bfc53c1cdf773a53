/*
 * Persists the shared record of one import run: who started it, for which company and spreadsheet
 * attachment, when it began and ended, its type and status, counts of new and changed items, error
 * and warning lists keyed by integer, and a checksum. The scalar id columns are what gets written
 * for each foreign key, while the lazy associations only read those same columns. mapToChild
 * copies this base state into a subclass instance.
 */
package br.gov.torletix.sgctt.geral.importacao;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.converter.ImportacaoBaseErrorsAttributeConverter;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.ids.ImportacaoBaseId;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * With JOINED inheritance each subclass keeps its own table, joined to this one by primary key.
 */
@Entity
@Table(name = "tb_importacao_base", schema = "geral")
@Inheritance(strategy = InheritanceType.JOINED)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImportacaoBase implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@ImportacaoBaseId
	@Column(name = "cd_importacao", nullable = false)
	private Integer id;

	@Column(name = "cd_empresa")
	private Integer idEmpresa;

	@Column(name = "cd_anexo_planilha")
	private Integer idAnexoPlanilha;

	@Column(name = "cd_resp_importacao", nullable = false)
	private Integer idResponsavel;

	@Column(name = "dt_importacao", nullable = false)
	private LocalDateTime datHorImportacao;

	@Column(name = "dt_conclusao")
	private LocalDateTime datHorConclusao;

	@Column(name = "tp_importacao")
	private TipoImportacao tipoImportacao;

	/**
	 * A new instance starts as PENDENTE with both counters at zero, which satisfies these non-null
	 * columns.
	 */
	@Setter
	@Column(name = "tp_status", nullable = false)
	private TipoImportacaoStatus status = TipoImportacaoStatus.PENDENTE;

	@Setter
	@Column(name = "nu_itens_novos", nullable = false)
	private Integer itensNovos = 0;

	@Setter
	@Column(name = "nu_itens_alterados", nullable = false)
	private Integer itensAtualizados = 0;

	@Setter
	@Convert(converter = ImportacaoBaseErrorsAttributeConverter.class)
	@Column(name = "ds_erros", columnDefinition = "TEXT")
	private Map<Integer, List<String>> erros = new HashMap<>();
	
	/**
	 * Being final, this map gets no setter from Lombok, so callers change it only through the map
	 * returned by getAvisos.
	 */
	@Convert(converter = ImportacaoBaseErrorsAttributeConverter.class)
	@Column(name = "ds_avisos", columnDefinition = "TEXT")
	private final Map<Integer, List<String>> avisos = new HashMap<>();

	@Setter
	@Column(name = "ds_checksum")
	private String checksum;

	/**
	 * Not insertable or updatable, so setting responsavel leaves cd_resp_importacao unchanged;
	 * idResponsavel is what the row stores.
	 */
	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_resp_importacao", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavel;

	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;

	/**
	 * Joined on both the company and the attachment columns, so the attachment is looked up within
	 * the same company as idEmpresa.
	 */
	@Setter
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo_planilha", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexoPlanilha;

	/**
	 * Copies every field except id onto t and returns it, so t's id must be set separately.
	 */
	public <T extends ImportacaoBase> T mapToChild(T t) {

		t.setIdEmpresa(this.idEmpresa);
		t.setIdAnexoPlanilha(this.idAnexoPlanilha);
		t.setIdResponsavel(this.idResponsavel);
		t.setDatHorImportacao(this.datHorImportacao);
		t.setDatHorConclusao(this.datHorConclusao);
		t.setTipoImportacao(this.tipoImportacao);
		t.setStatus(this.status);
		t.setItensNovos(this.itensNovos);
		t.setItensAtualizados(this.itensAtualizados);
		// putAll merges into the child's existing maps and keeps any keys the child already had;
		// the List values are shared, not copied.
		t.getErros().putAll(this.erros);
		t.getAvisos().putAll(this.avisos);
		t.setChecksum(this.checksum);
		t.setResponsavel(this.responsavel);
		t.setEmpresa(this.empresa);
		t.setAnexoPlanilha(this.anexoPlanilha);

		return t;
	}
}
