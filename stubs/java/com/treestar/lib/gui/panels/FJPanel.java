// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.panels;

import java.awt.FlowLayout;

import javax.swing.JPanel;

// lays its children out from the left
public class FJPanel extends JPanel {

	public FJPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}
}
