package br.com.lannevio.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords (TOTP, RFC 6238) from a seed text: HMAC of the number of time
 * steps since the epoch, truncated to the given number of digits.
 */
public class TwoFactorAuthUtil {

    private static final char[] BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

    private final int timeStepSeconds;
    private final int numDigits;
    private final String algoritmo;

    /**
     * @param type the hash, "SHA1", "SHA256" or "SHA512" (or the HMAC name, e.g. "HmacSHA256")
     */
    public TwoFactorAuthUtil(int timeStepSeconds, int numDigits, String type) {
        this.timeStepSeconds = timeStepSeconds;
        this.numDigits = numDigits;
        // For example, "SHA-256" becomes "HmacSHA256"; a name that already starts with "Hmac" is
        // kept.
        this.algoritmo = type.startsWith("Hmac") ? type : "Hmac" + type.replace("-", "");
    }

    /** The seed in Base32, as authenticator apps take it. */
    public String generateBase32Secret(String seed) {
        byte[] bytes = seed.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            // Bits are taken five at a time, most significant first; the & 31 mask drops the bits
            // already written.
            buffer = (buffer << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5) {
                sb.append(BASE32[(buffer >> (bits - 5)) & 31]);
                bits -= 5;
            }
        }
        if (bits > 0) {
            // The last 1–4 bits are padded with zeros on the right, and no "=" padding is added.
            sb.append(BASE32[(buffer << (5 - bits)) & 31]);
        }
        return sb.toString();
    }

    /** The code for the current time step, zero-padded to numDigits. */
    public String generateCurrentNumberString(String seed) throws GeneralSecurityException {
        return generateNumberString(seed, System.currentTimeMillis());
    }

    private String generateNumberString(String seed, long timeMillis) throws GeneralSecurityException {
        // With 30-second steps, 90 000 ms is step 3; the step is written as 8 bytes, big-endian.
        long passo = timeMillis / 1000L / timeStepSeconds;
        byte[] mensagem = new byte[8];
        for (int i = 7; i >= 0; i--) {
            mensagem[i] = (byte) (passo & 0xFF);
            passo >>= 8;
        }
        Mac mac = Mac.getInstance(algoritmo);
        // The key is the seed's UTF-8 bytes, the same bytes that generateBase32Secret encodes.
        mac.init(new SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), algoritmo));
        byte[] hash = mac.doFinal(mensagem);
        // The hash's last nibble picks 4 bytes, and the top bit is cleared so the value is a
        // non-negative 31-bit number.
        int offset = hash[hash.length - 1] & 0xF;
        long binario = ((hash[offset] & 0x7FL) << 24) | ((hash[offset + 1] & 0xFFL) << 16)
                | ((hash[offset + 2] & 0xFFL) << 8) | (hash[offset + 3] & 0xFFL);
        // binario is below 2^31, so more than 10 digits only add leading zeros.
        long modulo = 1;
        for (int i = 0; i < numDigits; i++) {
            modulo *= 10;
        }
        StringBuilder codigo = new StringBuilder(Long.toString(binario % modulo));
        while (codigo.length() < numDigits) {
            // With 6 digits, a value of 4821 gives "004821".
            codigo.insert(0, '0');
        }
        return codigo.toString();
    }
}
