/*
 * Presents a five-entry main menu whose highlighted row is moved with UP and DOWN and acted on
 * through the soft commands. Select copies selectIndex into midletWin.selectedGame before calling
 * selectGame, so the chosen index is already set when selectGame runs. Exit stops the network and
 * then ends the MIDlet. paint draws each entry 20 pixels below the previous one and inverts the
 * colours of the selected row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardMenu extends Canvas implements CommandListener {
	Win midletWin;
	int selectIndex;
	Image titleImage;
	String Buttons[];
	public BoardMenu(Win midletWin) {
		this.midletWin = midletWin;
		try{
			// A failed image load is swallowed, leaving titleImage null.
			titleImage = Image.createImage("/selection_menu_title.png");
		}catch(Exception e){
			
		}
		Buttons = new String[5];
		Buttons[0] = new String("離線試玩");
		Buttons[1] = new String("玩家對戰");
		Buttons[2] = new String("個人戰績");
		Buttons[3] = new String("無間龍虎榜");
		Buttons[4] = new String("用戶登記");
		this.setCommandListener(this);
		this.addCommand(midletWin.ExitCommand);
		this.addCommand(midletWin.SelectCommand);
		selectIndex = 0;	
	}

	public void commandAction(Command c, Displayable d) {
		if (c == midletWin.ExitCommand) {
			midletWin.stopNetwork();
			midletWin.notifyDestroyed();
		}else if(c == midletWin.SelectCommand){
			midletWin.selectedGame = selectIndex;
			midletWin.selectGame();
		}
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0x9c0204);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.fillRoundRect(5, 4, 110, 129, 5, 5);
		g.drawImage(titleImage,w/2,8,Graphics.HCENTER | Graphics.TOP);
		g.setFont(midletWin.titleFont);
		for(int i=0 ; i<Buttons.length ; i++){
			if(i == selectIndex){
				g.setColor(0x333333);
				// Rows start at y=30 and are 20 pixels tall, so entry 2 fills y=70 to 90 and its
				// text sits 4 pixels lower, at y=74.
				g.fillRect(5,30+20*i,110,20);
				g.setColor(0xffffff);
			}else{
				g.setColor(0x00);
			}
			g.drawString(Buttons[i],w/2,30+20*i+4,Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	public void keyPressed(int keyCode) {
		int action = this.getGameAction(keyCode);
		if (action == Canvas.DOWN) {
			// The selection wraps, so DOWN from 4 goes to 0 and UP from 0 goes to 4.
			selectIndex++;
			if(selectIndex>=Buttons.length)
				selectIndex -= Buttons.length;
		} else if (action == Canvas.UP) {
			selectIndex--;
			if(selectIndex < 0)
				selectIndex += Buttons.length;
		} else
			return;
		this.repaint();
	}
}
