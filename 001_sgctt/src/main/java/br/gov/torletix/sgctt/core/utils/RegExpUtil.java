/*
 * Static string helpers for identifiers and labels. They strip non-digits, extract the first
 * number, punctuate CPF, CEP and CNPJ digit strings, remove accents, and turn a label into an
 * upper-case underscore code. Each method compiles its pattern on every call and shares no mutable
 * state.
 */
package br.gov.torletix.sgctt.core.utils;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpUtil {

	/**
	 * Matches any non-digit, so replacing it removes everything but digits.
	 */
	private static String ONLY_DIGITS = "\\D";
	/**
	 * The pattern is an optional minus, digits with comma groups, then an optional dot fraction;
	 * in "R$ -1,234.50" the match is "-1,234.50".
	 */
	private static String DIGITS_DECIMALS = "-?\\d+(,\\d+)*(\\.\\d+(,\\d+)?)?";

	private static String CEP_PATTERN = "(\\d{2,2})(\\d{3,3})(\\d{2,2})";
	private static String CPF_PATTERN = "(\\d{3,3})(\\d{3,3})(\\d{3,3})(\\d{2,2})";
	private static String CNPJ_PATTERN = "(\\d{2,3})(\\d{3,3})(\\d{3,3})(\\d{4,4})(\\d{2,2})";

	public static String onlyNumbers(String sourceString) {
		return sourceString.replaceAll(ONLY_DIGITS, "");
	}

	public static String onlyNumbersWithDecimals(String sourceString) {
		Pattern pattern = Pattern.compile(DIGITS_DECIMALS, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(sourceString);
		// Only the first match is returned, and null when the input holds no digit.
		if (matcher.find()) {
			return matcher.group(0);
		}
		return null;
	}

	public static String formatCEP(String cepNumber) {
		Pattern cpfPattern = Pattern.compile(CEP_PATTERN);
		Matcher matcher = cpfPattern.matcher(cepNumber);
		if (matcher.groupCount() == 3) {
			return matcher.replaceAll("$1.$2-$3");
		}
		return "";
	}	
	
	public static String formatCPF(String cpfNumber) {
		Pattern cpfPattern = Pattern.compile(CPF_PATTERN);
		Matcher matcher = cpfPattern.matcher(cpfNumber);
		if (matcher.groupCount() == 4) {
			// replaceAll formats each run fitting the pattern and keeps other text; 12345678901
			// becomes 123.456.789-01.
			return matcher.replaceAll("$1.$2.$3-$4");
		}
		return "";
	}	
	
	
	public static String formatCNPJ(String cnpjNumber) {
		Pattern cpfPattern = Pattern.compile(CNPJ_PATTERN);
		Matcher matcher = cpfPattern.matcher(cnpjNumber);
		if (matcher.groupCount() == 5) {
			return matcher.replaceAll("$1.$2.$3/$4-$5");
		}
		return "";
	}	
	
	
	@Deprecated
	private static String removeAccents(String sourceString) {
		// Each fromChars entry is a character class replaced by the rawString entry at the same
		// index. The last entry deletes ?, !, parentheses and º.
		final String[] fromChars = {"áàãâä", "éèêë", "íìîï", "óòõôö", "úùûü", "ç", 
				"ÁÀÃÂÄ", "ÉÈÊË", "ÍÌÎÏ", "ÓÒÕÔÖ", "ÚÙÛÜ", "Ç", "?!()º"};
		final String[] rawString = new String[]{"a", "e", "i", "o", "u", "c", "A", "E", "I", "O", "U", "C", ""};
	
		String resultStr = sourceString;
		for (int i = 0; i < rawString.length; i++) {
			resultStr = resultStr.replaceAll("[" + fromChars[i] + "]", rawString[i]);
		}
		return resultStr;
	}	
	
	public static String removerAcentos(String acentuada) {
	    CharSequence cs = new StringBuilder(acentuada);
	    // NFKD splits accented letters into a base letter plus a combining mark, which the regex
	    // deletes, so "ação" becomes "acao".
	    return Normalizer.normalize(cs, Normalizer.Form.NFKD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
	
	public static String makeRefCode(String label) {
		String output = label;
		output = removeAccents(output);
		
		// Connective words are dropped only between spaces, so one at the label's start or end
		// stays.
		output = output.replaceAll(" d[aeo] ", " ").replaceAll(" com ", " ").replaceAll(" para ", " ");
		// Spaces become underscores before \W strips the remaining non-word characters. "Área de
		// Atuação" gives "Area Atuacao", then AREA_ATUACAO.
		output = output.replaceAll(" ", "_").replaceAll("\\W", "");
		return output.toUpperCase();

	}

	

}
