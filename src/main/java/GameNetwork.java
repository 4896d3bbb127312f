/*
 * Client side of a line-based game protocol over one socket. Each request method shows a waiting
 * screen, clears isNetworkFinished, arms a 30-second TimeoutTask and starts a worker thread; that
 * thread calls sendData, then recvData, then updates midletWin. Every frame begins with a
 * 10-character header: 4-digit sectionID, 4-digit seqID and 2-digit command. The login or register
 * reply sets sectionID, and each accepted reply must echo the current seqID before it is
 * incremented. Workers, the timeout and resetNetwork all share isNetworkFinished, so a worker
 * whose request was reset or timed out drops its result instead of touching the screen.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.StreamConnection;

public class GameNetwork {
	Win midletWin; // 顯示訊息要用
	/**
	 * True when no request is outstanding. Workers act on a reply only while it is false, and
	 * resetNetwork sets it first so that a read cut off by closing the streams is ignored.
	 */
	boolean isNetworkFinished=true;
	/**
	 * Set only while a WaitForChallengeThread is blocked. That wait has no timer and is checked
	 * instead of isNetworkFinished, and recvData rethrows its read errors even after a reset.
	 */
	boolean isWaitingForChallenge = false;

	StreamConnection gameConnection =null; //StreamConnection提供遠端通訊，如socket通訊
	OutputStream sendStream = null;
	InputStream recvStream = null;
	
	String serverAddr="203.0.113.10:7501";
	/**
	 * 0 until a login or register reply supplies a nonzero value; every later reply must carry the
	 * same value.
	 */
	int sectionID; //連線序列  
	/**
	 * Sent in every frame and advanced only by recvData after a reply passes its checks. A logout
	 * reads no reply, so it does not advance this number.
	 */
	int seqID; //封包序號
	String password; //登入密碼
	/**
	 * Holds "S" or "F" for SelectCompetitorReplyThread, which reads it both to build the frame and
	 * to choose the next screen.
	 */
	String tempstring;//送資料給server的暫存，Thread使用的資料
	final static int COMMAND_LOGIN=1;	//1.登入，回應照片號碼&名字
	final static int COMMAND_REQ_RECORD_LIST=2;	//2.要求排名，回應排名資訊
	final static int COMMAND_REQ_USER_INFO=3;	//3.要求遊戲紀錄，回應對戰數、勝場數、名次
	final static int COMMAND_REQ_COMPETITORS_LIST=4;	//4.要求線上人數，回應線上所有玩家資訊
	final static int COMMAND_WAIT_CHALLENGE=5;	//5.等待對戰，回應對戰者資訊
	final static int COMMAND_SELECT_COMPETITOR=6;	//6.選擇對戰者
	final static int COMMAND_SELECT_ICON=7;	//7.選圖示，回應對方圖示資訊
	final static int COMMAND_LOGOUT=8;	//8.登出，送出即可，不等回應
	final static int COMMAND_REGISTER=9;	//9.註冊。登入名字有重複則失敗
	final static int COMMAND_COMPETITOR_REPLY=10;	//10.回應對戰邀請
	
	
	Timer testtimer;	 
	
	void startTimer()
	{
		// Replaces testtimer, so the earlier timer must already be stopped or it can no longer be
		// cancelled; workers call stopTimer before starting a follow-up request.
		testtimer = new Timer();
		TimeoutTask nowTimeOut= new TimeoutTask(this); //逾時處理，傳入NETWORK
		testtimer.schedule(nowTimeOut, 30000); //網路逾時設成30秒
	}

	void stopTimer()
	{
		testtimer.cancel();
		testtimer = null; 
	}
	
	
	
	public GameNetwork(Win w) {
		midletWin=w;
		sectionID=0;
		seqID=0;
		String addr = w.getAppProperty("Game-Server"); //JAD設定的伺服器位址，沒有則用上面的位址
		if (addr != null) serverAddr = addr;
	}
		
	public void resetNetwork()//RESET網路到初始狀態
	{
		isNetworkFinished=true; //gameNetwork的狀態，關閉連線前先設定，等待回應的Thread才會略過
		// logout must run before closeNetwork, because it needs the still-open sendStream to send
		// its frame.
		if (midletWin.isLogin) { logout();}  //先登出並且關閉網路連線
		closeNetwork();
		seqID=0; //送出訊號順序編號
		sectionID=0; //連線序列重設
	}
	
	//登入/註冊 
	public void register(String password) {
		this.password=password;
		isNetworkFinished=false;
		midletWin.showNetworkWaiting();
		startTimer();
		new RegisterThread(this).start(); //開始RegisterThread
	}

	public void login(String password) {
		this.password=password;
		isNetworkFinished=false;
		midletWin.showNetworkWaiting();
		startTimer();
		new LoginThread(this).start(); //開始 LoginThread
	}
	
	//收到邀請後回應是否對戰
	public void selectCompetitorReply(boolean b) {
		midletWin.showNetworkWaiting(); //顯示網路等待中的畫面
		isNetworkFinished=false; //尚未結束連線
		if (b)
			tempstring = "S"; //S表示同意
		else
			tempstring = "F"; //F表示拒絕對戰
		startTimer();
		new SelectCompetitorReplyThread(this).start();//SelectCompetitorReply動作緒啟動了，傳入自己
	}
	
	//要求線上使用者名單，供使用者選擇對戰者
	public void requestCompetitorsList() {
		midletWin.showNetworkWaiting();
		isNetworkFinished=false;
		startTimer();
		new RequestCompetitorsListThread(this).start();
	}
	
	/**
	 * No timer is started here, so this wait blocks until a challenge arrives or resetNetwork
	 * closes the stream.
	 */
	public void waitForChallenge() {//只等著接收被邀請的訊號，抵達代表挑戰
		midletWin.showError("等待挑戰");//顯示等待挑戰的訊息畫面
		isWaitingForChallenge = true;
		new WaitForChallengeThread(this).start();
	}
	
	//要求遊戲紀錄
	public void requestUserInfo() {
		midletWin.showNetworkWaiting();
		isNetworkFinished = false;
		startTimer();
		new RequestUserInfoThread(this).start();
	}

	public void selectCompetitor() {
		midletWin.showNetworkWaiting();
		isNetworkFinished = false;
		startTimer();
		new SelectCompetitorThread(this).start();
	}
	
	//登出
	public void logout() {
		// Cleared first, so a failed send still leaves the player logged out; no reply is read,
		// and send errors are swallowed.
		midletWin.isLogin = false;
		try {
			if (gameConnection != null) {
				sendData(COMMAND_LOGOUT, "");
			}
		} catch (Exception e) {
		}
	}

	public void sendIcon() {
		startTimer();
		isNetworkFinished=false;
		new SendIconThread(this).start();
	}

	public void requestRecordList() {
		midletWin.showNetworkWaiting();
		startTimer();
		isNetworkFinished=false;
		new RequestRecordListThread(this).start();
	}
	
	
	//INT轉成STRING
	final String intToString(int Num,int zero) { //前面補零到zero位數
		String temp=""+Num;
		int pad = zero - temp.length();
		for (int k=0;k<pad;k++) {//差幾個零就加幾個零
			temp = "0" + temp;
		}
		return temp;
	}
	//STRING轉成INT
	final int stringToInt(String str)
	{
		return Integer.parseInt(str);
	}
	
	// 傳送資料
	final void sendData(int command,String data)throws Exception
	{
		// Header example: sectionID 12, seqID 3 and COMMAND_REQ_USER_INFO give "0012000303",
		// followed by the data.
		String str=""+intToString(sectionID,4); //網路連線所使用的SectionID 目前4碼長度	
		str+=intToString(seqID,4); //傳送訊息的流水號 目前4碼長度
		str+=intToString(command,2); //填入指令 整數轉字串，兩碼長度
		str += data; //其他資料的部分
		
		try
		{
			byte [] msg=str.getBytes(); //全部位元組，非ASCII字元佔多個位元組
			
			sendStream.write(msg); //對server送出訊息
		}
		catch(Exception e)
		{
			throw e;  //抛出例外
		}
	}
	//收到網路傳來的訊息
	final String  recvData(int command)throws Exception
	{
		
		//接收資料//
		String returnstr="";
		byte[] returnData=null;
		int returnLen = 0; 
		// 根據不同的 command 指定回傳資料的 byte 數
		switch(command) {//判別收到的反應指令
		 
			case COMMAND_LOGIN: //1.登入，回應照片號碼&名字
				// Each length is the 10-character header plus the payload: 21 = 10 + 1 photo digit
				// + 10 name characters.
				returnLen = 21;
				break;
			case COMMAND_REQ_RECORD_LIST: // 2.回應排名資訊
				// 78 = 10 + 4 records of 17 characters, as RequestRecordListThread parses them.
				returnLen = 78;
				break;
			case COMMAND_REQ_USER_INFO: // 3.回應對戰數、勝場數、名次
				returnLen = 21;
				break;
			case COMMAND_REQ_COMPETITORS_LIST: // 4.回應線上所有玩家資訊
				// 138 = 10 + 8 records of 16 characters, as RequestCompetitorsListThread parses
				// them.
				returnLen = 138;
				break;
			case COMMAND_WAIT_CHALLENGE: // 5.回應對戰者資訊
				returnLen = 21;
				break;
			case COMMAND_SELECT_COMPETITOR: // 6.選擇對戰者
				returnLen = 11;
				break;
			case COMMAND_SELECT_ICON: // 7.回應對方圖示資訊
				returnLen = 11;
				break;
			case COMMAND_LOGOUT: // 8.不回應
				return returnstr;
			case COMMAND_REGISTER: // 9.註冊 回應F表示註冊失敗
				returnLen = 11;
				break;
			case COMMAND_COMPETITOR_REPLY: // 10.回應對戰邀請  
				// Header only; this reply carries no payload.
				returnLen = 10; 
				}
		try {
			returnData = new byte[returnLen];
			int offset = 0;
			// A stream read may return fewer bytes than asked for, so the loop below keeps reading
			// into the remainder until all returnLen bytes arrive. A read of 0 or -1 there is
			// treated as a dropped connection.
			offset += recvStream.read(returnData);
			// 檢查有無遺漏資訊
			while (offset < returnData.length) {//讀取還沒讀完的部分
				byte[] leftData = new byte[returnData.length - offset];
				int readLen = recvStream.read(leftData);
				if (readLen <= 0)
					throw new Exception("Network Error");
				// 把剛才少抓的資料補回來
				System.arraycopy(leftData, 0, returnData, offset, readLen);
				offset += readLen;
			}
			returnstr = new String(returnData, 0, returnData.length);//並把值轉到字串
		} catch (Exception e) {
			// 網路已重設(例如逾時)而關閉：回傳空字串，Thread以isNetworkFinished略過，不再顯示錯誤
			if (isNetworkFinished && !isWaitingForChallenge) return "";
			throw new Exception("receive " + e.getMessage());
		}
		
		// 登入或註冊時由回應取得sectionID，其他指令則比對sectionID
		if (command == COMMAND_LOGIN || command == COMMAND_REGISTER) {
			sectionID = stringToInt(returnstr.substring(0, 4));//sectionID=0代表登入失敗
			if (sectionID == 0 )
				throw new Exception("Login Failed!");
			} else {
				if (sectionID != stringToInt(returnstr.substring(0, 4))) // 判斷封包是否來自同一個連線
					throw new Exception("Section Error!");
			}
		// A reply for a different seqID aborts the request before seqID advances.
		if (seqID != stringToInt(returnstr.substring(4, 8))) // 封包序號不對
			throw new Exception("Sequence Number Error");// 序號錯誤
		// 指令ID是否錯誤
		if (command != stringToInt(returnstr.substring(8, 10)))
			throw new Exception("Command ID Error");
		// Advanced only after every check passes, so the next request's header carries the
		// following number.
		seqID++;//下一號做準備	
		return ((returnstr.length() > 10) ? returnstr.substring(10) : "");
		//index10之後是內容值，沒有則返回空字串
	}
		
	
	
	
	
	
	//釋放、關閉網路連線
	
	void closeNetwork() {
		// 釋放、關閉網路連線
		try {
			// Each close is attempted separately, so a failure closing one stream does not keep
			// the others open.
			if (sendStream != null)
				sendStream.close();
		} catch (IOException ex) {
		}
		try {
			if (recvStream != null)
				recvStream.close();
		} catch (IOException ex) {
		}
		try {
			if (gameConnection != null)
				gameConnection.close();
		} catch (IOException ex) {
		}
		sendStream = null; //關閉失敗也清除，下次重新連線
		recvStream = null;
		gameConnection = null;
	}
}
