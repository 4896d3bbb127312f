/*
 * Shows a confirmation screen for the opponent at midletWin.selectedCompetitor, drawing that
 * player's photo and name. It turns the two soft commands into a yes or no answer to the network
 * layer: Back replies false and Start replies true through selectCompetitorReply. The screen keeps
 * no state beyond the shared Win reference.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class BoardCompetitor extends Canvas implements CommandListener {
	Win midletWin;

	public BoardCompetitor(Win midletWin) {
		this.midletWin = midletWin;
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.StartCommand);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == midletWin.BackCommand) {
			midletWin.network.selectCompetitorReply(false);
		} else if (c == midletWin.StartCommand) {
			midletWin.network.selectCompetitorReply(true);
		}
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0x3c4e64);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.fillRoundRect(4, 4, 112, 130, 5, 5);
		g.setColor(0x3c4e64);
		g.setFont(midletWin.titleFont);
		g.drawString("同對手開始遊戲?", 6, 6, Graphics.TOP|Graphics.LEFT);
		// The photo is found in two steps: the player's photoID indexes midletWin.photo, so both
		// arrays must already hold those entries when painting.
		g.drawImage(midletWin.photo[midletWin.players[midletWin.selectedCompetitor].photoID],w/2,26,Graphics.TOP|Graphics.HCENTER);
		g.setColor(0x456b8d);
		g.setFont(midletWin.titleFont);
		g.drawString("名稱:", w/2,80,Graphics.TOP|Graphics.HCENTER);
		g.setFont(midletWin.nameFont);
		g.drawString(midletWin.players[midletWin.selectedCompetitor].name, w/2,100,Graphics.TOP|Graphics.HCENTER);
	}
}
