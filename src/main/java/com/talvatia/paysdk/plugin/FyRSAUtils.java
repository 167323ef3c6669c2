/*
 * Both public methods parse a Base64 key and pass bytes through doFinal. doFinal cuts the input
 * into chunks sized from the key's modulus and joins the output of each chunk. Encryption takes
 * UTF-8 text and returns unwrapped Base64, and decryption turns that Base64 back into UTF-8 text,
 * so the output of one method feeds the other.
 */
package com.talvatia.paysdk.plugin;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with Base64 keys (X.509 public, PKCS#8 private). Text longer than one block
 * is handled block by block. A key or data that does not decode gives "".
 */
public class FyRSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByRsaPub(String data, String publicKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            // PKCS#1 padding takes 11 bytes of every block
            byte[] out = doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8), 11);
            // NO_WRAP keeps the ciphertext on one line with no breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            FyLogUtils.d("encryptByRsaPub failed: " + e);
            // Any exception, including one caused by null data, ends here and gives an empty
            // string.
            return "";
        }
    }

    public static String decryptByRsaPri(String data, String privateKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            byte[] out = doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.DEFAULT), 0);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            FyLogUtils.d("decryptByRsaPri failed: " + e);
            return "";
        }
    }

    private static byte[] doFinal(int mode, Key key, byte[] input, int padding) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // Worked example: a 1024-bit key gives 128 bytes. Encryption passes 11, so it reads
        // 117-byte chunks, and each becomes a 128-byte block. Decryption passes 0, so it reads
        // those 128-byte blocks back whole.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - padding;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            // doFinal resets the cipher after each call, so one init serves every chunk. The last
            // chunk takes whatever is left, and empty input yields no bytes.
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }
}
