/*
 * Static helpers that find installed copies of the application and a license volume on the local
 * machine. They identify an installed jar by its manifest attribute or its MD5 digest, run Ant
 * build scripts, launch installations as child processes and pass on their text output. Results go
 * back through StatusCallback, which the UI side implements, and through DiagDialog fields that
 * hold the dongle name and path. flowjoExists fills a caller-supplied set of installation folders,
 * which runDongleAntScript and fjStarter then take as input. Several methods change process-wide
 * state: system properties, and the static prefs-found flag read through DiagApplicationInfo.
 */
package zendaRia;

import com.treestar.flowjo.engine.net.FJCommandLineExecuter;
import com.treestar.lib.collections.MapUtil;
import com.treestar.lib.crypto.HashUtil;
import com.treestar.lib.file.ExtensionFileFilter;
import com.treestar.lib.gui.FJFrame;
import com.treestar.lib.i18n.DictKey;
import com.treestar.lib.network.ProxyConfig;
import com.treestar.lib.prefs.HomeEnv;

import java.awt.Color;
import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * 
 * where we put static methods that mostly interact with the OS filesystem
 *
 */
public class FileSystemUtilities {
	// most general use cases of filesystem calls, presumably pretty portable
	public static final File userRoot = new File(System.getProperty("user.home"));
	/**
	 * The Desktop and Downloads folders under the home directory; on macOS, flowjoExists scans
	 * both for .app bundles as well as /Applications.
	 */
	public static final File userDesktop = new File(System.getProperty("user.home")+File.separator+"Desktop");
	public static final File userDownloads = new File(System.getProperty("user.home")+File.separator+"Downloads");
	public static final File userPrefOne = new File("/");
	public static final File userPrefTwo = new File("/");
	public static final File systemPrefs = new File("/");
	/**
	 * The prefs file inside the user prefs folder. showPrefsFile checks it before the Documents
	 * copy, so it is the one shown when both exist.
	 */
	public static final File PrefsVX = new File(HomeEnv.getInstance().getUserPrefsFolder() + File.separatorChar + "FlowJo10.prefs");

	/**
	 * Context tags passed as the first argument to StatusCallback methods, so the receiver can
	 * route FLS status, engine output and prefs dumps separately.
	 */
	public static final String CTX_FLS = "fls";
	public static final String CTX_ENGINE = "eng";
	public static final String CTX_PREFS = "prefs";

	/**
	 * Runs the renaming helper on one fixed folder.
	 */
	public static void main(String[] args) throws IOException
	{
		FileSystemUtilities.serializeFileNamesInFolder(new File("c://users//jdoe//desktop//temp2"));
	}
	
	/**
	 * Renames each entry not starting with a dot to a sequential number, in the order listFiles
	 * returns them, and keeps only the text after the last dot as the extension. Example:
	 * report.v2.txt becomes 0.txt, README becomes 1, and archive. becomes 2. because split with
	 * limit -1 keeps the trailing empty part. A path that is not a directory is left untouched.
	 */
	private static void serializeFileNamesInFolder(File someFolder)
	{
		int fileNumber = 0;
		if( someFolder.isDirectory())
		{
			for( File f : someFolder.listFiles() ) {
				if( !f.getName().startsWith(".")) {
					String[] parts = f.getName().split("\\.", -1);
					String extension = parts.length > 1 ? "." + parts[parts.length-1] : "";
					String name = someFolder.getAbsolutePath() + File.separator + String.valueOf(fileNumber);
					f.renameTo(new File(name+extension));
					fileNumber++;
				}
			}
			
		}
	}
	
	
	
	// location of the FlowJo jar inside an installation, and the known md5 hashes of that jar per version
	private static String pathToJarFile =  		(HomeEnv.isWindows() ? "/FlowJo.jar" : "/Contents/Resources/Java/FlowJo.jar" );
	/**
	 * hashToVersion returns labels from VERSION_MAP, and isVersionCurrent compares them against
	 * this value.
	 */
	private static String CURRENT_VERSION = "V10.0.7";
	
