/*
 * Builds AES-GCM ciphers and turns Base64 ciphertext back into a UTF-8 string. createCipher fixes
 * the transformation and a 128-bit authentication tag, and AesEncoder calls it with ENCRYPT_MODE.
 * To decrypt, a caller creates a DECRYPT_MODE cipher with the same key and the IV that AesEncoder
 * returned, after Base64-decoding that IV. It then passes this cipher and the ciphertext string to
 * decrypt.
 */
package app.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AesCipherHelper {

    /**
     * mode is a Cipher constant such as ENCRYPT_MODE or DECRYPT_MODE; both directions of one
     * message must use the same iv bytes, or decryption fails the tag check.
     */
    public static Cipher createCipher(int mode, byte[] iv, SecretKey secretKey) throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits; encryption appends the tag to the ciphertext and
        // decryption checks it once the input is exhausted.
        cipher.init(mode, secretKey, new GCMParameterSpec(128, iv));

        return cipher;
    }

    /**
     * Reads the stream to its end one byte at a time and collects the bytes in a list that is then
     * copied into an array; reaching the end of the stream triggers the final tag check.
     */
    public static String decrypt(Cipher cipher, String encodedCipher) throws IOException {
        final byte[] cipherByteArray = Base64.decode(encodedCipher, Base64.DEFAULT);
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(cipherByteArray);
        final CipherInputStream cipherInputStream = new CipherInputStream(byteArrayInputStream, cipher);
        final ArrayList<Byte> values = new ArrayList<>();
        int nextByte;

        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        final byte[] plainByteArray = new byte[values.size()];

        for (int i = 0; i < plainByteArray.length; i++) {
            plainByteArray[i] = values.get(i).byteValue();
        }

        // UTF-8 matches the encoding AesEncoder uses when it turns the plaintext into bytes.
        final String plainString = new String(plainByteArray, "UTF-8");

        return plainString;
    }

}
