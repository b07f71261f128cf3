/*
 * Shows one labelled path setting as a checkbox, a Choose button and a read-only text field,
 * filled either from a file or folder dialog or by dropping a file on the box. Button clicks go to
 * actionPerformed, which picks a dialog by the clicked button, writes the chosen path into fPath,
 * ticks fCkUseThisPath when the choice passes that branch's check, and then calls
 * CommanJoPanel.adjustCLI. Drops go to drop, which takes the first dropped file and ticks the box
 * without any check.
 */
package zendaRia;

import com.treestar.lib.dialogs.SDialogs;
import com.treestar.lib.gui.Borders;
import com.treestar.lib.gui.FJButton;
import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.VBox;
import com.treestar.lib.gui.panels.FJPanel;
import com.treestar.lib.gui.swing.FJCheckBox;
import com.treestar.lib.gui.text.FJTextField;
import com.treestar.lib.i18n.DictKey;
import com.treestar.lib.prefs.HomeEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.DropMode;

/**
 * Displays the path to an item as set in the prefs file and a toggle
 *
 */
public class PathWidget extends FJPanel implements DropTargetListener, ActionListener {

	private final DropTarget target;
	public FJTextField fPath;
	public FJCheckBox fCkUseThisPath;
	private FJButton fChooseButton;

	/**
	 * The label string is used as the DictKey for the box title and the checkbox, and as the
	 * Choose button's name.
	 */
	public PathWidget(String label) {

		VBox pathBox;

		this.setBorder(Borders.gray);
		pathBox = getPathVbox(new DictKey(label));
		// This must come after getPathVbox, which creates the fields; wrapping pathBox lets a drop
		// anywhere on the box reach drop().
		target = new DropTarget(pathBox, this);
		GuiFactory.setSizes(this, new Dimension(400, 50));
		add(pathBox);

	}

