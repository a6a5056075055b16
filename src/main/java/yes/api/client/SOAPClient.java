package yes.api.client;

import java.net.URL;
import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.Fault;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

/** Makes the RPC calls of a SOAP service at an endpoint URL. */
public class SOAPClient {

	private final String endpointUrl;
	private final String namespace;
	private final SOAPMappingRegistry registry;

	/** the number of this client's failed calls */
	protected int failedCalls = 0;

	public SOAPClient(String endpointUrl, String namespace, SOAPMappingRegistry registry) {
		this.endpointUrl = endpointUrl;
		this.namespace = namespace;
		this.registry = registry;
	}

	/** calls methodName on the endpoint URL with one parameter, or none when param is null */
	protected Object call(Object param, String paramName, Class paramType, String methodName)
			throws SOAPClientException {
		return call(param, paramName, paramType, methodName, endpointUrl);
	}

	/** calls methodName on the given URL with one parameter, or none when param is null */
	protected Object call(Object param, String paramName, Class paramType, String methodName, String url)
			throws SOAPClientException {
		Call soapCall = new Call();
		soapCall.setSOAPMappingRegistry(registry);
		soapCall.setTargetObjectURI(namespace);
		soapCall.setMethodName(methodName);
		soapCall.setEncodingStyleURI(Constants.NS_URI_SOAP_ENC);
		if (param != null) {
			Vector params = new Vector();
			params.addElement(new Parameter(paramName, paramType, param, null));
			soapCall.setParams(params);
		}
		Response response;
		try {
			response = soapCall.invoke(new URL(url), "");
		} catch (Exception e) {
			failedCalls++;
			throw new SOAPClientException(methodName + ": " + e.getMessage(), e);
		}
		if (response.generatedFault()) {
			failedCalls++;
			Fault fault = response.getFault();
			throw new SOAPClientException(methodName + ": " + fault.getFaultCode() + " " + fault.getFaultString(),
					null);
		}
		Parameter result = response.getReturnValue();
		return result == null ? null : result.getValue();
	}
}
