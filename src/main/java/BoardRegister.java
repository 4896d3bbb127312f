/*
 * Collects a display name, an eight-character login ID and a portrait choice for registration,
 * drawing a portrait strip and two text fields. Digit keys type into the highlighted field through
 * the shared updateString helper. The time between presses decides whether a key counts as a
 * repeat tap. Up or Down switches fields, Left or Right changes the portrait, and Fire deletes a
 * character. Select checks the ID length, stores the name and portrait on currentPlayer and calls
 * register with the ID.
 */
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardRegister extends Canvas implements CommandListener{
	Win midletWin;
	String username = "";
	String loginID = "";
	int selectedPhotoID;
	Image background;
	long lastkeypress;
	/**
	 * Which field digit keys edit: 0 for the name, 1 for the login ID; paint puts the highlight
	 * box at y 88 or 116 accordingly.
	 */
	int selectedstring = 0;

	public BoardRegister(Win p_midletWin) {
		midletWin = p_midletWin;
		
		lastkeypress = 0;
		
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.SelectCommand);
		
		selectedPhotoID = 0;
		
		try {
			background = Image.createImage("/register_bank.png");
		}
		catch(Exception ex) {
			
		}		
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == midletWin.BackCommand) {
			midletWin.showMenu();
		}
		else if(c == midletWin.SelectCommand) {
			// An ID of any length other than eight shows a modal error alert and registers
			// nothing.
			if (loginID.length() != 8){
				Alert al = new Alert("錯誤", "登入名稱必須為八個字", null, AlertType.ERROR);
				al.setTimeout(Alert.FOREVER);
			       Display.getDisplay(midletWin).setCurrent(al);
				return;
			}
			
			midletWin.currentPlayer.photoID = selectedPhotoID;
			midletWin.currentPlayer.name = username;
			midletWin.register(loginID);
		}
	}
	
	public void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		// Any failure while drawing the portraits is swallowed, so the fields below still render.
		try {
			int p_x = this.getWidth() / 2;
			int p_y = 45;
			g.drawImage(midletWin.photo[selectedPhotoID], p_x, p_y, Graphics.VCENTER|Graphics.HCENTER);
			// Neighbouring portraits sit beside the centre one, offset by half of each image's
			// width plus a 4 px gap.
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
		
		// highlight box around the field being edited
		int ibx = 5;
		int iby0;
		if (selectedstring == 0){
			iby0 = 88;
		} else {
			iby0 = 116;
		}
		g.setColor(0x003366);
		g.fillRoundRect(ibx, iby0, 110, 18, 5, 5);
		
		g.setColor(0xffffff);
		g.fillRoundRect(ibx + 2, iby0 + 2, 106, 14, 5, 5);
		
		g.setFont(midletWin.nameFont);
		g.setColor(0x000000);
		
		g.drawString(username, this.getWidth() / 2, 90, Graphics.TOP|Graphics.HCENTER);
		g.drawString(loginID, this.getWidth() / 2, 119, Graphics.TOP|Graphics.HCENTER);
	}
	
	public void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		
		long nowkeypress = (new Date()).getTime();
		
		// A digit pressed within Win.KEY_REPEAT_TIME ms of the previous digit counts as a repeat
		// tap; every non-digit key zeroes lastkeypress, so the next digit starts fresh.
		boolean repeatkey = nowkeypress - lastkeypress <= Win.KEY_REPEAT_TIME;
			
		if (action == Canvas.LEFT){
			lastkeypress = 0;
			if (selectedPhotoID > 0) selectedPhotoID -= 1; 
		} else if (action == Canvas.RIGHT){
			lastkeypress = 0;
			if (selectedPhotoID < 5) selectedPhotoID += 1; 
		} else if (action == Canvas.UP){
			lastkeypress = 0;
			selectedstring = (selectedstring + 1) % 2;
            if (selectedstring < 0) selectedstring += 2;
		} else if (action == Canvas.DOWN){
			lastkeypress = 0;
			// With two fields, both steps simply toggle: from 0, (0 - 1) % 2 is -1, which the next
			// line lifts to 1.
			selectedstring = (selectedstring - 1) % 2;
            if (selectedstring < 0) selectedstring += 2;
		} else if ((keyCode >= '0') && (keyCode <= '9')) {
			if (selectedstring == 0){
				username = midletWin.updateString(username, keyCode, repeatkey, 10);
			} else if (selectedstring == 1)  {
				loginID = midletWin.updateString(loginID, keyCode, repeatkey, 8);
			}
			lastkeypress = nowkeypress;
		} else if (action == Canvas.FIRE){
			lastkeypress = 0;
			if (selectedstring == 0) {
				if (username.length() > 0) {
					username = username.substring(0, username.length() - 1);
				}
			} else if (selectedstring == 1)  {
				if (loginID.length() > 0) {
					loginID = loginID.substring(0, loginID.length() - 1);
				}
			}
		} else {
			lastkeypress = 0;
			return;
		}
		
		repaint();
	}
}
