package com.zalberio.util;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Checks the registration of the SDK. The registration data (user name, name key,
 * company, expiry time and allowed IP address) is read from a properties file,
 * the messages from a resource bundle.
 */
public class LicenseChecker 
{
	private String 					userName 			= null;
	private String          			company        		= null;
	private byte[]                  	nameKey         	= null;
	private int                     	nameKeyLength   	= 0;
	private int                     	ipMask          	= 66;
	private long                    	expiryTime;
	private byte[]                  	ipAddressBytes  	= null;
	private static ResourceBundle 		resourceBundle;
	private static String 				errorMessage;
	private static String 				unregisteredName;
	private static String 				expiryPrefix;
	private static String 				licensedToPrefix;
	private static String	    		encoding 			= "Cp1252";
	
	
	
    /**
     * Loads the registration data; if that fails, all registration data is cleared.
     */
	public LicenseChecker() {
		// Any failure while loading leaves the object unregistered. isRegistered then returns
		// false because userName is null.
		try {
    		loadLicense();
		} catch(Exception e) {
			nameKey = null;
			nameKeyLength = 0;
			// A mask of 0 makes the stored IP bytes read as their raw values.
			ipMask = 0;
			expiryTime = 0;
			ipAddressBytes = null;
			userName = company = null;
		}
	}
	
