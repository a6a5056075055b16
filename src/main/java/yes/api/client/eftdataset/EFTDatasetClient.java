/*
 * Sends SOAP requests through SOAPClient and returns typed responses for hot card lists, merchant,
 * issuer and acquirer datasets, dataset and key status, key changes, EMV and contactless EMV
 * configuration, terminal and PED software, and attendant PIN resets. Loading the class decodes a
 * table of strings, builds one shared mapping registry and bean serializer, reads the namespace
 * and the primary and standby URLs from a properties file, may set SSL trust store system
 * properties, and then registers the request and response types. Each instance hands those shared
 * static values to the SOAPClient constructor. Every request method calls the primary URL unless
 * the per-instance standbyMode flag is set, in which case it passes standbyUrl as an extra
 * argument. Several methods switch to standby and retry once when the primary call throws, and a
 * caught SOAPClientException ends as null, or false for the PIN reset.
 */
package yes.api.client.eftdataset;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.security.Security;
import java.text.DecimalFormat;
import java.util.Properties;

import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.util.xml.QName;

import yes.api.client.SOAPClient;
import yes.api.client.SOAPClientException;
import yes.api.parameters.APIRequestParameter;
import yes.api.parameters.APIResponseParameter;
import yes.api.parameters.request.AttendantPINResetRequest;
import yes.api.parameters.request.CtlsEMVConfigurationRequest;
import yes.api.parameters.request.EFTDatasetRequest;
import yes.api.parameters.request.EFTDatasetStatusExRequest;
import yes.api.parameters.request.EFTDatasetStatusKeyRequest;
import yes.api.parameters.request.EFTDatasetStatusRequest;
import yes.api.parameters.request.EFTGetLocationRequest;
import yes.api.parameters.request.EFTGetSoftwareVerRequest;
import yes.api.parameters.request.EFTKeyChangeRequest;
import yes.api.parameters.request.EFTKeyChangeRequestEx;
import yes.api.parameters.request.EFTKeyStatusRequest;
import yes.api.parameters.request.EMVConfigurationRequest;
import yes.api.parameters.request.EMVConfigurationRequestEx;
import yes.api.parameters.request.PEDSoftwareRequest;
import yes.api.parameters.request.TerminalSoftwareRequest;
import yes.api.parameters.response.CtlsEMVConfigurationResponse;
import yes.api.parameters.response.EFTDatasetResponse;
import yes.api.parameters.response.EFTDatasetStatusExResponse;
import yes.api.parameters.response.EFTDatasetStatusKeyResponse;
import yes.api.parameters.response.EFTDatasetStatusResponse;
import yes.api.parameters.response.EFTGetLocationResponse;
import yes.api.parameters.response.EFTGetSoftwareVerResponse;
import yes.api.parameters.response.EFTKeyChangeResponse;
import yes.api.parameters.response.EFTKeyStatusResponse;
import yes.api.parameters.response.EMVConfigurationResponse;
import yes.api.parameters.response.EMVConfigurationResponseEx;
import yes.api.parameters.response.HotCardListResponse;
import yes.api.parameters.response.PEDSoftwareResponse;
import yes.api.parameters.response.TerminalSoftwareResponse;
import yes.yeseft.server.TrustStrorePwd;
import yes.yeseft.util.CommonUtil;

public class EFTDatasetClient extends SOAPClient {

	/**
	 * Created empty in the static block and filled by initialiseMapping; every instance passes
	 * this same registry to SOAPClient.
	 */
	static private SOAPMappingRegistry mappingRegistry;
	/**
	 * A single BeanSerializer acts as both serializer and deserializer for every registered type.
	 */
	static private BeanSerializer serializer;
	/**
	 * Start as empty strings in the static block, and loadProperties replaces them only when the
	 * configuration directory exists.
	 */
	static private String namespace, endpointUrl, standbyUrl;
	/**
	 * Filled once by the static block with the decoded literals used as SOAP call arguments,
	 * property keys, QName local parts and path pieces; indices run from 0 to 100.
	 */
	static private final String[] strings;
	
