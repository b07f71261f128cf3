// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.file;

import com.treestar.lib.i18n.DictKey;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFileFilter implements FilenameFilter {

	private final String[] fExtensions;

	public ExtensionFileFilter(String[] extensions, DictKey description, boolean b) {
		fExtensions = extensions;
	}

	@Override
	public boolean accept(File dir, String name) {
		for (String extension : fExtensions) {
			if (name.toLowerCase().endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
