// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.i18n;

// there is no dictionary here: a key reads as its own text
public class DictKey {

	private final String fKey;

	public DictKey(String key) {
		fKey = key;
	}

	public String lookup() {
		return fKey;
	}

	@Override
	public String toString() {
		return fKey;
	}
}
