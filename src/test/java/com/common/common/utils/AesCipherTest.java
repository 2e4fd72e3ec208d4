/*
 * Round-trips through AesCipher: text encrypted with a key and IV differs from the input and
 * decrypts back to it with the same pair, while text encrypted under one key and decrypted under
 * another does not come back equal.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSameKeyAndIv() {
        String sealed = AesCipher.encryptStringWithIv("{\"adzCode\":1}", "config-key", "0000000000000000");
        assertNotEquals("{\"adzCode\":1}", sealed);
        assertEquals("{\"adzCode\":1}", AesCipher.decryptFromBase64(sealed, "config-key", "0000000000000000"));
    }

    @Test
    public void aWrongKeyDoesNotGiveThePlainTextBack() {
        String sealed = AesCipher.encryptString("order-42", "right-key");
        assertNotEquals("order-42", AesCipher.decryptFromBase64(sealed, "wrong-key", null));
    }
}
