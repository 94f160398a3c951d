package standin;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Stands in for the device's namespace-aware SAX parser: on a phone, SAXParserFactory.newInstance()
 * gives a parser that reports localName, which the library's handlers read. The JVM's default
 * factory is not namespace-aware, so this one hands out the JVM's parser with namespaces on.
 * Chosen with -Djavax.xml.parsers.SAXParserFactory=standin.DeviceSAXParserFactory.
 */
public class DeviceSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

	public DeviceSAXParserFactory() {
		setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		jvm.setNamespaceAware(true);
		jvm.setValidating(isValidating());
		return jvm.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvm.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvm.getFeature(name);
	}
}
