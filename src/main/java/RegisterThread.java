/*
 * Worker for registration. It connects if needed, sends one frame of photo digit, name and
 * password, and treats a reply payload of "S" as success, showing the menu with an info alert. Any
 * other payload restarts the counters and returns to name entry with an error alert.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

class RegisterThread extends Thread {
	private final GameNetwork gn;
	RegisterThread(GameNetwork gn) {
		this.gn=gn;
	}

	public void run() {
		try {
			if (gn.gameConnection == null) {
				gn.gameConnection = (StreamConnection) Connector.open("socket://" + gn.serverAddr); //進行開啟網路連線
				gn.sendStream = gn.gameConnection.openOutputStream(); //傳送資料
				gn.recvStream = gn.gameConnection.openInputStream(); //接收資料
			}
			// Payload is 1 photo digit, then the name right-aligned in 10 characters with leading
			// spaces, then the password. For example, photo index 2 and name "amy" give "3"
			// followed by 7 spaces, "amy" and the password. A name of 10 or more characters gets
			// no padding.
			String msg=""+gn.intToString(gn.midletWin.currentPlayer.photoID + 1,1); //照片號碼，1碼
			for (int i = 0; i < 10 - gn.midletWin.currentPlayer.name.length(); ++i) { //登入名字長度不足要補空白
			 
				msg += " "; //這裡是填滿空白到10
				
			}
			msg += gn.midletWin.currentPlayer.name; //發送登入名字
			msg += gn.password; //發送登入密碼
			gn.sendData(gn.COMMAND_REGISTER, msg);
			
			String recvstr = gn.recvData(gn.COMMAND_REGISTER);
			gn.stopTimer();
			if (!gn.isNetworkFinished) 
			{
				gn.isNetworkFinished=true; //網路連線比對結束，好能接收新訊息
				
				if(recvstr.compareTo("S")==0) //表示註冊成功
				{
					gn.midletWin.isLogin=true; //本機的登入狀態標示
					gn.midletWin.showMenu();
				
					Alert alert = new Alert("包剪錘","登記成功, 請選擇目錄", null, AlertType.INFO);
					alert.setTimeout(Alert.FOREVER); //停留時間
					Display.getDisplay(gn.midletWin).setCurrent(alert); //show出來的視窗
				
				}
				else {
					// Cleared because recvData had already taken sectionID from this reply; the
					// next attempt starts from a fresh header.
					gn.seqID=0; //重新註冊從零開始
					gn.sectionID=0; //重新註冊從零開始
					gn.midletWin.userRegister(); //詢問註冊名稱
					Alert alert = new Alert("錯誤","登入名稱重複, 請再輸入", null, AlertType.ERROR);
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
