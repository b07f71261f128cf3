// Stand-in for FlowJo's own library (the maker's, served by no registry): only the members this project calls.
package com.treestar.lib.util;

import com.treestar.lib.xml.SElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class FJCommandLineUtil {

	/**
	 * Runs the command line and relays its output to standard output, each line headed by the name.
	 */
	public void executeFlowJoCommandLine(String[] args, final String name, boolean waitForCompletion) {
		try {
			final Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
			Thread relay = new Thread(() -> {
				try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					String line;
					while ((line = br.readLine()) != null) {
						System.out.println(name + ": " + line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			relay.start();
			if (waitForCompletion) {
				process.waitFor();
				relay.join();
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	// the Mac prefix that starts FlowJo, found by its application name
	public static List<String> getFlowJoInvocation(SElement prefs) {
		return Arrays.asList("open", "-W", "-a", "FlowJo", "--args");
	}
}
