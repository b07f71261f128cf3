// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import com.treestar.lib.gui.panels.FJPanel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class HBox extends FJPanel {

	public HBox(Component... components) {
		this(false, false, components);
	}

	public HBox(boolean glueBefore, boolean glueAfter, Component... components) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		if (glueBefore) {
			add(Box.createHorizontalGlue());
		}
		add(components);
		if (glueAfter) {
			add(Box.createHorizontalGlue());
		}
	}

	public void add(Component[] components) {
		for (Component component : components) {
			add(component);
		}
	}
}
