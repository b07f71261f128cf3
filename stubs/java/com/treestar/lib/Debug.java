// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib;

public class Debug {

	public static void println(String line) {
		System.out.println(line);
	}
}
