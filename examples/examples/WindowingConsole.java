package examples;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.cyroro.ion.IONOutputListener;
import com.cyroro.ion.IONWindowingClient;

/**
 * The library's short example: connects an IONWindowingClient (host and port from the arguments,
 * default localhost 7085), prints each output line it receives, runs each IDL command line read
 * from standard input and prints its status or the exception's message, and disconnects at the end
 * of input. Windows the server opens (WINDOW) show on the screen.
 */
public class WindowingConsole {
	public static void main(String[] args) throws Exception {
		// Pixmaps (WINDOW, n, /PIXMAP) are made from a displayable component.
		Frame owner = new Frame();
		owner.addNotify();
		IONWindowingClient client = new IONWindowingClient(owner);
		client.addIONOutputListener(new IONOutputListener() {
			public void IONOutputText(String line) {
				System.out.println(line);
			}
		});
		client.connect(args.length > 0 ? args[0] : "localhost", args.length > 1 ? Integer.parseInt(args[1]) : 7085);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				System.out.println("status " + client.executeIDLCommand(line));
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		client.disconnect();
		System.exit(0);
	}
}
