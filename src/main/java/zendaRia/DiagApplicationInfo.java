/*
 * Holds process-wide static state about the prefs file: whether it was found and its URI. It also
 * reports whether the tool runs from loose class files.
 */
package zendaRia;

import com.treestar.lib.application.ApplicationInfo;

public class DiagApplicationInfo extends ApplicationInfo {
	public static boolean isHeadless() {
		return false;
	}

	public static boolean foundPrefs;
	public static boolean foundPrefs() {
		return foundPrefs;
	}
	public static void foundPrefs(boolean b) {
		foundPrefs = b;
		// Clearing the flag also empties the URI. setPrefsURI can still set a URI while the flag
		// is false.
		if(!foundPrefs) prefsURI = "";
	}

	
	public static String prefsURI = "";
	public static String getPrefsURI() {
		return prefsURI;
	}
	public static void setPrefsURI(String uri) {
		prefsURI = uri;
	}
	 
	public static boolean isDeveloper() { 
		// A class inside a jar resolves to a "jar:file:" URL, so only a class loaded from a plain
		// directory gives true.
		return FlowJoDiagnostic.class.getResource("FlowJoDiagnostic.class").toString().startsWith("file");
	}
	
}
