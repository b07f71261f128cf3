// Stand-in for Jeremy Wood's bric Swing classes (served by no registry): only the members this project calls.
package com.bric.swing;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

// a row of buttons: the left controls, then the dismiss controls at the right
public class DialogFooter extends JPanel {

	public DialogFooter(JComponent[] leftControls, JComponent[] dismissControls, boolean autoClose,
			JComponent defaultButton, boolean b) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		for (JComponent control : leftControls) {
			add(control);
		}
		add(Box.createHorizontalGlue());
		for (JComponent control : dismissControls) {
			add(control);
		}
	}
}
