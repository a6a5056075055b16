/*
 * Gives yes.util callers the library's decode, mode flags and stream classes, and passes every
 * argument straight through.
 */
package yes.util;

import java.io.IOException;

/** Base64 as net.iharder.Base64 does it, with its stream options. */
public class Base64 {

	/**
	 * The flags keep the library's own values, so either one can go into a stream wrapper's
	 * options unchanged.
	 */
	public static final int DECODE = net.iharder.Base64.DECODE;
	public static final int ENCODE = net.iharder.Base64.ENCODE;

	public static byte[] decode(String s) throws IOException {
		return net.iharder.Base64.decode(s);
	}

	public static class InputStream extends net.iharder.Base64.InputStream {

		public InputStream(java.io.InputStream in, int options) {
			super(in, options);
		}
	}

	public static class OutputStream extends net.iharder.Base64.OutputStream {

		public OutputStream(java.io.OutputStream out, int options) {
			super(out, options);
		}
	}
}
