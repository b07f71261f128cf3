// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Borders {

	public static final Border gray = BorderFactory.createLineBorder(Color.gray);
	public static final Border etched = BorderFactory.createEtchedBorder();
}
