/*
 * Covers Win's networked play: the player list and its scrolling, challenges to Peers that accept,
 * refuse or never waited, waiting to be challenged, a five-loss match with its recorded result,
 * and a request that is never answered. Each Peer call pairs a command with the fixed reply length
 * the server sends.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Player list, challenges both ways, the networked match and the time-out, against the stand-in. */
public class MatchTest extends ServerTest {
	/** Registers "me" (login ID adgjmptw) for Win and logs it in to the player list. */
	void logInToTheList() throws Exception {
		// The Peer closes, leaving "me" offline, so Win can log in as it. Entry 1 leads to the
		// player list.
		new Peer().register("me", "adgjmptw").close();
		startToMenu();
		logIn(1, "23456789");
		await(() -> current() == win.bPlayers);
	}

	/** Logs in to the list and challenges bob, who waits for it; returns when bob has the challenge. */
	void challenge(Peer bob) throws Exception {
		// bob's 05 must reach the server before Win's 06; otherwise the server answers the
		// challenge with F at once.
		bob.send(5, "");
		logInToTheList();
		command(win.bPlayers, win.SelectCommand);
		// The 11-byte reply to bob's 05 is Win's photo digit and name, which confirms the
		// challenge arrived. bob's 10 is left to the caller.
		bob.receive(5, 11);
	}

	String names() {
		String names = "";
		// Empty slots add a bare comma, since the server's blank entries have no name.
		for (Win.Player p : win.players) names += p.name + ",";
		return names;
	}

	@Test
	public void playerListScrollsPastFour() throws Exception {
		Peer[] peers = new Peer[5];
		for (int i = 0; i < 5; i++) peers[i] = new Peer().register("p" + i, "bbbbbbb" + i);
		logInToTheList();
		// Five other players fill the first five of eight slots, in the order they came online.
		assertEquals("p0,p1,p2,p3,p4,,,,", names());
		assertEquals(2, win.players[0].photoID);
		BoardPlayers list = win.bPlayers;
		for (int i = 0; i < 4; i++) list.keyPressed(code(Canvas.DOWN));
		assertEquals(4, list.selectedPlayer);
		// With four DOWNs the fifth player is selected, and the drawn rows start one further down.
		assertEquals(1, list.firstDrawPlayer);
		assertTrue(win.players[4].isSelected && !win.players[3].isSelected);
		for (int i = 0; i < 4; i++) list.keyPressed(code(Canvas.UP));
		// Going back up to the first player scrolls the drawn rows back to the top.
		assertEquals(0, list.firstDrawPlayer);
		for (Peer p : peers) p.close();
	}

	@Test
	public void challengeIsAcceptedRefusedOrNotWaitedFor() throws Exception {
		try (Peer acc = new Peer().register("acc", "bbbbbbb1"); Peer ref = new Peer().register("ref", "bbbbbbb2");
				Peer idle = new Peer().register("idle", "bbbbbbb3")) {
			acc.send(5, "");
			ref.send(5, "");
			logInToTheList();
			BoardPlayers list = win.bPlayers;
			// Two DOWNs reach idle. It sent no 05, so the server refuses the challenge with F.
			list.keyPressed(code(Canvas.DOWN));
			list.keyPressed(code(Canvas.DOWN));
			command(list, win.SelectCommand);
			awaitAlert("對戰玩家拒絕比賽, 請再選擇");

			list.keyPressed(code(Canvas.UP));
			command(list, win.SelectCommand);
			// The 11-byte payload is Win's photo digit 3 and "me" right-aligned in 10.
			assertEquals("3        me", ref.receive(5, 11));
			// ref's F is passed on as the reply to Win's 06.
			ref.call(10, "F", 0);
			awaitAlert("對戰玩家拒絕比賽, 請再選擇");

			list.keyPressed(code(Canvas.UP));
			command(list, win.SelectCommand);
			acc.receive(5, 11);
			acc.call(10, "S", 0);
			await(() -> current() == win.bPlaying);
			assertFalse(win.vsComputer);
			assertEquals("acc", win.players[win.selectedCompetitor].name);
		}
	}

	@Test
	public void waitingForAChallengeThenRefuseAndAccept() throws Exception {
		try (Peer bob = new Peer().register("bob", "bbbbbbbb")) {
			logInToTheList();
			// Win is the only other player online, so the first five characters are its ID.
			String me = bob.online().substring(0, 5);
			win.bPlayers.keyPressed(code(Canvas.RIGHT));
			command(win.bPlayers, win.SelectCommand);
			awaitMessage("等待挑戰");
			Thread.sleep(1000);	// for its 05 to reach the stand-in
			bob.send(6, me);
			await(() -> current() == win.bCompetitor);
			assertEquals("2 bob", win.players[win.selectedCompetitor].photoID + " " + win.players[win.selectedCompetitor].name);
			command(win.bCompetitor, win.BackCommand);
			// Back refuses the challenge: Win's 10 carries F, and the server passes it on as the
			// reply to bob's 06.
			assertEquals("F", bob.receive(6, 1));
			await(() -> current() == win.bPlayers);

			command(win.bPlayers, win.SelectCommand);
			awaitMessage("等待挑戰");
			Thread.sleep(1000);	// for its 05 to reach the stand-in
			bob.send(6, me);
			await(() -> current() == win.bCompetitor);
			command(win.bCompetitor, win.StartCommand);
			assertEquals("S", bob.receive(6, 1));
			await(() -> current() == win.bPlaying);
		}
	}

	@Test
	public void networkedMatchIsScoredAndCounted() throws Exception {
		try (Peer bob = new Peer().register("bob", "bbbbbbbb")) {
			challenge(bob);
			bob.call(10, "S", 0);
			BoardPlaying playing = win.bPlaying;
			await(() -> current() == playing);
			for (int round = 0; round < 5; round++) {
				// Each round waits for the countdown prompt before choosing.
				await(() -> playing.remainTimeString.startsWith("請在"));
				playing.keyPressed('5');	// paper
				// The server answers only once both icons are in. bob gets Win's digit 1, and
				// digit 1 against 3 makes bob the loser. Five losses end the match.
				assertEquals("1", bob.call(7, "3", 1));	// bob's stone loses
			}
			await(() -> current() == win.bMessage);
			assertEquals(BoardMessage.RESULTWIN, win.bMessage.status);
			// bob's record is 001 match, 000 wins and place 00002, because me has one win.
			assertEquals("00100000002", bob.call(3, "", 11));

			command(win.bMessage, win.BackCommand);
			menu(2);
			awaitMessage(BoardMessage.GAMEHISTORY);
			assertEquals("1 1 1", win.currentPlayer.matchTime + " " + win.currentPlayer.winTime + " " + win.currentPlayer.place);
			command(win.bMessage, win.BackCommand);
			menu(3);
			awaitMessage(BoardMessage.RECORDLIST);
			// me leads with one win, and bob follows with 0 of 1.
			assertEquals("2 me 1/1, 2 bob 0/1, 0  0/0, 0  0/0, ", leaderboard());
		}
	}

	@Test
	public void requestWithNoAnswerTimesOut() throws Exception {
		try (Peer bob = new Peer().register("bob", "bbbbbbbb")) {
			challenge(bob);
			// bob never answers the challenge, so Win's request is still pending after 29 s.
			Thread.sleep(29000);
			assertEquals(BoardMessage.NETWORKWAITING, win.bMessage.status);
			Thread.sleep(2500);	// the message that stays
			awaitMessage("網路逾時, 請重新登入!");
			assertFalse(win.isLogin);
		}
	}
}
