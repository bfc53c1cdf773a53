package br.gov.torletix.sgctt.services.sysconfig;

import br.gov.torletix.sgctt.core.dto.configuracoes.SystemConfigDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;

/**
 * Reads and writes the system settings held as named reference codes. Each setConfiguracoesSecao
 * method saves one section's fields from the same full DTO.
 */
public interface SystemConfigService {
    SystemConfigDTO getConfiguracoesSistema();
    SystemConfigDTO saveConfiguracoesSistema(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoSistema(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoPleitos(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoDemandas(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoEmails(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoIntegracoes(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoAgendadores(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoAutenticacao(SystemConfigDTO configuracoesSistema);
    void setConfiguracoesSecaoMeioAmbiente(SystemConfigDTO configuracoesSistema);
    <T> void saveRefCodeSistema(TipoRefCode refCode, T defaultId);
}
