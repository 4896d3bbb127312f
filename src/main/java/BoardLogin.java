/*
 * Collects an eight-character login from the number keys and hands it to midletWin.Login when
 * Enter is chosen. keyPressed builds the password through midletWin.updateString, telling it
 * whether this digit arrived within Win.KEY_REPEAT_TIME of the previous one. FIRE removes the last
 * character, and paint shows the current text under the password image. Back returns to the menu
 * without logging in.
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

public class BoardLogin extends Canvas implements CommandListener {
	Win midletWin;
	Image loginTitleImage,passwordImage;
	String password = "";
	/**
	 * Time in milliseconds of the last digit key. Resetting it to 0 means the next digit is timed
	 * against zero rather than against a previous press.
	 */
	long lastkeypress = 0;
	public BoardLogin(Win midletWin) {
		this.midletWin = midletWin;
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.EnterCommand);
		try{
			loginTitleImage = Image.createImage("/login_title.png");
			passwordImage = Image.createImage("/password.png");
		}catch(Exception e){
			
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == midletWin.BackCommand) {
			midletWin.showMenu();
		} else if (c == midletWin.EnterCommand) {
			// Only an exact length of 8 is accepted. Any other length shows an error alert that
			// stays up until dismissed, because its timeout is Alert.FOREVER.
			if(password.length() == 8)
				midletWin.Login(password);
			else{
				Alert alert = new Alert("錯誤","登入名稱必須為八個字",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(midletWin).setCurrent(alert);
			}
		}
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0x9c0204);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		
		g.fillRoundRect(5, 4, 110, 129, 5, 5);
		g.drawImage(loginTitleImage, w / 2, 20,
				Graphics.HCENTER | Graphics.TOP);
		g.drawImage(passwordImage, w / 2, 80,
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x000000);
		g.drawString(password,w/2,97,Graphics.HCENTER | Graphics.TOP);
	}
	
	public void keyPressed(int keyCode) {
		int action = this.getGameAction(keyCode);
		long now = new Date().getTime();
		boolean isSecondTime = false;
		if (now - lastkeypress <= Win.KEY_REPEAT_TIME)
			isSecondTime = true;
		// Digit keys are matched by their character codes, so '0' is 48 and '9' is 57. A key that
		// is neither a digit nor FIRE resets the timer and returns without a repaint.
		if (keyCode >= '0' && keyCode <= '9') {
			password = midletWin.updateString(password, keyCode, isSecondTime,8);
			lastkeypress = now;
		} else if (action == Canvas.FIRE) {
			// FIRE deletes the last entered digit
			lastkeypress = 0;
			if (password.length() > 0) {
				password = password.substring(0, password.length() - 1);
			}
		} else {
			lastkeypress = 0;
			return;
		}
		this.repaint();
	}
}
