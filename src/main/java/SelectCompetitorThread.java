/*
 * Worker that challenges the chosen opponent by sending that player's ID as a 5-digit string. A
 * reply payload of "S" starts the game; anything else returns to player selection with an alert
 * that the opponent declined. Failures stop the timer, reset the network and show the error.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

class SelectCompetitorThread extends Thread {
	
	private final GameNetwork gn;
	SelectCompetitorThread(GameNetwork gn) {  //傳入網路連線的gameNetwork
		this.gn=gn;	
		}
	//挑戰邀請(由自己發出)
	public void run() {
		try {
			// selectedCompetitor indexes midletWin.players, which RequestCompetitorsListThread
			// fills; an ID of 42 is sent as "00042".
			String competitorID = gn.intToString(gn.midletWin.players[gn.midletWin.selectedCompetitor].ID, 5); //對戰者ID轉成5碼字串
			gn.sendData(gn.COMMAND_SELECT_COMPETITOR, competitorID);
			String recvstr = gn.recvData(gn.COMMAND_SELECT_COMPETITOR);
			if(!gn.isNetworkFinished)
			{
				gn.isNetworkFinished=true;
				gn.stopTimer();
				if(recvstr.compareTo("S")==0) {
					gn.midletWin.startPlaying(false); //對方同意開始遊戲
				
				}
				else
				{
					//對方拒絕，重新選擇玩家
					gn.midletWin.selectPlayer();
					
					Alert alert = new Alert("包剪錘","對戰玩家拒絕比賽, 請再選擇", null, AlertType.INFO);
					alert.setTimeout(Alert.FOREVER); //停留時間
					Display.getDisplay(gn.midletWin).setCurrent(alert); //show出來的視窗
				}
			}
		} catch (Exception e) {
			gn.stopTimer();
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());			
		}
	}
}
