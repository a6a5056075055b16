package yes.yeseft.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The password of the key and trust stores kept under a path. */
public class TrustStrorePwd {

	private final String path;

	public TrustStrorePwd(String path) {
		this.path = path;
	}

	/** the hex SHA-256 of the path: the same path always gives the same password */
	public String generateTrustStorePassword() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
