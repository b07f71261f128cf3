/*
 * Creates the diagnostic dialog's five command actions, RUN, COPY, SAVE, SCHEDULE and CANCEL, each
 * bound to the same DiagDialog. Each template action this manager must supply is null.
 */
package zendaRia;

import actions.CommanJoAction;
import actions.FJDiagCommand;

import com.treestar.lib.gui.actions.AbstractActionManager;
import com.treestar.lib.gui.actions.FJAction;

public class DiagActionManager extends AbstractActionManager {

	/**
	 * The dialog that every action built in createActions() is given.
	 */
	private DiagDialog myDiggy;
	
	public DiagActionManager(DiagDialog inDiggy){
		this.myDiggy=inDiggy;
	}
	
	@Override
	public FJAction getAddTemplateAction() {
		return null;
	}

	@Override
	public FJAction getDeleteTemplateAction() {
		return null;
	}

	@Override
	public FJAction getDuplicateTemplateAction() {
		return null;
	}

	@Override
	public void createActions() {
		// The created actions are neither stored nor returned by this method.
		new CommanJoAction(FJDiagCommand.RUN, this.myDiggy);
		new CommanJoAction(FJDiagCommand.COPY, this.myDiggy);
		new CommanJoAction(FJDiagCommand.SAVE, this.myDiggy);
		new CommanJoAction(FJDiagCommand.SCHEDULE, this.myDiggy);
		new CommanJoAction(FJDiagCommand.CANCEL, this.myDiggy);
		
	}

}
