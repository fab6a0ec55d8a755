// Stand-in for ksoap2 (org.ksoap2.serialization.KvmSerializable): an object written as one element
// per property.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	void setProperty(int index, Object value);

	String getInnerText();

	void setInnerText(String text);
}
