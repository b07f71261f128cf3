/*
 * Opens the command-line builder panel from the installation row of the diagnostic window. It
 * checks how ticked options and chosen paths become the preview line, the clipboard copy and the
 * runs. Everything goes through real mouse events, file drops and the file dialog. Most controls
 * are reached as static fields of CommanJoPanel, while the panel instance is found from its
 * preview label. Each test gets a fresh temporary folder for its paths and closes the panel's
 * window afterwards.
 */
package zendaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zendaRia.DiagFixture.click;
import static zendaRia.DiagFixture.dialog;
import static zendaRia.DiagFixture.drop;
import static zendaRia.DiagFixture.field;
import static zendaRia.DiagFixture.find;
import static zendaRia.DiagFixture.onEdt;
import static zendaRia.DiagFixture.press;
import static zendaRia.DiagFixture.showingDialog;
import static zendaRia.DiagFixture.waitFor;

import com.treestar.lib.gui.swing.FJCommandButton;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CommanJo as a row of the diagnostic window opens it.
 */
public class CommanJoTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private CommanJoPanel panel;

	/**
	 * The fixture starts the program only once, so every test opens its panel from the same
	 * diagnostic window.
	 */
	@Before
	public void openFromTheInstallationRow() throws Exception {
		DiagFixture.app();
		// The first installation row of the overview tab; its command button is clicked on the
		// event thread because Swing components must be touched there.
		FJInfoBox row = find(dialog.overviewBox, FJInfoBox.class);
		onEdt(() -> {
			((FJCommandButton) field(row, "commanJoButton")).doActionClick();
			return null;
		});
		// getAncestorOfClass walks up from the static preview label and gives null if the label is
		// not inside a CommanJoPanel, so the isShowing check then fails with an exception.
		panel = (CommanJoPanel) SwingUtilities.getAncestorOfClass(CommanJoPanel.class, CommanJoPanel.fPreview);
		assertTrue(panel.isShowing());
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			// Disposing the panel's window keeps it from staying open while the next test opens
			// its own.
			SwingUtilities.getWindowAncestor(panel).dispose();
			return null;
		});
	}

	/**
	 * The three drop targets are private, so they are read by reflection and fed the files as a
	 * file manager would drop them.
	 */
	private void dropInputs(File data, File workspace, File output) throws Exception {
		drop((DropTarget) field(panel, "inputDataTarget"), data);
		drop((DropTarget) field(panel, "inputDocumentTarget"), workspace);
		drop((DropTarget) field(panel, "outputTarget"), output);
	}

	@Test
	public void previewCopyAndRunFollowTheTickedOptionsAndPaths() throws Exception {
		File data = temp.newFolder("data");
		File workspace = temp.newFile("experiment, day 1.wsp");
		File output = temp.newFolder("output");
		click(CommanJoPanel.save);
		click(CommanJoPanel.verbose);
		// ticked with an empty path, the matrix adds nothing
		click(CommanJoPanel.matrixPath.fCkUseThisPath);
		dropInputs(data, workspace, output);
		// The expected order is data folder, output folder, prefs file, then the ticked switches
		// as -save -verbose.
		String options = data + " -outputFolder " + output + " -prefs " + FileSystemUtilities.PrefsVX + " -save -verbose";
		String flowJo = new File(DiagFixture.INSTALLATION, "FlowJo_V10.exe").getAbsolutePath();
		// a path with spaces is quoted, its commas kept
		assertEquals("\"" + flowJo + "\" \"" + workspace + "\" " + options, CommanJoPanel.fPreview.getText());

		// The copy button is expected to put exactly the preview text on the system clipboard.
		click(panel.copyBtn);
		assertEquals(CommanJoPanel.fPreview.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// FlowJo writes its result into a pipe, so it runs until the test reads it: the window answers meanwhile
		File result = new File(output, "FlowJo_result.txt");
		// A zero exit status of mkfifo means the pipe exists before the run starts.
		assertEquals(0, new ProcessBuilder("mkfifo", result.getPath()).start().waitFor());
		// The press is queued rather than run with invokeAndWait, so this thread is not blocked if
		// the run button's handler waits on the process.
		SwingUtilities.invokeLater(() -> press(panel.runBtn));
		// This empty task is queued behind the press and completes only once the event thread has
		// finished the press. get throws a TimeoutException after five seconds otherwise.
		FutureTask<Void> answered = new FutureTask<Void>(() -> null);
		SwingUtilities.invokeLater(answered);
		try {
			answered.get(5, TimeUnit.SECONDS);
		} finally {
			// The pipe is read in finally so the blocked process can finish even after a timeout.
			// The run is expected to get the workspace path unquoted, followed by the same
			// options.
			assertEquals(workspace + " " + options, Files.readString(result.toPath()).trim());
		}
	}

	@Test
	public void repeatedRunRenamesEachOutputFolder() throws Exception {
		File outputs = temp.newFolder("outputs");
		File output = new File(outputs, "output");
		output.mkdir();
		// neither a data folder nor a workspace: only the output folder is set
		for (String unset : new String[] { "sInputData", "sInputDocument" }) {
			// Both input paths are static fields of the panel, so they are cleared with a null
			// receiver.
			Field input = CommanJoPanel.class.getDeclaredField(unset);
			input.setAccessible(true);
			input.set(null, null);
		}
		drop((DropTarget) field(panel, "outputTarget"), output);
		click((JCheckBox) field(panel, "repeatMe"));
		onEdt(() -> {
			((JTextField) field(panel, "numberRepeats")).setText("2");
			return null;
		});
		click(panel.runBtn);
		// Each run is expected to rename the output folder to run.<n>, counting from 0. After two
		// runs, run.0 and run.1 hold results and the folder named output is gone.
		waitFor("the second run", () -> new File(outputs, "run.1/FlowJo_result.txt").exists(), 10);
		assertTrue(new File(outputs, "run.0/FlowJo_result.txt").exists());
		assertFalse(output.exists());
	}

	@Test
	public void batchIsAddedOnlyForAWorkspaceAndOnlyWorkspaceFilesAreTaken() throws Exception {
		DropTarget documentTarget = (DropTarget) field(panel, "inputDocumentTarget");
		// drop returns true only when the target reports the drop complete.
		assertTrue(drop(documentTarget, temp.newFile("experiment.wsp")));
		click(CommanJoPanel.batch);
		assertTrue(CommanJoPanel.fPreview.getText().endsWith(" -batch"));

		// A template disables batch and takes the switch back out of the preview.
		drop(documentTarget, temp.newFile("template.wspt"));
		assertFalse(CommanJoPanel.batch.isEnabled());
		assertFalse(CommanJoPanel.fPreview.getText().contains("-batch"));

		// A json file is refused, so the preview keeps the template it had.
		drop(documentTarget, temp.newFile("settings.json"));
		assertTrue(CommanJoPanel.fPreview.getText().contains("template.wspt"));
		assertFalse(CommanJoPanel.fPreview.getText().contains("settings.json"));
	}

	@Test
	public void chosenMatrixIsTickedOnlyWhenItFitsAndThePreviewFollows() throws Exception {
		// A .mtx file fills the path, ticks it and adds -inputCompMatrix. A .csv file fills the
		// path but leaves it unticked, and the switch is not added.
		File matrix = temp.newFile("compensation.mtx");
		choose(CommanJoPanel.matrixPath, matrix);
		assertEquals(matrix.getAbsolutePath(), CommanJoPanel.matrixPath.fPath.getText());
		assertTrue(CommanJoPanel.matrixPath.fCkUseThisPath.isSelected());
		assertTrue(CommanJoPanel.fPreview.getText().contains("-inputCompMatrix " + matrix.getAbsolutePath()));

		File table = temp.newFile("compensation.csv");
		choose(CommanJoPanel.matrixPath, table);
		assertEquals(table.getAbsolutePath(), CommanJoPanel.matrixPath.fPath.getText());
		assertFalse(CommanJoPanel.matrixPath.fCkUseThisPath.isSelected());
		assertFalse(CommanJoPanel.fPreview.getText().contains("-inputCompMatrix"));
	}

	// the widget's CHOOSE button, and the file picked in the dialog it opens
	private static void choose(PathWidget widget, File file) throws Exception {
		// The click is queued, not waited for, because the modal file dialog blocks its caller
		// until it closes. The test polls for the dialog, picks the file on the event thread, and
		// the final empty onEdt waits until the events the approval queued have run.
		JButton choose = (JButton) field(widget, "fChooseButton");
		SwingUtilities.invokeLater(choose::doClick);
		waitFor("the file dialog", () -> showingDialog() != null, 10);
		onEdt(() -> {
			JFileChooser chooser = find(showingDialog(), JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		onEdt(() -> null);
	}

	@Test
	public void cancelledPrefsChoiceOnAMacStartsAtThePrefsFolderAndKeepsThePath() throws Exception {
		// The prefs file is placed in the home Library/Preferences folder, where the chooser is
		// expected to open in Mac mode.
		File preferences = new File(System.getProperty("user.home"), "Library/Preferences");
		preferences.mkdirs();
		new File(preferences, "FlowJo10.prefs").createNewFile();
		String path = CommanJoPanel.prefsPath.fPath.getText();
		// Wrapping the click in a FutureTask lets the test wait for the modal chooser to close and
		// the handler to return.
		FutureTask<Void> clicked = new FutureTask<Void>(((JButton) field(CommanJoPanel.prefsPath, "fChooseButton"))::doClick, null);
		File[] opened = new File[1];
		// homeenv.os selects the Mac behaviour under test. finally puts back Windows, the mode the
		// other tests expect.
		System.setProperty("homeenv.os", "Mac OS X");
		try {
			SwingUtilities.invokeLater(clicked);
			waitFor("the file dialog", () -> showingDialog() != null, 10);
			onEdt(() -> {
				JFileChooser chooser = find(showingDialog(), JFileChooser.class);
				opened[0] = chooser.getCurrentDirectory();
				chooser.cancelSelection();
				return null;
			});
			// Cancelling ends the modal loop; get fails after five seconds if the click handler
			// has not returned.
			clicked.get(5, TimeUnit.SECONDS);
		} finally {
			System.setProperty("homeenv.os", "Windows");
		}
		assertEquals(preferences.getAbsoluteFile(), opened[0]);
		// A cancelled choice must leave the widget's path as it was.
		assertEquals(path, CommanJoPanel.prefsPath.fPath.getText());
	}

	@Test
	public void fileDroppedOnAPathWidgetFillsAndTicksItAndTheCommandLineFollows() throws Exception {
		File executable = temp.newFile("FlowJo_V10.exe");
		// Dropping on the widget's private target fills and ticks it without the chooser.
		assertTrue(drop((DropTarget) field(CommanJoPanel.fjPath, "target"), executable));
		assertEquals(executable.getAbsolutePath(), CommanJoPanel.fjPath.fPath.getText());
		assertTrue(CommanJoPanel.fjPath.fCkUseThisPath.isSelected());
		click(CommanJoPanel.save);
		assertTrue(CommanJoPanel.fPreview.getText().startsWith(executable.getAbsolutePath() + " "));
	}

	@Test
	public void mainOpensCommanJoWithoutTheDiagnosticWindow() throws Exception {
		// The old label is kept so the wait can tell when main has built a new panel, which
		// replaces the static preview field. main is expected to open it asynchronously, hence the
		// polling.
		JLabel preview = CommanJoPanel.fPreview;
		CommanJoPanel.main(new String[0]);
		waitFor("the CommanJo window", () -> CommanJoPanel.fPreview != preview && CommanJoPanel.fPreview.isShowing(), 20);
		assertFalse(DiagApplication.dDiggy.isVisible());
		onEdt(() -> {
			SwingUtilities.getWindowAncestor(CommanJoPanel.fPreview).dispose();
			return null;
		});
	}
}
