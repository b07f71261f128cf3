// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.collections;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {

	// key, value, key, value ...
	public static Map<String, String> map(String[] keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
