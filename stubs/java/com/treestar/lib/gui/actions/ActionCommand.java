// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.actions;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public interface ActionCommand {

	String getActionCommand();

	ResizableIcon getResizableIcon();
}
