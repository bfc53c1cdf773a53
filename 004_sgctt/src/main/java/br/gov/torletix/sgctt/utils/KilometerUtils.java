/*
 * Parses and normalizes kilometre marks. stringToKm splits text into a whole-km part and a
 * fraction-of-km part, trying the separators in a fixed order; getKmMetros adds the two parts into
 * one value; normalizeKm turns a BigDecimal into kilometres with exactly three decimal places.
 */
package br.gov.torletix.sgctt.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class KilometerUtils {
    
    private static final Locale LOCALE_PT_BR = new Locale.Builder().setLanguage("pt").setRegion("BR").build();
    private static final NumberFormat FORMAT_PT_BR = DecimalFormat.getNumberInstance(LOCALE_PT_BR);
    
    private static DateTimeFormatter DATE_FORMAT_4Y = DateTimeFormatter.ofPattern("dd/MM/yyyy", LOCALE_PT_BR);
    private static DateTimeFormatter DATE_FORMAT_2Y = DateTimeFormatter.ofPattern("dd/MM/yy", LOCALE_PT_BR);
    private static DateTimeFormatter DATE_HOUR_FORMAT_2Y = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", LOCALE_PT_BR);

    /**
     * Values above 1000 are treated as metres and shifted three places: 12345 becomes 12.345.
     * Exactly 1000 is not shifted and becomes 1000.000.
     */
    public static BigDecimal normalizeKm(BigDecimal value) {
        if(value == null) { return null; }
        BigDecimal mil = BigDecimal.valueOf(1000L);

        BigDecimal normalized = value;
        if(value.compareTo(mil) > 0) {
            normalized = value.movePointLeft(3);
        }

        // Extra decimals are truncated, not rounded: 12.3456 becomes 12.345, and 5 becomes 5.000.
        if(normalized.scale() != 3) {
            normalized = normalized.setScale(3, RoundingMode.DOWN);
        }

        return normalized;
    }

    public static Double[] stringToKm(String cellValue) {
        if(cellValue == null || cellValue.isEmpty()) return null;
        
        String[] kmMetros = null;
        
        try {
            // A space is treated like the "+" separator: "12 345" becomes "12+345" and is handled
            // by the "+" branch below.
            if(cellValue.indexOf(" ")!= -1) {
                cellValue = cellValue.replace(" ", "+");
            }

            // The dot is checked before comma and plus, so "12.345" gives [12.0, 0.345]; the text
            // after the dot is read as a decimal fraction.
            if(cellValue.indexOf(".")!= -1) {
                kmMetros = cellValue.split("\\.");
                
                if(kmMetros != null && kmMetros.length > 1)
                    return new Double[] {Double.valueOf(kmMetros[0]), Double.valueOf("0." + kmMetros[1])};
                else
                    return null;
            }

            // The comma is read as the pt-BR decimal separator: "12,5" parses to 12.5, whose
            // string "12.5" splits into [12.0, 0.5].
            if(cellValue.indexOf(",")!= -1) {
                double valor;
                valor = FORMAT_PT_BR.parse(cellValue).doubleValue();

                kmMetros = String.valueOf(valor).split("\\.");
                
                if(kmMetros != null && kmMetros.length > 1)
                    return new Double[] {Double.valueOf(kmMetros[0]), Double.valueOf("0." + kmMetros[1])};
                else
                    return null;                
            }

            // After "+" the value is in metres and divided by 1000: "12+345" gives [12.0, 0.345].
            if(cellValue.indexOf("+") != -1) {
                kmMetros = cellValue.split("\\+");

                if(kmMetros != null && kmMetros.length > 1)
                    return new Double[] {Double.valueOf(kmMetros[0]), Double.valueOf(kmMetros[1])/(double)1000};
                else
                    return null;
            }

            // Plain numbers have no fraction part: "12" gives [12.0, 0.0]. Unparsable text falls
            // through to the catches and returns null.
            return new Double[] {Double.valueOf(cellValue), Double.valueOf(0)};
            
        } catch (NumberFormatException nmfExc) {
            
        } catch (ParseException pse) {

        }
        
        return null;
    }
    
    public static Double getKmMetros(String cellValue) {
        if(cellValue == null || cellValue.isEmpty()) return null;
        Double[] kmMetros = stringToKm(cellValue);
        
        if(kmMetros == null || kmMetros.length == 0)
            return null;
        
        // Adds km and fraction, so "12+345" yields 12.345; null from stringToKm stays null.
        return kmMetros[0]+kmMetros[1];
    }
}
