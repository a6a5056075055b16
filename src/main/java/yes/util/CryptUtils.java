package yes.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

	/** key material: the SHA-256 of the three strings, each followed by a zero byte */
	public static byte[] getKey(String alias, String secret, String extMasterKey) throws GeneralSecurityException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		for (String part : new String[] { alias, secret, extMasterKey }) {
			md.update(part.getBytes(StandardCharsets.UTF_8));
			md.update((byte) 0);
		}
		return md.digest();
	}

	/** the AES-128 key made from key material: its first 16 bytes */
	public static byte[] getMasterKey(byte[] material) {
		return Arrays.copyOf(material, 16);
	}

	/** AES/ECB/PKCS5Padding over data in the Cipher mode given (ENCRYPT_MODE or DECRYPT_MODE) */
	public static byte[] decrypt(byte[] data, byte[] key, int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
