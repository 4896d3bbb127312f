/*
 * Worker for login. It opens the socket and both streams if no connection exists yet, sends the
 * password and, on a valid reply, marks the player logged in and reads a 1-digit photo number and
 * a name. It then chains straight into the request chosen by midletWin.selectedGame. Any failure
 * stops the timer, resets the network and shows the error message.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

class LoginThread extends Thread {
	private final GameNetwork gn;
	LoginThread(GameNetwork w) {
		gn=w;
	}
	public void run() {
		try {
			if (gn.gameConnection == null) {
				gn.gameConnection = (StreamConnection) Connector.open("socket://" + gn.serverAddr); //進行開啟網路連線
				gn.sendStream = gn.gameConnection.openOutputStream(); //傳送資料
				gn.recvStream = gn.gameConnection.openInputStream(); //接收資料
			}
			gn.sendData(gn.COMMAND_LOGIN, gn.password);
			String locallist = gn.recvData(gn.COMMAND_LOGIN);
			if (!gn.isNetworkFinished) 
			{
				gn.isNetworkFinished=true; //網路連線比對結束，好能接收新訊息
				gn.midletWin.isLogin=true;
				// Photo digits start at 1, so a 0 gives -1 and is rejected.
				gn.midletWin.currentPlayer.photoID = gn.stringToInt(locallist.substring(0, 1)) - 1;
				if(gn.midletWin.currentPlayer.photoID<0)
				{
					gn.stopTimer();
					gn.midletWin.showError("Wrong Photo ID");
					return;
				}
				gn.midletWin.currentPlayer.name = locallist.substring(1).trim();
				// Must come before the chained request, whose startTimer replaces testtimer.
				gn.stopTimer();
				switch (gn.midletWin.selectedGame) { //判斷是要對戰、遊戲紀錄、還是排名，會影響網路的要求
				case 1: // 對戰
					gn.requestCompetitorsList();
					break;
				case 2: // 遊戲紀錄
					gn.requestUserInfo();
					break;
				case 3: // 排名
					gn.requestRecordList();
					break;
				default:
					gn.midletWin.showError("Wrong Selected Game");
				}
			}
		} catch (Exception e) {
			gn.stopTimer();
			gn.resetNetwork();
			gn.midletWin.showError(e.getMessage());
			
		}
	}
}
