// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.network;

import java.awt.Component;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ProxyConnect {

	private static final String VENDOR_SITE = "http://diagvendor.example/";

	public static boolean connected;
	public static String pHost = "";
	public static String pPort = "";
	public static String pUser = "";
	public static String pPass = "";

	/**
	 * With a host, installs that proxy for the whole JVM and tries the vendor site through it;
	 * without one, tries the direct connection.
	 */
	public static void checkProxy(ProxyConfig config, Component parent, boolean b) {
		boolean viaProxy = config != null && config.getHost() != null && config.getHost().length() > 0;
		if (viaProxy) {
			System.setProperty("http.proxyHost", config.getHost());
			System.setProperty("http.proxyPort", config.getPort());
		}
		try {
			URL vendor = new URL(VENDOR_SITE);
			URLConnection connection = viaProxy ? vendor.openConnection() : vendor.openConnection(Proxy.NO_PROXY);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.getInputStream().close();
			connected = true;
		} catch (IOException e) {
			connected = false;
		}
	}

	// asks the user for the proxy settings; cancelling keeps the ones before
	public static void createProxyPrefsPDialog(boolean b) {
		JTextField host = new JTextField(pHost);
		JTextField port = new JTextField(pPort);
		JTextField user = new JTextField(pUser);
		JPasswordField pass = new JPasswordField(pPass);
		Object[] fields = { "Proxy host", host, "Proxy port", port, "User", user, "Password", pass };
		if (JOptionPane.showConfirmDialog(null, fields, "Proxy settings", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			pHost = host.getText();
			pPort = port.getText();
			pUser = user.getText();
			pPass = new String(pass.getPassword());
		}
	}
}
