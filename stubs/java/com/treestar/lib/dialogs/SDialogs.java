// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.dialogs;

import com.treestar.lib.i18n.DictKey;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class SDialogs {

	// null when cancelled
	public static File askUserOpenFile(Component parent, File directory, DictKey title) {
		return ask(new JFileChooser(directory), parent, title);
	}

	public static File askUserDirectory(File directory, DictKey title, boolean b) {
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return ask(chooser, null, title);
	}

	private static File ask(JFileChooser chooser, Component parent, DictKey title) {
		chooser.setDialogTitle(title.lookup());
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
