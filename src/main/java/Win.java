/*
 * Drives a networked MIDlet game by holding every screen and switching the Display between them.
 * The constructor builds only the welcome board, and loadGame later creates the other boards, the
 * GameNetwork and the photo images, so methods that use those fields depend on loadGame having run
 * first. Menu choices reach selectGame, which sends a logged-out user to the login board and
 * otherwise asks the network for data. Login and register show a waiting message before calling
 * the network. Shared state such as players, selectedCompetitor, isWin and isLogin sits here, and
 * each board is given this Win instance. updateString turns keypad presses into text by multi-tap
 * cycling.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Win extends MIDlet {	// Game Main Class

	GameNetwork network = null;
	BoardWelcome bWelcome;	// Welcome Board
	BoardPlayers bPlayers;
	BoardPlaying bPlaying;
	BoardUserInfo bInfo;
	BoardMessage bMessage;
	BoardLogin bLogin;
	BoardMenu bMenu;
	BoardRegister bRegister;
	BoardCompetitor bCompetitor;

	Image photo[];
	Image smallphoto[];

	Player currentPlayer;

	/**
	 * Starts at 8 and sizes players; startPlaying sets it to 1 for a game against the computer and
	 * does not restore it.
	 */
	int playersCount;
	/**
	 * Slots start null; selectPlayer indexes it with selectedCompetitor, so that slot must be
	 * filled before it runs.
	 */
	Player players[];
	Player recordlist[];
	int selectedCompetitor;

	boolean isWin;
	/**
	 * Menu index read by selectGame: 0 shows the user info board, 1 requests the competitors list,
	 * 2 requests user info, 3 requests the record list, 4 shows the register board; any other
	 * value does nothing.
	 */
	int selectedGame;
	boolean vsComputer;
	Random rand;
	/**
	 * Gates choices 1 to 3 in selectGame, and when true makes register reset the network before
	 * registering.
	 */
	boolean isLogin;

	Font titleFont;
	Font nameFont;	// name font
	Font smallFont;

	Command ExitCommand = new Command("離開",Command.EXIT , 0);	// Command for exiting the game
	Command SelectCommand = new Command("選擇",Command.OK,0);
	Command EnterCommand = new Command("進入",Command.OK,0);
	Command StartCommand = new Command("開始",Command.OK,0);
	Command BackCommand = new Command("返回",Command.OK,0);

	static final int KEY_REPEAT_TIME = 1000;

	public Win() {
		// Only the welcome board is created here; the other boards and the network stay null until
		// loadGame runs.
		bWelcome = new BoardWelcome(this);
		currentPlayer = new Player(0,0,"temp");
		rand = new Random();
		isLogin = false;
		playersCount = 8;
		players = new Player[playersCount];
		recordlist = new Player[4];

		selectedCompetitor = 0;

		isWin = true;
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		nameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
	}

	public void loadGame() {
		// Creates the game boards, the network and the player photos
		bPlayers = new BoardPlayers(this);
		bPlaying = new BoardPlaying(this);
		bInfo = new BoardUserInfo(this);
		bMessage = new BoardMessage(this);
		bLogin = new BoardLogin(this);
		bMenu = new BoardMenu(this);
		bRegister = new BoardRegister(this);
		bCompetitor = new BoardCompetitor(this);
		network = new GameNetwork(this);

		// Both arrays have six slots, matching the photo indexes 0 to 5 that startPlaying picks.
		// Any exception in the block is swallowed, leaving the image that failed and every later
		// one in the list null.
		photo = new Image[6];
		smallphoto = new Image[6];
		try {
			smallphoto[0] = Image.createImage("/1_small2.png");
			smallphoto[1] = Image.createImage("/2_small2.png");
			smallphoto[2] = Image.createImage("/3_small2.png");
			smallphoto[3] = Image.createImage("/4_small2.png");
			smallphoto[4] = Image.createImage("/5_small2.png");
			smallphoto[5] = Image.createImage("/6_small2.png");
			photo[0] = Image.createImage("/1_small.png");
			photo[1] = Image.createImage("/2_small.png");
			photo[2] = Image.createImage("/3_small.png");
			photo[3] = Image.createImage("/4_small.png");
			photo[4] = Image.createImage("/5_small.png");
			photo[5] = Image.createImage("/6_small.png");
		} catch (Exception e) {
		}
	}

	public void startApp() {
		// Needs only bWelcome, which the constructor creates, so this works before loadGame.
		Display display = Display.getDisplay(this);
		display.setCurrent(bWelcome);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Dereferences network, so it relies on loadGame having assigned it.
		stopNetwork();
	}

	public void stopNetwork() {
		network.logout();
		network.closeNetwork();
	}

	public void selectPlayer() {
		// Throws if players has no entry at selectedCompetitor yet.
		players[selectedCompetitor].setSelected(true);
		Display display = Display.getDisplay(this);
		display.setCurrent(bPlayers);
	}
	
	public void startPlaying(boolean vsComputer){		
		this.vsComputer = vsComputer;
		if(this.vsComputer == true){
			playersCount = 1;
			// In Java nextInt() % 6 ranges from -5 to 5, so adding 6 to a negative result maps it
			// into 0..5; e.g. -13 % 6 is -1, which becomes 5.
			int tmp = rand.nextInt() % 6;
			if(tmp < 0) tmp += 6;
			// The computer opponent replaces players[0] and selectedCompetitor points at it; in a
			// network game both keep whatever was set earlier.
			players[0] = new Player(0,tmp,"電腦");
			selectedCompetitor = 0;
		}
		// Playing state and the remaining-time countdown are set before the board is made current.
		bPlaying.isPlaying = true;
		bPlaying.startRemainTime();
		Display display = Display.getDisplay(this);
		display.setCurrent(bPlaying);
	}

	public void setUserInfo()
	{
		Display display = Display.getDisplay(this);
		display.setCurrent(bInfo);
	}
	
	public void selectedByCompetitor()
	{
		Display display = Display.getDisplay(this);
		display.setCurrent(bCompetitor);
	}

	public void showResult() {
		bMessage.setResult(isWin);
		Display display = Display.getDisplay(this);
		display.setCurrent(bMessage);
	}

	public void showRecordList() {
		bMessage.setRecordList();
		Display display = Display.getDisplay(this);
		display.setCurrent(bMessage);
	}

	public void showMenu() {
		Display display = Display.getDisplay(this);
		display.setCurrent(bMenu);
	}

	public void showError(String str) {
		bMessage.setErrorMessage(str);
		Display display = Display.getDisplay(this);
		display.setCurrent(bMessage);
	}

	public void userLogin() {
		Display display = Display.getDisplay(this);
		display.setCurrent(bLogin);
	}

	public void showGameHistory() {
		bMessage.setGameHistory();
		Display display = Display.getDisplay(this);
		display.setCurrent(bMessage);
	}

	public void showNetworkWaiting() {
		bMessage.setNetworkWaiting();
		Display display = Display.getDisplay(this);
		display.setCurrent(bMessage);
	}

	public void Login(String password) {
		// The waiting message is made current before the login request is sent.
		showNetworkWaiting();
		network.login(password);
	}

	public void userRegister() {
		Display display = Display.getDisplay(this);
		display.setCurrent(bRegister);
	}

	public void register(String password) {
		showNetworkWaiting();
		// A user who is already logged in has the connection reset before a new registration is
		// sent.
		if(isLogin) network.resetNetwork();
		network.register(password);
	}

	/**
	 * Player is an inner class, so it needs a Win instance to be created.
	 */
	public Player NewPlayer(int ID, int photoID, String name) {
	    return new Player(ID, photoID, name);
	}
	
	public void selectGame(){
		// Choices 1 to 3 need the server, so a logged-out user is sent to login instead; 0 and 4
		// work without login.
		if(selectedGame == 0)
			setUserInfo();
		else if(selectedGame == 1)
		{
			if(isLogin == false)
				userLogin();
			else
				network.requestCompetitorsList();
		}
		else if(selectedGame == 2)
		{
			if(isLogin == false)
				userLogin();
			else
				network.requestUserInfo();
		}
		else if(selectedGame == 3)
		{
			if(isLogin == false)
				userLogin();
			else
				network.requestRecordList();
		}
		else if(selectedGame == 4)
			userRegister();
	}
	
	/**
	 * Multi-tap text entry. isSecondTime true means the same key was pressed again, so the last
	 * character is taken off and cycled. '*' in last means no character is being cycled. Example:
	 * text="ab", keyCode=KEY_NUM2, isSecondTime=true gives "ac"; with text="ad" it keeps 'd' and
	 * gives "ada".
	 */
	public String updateString(String text,int keyCode,boolean isSecondTime,int maxlen){
		String tmp = "";
		char last = '*';
		//輸入法區
		if(isSecondTime){
			int tmpsize = text.length();
			// With empty text nothing is removed and last stays '*', so the key acts as a fresh
			// press.
			if ( tmpsize>=1 ) {
				tmpsize--;		
				last = text.charAt(tmpsize);
				tmp = text.substring(0, tmpsize);
			}
		} else tmp = text;
		
		// At the limit the key is ignored; e.g. maxlen 3, text "abc", isSecondTime false returns
		// "abc". With isSecondTime true one character was already taken off, so it still gets
		// cycled.
		if(tmp.length() >= maxlen) return tmp;
		
		if (keyCode==Canvas.KEY_NUM1) {			
			// The same key again, or '*' for a fresh press, advances the cycle, wrapping from the
			// last character back to the first.
			if (last == '-' || last == ',' || last == '@' || last == '*') {
				if (last == '-'){
					last = ',';
				} else if (last == ','){
					last = '@';
				} else last = '-';
			} else {
				// A different key: the removed character is put back and this key's first
				// character starts. If putting it back reaches maxlen the new character is
				// dropped; e.g. maxlen 2, text "ad", KEY_NUM2 with isSecondTime true returns "ad".
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = '-';
			}
		} else if (keyCode==Canvas.KEY_NUM2) {
			if (last == 'a' || last == 'b' || last == 'c' || last == '*') {
				if (last == 'a'){
					last = 'b';
				} else if (last == 'b'){
					last = 'c';
				} else last = 'a';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'a';
			}
		} else if (keyCode==Canvas.KEY_NUM3) {	
			if (last == 'd' || last == 'e' || last == 'f' || last == '*') {
				if (last == 'd'){
					last = 'e';
				} else if (last == 'e'){
					last = 'f';
				} else last = 'd';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'd';
			}
		} else if (keyCode==Canvas.KEY_NUM4) {	
			if (last == 'g' || last == 'h' || last == 'i' || last == '*') {
				if (last == 'g'){
					last = 'h';
				} else if (last == 'h'){
					last = 'i';
				} else last = 'g';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'g';
			}
		} else if (keyCode==Canvas.KEY_NUM5) {	
			if (last == 'j' || last == 'k' || last == 'l' || last == '*') {
				if (last == 'j'){
					last = 'k';
				} else if (last == 'k'){
					last = 'l';
				} else last = 'j';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'j';
			}
		} else if (keyCode==Canvas.KEY_NUM6) {	
			if (last == 'm' || last == 'n' || last == 'o' || last == '*') {
				if (last == 'm'){
					last = 'n';
				} else if (last == 'n'){
					last = 'o';
				} else last = 'm';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'm';
			}
		} else if (keyCode==Canvas.KEY_NUM7) {	
			// Keys 7 and 9 cycle through four letters, the others through three.
			if (last == 'p' || last == 'q' || last == 'r' || last == 's' || last == '*') {
				if (last == 'p'){
					last = 'q';
				} else if (last == 'q'){
					last = 'r';
				} else if (last == 'r'){
					last = 's';
				} else last = 'p';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'p';
			}
		} else if (keyCode==Canvas.KEY_NUM8) {	
			if (last == 't' || last == 'u' || last == 'v' || last == '*') {
				if (last == 't'){
					last = 'u';
				} else if (last == 'u'){
					last = 'v';
				} else last = 't';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 't';
			}
		} else if (keyCode==Canvas.KEY_NUM9) {	
			if (last == 'w' || last == 'x' || last == 'y' || last == 'z' || last == '*') {
				if (last == 'w'){
					last = 'x';
				} else if (last == 'x'){
					last = 'y';
				} else if (last == 'y'){
					last = 'z';
				} else last = 'w';
			} else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last = 'w';
			}
		} else if (keyCode==Canvas.KEY_NUM0) {	//0
			// Key 0 has a single character, so pressing it again keeps the space instead of
			// cycling.
			if (last == ' ' || last == '*') {
				last=' ';
			}
			else {
				tmp = tmp + last;
				if(tmp.length() >= maxlen) return tmp;
				last =' ';
			}
		}		

		// With isSecondTime true and any other key, this puts the removed character back unchanged.
		tmp = tmp + last;
		return tmp;
	}

	public class Player {
		public int ID;
		/**
		 * For the computer opponent this is picked in 0..5, the same range as the six photo slots.
		 */
		public int photoID;
		public String name;
		/**
		 * Starts false; selectPlayer sets it true on players[selectedCompetitor].
		 */
		public boolean isSelected;
		public int matchTime;
		public int winTime;
		public int place;
		
		public Player(int ID,int photoID, String name) {
			this.ID = ID;
			this.photoID = photoID;
			this.name = name;
			isSelected = false;
		}
		
		public void setSelected(boolean b){
			isSelected = b;
		}
	}
}
