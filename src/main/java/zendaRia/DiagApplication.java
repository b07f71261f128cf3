/*
 * Runs the diagnostic tool's startup. init() looks for installations and a dongle volume, builds
 * the shared static DiagDialog, and then takes one of two paths. It either opens the CommanJo
 * panel in its own frame, or it runs the checks in order: show the prefs file, take a proxy from
 * the prefs file's License element, run the network check stack, and fetch the vendor site and its
 * version file, asking for proxy settings if that fails. myProxy is written by the prefs step or
 * the dialog and later read by the network check and TestTimer.
 */
package zendaRia;

import com.treestar.Prefs;
import com.treestar.lib.application.SApplication;
import com.treestar.lib.crypto.Base64Coder;
import com.treestar.lib.gui.FJFrame;
import com.treestar.lib.network.ProxyConfig;
import com.treestar.lib.network.ProxyConnect;
import com.treestar.lib.xml.JdomUtil;
import com.treestar.lib.xml.SElement;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiagApplication extends SApplication {
	
	public String getVersion() {
		return "0.02";
	}

	private final String[] args;
	private boolean skipToCommanJo = false;

	public DiagApplication(DiagStartupCommands commands) {
		super(commands);
		// args is always null here, so the argument test in init() never runs and the skip flag
		// comes only from the startup commands.
		this.args = null;
		skipToCommanJo = commands.skipToCommanJo();
	}

	@Override
	public String getVersionDisplayString() {
		return "FlowJo Diagnostic Tool v." + getVersion();
	}
	
	public Set<String> fjPaths= new HashSet<String>();;
	public FileSystemUtilities.DongleInfo dongleInfo;
	public static DiagDialog dDiggy;
	public String currentFJversion;
	public ProxyConfig myProxy;
	public SElement sPrefs;
	
	public String getAppName() {
		return "FlowJo Diagnostic Tool";
	}

	@Override
	public void init() {
		if (this.args != null && this.args.length > 0) {
			if (args[0].equals("skipToCommanJo")){
				skipToCommanJo = true;
			}
				
			
	}
		
		FileSystemUtilities.flowjoExists(fjPaths);
		dongleInfo = FileSystemUtilities.fjThumbVolumeExists();
		dDiggy = new DiagDialog(this);
		dDiggy.initUI(skipToCommanJo);
		if (skipToCommanJo == true){
			// Open the CommanJo panel directly and skip the diagnostic checks
			FJFrame newFrame = new FJFrame();
			CommanJoPanel cjp = new CommanJoPanel(null);
			newFrame.getContentPane().add(cjp);
			newFrame.pack();
			newFrame.setVisible(true);
		}else {

			FileSystemUtilities.showPrefsFile(dDiggy.getConsoleCallback());
			
			// Without a prefs file myProxy stays null, and the network check below receives null.
			if (!(FileSystemUtilities.PrefsVX.exists())){
				System.out.println("Prefs file not found. ");
			}
			else {
				System.out.println("Found prefs file. ");
				try {
					SElement prefs = JdomUtil.read(FileSystemUtilities.PrefsVX, true);
					
					// A proxy is built only when a License element exists, using its proxyhost and
					// proxyport strings as stored.
					if (prefs.getChild("License") != null){
						
						
						String proxyhost = prefs.getChild("License").getString("proxyhost");
						String proxyport = prefs.getChild("License").getString("proxyport");
	
						myProxy = new ProxyConfig();
						myProxy.setHost(proxyhost);
						myProxy.setPort(proxyport);
						ProxyConnect.checkProxy(myProxy, null, false);
						
						
					}
				} catch (Exception e) {
					// Any read or parse failure is printed, and startup goes on with myProxy
					// unchanged.
					System.out.println("exception in init()");
					e.printStackTrace();
				}
				
	
				
			}
			// the network check goes through the proxy that the prefs file names
			try {
				NetworkUtilities.networkCheckStack(dDiggy.getConsoleCallback(), myProxy);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				URL test = new URL("http://diagvendor.example/");
				InputStream is = test.openStream();
				// One byte read shows the site answered; only then is the first line of the
				// version file stored, so currentFJversion stays null if the stream is empty.
				if (is.read() != -1){
					System.out.println("Successfully read diagvendor.example.\n");
					URL versionFile = new URL("http://offsite.diagvendor.example/downloads/version.txt");
					BufferedReader br = new  BufferedReader(new InputStreamReader(versionFile.openStream()));
					currentFJversion = br.readLine();
					br.close();
				}
				is.close();
		        
			} catch (IOException e) {
				// Direct connection failed; ask the user for proxy settings and retry
				System.out.println("Failed to read diagvendor.example\n");
				
				System.out.println("Asking user about proxy");
				ProxyConnect.createProxyPrefsPDialog(false);
				myProxy = new ProxyConfig();
				// The dialog's entries are read back from ProxyConnect's static fields right after
				// it returns.
				myProxy.setHost(ProxyConnect.pHost);
				myProxy.setPort(ProxyConnect.pPort);
				myProxy.setUsername(ProxyConnect.pUser);
				// The password is kept Base64-encoded, and the log line below masks it.
				myProxy.setPassword(Base64Coder.encodeString(ProxyConnect.pPass));
				System.out.println("done setting " + ProxyConnect.pHost +" ," +ProxyConnect.pPort+" ," + ProxyConnect.pUser+" ,"+"****");
				ProxyConnect.checkProxy(myProxy, null, false);
				
				// On success only the site probe is repeated; the version file is not fetched on
				// this path, so currentFJversion stays null.
				if (!ProxyConnect.connected){
					System.out.println("Setting proxy from dialog did not work.");
			}
				else{
					try {
						URL test = new URL("http://diagvendor.example/");
						InputStream is = test.openStream();
						if (is.read() != -1){
							System.out.println("Successfully read diagvendor.example.\n");

	}
						is.close();
			}
					catch (IOException ee) {
						System.out.println("Failed to read diagvendor.example  \n");
					}
						
				}
				
			}
			// the FLS countdown starts once the checks above have set myProxy
			if (dDiggy.timerLabel != null) {
				// With a null timerLabel no countdown is created at all.
				new TestTimer(dDiggy.timerLabel, this, dDiggy.getConsoleCallback());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
	}

	@Override
	public void earlyExit(String shutdownReason, int status) {
		
	}

	/**
	 * These framework hooks return null or do nothing, so callers get no company name, icons or
	 * Prefs object from this application.
	 */
	@Override
	public String getCompany() {
		return null;
	}

	@Override
	public List<Image> getCornerIconImages() {
		return null;
	}

	@Override
	protected void setLookAndFeel(){
		super.setLookAndFeel();
	};
	
	@Override
	public Prefs getPrefs() {
		return null;
	}

	@Override
	public void savePrefs() {
		
	}


	


}
