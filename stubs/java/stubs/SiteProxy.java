// Stand-in for the vendor web sites and the user's HTTP proxy, which cannot be had here.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An HTTP proxy on 127.0.0.1 that answers a request for http://HOST/PATH from the file
 * SITES/HOST/PATH (index.html for "/"), and with 502 for a host it has no folder for.
 */
public class SiteProxy {

	// listens on a free port, answering in a background thread
	public static ServerSocket start(final File sites) throws IOException {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try (Socket client = server.accept()) {
					answer(sites, client);
				} catch (Exception e) {
					if (server.isClosed()) {
						return;
					}
					e.printStackTrace();
				}
			}
		}, "SiteProxy").start();
		return server;
	}

	/**
	 * A real proxy forwards the request to its host; this one answers any method from the folder
	 * and closes after one reply.
	 */
	private static void answer(File sites, Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		URI uri = URI.create(in.readLine().split(" ")[1]);
		String header;
		do {
			header = in.readLine();
		} while (header != null && !header.isEmpty());
		File host = new File(sites, String.valueOf(uri.getHost()));
		String path = uri.getPath().isEmpty() || uri.getPath().endsWith("/") ? uri.getPath() + "/index.html" : uri.getPath();
		File page = new File(host, path);
		String status = !host.isDirectory() ? "502 Bad Gateway" : page.isFile() ? "200 OK" : "404 Not Found";
		byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : status.getBytes(StandardCharsets.ISO_8859_1);
		String type = page.isFile() ? URLConnection.guessContentTypeFromName(page.getName()) : "text/plain";
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	// serves the folder given and prints the port it listens on
	public static void main(String[] args) throws IOException {
		System.out.println(start(new File(args[0])).getLocalPort());
	}
}
