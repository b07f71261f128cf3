/*
 * A read-only black console area that shows text in bold 10-point Courier, in a color the caller
 * chooses. It builds its own scroll pane, sized to 700 by 400, and appends text one line at a
 * time.
 */
package zendaRia;

import com.treestar.lib.gui.GuiFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConsoleTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;
	/**
	 * This runs during field setup after super() returns, so the pane already wraps this area when
	 * the constructor sizes it.
	 */
	JScrollPane myScrollPane = new JScrollPane(this);
	Font myFont = new Font("Courier",Font.BOLD,10);
	
	public ConsoleTextArea(Color c){
		super();
		super.setForeground(c);
		super.setBackground(Color.BLACK);
		super.setFont(myFont);
		super.setEditable(false);
		GuiFactory.setSizes(myScrollPane, new Dimension(700, 400));
		
		
	}
	
	public void clear(){
		super.setText("");
	}
	
	/**
	 * The newline comes before the text, so the first line after clear() sits below an empty line.
	 */
	public void addLine(String line){
		super.append("\n");
		super.append(line);
		
	}

	public JScrollPane getMyScrollPane() {
		return myScrollPane;
	}

	public void setMyScrollPane(JScrollPane myScrollPane) {
		this.myScrollPane = myScrollPane;
	}

	public Font getMyFont() {
		return myFont;
	}

	public void setMyFont(Font inFont) {
		this.myFont = inFont;
	}
}
