// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// an XML element whose values are its attributes
public class SElement {

	private final Element fElement;

	SElement(Element element) {
		fElement = element;
	}

	public String getName() {
		return fElement.getTagName();
	}

	public SElement getChild(String name) {
		List<SElement> children = getChildren(name);
		return children.isEmpty() ? null : children.get(0);
	}

	public List<SElement> getChildren(String name) {
		List<SElement> children = new ArrayList<SElement>();
		for (Node node = fElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
				children.add(new SElement((Element) node));
			}
		}
		return children;
	}

	// null when the attribute is missing
	public String getString(String name) {
		return fElement.hasAttribute(name) ? fElement.getAttribute(name) : null;
	}

	public int getInt(String name) {
		return Integer.parseInt(getString(name));
	}

	public float getFloat(String name) {
		return Float.parseFloat(getString(name));
	}

	public boolean getBool(String name) {
		return Boolean.parseBoolean(getString(name));
	}
}
