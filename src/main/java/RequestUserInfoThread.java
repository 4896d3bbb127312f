/**
 * Worker that fetches the current player's record. The 11-character payload splits into a 3-digit
 * match count, a 3-digit win count and a 5-digit place, which are stored on
 * midletWin.currentPlayer before the history screen is shown; errors reset the network.
 */
class RequestUserInfoThread extends Thread {
	private final GameNetwork gn;
	RequestUserInfoThread(GameNetwork gn) {
		this.gn=gn;
	}

	public void run() {
		try {
			gn.sendData(gn.COMMAND_REQ_USER_INFO, "");
			String locallist = gn.recvData(gn.COMMAND_REQ_USER_INFO);
			if (!gn.isNetworkFinished) 
			{
				gn.isNetworkFinished=true;
				gn.midletWin.currentPlayer.matchTime = gn.stringToInt(locallist.substring(0, 3));
				gn.midletWin.currentPlayer.winTime = gn.stringToInt(locallist.substring(3, 6));
				gn.midletWin.currentPlayer.place = gn.stringToInt(locallist.substring(6, 11));
				gn.stopTimer();
				gn.midletWin.showGameHistory();
			}
		} catch (Exception e) {
			
			gn.stopTimer();
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());
		} 
	}
}
