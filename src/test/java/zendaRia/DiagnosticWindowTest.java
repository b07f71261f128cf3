/*
 * Checks the diagnostic window started once by DiagFixture, in Windows mode, against the laid-out
 * installation. It covers the tabs, the start-up network and prefs checks, the proxy prompt and
 * retry, and the status faces. It also covers the installation row's benchmark, drops, uninstall
 * and engine and command-line tests, the FLS countdown, prefs replacement and saving the console
 * on close. All tests share one application and window. Tests that change shared state, such as
 * the prefs file, the OS property, the proxy or the installation list, restore it in finally.
 * Output is checked both in the window's consoles and in standard output, which the fixture copies
 * into a buffer.
 */
package zendaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zendaRia.DiagFixture.INSTALLATION;
import static zendaRia.DiagFixture.click;
import static zendaRia.DiagFixture.dialog;
import static zendaRia.DiagFixture.drop;
import static zendaRia.DiagFixture.field;
import static zendaRia.DiagFixture.find;
import static zendaRia.DiagFixture.findAll;
import static zendaRia.DiagFixture.onEdt;
import static zendaRia.DiagFixture.out;
import static zendaRia.DiagFixture.showingDialog;
import static zendaRia.DiagFixture.waitFor;

import java.awt.Color;
import java.awt.dnd.DropTarget;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.treestar.lib.network.ProxyConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The diagnostic window as the program opens it, in Windows mode, on the stand-in installation.
 */
