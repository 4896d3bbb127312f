/*
 * Lets the player enter a display name and pick a portrait before a match, then stores both on
 * currentPlayer and calls startPlaying(true) on Select. Input works as on the registration board:
 * digits type through updateString with repeat-tap timing, Left and Right move the portrait index
 * between 0 and 5, and Fire deletes the last character.
 */
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardUserInfo extends Canvas implements CommandListener{
	Win midletWin;
	String username = "";
	int selectedPhotoID;
	Image background;
	long lastkeypress;

	public BoardUserInfo(Win p_midletWin) {
		midletWin = p_midletWin;
		
		lastkeypress = 0;
		
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.SelectCommand);
		
		selectedPhotoID = 0;
		
		try {
			background = Image.createImage("/enter_info_bank.png");
		}
		catch(Exception ex) {
			
		}		
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == midletWin.BackCommand) {
			midletWin.showMenu();
		}
		else if(c == midletWin.SelectCommand) {
			midletWin.currentPlayer.photoID = selectedPhotoID;
			midletWin.currentPlayer.name = username;
			midletWin.startPlaying(true);			
		}
	}
	
	public void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		try {
			int p_x = this.getWidth() / 2;
			int p_y = 50;
			// Failures while drawing the portrait strip are swallowed, so the name is still drawn.
			g.drawImage(midletWin.photo[selectedPhotoID], p_x, p_y, Graphics.VCENTER|Graphics.HCENTER);
			if(selectedPhotoID > 0)
				g.drawImage(midletWin.photo[selectedPhotoID - 1],
						this.getWidth() / 2 - midletWin.photo[selectedPhotoID].getWidth() / 2 - midletWin.photo[selectedPhotoID - 1].getWidth() / 2 - 4,
						p_y, Graphics.VCENTER|Graphics.HCENTER);
			if(selectedPhotoID < 6)
				g.drawImage(midletWin.photo[selectedPhotoID + 1],
						this.getWidth() / 2 + midletWin.photo[selectedPhotoID].getWidth() / 2 + midletWin.photo[selectedPhotoID + 1].getWidth() / 2 + 4,
						p_y, Graphics.VCENTER|Graphics.HCENTER);
		}
		catch(Exception ex) {
			
		}
		g.drawString(username, this.getWidth() / 2, 112, Graphics.TOP|Graphics.HCENTER);		
	}
	
	public void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		
		long nowkeypress = (new Date()).getTime();
		
		// A digit within Win.KEY_REPEAT_TIME ms of the last digit is a repeat tap; non-digit keys
		// reset lastkeypress to 0.
		boolean repeatkey = nowkeypress - lastkeypress <= Win.KEY_REPEAT_TIME;
			
		if (action == Canvas.LEFT){
			lastkeypress = 0;
			if (selectedPhotoID > 0) selectedPhotoID -= 1; 
		} else if (action == Canvas.RIGHT){
			lastkeypress = 0;
			if (selectedPhotoID < 5) selectedPhotoID += 1; 
		} else if ((keyCode >= '0') && (keyCode <= '9')) {
			username = midletWin.updateString(username, keyCode, repeatkey, 10);
			lastkeypress = nowkeypress;
		} else if (action == Canvas.FIRE){
			lastkeypress = 0;
			if (username.length() > 0) username = username.substring(0, username.length() - 1);
		} else {
			// Keys with no role return without repainting.
			lastkeypress = 0;
			return;
		}
		
		repaint();
	}
}
