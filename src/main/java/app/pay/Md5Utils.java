package app.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility methods for creating MD5 hashes of input data.
 */
public abstract class Md5Utils {

    /**
     * Lower-case hex digits used by {@link #toHexChars(byte[])}.
     */
    private static final char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };

    private static String digestToHex(String algorithm, byte[] data) {
        char[] hexChars = hexChars(algorithm, data);
        return new String(hexChars);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so md5Hex declares none.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    /**
     * Returns the MD5 hash of {@code data} as a 32-character lower-case hex string.
     *
     * @param data the data to hash
     * @return the hex-encoded hash
     */
    public static String md5Hex(byte[] data) {
        return digestToHex("MD5", data);
    }
    private static char[] hexChars(String algorithm, byte[] data) {
        byte[] digest = digest2(algorithm, data);
        return toHexChars(digest);
    }

    // Encodes the first 16 bytes of the digest as 32 hex characters
    private static char[] toHexChars(byte[] digest) {
        // Sized for MD5 only: 16 digest bytes give 32 characters. A shorter digest would index
        // past its end, and a longer one would be cut to its first 16 bytes.
        char[] result = new char[32];
        for (int i = 0; i < result.length; i += 2) {
            byte bt = digest[i / 2];
            // The byte widens to a sign-extended int, so the mask is needed. For example, 0xAB
            // (-85) gives nibbles 0xa and 0xb, written as "ab".
            result[i] = hexDigits[(bt >>> 4) & 0x0f];
            result[i + 1] = hexDigits[bt & 0x0f];
        }
        return result;
    }

    private static byte[] digest2(String algorithm, byte[] data) {
        MessageDigest digest = getDigest(algorithm);
        return digest.digest(data);
    }
}
