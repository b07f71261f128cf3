// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.prefs;

import java.io.File;

/**
 * The operating system is a host here: it is read from the system property homeenv.os, else os.name,
 * so that -Dhomeenv.os=Windows runs the Windows code paths on any machine.
 */
public class HomeEnv {

	private static final HomeEnv INSTANCE = new HomeEnv();

	public static HomeEnv getInstance() {
		return INSTANCE;
	}

	private static String os() {
		return System.getProperty("homeenv.os", System.getProperty("os.name")).toLowerCase();
	}

	public static boolean isWindows() {
		return os().startsWith("windows");
	}

	public static boolean isMac() {
		return os().startsWith("mac");
	}

	public String getUserPrefsFolder() {
		return new File(System.getProperty("user.home"), isWindows() ? "AppData/Roaming/FlowJo10" : "Library/Preferences").getPath();
	}

	public String getUserDocumentsFolder() {
		return new File(System.getProperty("user.home"), "Documents").getPath();
	}
}
