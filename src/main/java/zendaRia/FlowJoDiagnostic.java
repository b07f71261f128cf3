/*
 * Entry point: parses the command line into DiagStartupCommands, builds DiagApplication from them,
 * then runs its init on the Swing event thread.
 */
package zendaRia;

import com.treestar.lib.gui.swing.SwingUtil;

public class FlowJoDiagnostic {

	public static boolean skipToCommanJo = false;

    public static void main(String[] args) throws Exception {

		DiagStartupCommands dsc = new DiagStartupCommands();
		dsc.initializeArgs(args);

		final DiagApplication app = new DiagApplication(dsc);

		SwingUtil.invokeLaterOnEDT(new Runnable() {

			@Override
			public void run() {
				app.init(); 
			}
		});
    }
}
