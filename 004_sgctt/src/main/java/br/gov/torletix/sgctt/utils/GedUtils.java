/*
 * Classifies an upload by its file extension as image, document or PDF.
 */
package br.gov.torletix.sgctt.utils;

public class GedUtils {

	public static Boolean isUploadImage(String extensao) {
		if (extensao == null || extensao.isEmpty())
			return false;
		// matches requires the whole string to match, so the extension must be given without a
		// dot: "PNG" is accepted after lowercasing, ".png" is not.
		return extensao.toLowerCase().matches("(jpg|jpeg|gif|png|jfif|tif|tiff|bmp)");
	}
	
	public static Boolean isUploadDocument(String extensao) {
		if (extensao == null || extensao.isEmpty())
			return false;
		
		return extensao.toLowerCase().matches("(xlsx?|xlsm?|xls|docx?|pptx?|ppt|dwg|rar|zip|csv|txt|xz|bzip2|gzip|tar|wim|7z|eml|msg|kml|kmz)");
	}

    public static Boolean isUploadPdf(String extensao) {
        if (extensao == null || extensao.isEmpty())
            return false;

        return extensao.toLowerCase().matches("(pdf|pdfa)");
    }
}
