/*
 * One canvas serves every status screen: a win or loss picture, a network waiting panel, a plain
 * error line, the current player's record, and a four-entry ranking list. The status field chooses
 * which branch paint draws. Each setter changes status and requests a repaint, so callers switch
 * screens by calling a setter on this same canvas. Back marks the network as finished, clears its
 * waiting-for-challenge flag and returns to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardMessage extends Canvas implements CommandListener {
	Win midletWin;
	String errorMessage = "";
	/**
	 * Holds one of the six constants below. The constructor starts it at NETWORKWAITING.
	 */
	int status;
	static final int RESULTLOSS = 0;
	static final int RESULTWIN = 1;
	static final int NETWORKWAITING = 2;
	static final int SIMPLEMESSAGE = 3;
	static final int GAMEHISTORY = 4;
	static final int RECORDLIST = 5;
	Image winImage,lossImage,waitingImage,userInfoImage,recordListImage;

	public BoardMessage(Win midletWin) {
		this.midletWin = midletWin;
		status = NETWORKWAITING;
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		try{
			winImage = Image.createImage("/win_big.png");
			lossImage = Image.createImage("/loss_big.png");
			waitingImage = Image.createImage("/waiting.png");
			userInfoImage = Image.createImage("/user_info_title.png");
			recordListImage = Image.createImage("/list_title.png");
		}catch(Exception e){
			
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == midletWin.BackCommand) {
			// Pressing Back performs the same network reset in every status, including after a win
			// or loss result.
			midletWin.network.isNetworkFinished = true;
			midletWin.network.isWaitingForChallenge = false;
			midletWin.showMenu();
		}
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		switch(status){
		case RESULTLOSS:
			g.drawImage(lossImage,0,0,Graphics.TOP|Graphics.LEFT);
			break;
		case RESULTWIN:
			g.drawImage(winImage,0,0,Graphics.TOP|Graphics.LEFT);
			break;
		case NETWORKWAITING:
			g.setColor(0xfc6604);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.fillRoundRect(5, 4, 110, 129, 5, 5);
			g.drawImage(waitingImage,w/2,50,Graphics.TOP|Graphics.HCENTER);
			break;
		case SIMPLEMESSAGE:
			g.setColor(0x9c0204);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.drawString(errorMessage, w/2,50,Graphics.TOP|Graphics.HCENTER);
			break;
		case GAMEHISTORY:
			g.setColor(0x3c4e64);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.fillRoundRect(4, 4, 112, 130, 5, 5);
			g.drawImage(userInfoImage,w/2,4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(midletWin.photo[midletWin.currentPlayer.photoID],10,26,Graphics.TOP|Graphics.LEFT);
			g.setColor(0x456b8d);
			g.setFont(midletWin.titleFont);
			g.drawString("用戶名稱:", 51,43,Graphics.TOP|Graphics.LEFT);
			g.setFont(midletWin.nameFont);
			g.drawString(midletWin.currentPlayer.name, 51,57,Graphics.TOP|Graphics.LEFT);
			g.setColor(0x000000);
			g.drawString("參戰次數 : " + midletWin.currentPlayer.matchTime, 10,80,Graphics.TOP|Graphics.LEFT);
			g.drawString("勝出次數 : " + midletWin.currentPlayer.winTime,10,95,Graphics.TOP|Graphics.LEFT);
			g.drawString("網上排名 : " + midletWin.currentPlayer.place,10,110,Graphics.TOP|Graphics.LEFT);
			break;
		case RECORDLIST:
			g.setColor(0x3c4e64);
			g.fillRect(0, 0, w, h);
			g.setColor(0xffffff);
			g.fillRoundRect(4, 4, 112, 130, 5, 5);
			g.drawImage(recordListImage,w/2,4,Graphics.TOP|Graphics.HCENTER);
			g.setColor(0x000000);
			g.setFont(midletWin.nameFont);
			// translate moves the origin to (6,25). Row i's photo therefore lands at canvas
			// y=27+26*i and its name at y=25+26*i; for i=3 those are y=105 and y=103.
			g.translate(6,25);
			// Exactly four entries of midletWin.recordlist are read, and each needs a photoID
			// valid for smallphoto. The second line shows winTime/matchTime, for example 3/5.
			for(int i=0 ; i<4 ; i++){
				g.drawImage(midletWin.smallphoto[midletWin.recordlist[i].photoID],0,2+26*i,Graphics.TOP|Graphics.LEFT);
				g.drawString(midletWin.recordlist[i].name,20,0+26*i,Graphics.TOP|Graphics.LEFT);
				g.drawString(""+midletWin.recordlist[i].winTime+"/"+midletWin.recordlist[i].matchTime,20,13+26*i,Graphics.TOP|Graphics.LEFT);
			}
			break;
		}	
	}
	/**
	 * Switches to the single-line message screen, where the text is drawn centred at y=50 with no
	 * wrapping.
	 */
	public void setErrorMessage(String msg){
		status = SIMPLEMESSAGE;
		errorMessage = msg;
		this.repaint();
	}
	public void setRecordList(){
		status = RECORDLIST;
		this.repaint();
	}
	public void setResult(boolean win){
		if(win)
			status = RESULTWIN;
		else
			status = RESULTLOSS;
		this.repaint();
	}
	public void setNetworkWaiting(){
		status = NETWORKWAITING;
		this.repaint();
	}
	public void setGameHistory(){
		status = GAMEHISTORY;
		this.repaint();
	}
}