public class DiagnosticWindowTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private DiagApplication app;

	@Before
	public void start() throws Exception {
		// The fixture starts the program on the first call only; later calls return the same
		// application.
		app = DiagFixture.app();
	}

	@Test
	public void windowShowsTheTabsAndOneRowPerInstallation() throws Exception {
		assertEquals("FlowJo Diagnostic Tool v.0.02", dialog.getTitle());
		assertTrue(dialog.isVisible());
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < dialog.panels.getTabCount(); i++) {
			tabs.add(dialog.panels.getTitleAt(i));
		}
		// The tab titles are compared in order, so a reordered tab fails this test.
		assertEquals(List.of("Overview", "Engine", "Commandline", "A/V Check", "FLS"), tabs);
		// Only the laid-out installation is expected to be found, and its row shows the same path.
		assertEquals(Collections.singleton(INSTALLATION), app.fjPaths);
		assertEquals(INSTALLATION, find(dialog.overviewBox, FJInfoBox.class).pathToFJ);
	}

	@Test
	public void startUpChecksListTheAdaptersThePrefsAndReadTheVendorSite() throws Exception {
		// The console is read at once because the fixture ran init with invokeAndWait, so the
		// start-up checks are expected to have written by then.
		String console = dialog.engineConsole.getText();
		assertTrue(console, console.contains("beginning network check"));
		assertTrue(console, console.contains("Physical Address"));
		assertTrue(console, console.contains("ipconfig/all check complete."));
		// the check goes through the prefs file's proxy
		assertFalse(console, console.contains("it does not look like we're connected to the internet"));
		assertTrue(console, console.contains("reading file: " + FileSystemUtilities.PrefsVX.getAbsolutePath()));
		assertTrue(console, console.contains("<License proxyhost=\"127.0.0.1\""));
		assertTrue(out(), out().contains("Found prefs file."));
		assertTrue(out(), out().contains("Successfully read diagvendor.example."));
		assertEquals("V10.0.7", app.currentFJversion);
	}

	@Test
	public void failedVendorSiteAsksForTheProxyAndRetries() throws Exception {
		// The prefs file is saved, then replaced by one that names no proxy. With http.proxyHost
		// emptied as well, the second start finds no proxy and has to ask.
		String prefs = Files.readString(FileSystemUtilities.PrefsVX.toPath());
		Files.writeString(FileSystemUtilities.PrefsVX.toPath(), "<Preferences/>\n");
		System.setProperty("http.proxyHost", "");
		// fBooleanValues is static, so it is cleared before the second start parses its own
		// switches.
		DiagStartupCommands.fBooleanValues.clear();
		DiagApplication second = new DiagApplication(new DiagStartupCommands());
		// Output past this offset belongs only to the second start.
		int before = out().length();
		try {
			// init is queued, not waited for, because the modal proxy dialog blocks it until it is
			// answered.
			SwingUtilities.invokeLater(second::init);
			waitFor("the proxy dialog", () -> showingDialog() != null, 20);
			// the dialog stays open past one FLS countdown before it is answered
			Thread.sleep(11000);
			onEdt(() -> {
				JDialog ask = showingDialog();
				assertEquals("Proxy settings", ask.getTitle());
				// The first text field takes the host and the second the port. The OK button is
				// found by its label.
				List<JTextField> fields = findAll(ask, JTextField.class);
				fields.get(0).setText("127.0.0.1");
				fields.get(1).setText(String.valueOf(DiagFixture.proxyPort));
				for (JButton button : findAll(ask, JButton.class)) {
					if (button.getText().equals("OK")) {
						button.doClick();
					}
				}
				return null;
			});
			waitFor("the retry", () -> out().substring(before).contains("Successfully read diagvendor.example."), 20);
			// The output must show a failed read, the proxy being set, and a successful retry, all
			// after the offset.
			assertTrue(out().substring(before).contains("Failed to read diagvendor.example"));
			assertTrue(out().substring(before).contains("done setting 127.0.0.1 ," + DiagFixture.proxyPort));
			// the countdown of this window then runs the FLS check through the proxy
			DiagDialog window = DiagApplication.dDiggy;
			// The window is taken from the static field after the second start, which replaced it.
			waitFor("the FLS check of this window", () -> window.engineConsole.getText().contains("HWA address verified: false")
					&& DiagDialog.status.getText().equals("Failed"), 20);
		} finally {
			// The original prefs are written back and the second window closed even when an
			// assertion failed.
			Files.writeString(FileSystemUtilities.PrefsVX.toPath(), prefs);
			onEdt(() -> {
				DiagApplication.dDiggy.dispose();
				return null;
			});
		}
	}

	/**
	 * The timeout bounds the silent-socket check below in case it hangs.
	 */
	@Test(timeout = 60000)
	public void internetStatusTurnsGreenForTheSitesThatAnswer() throws Exception {
		waitFor("the four status faces", () -> isFace(dialog.flowjo_url, Color.green) && isFace(dialog.offsite_url, Color.green)
				&& isFace(DiagDialog.nist_url, Color.red) && isFace(dialog.rogue_url, Color.red), 20);
		// a site that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			assertFalse(new SimpleTask(dialog).isSiteReachable("http://127.0.0.1:" + silent.getLocalPort()));
		}
	}

	private static boolean isFace(JLabel label, Color color) {
		// Green is expected with the white smiling face character and any other color with the
		// black one; both text and foreground must match.
		return label.getText().equals(color == Color.green ? "\u263A" : "\u263B") && label.getForeground().equals(color);
	}

	@Test
	public void installationRowShowsEngineVersionDateAndImplementationVersion() throws Exception {
		FJInfoBox row = find(dialog.overviewBox, FJInfoBox.class);
		File jar = new File(INSTALLATION, "FlowJo.jar");
		assertEquals("10.0.7", ((JLabel) field(row, "engineVersionLabel")).getText().trim());
		// The date label is expected in MM/dd/yyyy form of the jar's modification time.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(jar.lastModified()), ((JLabel) field(row, "dateLabel")).getText());
		assertEquals("10.0.7-standin", ((JLabel) field(row, "MD5Label")).getText());
		assertTrue(((JButton) field(row, "errButton")).isEnabled());
	}

	@Test
	public void benchmarkButtonShowsTheTimingAndEfficiency() throws Exception {
		FJInfoBox row = find(dialog.overviewBox, FJInfoBox.class);
		JLabel result = (JLabel) field(row, "benchResultLabel");
		// the benchmark runs off the event thread, which stays free to paint the row
		List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		result.addPropertyChangeListener("text", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		onEdt(() -> {
			((JButton) field(row, "benchButton")).doClick();
			return null;
		});
		waitFor("the benchmark", () -> onEventThread.size() == 2, 20);
		assertEquals(List.of(false, false), onEventThread);
		assertTrue(result.getText().matches("\\d+ s"));
		assertTrue(out(), out().contains("for FlowJo10.prefs benchmark took "));
		// Memory used is expected to be 25 times the size of the benchmark file.
		assertTrue(out(), out().contains("100 % efficient, memory used : " + 25 * new File("benchmark/bench.fcs").length()));
	}

	@Test
	public void workspaceDroppedOnRunButtonOpensInFlowJo() throws Exception {
		FJInfoBox row = find(dialog.overviewBox, FJInfoBox.class);
		DropTarget runTarget = ((JButton) field(row, "runButton")).getDropTarget();
		File notes = temp.newFile("notes.txt");
		File workspace = temp.newFile("experiment.wsp");
		// The text file is dropped first and must not reach the start log; only the workspace
		// starts.
		drop(runTarget, notes);
		drop(runTarget, workspace);
		waitFor("FlowJo started on the workspace", () -> out().contains("FlowJo V10 started with: " + workspace.getAbsolutePath()), 10);
		assertFalse(out().contains(notes.getAbsolutePath()));
		// started without the command line, FlowJo gets each workspace by its path
		File other = temp.newFile("other.wsp");
		// Called directly with false and a mixed list, fjStarter returns its log line. The .txt
		// file is left out and the two workspaces are joined with a space.
		assertTrue(FileSystemUtilities.fjStarter(dialog, INSTALLATION, false, null, List.of(workspace, notes, other))
				.contains("\tFlowJo V10 started with: " + workspace + " " + other));
	}

	@Test
	public void engineTestRunsCheckEngineOfEachInstallation() throws Exception {
		onEdt(() -> {
			// doClick on the event thread runs the handler before returning, so the console
			// already holds the engine test's output.
			DiagFixture.engineTest.doClick();
			return null;
		});
		String console = dialog.engineConsole.getText();
		assertTrue(console, console.contains("starting the test for " + INSTALLATION));
		assertTrue(console, console.contains("[echo] Engine Version: 10.0.7"));
		// with no proxy, as when the vendor site answers directly, the build runs without one
		ProxyConfig proxy = app.myProxy;
		// The proxy is set to null for the second run and restored in finally. The substring keeps
		// only the second run's output.
		app.myProxy = null;
		try {
			onEdt(() -> {
				DiagFixture.engineTest.doClick();
				return null;
			});
		} finally {
			app.myProxy = proxy;
		}
		console = dialog.engineConsole.getText().substring(console.length());
		assertTrue(console, console.contains("[echo] Engine Version: 10.0.7"));
	}

	@Test
	public void commandlineTestsRelayDiagOutputOrSkipInstallationsWithoutIt() throws Exception {
		String withoutDiag = temp.newFolder("FlowJoWithoutDiag").getAbsolutePath();
		onEdt(() -> {
			// The folder without a command-line invoker is added and removed within one
			// event-thread task, so no other event sees it in the installation list.
			app.fjPaths.add(withoutDiag);
			try {
				DiagFixture.commandlineTests.doClick();
			} finally {
				app.fjPaths.remove(withoutDiag);
			}
			return null;
		});
		String console = dialog.cliConsole.getText();
		assertTrue(console, console.contains("attempting to relay FJ startup console output for: \n" + INSTALLATION
				+ "\n\n\tFlowJo V10 command line diagnostics\n\tEngine Version: 10.0.7\n\n done. \n"));
		assertTrue(console, console.contains("oops, this version does not have a proper command line invoker. skipping " + withoutDiag));
	}

	@Test
	public void uninstallOnAMacRemovesTheApplicationWithItsFiles() throws Exception {
		File application = temp.newFolder("FlowJo.app");
		Files.copy(new File(INSTALLATION, "FlowJo.jar").toPath(), new File(application, "FlowJo.jar").toPath());
		// The row is built for the copied folder in Mac mode, and uninstall is expected to delete
		// the whole folder.
		System.setProperty("homeenv.os", "Mac OS X");
		try {
			onEdt(() -> {
				((JButton) field(new FJInfoBox(application.getPath(), dialog), "uninstallButton")).doClick();
				return null;
			});
		} finally {
			System.setProperty("homeenv.os", "Windows");
		}
		assertFalse(application.exists());
	}

	@Test
	public void flsCheckFailsAfterTheCountdown() throws Exception {
		// This waits up to 25 s, longer than one countdown, for the status to read Failed.
		waitFor("the FLS status", () -> DiagDialog.status.getText().equals("Failed"), 25);
		assertEquals(Color.red, DiagDialog.status.getForeground());
	}

	@Test
	public void cowbellImageSoundsWhenPressed() throws Exception {
		// The icon is expected to be 64 pixels wide, and the click must pass without an exception.
		assertEquals(64, dialog.imageLabel.getIcon().getIconWidth());
		click(dialog.imageLabel);
	}

	@Test
	public void droppingAFlowJoPrefsFileInstallsItAsThePrefsFile() throws Exception {
		String prefs = Files.readString(FileSystemUtilities.PrefsVX.toPath());
		File other = temp.newFile("other.prefs");
		// from another volume, as a memory stick holds it
		File flowJoPrefs = File.createTempFile("FlowJo10-backup", ".prefs", new File("/dev/shm"));
		Files.writeString(flowJoPrefs.toPath(), prefs + "<!-- restored -->\n");
		// A file not named as a prefs file is refused and left in place. The prefs file is
		// expected to be moved: its source is gone and its content, marker included, becomes the
		// prefs.
		drop(dialog.prefsDragLabel.getDropTarget(), other);
		assertTrue(drop(dialog.prefsDragLabel.getDropTarget(), flowJoPrefs));
		assertTrue(other.exists());
		assertFalse(flowJoPrefs.exists());
		assertEquals(prefs + "<!-- restored -->\n", Files.readString(FileSystemUtilities.PrefsVX.toPath()));
	}

	@Test
	public void closingTheWindowSavesTheMainConsoleAndExits() throws Exception {
		// The first close meets a folder where the file goes, so nothing is written. The folder is
		// then deleted so the second close writes the file.
		File saved = new File(FileSystemUtilities.userDesktop, "fjdiag.txt");
		// first with a folder in the file's way: nothing is saved, and the program exits all the same
		saved.delete();
		assertTrue(saved.mkdir());
		// This manager allows everything except System.exit, which it turns into an exception
		// carrying the status. That lets the closing handler run twice in the same JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (int i = 0; i < 2; i++) {
				onEdt(() -> {
					try {
						dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
						fail("the program did not exit");
					} catch (SecurityException exited) {
						assertEquals("exit 0", exited.getMessage());
					}
					return null;
				});
				if (i == 0) {
					assertTrue(saved.delete());
				}
			}
		} finally {
			// Removing the manager in finally lets later tests exit normally.
			System.setSecurityManager(null);
		}
		String text = Files.readString(saved.toPath());
		assertTrue(text.startsWith("Main Console - \n\n"));
		assertTrue(text.contains("ipconfig/all check complete."));
	}
}
