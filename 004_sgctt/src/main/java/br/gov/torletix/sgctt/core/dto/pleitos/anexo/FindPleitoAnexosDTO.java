/*
 * Carries attachment search filters: one company id, an instant range, file type strings, a list
 * of company ids and description text. No constraint annotations, so any field may be null.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.anexo;

import java.time.Instant;
import java.util.List;

public record FindPleitoAnexosDTO(Integer idEmpresa,
                                  Instant dataInicial,
                                  Instant dataFinal,
                                  List<String> tiposArquivo,
                                  List<Integer> empresas,
                                  String descricaoPleito) {
}