	/**
	 * Maps the MD5 digest of an installed jar to a release label. Keys are the digests that
	 * hashFromFile produces.
	 */
	private static Map<String, String> VERSION_MAP =
		MapUtil.map(new String[]{
			"43f3e8072c65c1e1bad248bbafd081b2", 	"V10.0.7r2",
			"152f76bdbf7b652e3ff1b5a83b62df90", 	"V10.0.7",
			"a2ae8137e86189d878e62263b2f8d7da", 	"v10.0.6",
			"5260cc15a4f91ad36d24478e0a0318b2", 	"V10.0.6r2",
			"aa5f35d695f0416ff9aad8a6eec06129", 	"v10.0.5",
			"e097feb8fe1141a10ad4231207d65e8e", 	"v10.0.4",	
			"f13b3b2e659640e0417dd21fa27caaa6", 	"v10.0.3"
		
		});

	/**
	 * Returns the release label for a known digest, or the literal text unknown for any other
	 * input.
	 */
	public static String hashToVersion(String inHash)
	{
		String version = VERSION_MAP.get(inHash);
		if( version == null)
			return ("unknown");
		else 
			return version;
	}
	
	/**
	 * The comparison is exact and case-sensitive, so a label with a lowercase v prefix never
	 * equals one with an uppercase V.
	 */
	public boolean isVersionCurrent(String inV)
	{
		return (CURRENT_VERSION.equals(inV));
	}
	
	/**
	 * Immutable name and absolute path of a volume recognised as a license dongle. The constructor
	 * is package-private, so only this package creates them.
	 */
	public static class DongleInfo {
		
		private final String name;
		private final String path;
		DongleInfo(String inName, String inPath) { name = inName; path = inPath; }
		public String getName() { return name; }
		public String getPath() { return path; }
		
	}
	
	/**
	 * The UI side implements this. statusChanged sets a coloured status for one context,
	 * getParentFrame supplies the owner window for file dialogs, and writeToConsole appends text
	 * under a context tag.
	 */
	public interface StatusCallback {

		public void statusChanged(final String inPrefFragment, final String inStatus, final Color inColor);
		public FJFrame getParentFrame();
		public void writeToConsole(final String inContext, final String inMessage);


	}
	
