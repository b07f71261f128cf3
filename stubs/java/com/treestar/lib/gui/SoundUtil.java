// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import java.awt.Toolkit;

public class SoundUtil {

	// the sound device is a host here: a beep stands in for the cowbell
	public static void cowbell() {
		Toolkit.getDefaultToolkit().beep();
	}
}
