/*
 * Drives registration, log in, the personal record, the leaderboard and log out through Win's
 * boards against the GameServer process, and checks the server's side through a Peer socket.
 * Players a Peer registers before Win starts are on record when Win asks.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register, log in, personal record, leaderboard and log out, against the stand-in. */
public class AccountTest extends ServerTest {
	@Test
	public void registerLogsInAndATakenLoginIDIsRefused() throws Exception {
		startToMenu();
		menu(4);
		BoardRegister r = win.bRegister;
		await(() -> current() == r);
		// RIGHT moves to the next photo, which the server records as digit 2.
		r.keyPressed(code(Canvas.RIGHT));
		// Each new key commits the letter before it, so four keys give four letters.
		for (char c : "2345".toCharArray()) r.keyPressed(c);	// name adgj
		r.keyPressed(code(Canvas.DOWN));
		for (char c : "2345678".toCharArray()) r.keyPressed(c);	// login ID adgjmpt
		command(r, win.SelectCommand);
		awaitAlert("登入名稱必須為八個字");
		// The short login ID is refused on the phone, and no request is left running.
		assertTrue(win.network.isNetworkFinished);

		r.keyPressed('9');	// adgjmptw
		command(r, win.SelectCommand);
		awaitAlert("登記成功, 請選擇目錄");
		assertTrue(win.isLogin);
		try (Peer peer = new Peer()) {
			// Logging in with the same login ID returns photo digit and name, right-aligned in 10,
			// which shows the registration reached the server.
			assertEquals("2      adgj", peer.call(1, "adgjmptw", 11));
		}

		menu(4);
		// The board still holds the same name and login ID, so this second registration repeats a
		// taken ID.
		command(r, win.SelectCommand);
		awaitAlert("登入名稱重複, 請再輸入");
		assertFalse(win.isLogin);
	}

	@Test
	public void logInGoesOnToThePersonalRecord() throws Exception {
		// The Peer closes, so bob is on record but not online.
		new Peer().register("bob", "adgjmptw").close();
		startToMenu();
		// Entry 2 is the personal record. Pressing 2 twice cycles a to b, giving bdgjmptw, which
		// is not registered.
		logIn(2, "223456789");	// bdgjmptw
		awaitMessage("Login Failed!");

		command(win.bMessage, win.BackCommand);
		for (int i = 0; i < 8; i++) win.bLogin.keyPressed(code(Canvas.FIRE));
		logIn(2, "2345678");
		awaitAlert("登入名稱必須為八個字");
		win.bLogin.keyPressed('9');
		command(win.bLogin, win.EnterCommand);
		awaitMessage(BoardMessage.GAMEHISTORY);
		Win.Player me = win.currentPlayer;
		// Digit 3 is kept as photoID 2. Place is 1 because nobody has more wins.
		assertEquals("bob 2 0 0 1", me.name + " " + me.photoID + " " + me.matchTime + " " + me.winTime + " " + me.place);
	}

	@Test
	public void leaderboardShowsTheTopFour() throws Exception {
		new Peer().register("ann", "bbbbbbbb").close();
		new Peer().register("bob", "adgjmptw").close();
		startToMenu();
		logIn(3, "23456789");
		awaitMessage(BoardMessage.RECORDLIST);
		// Both players have 0 wins, so they stay in registration order. The two empty slots come
		// out as photo 0 with an empty name.
		assertEquals("2 ann 0/0, 2 bob 0/0, 0  0/0, 0  0/0, ", leaderboard());
	}

	@Test
	public void exitWhileLoggedInLogsOut() throws Exception {
		new Peer().register("ann", "adgjmptw").close();
		try (Peer bob = new Peer().register("bob", "bbbbbbbb")) {
			startToMenu();
			logIn(2, "23456789");
			awaitMessage(BoardMessage.GAMEHISTORY);
			assertTrue(bob.online().contains("ann"));

			command(win.bMessage, win.BackCommand);
			command(win.bMenu, win.ExitCommand);
			await(() -> MIDletBridge.getCurrentMIDlet() != win);
			// ann drops off bob's list once Win's midlet has ended.
			await(() -> !bob.online().contains("ann"));
		}
	}
}