	private void loadLicense() throws Exception {
		try {
			// Every bundle key and property name is passed through simpleDecryptString before use.
			// If the bundle load fails, errorMessage keeps its earlier value, which may be null.
			resourceBundle = ResourceBundle.getBundle(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+trfk,J`nUspblcG`t^JcvRrohldr"));
			errorMessage = resourceBundle.getString(StringEncryptionUtil.simpleDecryptString("hls`jfc]ihabmqb"));
			unregisteredName = resourceBundle.getString(StringEncryptionUtil.simpleDecryptString("dt^ks^sglm]sdpphmk"));
			licensedToPrefix = resourceBundle.getString(StringEncryptionUtil.simpleDecryptString("qcdhqqdpbc]qn"));
			expiryPrefix = resourceBundle.getString(StringEncryptionUtil.simpleDecryptString("qcd^lrl"));
			    		
			Properties props = new Properties();
			InputStream is = FileUtilities.getFileAsStream(StringEncryptionUtil.simpleDecryptString("l_mwrodkbi_s`,hdw"));
			props.load(is);
			is.close();
			
		    // Get User-Name
			int i;
			userName = props.getProperty(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+l_mwrodkbi_s`,odefrro`rfnlk`kb"));
			// Drops the first character and the last two of the stored value. For example, a value
			// of 9 characters becomes a name of 6.
			userName = userName.substring(1, userName.length() - 2);
		    // Get Company
		    company = props.getProperty(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+l_mwrodkbi_s`,fo_acp"));
			// A company equal to the decoded marker string is treated as absent.
			if (company.equals(StringEncryptionUtil.simpleDecryptString("msik"))) company = null;
		    // Get Expiry-Date
		    expiryTime = Long.parseLong(props.getProperty(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+l_mwrodkbi_s`,odefrro`rfnlktk_dp")));
		    
		    // The key array is sized from the name's bytes in Cp1252, so the number of parsed
		    // entries must not exceed the name length.
		    nameKey = userName.getBytes(encoding);
			String nkcString = props.getProperty(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+l_mwrodkbi_s`,chcic/"));
			i = nkcString.indexOf((int)('{'));
			// Skips the brace and the character after it, so parsing starts at the first number.
			i += 2;
			int j=0;
			for (; i < nkcString.length(); j++) {
				int k = nkcString.indexOf((int)(','), i);
				if (k == -1) {
					// The last entry has its final two characters cut off before parsing.
					String s1 = nkcString.substring(i, nkcString.length() - 2);
					nameKey[j] = Byte.valueOf(s1).byteValue();
					break;
				}
				String s2 = nkcString.substring(i, k);
				nameKey[j] = Byte.parseByte(s2);
				i = k + 1;
			}
			// j is the index of the last entry, so this is entries + 2. isRegistered requires name
			// length + 5 to equal nameKeyLength + 3. For a 5-character name with 5 entries: j = 4,
			// nameKeyLength = 7, and 5+5 = 7+3 = 10.
			nameKeyLength = j + 3;
			ipAddressBytes = new byte[4];
			
			String ipAddrString = props.getProperty(StringEncryptionUtil.simpleDecryptString("bmj-k^ogkem+l_mwrodkbi_s`,chcic0"));
			i = ipAddrString.indexOf((int)('{'));
			i += 2;
			for (int k = 0; k < 4; k++) {
				int m = ipAddrString.indexOf((int)(','), i);
				if (m == -1) {
					String s3 = ipAddrString.substring(i, ipAddrString.length() - 2);
					ipAddressBytes[k] = Byte.parseByte(s3);
					// Returns from inside the try once the final entry is parsed, so no code after
					// the loop runs on that path.
					return;
				}
				String s4 = ipAddrString.substring(i, m);
				ipAddressBytes[k] = Byte.parseByte(s4);
				i = m + 1;
			}
	   } catch(Exception e) {
	   		// Every load failure is rethrown with the bundle's error text, and the original
	   		// exception is dropped.
	   		throw new Exception(errorMessage);
	   }
	}
	
    /**
     * Returns the registration name for this SDK
     * 
     * @return       A string representing the registration name
     */
	public String getRegistrationName() throws Exception {
		try {
			if (!isRegistered()) {
				return unregisteredName;
			} else {
				byte[] bb = userName.getBytes(encoding);
				// Each key byte XORed with its index must give back the name's byte. For example,
				// key 0x41 at index 1 gives 0x40.
				if (userName.length() == nameKey.length) {
					for (int i = 0; i < userName.length(); i++) {
						byte b = (byte)i;
						bb[i] = (byte)(nameKey[i] ^ b);
					}
					// The bytes are rebuilt with the platform default charset, not Cp1252.
					if (userName.equals(new String(bb))) {
						StringBuffer stringbuffer = new StringBuffer();
					    stringbuffer.append(licensedToPrefix).append("\"").append(userName).append("\" ").append(expiryPrefix).append(expiryTime).append(".");
					    return stringbuffer.toString();
					} else {
						return errorMessage;
					}
				} else {
					return errorMessage;
				}
			} 
		} catch (Exception e) {
			throw new Exception(errorMessage);
		}
	}

	
    /**
     * Returns whether this SDK registered.
     * 
     * @return       true or false depending on whether the SDK is registered
     */	
	public boolean isRegistered() {
		if (userName == null) {
			return false;
		} else {
			int i = userName.length();
			int j = nameKeyLength;
			i += 5;
			j += 3;
			if (i == j) {
				// A name equal to this decoded value is never registered, even when its key
				// matches.
				if (userName.equals(StringEncryptionUtil.simpleDecryptString("Dt^ks^sglm")))
				return false;
			}
			if (i == j) {
				try {
	                byte[] bb = userName.getBytes(encoding);
					if (userName.length() == nameKey.length) {
						for (int k = 0; k < userName.length(); k++) {
							byte b = (byte)k;
							bb[k] = (byte)(nameKey[k] ^ b);
						}
						String s = new String(bb);
						if (userName.equals(s)) {
							return true;
						}
					}
				} catch(Exception e) { }
			}
		} 
		return false;
	}	
	
	
    /**
     * Returns true if the SDK is not registered and the expiry time has passed
     * or lies more than 30 days in the future.
     * 
     * @return       true or false depending on whether the SDK's usage has expired
     */	
	public boolean isExpired() throws Exception {
		try {
			// Expiry is in epoch seconds, and 30 days is 2,592,000 seconds. For an unregistered
			// SDK, a time in the past or more than 30 days ahead both count as expired.
			return !isRegistered() && (expiryTime < (System.currentTimeMillis() / 1000) || expiryTime - (30 * 24 * 60 * 60) > (System.currentTimeMillis() / 1000));
		} catch(Exception e) {
	        throw new Exception(errorMessage);
	    }	
	}
	
	
    /**
     * Returns true if the SDK is registered and the local host matches the registered
     * IP address, where '*' parts act as wildcards.
     * 
     * @return       true or false depending on whether the current IP address check succeeded
     */	
	public boolean verifyIPAddr() throws Exception {
		try {
			if (isRegistered()) {
		  		byte[] bb = new byte[4];
		        String ipaddress = new String();
		        for (int i = 0; i < 4; i++) {
		            // Each stored byte is XORed with ipMask. A result of 0x2A, the character '*',
		            // marks a wildcard octet.
		            if ((ipAddressBytes[i] ^ ipMask) == 0x2A) {
		                ipaddress = ipaddress + "*";
		            } else {
		                // Converts the signed byte to an octet from 0 to 255. For example, -64
		                // becomes 192.
		                int j = (ipAddressBytes[i] ^ ipMask) < 0 ? 256 + (ipAddressBytes[i] ^ ipMask) : ipAddressBytes[i] ^ ipMask;
			            ipaddress = ipaddress + new Integer(j).toString();
		            }
					if (i != 3) {
						ipaddress = ipaddress + ".";
		            } 
				}
		        if (!ipaddress.endsWith("*")) {
			    	return (InetAddress.getByName(ipaddress)).equals(InetAddress.getLocalHost());
		        } else {
			        InetAddress localhost = InetAddress.getLocalHost();
					// The last octet of the local host's address string is dropped. It is compared
					// against the pattern up to just before the "." that precedes the last '*'.
					return localhost.toString().substring(0, localhost.toString().lastIndexOf(".")).endsWith(ipaddress.substring(0, ipaddress.toString().lastIndexOf("*") - 1));
		        }
	        }
	        return false;
		} catch(Exception e) {
	        throw new Exception(errorMessage);
	    }
	}
}
