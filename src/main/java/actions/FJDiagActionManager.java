package actions;

import com.treestar.lib.gui.actions.AbstractActionManager;
import com.treestar.lib.gui.actions.FJAction;

import zendaRia.DiagApplication;

public class FJDiagActionManager extends AbstractActionManager {
	private static FJDiagAction aCommanJo;
	private final DiagApplication myApp;

	public static FJDiagAction getCommanJoAction() {

		return aCommanJo;
	}

	public FJDiagActionManager(DiagApplication app) {
		myApp = app;
	}

	public FJAction getAddTemplateAction(){

		return null;
	}

	public FJAction getDuplicateTemplateAction(){

		return null;
	}

	public FJAction getDeleteTemplateAction(){

		return null;
	}

	@Override
	public void createActions() {

		aCommanJo = new FJDiagAction(
				FJDiagCommand.COMMANJO, myApp);
	}

}
