package actions;

import com.treestar.lib.gui.FJButton;
import com.treestar.lib.gui.actions.FJAction;
import com.treestar.lib.i18n.DictKey;

import zendaRia.DiagDialog;

import java.awt.event.ActionEvent;

public class CommanJoAction extends FJAction {

	DictKey actionKey;

	public CommanJoAction(DiagDialog myDiggy, DictKey key) {
		actionKey = key;
	}

	public CommanJoAction(FJDiagCommand command, DiagDialog myDiggy) {

	}

	@Override
	public void doAction(ActionEvent e) {
		if (e.getSource() instanceof FJButton) {

			if(FJDiagCommand.RUN.match(this.getActionCmd())){

			} else if(FJDiagCommand.COPY.match(this.getActionCmd())){

			} else if(FJDiagCommand.SAVE.match(this.getActionCmd())){

			} else if(FJDiagCommand.SCHEDULE.match(this.getActionCmd())){

			} else if(FJDiagCommand.CANCEL.match(this.getActionCmd())){

			}

		}


	}
}
