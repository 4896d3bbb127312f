/**
 * Worker that fetches the online player list. The 128-character payload is split into 8 fixed
 * records of 16 characters: a 5-digit ID, a 1-digit photo number and a 10-character name. Each
 * record is stored in midletWin.players before the player selection screen is shown.
 */
class RequestCompetitorsListThread extends Thread {
	private final GameNetwork gn;
		RequestCompetitorsListThread(GameNetwork gn) {
		this.gn=gn;
	}
	
	public void run() 
	{
		try {
			gn.sendData(gn.COMMAND_REQ_COMPETITORS_LIST, "");
			String recvstr = gn.recvData(gn.COMMAND_REQ_COMPETITORS_LIST);
			if (!gn.isNetworkFinished) 
			{
				gn.isNetworkFinished=true;	
				gn.midletWin.playersCount = 8;
				for (int i = 0; i < gn.midletWin.playersCount; ++i) {
					// Record i starts at i*16. For i = 2 the ID is characters 32–36, the photo
					// digit is 37 and the name is 38–47.
					int localID = gn.stringToInt(recvstr.substring(i*16,i*16+5));
					int photoid = gn.stringToInt(recvstr.substring(i*16+5,i*16+6)) - 1;
					if(photoid<0)
					{
						gn.stopTimer();
						gn.midletWin.showError("Wrong photo ID");
						return;
					}
					String localname= recvstr.substring(i * 16 + 6, i * 16 + 16).trim();
					gn.midletWin.players[i] = gn.midletWin.NewPlayer(localID, photoid, localname);
				}
				gn.stopTimer();
				gn.midletWin.selectPlayer();
			}
		} catch (Exception e) {
			
			gn.stopTimer();
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());
		} 
	}
}
