package br.gov.torletix.sgctt.obrigacoes;

/**
 * Tipos de Responsaveis pela obrigação: Possíveis tipos Reponsavel('R') e Aprovador('A').
 */
public enum TipoResponsavelObrigacao {

  RESPONSAVEL('R'), APROVADOR('A');

  Character code;

  private TipoResponsavelObrigacao(Character code) {
    this.code = code;
  }

  public Character getCode() {
    return code;
  }

  /** Obtêm o tipo pelo código. */
  public static TipoResponsavelObrigacao fromCode(Character code) {
    for (TipoResponsavelObrigacao tipo : TipoResponsavelObrigacao.values()) {
      if (tipo.code.equals(code)) {
        return tipo;
      }
    }

    return null;
  }
}