	/** when set, requests are sent to the standby URL */
	private boolean standbyMode=false;
	/**
	 * Shared by all instances with no synchronisation; only the failure branches of getKeyStatus
	 * and getKeyChange(EFTKeyChangeRequest) raise it.
	 */
	static public int failureCount = 0;
	
	/**
	 * Methods that clear the flag after a successful standby call undo this; getEFTDatasetStatus,
	 * getEFTDatasetStatusEx and the methods without retry leave it set for later calls on this
	 * instance.
	 */
	public void setStandbyMode () {
		standbyMode = true;
	}
	
	/**
	 * Sends no request object, so the first three call arguments are null; there is no retry to
	 * standby here.
	 */
	public HotCardListResponse getHotList() {
		try {
			if (!standbyMode)
				return (HotCardListResponse) super.call(null, null,null,strings[86]);
			else
				return (HotCardListResponse) super.call(null, null,null,strings[30], standbyUrl);
		} catch (SOAPClientException e) {
			logToFile("", e);
			return null;
		}
	}
	
	public HotCardListResponse getHotListAdditionsDeletions(int timestamp) {
		try {
			// The timestamp is boxed so it can be sent as a typed parameter together with its part
			// name and Integer.class.
			Integer val =new Integer(timestamp);
			if (!standbyMode)
				return (HotCardListResponse) super.call(val,strings[42], Integer.class,strings[91]);
			else
				return (HotCardListResponse) super.call(val,strings[18], Integer.class,strings[41], standbyUrl);
		} catch (SOAPClientException e) {
			logToFile("", e);
			return null;
		}
	}
	
	/**
	 * The merchant, issuer and acquirer methods share EFTDatasetRequest and EFTDatasetResponse and
	 * differ only in the strings passed to the call; none of them retries.
	 */
	public EFTDatasetResponse getMerchantDataset(EFTDatasetRequest dsReq) {
	
  try{
		if (!standbyMode)
			return (EFTDatasetResponse) super.call(dsReq,strings[92], EFTDatasetRequest.class,strings[22]);
		else
			return (EFTDatasetResponse) super.call(dsReq,strings[92], EFTDatasetRequest.class,strings[63], standbyUrl);
	} catch (SOAPClientException e) {
		logToFile("", e);
		return null;
	}
	}
	
	public EFTDatasetResponse getIssuerDataset(EFTDatasetRequest dsReq) {
	
	  try{
			if (!standbyMode)
			 return (EFTDatasetResponse) super.call(dsReq,strings[85], EFTDatasetRequest.class,strings[6]);
			else
				return (EFTDatasetResponse) super.call(dsReq,strings[92], EFTDatasetRequest.class,strings[9], standbyUrl);
		}catch (SOAPClientException e) {
			logToFile("", e);
			return null;
		}
	}
	
	public EFTDatasetResponse getAcquirerDataset(EFTDatasetRequest dsReq) {
	  try{
			if (!standbyMode)
			 return (EFTDatasetResponse) super.call(dsReq,strings[92], EFTDatasetRequest.class,strings[56]);
			else
				return (EFTDatasetResponse) super.call(dsReq,strings[92], EFTDatasetRequest.class,strings[38], standbyUrl);
		}catch (SOAPClientException e) {
			logToFile("", e);
			return null;
		}
	}
	
