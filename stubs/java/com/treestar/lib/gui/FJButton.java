// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import javax.swing.Action;
import javax.swing.JButton;

public class FJButton extends JButton {

	public FJButton(String text) {
		super(text);
	}

	public FJButton(Action action) {
		super(action);
	}

	@Override
	public String toString() {
		return "FJButton: " + getName();
	}
}
