/*
 * Collects attributes for one element as a flat list of alternating name and value strings, then
 * writes them into a start tag that XMLWriter has opened. The add methods append a pair. The
 * clearAdd and clearAddNameValue methods empty the list first, so one instance can be reused for
 * each element. Numbers and booleans are stored as their String.valueOf text. writeAttributes
 * escapes every name and value through XMLWriter.processXMLReservedChar before writing.
 */
package com.zalberio.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

public class XMLAttList {
	
	/**
	 * Even indices hold names and each following odd index holds that name's value. Every add
	 * appends both, so the size stays even, which the step-by-two loop in writeAttributes relies
	 * on.
	 */
	private Vector attributes;

    // used to house the element attributes as they are set
    public XMLAttList() {
		this.attributes = new Vector();
	}

	public void addAttribute(String name, String value) {
		this.attributes.add(name);
		this.attributes.add(value);
	}

	public void addAttribute(String name, int value) {
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	public void addAttribute(String name, double value) {
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	public void addAttribute(String name, boolean value) {
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	public void clearAdd(String name, String value) {
		clear();
		this.attributes.add(name);
		this.attributes.add(value);
	}

	public void clearAdd(String name, int value) {
		clear();
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	public void clearAdd(String name, double value) {
		clear();
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	public void clearAdd(String name, boolean value) {
		clear();
		this.attributes.add(name);
		this.attributes.add(String.valueOf(value));
	}

	/**
	 * Replaces the list with two fixed attributes. For example, the int overload called with
	 * ("size", 3) later writes name="size" value="3".
	 */
	public void clearAddNameValue(String name, String value) {
		clear();
		addAttribute("name", name);
		addAttribute("value", value);

	}

	public void clearAddNameValue(String name, int value) {
		clearAddNameValue(name, String.valueOf(value));
	}

	public void clearAddNameValue(String name, double value) {
		clearAddNameValue(name, String.valueOf(value));
	}

	public void clearAddNameValue(String name, boolean value) {
		clearAddNameValue(name, String.valueOf(value));
	}

	public void clear() {
		this.attributes.clear();
	}

	protected void writeAttributes(Writer w) throws IOException {
		int s = this.attributes.size();
		String name;
		String value;
		// Each pair is written as a space, name=, the quoted value, then a space. For example,
		// ("id", "a<b") becomes ` id="a&lt;b" `.
		for (int i = 0; i < s; i += 2) {
			w.write(' ');
			name = (String) this.attributes.get(i);
			name = XMLWriter.processXMLReservedChar(name);
			w.write(name + '=');
			value = (String) this.attributes.get(i + 1);
			value = XMLWriter.processXMLReservedChar(value);
			w.write('"' + value + '"');
			w.write(' ');
		}
		w.flush();
	}


}
