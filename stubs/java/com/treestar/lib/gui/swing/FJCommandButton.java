// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.swing;

import com.treestar.lib.gui.actions.FJAction;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButton;

public class FJCommandButton extends JCommandButton {

	public FJCommandButton(FJAction action, CommandButtonDisplayState state) {
		super("");
		setDisplayState(state);
		if (action != null) {
			addActionListener(action);
		}
	}
}
