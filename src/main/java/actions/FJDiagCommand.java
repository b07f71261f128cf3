package actions;

import com.treestar.lib.gui.actions.ActionCommand;
import com.treestar.lib.gui.icons.CommanJo_icon_01;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum FJDiagCommand implements ActionCommand {

	CLEAR("pwiz.commanjo.clear"),
	COPY ("pwiz.commanjo.copy"),
	SAVE ("pwiz.commanjo.save"),
	SCHEDULE ("pwiz.commanjo.schedule"),
	RUN ("pwiz.commanjo.run"),
	CANCEL ("pwiz.commanjo.cancel"),
	SAVECSV("pwiz.finalizepanel.savecsv"),
	COMMANJO("commanjo", new CommanJo_icon_01());

	private final String actionCommand;

	private ResizableIcon myIcon;

	FJDiagCommand (String command) {
		this.actionCommand = command;
	}
	FJDiagCommand (String command, ResizableIcon icon) {
		this.actionCommand = command;
		myIcon = icon;
	}

	@Override
	public String getActionCommand() {
		return actionCommand;
	}

	public boolean match(String cmd) {
		return actionCommand.equals(cmd);
	}

	@Override
	public ResizableIcon getResizableIcon() {

		return myIcon;
	}

}
