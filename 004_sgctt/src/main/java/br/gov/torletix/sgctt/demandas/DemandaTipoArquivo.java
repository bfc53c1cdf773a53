/*
 * Maps a row of the file-type table configured per demand type, keyed by the embedded
 * DemandaTipoArquivoPK. Besides the persisted columns, it exposes two read-only JSON values: a row
 * key and the accepted extensions. It also tells Spring Data whether the row is new, based on the
 * key's sequence.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Persistable;

@Entity
@Table(name = "tb_demanda_tipo_arquivo", schema = "dem")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DemandaTipoArquivo implements Serializable, Persistable<DemandaTipoArquivoPK> {

	@EmbeddedId
	private DemandaTipoArquivoPK id = new DemandaTipoArquivoPK();

	@Column(name = "nu_ordem", nullable = false)
	private Integer ordem;
	
	@Column(name = "ds_arquivo", length = 120, nullable = false)
	private String nomeArquivo;
	
	@Column(name = "tp_tipo_arquivo", nullable = false)
	private Integer tipoArquivo;
	
	@Column(name = "tp_obrigatorio")
	private Integer obrigatorio;
	
	@Column(name = "nu_tamanho_max_upload")
	private Integer tamanhoMaximoUpload;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Chave de linha composta por sequência, data de cadastro e ordem, separadas por ":".
	 */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public String getRowKey() {
		// Each part is appended only when present, so missing values shift the rest: sequence 3
		// with no date and order 2 gives "3:2", and a missing sequence leaves a leading ":".
		StringBuilder rowKey = new StringBuilder();

		if (id.getSequencia() != null) {
			rowKey.append(id.getSequencia());
		}

		if (getDatHorCadastro() != null) {
			rowKey.append(":").append(getDatHorCadastro());
		}

		if (getOrdem() != null) {
			rowKey.append(":").append(getOrdem());
		}

		return rowKey.toString();
	}

	/**
	 * Extensões aceitas para o tipo de arquivo, separadas por "|".
	 */
	@Transient
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public String getExtensao() {
		String extensao = null;

		// Codes outside 1 to 9 leave the result null.
		if (tipoArquivo == 1) {
			extensao = "pdf";
		} else if (tipoArquivo == 2) {
			extensao = "docx";
		} else if (tipoArquivo == 3) {
			extensao = "xlsx";
		} else if (tipoArquivo == 4) {
			extensao = "png|jpg|bmp";
		} else if (tipoArquivo == 5) {
			extensao = "pptx";
		} else if (tipoArquivo == 6) {
			extensao = "msg|eml";
		} else if (tipoArquivo == 7) {
			extensao = "zip|rar";
		} else if (tipoArquivo == 8) {
			extensao = "dwg|dxf";
		} else if (tipoArquivo == 9) {
			extensao = "kmz";
		}

		return extensao;
	}

	@Override
	@JsonIgnore
	public boolean isNew() {
		// When this is true, Spring Data's save persists the entity instead of merging it, so an
		// unset sequence marks a row not yet saved.
		return id.getSequencia() == null;
	}

}
