// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class JdomUtil {

	public static SElement read(File file, boolean b) {
		try {
			return new SElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + file, e);
		}
	}
}
