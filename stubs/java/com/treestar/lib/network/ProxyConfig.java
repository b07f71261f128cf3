// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.network;

public class ProxyConfig {

	private String fHost;
	private String fPort;
	private String fUsername;
	private String fPassword;

	public String getHost() {
		return fHost;
	}

	public void setHost(String host) {
		fHost = host;
	}

	public String getPort() {
		return fPort;
	}

	public void setPort(String port) {
		fPort = port;
	}

	public void setUsername(String username) {
		fUsername = username;
	}

	public void setPassword(String password) {
		fPassword = password;
	}
}
