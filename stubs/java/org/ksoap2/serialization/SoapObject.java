// Stand-in for ksoap2 (org.ksoap2.serialization.SoapObject): an element with ordered properties;
// a property value is a nested SoapObject or the text of a leaf element.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		// Leaf values are Strings here, where ksoap2 gives SoapPrimitive objects.
		return properties.get(index).value;
	}

	public String getPropertyAsString(int index) {
		Object v = getProperty(index);
		return v == null ? "" : v.toString();
	}
}
