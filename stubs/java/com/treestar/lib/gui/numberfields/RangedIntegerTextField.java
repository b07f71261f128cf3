// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.gui.numberfields;

import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.text.FJTextField;

import java.awt.Dimension;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// takes whole numbers from min to max
public class RangedIntegerTextField extends FJTextField {

	public RangedIntegerTextField(final int min, final int max, Dimension size) {
		super("");
		GuiFactory.setSizes(this, size);
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
				String text = new StringBuilder(getText(0, getLength())).insert(offset, s).toString();
				if (text.matches("\\d{1,9}") && Integer.parseInt(text) >= min && Integer.parseInt(text) <= max) {
					super.insertString(offset, s, a);
				}
			}
		});
	}
}
