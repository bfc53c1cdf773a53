package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import jakarta.annotation.PostConstruct;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for per-asset-type code generators. A code is the subclass's base pattern, a space
 * and a version number. Versions come from a session, so a batch queries the database only once.
 */
@Slf4j
@RequiredArgsConstructor
public abstract class ElementoCodigoGenerator {
	
	protected final ElementoDAO elementoDAO;
	
	private Validator validator;
	
	/**
	 * Builds a session for one batch. Every param must share a single empresa, because maximum
	 * versions are looked up per empresa and asset type.
	 */
	public CodigoGeneratorSession createSession(@NotNull Collection<GenerateCodigoParams> params, @NotNull TipoAtivo tipoAtivo) {
        // Empty input skips validation and the query. Every pattern then starts at version 1.
        if (params.isEmpty()) {
            return new CodigoGeneratorSession(Map.of());
        }
        
        Integer empresaId = findEmpresaId(params);
        
        // Each param is validated before its pattern is built, so one invalid entry fails the
        // whole batch. Repeated patterns are sent to the query only once.
        List<String> basePatterns = params
            .stream()
            .map(param -> {
                validateParams(param);
                return buildBasePattern(param, tipoAtivo);
            })
            .distinct()
            .toList();

        if (basePatterns.isEmpty()) {
            return new CodigoGeneratorSession(Map.of());
        }

        // Patterns missing from the returned map count as version 0.
        Map<String, Integer> maxVersionsByPattern = elementoDAO.findCodigoMaxVersions(empresaId, tipoAtivo, basePatterns);
        return new CodigoGeneratorSession(maxVersionsByPattern);
    }
	
	public CodigoGeneratorSession createSession(@NotNull Collection<GenerateCodigoParams> params) {
		return createSession(params, Objects.requireNonNull(getSupportedTipoAtivo()));
	}
	
	public String generateCodigo(
			@NotNull GenerateCodigoParams params,
			@NotNull TipoAtivo tipoAtivo,
			@NotNull CodigoGeneratorSession session) {
		validateParams(params);
		
		String basePattern = buildBasePattern(params, tipoAtivo);
		// Each call consumes a version from the session. Two items with the same pattern in one
		// session get consecutive numbers, not the same one.
		int version = session.getNextVersion(basePattern);
		
		// For example, base "TUN 040 012+500 N" with version 2 gives "TUN 040 012+500 N 2".
		String fullCodigo = basePattern + " " + version;
		log.debug("Código de elemento gerado: {}", fullCodigo);
		return fullCodigo;
	}
	
	/**
	 * Builds a one-item session, so this overload queries the database on every call.
	 */
	public String generateCodigo(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
		return generateCodigo(params, tipoAtivo, createSession(List.of(params), tipoAtivo));
	}
	
	public String generateCodigo(@NotNull GenerateCodigoParams params) {
		return generateCodigo(params, Objects.requireNonNull(getSupportedTipoAtivo()));
	}
	
	public String generateCodigo(
			@NotNull GenerateCodigoParams params,
			@NotNull CodigoGeneratorSession session) {
        return generateCodigo(params, Objects.requireNonNull(getSupportedTipoAtivo()), session);
	}
	
	/**
     * Gera um código usando a versão máxima existente no banco de dados.
     * 
     * <p>Diferente de {@link #generateCodigo} que sempre incrementa a versão,
     * este método usa a versão máxima encontrada na sessão para o padrão base.
     * Se nenhuma versão existir, usa a versão 1.</p>
     * 
     * @param params parâmetros para geração do código
     * @param tipoAtivo tipo do ativo
     * @param session sessão com informações de versões máximas existentes
     * @return código gerado com a versão máxima existente
     */
    public String generateCodigoCurrentVersion(
            @NotNull GenerateCodigoParams params,
            @NotNull TipoAtivo tipoAtivo,
            @NotNull CodigoGeneratorSession session) {
        
        validateParams(params);
        
        String basePattern = buildBasePattern(params, tipoAtivo);
        int maxExistingVersion = session.getMaxExistingVersion(basePattern);
        
        // When no code exists for the pattern, version 1 is used, the same number generateCodigo
        // would issue first.
        if (maxExistingVersion == 0) {
        	maxExistingVersion = 1;
        }
        
        String fullCodigo = basePattern + " " + maxExistingVersion;
        log.debug("Codigo de elemento (versao maxima existente): {}", fullCodigo);
        return fullCodigo;
    }

    /**
     * Gera um código usando a versão máxima existente no banco de dados.
     * 
     * <p>Método conveniente que cria a sessão a partir dos parâmetros informados.</p>
     * 
     * @param params parâmetros para geração do código
     * @param tipoAtivo tipo do ativo
     * @return código gerado com a versão máxima existente
     */
    public String generateCodigoCurrentVersion(@NotNull GenerateCodigoParams params, @NotNull TipoAtivo tipoAtivo) {
        return generateCodigoCurrentVersion(params, tipoAtivo, createSession(List.of(params), tipoAtivo));
    }

