package br.gov.torletix.sgctt.core.dto.ativos.importacao;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * DTO-base com os campos comuns a todas as importações.
 *
 * <p>As entidades relacionadas (responsável, empresa e anexo da planilha) ficam fora de
 * {@code toString}, {@code equals} e {@code hashCode}.
 */
@Data
public class ImportacaoBaseDTO {

  private Integer id;
  private Integer idEmpresa;
  private Integer idAnexoPlanilha;
  private Integer idResponsavel;
  private LocalDateTime datHorImportacao;
  private LocalDateTime datHorConclusao;
  private TipoImportacao tipoImportacao;
  private TipoImportacaoStatus status;
  private Integer itensNovos;
  private Integer itensAtualizados;
  /**
   * Primitive counters default to 0, while itensNovos and itensAtualizados stay null until set.
   */
  private int errosCount;
  private int avisosCount;
  private String checksum;
  /**
   * Equality and hashing still compare idResponsavel, idEmpresa and idAnexoPlanilha, just not
   * these objects.
   */
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  private Usuario responsavel;
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  private Empresa empresa;
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  private Anexo anexoPlanilha;

}
