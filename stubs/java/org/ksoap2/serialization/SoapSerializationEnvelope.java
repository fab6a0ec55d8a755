// Stand-in for ksoap2 (org.ksoap2.serialization.SoapSerializationEnvelope): writes bodyOut as a
// SOAP 1.1 envelope and reads a reply into nested SoapObjects set as bodyIn.
package org.ksoap2.serialization;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read: children are always written unqualified and without xsi:type, whereas ksoap2
	 * qualifies them in the method's namespace when dotNet is set.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public byte[] createRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\"><v:Header/><v:Body>");
		SoapObject so = (SoapObject) bodyOut;
		sb.append("<n0:").append(so.name).append(" xmlns:n0=\"").append(escape(so.namespace)).append("\">");
		writeProperties(sb, so);
		sb.append("</n0:").append(so.name).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void writeProperties(StringBuilder sb, SoapObject so) {
		for (PropertyInfo p : so.properties) {
			writeElement(sb, p.name, p.value);
		}
	}

	private void writeElement(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>');
		if (value instanceof SoapObject) {
			writeProperties(sb, (SoapObject) value);
		} else if (value instanceof KvmSerializable) {
			KvmSerializable k = (KvmSerializable) value;
			for (int i = 0; i < k.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				k.getPropertyInfo(i, new Hashtable<Object, Object>(), info);
				writeElement(sb, info.name, k.getProperty(i));
			}
		} else if (value != null) {
			sb.append(escape(value.toString()));
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\r", "&#13;");
	}

	public void parseResponse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new DefaultHandler()); // throws fatal errors, prints nothing
		Element env = b.parse(in).getDocumentElement();
		Element body = firstChild(env, "Body");
		Element first = body == null ? null : firstChild(body, null);
		if (first == null) {
			throw new java.io.IOException("no SOAP Body in the reply");
		}
		if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			Element code = firstChild(first, "faultcode"), text = firstChild(first, "faultstring");
			throw new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
		}
		bodyIn = toSoapObject(first);
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				// A childless element becomes its text as a String and its attributes, such as
				// xsi:type, are dropped, rather than used to build typed values as ksoap2 does.
				so.addProperty(c.getLocalName(), firstChild(c, null) == null ? c.getTextContent() : toSoapObject(c));
			}
		}
		return so;
	}

	private static Element firstChild(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