	/**
	 * The branch is chosen by comparing the source's toString with fixed texts, so a source
	 * matching none of them only reaches the final adjustCLI call.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String path = null;

		// just the matrix file
		if (e.getSource().toString().equals("FJButton: matrix")) {
			try {
				// If the dialog returns null, the f.exists() call below throws, and the catch
				// leaves the path and checkbox as they were.
				File f = SDialogs.askUserOpenFile(null,
						FileSystemUtilities.userDesktop, new DictKey("testing"));
				// The test lowercases the path first, so "C:\\DATA.TXT" ticks the box just like
				// "data.mtx".
				fCkUseThisPath.setSelected(
						(f.exists() && ((f.getAbsolutePath().toLowerCase().endsWith("mtx")) || (f.getAbsolutePath().toLowerCase().endsWith("txt")))));
				fPath.setText(f.getAbsolutePath());
				CommanJoPanel.adjustCLI();
			} catch (Exception ex) {
				// we canceled
			}
		}

		if (e.getSource().toString().equals("FJButton: Jo Crawl from:")) {
			try {
				File f = SDialogs.askUserDirectory(FileSystemUtilities.userDesktop, new DictKey("testing"), false);
				fCkUseThisPath.setSelected(
						(f.exists() && (f.isDirectory())));
				fPath.setText(f.getAbsolutePath());
				CommanJoPanel.adjustCLI();
				
			} catch (Exception ex) {
				// we canceled
			}
		}

		// clr file
		if (e.getSource().toString().equals("FJButton: CLR file")) {
			try {
				File f = SDialogs.askUserOpenFile(null,
						FileSystemUtilities.userDesktop, new DictKey("testing"));
				fCkUseThisPath.setSelected(
						(f.exists() && ((f.getAbsolutePath().endsWith("clr")) || (f.getAbsolutePath().endsWith("CLR")))));
				fPath.setText(f.getAbsolutePath());
				CommanJoPanel.adjustCLI();
			} catch (Exception ex) {
				// we canceled
			}
		}

		// application file
		if (e.getSource().toString().equals("FJButton: FJ executable")) {
			// The dialog starts in the ProgramFiles folder on Windows and in /Applications on a
			// Mac.
			if (HomeEnv.isWindows()) {
				path = System.getenv("ProgramFiles");
			}
			if (HomeEnv.isMac()) {
				path = "/Applications";
			}
			try {
				File f = SDialogs.askUserOpenFile(null, new File(path), new DictKey("testing"));
				fPath.setText(f.getAbsolutePath());
				// Any existing file ticks the box; its type is not checked.
				fCkUseThisPath.setSelected(f.exists());
				CommanJoPanel.adjustCLI();
			} catch (Exception ex) {
				// we canceled
			}

		}

		if (e.getSource().toString().equals("FJButton: prefs")) {
			if (HomeEnv.isWindows()) {
				String pfile = System.getenv("appdata") + File.separator + "FlowJo10" + File.separator + "FlowJo10.prefs";

				// An existing prefs file under appdata is used directly; the dialog opens only
				// when it is missing.
				if (!new File(pfile).exists()) {
					File f = SDialogs.askUserOpenFile(null, new File(pfile), new DictKey("testing"));
					if (f != null && f.exists()) {
						fPath.setText(f.getAbsolutePath());
						fCkUseThisPath.setSelected(true);
						CommanJoPanel.adjustCLI();
					}
				} else {
					fPath.setText((pfile));
					fCkUseThisPath.setSelected(true);
					CommanJoPanel.adjustCLI();
				}
			} else {
				// Outside Windows the dialog always opens, starting at the prefs file under the
				// user's Library/Preferences folder.
				path = System.getProperty("user.home") + "/Library/Preferences/FlowJo10.prefs";
				File f = SDialogs.askUserOpenFile(null, new File(path), new DictKey("testing"));
				if (f != null && f.exists()) {
					fPath.setText(f.getAbsolutePath());
					fCkUseThisPath.setSelected(true);
					CommanJoPanel.adjustCLI();
				}
			}
		}

		// This runs for every event, including cancelled dialogs, so a successful branch calls
		// adjustCLI twice.
		CommanJoPanel.adjustCLI();

	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {

	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted as a copy before the transfer data is read.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		System.out.println(dtde);
		DataFlavor[] df = dtde.getCurrentDataFlavors();
		for (int i = 0; i < df.length; i++) {

			// Flavors are matched by their presentable name; drops offering no file-list flavor
			// change nothing but are still completed.
			if (df[i].getHumanPresentableName().equals("application/x-java-file-list")) {
				try {
					Transferable transf = dtde.getTransferable();
					@SuppressWarnings("unchecked")
					List<File> droppedFiles = (List<File>) transf.getTransferData(DataFlavor.javaFileListFlavor);

					// just take the first one

					for (Iterator<File> iterator = droppedFiles.iterator(); iterator.hasNext();) {
						File f = iterator.next();
						System.out.println(f.getAbsolutePath() + ", " + f.getName());
						fPath.setText(f.getAbsolutePath());
						fCkUseThisPath.setSelected(true);
						
						// Leaving after the first file means only one path is kept even when
						// several files are dropped.
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Success is reported even if reading the file list threw.
		dtde.dropComplete(true);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	/**
	 * Creates the checkbox, text field and button, so it must run before any other method touches
	 * them.
	 */
	private VBox getPathVbox(DictKey LABEL) {

		VBox docPath = new VBox(LABEL, false);
		fCkUseThisPath = GuiFactory.makeCheckBox(LABEL);
		fCkUseThisPath.setToolTipText(
				"If selected, the item specified in the path will be actively used in this context.");

		fPath = new FJTextField("");
		fPath.setEditable(false);
		GuiFactory.setSizes(fPath, new Dimension(400, 20));
		fPath.setDropTarget(new DropTarget());
		fPath.setDropMode(DropMode.INSERT);
		fPath.setToolTipText("This path points to the file you selected, if it does not fit, stretch the window wider.");

		fChooseButton = new FJButton(PathWidgetCommand.CHOOSE.toString());
		fChooseButton.addActionListener(this);
		fChooseButton.setName(LABEL.toString());
		fChooseButton.setToolTipText("What can we say about the Choose button that hasn't been said before!");
		HBox h0 = new HBox(fCkUseThisPath, fChooseButton, fPath);

		docPath.add(h0);

		return docPath;
	}

	public FJCheckBox getUseThisPathCk() {
		return fCkUseThisPath;
	}

	/**
	 * Changes only the text; the checkbox and the command line are left as they are.
	 */
	public void setPath(String s) {
		fPath.setText(s);
	}
}
