package zendaRia;

import com.treestar.lib.Debug;
import com.treestar.lib.network.ProxyConfig;
import com.treestar.lib.network.ProxyConnect;
import com.treestar.lib.prefs.HomeEnv;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Utility class for FJ Diag app
 * 
 * 
 */
public class NetworkUtilities {

	private DiagDialog dDiggy;
	private DiagApplication app;
	public static final String CTX_NETWORK = "net";

	/**
	 * Takes a bare host name, not a URL. True only when the name resolves; any lookup failure is
	 * printed and gives false.
	 */
	public boolean isInternetReachable(String url) {
		try {
			// resolve the host of a known source
			InetAddress address = InetAddress.getByName(url);
			if (address != null) {
				// resolved successfully
				return true;
			} else
				return false;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Runs ipconfig /all (win) or ifconfig -a (others) on the client side IP
	 * stack, writes the found mac address to the console, and then runs the
	 * ProxyConnect to see if we're on the net.
	 * 
	 * @param callback
	 * @param myProxy
	 * @throws Exception
	 */
	public static void networkCheckStack(FileSystemUtilities.StatusCallback callback, ProxyConfig myProxy) throws Exception {
		String s = obtainMacAddress(HomeEnv.isWindows(), callback);
		callback.writeToConsole(CTX_NETWORK, s);
		callback.writeToConsole(CTX_NETWORK, "\n\nipconfig/all check complete.");
		// Only the shared ProxyConnect.connected flag is read after this check.
		ProxyConnect.checkProxy(myProxy, null, false);
		if (!ProxyConnect.connected)
			callback.writeToConsole(CTX_NETWORK, "it does not look like we're connected to the internet");
	}

	/**
	 * Echoes the adapter listing to the console and returns the mac address of
	 * the first adapter that has a usable IP address, or null if none is found.
	 */
	public static String obtainMacAddress(Boolean isWin, FileSystemUtilities.StatusCallback callback) throws Exception {
		Process aProc = isWin ? Runtime.getRuntime().exec("ipconfig /all")
				: Runtime.getRuntime().exec("ifconfig -a");
		InputStream procOut = new DataInputStream(aProc.getInputStream());
		BufferedReader br = new BufferedReader(new InputStreamReader(procOut));

		// Windows prints a mac address as AA-BB-CC-DD-EE-FF and ifconfig prints aa:bb:cc:dd:ee:ff.
		// find() picks the address out anywhere in the line.
		String aMacAddress = isWin ? "((\\p{XDigit}\\p{XDigit}-){5}\\p{XDigit}\\p{XDigit})"
				: "((\\p{XDigit}\\p{XDigit}:){5}\\p{XDigit}\\p{XDigit})";
		Pattern aPatternMac = Pattern.compile(aMacAddress);
		// Unlike the mac pattern, this one must match the whole line because it is used with
		// matches().
		String aIpAddress = isWin ? ".*IPv4.*: (([0-9]*\\.){3}[0-9]).*$"
				: ".*inet.* (([0-9]*\\.){3}[0-9]).*$";
		Pattern aPatternIp = Pattern.compile(aIpAddress);
		// a line of this form starts the section of the next adapter
		String aNewAdaptor = isWin ? "[A-Z].*$" : ".*flags=.*$";
		Pattern aPatternNewAdaptor = Pattern.compile(aNewAdaptor);

		boolean zFoundMac = false;
		boolean zFoundIp = false;
		String foundMac = null;
		String foundIP = null;
		String theGoodMac = null;

		callback.writeToConsole(CTX_NETWORK, "beginning network check");
		String strLine;
		while ((strLine = br.readLine()) != null) {
			callback.writeToConsole(CTX_NETWORK, "\t" + strLine);
			Matcher aMatcherNewAdaptor = aPatternNewAdaptor.matcher(strLine);
			// Resetting here means an IP is paired only with a mac seen earlier in the same
			// adapter section.
			if (aMatcherNewAdaptor.matches()) {
				zFoundIp = false;
				zFoundMac = false;
			}
			Matcher aMatcherMac = aPatternMac.matcher(strLine);
			if (aMatcherMac.find()) {
				foundMac = aMatcherMac.group(0);
				zFoundMac = true;
			}
			Matcher aMatcherIp = aPatternIp.matcher(strLine);
			// The mac must come before the IP within a section. An IP line met before any mac line
			// is ignored.
			if (aMatcherIp.matches()) {
				zFoundIp = true;
				foundIP = aMatcherIp.group(1);
				// skip unset and private 172.x addresses, keep the first good one
				if (zFoundMac && !foundIP.startsWith("0.") && !foundIP.startsWith("172") && theGoodMac == null) {
					theGoodMac = foundMac;
				}
			}
		}
		// All output has been read by now, so waitFor only reaps the ended child.
		aProc.destroy();
		aProc.waitFor();
		return theGoodMac;
	}

	/**
	 * POSTs the query and key as a form body and returns a reader over the UTF-8 response, which
	 * the caller must close. Returns null on any failure. Only a failure to open the output stream
	 * shows a dialog; other errors stay silent unless verbose.
	 */
	private BufferedReader selectQuery(String queryStr, String urlstr, String key, boolean verbose) {
		final String DB_FIXED_ERROR = "There was a problem retrieving Information from the database. Please try again later.";

		if (verbose) {
			Debug.println(urlstr);
			Debug.println(queryStr + "\n\n");
		}

		// Send SELECT query (query) to URL (queryURL)
		try {
			// URLEncoder turns spaces into "+", so the query "a b" with key "k" is sent as
			// "query=a+b&key=k".
			queryStr = URLEncoder.encode("query", "UTF-8") + "=" + URLEncoder.encode(queryStr, "UTF-8");
			queryStr += ("&" + URLEncoder.encode("key", "UTF-8") + "=" + URLEncoder.encode(key, "UTF-8"));

			URL url = new URL(urlstr);
			URLConnection con;

			con = url.openConnection();
			// setDoOutput(true) is what lets the body be written; for HTTP it makes the request a
			// POST.
			con.setDoOutput(true);
			con.setDoInput(true);
			OutputStreamWriter out = null;

			// Get the output stream from the URL connection
			try {
				out = new OutputStreamWriter(con.getOutputStream());
			} catch (IOException ex) {
				Debug.println("Exception caught in selectQuery");
				JOptionPane.showMessageDialog(null, DB_FIXED_ERROR);
				return null;
			}

			// Write the SELECT query to the stream
			out.write(queryStr);
			out.flush();
			out.close();

			// Hand back a reader over the result
			return new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

		} catch (Exception e) {
			if (verbose)
				e.printStackTrace();
		}
		return null;
	}
}
