/**
 * Worker that sends the player's answer to a challenge, "S" to accept or "F" to refuse, and waits
 * for a header-only acknowledgement. It then starts the game or returns to player selection,
 * depending on tempstring.
 */
class SelectCompetitorReplyThread extends Thread {
	private final GameNetwork gn;
	SelectCompetitorReplyThread(GameNetwork gn) {
		this.gn=gn;
	}

	public void run() {
		try {
			gn.sendData(gn.COMMAND_COMPETITOR_REPLY, gn.tempstring);
			gn.recvData(gn.COMMAND_COMPETITOR_REPLY);
			if(!gn.isNetworkFinished)
			{
				gn.isNetworkFinished=true;
				gn.stopTimer();
				if(gn.tempstring.compareTo("F")==0)
					gn.midletWin.selectPlayer();
				else
					gn.midletWin.startPlaying(false);
		
			}
		} catch (Exception e) {
			gn.stopTimer();	
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());
		}
	}
}
