/**
 * Worker for one round. It sends the chosen icon as a 1-based single digit, reads the opponent's
 * 1-based digit back and passes it to bPlaying.setResult as a 0-based index; errors keep the
 * connection open.
 */
class SendIconThread extends Thread {
	private final GameNetwork gn;
	SendIconThread(GameNetwork gn) {
		this.gn=gn;
	}

	public void run() {
		try {
			String localstr = gn.intToString(gn.midletWin.bPlaying.selectedIcon + 1, 1);
			gn.sendData(gn.COMMAND_SELECT_ICON, localstr);
			String recvstr = gn.recvData(gn.COMMAND_SELECT_ICON);
			if(!gn.isNetworkFinished)
			{
				gn.isNetworkFinished=true;
				gn.stopTimer();
				gn.midletWin.bPlaying.setResult(gn.stringToInt(recvstr) - 1);
			}
		} catch (Exception e) {
			gn.stopTimer();
			gn.midletWin.showError(e.getMessage());
		}
	}
}
