// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.panels;

import javax.swing.JLabel;

public class FJLabel extends JLabel {

	public FJLabel(String text) {
		super(text);
	}
}
