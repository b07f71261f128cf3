/*
 * Builds one horizontal row of labels and icon buttons describing an installation at a given
 * directory, with this same object as the listener for every button click, drop and path-label
 * mouse event. The constructor reads the install directory once to fill the labels: an engine
 * version from a probe run, the jar's modification date, and a build id taken from a file hash or
 * a commit number. Clicks either open files from the directory with the desktop handler, uninstall
 * it, or queue a benchmark. Drops queue benchmarks for dropped prefs files, or pass dropped
 * workspaces to a command-line launch. Benchmarks run on one static single-thread executor, so
 * runs from every row execute one at a time and share the same benchmark working folder.
 */
package zendaRia;

import actions.FJDiagActionManager;

import com.treestar.lib.file.FileUtil;
import com.treestar.lib.gui.FJFrame;
import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.icons.CommanJo_icon_01;
import com.treestar.lib.gui.swing.FJCommandButton;
import com.treestar.lib.prefs.HomeEnv;
import com.treestar.lib.util.FJCommandLineUtil;
import com.treestar.lib.xml.JdomUtil;
import com.treestar.lib.xml.SElement;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.io.FileUtils;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;

/**
 * One row of information and actions for a single FlowJo installation.
 */
public class FJInfoBox extends HBox implements ActionListener, DropTargetListener, MouseListener {
	/**
	 * Install directory; each action builds its file paths by appending a separator and a file
	 * name to this value.
	 */
	String pathToFJ;
	private final JLabel pathLabel;
	private final JLabel engineVersionLabel;
	private final JLabel dateLabel;
	private final JLabel MD5Label;
	private final JLabel benchResultLabel;
	private final JButton runButton;
	private final JButton errButton;
	private final JButton uninstallButton;
	private final JButton laxButton;
	private final JButton benchButton;
	private final FJCommandButton commanJoButton;
	private final DropTarget target;
	private final DropTarget benchTarget;
	/**
	 * Read when each row's three dimensions are created, so changing this static value only
	 * affects rows constructed afterwards.
	 */
	static int height = 20;
	private final Font inFont = new Font("System", Font.PLAIN, 8);
	private final Dimension longDim = new Dimension(140, height);
	private final Dimension mediumDim = new Dimension(60, height);
	private final Dimension shortDim = new Dimension(40, height);
	/**
	 * Used for the engine-version probe and exposed through getDiggy, while runBenchmark passes
	 * DiagApplication.dDiggy instead.
	 */
	private DiagDialog myDiggy;
	// benchmarks run one after another, off the event thread
	private static final ExecutorService benchmarks = Executors.newSingleThreadExecutor();
	DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
	/**
	 * Used only in the constructor, to render the jar's modification time as month/day/year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

	public FJInfoBox(String pathToFJ, DiagDialog dDiggy){
		this.pathToFJ = pathToFJ;
		myDiggy = dDiggy;
		pathLabel = new JLabel(pathToFJ);
		pathLabel.addMouseListener(this);
        pathLabel.setFont(inFont);
        GuiFactory.setSizes(pathLabel, longDim);
        this.add(pathLabel);
        this.add(Box.createHorizontalStrut(5));
        
        // getEngineVersion calls FileSystemUtilities.fjStarter while the row is being built, so
        // the constructor waits for that call to return its output.
        engineVersionLabel = new JLabel(getEngineVersion(pathToFJ, dDiggy));
        engineVersionLabel.setFont(inFont);
        engineVersionLabel.setToolTipText("FlowJo Engine Version");
        GuiFactory.setSizes(engineVersionLabel, mediumDim);
        this.add(engineVersionLabel);
        this.add(Box.createHorizontalStrut(5));
        
        // File.lastModified returns 0 for a missing jar, and the label then shows the epoch date,
        // for example 01/01/1970 in UTC.
        dateLabel = new JLabel(sdf.format(new File(pathToFJ+File.separator+"FlowJo.jar").lastModified()));
        dateLabel.setFont(inFont);
        GuiFactory.setSizes(dateLabel, mediumDim);
        this.add(dateLabel);
        this.add(Box.createHorizontalStrut(5));
        
        String rawHash = FileSystemUtilities.hashFromFile(pathToFJ);
		String mdfive = FileSystemUtilities.hashToVersion(rawHash);
        // A hash with no known version falls back to the commit number; if reading that throws,
        // the label keeps the text "unknown".
        if(mdfive.equals("unknown")){
			try {
				mdfive = FileSystemUtilities.commitNumber(pathToFJ);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        MD5Label = new JLabel(mdfive);
        MD5Label.setFont(inFont);
        GuiFactory.setSizes(MD5Label, mediumDim);
        this.add(MD5Label);
        this.add(Box.createHorizontalStrut(5));
        
        runButton = new JButton();
        
        // Relative image paths resolve against the working directory; if the file can't be read,
        // ImageIO.read throws, the trace is printed and the button stays without an icon.
        File imageFile = new File("images/diagnostic_open.png");
        BufferedImage image;
		try {
			image = ImageIO.read(imageFile);
			ImageIcon icon = new ImageIcon(image);
	        runButton.setIcon(icon);
		} catch (IOException e) {
			e.printStackTrace();
		}
		runButton.setBorderPainted(false); 
		runButton.setFocusPainted(false); 
		runButton.setContentAreaFilled(false);
        runButton.addActionListener(this);
        // Drops on the run button reach drop(), which checks the target component to choose
        // between launching workspaces and benchmarking.
        target = new DropTarget(runButton, this);
        runButton.setToolTipText("Try launching it!");
        runButton.setFont(inFont);
        GuiFactory.setSizes(runButton, shortDim);
        
        this.add(runButton);
        this.add(Box.createHorizontalStrut(5));
        errButton = new JButton();
        errButton.addActionListener(this);
        errButton.setToolTipText("view error log");
        errButton.setFont(inFont);
        // This image is read only in the lax-button try block, where the one icon is set on both
        // the lax and error buttons.
        imageFile = new File("images/diagnostic_textview.png");
        GuiFactory.setSizes(errButton, shortDim);
        this.add(errButton);
        this.add(Box.createHorizontalStrut(5));
        // The error button stays enabled only on Windows when err_out.txt exists; otherwise it is
        // disabled and its tooltip explains why.
        if(HomeEnv.isWindows() && new File(pathToFJ+File.separator+"err_out.txt").exists()){
        }else{
        	errButton.setEnabled(false);
        	errButton.setToolTipText("Error log not found.");
        }
        laxButton = new JButton();
        laxButton.addActionListener(this);
        laxButton.setToolTipText("View .lax file");
        try {
			image = ImageIO.read(imageFile);
			ImageIcon icon = new ImageIcon(image);
			laxButton.setIcon(icon);
			errButton.setIcon(icon);
		} catch (IOException e) {
			e.printStackTrace();
		}
        GuiFactory.setSizes(laxButton, shortDim);
        this.add(laxButton);
        this.add(Box.createHorizontalStrut(5));
        
        imageFile = new File("images/diagnostic_uninstall.png");
        uninstallButton = new JButton();
        uninstallButton.addActionListener(this);
        uninstallButton.setToolTipText("Uninstall this version");
        try {
			image = ImageIO.read(imageFile);
			ImageIcon icon = new ImageIcon(image);
			uninstallButton.setIcon(icon);
		} catch (IOException e) {
			e.printStackTrace();
		}
        // button with timer icon
        benchButton = new JButton();
        benchButton.addActionListener(this);
        
        imageFile = new File("images/diagnostic_timer20px.png");
        try {
			image = ImageIO.read(imageFile);
			ImageIcon icon = new ImageIcon(image);
			benchButton.setIcon(icon);
		} catch (IOException e) {
			e.printStackTrace();
		}
        benchButton.setToolTipText("Benchmark this version");
        // The second drop target on the bench button; drop() treats any drop on this component as
        // a benchmark request.
        benchTarget = new DropTarget(benchButton, this);
        
        // Starts blank; runBenchmark first sets a status text and, after a complete run, the time
        // in whole seconds.
        benchResultLabel = new JLabel("  ");
        
        // button for command line
        commanJoButton = new FJCommandButton(FJDiagActionManager.getCommanJoAction(), CommandButtonDisplayState.SMALL);
        commanJoButton.setIcon(new CommanJo_icon_01());
        commanJoButton.addActionListener(this);
        errButton.setBorderPainted(false); 
        errButton.setFocusPainted(false); 
        errButton.setContentAreaFilled(false);
        laxButton.setBorderPainted(false); 
        laxButton.setFocusPainted(false); 
        laxButton.setContentAreaFilled(false);
        uninstallButton.setBorderPainted(false); 
        uninstallButton.setFocusPainted(false); 
        uninstallButton.setContentAreaFilled(false);
        benchButton.setBorderPainted(false); 
        benchButton.setFocusPainted(false); 
        benchButton.setContentAreaFilled(false);
     
        GuiFactory.setSizes(uninstallButton, shortDim);
        this.add(uninstallButton);
        this.add(Box.createHorizontalStrut(5));
        this.add(benchButton);
        this.add(Box.createHorizontalStrut(5));
        this.add(benchResultLabel);
        this.add(Box.createHorizontalStrut(5));
        this.add(commanJoButton);
        this.add(Box.createHorizontalStrut(5));
        // Glue absorbs the leftover width, keeping the fixed-size components packed at the left.
        this.add(Box.createHorizontalGlue());
 
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// An empty prefs argument makes runBenchmark use the default prefs URI; the task runs on
		// the executor, so the click returns at once.
		if(event.getSource() == benchButton){
			benchmarks.execute(() -> runBenchmark(""));
		}
		if(event.getSource() == runButton){
			File file;
			// On Windows the launcher executable is opened; on other platforms the install path
			// itself is handed to the desktop handler.
			if(HomeEnv.isWindows()){
				file = new File(pathToFJ+File.separator+"FlowJo_V10.exe");
			}else{
				file = new File(pathToFJ);
			}
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		if(event.getSource() == errButton){
			File file = new File(pathToFJ+File.separator+"err_out.txt");
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		if(event.getSource() == laxButton){
			File file = new File(pathToFJ+File.separator+"FlowJo_V10.lax");
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}
		if(event.getSource() == uninstallButton){
			// On Windows the bundled uninstaller is opened; elsewhere the whole directory is
			// deleted recursively, and the button is disabled only if that finishes without an
			// IOException.
			if(HomeEnv.isWindows()){
				// launch uninstaller exe
				File file = new File(pathToFJ+File.separator+"Uninstall_FlowJo Vx"+File.separator+"Uninstall FlowJo Vx.exe");
				Desktop desktop = Desktop.getDesktop();
				try {
					desktop.open(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}else{
				File file = new File(pathToFJ);
				try {
					FileUtils.deleteDirectory(file);
					uninstallButton.setEnabled(false);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		if(event.getSource() == commanJoButton){
			FJFrame newFrame = new FJFrame();
			
			// The panel receives this row, which gives it access to the install path and, through
			// getDiggy, the dialog.
			CommanJoPanel cjp = new CommanJoPanel(this);
			newFrame.add(cjp);
			newFrame.pack();
			newFrame.setVisible(true);
		}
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
	/**
	 * Prefs files dropped on the benchmark button are benchmarked one by one;
	 * workspaces dropped on the run button are opened from the command line.
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		// The drop is accepted as a copy before any flavor is checked, so drops with no file list
		// are accepted too and then ignored.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		boolean benchmark = false;
		if(dtde.getDropTargetContext().getComponent().equals(benchButton)){
			benchmark = true;
		}
		DataFlavor[] df = dtde.getCurrentDataFlavors();
		for(int i = 0;i < df.length; i++){
			// Flavors are matched by their human-presentable name; the body runs once for each
			// flavor that carries this name.
			if(df[i].getHumanPresentableName().equals("application/x-java-file-list")){
				try  {
					Transferable transf = dtde.getTransferable();
					List<File> droppedFiles = 
					(List<File>) transf.getTransferData(DataFlavor.javaFileListFlavor);
					ArrayList<String> args = new ArrayList<String>();
					// The launcher path is always the first argument, so args.size() > 1 below
					// means at least one workspace was added; benchmark drops add none and never
					// reach the command-line launch.
					args.add(pathToFJ+File.separator+"FlowJo_V10.exe");
					if (benchmark) {
						for (File pref : droppedFiles) {
							if (pref.isDirectory()) {
								// Only one directory level is scanned: prefs files inside nested
								// subfolders are ignored.
								File[] subDir = pref.listFiles();
								for (File subFile : subDir) {
									// The match uses contains, not an extension check, so a name
									// such as a.prefs.bak is also benchmarked.
									if (subFile.getName().contains(".prefs")) {
										// Each prefs file becomes its own task, run after any
										// already queued, in the order the files are listed.
										benchmarks.execute(() -> runBenchmark(subFile.getAbsolutePath()));
									}
								}
							}else{
								if (pref.getName().contains(".prefs")) {
									benchmarks.execute(() -> runBenchmark(pref.getAbsolutePath()));
								}
							}
						}
					} else {
						for (File f : droppedFiles) {
							// For example, dropping x.wsp and notes.txt gives the arguments
							// [launcher, x.wsp].
							if (f.getName().contains(".wsp")) {
								args.add(f.getAbsolutePath());
							}
						}
					}
					if(args.size()>1){
						// Copies the list into an array in order, with the launcher path at index
						// 0.
						String[] argArray = new String[args.size()];
						int index = 0;
						for(String s:args){
							argArray[index] = s;
							index++;
						}
						// The launch does not wait, so drop returns without blocking the event
						// thread.
						boolean waitForCompletion = false;
						new FJCommandLineUtil().executeFlowJoCommandLine(argArray, "CommanJo", waitForCompletion);
					}
				}
				catch ( Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		
	}
	public DiagDialog getDiggy(){
		return myDiggy;
	}
	
	/**
	 * Returns "not known." on Mac or for a null path. Otherwise it scans the probe output, and the
	 * last line containing "Engine Version:" wins. The value is everything after that line's first
	 * colon, spaces included, so "Engine Version: 2.1" gives " 2.1".
	 */
	private String getEngineVersion(String pathToFlowJo, DiagDialog dDiggy){
		String returnString = "not known.";
		if(HomeEnv.isMac()){
			return returnString;
		}
		if (pathToFlowJo == null) {
			return returnString;
		}
		List<String> scroll = FileSystemUtilities.fjStarter(dDiggy, pathToFlowJo, true, null, null);
		for(String s:scroll){
			if(s.contains("Engine Version:")){
				returnString = s.substring(s.indexOf(":")+1, s.length());
			}
		}
		return returnString;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// Clicking the path label opens the install directory; mouseEntered and mouseExited turn
		// the label blue and back to black as hover feedback.
		if(event.getSource() == pathLabel){
			File file = new File(pathToFJ);
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		if(event.getSource() == pathLabel){
			pathLabel.setForeground(Color.blue);
		}
	}

	@Override
	public void mouseExited(MouseEvent event) {
		if(event.getSource() == pathLabel){
			pathLabel.setForeground(Color.black);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	
	/**
	 * Runs on the benchmark executor thread. An empty prefsFile selects
	 * DiagApplicationInfo.getPrefsURI(); any other value is passed through as the prefs location.
	 */
	public void runBenchmark(String prefsFile) {
		String prefURI = "";
		if (prefsFile.equals("")) {
			prefURI = DiagApplicationInfo.getPrefsURI();
		} else {
			prefURI = prefsFile;
		}
		benchResultLabel.setText("Plink");
		benchResultLabel.setVisible(true);
		File resultXML = new File("benchmark" + File.separator + "EngineInfo.xml");
		File dataInput = new File("benchmark" + File.separator + "bench.fcs");
		// All paths are relative to the working directory's benchmark folder.
		File tempBenchDir = new File("benchmark" + File.separator + "running");
		File benchWSPT = new File("benchmark" + File.separator + "bench.wspt");
		// mkdir returns true only when the folder is newly created, so data0.fcs to data24.fcs are
		// copied only on the first run; later runs reuse the existing copies.
		if (tempBenchDir.mkdir()) {
			for (int i = 0; i < 25; i++) {
				try {
					FileSystemUtilities.copyFile(dataInput,
							new File(tempBenchDir, "data" + i + ".fcs"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Arguments are the template workspace, the folder of data copies, the -prefs flag and the
		// chosen prefs location.
		String[] args = { benchWSPT.getAbsolutePath(), tempBenchDir.getAbsolutePath(), "-prefs", prefURI };
		List<File> listOfWorkspaces = new ArrayList<File>();
		listOfWorkspaces.add(new File(args[0]));
		List<String> test = FileSystemUtilities.fjStarter(DiagApplication.dDiggy, pathToFJ, true, args,
				listOfWorkspaces);
		// Results are read only when the starter returned output and EngineInfo.xml exists;
		// otherwise the label keeps its status text.
		if (test != null) {
			if (resultXML.exists()) {
				SElement result = JdomUtil.read(resultXML, false);
				// executionTime is read from the root before descending; a MultipleSampleCaches
				// root first descends into FCML.
				boolean isMultiple = result.getName().equals("MultipleSampleCaches");
				int timing = result.getInt("executionTime");
				float efficiency = 0;
				if (isMultiple) {
					result = result.getChild("FCML");
				}
				// Each missing element returns early, leaving the status text on the label and the
				// result file in place.
				if (result == null) {
					return;
				}
				result = result.getChild("Engine");
				if (result == null) {
					return;
				}
				result = result.getChild("Sessions");
				if (result == null) {
					return;
				}
				// Only valid sessions count, and the last valid one with loaded files sets the
				// value; for example, 25 loaded and 5 removed gives 100 * (1 - 5/25) = 80.
				for (SElement e : result.getChildren("Session")) {
					if (!e.getBool("valid")) {
						continue;
					}
					float numLoaded = e.getFloat("numberOfFilesDataLoad");
					float numRemoved = e.getFloat("numberOfFilesRemoved");
					if (numLoaded > 0) {
						efficiency = 100 * (1 - numRemoved / numLoaded);
					}
				}
				// Memory is taken from the Session child returned by getChild, whether or not that
				// session passed the validity check above.
				result = result.getChild("Session");
				if (result == null) {
					return;
				}
				result = result.getChild("SampleCache");
				if (result == null) {
					return;
				}
				float memoryUsed = result.getFloat("totalMemoryConsumed");
				// executionTime is treated as milliseconds and divided as an integer, so 12345
				// shows as "12 s".
				benchResultLabel.setText(Integer.toString(timing / 1000) + " s");

				String prefUriForDisplay = FileUtil.getEndOfPath(prefURI);
				System.out.println(
						"for " + prefUriForDisplay + " benchmark took " + (timing / 1000) + " s, " + (int)efficiency
								+ " % efficient," + " memory used : " + memoryUsed);
				benchResultLabel.setVisible(true);
				// The result file is deleted only on this full path, so the next run cannot read
				// an earlier run's file as its own result.
				resultXML.delete();
			}
		}
	}
}
