// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {

	public static String encodeString(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