	/**
	 * look for a mounted volume named FJTHUMB, or a root holding a license.key file
	 */
	public static DongleInfo fjThumbVolumeExists()
	{
		
		// When /Volumes exists, its entries serve as the roots, which covers macOS mounts.
		// Otherwise File.listRoots supplies them, for example drive letters on Windows.
		File[] roots = new File("/Volumes").exists() ? new File("/Volumes").listFiles() : File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			FileSystemView view = FileSystemView.getFileSystemView();
			String name = view.getSystemDisplayName(roots[i]);
			// The first qualifying root in listing order wins. A null return means that no root
			// qualified.
			if( name.startsWith("FJTHUMB") ||  new File(roots[i]+File.separator+"license.key").exists() )
			{
				String dongleName = name;
				String donglePath = roots[i].getAbsolutePath();
				return new DongleInfo(dongleName, donglePath);
			}
		}
		return null;	
	}


	/**
	 * Opens the installation's jar and returns the manifest's Implementation-Version. A missing
	 * file or a read error prints a trace and leaves the result as Unknown. A manifest without
	 * that attribute yields null. Errors from the final close propagate to the caller.
	 */
	public static String commitNumber(String inPath) throws IOException
	{

		InputStream inst = null;
		String returnString = "Unknown";
		try
		{
			inst = new FileInputStream(inPath+pathToJarFile );

			JarInputStream jarStream = new JarInputStream(inst);
			Manifest mf = jarStream.getManifest();
			// a jar without a manifest keeps the version unknown
			if( mf != null ) {
				Attributes manifestAttributes = mf.getMainAttributes();

				returnString = manifestAttributes.getValue("Implementation-Version");
			}

			inst.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e){
			e.printStackTrace();
		}
		finally {
			if( inst != null )
				inst.close();
		}
		return returnString;
	}
	
	/**
	 * Reads the installation's jar into a byte array sized by the file length and returns
	 * HashUtil.file_md5 of those bytes, for use with hashToVersion. The int cast limits the usable
	 * file length to the int range.
	 */
	public static String hashFromFile(String inPath)
	{
		byte[] b = null;

		try
		{
			RandomAccessFile f = new RandomAccessFile(inPath + pathToJarFile, "r");
			b = new byte[(int)f.length()];
			f.read(b);
			f.close();
		}
		catch( Exception e)
		{
			System.out.println("Exception in hashFromFile");
			e.printStackTrace();
		}

		String s = HashUtil.file_md5(b);
		return s;

	}

	/**
	 * Adds every installation folder it finds to the caller's set and returns whether the set is
	 * non-empty afterwards, so entries already in the set also make the result true.
	 */
	public static boolean flowjoExists(Set<String> fjPath) {


		File osxApplication = new File("/Applications");
		File win32Application = new File("C:\\Program Files (x86)");
		File win64Application = new File("C:\\Program Files");
		Set<File> appList = new HashSet<File>();

		if(HomeEnv.isMac())
		{

			// Gathers .app bundles from three folders; the set merges duplicates. A bundle counts
			// only if the jar sits at the expected inner path.
			Set<File> fromEverywhere = new HashSet<File>();

			if( osxApplication.exists() )		/* look in osx application folder	*/
			{
				for( File f :  osxApplication.listFiles()){

					if( f.getAbsoluteFile().toString().toLowerCase().endsWith(".app")) {

						fromEverywhere.add(f);
					}
				}
			}

			if( userDesktop.exists() )			/* also look on the desktop	*/
			{
				for( File f :  userDesktop.listFiles()){
					
					if( f.getAbsoluteFile().toString().toLowerCase().endsWith(".app")) {

						fromEverywhere.add(f);
					}
				}
			}
			
			if( userDownloads.exists() )
			{
				for( File f :  userDownloads.listFiles()){
					
					if( f.getAbsoluteFile().toString().toLowerCase().endsWith(".app")) {

						fromEverywhere.add(f);
					}
				}
			}

			for( File f : fromEverywhere)
			{
				File test = new File(f.getAbsolutePath()+"/Contents/Resources/Java/FlowJo.jar");
				if( test.exists() ){
					fjPath.add(f.getAbsolutePath());
				}
			}
		}

		// Scans Program Files recursively, and falls back to Program Files (x86) only when Program
		// Files does not exist. findFlowjoJar may also walk the user home folder.
		if(HomeEnv.isWindows())
		{
			if(win64Application.exists())
			{
				findFlowjoJar(win64Application, userRoot, appList, HomeEnv.isWindows());
			}

			else if(win32Application.exists()) {

				findFlowjoJar(win32Application, userRoot, appList, HomeEnv.isWindows());


			}

			// Each candidate folder is checked for existence once more before its absolute path is
			// added.
			for (File applicationFile : appList)
				if (applicationFile.exists()) fjPath.add(applicationFile.getAbsolutePath());
			}

		return fjPath.size() > 0;
	}

	/**
	 * Walks every file under root recursively and records the folder of each file whose name,
	 * ignoring case, is flowjo.jar. On Windows that folder is the jar's parent directory.
	 * Elsewhere the path is cut at /Contents to get the enclosing bundle, e.g. a match under
	 * /Apps/X.app/Contents/Resources/Java yields /Apps/X.app. Any exception from the walk is
	 * printed and ends the search.
	 */
	public static void findFlowjoJar(File root, File userRoot, Set<File> appList, boolean isWin)
	{
		String fileName = "flowjo.jar";

		try {
			//collect found files into collection of java.io.File objects
			Collection<File> files = FileUtils.listFiles( root, null , true);

			for (Iterator<File> iterator = files.iterator(); iterator.hasNext();)
			{
				File file = iterator.next();

				if (file.getName().toLowerCase().equals(fileName))
				{
					if(!isWin)
					{
						String s = file.getPath();
						s = s.substring( 0, s.indexOf("/Contents"));
						File fjApp = new File(s);
						if (fjApp.exists()) appList.add(fjApp);
					}

					else if (isWin)
					{
						String s = file.getParent();
						File fjApp = new File(s);
						if (fjApp.exists()) appList.add(fjApp);
					}
				}
			}

			// The whole user home is walked the same way only when appList is still empty. A
			// caller passing a non-empty set therefore skips this second scan.
			if(appList.size() == 0)
			{
				System.out.println("did not find any FlowJo installations in " + root.getPath() +" , attempting to scan in " + userRoot.getName() );

				root = userRoot;
				files = FileUtils.listFiles( root, null , true);



				for (Iterator<File> iterator2 = files.iterator(); iterator2.hasNext();)
				{
					File file = iterator2.next();

					if (file.getName().toLowerCase().equals(fileName))
					{
						if (!isWin)
						{
							String s = file.getPath();
							s = s.substring( 0, s.indexOf("/Contents"));
							File fjApp = new File(s);
							if (fjApp.exists()) appList.add(fjApp);
						}
						else if(isWin)
						{
							String s = file.getParent();
							File fjApp = new File(s);
							if (fjApp.exists()) appList.add(fjApp);
						}

					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Writes the buffer as UTF-8 to url/fileName, replacing any existing file. Closing the
	 * BufferedWriter first flushes the buffered text into the underlying streams.
	 */
	public static void writeStringBufferToFile(StringBuffer inBuffy, String url, String fileName)
	throws IOException {

		FileOutputStream stream = new FileOutputStream(url+File.separatorChar+fileName);
		OutputStreamWriter osw = new OutputStreamWriter(stream, "UTF-8");
		BufferedWriter bw = new BufferedWriter( osw );

		String s = inBuffy.toString();

		bw.write(s);

		bw.close();
		osw.close();
		stream.close();

	}

	/**
	 * Shows a native AWT file dialog that opens in directory, or in the working directory when
	 * directory is null, filtered to the given extensions. Returns null on cancel; otherwise
	 * builds the file from the dialog's directory string and the chosen name.
	 */
	public static File askUserOpenFile( JFrame inFrame, DictKey queryTitle, File directory, DictKey inDescription, String... extensions) {

		if( directory == null )
			directory = new File(".");

		FileDialog fd = new FileDialog(inFrame);
		if (queryTitle != null)
			fd.setTitle(queryTitle.lookup());

		fd.setDirectory(directory.getAbsolutePath());
		ExtensionFileFilter wspFilter = new ExtensionFileFilter(extensions, inDescription , true );
		fd.setFilenameFilter(wspFilter);
		fd.pack();
		fd.setLocationRelativeTo(null);
		fd.setVisible(true);
		String selectedFile = fd.getFile();

		if (selectedFile == null) return null;
		return new File(fd.getDirectory() + selectedFile);
	}
		
	

	/**
	 * Does nothing on macOS. For each installation path it runs the CheckFLS or CheckEngine build
	 * script through doAntProject. FLS runs set a timestamped pass or fail status based on the
	 * script's text; engine runs send the full output to the console.
	 */
	public static void runDongleAntScript(ProxyConfig myProxy, StatusCallback callback, Set<String> fjPaths, boolean FLS) {

		if (HomeEnv.isMac()) return;

		if (FLS) {
			for (String fj_installation_path : fjPaths) {
				String s = doAntProject(myProxy, callback, fj_installation_path, "CheckFLS");

				Calendar cal = Calendar.getInstance(); 
				DateFormat df = DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.MEDIUM );
				String time = df.format( cal.getTime() );

				// If the output holds neither marker, the status is left unchanged. If it holds
				// both, the Pass call comes second.
				if (s.contains("HWA address verified: false")) 	callback.statusChanged( CTX_FLS, "Fail"+" ("+time+")", Color.red);
				if (s.contains("HWA address verified: true"))		callback.statusChanged( CTX_FLS, "Pass"+" ("+time+")", Color.green);
				
			}
		} else {
			for (String fj_installation_path : fjPaths) {
				String s = doAntProject(myProxy, callback, fj_installation_path, "CheckEngine");
				callback.writeToConsole(CTX_ENGINE, s);							
			}
		}
	}

	/**
	 * Instance version of the root choice in fjThumbVolumeExists; licenseKeyExists uses it.
	 */
	public File[] listRoots() {

		File[] roots = null;
		if (new File("/Volumes").exists()) roots = new File("/Volumes").listFiles();
		else roots = File.listRoots();
		return roots;
	}

	/**
	 * Runs the default target of buildFileName.xml with Ant and returns what the logger wrote to
	 * its output stream, echoing it to the console as well. The build file is looked for in the
	 * installation folder, then in a fixed workspace folder, then through a dialog that asks the
	 * user. An empty string is returned when none of these yields an existing file.
	 */
	public static String doAntProject( ProxyConfig myProxy,
			StatusCallback callback, String fj_installation_path,
			String buildFileName) {

		String returnString = "";
		Project p = new Project();

		File buildFile = null;
		try {

			//check where we expect to find this script
			buildFile = new File(fj_installation_path +File.separator+ buildFileName +".xml");
			if( !buildFile.exists() )
			{
				buildFile = new File("c:/Users"+File.separator+"jdoe"+File.separator+"workspace"+File.separator+"skunkworks"+File.separator+buildFileName+".xml");
			}
			
			//otherwise let the user pick the build file
			if( !buildFile.exists() )
			{
				buildFile = askUserOpenFile(callback.getParentFrame(), new DictKey("find the build file"), new File("/"), null, "xml");
			}
			if( buildFile == null || !buildFile.exists() ) return returnString;
		}
		catch( NullPointerException e )
		{
			e.printStackTrace();
		}
		
		// User properties are set before init so the build script can read the installation path
		// and the proxy. The D-prefixed keys are plain Ant property names with that prefix.
		p.setUserProperty("ant.file" , buildFile.getAbsolutePath());
		p.setUserProperty("osx.app.dir.full", fj_installation_path);
		p.setUserProperty("Djava.library.path", fj_installation_path);
		if( myProxy != null ) {
			p.setUserProperty("Dhttp.proxyHost", myProxy.getHost());
			p.setUserProperty("Dhttp.proxyPort", myProxy.getPort());
			p.setProperty("Dhttp.proxyHost", myProxy.getHost());
			p.setProperty("Dhttp.proxyPort", myProxy.getPort());
		}

		callback.writeToConsole("engine", "starting the test for " + fj_installation_path);
		
		// Sets a JVM-wide property that stays set after this method returns.
		System.setProperty("fj64.dir", fj_installation_path);
		p.init();

		ProjectHelper helper = ProjectHelper.getProjectHelper();
		p.addReference("ant.projectHelper", helper);
		helper.parse(p, buildFile);
		// The logger is attached after parsing, so only messages from running the target are
		// captured, at MSG_INFO or more urgent. Output and errors go to separate in-memory
		// buffers, and only the output buffer is returned.
		DefaultLogger consoleLogger = new DefaultLogger();

		ByteArrayOutputStream baos_out = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(baos_out);

		ByteArrayOutputStream baos_err = new ByteArrayOutputStream();
		PrintStream err = new PrintStream(baos_err);

		consoleLogger.setErrorPrintStream(err);
		consoleLogger.setOutputPrintStream(out);
		consoleLogger.setMessageOutputLevel(Project.MSG_INFO); 
		p.addBuildListener(consoleLogger);
		// A failing target throws Ant's BuildException out of this method, so the console echo
		// below does not happen.
		p.executeTarget(p.getDefaultTarget());

		try {
			returnString = new String(baos_out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.writeToConsole("engine", returnString);
		return returnString;
	}

	/**
	 * Uses the first root, in listing order, that holds a non-empty license.key. It stores that
	 * root's display name in dDiggy.dongleName and returns true; it returns false when no root
	 * qualifies.
	 */
	public boolean licenseKeyExists(DiagDialog dDiggy, boolean isWin, String dongleName) {

		File[] roots = listRoots();
		boolean foundLicenseKey = false;
		File dir = null;
		for (int i = 0; i < roots.length; i++) {


			File licenseKey = new File(roots[i].getAbsolutePath()+ File.separatorChar+"license.key");
			if(licenseKey.exists() && licenseKey.length() != 0)
			{
				foundLicenseKey = true;
				dir =  new File(roots[i].getAbsoluteFile().toString());
				break;
			}
		}

		if(foundLicenseKey == false )							return foundLicenseKey;
		else if( foundLicenseKey == true )
		{
			FileSystemView view = FileSystemView.getFileSystemView();
			String name = view.getSystemDisplayName(dir);
			dDiggy.dongleName = name;
			return true;
		}
		return false;
	}
	
	/**
	 * Looks only at the top level of each File.listRoots root, not /Volumes, for a non-empty file
	 * whose name starts with license, which also matches license.key itself. On the first hit it
	 * records the root's path and display name in dDiggy.
	 */
	public boolean renamedLicenseFileExists(DiagDialog dDiggy) {

		File[] roots = File.listRoots();
		String suspect = "license";
		for (int i = 0; i < roots.length; i++) {


			File[] listOfFiles = roots[i].listFiles(); 
			if( listOfFiles != null )
			{
				for (File suspectedFile : listOfFiles) {

					if( suspectedFile.getName().toString().startsWith(suspect) && suspectedFile.length() > 0L)
					{
						dDiggy.donglePath = roots[i].getAbsolutePath();
						FileSystemView view = FileSystemView.getFileSystemView();
						dDiggy.dongleName = view.getSystemDisplayName(roots[i]);
						return true;
					}
				}
			}
		}
		return false;
	}

	
	/**
	 * Dumps the first existing prefs file to the prefs console context. Once DiagApplicationInfo
	 * reports prefs as found, every file is skipped, and that includes later calls. The flag is
	 * set before reading starts.
	 */
	public static void showPrefsFile(StatusCallback callback) {

		//check for both Documents/FlowJo75.prefs and prefs folder version FlowJo10.prefs, in case there's more than one and into common format
		File[] prefsFiles = { 	PrefsVX,
				new File(HomeEnv.getInstance().getUserDocumentsFolder() + File.separator + "FlowJo75.prefs") };
		
		for( File F : prefsFiles ) {
			
			if( !F.exists() )			continue;
			if( DiagApplicationInfo.foundPrefs() ) continue;
				
			else {
				DiagApplicationInfo.foundPrefs(true);
				DiagApplicationInfo.setPrefsURI(F.getAbsolutePath());	// worry about multiples later
				callback.writeToConsole(CTX_PREFS, "reading file: " + 
					DiagApplicationInfo.getPrefsURI() + "\n\n");
		
				try {
					BufferedReader br = getBufferedTextFile(F);
					updateConsoleWithBuffer(callback, CTX_PREFS, br);
					br.close();
				}
				catch (IOException e1) {
					// On a read error only a message goes to standard output, and the found flag
					// stays set.
					System.out.println("io exception in showPrefsFile");

				}
			}
		}
	}

	/**
	 * Returns an open reader over the file that decodes with the platform default charset. The
	 * caller owns the reader and must close it.
	 */
	public static BufferedReader getBufferedTextFile(File f)
	throws FileNotFoundException {
		FileInputStream fstream = new FileInputStream(f);
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));

		return br;
	}

	/**
	 * Forwards each line that does not start with # and is longer than five characters. For
	 * example, key=1 (five characters) is dropped, while key=10 is sent. Reads until end of stream
	 * and leaves the reader open.
	 */
	public static void updateConsoleWithBuffer(StatusCallback callback, String context, 
		BufferedReader br) throws IOException {
		
		String strLine;
		//Read File Line By Line
		while ((strLine = br.readLine()) != null)   {
			// Print the content on the console
			if( !strLine.startsWith("#") && strLine.length() > 5)
				callback.writeToConsole(context, strLine);
		}

	}

	/**
	 * Launches one installation and collects its console output as lines. Only workspace files
	 * whose names contain .wsp become launch arguments. On Windows it blocks until the child's
	 * output ends and returns null on an IOException. On macOS it launches through
	 * FJCommandLineExecuter and returns the list, which holds no lines on that path.
	 */
	@SuppressWarnings("deprecation")
	public static List<String> fjStarter(DiagDialog dDiggy, String fjRoot, boolean commandLine, String[] args, List<File> workspaces)
	{
		List<String> workspacesCleaned = new ArrayList<String>();
		if (workspaces != null)
			for (File f : workspaces) 
				if (f.getName().contains(".wsp"))
					workspacesCleaned.add(f.getAbsolutePath());
		
		List<String> returnList = new ArrayList<String>();
		if( HomeEnv.isWindows() )
		{
			try
			{
				// The command-line executable never receives workspaces. With args null it gets
				// only -outputEngineInfo, and with exactly two or four args those come before that
				// flag. With any other arg count it runs with no arguments.
				String command = commandLine ?  fjRoot+File.separatorChar+"FlowJo_V10_CL_diag.exe" : fjRoot+File.separatorChar+"FlowJo_V10.exe";
				if( commandLine && !new File(fjRoot+File.separatorChar+"FlowJo_V10_CL_diag.exe").exists() ) {

					dDiggy.cliConsole.addLine("oops, this version does not have a proper command line invoker. skipping " + fjRoot);
					return returnList;
				}
				// Sets this JVM's system property and the child's environment entry under the
				// literal name -Djava.version.
				Properties p = new Properties(System.getProperties());
				p.setProperty("-Djava.version", "1.6");
				System.setProperties(p);

				// The executable goes at index 0 because ProcessBuilder treats the first element
				// as the program to run.
				workspacesCleaned.add(0, command);
				ProcessBuilder pb = 	commandLine ? 	new ProcessBuilder(command)	:
					new ProcessBuilder(workspacesCleaned);

					if(args == null && commandLine) 	{ pb = new ProcessBuilder(command,"-outputEngineInfo"); }
					if(args != null && args.length == 2 && commandLine) {

						pb = new ProcessBuilder(command, args[0], args[1], "-outputEngineInfo");
					}
					if( args != null && args.length == 4 && commandLine) {

						pb = new ProcessBuilder(command, args[0], args[1], args[2], args[3], "-outputEngineInfo");
					}

					Map<String, String> env = pb.environment();
					env.put("-Djava.version", "1.6");
					// Standard error is merged into standard output so that one reader drains
					// both. Reading until end of stream waits for the child to close its output.
					pb.redirectErrorStream(true);
					pb.directory(new File(fjRoot));

					Process process = pb.start();

					InputStream is 			= process.getInputStream();
					InputStreamReader isr	= new InputStreamReader(is);
					BufferedReader brr		= new BufferedReader(isr);

					String line;
					// Output lines are indented with a tab and placed between a header naming the
					// folder and a closing marker.
					returnList.add("\nattempting to relay FJ startup console output for: \n"+fjRoot+"\n");
					while ((line = brr.readLine()) != null) {

						returnList.add("\t"+line);

						boolean debug = false;
						if(debug)
							System.out.println(line);
							
					}
					returnList.add("\n done. \n");
					is.close();
					isr.close();
					brr.close();
				}
				catch( IOException e){
					e.printStackTrace();
					return null;
				}
			}

			if( HomeEnv.isMac() )
			{
				// The open flag -W waits for the app to quit and -g keeps it in the background;
				// anything after --args goes to the app. Without commandLine, at most the first
				// two args are passed. With commandLine, exactly four args are all passed.
				String[] macArgArray = (args == null || args.length < 2)
					? new String[]{"open", "-W", "-g", "-a", fjRoot, "--args", "-outputEngineInfo" }
					: new String[]{"open", "-W", "-g", "-a", fjRoot, "--args",  args[0], args[1], "-outputEngineInfo"};
				if(args == null) 	{ macArgArray = new String[]{"open", "-W", "-g", "-a", fjRoot, "--args", "-outputEngineInfo" }; }
				if(args != null && args.length == 2 && commandLine) {

					macArgArray = new String[]{"open", "-W", "-g", "-a", fjRoot, "--args", args[0], args[1], "-outputEngineInfo"};
				}
				if( args != null && args.length == 4 && commandLine) {

					macArgArray = new String[]{"open", "-W", "-g", "-a", fjRoot, "--args", args[0], args[1], args[2], args[3], "-outputEngineInfo"};
				}

				FJCommandLineExecuter exec = new FJCommandLineExecuter();
				exec.executeFlowJoCommandLine(macArgArray, "benchmark", true);
			}
			return returnList;
	}

	/**
	 *Make sure to check source and destination are valid. 
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException
	{

		// Copies the whole source file over the destination through a channel transfer, truncating
		// any old content. Both channels are closed even if the transfer throws.
		if (!destFile.exists()) destFile.createNewFile();

		FileChannel source	= null;
		FileChannel destination = null;

		try {
			
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			destination.transferFrom(source, 0, source.size());

		}
		finally
		{
			if(source != null)		source.close();
			if(destination != null) destination.close();
		}
	}
	
}
