/*
 * Turns each command-line argument into a static boolean flag set to true, which skipToCommanJo
 * then reads.
 */
package zendaRia;

import com.treestar.lib.application.SStartupCommands;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagStartupCommands extends SStartupCommands {

	public boolean hasArgs() {
		return false;
	}

	/**
	 * Static, so flags build up across instances; the list keeps duplicates, the map does not.
	 */
	protected static List<String> fBooleanArgs = new ArrayList<String>();
	protected static Map<String, Boolean> fBooleanValues = new HashMap<String, Boolean>();

	public void initializeArgs(String[] inArgs) {

		// every argument is treated as a flag that is switched on
		for (String s : inArgs) {
			fBooleanArgs.add(s);
			fBooleanValues.put(s, true);
		}

	}

	public boolean skipToCommanJo() {
		try {
			// An absent flag makes get return null, and unboxing it throws; the catch turns that
			// into false.
			return fBooleanValues.get("skipToCommanJo") == true;
		} catch (NullPointerException e) {
			return false;
		}
	}


	public File getOutputFolder() {
		return null;
	}

	public String getWorkspaceFilename() {
		return null;
	}
}
