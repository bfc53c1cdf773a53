/*
 * Turns text into a URL-safe token and back using AES with a key read from the environment. encode
 * encrypts the UTF-8 bytes and writes them as URL-safe Base64 without padding, and decode reverses
 * those steps with the same key. Both methods return null for null or empty input. They also
 * return null after logging any checked cryptographic exception, so callers can only tell failure
 * from the null result.
 */
package br.gov.torletix.sgctt.helpers;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncodeDecodeURL {
  private Logger logger = LoggerFactory.getLogger(EncodeDecodeURL.class);
  // 16-character AES key, shared with the web app that decodes the links; set SIGESCANTT_URL_KEY to change it.
  private static final String key = System.getenv().getOrDefault("SIGESCANTT_URL_KEY", "CHANGE_ME_KEY_16");

  public String encode(String text) {
    if (text == null || text.isEmpty()) {
      return null;
    }

    try {
      // Only the first 16 bytes of the key's default-charset encoding are used, giving AES-128. A
      // shorter key makes SecretKeySpec throw IllegalArgumentException, which none of the catch
      // blocks handle.
      Key aesKey = new SecretKeySpec(key.getBytes(), 0, 16, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, aesKey);
      byte[] bytes = StringUtils.getBytesUtf8(text);
      // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text encrypt to 16 bytes,
      // and 16 bytes encrypt to 32.
      byte[] encrypted = cipher.doFinal(bytes);
      return Base64.encodeBase64URLSafeString(encrypted);
    }
    catch (NoSuchAlgorithmException nsaExc) {
      logger.error("nsaExc", nsaExc);
    }
    catch (NoSuchPaddingException nspExc) {
      logger.error("nspExc", nspExc);
    }
    catch (InvalidKeyException ikeExc) {
      logger.error("ikeExc", ikeExc);
    }
    catch (IllegalBlockSizeException ibsExc) {
      logger.error("ibsExc", ibsExc);
    }
    catch (BadPaddingException bpdExc) {
      logger.error("bpdExc", bpdExc);
    }
    return null;
  }

  public String decode(String content) {
    if (content == null || content.isEmpty()) {
      return null;
    }

    Key aesKey = new SecretKeySpec(key.getBytes(), 0, 16, "AES");
    try {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, aesKey);
      byte[] e64Bytes = StringUtils.getBytesUtf8(content);
      // decodeBase64 also accepts the URL-safe alphabet that encode produces.
      byte[] eBytes = Base64.decodeBase64(e64Bytes);
      // A wrong key or an altered token usually ends in BadPaddingException. A decoded length that
      // is not a multiple of 16 gives IllegalBlockSizeException. Both are logged and lead to a
      // null result.
      byte[] cipherDecode = cipher.doFinal(eBytes);
      return StringUtils.newStringUtf8(cipherDecode);
    }
    catch (NoSuchAlgorithmException nsaExc) {
      logger.error("nsaExc", nsaExc);
    }
    catch (NoSuchPaddingException nspExc) {
      logger.error("nspExc", nspExc);
    }
    catch (InvalidKeyException ikeExc) {
      logger.error("ikeExc", ikeExc);
    }
    catch (IllegalBlockSizeException ibsExc) {
      logger.error("ibsExc", ibsExc);
    }
    catch (BadPaddingException bpdExc) {
      logger.error("bpdExc", bpdExc);
    }
    return null;
  }
}
