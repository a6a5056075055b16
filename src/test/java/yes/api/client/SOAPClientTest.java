/*
 * Runs SOAPClient against an in-process HTTP server bound to a free loopback port. The server
 * answers each call with a string naming the method and its arguments, and answers the method
 * "refuse" with a SOAP fault. Each test makes one server and stops it afterwards. The tests check
 * return values, use of the URL override, and when failedCalls goes up.
 */
package yes.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.soap.encoding.SOAPMappingRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SOAPClientTest {

	/**
	 * The answer body is put in at %s. It declares the xsi and xsd prefixes that the typed return
	 * element needs.
	 */
	private static final String ENVELOPE = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
			+ "<SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	private HttpServer server;
	private String url;

	/** answers each call with its method name and arguments, and the method "refuse" with a fault */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The real port is read back when url is built
		// after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/soap", exchange -> {
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;)
				request.write(b);
			// The pattern expects the method element to carry the ns1 prefix. Group 1 takes the
			// method name, and group 2 takes its inner XML up to the next ns1 closing tag.
			Matcher call = Pattern.compile("(?s)<ns1:(\\w+)[^>]*>(.*?)</ns1:")
					.matcher(request.toString("UTF-8"));
			call.find();
			String method = call.group(1);
			// Each parameter element becomes name=value. For example, <timestamp
			// xsi:type='xsd:int'>5</timestamp> turns into timestamp=5, giving
			// "getHotListAdditionsDeletions(timestamp=5)". A call with no parameters leaves an
			// empty string, which gives "getHotList()".
			String args = call.group(2).replaceAll("\\s*<(\\w+)[^>]*>([^<]*)</\\w+>\\s*", "$1=$2").trim();
			String body = method.equals("refuse")
					? "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>refused</faultstring></SOAP-ENV:Fault>"
					: "<ns1:" + method + "Response xmlns:ns1='urn:test'"
							+ " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
							+ "<return xsi:type='xsd:string'>" + method + "(" + args + ")</return></ns1:" + method
							+ "Response>";
			byte[] answer = String.format(ENVELOPE, body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The fault comes with status 500, the status SOAP over HTTP uses for faults. The
			// client then sees a fault response instead of a return value.
			exchange.sendResponseHeaders(method.equals("refuse") ? 500 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/soap";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void callsReturnTheAnswerOfTheMethodAsked() throws Exception {
		SOAPClient client = new SOAPClient(url, "urn:test", new SOAPMappingRegistry());
		// The four-argument call goes to the endpoint given to the constructor, and the Integer
		// argument is encoded as the timestamp parameter.
		assertEquals("getHotListAdditionsDeletions(timestamp=5)",
				client.call(5, "timestamp", Integer.class, "getHotListAdditionsDeletions"));
		// A null param makes the client send no parameters at all. The five-argument overload is
		// used here with the same URL.
		assertEquals("getHotList()", client.call(null, null, null, "getHotList", url));
		// Successful calls leave the failure counter at zero.
		assertEquals(0, client.failedCalls);
	}

	@Test
	public void faultsAndUnreachableServersThrowAndCount() throws Exception {
		SOAPClient client = new SOAPClient(url, "urn:test", new SOAPMappingRegistry());
		try {
			client.call(5, "timestamp", Integer.class, "refuse");
			fail("a SOAP fault must throw");
		} catch (SOAPClientException expected) {
		}
		// The fault path counts once before throwing.
		assertEquals(1, client.failedCalls);

		// The socket is opened to claim a free port and then closed, so nothing listens there. The
		// connection attempt then fails inside invoke.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			client.call(null, null, null, "getHotList", "http://127.0.0.1:" + closedPort + "/soap");
			fail("a call nobody answers must throw");
		} catch (SOAPClientException expected) {
		}
		// A transport failure goes through the catch branch, not the fault branch, and it too
		// raises the count, now to two.
		assertEquals(2, client.failedCalls);
	}
}
