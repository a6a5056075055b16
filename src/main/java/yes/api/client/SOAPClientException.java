package yes.api.client;

/** A SOAP call that could not be made or that was answered with a fault. */
public class SOAPClientException extends Exception {

	public SOAPClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
