// Stand-in for Jeremy Wood's bric Swing classes (served by no registry): only the members this project calls.
package com.bric.swing;

import javax.swing.JTabbedPane;

// tabs switch at once here, without a transition
public class TransitionTabbedPane extends JTabbedPane {

	public TransitionTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	public void setTransitionDuration(float seconds) {
	}
}
