// Stand-in for the ksoap2 SOAP client library: writes a SoapObject request as a SOAP 1.1 envelope
// and reads the answer envelope back into SoapObject / SoapPrimitive values.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the request SoapObject as SOAP 1.1 XML text, parses the answer with the JDK's DOM parser
 * into SoapObject and SoapPrimitive values in bodyIn, and getResponse then reads the first of
 * those values.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** Parameters take the method's namespace, as an ASP.NET service expects. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the answer's method response element, or null when it has none. */
	public Object getResponse() {
		// With several children under the response element, this returns only the first; ksoap2's
		// own envelope returns all of them as a Vector in that case.
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}

	/** Writes bodyOut as a SOAP 1.1 request in UTF-8. */
	public void write(OutputStream out) throws IOException {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\"><soap:Body><").append(method.name).append(" xmlns=\"")
				.append(escape(method.namespace)).append("\">");
		writeProperties(sb, method);
		sb.append("</").append(method.name).append("></soap:Body></soap:Envelope>");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void writeProperties(StringBuilder sb, SoapObject object) {
		for (int i = 0; i < object.names.size(); i++) {
			String name = object.names.get(i);
			Object value = object.values.get(i);
			sb.append('<').append(name);
			if (!dotNet) {
				sb.append(" xmlns=\"\"");
			}
			if (value == null) {
				sb.append(" xsi:nil=\"true\" />");
				continue;
			}
			sb.append('>');
			if (value instanceof SoapObject) {
				writeProperties(sb, (SoapObject) value);
			} else {
				sb.append(escape(String.valueOf(value)));
			}
			sb.append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	/** Reads an answer envelope into bodyIn; a SOAP fault or unreadable XML throws. */
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
		}
		Element body = child(root, "Body");
		Element answer = body == null ? null : child(body, null);
		if (answer == null) {
			throw new IOException("SOAP answer has no body");
		}
		if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
			Element text = child(answer, "faultstring");
			throw new IOException("SOAP fault: "
					+ (text == null ? answer.getTextContent() : text.getTextContent()));
		}
		SoapObject response = new SoapObject(answer.getNamespaceURI(), answer.getLocalName());
		readChildren(answer, response);
		bodyIn = response;
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void readChildren(Element parent, SoapObject object) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), read((Element) n));
			}
		}
	}

	/** Element with children: SoapObject; text: SoapPrimitive; empty: "anyType{}"; nil: null. */
	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return null;
		}
		if (child(e, null) == null && !e.getTextContent().isEmpty()) {
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		}
		SoapObject object = new SoapObject(e.getNamespaceURI(), "anyType");
		readChildren(e, object);
		return object;
	}
}
