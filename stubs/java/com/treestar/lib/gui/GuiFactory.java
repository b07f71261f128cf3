// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import com.treestar.lib.gui.swing.FJCheckBox;
import com.treestar.lib.i18n.DictKey;

import java.awt.Component;
import java.awt.Dimension;

public class GuiFactory {

	public static void setSizes(Component component, Dimension size) {
		component.setMinimumSize(size);
		component.setPreferredSize(size);
		component.setMaximumSize(size);
	}

	public static FJCheckBox makeCheckBox(DictKey key) {
		return new FJCheckBox(key.lookup());
	}
}
