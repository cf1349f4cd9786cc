package com.solverel.utility;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /** The app's RSA-1024 public key (X.509, Base64); the server holds the private half. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsM+uJu5bnvdE5ChgG22LMmDqs4FzzAZjY"
            + "vD6/TSuAoVVStvA9sCexoJ6bHvG88jVNJ7DCz5uI/DxbQBm+TMgO/q3i0u4HrYDAQjwR/HzrddR+PoM70DD3wXFOhMBg"
            + "2EQ6HqwhJlTRmF3WA0FrxZaLR4rlXaTA2tnNGedDTTwBFwIDAQAB";

    /** PKCS#1 padding leaves 117 bytes of a 1024-bit block for data. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** Encrypts the UTF-8 text block by block; the blocks are joined and Base64-encoded. */
    public static String encryptByPublicKey(String data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < bytes.length; off += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(bytes, off, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - off)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
