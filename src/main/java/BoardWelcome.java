/*
 * Shows a loading screen while game data loads on a background thread, then switches to the cover
 * art and offers a Start command that opens the menu. The thread clears isLoading and adds the
 * command only after loadGame and the remaining images load without throwing; if any step throws,
 * the board stays on the loading screen with only Exit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardWelcome extends Canvas implements CommandListener{
	Win midletWin;
	Image loadingImage;
	Image enterImage;
	Image coverTopImage;
	Image coverBtmImage;
	Image coverTitleImage;
	/**
	 * Read by paint to choose between the loading and cover layouts; only the loading thread sets
	 * it to false.
	 */
	boolean isLoading;
	
	public BoardWelcome(Win p_midletWin) {
		isLoading = true;
		midletWin = p_midletWin;
		
		try {
			loadingImage = Image.createImage("/loading.png");
			coverTitleImage = Image.createImage("/cover_title.png");
			coverBtmImage = Image.createImage("/cover_btm1.png");			
		}
		catch(Exception ex) {
			
		}
		
		this.setCommandListener(this);
		this.addCommand(midletWin.ExitCommand);
		
		
		// load game data in the background, then enable the start command
		Thread thread = new Thread () {
			public void run() {
				try{
					// The host loads images through the MIDlet it has started, so loading waits
					// until startApp has shown this board.
					while (!isShown()) Thread.sleep(50);
					midletWin.loadGame();
					
					enterImage = Image.createImage("/enter.png");
					coverTopImage = Image.createImage("/cover_top.png");
					addCommand(midletWin.StartCommand);
					isLoading = false;
					repaint();
				}
	            catch(Exception ex) {
	            }
			}
		};
		thread.start();
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == midletWin.ExitCommand) {
			// The network is stopped before the MIDlet reports itself destroyed.
			midletWin.stopNetwork();
			midletWin.notifyDestroyed();
		}
		else if(c == midletWin.StartCommand) {
			midletWin.showMenu();
		}
	}
	
	public void paint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();
		
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
				
		// While loading, only images created in the constructor are drawn; the cover images from
		// the thread are drawn only after isLoading is false.
		if(isLoading){
			g.drawImage(coverBtmImage, this.getWidth() / 2, 74, Graphics.TOP|Graphics.HCENTER);
			
			g.drawImage(loadingImage, this.getWidth() / 2, 90, Graphics.TOP|Graphics.HCENTER);			
		}
		else{
			g.drawImage(coverTopImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			g.drawImage(coverTitleImage,this.getWidth() / 2, 70, Graphics.TOP|Graphics.HCENTER);
			g.drawImage(coverBtmImage,this.getWidth() / 2, 94, Graphics.TOP|Graphics.HCENTER);
			g.drawImage(enterImage,this.getWidth() / 2, 112, Graphics.TOP|Graphics.HCENTER);
			
			g.setFont(midletWin.smallFont);
			g.setColor(0x9c0204);
			g.drawString("Production by Sample Works.", this.getWidth() / 2, 125, Graphics.TOP|Graphics.HCENTER);
		}
	}
}
