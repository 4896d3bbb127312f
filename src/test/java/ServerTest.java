import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertEquals;

/** Each test gets a fresh game server stand-in, started as the README starts it, on Win.jad's address. */
abstract class ServerTest extends HostTest {
	Process server;

	@Before
	public void startServer() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java").inheritIO().start();
		await(() -> {
			try (Socket s = new Socket("127.0.0.1", 7501)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		}, 30000);
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** From the menu, logs in on BoardLogin with the keys typed, to go on to the entry. */
	void logIn(int entry, String keys) throws Exception {
		menu(entry);
		await(() -> current() == win.bLogin);
		for (char c : keys.toCharArray()) win.bLogin.keyPressed(c);
		command(win.bLogin, win.EnterCommand);
	}

	/** The leaderboard as shown: photo, name and wins/matches of each entry. */
	String leaderboard() {
		String shown = "";
		for (Win.Player p : win.recordlist) shown += p.photoID + " " + p.name + " " + p.winTime + "/" + p.matchTime + ", ";
		return shown;
	}

	/** Another player: speaks the client's protocol to the stand-in over its own socket. */
	static class Peer implements AutoCloseable {
		final Socket socket = new Socket("127.0.0.1", 7501);
		String sectionID = "0000";
		int seqID;

		Peer() throws IOException {
			socket.setSoTimeout(40000);
		}

		void send(int command, String data) throws IOException {
			socket.getOutputStream().write(String.format("%s%04d%02d%s", sectionID, seqID, command, data).getBytes("ISO-8859-1"));
		}

		/** Reads the reply to command, checks its header and returns its payload. */
		String receive(int command, int length) throws IOException {
			byte[] bytes = new byte[10 + length];
			new DataInputStream(socket.getInputStream()).readFully(bytes);
			String reply = new String(bytes, "ISO-8859-1");
			if (command == 1 || command == 9) sectionID = reply.substring(0, 4);
			assertEquals(String.format("%s%04d%02d", sectionID, seqID++, command), reply.substring(0, 10));
			return reply.substring(10);
		}

		String call(int command, String data, int length) throws IOException {
			send(command, data);
			return receive(command, length);
		}

		/** Registers with photo digit 3 and comes online. */
		Peer register(String name, String loginID) throws IOException {
			assertEquals("S", call(9, "3" + String.format("%10s", name) + loginID, 1));
			return this;
		}

		/** The list of the other players online: ID (5 digits), photo digit and name (10) of each. */
		String online() throws IOException {
			return call(4, "", 128);
		}

		public void close() throws IOException {
			socket.close();
		}
	}
}
