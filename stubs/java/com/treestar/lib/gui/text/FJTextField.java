// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.text;

import javax.swing.JTextField;

public class FJTextField extends JTextField {

	public FJTextField(String text) {
		super(text);
	}
}
