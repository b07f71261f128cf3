// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.application;

import com.treestar.Prefs;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.List;

public abstract class SApplication implements ActionListener {

	public SApplication(SStartupCommands commands) {
	}

	public abstract String getVersionDisplayString();

	public abstract void init();

	public abstract void earlyExit(String shutdownReason, int status);

	public abstract String getCompany();

	public abstract List<Image> getCornerIconImages();

	// the look and feel of the host stays
	protected void setLookAndFeel() {
	}

	public abstract Prefs getPrefs();

	public abstract void savePrefs();
}
