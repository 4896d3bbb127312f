/*
 * Runs one rock-paper-scissors match on a canvas: keys move the player's pick through three icons,
 * and Select or '5' confirms it, while a background thread counts down five seconds and forces a
 * no-choice pick when time runs out. iconSelected locks input through isHolding, then either draws
 * a random computer pick or hands off to the network. setResult scores the round and shows it for
 * two seconds, then either ends the match when one side has five losses or resets the round and
 * restarts the countdown. Back clears all state and returns to the menu.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardPlaying extends Canvas implements CommandListener{
	Win midletWin;
	Image[] icons;
	Image background;
	int userLossCount;
	int competitorLossCount;
	int selectedIcon;
	int competitorSelectedIcon;
	/**
	 * True from a confirmed pick until the next round resets it; it blocks keys and Select and
	 * ends the countdown loop.
	 */
	boolean isHolding;
	boolean isPlaying;
	Random rand;
	/**
	 * DRAW, WIN or LOSS from the player's side, or -1 while the round is open, which hides the
	 * competitor icon and the verdict.
	 */
	int result;
	String remainTimeString = "";
	int remainSeconds;
	String debugMessage = "";
	final static int PAPER = 0;
	final static int SCISSORS = 1;
	final static int STONE = 2;
	final static int DRAW = 0;
	final static int WIN = 1;
	final static int LOSS = 2;

	public BoardPlaying(Win p_midletWin) {
		midletWin = p_midletWin;
		isPlaying = false;
		try {
			icons = new Image[3];
			
			icons[PAPER] = Image.createImage("/paper_on.png");
			icons[SCISSORS] = Image.createImage("/scissor_on.png");
			icons[STONE] = Image.createImage("/stone_on.png");
			
			background = Image.createImage("/vs_bank.png");
		}
		catch (Exception ex) {
		}
		
		rand = new Random();
		
		userLossCount = 0;
		competitorLossCount = 0;
		selectedIcon = 0;
		competitorSelectedIcon = 0;
		isHolding = false;
		result = -1;
		
		this.setCommandListener(this);
		this.addCommand(midletWin.BackCommand);
		this.addCommand(midletWin.SelectCommand);
	}
	
	public void commandAction(Command c, Displayable d) {
		if(c == midletWin.BackCommand) {
			userLossCount = 0;
			competitorLossCount = 0;
			selectedIcon = 0;
			competitorSelectedIcon = 0;
			isHolding = false;
			result = -1;
			
			isPlaying = false;
			
			midletWin.showMenu();
		}
		else if(c == midletWin.SelectCommand) {
			if(isHolding) return;
            
            iconSelected();
		}
	}
	
	public void startRemainTime() {
		// The loop shows the count, decrements it, then sleeps, so the prompt reads 5 down to 1
		// and the timeout fires after about five seconds unless isHolding or a cleared isPlaying
		// stops it first.
		remainSeconds = 5;
		
		Thread thread = new Thread() {
			public void run() {
				try {
					while(remainSeconds > 0 && !isHolding) {
						if (!isPlaying) return;
						
						remainTimeString = "請在" + remainSeconds + "秒內選擇";
						
						repaint();
						
						remainSeconds--;
						
						Thread.sleep(1000);
					}
					
					if (remainSeconds <= 0 && !isHolding) {
						remainTimeString = "時間已過";
						
						// -1 marks no pick; setResult scores it as a loss unless the competitor
						// also has -1.
						selectedIcon = -1;
						
						repaint();
						iconSelected();
					}
				}
				catch (Exception ex) {
					
				}
			}
		};
		thread.start();
	}
	
	void setResult(int p_competitorSelectedIcon) {
		competitorSelectedIcon = p_competitorSelectedIcon;
		
		remainTimeString = "";
		
		if (selectedIcon == -1 && competitorSelectedIcon == -1){
			result = DRAW;
		} else if (selectedIcon == -1) {
			result = LOSS;
			
			userLossCount += 1;
		} else if (competitorSelectedIcon == -1) {
			competitorLossCount += 1;
			
			result = WIN;
		} else {
			//Compute Result
			if (selectedIcon == competitorSelectedIcon)
				result = DRAW;
			else if((selectedIcon - competitorSelectedIcon) % 3 == 1
					|| (selectedIcon - competitorSelectedIcon) % 3 == -2) {
				// With PAPER 0, SCISSORS 1 and STONE 2, each icon beats the one before it
				// cyclically: scissors minus paper is 1 and paper minus stone is -2, both wins,
				// while stone minus paper is 2 and falls through to LOSS.
				competitorLossCount += 1;
				
				result = WIN;
			} else {
				result = LOSS;
				
				userLossCount += 1;
			}
		}
		   
		repaint();
		
		// After two seconds of showing the result, five losses on either side end the match with
		// isWin set for the player; otherwise the round fields reset and a new countdown starts.
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					
					if (userLossCount >= 5){
						userLossCount = 0;
						competitorLossCount = 0;
						selectedIcon = 0;
						competitorSelectedIcon = 0;
						isHolding = false;
						result = -1;
						
						midletWin.isWin = false;
						
						midletWin.showResult();
					} else if (competitorLossCount >= 5){
						userLossCount = 0;
						competitorLossCount = 0;
						selectedIcon = 0;
						competitorSelectedIcon = 0;
						isHolding = false;
						result = -1;
						
						midletWin.isWin = true;
						
						midletWin.showResult();
					} else {
						selectedIcon = 0;
						competitorSelectedIcon = 0;
						isHolding = false;
						result = -1;
						
						startRemainTime();
						
						repaint();
					}
				}
				catch (InterruptedException iex) {
				}
			}
		};
		
		thread.start();
	}
	
	void iconSelected() {
		if (!isPlaying) return;
        
        isHolding = true;
        
        if (midletWin.vsComputer) {
            // % keeps the sign of nextInt, so a negative draw is shifted into range: -7 % 3 is -1,
            // plus 3 gives 2 (STONE).
            competitorSelectedIcon = rand.nextInt() % 3;

            if (competitorSelectedIcon < 0)
                competitorSelectedIcon += 3;

            setResult(competitorSelectedIcon);
        }
        else {
        	// In network play nothing is scored here; the round stays held until setResult
        	// receives the competitor's pick.
        	remainTimeString = "數據傳送中....";
        	
        	repaint();
        	
            midletWin.network.sendIcon();
        }
	}
	
	public void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP|Graphics.LEFT);
		
		g.setColor(0xffffff);
		// Each loss adds 10 px to a bar: the player's grows rightward from 50 px left of centre
		// and the competitor's leftward from 50 px right of centre, so five losses span 50 px and
		// reach the centre.
		if(userLossCount > 0)
			g.fillRect(this.getWidth() / 2 - 50, 7, userLossCount * 10, 3);
		if(competitorLossCount > 0)
			g.fillRect(this.getWidth() / 2 + 50 - competitorLossCount * 10, 7, competitorLossCount * 10, 3);
		
		g.setColor(0x000000);
		g.drawImage(midletWin.photo[midletWin.currentPlayer.photoID],
				5, 15, Graphics.TOP|Graphics.LEFT);
		
		g.drawImage(midletWin.photo[midletWin.players[midletWin.selectedCompetitor].photoID],
				this.getWidth() - 5, 15, Graphics.TOP|Graphics.RIGHT);
		
		if(selectedIcon >= 0)
			g.drawImage(icons[selectedIcon], 0, 78 + 19 * selectedIcon, Graphics.TOP|Graphics.LEFT);
		
		if(result >= 0){
			if(competitorSelectedIcon >= 0)
				g.drawImage(icons[competitorSelectedIcon], 120, 78 + 19 * competitorSelectedIcon, Graphics.TOP|Graphics.RIGHT);
			
			g.setColor(0x000000);
			switch(result){
			case DRAW:
				g.drawString("打和!", this.getWidth() / 2, 100, Graphics.TOP|Graphics.HCENTER);
				break;
			case WIN:
				g.drawString("贏!", this.getWidth() / 2, 100, Graphics.TOP|Graphics.HCENTER);
				break;					
			case LOSS:
				g.drawString("輸!", this.getWidth() / 2, 100, Graphics.TOP|Graphics.HCENTER);
				break;
			}
		}
		
		g.setColor(0x000000);
		g.drawString(remainTimeString, this.getWidth() / 2, 63, Graphics.TOP|Graphics.HCENTER);
	}
	
	public void keyPressed(int keyCode) {
		if(isHolding) return;
		
		int action = getGameAction(keyCode);
		if(action == Canvas.UP || keyCode == '2') {
			selectedIcon--;
			if(selectedIcon < 0) selectedIcon += 3;
		}
		else if(action == Canvas.DOWN || keyCode == '8') {
			selectedIcon++;
			if(selectedIcon >= 3) selectedIcon -= 3;
		}
		else {
			if(keyCode == '5') iconSelected();
			return;
		}
		
		// Only the icon column is repainted, covering the rows 78 to 116 where the three icons are
		// drawn 19 px apart.
		repaint(0, 74, 120, 60);
	}
}
