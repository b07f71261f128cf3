// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

// placeholder art: a plain outlined square
public class CommanJo_icon_01 implements ResizableIcon {

	private Dimension fSize = new Dimension(16, 16);

	@Override
	public void setDimension(Dimension size) {
		fSize = size;
	}

	@Override
	public int getIconWidth() {
		return fSize.width;
	}

	@Override
	public int getIconHeight() {
		return fSize.height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.gray);
		g.drawRect(x, y, fSize.width - 1, fSize.height - 1);
	}
}
