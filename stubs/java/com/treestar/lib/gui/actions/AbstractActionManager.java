// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.actions;

public abstract class AbstractActionManager {

	public abstract FJAction getAddTemplateAction();

	public abstract FJAction getDuplicateTemplateAction();

	public abstract FJAction getDeleteTemplateAction();

	public abstract void createActions();

	// the action held for that command: the project's managers register none, so there is none to hand on
	public FJAction get(ActionCommand command) {
		return null;
	}
}