	/**
	 * On a primary failure the flag is set and the method calls itself once, so that call goes to
	 * standby; if standby fails too, the second call returns null. The flag is not cleared
	 * afterwards, so later calls on this instance stay on standby.
	 */
	public EFTDatasetStatusResponse getEFTDatasetStatus(EFTDatasetStatusRequest dsReq) {
	  try {
			if (!standbyMode)
				return (EFTDatasetStatusResponse) super.call(dsReq, strings[28], EFTDatasetStatusRequest.class,strings[34]);
			else
				return (EFTDatasetStatusResponse) super.call(dsReq, strings[28], EFTDatasetStatusRequest.class,strings[62], standbyUrl);
	
		} catch (SOAPClientException e) {
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				 return this.getEFTDatasetStatus(dsReq);			
			}else
				return null;
	
		}
	}

	
	
	/**
	 * Unlike getEFTDatasetStatus, a successful standby call clears standbyMode, so the next call
	 * tries the primary URL again. A failed standby call leaves the flag set.
	 */
	public EFTDatasetStatusKeyResponse getEFTDatasetStatusKey(EFTDatasetStatusKeyRequest dsReq) {
	  try {
			if (!standbyMode)
				return (EFTDatasetStatusKeyResponse) super.call(dsReq, strings[61], EFTDatasetStatusKeyRequest.class, strings[66]);
			else {
				EFTDatasetStatusKeyResponse response =  (EFTDatasetStatusKeyResponse) super.call(dsReq, strings[61], EFTDatasetStatusKeyRequest.class, strings[2], standbyUrl);
				standbyMode =false;
				return response;
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();	
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				 return this.getEFTDatasetStatusKey(dsReq);			
			}else {
				return null;
			}
		}
	}
	
	public EMVConfigurationResponse getEMVConfiguration(EMVConfigurationRequest ecReq) {
	  try{
			if (!standbyMode)
				return (EMVConfigurationResponse) super.call(ecReq,strings[7], EMVConfigurationRequest.class,strings[29]);
			else
				return (EMVConfigurationResponse) super.call(ecReq,strings[7], EMVConfigurationRequest.class,strings[29], standbyUrl);
	} catch (SOAPClientException e) {
	  logToFile("", e);
		return null;
	}
	}
	
	/**
	 * A failed call returns false rather than null, so the caller gets the same result for a
	 * caught exception as for a false reply.
	 */
	public Boolean doAttendantPINReset(AttendantPINResetRequest attendantPinResetRequest) {
	
	  try{
			if (!standbyMode)
				return  (Boolean) super.call(attendantPinResetRequest,strings[11], AttendantPINResetRequest.class,strings[55]);
			else
				return  (Boolean) super.call(attendantPinResetRequest,strings[11], AttendantPINResetRequest.class,strings[10], standbyUrl);
		} catch (SOAPClientException e) {
		logToFile("", e);
			return new Boolean(false);
		}
	}
	
	public TerminalSoftwareResponse getTerminalSoftware(TerminalSoftwareRequest tsReq) {
	
	  try{
			if (!standbyMode)
				return (TerminalSoftwareResponse) super.call(tsReq,strings[72], TerminalSoftwareRequest.class,strings[64]);
			else
				return (TerminalSoftwareResponse) super.call(tsReq,strings[72], TerminalSoftwareRequest.class,strings[57], standbyUrl);
		} catch (SOAPClientException e) {
		logToFile("", e);
			return null;
		}
	}
	
	public PEDSoftwareResponse getPEDSoftware(PEDSoftwareRequest psReq) {
	
	  try{
		// Printed to standard output before every request, whichever URL is used.
		System.out.println(strings[80]);
			if (!standbyMode)
				return (PEDSoftwareResponse) super.call(psReq,strings[60], PEDSoftwareRequest.class,strings[21]);
			else
				return (PEDSoftwareResponse) super.call(psReq,strings[60], PEDSoftwareRequest.class,strings[94], standbyUrl);
		} catch (SOAPClientException e) {
		logToFile("", e);
			return null;
		}
	}
	
	public EFTKeyStatusResponse getKeyStatus(EFTKeyStatusRequest psReq) {
		// Taking the count before any retry means one full failure adds at most one. Example:
		// failureCount is 4 and the primary throws; the recursive call also reads 4, its standby
		// call throws, and it sets failureCount to 5 if failedCalls is non-zero.
		int tempFailureCount = failureCount;
	  try {
			if (!standbyMode)
				return (EFTKeyStatusResponse) super.call(psReq,strings[96], EFTKeyStatusRequest.class,strings[46]);
			else {
				 EFTKeyStatusResponse response = (EFTKeyStatusResponse) super.call(psReq,strings[96], EFTKeyStatusRequest.class,strings[1], standbyUrl);
				 standbyMode =false;
				 return response;
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();	
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				return this.getKeyStatus(psReq);
			}else {
				// failedCalls is inherited from SOAPClient; when it is zero the shared counter
				// stays unchanged. standbyMode stays true, so the next call goes straight to
				// standby.
				if (failedCalls !=0)
					failureCount = tempFailureCount +1;
				return null;
			}
		}
	}
	
	public EFTKeyChangeResponse getKeyChange(EFTKeyChangeRequest kcReq) {
		// Uses the same snapshot and standby fallback as getKeyStatus, including clearing
		// standbyMode after a standby success.
		int tempFailureCount = failureCount;
	  try {
			if (!standbyMode)
				return (EFTKeyChangeResponse) super.call(kcReq,strings[89], EFTKeyChangeRequest.class,strings[3]);
			else {
				EFTKeyChangeResponse response = (EFTKeyChangeResponse) super.call(kcReq,strings[44], EFTKeyChangeRequest .class,strings[77], standbyUrl);
				standbyMode=false;
				return response;
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				 return this.getKeyChange(kcReq);			
				}else {
					if (failedCalls !=0)
						failureCount = tempFailureCount +1;
					return null;
			}
		}
	}
	
	/**
	 * Besides the standby retry, this overload also catches any other Exception or Throwable,
	 * prints it and returns null at the end without changing standbyMode.
	 */
	public EFTKeyChangeResponse getKeyChange(EFTKeyChangeRequestEx kReq) {
	  try {
			if (!standbyMode)
				return (EFTKeyChangeResponse) super.call(kReq,strings[50], EFTKeyChangeRequestEx.class,strings[77]);
			else {
				EFTKeyChangeResponse response =  (EFTKeyChangeResponse) super.call(kReq,strings[50], EFTKeyChangeRequestEx.class,strings[77], standbyUrl);
			standbyMode = false;
				return response;
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				 return this.getKeyChange(kReq);			
				}else
				return null;
		}catch (Exception e){
				e.printStackTrace();
			}catch (Throwable t){
				t.printStackTrace();
			}
			return null; 
	}
	
	/**
	 * No retry here; a failure on either URL is printed and logged, and the method returns null.
	 */
	public EMVConfigurationResponseEx getEMVConfiguration(EMVConfigurationRequestEx emvcReq) {
	  try{
			if (!standbyMode)
				return (EMVConfigurationResponseEx) super.call(emvcReq,strings[76], EMVConfigurationRequestEx.class,strings[51]);
			else
				return (EMVConfigurationResponseEx) super.call(emvcReq,strings[76], EMVConfigurationRequestEx.class,strings[29], standbyUrl);
	} catch (SOAPClientException e) {
	  e.printStackTrace();
	  logToFile("", e);
		return null;
	}
	}
	
	/**
	 * Same retry rule as getEFTDatasetStatus: at most one switch to standby, and the flag stays
	 * set afterwards.
	 */
	public EFTDatasetStatusExResponse getEFTDatasetStatusEx(EFTDatasetStatusExRequest dsReq) {
	  try {
			if (!standbyMode)
				return (EFTDatasetStatusExResponse) super.call(dsReq, strings[67], EFTDatasetStatusExRequest.class, strings[40]);
			else
				return (EFTDatasetStatusExResponse) super.call(dsReq, strings[8], EFTDatasetStatusExRequest.class, strings[99], standbyUrl);
	
		} catch (SOAPClientException e) {
			logToFile("", e);
			if (!standbyMode) {
				standbyMode=true;
				 return this.getEFTDatasetStatusEx(dsReq);
			}else
				return null;
		}
	}
	
	
		/**
		 * No retry; a failure on either URL returns null.
		 */
		public CtlsEMVConfigurationResponse getCtlsEMVConfiguration (CtlsEMVConfigurationRequest ecReq) {
		  try{
				if (!standbyMode)
					return (CtlsEMVConfigurationResponse) super.call(ecReq,strings[27], CtlsEMVConfigurationRequest.class,strings[95]);
				else
					return (CtlsEMVConfigurationResponse) super.call(ecReq,strings[27], CtlsEMVConfigurationRequest.class,strings[79], standbyUrl);
		} catch (SOAPClientException e) {
		  logToFile("", e);
			return null;
		}
		}
		
	/**
	 * Runs once from the static block before initialiseMapping, because the QNames built there use
	 * the namespace read here.
	 */
	static private synchronized void loadProperties() {
		Properties property = new Properties();
		
		// A null home is replaced by an empty string, so the directory path is still built.
		String yesPayHome = CommonUtil.getYesPayhome();
		// The pattern formats the number 1 into the last part of the directory name.
		DecimalFormat df = new DecimalFormat(strings[65]);
		if(yesPayHome == null){ yesPayHome = ""; }
		String temp = yesPayHome+ strings[12]+df.format(1);
	
		File dir = new File(temp);
		// Without the directory, the method returns at once and the namespace and URLs keep the
		// empty values set in the static block.
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		// read configuration file
		File propertyFile = null;
		String propertyFilePath = "";
		try {
			// From here on, temp holds the extended path; the trust store lookup and password
			// below use this value, not the directory checked above.
			temp = temp + strings[33];
			if(temp == null || temp.equals("") ) {
				temp = strings[82];
				propertyFilePath = temp + strings[17];
			} else
				propertyFilePath = temp + strings[31]; 
			
			propertyFile = new File(propertyFilePath);
			// Try-with-resources closes the stream even when load throws. Any failure only prints
			// a message and leaves the property set empty, so the lookups below return null or
			// their defaults.
			try (FileInputStream propertyStream = new FileInputStream(propertyFile)) {
				property.load(propertyStream);
			}
			
		} catch (Exception pe){  System.err.println(strings[25]); }
		
		
		 namespace = property.getProperty(strings[98]);
         // The default passed to getProperty keeps endpointUrl non-null, so toLowerCase below
         // cannot fail with a null value.
         endpointUrl = property.getProperty(strings[97], "");
         standbyUrl = property.getProperty(strings[100]);
         
           // replaceFirst treats its first argument as a regular expression, so only the first
           // match is rewritten.
           if(endpointUrl != null && endpointUrl.length() > 0 && endpointUrl.indexOf(strings[19]) < 0)
        endpointUrl = endpointUrl.replaceFirst(strings[49], strings[43]);
         // This read replaces the standbyUrl value taken two steps above, so only this key's value
         // is kept.
         standbyUrl = property.getProperty(strings[73]);
			if(standbyUrl != null && standbyUrl.length() > 0 && standbyUrl.indexOf(strings[43]) < 0)
			standbyUrl = standbyUrl.replaceFirst(strings[69], strings[43]);
			
			 String endpointUrlLower = endpointUrl.toLowerCase();
			 // Trust store setup runs only when the lower-cased primary URL starts with
			 // strings[43]; the standby URL's form is not checked.
			 if	(endpointUrlLower.startsWith(strings[43])) {
	             System.out.println(strings[37]+temp);
	             // The password is generated from the extended path in temp.
	             TrustStrorePwd tspwd = new TrustStrorePwd(temp); 
	             String pwd = tspwd.generateTrustStorePassword();
	             String trustStorePath = temp+strings[32];
	             File trustStorePathFile= new File(trustStorePath);
	           // System properties are JVM-wide, so when the file exists these settings reach
	           // every SSL connection in the process, not only this client's.
	           if(trustStorePathFile.exists()){
	            System.setProperty(strings[20], trustStorePath);
	            System.setProperty(strings[88], strings[4]);
	            System.setProperty(strings[54], pwd);	
	           		}
	             String keyStore = temp + strings[14];
	             // Security.addProvider appends the provider and leaves the list unchanged if one
	             // with the same name is already installed.
	             Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
	        	}
		
	}
		
		/**
		 * Needs mappingRegistry, serializer and namespace set first; each QName pairs the loaded
		 * namespace with a local name from strings.
		 */
		private static synchronized void initialiseMapping() {
		    // qualified name of a type is the combination of the namespace
		    // of our service and the local name used in XML Schema
			String encodingStyle = strings[75];
			
		    // map the qualified name to a type and tell the SOAP with the
		    // mapping registry and the serializer to use
		    mappingRegistry.mapTypes(strings[35], new QName(namespace, strings[13]), APIRequestParameter.class,
					      serializer, serializer);
			
		    // Apart from the first entry, which uses strings[35], every mapping uses the encoding
		    // style held in encodingStyle.
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[92]), EFTDatasetRequest.class,
					      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[52]), EFTDatasetStatusRequest.class,
					      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[53]), EFTDatasetStatusKeyRequest.class,
						      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[24]), APIResponseParameter.class,
		    		serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[93]), HotCardListResponse.class,
						      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[16]), EFTDatasetResponse.class,
					      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[70]), EFTDatasetStatusResponse.class,
					      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[23]), EFTDatasetStatusKeyResponse.class,
					      serializer, serializer);
		    
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[47]), EMVConfigurationRequest.class,
		    			      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[71]), EMVConfigurationResponse.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[36]), AttendantPINResetRequest.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[48]), TerminalSoftwareResponse.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[90]), TerminalSoftwareRequest.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[0]), PEDSoftwareResponse.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[81]), PEDSoftwareRequest.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[59]), EFTKeyStatusRequest.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[87]), EFTKeyStatusResponse.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[44]), EFTKeyChangeRequest.class,
				      serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[78]), EFTKeyChangeResponse.class,
				      serializer, serializer);
		
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[8]), EFTDatasetStatusExRequest.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[74]), EFTDatasetStatusExResponse.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[39]), EFTKeyChangeRequestEx.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[45]), EMVConfigurationRequestEx.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[15]), EMVConfigurationResponseEx.class, serializer, serializer);

		    // Location and software-version types are registered too, although no method here
		    // sends them.
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[5]), EFTGetLocationResponse.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[26]), EFTGetLocationRequest.class, serializer, serializer);
		    
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[83]), EFTGetSoftwareVerRequest.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[58]), EFTGetSoftwareVerResponse.class, serializer, serializer);

		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[68]), CtlsEMVConfigurationRequest.class, serializer, serializer);
		    mappingRegistry.mapTypes(encodingStyle, new QName(namespace, strings[84]), CtlsEMVConfigurationResponse.class, serializer, serializer);
		}
		
	/**
	 * Reads static state that is fixed at class load, so changing the properties file has no
	 * effect until the class is loaded again.
	 */
	public EFTDatasetClient() {
		super(endpointUrl,namespace, mappingRegistry);
		
	}
	
	static {
	  // the two packed blocks hold length-prefixed chunks, each one XOR-encoded
	  String[] decoded = new String[101];
	  // Runs across both packed blocks, so the entries of the second block follow those of the
	  // first in the shared array.
	  int count = 0;
	  String[] packed = { "", "" };
	  char[] firstLength = { '\u0013', '\u0015' };
	  for (int part = 0; part < packed.length; part++) {
		  String data = packed[part];
		  // Each block starts with a known chunk length; after that, the single char just before
		  // each chunk gives that chunk's length.
		  char chunkLength = firstLength[part];
		  int pos = 0;
		  while (true) {
			  // Example: a block with 19 chars, then a char of value 5, then 5 chars yields two
			  // entries; pos is 19 after the first, becomes 20 after reading the length, and ends
			  // at 25, the block's end.
			  decoded[count++] = decode(data.substring(pos, pos + chunkLength));
			  pos += chunkLength;
			  if (pos >= data.length())
				  break;
			  chunkLength = data.charAt(pos);
			  pos++;
		  }
	  }
	  // Assigned only after both blocks are read, because loadProperties and initialiseMapping
	  // below index into this array.
	  strings = decoded;
		
	  // The registry and serializer must exist before initialiseMapping registers types with them.
	  mappingRegistry = new SOAPMappingRegistry();
		
	  // have a type mapping registry to perform the serialization/deserialization
	  // of our custom types
	  
	  // use the Bean serializer
	  serializer = new BeanSerializer();
		
	  // init namespace and endpoint addresses
	  namespace = "";
	  endpointUrl = "";
	  standbyUrl = "";
		
	  // Must come before initialiseMapping, since the namespace it sets is copied into every
	  // QName.
	  loadProperties();
		
	  // initialise SOAP class mappings and encoders
	 initialiseMapping();
	}

	/**
	 * XOR is its own inverse, so applying the same key cycle twice restores the input.
	 */
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Keys repeat every seven positions: in a chunk of 9 chars, positions 7 and 8 reuse
			// the keys of positions 0 and 1.
			switch (i % 7) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 49;
				break;
			case 4:
				key = 14;
				break;
			case 5:
				key = 59;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	 private void logToFile(String from, Exception e) {
	 }
	}
