// Stand-in for the ksoap2 SOAP client library: posts a SOAP 1.1 request over HTTP(S) and reads the answer.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private static final int TIMEOUT = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends envelope.bodyOut and sets envelope.bodyIn; an HTTP error or a SOAP fault throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		envelope.bodyIn = null;
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		envelope.write(request);

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.size());
			OutputStream out = connection.getOutputStream();
			request.writeTo(out);
			out.close();

			int status = connection.getResponseCode();
			if (status / 100 != 2) {
				// A SOAP fault (sent with status 500) throws with its fault string.
				InputStream error = connection.getErrorStream();
				String type = connection.getContentType();
				if (error != null && type != null && type.contains("xml")) {
					envelope.parse(error);
					envelope.bodyIn = null;
				}
				throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			envelope.parse(in);
			in.close();
		} finally {
			connection.disconnect();
		}
	}
}
