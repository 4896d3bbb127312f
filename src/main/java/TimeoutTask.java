/*
 * Fires 30 seconds after startTimer unless cancelled, resetting the network and asking the user to
 * log in again.
 */
import java.util.TimerTask;

//逾時處理

class TimeoutTask extends TimerTask {

	private final GameNetwork gn;
	TimeoutTask(GameNetwork gn)
	{
		this.gn=gn;
	}
	public void run() { //首先把網路RESET到初始狀態，再來跳出網路逾時的訊息
			gn.resetNetwork();	 	
			gn.midletWin.showError("網路逾時, 請重新登入!");
		}	
}
