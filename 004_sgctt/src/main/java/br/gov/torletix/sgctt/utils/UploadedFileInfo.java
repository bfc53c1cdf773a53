/*
 * Holds one uploaded file's name, path, type, size and content, as a stream or bytes, plus three
 * string fields, with Lombok's @Data generating accessors, equals, hashCode and toString.
 */
package br.gov.torletix.sgctt.utils;

import java.io.InputStream;

import lombok.Data;

@Data
public class UploadedFileInfo {
    public UploadedFileInfo() {
    }

    /**
     * Delegates to the four-argument constructor, so only fullPath is set here; modulo,
     * itemModulo, repoPath and fileBytes stay null until their setters run.
     */
    public UploadedFileInfo(String fileName, String contentType, Long size, InputStream istream, String fullPath) {
        this(fileName, contentType, size, istream);
        this.fullPath = fullPath;
    }

    public UploadedFileInfo(String fileName, String contentType, Long size, InputStream istream) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.size = size;
        this.inputStream = istream;
    }

    private String fileName;
    private String fullPath;
    private String contentType;
    private Long size;

    private String modulo;
    private String itemModulo;
    private String repoPath;
    private InputStream inputStream;
    private byte[] fileBytes;
}
