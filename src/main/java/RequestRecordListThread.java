//2.要求排名
class RequestRecordListThread extends Thread {
	private final GameNetwork gn;
	RequestRecordListThread(GameNetwork gn) {
		this.gn=gn;
	}
	public void run() {
		try {
			gn.sendData(gn.COMMAND_REQ_RECORD_LIST, "");
			String locallist = gn.recvData(gn.COMMAND_REQ_RECORD_LIST);
			if(!gn.isNetworkFinished)
			{
				gn.isNetworkFinished=true;
				int photoid=0;
				// The 68-character payload holds 4 ranking records of 17 characters: photo digit,
				// 10-character name, 3-digit match count and 3-digit win count. For i = 1 these
				// are characters 17, 18–27, 28–30 and 31–33.
				for (int i = 0; i < 4; ++i) {
					photoid=gn.stringToInt(locallist.substring(i*17,i*17+1)) - 1;
					if(photoid<0)	
					{
						gn.stopTimer();
						gn.midletWin.showError("Wrong Photo ID");
						return;
					}
					String localname= locallist.substring(i * 17+1, i * 17 + 11).trim();
					// The ranking position i is stored as the player's ID.
					gn.midletWin.recordlist[i] = gn.midletWin.NewPlayer(i, photoid, localname);
					gn.midletWin.recordlist[i].matchTime = gn.stringToInt(locallist.substring(i * 17 + 11, i * 17 + 14));
					gn.midletWin.recordlist[i].winTime = gn.stringToInt(locallist.substring(i * 17 + 14, i * 17 + 17));
				}
				gn.stopTimer();
				gn.midletWin.showRecordList();
			}
		} catch (Exception e) {
			// This error path does not reset the network, so the connection and login stay open.
			gn.stopTimer();
			gn.midletWin.showError(e.getMessage());	//跳出網路連線錯誤訊息
		}
	}

	
}
