/*
 * Lets the player either pick an opponent from a scrolling list or choose to wait for a challenge,
 * switching between the two with LEFT and RIGHT. With selectedtitle 0 (the opponent list), UP and
 * DOWN move selectedPlayer, update each player's isSelected flag and scroll a four-row window that
 * starts at firstDrawPlayer. With selectedtitle 1, UP and DOWN are ignored. Select either stores
 * the opponent and calls network.selectCompetitor, or calls network.waitForChallenge.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class BoardPlayers extends Canvas implements CommandListener {
	Win midletWin;
	/**
	 * selectedPlayer indexes midletWin.players, firstDrawPlayer is the index of the top visible
	 * row, and selectedtitle is only ever 0 or 1.
	 */
	int selectedPlayer,firstDrawPlayer,selectedtitle;

	public BoardPlayers(Win midletWin) {
		this.midletWin = midletWin;
		selectedPlayer = 0;
		firstDrawPlayer = 0;
		selectedtitle = 0;
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.SelectCommand);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == midletWin.BackCommand) {
			midletWin.showMenu();
		} else if(c == midletWin.SelectCommand){
			if(selectedtitle == 0){
				midletWin.selectedCompetitor = selectedPlayer;
				midletWin.network.selectCompetitor();
			}else{
				midletWin.network.waitForChallenge();
			}
		}
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0x0c820c);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.fillRect(5, 43, w-10, 95);
		g.setFont(midletWin.titleFont);
		if(selectedtitle == 0)
			g.drawString("選擇對戰玩家 =>",w/2,3,Graphics.HCENTER |Graphics.TOP);
		else
			g.drawString("<= 等候挑戰",w/2,3,Graphics.HCENTER |Graphics.TOP);
		g.setFont(midletWin.nameFont);
		g.drawImage(midletWin.smallphoto[midletWin.currentPlayer.photoID],6,22,Graphics.TOP|Graphics.LEFT);
		g.drawString(midletWin.currentPlayer.name, 27,24,Graphics.TOP|Graphics.LEFT);

		g.translate(5,43);
			for (int i = 0; i < 4; i++) {
				int x = 0;
				int y = i * 24;
				// The highlight comes from the player's isSelected flag, not from selectedPlayer.
				// It is filled orange only in list mode; in wait mode the selected row is drawn
				// like the others.
				if(midletWin.players[i+firstDrawPlayer].isSelected){
					if(selectedtitle == 0){
						g.setColor(0xff8000);
						g.fillRect(x, y, 110, 24);
						g.setColor(0xffffff);
					}else{
						g.setColor(0x00);
					}
				}else{
					g.setColor(0x00);
				}
				g.drawImage(midletWin.smallphoto[midletWin.players[i+firstDrawPlayer].photoID],x+2,y+2,Graphics.TOP|Graphics.LEFT);
				g.drawString(midletWin.players[i+firstDrawPlayer].name, x+23,y+4,Graphics.TOP|Graphics.LEFT);
			}
	}
	
	public void keyPressed(int keyCode) {
		int action = this.getGameAction(keyCode);
		if (action == Canvas.DOWN) {
			if(selectedtitle != 0)
				return;
			// Movement stops at both ends of the range 0 to playersCount-1 instead of wrapping.
			if(selectedPlayer < midletWin.playersCount-1){
				midletWin.players[selectedPlayer].setSelected(false);
				selectedPlayer++;
				midletWin.players[selectedPlayer].setSelected(true);
				// Scrolling keeps the selection in view: with firstDrawPlayer 0, moving from row 3
				// to row 4 gives 4 > 3, so the window shifts to show rows 1 to 4.
				if(selectedPlayer > firstDrawPlayer+3)
					firstDrawPlayer++;
			}
		} else if (action == Canvas.UP) {
			if(selectedtitle != 0)
				return;
			if(selectedPlayer > 0){
				midletWin.players[selectedPlayer].setSelected(false);
				selectedPlayer--;
				midletWin.players[selectedPlayer].setSelected(true);
				if(selectedPlayer < firstDrawPlayer)
					firstDrawPlayer--;
			}
		} else if (action == Canvas.LEFT) {
			if(selectedtitle == 1)
				selectedtitle = 0;
		} else if (action == Canvas.RIGHT) {
			if(selectedtitle == 0)
				selectedtitle = 1;
		}
		else
			return;
		this.repaint();
	}
}
