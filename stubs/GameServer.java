/*
 * Stand-in for the game's server, which can't be had: a plain in-memory server that speaks the
 * client's protocol (GameNetwork.sendData/recvData and the *Thread classes) on 127.0.0.1.
 * Nothing is kept when it stops.
 * Start: java stubs/GameServer.java [port]	(port 7501 by default)
 *
 * A request: sectionID (4 digits), seqID (4), command (2), then the data.
 * A reply: sectionID (4), the request's seqID (4), command (2), then a payload of the fixed length
 * that GameNetwork.recvData reads. Log in (01) and register (09) give a new sectionID; every other
 * reply echoes the request's.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
	static final List<Player> players = new ArrayList<Player>();	// in registration order
	static final List<Player> online = new ArrayList<Player>();	// in the order they came online
	static int lastSectionID = 0;

	static class Player {
		int ID;
		String photo, name, loginID;	// photo digit 1 to 6, name right-aligned in 10
		int matchTime, winTime;
		Connection connection;	// while online
		String waiting;	// its 05 (sectionID and seqID) while it waits for a challenge
		Player challenger;	// who challenged it, until its 10
		String challenge;	// its 06 (sectionID and seqID) while the challenged player decides
		Player opponent;	// in a match
		int losses;
		String icon, iconRequest;	// its icon digit of this round, and its 07, held together
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7501;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("GameServer stand-in listening on 127.0.0.1:" + port);
		while (true)
			new Connection(server.accept()).start();
	}

	static class Connection extends Thread {
		final Socket socket;
		InputStream in;
		OutputStream out;
		Player player;	// the player this connection registered or logged in as

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
				while (true) {
					String header = read(10);
					int command = Integer.parseInt(header.substring(8, 10));
					String data = read(dataLength(command));
					synchronized (GameServer.class) {
						handle(header.substring(0, 8), command, data);
					}
				}
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.class) {
					goOffline();
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		static int dataLength(int command) {
			switch (command) {
			case 1: return 8;	// login ID
			case 6: return 5;	// the challenged player's ID
			case 7: return 1;	// icon digit
			case 10: return 1;	// S or F
			case 9: return 19;	// photo digit, name (10), login ID (8)
			default: return 0;
			}
		}

		String read(int length) throws IOException {
			byte[] bytes = new byte[length];
			for (int offset = 0; offset < length; ) {
				int n = in.read(bytes, offset, length - offset);
				if (n < 0) throw new IOException("closed");
				offset += n;
			}
			return new String(bytes, "ISO-8859-1");
		}

		/** Replies to request, its sectionID and seqID, or to a new sectionID with the same seqID. */
		void reply(String request, int command, String payload) throws IOException {
			out.write((request + digits(command, 2) + payload).getBytes("ISO-8859-1"));
			out.flush();
		}

		void handle(String request, int command, String data) throws IOException {
			String seqID = request.substring(4);
			switch (command) {
			case 9: {	// register
				String loginID = data.substring(11);
				boolean taken = find(loginID) != null;
				if (!taken) {
					Player p = new Player();
					p.ID = players.size() + 1;
					p.photo = data.substring(0, 1);
					p.name = data.substring(1, 11);
					p.loginID = loginID;
					players.add(p);
					goOnline(p);
				}
				reply(newSectionID() + seqID, 9, taken ? "F" : "S");
				break;
			}
			case 1: {	// log in
				Player p = find(data);
				if (p == null) {
					reply("0000" + seqID, 1, blankEntry());
				} else {
					goOnline(p);
					reply(newSectionID() + seqID, 1, p.photo + p.name);
				}
				break;
			}
			case 3: {	// personal record
				int place = 1;
				for (Player p : players)
					if (p.winTime > player.winTime) place++;
				reply(request, 3, digits(player.matchTime, 3) + digits(player.winTime, 3) + digits(place, 5));
				break;
			}
			case 2: {	// leaderboard: most wins first, ties in registration order
				List<Player> sorted = new ArrayList<Player>(players);
				sorted.sort((a, b) -> b.winTime - a.winTime);
				String payload = "";
				for (int i = 0; i < 4; i++) {
					if (i < sorted.size()) {
						Player p = sorted.get(i);
						payload += p.photo + p.name + digits(p.matchTime, 3) + digits(p.winTime, 3);
					} else {
						payload += blankEntry() + "000000";
					}
				}
				reply(request, 2, payload);
				break;
			}
			case 4: {	// the other players online, in the order they came online
				String payload = "";
				for (Player p : online)
					if (p != player && payload.length() < 8 * 16) payload += digits(p.ID, 5) + p.photo + p.name;
				while (payload.length() < 8 * 16) payload += "00000" + blankEntry();
				reply(request, 4, payload);
				break;
			}
			case 5:	// wait for a challenge: answered when one comes
				player.waiting = request;
				break;
			case 6: {	// challenge: the reply waits for the challenged player's 10
				Player p = null;
				for (Player q : online)
					if (q.ID == Integer.parseInt(data)) p = q;
				if (p == null || p == player || p.waiting == null) {
					reply(request, 6, "F");
				} else {
					p.connection.reply(p.waiting, 5, player.photo + player.name);
					p.waiting = null;
					p.challenger = player;
					player.challenge = request;
				}
				break;
			}
			case 10: {	// reply to a challenge
				reply(request, 10, "");
				Player c = player.challenger;
				player.challenger = null;
				if (c == null || c.connection == null) break;
				c.connection.reply(c.challenge, 6, data);
				if (data.equals("S")) {
					player.opponent = c;
					c.opponent = player;
					player.losses = c.losses = 0;
				}
				break;
			}
			case 7: {	// icon of a round: both get the other's once both have sent theirs
				player.icon = data;
				player.iconRequest = request;
				Player o = player.opponent;
				if (o == null || o.icon == null) break;
				reply(request, 7, o.icon);
				if (o.connection != null) o.connection.reply(o.iconRequest, 7, player.icon);
				score(player, o);
				break;
			}
			case 8:	// log out, no reply
				goOffline();
				break;
			}
		}

		void goOnline(Player p) {
			goOffline();
			if (p.connection != null) p.connection.player = null;
			online.remove(p);
			online.add(p);
			p.connection = this;
			player = p;
		}

		void goOffline() {
			if (player == null) return;
			online.remove(player);
			player.connection = null;
			player.waiting = null;
			player = null;
		}
	}

	/** Scores a round as BoardPlaying.setResult does; a match ends at 5 losses. */
	static void score(Player a, Player b) {
		int x = Integer.parseInt(a.icon) - 1, y = Integer.parseInt(b.icon) - 1;	// -1: no choice
		a.icon = b.icon = null;
		if (x == y) return;
		Player loser;
		if (x == -1) loser = a;
		else if (y == -1) loser = b;
		else loser = (x - y) % 3 == 1 || (x - y) % 3 == -2 ? b : a;
		if (++loser.losses < 5) return;
		Player winner = loser == a ? b : a;
		a.matchTime++;
		b.matchTime++;
		winner.winTime++;
		a.opponent = b.opponent = null;
	}

	static Player find(String loginID) {
		for (Player p : players)
			if (p.loginID.equals(loginID)) return p;
		return null;
	}

	static String newSectionID() {
		lastSectionID = lastSectionID % 9999 + 1;
		return digits(lastSectionID, 4);
	}

	static String blankEntry() {
		return "1          ";	// photo digit 1, name all spaces
	}

	static String digits(int n, int width) {
		String s = "" + n;
		while (s.length() < width) s = "0" + s;
		return s;
	}
}
