/*
 * Encrypts a UTF-8 string with AES-GCM under a new random 12-byte IV and returns both the IV and
 * the ciphertext as Base64 text. The cipher comes from AesCipherHelper.createCipher. The output is
 * meant for AesCipherHelper.decrypt, which needs a cipher rebuilt from the same key and this IV.
 */
package app.crypto;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class AesEncoder {

    public static Pair<String, String> encrypt(SecretKey secretKey, String data) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {
        // GCM takes a 12-byte IV directly, and a new one on each call keeps key and IV pairs from
        // repeating.
        final byte[] iv = new SecureRandom().generateSeed(12);
        final Cipher cipher = AesCipherHelper.createCipher(Cipher.ENCRYPT_MODE, iv, secretKey);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);

        cipherOutputStream.write(data.getBytes("UTF-8"));
        // Closing finishes the cipher, which flushes the last bytes and appends the 16-byte tag,
        // so the buffer is complete only after this.
        cipherOutputStream.close();

        final byte[] cipherInByteArray = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.close();

        final String cipherString = Base64.encodeToString(cipherInByteArray, Base64.DEFAULT);
        final String encodedIV = Base64.encodeToString(iv, Base64.DEFAULT);

        // The order is (IV, ciphertext): first holds the Base64 IV, second the Base64 ciphertext
        // with its tag.
        final Pair<String, String> result = new Pair<>(encodedIV, cipherString);

        return result;
    }

}
