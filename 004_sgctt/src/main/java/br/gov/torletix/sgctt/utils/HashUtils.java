/*
 * Computes a CRC32 of an uploaded file by reading its whole content into memory; read failures
 * surface as UncheckedIOException.
 */
package br.gov.torletix.sgctt.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.CRC32;

import org.springframework.web.multipart.MultipartFile;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * CRC32 of the file's content, as lower-case hex without leading zeros.
     */
    public static String calculateCRC(MultipartFile file) {
        CRC32 crc = new CRC32();
        try {
            crc.update(file.getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A value of 0x00ABCDEF gives abcdef, so the strings run from 1 to 8 characters.
        return Long.toHexString(crc.getValue());
    }
}
