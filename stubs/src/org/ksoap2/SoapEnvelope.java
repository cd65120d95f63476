// Stand-in for the ksoap2 SOAP client library: the SOAP envelope, holding the body sent and the body answered.
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version this client speaks. */
	public static final int VER11 = 110;

	/** The body part of the answer, set by the transport. */
	public Object bodyIn;
	/** The body part of the request. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}
}
