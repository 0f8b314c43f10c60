/*
 * Round-trips a non-ASCII string through CryptoUtil: the ciphertext differs from the plain text,
 * decrypting with the same key restores it, a key with one extra character does not, and another
 * key yields another ciphertext.
 */
package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Passwords go out as CryptoUtil.encrypt and the server reads them with the same key only. */
public class CryptoUtilTest {

    @Test
    public void roundTripNeedsTheKey() {
        String plain = "密码pass123";
        String enc = CryptoUtil.encrypt(plain, AppConstants.PASSWORD_KEY);
        assertNotEquals(plain, enc);
        assertEquals(plain, CryptoUtil.decrypt(enc, AppConstants.PASSWORD_KEY));
        assertNotEquals(plain, CryptoUtil.decrypt(enc, AppConstants.PASSWORD_KEY + "x"));
        assertNotEquals(enc, CryptoUtil.encrypt(plain, "other"));
    }
}
