package br.gov.torletix.sgctt.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    /**
     * Name-based (version 5, SHA-1) UUID of namespace followed by name, both as UTF-8. The same
     * inputs always give the same UUID.
     */
    public static UUID generateType5UUID(String namespace, String name) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-1").digest((namespace + name).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        hash[6] = (byte) ((hash[6] & 0x0f) | 0x50);  // versão 5
        hash[8] = (byte) ((hash[8] & 0x3f) | 0x80);  // variante IETF
        ByteBuffer buffer = ByteBuffer.wrap(hash, 0, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
