/*
 * Runs Win on the headless host with no server: start and exit, an offline match against the
 * computer, text entry through updateString, the bytes sendData writes, scoring in setResult, and
 * the menu wrapping around. Sends are caught by pointing sendStream at a byte buffer.
 */
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Start, offline play against the computer, and the rules they rest on, with what a request sends. */
public class WinTest extends HostTest {
	@Test
	public void startOpensTheMenuAndExitEndsTheMidlet() throws Exception {
		start();
		assertNotNull(win.photo[5]);
		command(win.bWelcome, win.ExitCommand);
		Win first = win;
		// first keeps the old instance, because startToMenu below puts a new Win in win.
		await(() -> MIDletBridge.getCurrentMIDlet() != first);

		startToMenu();
		command(win.bMenu, win.ExitCommand);
		await(() -> MIDletBridge.getCurrentMIDlet() != win);
	}

	@Test
	public void offlineMatchAgainstTheComputer() throws Exception {
		startToMenu();
		// Entry 0 opens bInfo, where offline play starts.
		menu(0);
		await(() -> current() == win.bInfo);
		win.bInfo.keyPressed(code(Canvas.RIGHT));
		for (char c : "2234".toCharArray()) win.bInfo.keyPressed(c);	// b, d, g
		win.bInfo.keyPressed(code(Canvas.FIRE));
		command(win.bInfo, win.SelectCommand);
		// RIGHT moved the photo from 0 to 1.
		assertEquals(1, win.currentPlayer.photoID);
		assertEquals("bd", win.currentPlayer.name);
		BoardPlaying playing = win.bPlaying;
		await(() -> current() == playing);
		assertEquals("電腦", win.players[win.selectedCompetitor].name);

		// no choice within the 5 s countdown loses the round
		await(() -> playing.userLossCount == 1, 8000);
		while (current() == playing) {
			// Paper is chosen only while the countdown prompt shows. The computer's choices decide
			// the outcome, so both results are accepted.
			if (playing.remainTimeString.startsWith("請在")) playing.keyPressed('5');
			Thread.sleep(20);
		}
		assertEquals(current(), win.bMessage);
		assertEquals(win.isWin ? BoardMessage.RESULTWIN : BoardMessage.RESULTLOSS, win.bMessage.status);
		command(win.bMessage, win.BackCommand);
		await(() -> current() == win.bMenu);
	}

	@Test
	public void updateStringCyclesCommitsAndStopsAtMaxlen() throws Exception {
		start();
		assertEquals("c", win.updateString("b", '2', true, 8));
		// With the flag set, the same key cycles its letters and wraps: c goes back to a, and s
		// goes back to p.
		assertEquals("a", win.updateString("c", '2', true, 8));
		assertEquals("p", win.updateString("s", '7', true, 8));
		assertEquals("b ", win.updateString("b", '0', true, 8));
		// A different key appends its first letter even with the flag set.
		assertEquals("bd", win.updateString("b", '3', true, 8));
		assertEquals("b-", win.updateString("b", '1', false, 8));
		// At maxlen 8, a full string comes back unchanged whether the flag is set or not.
		assertEquals("abcdefgh", win.updateString("abcdefgh", '2', false, 8));
		assertEquals("abcdefgh", win.updateString("abcdefgh", '3', true, 8));
	}

	@Test
	public void aRequestSendsEveryByteOfANonAsciiName() throws Exception {
		start();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		win.network.sendStream = sent;
		win.network.sendData(GameNetwork.COMMAND_REGISTER, "1       Zo\u00ebadgjmptw");
		// The header is sectionID 0000, seqID 0000 and command 09. The expected bytes come from
		// the default charset. Under UTF-8, ë takes two bytes, so the 19-character data is 20
		// bytes, and writing only the character count would drop one byte.
		assertArrayEquals("0000000009".concat("1       Zo\u00ebadgjmptw").getBytes(), sent.toByteArray());
	}

	@Test
	public void setResultScoresEachOutcome() throws Exception {
		start();
		BoardPlaying p = win.bPlaying;
		// N, -1, is a player who made no choice.
		int N = -1, PAPER = BoardPlaying.PAPER, SCISSORS = BoardPlaying.SCISSORS, STONE = BoardPlaying.STONE;
		// user's icon, competitor's icon, result
		int[][] rounds = {
				{SCISSORS, PAPER, BoardPlaying.WIN}, {STONE, SCISSORS, BoardPlaying.WIN}, {PAPER, STONE, BoardPlaying.WIN},
				{PAPER, SCISSORS, BoardPlaying.LOSS}, {STONE, PAPER, BoardPlaying.LOSS}, {STONE, STONE, BoardPlaying.DRAW},
				{N, PAPER, BoardPlaying.LOSS}, {PAPER, N, BoardPlaying.WIN}, {N, N, BoardPlaying.DRAW}};
		for (int[] r : rounds) {
			// The counts carry over from row to row, so each row checks only its own increment.
			int userLosses = p.userLossCount, competitorLosses = p.competitorLossCount;
			p.selectedIcon = r[0];
			p.setResult(r[1]);
			assertEquals(r[2], p.result);
			// A LOSS adds one to userLossCount, a WIN adds one to competitorLossCount, and a DRAW
			// adds to neither.
			assertEquals(userLosses + (r[2] == BoardPlaying.LOSS ? 1 : 0), p.userLossCount);
			assertEquals(competitorLosses + (r[2] == BoardPlaying.WIN ? 1 : 0), p.competitorLossCount);
		}
	}

	@Test
	public void menuWrapsAround() throws Exception {
		startToMenu();
		win.bMenu.keyPressed(code(Canvas.UP));
		// UP from entry 0 wraps to 4, the last entry, and DOWN wraps from 4 back to 0.
		assertEquals(4, win.bMenu.selectIndex);
		win.bMenu.keyPressed(code(Canvas.DOWN));
		assertEquals(0, win.bMenu.selectIndex);
	}
}
