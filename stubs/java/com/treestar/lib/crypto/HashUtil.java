// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class HashUtil {

	// lower-case hex MD5 of the bytes
	public static String file_md5(byte[] bytes) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
