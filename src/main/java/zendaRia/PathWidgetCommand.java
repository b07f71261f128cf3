/*
 * Names the path widget's two commands, each holding a command string and an optional icon; match
 * compares a given string exactly and case-sensitively with that string.
 */
package zendaRia;

import com.treestar.lib.gui.actions.ActionCommand;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum PathWidgetCommand implements ActionCommand {
	PREFS ("prefs"),
	CHOOSE ("choose");

	private final String actionCommand;
	private ResizableIcon icon;

	private PathWidgetCommand(String command) {
		actionCommand = command;
		// Both constants use this constructor, so their icon is always null.
		icon = null;
	}

	private PathWidgetCommand(String command, ResizableIcon resizableIcon) {
		actionCommand = command;
		icon = resizableIcon;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public boolean match(String cmd) {
		return actionCommand.equals(cmd);
	}

	public ResizableIcon getResizableIcon() {
		return icon;
	}

}
