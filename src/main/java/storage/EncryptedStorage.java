/*
 * Persists one encrypted string in a private shared-preferences file and reads it back.
 * saveEncrypted encrypts with the DataCipher and stores the two parts of the result as a
 * two-element JSON array under a single key, so each save replaces the previous value.
 * loadDecrypted reads that array, Base64-decodes the first element as the IV and passes it to the
 * cipher together with the second element. In both directions failures are reported, not thrown.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.aGOZs_2;
import com.digitalturbine.ignite.authenticator.events.c_2;
import com.digitalturbine.ignite.authenticator.events.d_2;

import crypto.DataCipher;
import report.ErrorParams;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class EncryptedStorage {

    public final DataCipher cipher;

    public final SharedPreferences prefs;

    public EncryptedStorage(final Context context) {
        prefs = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE);
        cipher = new DataCipher();
    }

    // Encrypt and store data
    public final void saveEncrypted(final String data) {
        try {
            final Pair encrypted = cipher.encrypt(data);

            final JSONArray array = new JSONArray();
            // Order matters: index 0 is read back as the Base64 IV and index 1 as the ciphertext.
            array.put(encrypted.first).put(encrypted.second);

            // apply writes asynchronously, so a failure to persist is not reported here.
            prefs.edit().putString("odt", array.toString()).apply();
        } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                 NoSuchPaddingException | InvalidKeyException e) {
            aGOZs_2.aGOZs(d_2.ENCRYPTION_EXCEPTION, ErrorParams.buildErrorParams(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception e) {
            // Any other exception is reported the same way, so nothing escapes to the caller.
            aGOZs_2.aGOZs(d_2.ENCRYPTION_EXCEPTION, ErrorParams.buildErrorParams(e, c_2.FAILED_STORE_ENCRYPTED_DATA));
        }
    }

    // Load and decrypt data
    public final String loadDecrypted() {
        final String data = prefs.getString("odt", null);

        // A missing or empty entry skips decryption and returns the empty string, the same value
        // returned after any failure.
        if (!TextUtils.isEmpty(data)) {
            try {
                final JSONArray array = new JSONArray(data);
                final String iv = array.getString(0);
                final String encryptedData = array.getString(1);

                final byte[] convertIvToBytes = Base64.decode(iv, Base64.DEFAULT);

                return cipher.decrypt(encryptedData, convertIvToBytes);
            } catch (IOException | JSONException | InvalidAlgorithmParameterException |
                     NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                aGOZs_2.aGOZs(d_2.ENCRYPTION_EXCEPTION, ErrorParams.buildErrorParams(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            } catch (Exception e) {
                aGOZs_2.aGOZs(d_2.ENCRYPTION_EXCEPTION, ErrorParams.buildErrorParams(e, c_2.FAILED_EXTRACT_ENCRYPTED_DATA));
            }
        }
        return "";
    }
}
