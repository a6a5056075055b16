/*
 * Stand-in for JDK 8's legacy JSSE provider class, which the JDK no longer has since version 9.
 * It is a java.security.Provider named SunJSSE with no services: adding it to java.security.Security
 * finds the JDK's own SunJSSE provider already installed and changes nothing, as on JDK 8.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

	public Provider() {
		super("SunJSSE", 1.8, "stand-in for the JDK's own SunJSSE provider");
	}
}
