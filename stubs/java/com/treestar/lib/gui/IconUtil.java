// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconUtil {

	// blank placeholder art
	public static final Icon leftIconX = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