    /**
     * Gera um código usando a versão máxima existente no banco de dados.
     * 
     * <p>Método conveniente que usa o tipo de ativo suportado pelo gerador.</p>
     * 
     * @param params parâmetros para geração do código
     * @return código gerado com a versão máxima existente
     */
    public String generateCodigoCurrentVersion(@NotNull GenerateCodigoParams params) {
        return generateCodigoCurrentVersion(params, Objects.requireNonNull(getSupportedTipoAtivo()));
    }
    
    /**
     * Gera um código usando a versão máxima existente no banco de dados a partir de uma sessao já criada.
     * 
     * <p>Método conveniente que usa o tipo de ativo suportado pelo gerador.</p>
     * 
     * @param params parâmetros para geração do código
     * @param session sessão com informações de versões máximas existentes
     * @return código gerado com a versão máxima existente
     */
    public String generateCodigoCurrentVersion(@NotNull GenerateCodigoParams params, @NotNull CodigoGeneratorSession session) {
        return generateCodigoCurrentVersion(params, Objects.requireNonNull(getSupportedTipoAtivo()), session);
    }
	
	@NotNull
	public abstract TipoAtivo getSupportedTipoAtivo();
	
	protected abstract String buildBasePattern(
			@NotNull GenerateCodigoParams params,
			@NotNull TipoAtivo tipoAtivo);
	
	protected abstract Class<?> getValidationGroup();
	
	/**
	 * Must run before any validation, because the validator stays null until then.
	 */
	@PostConstruct
	public void init() {
		ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        validator = factory.getValidator();
	}
	
	/**
	 * Only constraints in the subclass's group are checked. Any violation becomes an
	 * IllegalStateException naming the asset type's sigla.
	 */
	protected void validateParams(GenerateCodigoParams params) {
		Set<ConstraintViolation<GenerateCodigoParams>> violations =
				validator.validate(params, getValidationGroup());

		if (!violations.isEmpty()) {
			throw new IllegalStateException("Erro ao gerar código de elemento do tipo " + getSupportedTipoAtivo().getSigla() + ": " +
					new ConstraintViolationException(violations).getMessage());
		}
	}
	
	/**
	 * Null becomes an empty string, so callers can format without null checks.
	 */
	protected String normalize(final String input) {
		if (input == null) {
			return "";
		}

		return input.trim().toUpperCase();
	}
	
	/**
	 * Splits the value into whole kilometres and truncated metres. 12.5 gives "012+500", 1.2345
	 * gives "001+234", and null gives "000+000".
	 */
	protected String formatKm(BigDecimal kmValue) {
		if(kmValue == null) {
			return "000+000";
		}
		
		int km = kmValue.intValue();
		int metros = kmValue.remainder(BigDecimal.ONE).multiply(BigDecimal.valueOf(1000)).intValue();
	
		return String.format("%03d+%03d", km, metros);
	}
	
	/**
	 * A null direction is written as "N".
	 */
	protected String getDirecaoChar(TipoDirecao direcao) {
		if (direcao == null) {
			return "N";
		}
		
		return direcao.getCode();
	}
	
	/**
	 * Formata o número da rodovia para o formato esperado (3 dígitos com zeros à esquerda).
	 * 
	 * <p>Exemplos:</p>
	 * <ul>
	 *   <li>"101" → "101"</li>
	 *   <li>"40" → "040"</li>
	 *   <li>"5" → "005"</li>
	 *   <li>"BR-101" → "101"</li>
	 * </ul>
	 * 
	 * @param rodovia número da rodovia
	 * @return rodovia formatada em 3 dígitos
	 */
	protected String formatRodovia(String rodovia) {
	    // Blank input, input without digits, and digits too large for an int all give "000".
	    // Values above 999 keep every digit, e.g. "1234".
	    if (rodovia == null || rodovia.trim().isEmpty()) {
	        return "000";
	    }
	    
	    String numeric = rodovia.replaceAll("[^0-9]", "");
	    
	    if (numeric.isEmpty()) {
	        return "000";
	    }
	    
	    try {
	        int value = Integer.parseInt(numeric);
	        return String.format("%03d", value);
	    } catch (NumberFormatException e) {
	        return "000";
	    }
	}
	
	/**
	 * Every param needs an empresa with an id, otherwise the call fails. More than one distinct id
	 * is rejected because the version query covers one empresa.
	 */
	private Integer findEmpresaId(@NotNull Collection<GenerateCodigoParams> params) {
		Set<Integer> idsEmpresa = params
				.stream()
				.map(param -> {
					if(param != null && param.empresa() != null && param.empresa().getId() != null) {
						return param.empresa().getId();
					}
					
					throw new IllegalStateException("Parâmetros inválidos para criação de sessão de código.");
				}).collect(Collectors.toSet());
		
		if(idsEmpresa.size() != 1) {
			throw new IllegalStateException("Sessão de geração de codigo deve conter somente uma empresa.");
		}
		
		return idsEmpresa.iterator().next();
	}
}
