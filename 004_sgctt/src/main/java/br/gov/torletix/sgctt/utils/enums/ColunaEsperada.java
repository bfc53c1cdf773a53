/*
 * Recognizes a text label as one of a fixed set of expected columns, each constant carrying its
 * accepted spellings with and without accents. The constructor lowercases those spellings into a
 * set once, and matches compares the caller's trimmed, lowercased value against that set, so
 * lookup ignores case but still tells accented from unaccented letters.
 */
package br.gov.torletix.sgctt.utils.enums;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public enum ColunaEsperada {
    AREA_EMPRESA("Área Empresa", "Area Empresa"),
    EMPRESA("Concessionária", "Concessionaria", "Empresa", "Área", "Area"),
    DESCRICAO("Descrição", "Descricao", "Descriçao", "Descricão",
            "Descrição Licença", "Descricão Licença", "Descriçao Licença", "Descrição da Licença", "Descricão da Licença", "Descriçao da Licença",
            "Descrição de Licença", "Descricão de Licença", "Descriçao de Licença"),
    DATA_EMISSAO("Data de Emissão", "Data de Emissao", "Data Emissão", "Data Emissao"),
    DATA_INICIAL("Data Inicial", "Data de Início", "Data Início"),
    DATA_VENCIMENTO("Data de Vencimento", "Data Vencimento"),
    DATA_PROTOCOLO_RENOVACAO("Data Protocolo Renovação", "Data Protocolo Renovacao", "Data Protocolo Renovaçao", "Data Protocolo Renovacão"),
    DATA_LIMITE_RENOVACAO("Data Limite Renovação", "Data Limite Renovacao", "Data Limite Renovaçao", "Data Limite Renovacão"),
    DATA_LIMITE("Data Limite", "Data de Limite"),
    DATA_CONCLUSAO("Data Conclusão", "Data Conclusao", "Data de Conclusão", "Data de Conclusao"),
    DIAS_FALTANTES("Dias Faltantes", "D. Faltantes", "D Faltantes"),
    DIAS_PRAZO("Dias Prazo"),
    PRAZO_RENOVACAO("Prazo Renovação", "Prazo Renovacao", "Prazo Renovaçao", "Prazo Renovacão", "Prazo Renovação (dias)", "Prazo Renovacão (dias)", "Prazo Renovaçao (dias)", "Prazo Renovacao (dias)"),
    VALIDADE("Validade", "Val", "Val."),
    TIPO_VALIDADE("Tipo Validade", "Tipo Val.", "Tipo Val"),
    TIPO("Tipo"),
    ORIGEM("Origem"),
    ORGAO_AMBIENTAL("Órgão Ambiental", "Orgão Ambiental", "Órgao Ambiental", "Orgao Ambiental"),
    OBSERVACAO("Observação", "Observacão", "Observaçao", "Observacao", "Obs.", "Obs", "Observacoes", "Observações", "Observaçoes", "Observacões"),
    PROCESSO("Processo"),
    DETALHAMENTO_OBRA("Detalhamento Obra", "Detalhamento de Obra"),
    RESPONSAVEL_AREA("Responsável Área", "Responsável Area", "Responsavel Área", "Responsavel Area", "Responsável da Área", "Responsável da Area", "Responsavel da Área", "Responsavel da Area"),
    ESPECIFICACAO("Especificação", "Especificacão", "Especificacao"),
    STATUS("Status"),
    /**
     * Matching is by whole value, so "Item PER Pai" resolves to ITEM_PAI only, never ITEM_PER,
     * even though it begins with an ITEM_PER alias; DATA_LIMITE and DATA_LIMITE_RENOVACAO are kept
     * apart the same way.
     */
    ITEM_PER("Item", "Item PER"),
    ITEM_PAI("Item PER Pai", "Item Pai"),
    VOLUME("Volume", "Vol"),
    NUMERO_LICENCA("N° Licença", "N. Licença", "N. Licenca", "Nro Licença",
            "Nro Licenca", "Número Licença", "Número Licenca",
            "Numero Licença", "Numero Licenca"),
    /**
     * Repeated spellings and spellings that differ only in case, such as "Licença Substituta" and
     * "Licença substituta", collapse into a single set entry.
     */
    NUMERO_LICENCA_SUBSTITUTA("N. Licença Substituta", "N. Licenca Substituta", "Nro Licença Substituta",
            "Nro Licenca Substituta", "Número Licença Substituta", "Número Licenca Substituta",
            "Numero Licença Substituta", "Numero Licenca Substituta", "Licença Substituta", "Licenca Substituta",
            "Lic. Substituta", "Licença substituta", "Licenca substituta", "Lic. substituta", "Licença Substituta",
            "Licenca Substituta"),
    STATUS_LICENCA("S. Licença", "S. Licenca", "Status Licença", "Status Licenca"),
    TIPO_LICENCA("Tipo de Licença", "Tipo de Licenca", "Tipo Licenca", "Tipo Licença"),
    CORRESPONDENCIAS("Correspondências", "Correspondência", "Correspondencias", "Correspondencia"),
    NUMERO_CONDICIONANTE("N° Condicionante", "N. Condicionante", "N Condicionante", "Nro. Condicionante",
            "Nro Condicionante", "Numero Condicionante", "Número Condicionante"),
    PERIODO_CUMPRIMENTO("Período cumprimento", "Período Cumprimento", "Periodo Cumprimento",
            "Periodo de Cumprimento", "Período de Cumprimento"),
    CARATER_CONDICIONANTE("Carater Condicionante", "Caráter Condicionante", "Caráter de Condicionante",
            "Caráter da Condicionante", "Carater de Condicionante", "Carater da Condicionante");

    /**
     * Lowercased once at construction, so matches only has to fold the case of the incoming value.
     */
    private final Set<String> aliases;

    ColunaEsperada(String... aliases) {
        // For example, "Data de Emissão" is stored as "data de emissão".
        this.aliases = Arrays.stream(aliases)
                .map(String::toLowerCase)
                .collect(Collectors.toSet());
    }

    public Set<String> getAliases() {
        return aliases;
    }

    /**
     * Returns false for null, empty or whitespace-only input; otherwise a value such as "  DATA
     * EMISSAO " becomes "data emissao", which is in DATA_EMISSAO's set.
     */
    public boolean matches(String value) {
        if (value == null || value.isBlank()) return false;
        // Only the ends of the value are trimmed, so inner spacing must match an alias exactly:
        // "Data  Emissao" with two spaces is not recognized.
        return aliases.contains(value.toLowerCase().trim());
    }
}
