// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.swing;

import javax.swing.JCheckBox;

public class FJCheckBox extends JCheckBox {

	public FJCheckBox(String text) {
		super(text);
	}
}
