package br.gov.torletix.sgctt.services.importacao.mapper.converter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The registry tries converters in its list order. The first one whose canConvert returns true
 * does the conversion. The registry never calls convert with null.
 */
public interface TypeConverter<T> {

    /**
     * @return A classe que o conversor pode processar.
     */
    @NotNull Class<T> targetType();

    /**
     * Verifica se este conversor consegue converter o valor de entrada para a classe-alvo.
     *
     * @param value O valor bruto lido da escrita (String, Double, Date, etc.)
     * @param targetClass A classe proposta pelo Mapeamento.
     * @return true se o conversor pode aplicar sua lógica.
     */
    boolean canConvert(@Nullable Object value, @NotNull Class<?> targetClass);

    /**
     * Executa a lógica de conversão.
     *
     * @param value O valor bruto lido da escrita
     * @param ctx Informações adicionais (opcional)
     * @return A instância do tipo convertido
     * @throws ConversionException se a conversão falhar ou o formato for inválido.
     */
    @Nullable T convert(@Nullable Object value, @NotNull ConversionContext ctx) throws ConversionException;
}
