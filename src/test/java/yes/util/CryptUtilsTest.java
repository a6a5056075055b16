/*
 * Checks that data encrypted under the master key made from three strings decrypts only under
 * those same strings.
 */
package yes.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;

public class CryptUtilsTest {

	private static byte[] masterKey(String alias, String secret, String ext) throws Exception {
		return CryptUtils.getMasterKey(CryptUtils.getKey(alias, secret, ext));
	}

	@Test
	public void dataComesBackOnlyUnderTheSameThreeStrings() throws Exception {
		// The data is 32 bytes, two full AES blocks, so PKCS5 padding adds a whole extra block and
		// the ciphertext is 48 bytes.
		byte[] data = "0123456789ABCDEF0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
		byte[] encrypted = CryptUtils.decrypt(data, masterKey("alias", "secret", "ext"), Cipher.ENCRYPT_MODE);
		assertFalse(Arrays.equals(data, encrypted));
		assertArrayEquals(data,
				CryptUtils.decrypt(encrypted, masterKey("alias", "secret", "ext"), Cipher.DECRYPT_MODE));
		// A wrong key usually fails the padding check and throws BadPaddingException, which is a
		// GeneralSecurityException. If the padding happens to pass, the output must still differ
		// from the data. Either outcome passes.
		try {
			assertFalse(Arrays.equals(data,
					CryptUtils.decrypt(encrypted, masterKey("alias", "other", "ext"), Cipher.DECRYPT_MODE)));
		} catch (GeneralSecurityException expected) {
		}
	}
}
