/*
 * Builds and runs the diagnostic tool's main window. initUI lays out a tabbed pane whose Overview
 * tab holds one FJInfoBox row per entry in app.fjPaths, beside an Engine console and, depending on
 * platform and developer mode, extra tabs. The inner Handler sends button presses to
 * FileSystemUtilities, double clicks to the prefs file and window closing to close, which saves
 * the engine console to the desktop and exits. DiagCallback lets worker code write to the consoles
 * and to the static status label. The frame itself is both the drop target and the drag source for
 * the prefs label, and its UI components are created in initUI, not in the constructor.
 */
package zendaRia;

import com.bric.swing.TransitionTabbedPane;
import com.treestar.lib.file.FileUtil;
import com.treestar.lib.gui.FJButton;
import com.treestar.lib.gui.FJFrame;
import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.IconUtil;
import com.treestar.lib.gui.SoundUtil;
import com.treestar.lib.gui.VBox;
import com.treestar.lib.prefs.HomeEnv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DiagDialog extends FJFrame implements DropTargetListener,
		DragSourceListener, DragGestureListener {
	/**
	 * Font and fixed sizes for the captions built by topRow: all are 22 pixels high, with widths
	 * of 140, 60 and 40 for the long, medium and short columns.
	 */
	private final Font inFont = new Font("System", Font.PLAIN, 8);
	private final int height = 22;
	private final Dimension longDim = new Dimension(140, height);
	private final Dimension mediumDim = new Dimension(60, height);
	private final Dimension shortDim = new Dimension(40, height);
	
	static FJButton moveUserPrefs;
	static FJButton moveSystemPrefs;
	static FJButton runUI;
	static FJButton runCLI;
	static FJButton test;
	static Font myFont = new Font("Courier", Font.BOLD, 10);
	/**
	 * Static, so every instance shares one label; DiagCallback.statusChanged rewrites its text and
	 * colour, and flsBox places it in the FLS tab.
	 */
	public static JLabel status = new JLabel("Not checked.");

	/**
	 * getConsoleCallback hands out this same instance on every call, so outside code writes into
	 * this frame's consoles.
	 */
	private final DiagCallback callback = new DiagCallback();

	public DiagCallback getConsoleCallback() {
		return callback;
	}

	/**
	 * One listener serves the buttons, the labels' mouse events and the window; field
	 * initialisation creates it before initUI registers it anywhere.
	 */
	private final Handler handler = new Handler();

	ConsoleTextArea cliConsole;
	ConsoleTextArea engineConsole;
	/**
	 * Assigned only in flsBox, so it stays null unless developer mode adds the FLS tab.
	 */
	TimerJLabel timerLabel;

	TransitionTabbedPane panels;

	String dongleName;
	String donglePath;

	public DiagDialog(DiagApplication inApp) {
		app = inApp;

	}

	static String osName = System.getProperty("os.name").toLowerCase();
	public JLabel OS_name;
	public JLabel fj_path;
	public JLabel fjFiles;
	public JLabel prefsFileExists;
	public JLabel prefsFileXMLCheck;
	public JLabel actionLogCheck;
	public JLabel prefsDragLabel;
	/**
	 * Set only by cowbellBox, hence null outside developer mode; Handler.mousePressed compares
	 * event sources against it.
	 */
	public JLabel imageLabel;
	public JLabel testLabel;
	public JLabel runLabel;
	public JLabel runLabel2;
	public JLabel prefsFile;
	/**
	 * Static, unlike its three sibling labels; initUI creates all four showing "?" before the
	 * status timer starts.
	 */
	public static JLabel nist_url;
	public JLabel flowjo_url;
	public JLabel offsite_url;
	public JLabel rogue_url;
	public VBox overviewBox;
	public VBox prefsDraggableBox;

	private final JLabel introLabel = new JLabel(
			"Welcome to FlowJo Diagnostic Tool");

	private final JLabel javaVersion = new JLabel("Running in Java v. "
			+ System.getProperty("java.version"));

	private final DiagApplication app;

	private static DiagActionManager fActionManager;

	public static DiagActionManager getActionManager() {
		return fActionManager;
	}

	/**
	 * The buttons are created first because makeTTPane puts runCLI and test into its boxes, and
	 * the status labels exist before updateInternetStatus starts the timer. When skipToCommanJo is
	 * true the frame is fully built but left hidden, and the timer still runs.
	 */
	public void initUI(boolean skipToCommanJo) {
		fActionManager = new DiagActionManager(this);

		runCLI = new FJButton("run FJ commandline tests");
		runCLI.addActionListener(handler);
		test = new FJButton("test");
		test.addActionListener(handler);
		moveUserPrefs = new FJButton("Move 2 Files to Desktop");
		moveUserPrefs.addActionListener(handler);
		moveSystemPrefs = new FJButton("Move 1 File to Desktop");
		moveSystemPrefs.addActionListener(handler);

		Container contentPane = this.getContentPane();
		// Content is stacked top to bottom in the order added: top box, a 30-pixel spacer, the tab
		// area, an empty label row and the internet row.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		addWindowListener(handler);

		setTitle(app.getVersionDisplayString());
		this.setSize(800, 600);
		this.setLocationRelativeTo(null);

		HBox topBox = new HBox();

		HBox textAreaBox = new HBox();
		this.add(topBox);
		this.add(Box.createRigidArea(new Dimension(0, 30)));
		this.add(textAreaBox);

		// makeTTPane is what assigns panels, so it must run before the next line adds the pane.
		makeTTPane();

		textAreaBox.add(panels);

		HBox internetBox = new HBox();
		JLabel internet = new JLabel("Internet status: ");
		nist_url = new JLabel("?");
		nist_url.setToolTipText("NIST status");
		flowjo_url = new JLabel("?");
		flowjo_url.setToolTipText("FlowJo status");
		offsite_url = new JLabel("?");
		offsite_url.setToolTipText("Offsite status");
		rogue_url = new JLabel("?");
		rogue_url.setToolTipText("Rogue status");

		internetBox.add(new Component[] { internet,
				Box.createRigidArea(new Dimension(20, 0)), nist_url,
				Box.createRigidArea(new Dimension(20, 0)), flowjo_url,
				Box.createRigidArea(new Dimension(20, 0)), offsite_url,
				Box.createRigidArea(new Dimension(20, 0)), rogue_url });

		HBox bottomLabels = new HBox();
		bottomLabels.add(new Component[] {});
		this.add(bottomLabels);
		this.add(internetBox);
		setVisible(!skipToCommanJo);
		updateInternetStatus();
	}

	// Refreshes the internet status labels once per second
	public void updateInternetStatus() {
		// The java.util.Timer runs the task on its own background thread, first at once (delay 0)
		// and then every 1000 ms; each call to this method starts another timer.
		Timer timer = new Timer();
		SimpleTask internetTask = new SimpleTask(this);
		timer.scheduleAtFixedRate(internetTask, 0, 1000);
	}

	/**
	 * Builds the tabs: the prefs drag label, the two console boxes with their buttons, and the
	 * Overview table of a header row plus one FJInfoBox per path.
	 */
	private void makeTTPane() {
		Icon icon = IconUtil.leftIconX;
		panels = new TransitionTabbedPane(SwingConstants.TOP);
		panels.setTransitionDuration(.25f);

		engineConsole = new ConsoleTextArea(Color.green);
		cliConsole = new ConsoleTextArea(Color.green);
		runLabel = new JLabel("Try starting ? ");
		runLabel2 = new JLabel("Try commandline execution? ");
		testLabel = new JLabel("Run FJ Tests");

		// for Prefs file dragging
		prefsDragLabel = new JLabel("Prefs File");
		prefsDragLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		prefsDragLabel.addMouseListener(handler);

		// The frame receives drop events over the label; the default drag source below lets the
		// same label start a drag that carries the found prefs file out.
		DropTarget dropTarget = new DropTarget(prefsDragLabel, this);

		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource
				.createDefaultDragGestureRecognizer(prefsDragLabel,
						DnDConstants.ACTION_COPY_OR_MOVE, this);

		HBox runButton2Box = new HBox(new Component[] { runLabel2, runCLI });
		VBox cliScrollBox = new VBox(new Component[] {
				cliConsole.getMyScrollPane(), runButton2Box });

		HBox testButtonsBox = new HBox(new Component[] { testLabel, test });
		VBox engineScrollBox = new VBox(new Component[] {
				engineConsole.getMyScrollPane(), testButtonsBox });

		VBox leftJlabelVBox = new VBox(new Component[] {
				new HBox(false, true, new Component[] { introLabel }),
				new HBox(false, true, new Component[] { javaVersion }) });

		prefsDraggableBox = new VBox(new Component[] { new HBox(false, true,
				new Component[] { prefsDragLabel }) });
		prefsDraggableBox.setBorder(BorderFactory.createEmptyBorder(20, 20, 20,
				20));

		HBox topBox = new HBox(new Component[] { leftJlabelVBox,
				prefsDraggableBox, Box.createHorizontalBox() });

		overviewBox = new VBox(new Component[] { topBox });
		overviewBox.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		dropTarget = new DropTarget(this.prefsDragLabel, this);

		VBox result = new VBox();
		// Height is 30 pixels per row, counting the header: with three paths, 30 * (3 + 1) = 120.
		int vSize = 30 * (app.fjPaths.size() + 1);
		HBox topRow = topRow();
		result.add(topRow);
		for (String s : app.fjPaths) {
			FJInfoBox infoBox = new FJInfoBox(s, this);
			result.add(infoBox);
		}
		GuiFactory.setSizes(result, new Dimension(650, vSize));
		overviewBox.add(new HBox(false, true, new Component[] { result }));

		panels.addTab("Overview", icon, overviewBox, "Welcome to FlowJo Diagnostic");
		panels.addTab("Engine", icon, engineScrollBox, "this checks for engine loading");

		// The Commandline tab, with cliConsole and the runCLI button, is added only on Windows.
		if (HomeEnv.isWindows()) {
			panels.addTab("Commandline", icon, cliScrollBox, "command line diagnostics");
		}

		// Only here are imageLabel and timerLabel created, through cowbellBox and flsBox.
		if (DiagApplicationInfo.isDeveloper()) {
			panels.addTab("A/V Check", icon, cowbellBox(), "A/V check.");
			panels.addTab("FLS", icon, flsBox(), "FLS CHECK.");
		}
	}

	private VBox cowbellBox() {
		imageLabel = new JLabel();
		imageLabel.setName("cowbell");
		imageLabel.addMouseListener(handler);
		// The file name is relative to the process's working directory; a missing file gives an
		// empty icon, not an exception.
		ImageIcon moreCowbell = new ImageIcon("url.gif");
		imageLabel.setIcon(moreCowbell);
		VBox imageBox = new VBox(new Component[] { imageLabel });
		return imageBox;
	}

	private VBox flsBox() {
		JLabel timeSinceLastCheck = new JLabel("Time Since last Check : ");
		timerLabel = new TimerJLabel();
		HBox h1 = new HBox(new Component[] { timeSinceLastCheck, timerLabel });
		JLabel statusLabel = new JLabel("Status : ");
		HBox h2 = new HBox(new Component[] { statusLabel, status });
		VBox leftStuff = new VBox(new Component[] { h1, h2 });
		return leftStuff;
	}

	/**
	 * Eleven fixed-size captions in the small font, each followed by a 5-pixel strut, then glue
	 * that takes any spare width.
	 */
	public HBox topRow() {
		HBox returnBox = new HBox();

		JLabel path = new JLabel("Path (click to open)");
		path.setFont(inFont);
		GuiFactory.setSizes(path, longDim);
		returnBox.add(path);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel engineVersion = new JLabel("engine Ver. :");
		engineVersion.setFont(inFont);
		GuiFactory.setSizes(engineVersion, mediumDim);
		returnBox.add(engineVersion);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel dateLabel = new JLabel("created");
		dateLabel.setFont(inFont);
		GuiFactory.setSizes(dateLabel, mediumDim);
		returnBox.add(dateLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel mdfive = new JLabel("MD5 hash");
		mdfive.setFont(inFont);
		GuiFactory.setSizes(mdfive, mediumDim);
		returnBox.add(mdfive);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel runLabel = new JLabel("Run");
		runLabel.setFont(inFont);
		GuiFactory.setSizes(runLabel, shortDim);
		returnBox.add(runLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel errLabel = new JLabel("Err Log");
		errLabel.setFont(inFont);
		GuiFactory.setSizes(errLabel, shortDim);
		returnBox.add(errLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel laxLabel = new JLabel("Lax file");
		laxLabel.setFont(inFont);
		GuiFactory.setSizes(laxLabel, shortDim);
		returnBox.add(laxLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel uninstallLabel = new JLabel("Uninstall");
		uninstallLabel.setFont(inFont);
		GuiFactory.setSizes(uninstallLabel, shortDim);
		returnBox.add(uninstallLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel benchLabel = new JLabel("Benchmark");
		benchLabel.setFont(inFont);
		GuiFactory.setSizes(benchLabel, shortDim);
		returnBox.add(benchLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel benchResultLabel = new JLabel("Result");
		benchResultLabel.setFont(inFont);
		GuiFactory.setSizes(benchResultLabel, shortDim);
		returnBox.add(benchResultLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		JLabel commJoLabel = new JLabel("CommanJo");
		commJoLabel.setFont(inFont);
		GuiFactory.setSizes(commJoLabel, shortDim);
		returnBox.add(commJoLabel);
		returnBox.add(Box.createHorizontalStrut(5));

		returnBox.add(Box.createHorizontalGlue());

		return returnBox;
	}

	/**
	 * Writes a "Main Console - " header and the engine console's text to fjdiag.txt in
	 * userDesktop, then ends the JVM, which also stops the status timer thread.
	 */
	public void close(Set<String> fjPath, String userDesktop)
			throws IOException {
		StringBuffer buffy = new StringBuffer();
		buffy.append("Main Console - " + "\n\n");
		buffy.append(engineConsole.getText());

		FileSystemUtilities.writeStringBufferToFile(buffy, userDesktop,
				"fjdiag.txt");
		System.exit(0);
	}

	class Handler implements ActionListener, MouseListener, WindowListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// Only presses on the image label react; presses on other labels do nothing.
			if (e.getSource() == imageLabel) {
				SoundUtil.cowbell();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// The source is not checked, so a double click on any label using this handler opens
			// the prefs file in the desktop's default application, but only when a prefs file was
			// found; an open failure is only printed.
			if (e.getClickCount() == 2) {
				if (DiagApplicationInfo.foundPrefs()) {
					try {
						Desktop.getDesktop().open(
								new File(DiagApplicationInfo.prefsURI));
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// The compared strings are the labels the buttons were given in initUI; the "test"
			// branch goes on to the next check, which it cannot match.
			if (e.getActionCommand().equals("test")) {
				FileSystemUtilities.runDongleAntScript(app.myProxy,
						new DiagCallback(), app.fjPaths, false);

			}

			if (e.getActionCommand()
					.equals("run FJ commandline tests")) {
				// Runs fjStarter for each path in turn on the calling thread and appends every
				// returned line to the Commandline console.
				for (String s : app.fjPaths) {
					for (String ss : FileSystemUtilities
							.fjStarter(DiagDialog.this, s, true, null, null)) {
						cliConsole.addLine(ss);
					}
				}
				return;
			}
		}

		@Override
		public void windowClosing(WindowEvent e) {
			// The process exits on both paths, whether close finishes or throws IOException.
			try {
				String s = FileSystemUtilities.userDesktop.toString();
				close(app.fjPaths, s);
			} catch (IOException e1) {
				e1.printStackTrace();
				System.exit(0);
			}

		}

		@Override
		public void windowOpened(WindowEvent e) {
		}

		@Override
		public void windowClosed(WindowEvent e) {
		}

		@Override
		public void windowIconified(WindowEvent e) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}

		@Override
		public void windowActivated(WindowEvent e) {
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
		}
	}

	protected class DiagCallback implements FileSystemUtilities.StatusCallback {

		@Override
		public FJFrame getParentFrame() {
			return DiagDialog.this;
		}

		@Override
		public void writeToConsole(String context, String content) {
			// Engine, network and prefs messages go to the engine console; "fls Color" goes to
			// standard output; any other context is dropped.
			if (context.equals("engine") || context.equals(NetworkUtilities.CTX_NETWORK) || context.equals(FileSystemUtilities.CTX_PREFS)) {
				engineConsole.addLine(content);
			}
			if (context.equals("fls Color")) {
				System.out.println("Context : " + context + " Content : " + content);
			}
		}

		@Override
		public void statusChanged(String context, String content, Color color) {
			// Colours are compared by reference, so only the Color.green and Color.red constants
			// change the label; other contexts or colours leave it as it was.
			if (context.equals("fls") && color == Color.green) {
				DiagDialog.status.setText("Passed");
				status.setForeground(color);
			}
			if (context.equals("fls") && color == Color.red) {
				DiagDialog.status.setText("Failed");
				status.setForeground(color);
			}

		}
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {

	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {

		// Accepting here lets the cursor show that a drop is allowed; the files are handled in
		// drop.
		dtde.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			// The drop is accepted as a copy, yet matching files are moved below, so they leave
			// their original place.
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			Transferable transferable = dtde.getTransferable();
			List<File> droppedFiles = (List<File>) transferable
					.getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : droppedFiles) {
				// The name must start with the required prefix after lower-casing, but the
				// ".prefs" ending is case-sensitive, so a name ending in ".PREFS" is skipped.
				// Several matching files each replace the same target, so the last one in the list
				// wins.
				if (file.getName().toLowerCase().startsWith("flowjo")
						&& file.getName().endsWith(".prefs")) {
					// move the dropped prefs file into place, over the one there and across volumes
					Files.move(file.toPath(), FileSystemUtilities.PrefsVX.toPath(), StandardCopyOption.REPLACE_EXISTING);
					System.out.println("success!");
				}
			}
			// Any exception, such as data without the file-list flavor or a failed move, marks the
			// drop as failed; files moved before the failure stay moved.
			dtde.dropComplete(true);
		} catch (Exception e) {
			e.printStackTrace();
			dtde.dropComplete(false);
		}
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// A drag starts only when a prefs file was found; the null cursor leaves the choice of
		// drag cursor to the default, and this frame receives the source events, all of which it
		// ignores.
		if (DiagApplicationInfo.foundPrefs()) {
			File f = new File(DiagApplicationInfo.getPrefsURI());
			FileUtil.FileTransferable ft = new FileUtil.FileTransferable(f);
			dge.startDrag(null, ft, this);

		}
	}

}
