/**
 * Worker that sends the wait command and blocks for a challenge. The 11-character reply payload, a
 * photo digit and a 10-character name, becomes the only entry in midletWin.players and is selected
 * as competitor before selectedByCompetitor is called. No timer guards this wait, so
 * isWaitingForChallenge decides whether the reply is used, not isNetworkFinished.
 */
class WaitForChallengeThread extends Thread {
	private final GameNetwork gn;
	WaitForChallengeThread(GameNetwork gn) {
		this.gn=gn;
	}

	public void run() {
		try {
			gn.sendData(gn.COMMAND_WAIT_CHALLENGE, "");
			String recvstr = gn.recvData(gn.COMMAND_WAIT_CHALLENGE);
			
			if (gn.isWaitingForChallenge) { // 由對方送出比賽要求
				gn.isWaitingForChallenge = false;
				gn.midletWin.playersCount = 1;
				int photoid = gn.stringToInt(recvstr.substring(0,1)) - 1; // 對戰者照片號碼
				if(photoid<0)
				{
					gn.midletWin.showError("Wrong Photo ID");
					return;
				}
				String localname = recvstr.substring(1).trim(); //對戰者名字
				gn.midletWin.players[0] = gn.midletWin.NewPlayer(0, photoid, localname);
				gn.midletWin.selectedCompetitor = 0;
				gn.midletWin.selectedByCompetitor();
			}
		} catch (Exception e) {
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());
		}
	}
}
