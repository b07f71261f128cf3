// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import com.treestar.lib.gui.panels.FJPanel;
import com.treestar.lib.i18n.DictKey;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

public class VBox extends FJPanel {

	public VBox(Component... components) {
		this(false, false, components);
	}

	public VBox(boolean glueBefore, boolean glueAfter, Component... components) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if (glueBefore) {
			add(Box.createVerticalGlue());
		}
		for (Component component : components) {
			add(component);
		}
		if (glueAfter) {
			add(Box.createVerticalGlue());
		}
	}

	public VBox(String title, boolean glueBefore, boolean glueAfter, Component... components) {
		this(glueBefore, glueAfter, components);
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public VBox(DictKey title, boolean glueAfter) {
		this(title.lookup(), false, glueAfter);
	}
}
