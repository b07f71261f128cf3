package actions;

import com.treestar.lib.gui.actions.FJAction;
import com.treestar.lib.logging.Loggable;

import zendaRia.DiagApplication;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class FJDiagAction extends FJAction implements PropertyChangeListener, Loggable {


	private final DiagApplication myApp;
	private final FJDiagCommand dc;

	public FJDiagAction(FJDiagCommand command, DiagApplication app) {
		myApp = app;
		dc  = command;
	}

	@Override
	public void doAction(ActionEvent e) {

	}

	@Override
	public String getLoggableType() {
		return null;
	}

	@Override
	public String getLoggableCommand() {
		return null;
	}

	@Override
	public String getLoggableExtraInfo() {
		return null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}



}
