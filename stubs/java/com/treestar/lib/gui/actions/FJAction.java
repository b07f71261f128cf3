// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class FJAction extends AbstractAction {

	public abstract void doAction(ActionEvent e);

	@Override
	public void actionPerformed(ActionEvent e) {
		doAction(e);
	}

	public String getActionCmd() {
		return (String) getValue(ACTION_COMMAND_KEY);
	}
}
