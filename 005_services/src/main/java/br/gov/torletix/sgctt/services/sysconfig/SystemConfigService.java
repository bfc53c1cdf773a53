/*
 * Defines how the system settings are read as one SystemConfigDTO and written back, either all at
 * once or one settings section at a time. It also defines a generic write of a single setting,
 * whose key is a TipoRefCode and whose value may be of any type.
 */
package br.gov.torletix.sgctt.services.sysconfig;

import br.gov.torletix.sgctt.core.dto.configuracoes.SystemConfigDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;

public interface SystemConfigService {
    SystemConfigDTO getConfiguracoesSistema();
    SystemConfigDTO saveConfiguracoesSistema(SystemConfigDTO cfg);
    void setConfiguracoesSecaoSistema(SystemConfigDTO cfg);
    void setConfiguracoesSecaoPleitos(SystemConfigDTO cfg);
    void setConfiguracoesSecaoDemandas(SystemConfigDTO cfg);
    void setConfiguracoesSecaoEmails(SystemConfigDTO cfg);
    void setConfiguracoesSecaoIntegracoes(SystemConfigDTO cfg);
    void setConfiguracoesSecaoAgendadores(SystemConfigDTO cfg);
    void setConfiguracoesSecaoAutenticacao(SystemConfigDTO cfg);
    void setConfiguracoesSecaoMeioAmbiente(SystemConfigDTO cfg);
    <T> void saveRefCodeSistema(TipoRefCode refName, T refValue);
}
