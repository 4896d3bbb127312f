import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts Win on MicroEmulator's in-process host, with Win.jad, and drives its boards as a user would. */
abstract class HostTest {
	Win win;

	void start() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Win", "--propertiesjad", "Win.jad"});
		win = (Win) MIDletBridge.getCurrentMIDlet();
		await(() -> !win.bWelcome.isLoading);
	}

	/** Starts Win and takes Start (開始) to the menu. */
	void startToMenu() throws Exception {
		start();
		command(win.bWelcome, win.StartCommand);
		await(() -> current() == win.bMenu);
	}

	Displayable current() {
		return Display.getDisplay(win).getCurrent();
	}

	static void await(Callable<Boolean> condition) throws Exception {
		await(condition, 10000);
	}

	static void await(Callable<Boolean> condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Moves the menu to entry and selects it. */
	void menu(int entry) {
		while (win.bMenu.selectIndex != entry) win.bMenu.keyPressed(code(Canvas.DOWN));
		command(win.bMenu, win.SelectCommand);
	}

	/** The key code of a game action, such as Canvas.UP. */
	int code(int gameAction) {
		return win.bMenu.getKeyCode(gameAction);
	}

	static void command(Displayable board, Command c) {
		((CommandListener) board).commandAction(c, board);
	}

	void awaitAlert(String text) throws Exception {
		await(() -> current() instanceof Alert && ((Alert) current()).getString().equals(text));
	}

	/** Waits for BoardMessage to show status, such as BoardMessage.GAMEHISTORY. */
	void awaitMessage(int status) throws Exception {
		await(() -> current() == win.bMessage && win.bMessage.status == status);
	}

	void awaitMessage(String text) throws Exception {
		awaitMessage(BoardMessage.SIMPLEMESSAGE);
		assertEquals(text, win.bMessage.errorMessage);
	}
}
