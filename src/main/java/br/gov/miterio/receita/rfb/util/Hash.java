/*
 * Computes a keyed HMAC-SHA256 digest and returns it as hex text.
 */
package br.gov.miterio.receita.rfb.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hash {

    /**
     * HMAC-SHA256 of value under key, as lower-case hex; never null.
     */
    public static String generateHash(String key, String value) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and value are both read as UTF-8 bytes, so the same text gives the same digest
            // as a server working from UTF-8.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
                // Two lower-case hex digits per byte: the 32-byte digest gives 64 characters, and
                // %02x keeps a leading zero.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing algorithm or a bad key is thrown as an unchecked error, so no null is ever
            // returned.
            throw new IllegalStateException(e);
        }
    }
}
