/*
 * Drives the game's menu screens: an intro splash, the main button list, options, help, about and
 * a grid of ten level boxes. The int field state picks the screen. setState loads a screen's
 * images the first time they are needed and then stores the state, and update, paint and the key
 * and pointer handlers each branch on that state. Key presses and pointer taps both end in
 * activateSelection, which acts on selectedItem to switch screens, exit, or start a game at
 * selectedLevel. The constructor reads the sound and vibrate flags from a record store, or writes
 * defaults when it is empty; clearMenuImages drops images before a game runs, and
 * setState(STATE_MAIN) rebuilds them when they are null.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** Main menu handler: logo, buttons and settings storage. */
public final class GameMenu
{
	/**
	 * Screen ids held in state; the handlers and paint switch on these values.
	 */
	private static final int STATE_INTRO = 0;
	private static final int STATE_MAIN = 1;
	private static final int STATE_OPTIONS = 2;
	private static final int STATE_HELP = 3;
	private static final int STATE_ABOUT = 4;
	private static final int STATE_LEVEL_SELECT = 6;
	/**
	 * Values of selectedItem that activateSelection acts on. Items 1 to 5 are the main buttons
	 * from top to bottom. Item 0 is the continue button, shown only once extendedMenu is set. Key
	 * navigation reaches 6 only while owner.softKeyMenu is non-null, and 7 is set by the level
	 * screen to start a game.
	 */
	private static final int MENU_ITEM_CONTINUE = 0;
	private static final int MENU_ITEM_PLAY = 1;
	private static final int MENU_ITEM_OPTIONS = 2;
	private static final int MENU_ITEM_HELP = 3;
	private static final int MENU_ITEM_ABOUT = 4;
	private static final int MENU_ITEM_EXIT = 5;
	private static final int MENU_ITEM_STORE = 6;
	private static final int MENU_ITEM_RESUME = 7;
	/**
	 * Values of optionIndex; keys 2 and 8 reach OPTION_STORE only while owner.softKeyMenu is
	 * non-null.
	 */
	private static final int OPTION_SOUND = 0;
	private static final int OPTION_VIBRATE = 1;
	private static final int OPTION_STORE = 2;
	/** Ticks the intro shows before the main menu, about 2.2 s at 55 ms a tick. */
	private static final int INTRO_TICKS = 40;
	/** Pixels the help text moves for one scroll step, by key or by drag. */
	private static final int HELP_SCROLL_STEP = 15;
	/** Top of each row of level boxes, as onPointerPressed tests them. */
	private static final int[] LEVEL_ROW_Y = { 50, 106, 163, 220 };
	SpaceGameCanvas owner;
	int state;
	int screenWidth;
	int screenHeight;
	Image logo;
	Image splash;
	Image aboutLogo;
	Font font;
	/**
	 * Set once a level has been started; it adds the continue button and tightens the main button
	 * spacing.
	 */
	boolean extendedMenu;
	boolean soundOn;
	boolean vibrateOn;
	Button continueButton;
	Button playButton;
	Button optionButton;
	Button helpButton;
	Button aboutButton;
	Button exitButton;
	Button soundOnButton;
	Button soundOffButton;
	Button vibrateOnButton;
	Button vibrateOffButton;
	Button homeButton;
	Button helpPanel;
	Image helpText;
	Image leftBar;
	Image rightBar;
	Image topBar;
	Image menuLayer;
	Image helpLayer;
	Image levelBox;
	Image levelTitle;
	Image levelSelection;
	Image levelDeselect;
	/**
	 * Starts at MENU_ITEM_PLAY; paint highlights the button whose item matches.
	 */
	int selectedItem;
	byte optionIndex;
	Image helpTitle;
	Image aboutTitle;
	Image optionsTitle;
	/**
	 * Level shown as selected, kept from 1 up to unlockedLevels by keys 4 and 6 and by taps.
	 */
	int selectedLevel;
	/**
	 * Taps on level boxes act only while this is true. Each press on the level screen clears it,
	 * and a release on an unlocked box or keys 4 and 6 set it again.
	 */
	boolean pressEnabled;
	/**
	 * Levels 1 to unlockedLevels can be started; paint draws the boxes of higher levels with
	 * levelDeselect.
	 */
	int unlockedLevels;
	/**
	 * Help scroll position in steps of HELP_SCROLL_STEP pixels, kept in 0..23.
	 */
	int scrollOffset;
	int scrollLimit;
	/**
	 * Pointer y up to which drags have already been turned into scroll steps.
	 */
	int dragY;
	/**
	 * Screen that was showing at the last press, so that onPointerReleased can ignore a release
	 * after the press changed screens.
	 */
	int pressState;
	private RecordStore settingsStore;

	public GameMenu(SpaceGameCanvas owner, NumberFont numfont)
	{
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		extendedMenu = false;
		soundOn = true;
		vibrateOn = true;
		selectedItem = 1;
		selectedLevel = 1;
		pressEnabled = true;
		this.owner = owner;
		screenWidth = owner.viewWidth;
		screenHeight = owner.viewHeight;
		// Record 1 holds two booleans, sound then vibrate, so the read order below must match the
		// write order. On any exception the stack trace is printed and both flags stay true.
		try
		{
			settingsStore = RecordStore.openRecordStore("TennisSettings", true);
			if (settingsStore.getNumRecords() > 0)
			{
				ByteArrayInputStream byteIn = new ByteArrayInputStream(settingsStore.getRecord(1));
				DataInputStream in = new DataInputStream(byteIn);
				soundOn = in.readBoolean();
				vibrateOn = in.readBoolean();
				in.close();
			}
			else
			{
				// First run: store the default settings
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream(60);
				DataOutputStream out = new DataOutputStream(byteOut);
				soundOn = vibrateOn = true;
				out.writeBoolean(soundOn);
				out.writeBoolean(vibrateOn);
				out.flush();
				out.close();
				byte[] result = byteOut.toByteArray();
				out.close();
				settingsStore.addRecord(result, 0, result.length);
			}
			settingsStore.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the intro images and enters the intro; update later replaces it with the main menu.
	 */
	public final void loadLogo()
	{
		try
		{
			logo = Image.createImage("/res/menu/logo.png");
			splash = Image.createImage("/res/menu/splash.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		state = STATE_INTRO;
	}

	/**
	 * Builds the buttons only while continueButton is null, which is on the first call or after
	 * clearMenuImages. Positions are recomputed on every call because extendedMenu may have
	 * changed. In `screenWidth - w >> 1` the shift binds looser than the minus, so each button is
	 * centred.
	 */
	private void initMainMenu()
	{
		if (continueButton == null)
		{
			continueButton = new Button(0, 0, "/res/menu/continue1.png", "/res/menu/continue0.png");
			playButton = new Button(0, 0, "/res/menu/play1.png", "/res/menu/play0.png");
			optionButton = new Button(0, 0, "/res/menu/option1.png", "/res/menu/option0.png");
			helpButton = new Button(0, 0, "/res/menu/help1.png", "/res/menu/help0.png");
			aboutButton = new Button(0, 0, "/res/menu/about1.png", "/res/menu/about0.png");
			exitButton = new Button(0, 0, "/res/menu/exit1.png", "/res/menu/exit0.png");
			soundOnButton = new Button(0, 0, "/res/menu/soundon1.png", "/res/menu/soundon0.png");
			soundOffButton = new Button(0, 0, "/res/menu/soundoff1.png", "/res/menu/soundoff0.png");
			vibrateOnButton = new Button(0, 0, "/res/menu/vibrateon1.png", "/res/menu/vibrateon0.png");
			vibrateOffButton = new Button(0, 0, "/res/menu/vibrateoff1.png", "/res/menu/vibrateoff0.png");
			homeButton = new Button(140, 289, "/res/menu/home1.png", "/res/menu/home0.png");
			// Each on/off pair shares one spot, sound at y 152 and vibrate at 212, and paint shows
			// whichever button matches the flag.
			soundOnButton.setPosition((screenWidth >> 1) - (soundOnButton.width / 2), 152);
			soundOffButton.setPosition((screenWidth >> 1) - (soundOffButton.width / 2), 152);
			vibrateOnButton.setPosition((screenWidth >> 1) - (vibrateOnButton.width / 2), 212);
			vibrateOffButton.setPosition((screenWidth >> 1) - (vibrateOffButton.width / 2), 212);
			continueButton.setAlignment(0);
			playButton.setAlignment(0);
			optionButton.setAlignment(0);
			helpButton.setAlignment(0);
			aboutButton.setAlignment(0);
			exitButton.setAlignment(0);
			soundOnButton.setAlignment(1);
			soundOffButton.setAlignment(1);
			vibrateOnButton.setAlignment(1);
			vibrateOffButton.setAlignment(1);
		}

		// Extended layout: six buttons from y 58 at 45 px steps, so exit lands at 58 + 5*45 = 283.
		// Otherwise five buttons from y 60 at 52 px steps, so exit lands at 268.
		if (extendedMenu)
		{
			continueButton.setPosition(screenWidth - continueButton.width >> 1, 58);
			playButton.setPosition(screenWidth - playButton.width >> 1, continueButton.y + 45);
			optionButton.setPosition(screenWidth - optionButton.width >> 1, playButton.y + 45);
			helpButton.setPosition(screenWidth - helpButton.width >> 1, optionButton.y + 45);
			aboutButton.setPosition(screenWidth - aboutButton.width >> 1, helpButton.y + 45);
			exitButton.setPosition(screenWidth - exitButton.width >> 1, aboutButton.y + 45);
		}
		else
		{
			playButton.setPosition(screenWidth - playButton.width >> 1, 60);
			optionButton.setPosition(screenWidth - optionButton.width >> 1, playButton.y + 52);
			helpButton.setPosition(screenWidth - helpButton.width >> 1, optionButton.y + 52);
			aboutButton.setPosition(screenWidth - aboutButton.width >> 1, helpButton.y + 52);
			exitButton.setPosition(screenWidth - exitButton.width >> 1, aboutButton.y + 52);
		}
		state = STATE_MAIN;
	}

	/**
	 * Loads any missing images for the target screen, then stores the state. The state is stored
	 * after loading so that paint never sees a screen whose images are still loading.
	 */
	public final void setState(int newState)
	{
		switch (newState)
		{
		case STATE_INTRO:
			loadLogo();
			break;
		case STATE_MAIN:
			// splash is null after the intro, because update clears it, and after clearMenuImages,
			// so the menu background loads in both cases.
			if (splash == null)
			{
				try
				{
					splash = Image.createImage("/res/menu/menuBg.png");
					leftBar = Image.createImage("/res/menu/lbar.png");
					rightBar = Image.createImage("/res/menu/rbar.png");
					topBar = Image.createImage("/res/menu/topbar.png");
					menuLayer = Image.createImage("/res/menu/menulayer.png");
					helpLayer = Image.createImage("/res/menu/helplayer.png");
					optionsTitle = Image.createImage("/res/menu/opttit.png");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			initMainMenu();
			break;
		case STATE_HELP:
			if (helpPanel == null)
			{
				try
				{
					if (helpPanel == null)
					{
						try
						{
							// Touch devices get their own help text image.
							if (owner.hasPointerEvents())
							{
								helpText = Image.createImage("/res/menu/helpText Touch.png");
							}
							else
							{
								helpText = Image.createImage("/res/menu/helpText.png");
							}
							Image.createImage("/res/menu/upArrow.png");
							Image.createImage("/res/menu/downArrow.png");
							helpTitle = Image.createImage("/res/menu/helpTitle.png");
						}
						catch (Exception e)
						{
						}
						// The panel is centred, starts at y 137 and is 365 px tall; paint clips
						// the help text to this rectangle.
						helpPanel = new Button(screenWidth - helpText.getWidth() >> 1, 137, helpText.getWidth(), 365, -1, -1);
						helpPanel.labelX = helpPanel.x;
						helpPanel.labelY = helpPanel.y;
						helpPanel.label = null;
						helpPanel.images = null;
					}
				}
				catch (Exception e)
				{
				}
			}
			// Each entry to help starts the text at the top.
			helpPanel.labelY = helpPanel.y;
			scrollOffset = 0;
			break;
		case STATE_ABOUT:
			try
			{
				if (aboutLogo == null)
				{
					aboutLogo = Image.createImage("/res/menu/aboutLogo.png");
					aboutTitle = Image.createImage("/res/menu/abttit.png");
				}
			}
			catch (Exception e)
			{
			}
			break;
		case STATE_LEVEL_SELECT:
			try
			{
				if (levelBox == null)
				{
					levelBox = Image.createImage("/res/menu/levelbox.png");
					levelTitle = Image.createImage("/res/menu/leveltitle.png");
					levelSelection = Image.createImage("/res/menu/levelselection.png");
					levelDeselect = Image.createImage("/res/menu/leveldeselect.png");
				}
			}
			catch (Exception e)
			{
			}
		}
		state = newState;
		if (newState != STATE_INTRO)
		{
			// Every screen except the intro has the owner place its soft menu.
			owner.positionSoftMenu();
		}
	}

	/**
	 * Hit-tests the buttons of the current screen. A hit makes that button's item the selection
	 * before activateSelection acts on it.
	 */
	protected final void onPointerPressed(int x, int y)
	{
		// dragY and pressState are recorded first so that drags and the release are measured from
		// this press.
		boolean clicked = false;
		dragY = y;
		pressState = state;
		switch (state)
		{
		case STATE_INTRO:
			break;
		case STATE_MAIN:
			// Exit is tested first and ends the case when hit.
			clicked = exitButton.clickAt(x, y);
			if (clicked)
			{
				selectedItem = MENU_ITEM_EXIT;
				activateSelection();
				break;
			}
                        
			// The continue button exists only in the extended layout; after it is hit, the other
			// buttons are not tested.
			if (extendedMenu && !clicked)
			{
				clicked = continueButton.clickAt(x, y);
				if (clicked)
				{
					selectedItem = MENU_ITEM_CONTINUE;
					activateSelection();
				}
			}
			if (!clicked)
			{
				clicked = playButton.clickAt(x, y);
				if (clicked)
				{
					selectedItem = MENU_ITEM_PLAY;
					activateSelection();
					break;
				}
                clicked = optionButton.clickAt(x, y);
				if (clicked)
				{
					selectedItem = MENU_ITEM_OPTIONS;
					activateSelection();
					break;
				}
                clicked = helpButton.clickAt(x, y);
				if (clicked)
				{
					selectedItem = MENU_ITEM_HELP;
					activateSelection();
					break;
				}
                clicked = aboutButton.clickAt(x, y);
				if (clicked)
				{
					selectedItem = MENU_ITEM_ABOUT;
					activateSelection();
				}
			}
			break;
		case STATE_OPTIONS:

			// Only the visible button of each pair is tested, and a hit flips its flag at once.
			if (soundOn)
			{
				clicked = soundOnButton.clickAt(x, y);
				if (clicked)
				{
					soundOn = false;
				}
			}
			else
			{
				clicked = soundOffButton.clickAt(x, y);
				if (clicked)
				{
					soundOn = true;
				}
			}
			if (vibrateOn)
			{
				clicked = vibrateOnButton.clickAt(x, y);
				if (clicked)
				{
					vibrateOn = false;
				}
			}
			else
			{
				clicked = vibrateOffButton.clickAt(x, y);
				if (clicked)
				{
					vibrateOn = true;
				}
			}
			// By this point clicked holds only the vibrate test's result, so home is tried
			// whenever the vibrate button missed.
			if (!clicked)
			{
				clicked = homeButton.clickAt(x, y);
				if (clicked)
				{
					initMainMenu();
				}
			}
			break;
		case STATE_HELP:
			clicked = homeButton.clickAt(x, y);
			if (clicked)
			{
				state = STATE_MAIN;
			}
			break;
		case STATE_ABOUT:
			clicked = homeButton.clickAt(x, y);
			if (clicked)
			{
				state = STATE_MAIN;
			}
			break;
		// Box tops are at y 50, 106, 163 and 220, each 50 px tall, with columns every 75 px from x
		// 12. For example, level 5 spans x 87..147, y 106..156. A hit starts level i, if it is
		// unlocked.
		case STATE_LEVEL_SELECT:
			clicked = homeButton.clickAt(x, y);
			if (clicked)
			{
				state = STATE_MAIN;
			}
			if (!clicked)
			{
				// Level boxes: three rows of three, then a single box for level 10
				for (int i = 1; i <= 10; i++)
				{
					// Each box is entered only while pressEnabled is set; the first box containing
					// the point ends the loop, whether or not its level is unlocked.
					if (pressEnabled)
					{
						if (i <= 3)
						{
							if (x > 12 + (i - 1) * 75 && x < 17 + (i - 1) * 75 + 60 && y > 50 && y < 50 + 50)
							{
								if (i <= unlockedLevels)
									{
									selectedLevel = i;
									selectedItem = MENU_ITEM_RESUME;
									activateSelection();
									// After activateSelection has started the game, the menu's own
									// state returns to the main screen.
									state = STATE_MAIN;
									}
								System.out.println("in press");
								break;
							}
						}
						else
						{
							if (i >= 4 && i <= 6)
							{
								if (x > 12 + (i - 4) * 75 && x < 12 + (i - 4) * 75 + 60 && y > 50 + 56 && y < 50 + 50 + 56)
								{
									if (i <= unlockedLevels)
									{
									selectedLevel = i;
									selectedItem = MENU_ITEM_RESUME;
									activateSelection();
									state = STATE_MAIN;
									}
									System.out.println("in press");
									break;
								}
							}
							else
							{
								if (i >= 7 && i <= 9)
								{
									if (x > 12 + (i - 7) * 75 && x < 12 + (i - 7) * 75 + 60 && y > 50 + 113 && y < 50 + 50 + 113)
									{
										if (i <= unlockedLevels)
									{
									selectedLevel = i;
									selectedItem = MENU_ITEM_RESUME;
									activateSelection();
									state = STATE_MAIN;
									}
									System.out.println("in press");
										break;
									}
								}
								else
								{
									if (x > 89 && x < 89 + 75 && y > 50 + 170 && y < 50 + 50 + 170)
									{
										if (i <= unlockedLevels)
									{
									selectedLevel = i;
									selectedItem = MENU_ITEM_RESUME;
									activateSelection();
									state = STATE_MAIN;
									}
										System.out.println("in press");
										break;
									}

								}
							}
						}
					}
				}
			}
			// Cleared after every press on this screen, so another start needs a fresh release on
			// an unlocked box or a key 4 or 6 press.
			pressEnabled = false;
			break;
		}
	}

	private void activateSelection()
	{
		switch (selectedItem)
		{
		// Frees the menu images, has the owner load its game images and sets the owner's state.
		case MENU_ITEM_CONTINUE:			
			clearMenuImages();
			owner.loadTouchConfirmHint();
			owner.loadImages();
			owner.currentState = 5;
			break;
		case MENU_ITEM_PLAY:
			setState(STATE_LEVEL_SELECT);
			break;
		case MENU_ITEM_OPTIONS:
			setState(STATE_OPTIONS);
			break;
		case MENU_ITEM_HELP:
			setState(STATE_HELP);
			break;
		case MENU_ITEM_ABOUT:
			setState(STATE_ABOUT);
			break;
		case MENU_ITEM_EXIT:
			owner.midlet.exit();
			break;
		case MENU_ITEM_STORE:
			owner.openStoreLink();
			break;
		// Frees the menu, sets the level and starts the game. extendedMenu then makes the main
		// menu show continue from then on.
		case MENU_ITEM_RESUME:
			clearMenuImages();
			// The static level must be set before initGame runs.
			SpaceGameCanvas.currentLevel = selectedLevel;
			owner.initGame();
			extendedMenu = true;
			break;
		}
	}
        
	public final void onKeyPressed(int keyCode)
	{
		// The left soft key or key code 42 clears the owner's pending key.
		if (keyCode == owner.leftKeyCode || keyCode == 42)
		{
			owner.pendingKey = 0;
		}
		else
		{
			// The right soft key or key code 35 returns from any sub-screen to the main list
			// through initMainMenu.
			if (keyCode == owner.rightKeyCode || keyCode == 35)
			{
				switch (state)
				{
                        case STATE_OPTIONS:
                        case STATE_HELP:
                        case STATE_ABOUT:
                                initMainMenu();
                                break;
                        case STATE_LEVEL_SELECT:
                                initMainMenu();
                                break;
				}
			}
			else
			{
				if (keyCode == 49)
				{
				}
				else
				{
					// Key code 52 moves the level selection down, stopping at 1.
					if (keyCode == 52)
					{
						switch (state)
						{
						case STATE_LEVEL_SELECT:
							if (selectedLevel > 1)
							{
								selectedLevel -= 1;
							}
							pressEnabled = true;
							break;
						}
					}
					else
					{
						// Key code 54 moves the level selection up, stopping at 10 or at
						// unlockedLevels, whichever is lower.
						if (keyCode == 54)
						{
							switch (state)
							{
							case STATE_LEVEL_SELECT:
								if (selectedLevel < 10 && selectedLevel < unlockedLevels)
								{
									selectedLevel += 1;
								}
								pressEnabled = true;
								break;
							}
						}
						else
						{
							// Key code 50 scrolls help up or moves the selection up, wrapping
							// around.
							if (keyCode == 50)
							{
								switch (state)
								{
								case STATE_HELP:
									if (scrollOffset > 0)
									{
										scrollOffset -= 1;
									}
									break;
								case STATE_MAIN:
									if (extendedMenu)
									{
                        // Adding n-1 modulo n steps back by one without going negative. With 6
                        // items, 0 becomes (0+5)%6 = 5, so the selection wraps from continue to
                        // exit.
                        selectedItem = (selectedItem + (owner.softKeyMenu != null ? 7 - 1 : 6 - 1)) % (owner.softKeyMenu != null ? 7 : 6);
									}
									else
									{
										// Without continue, items run from 1; stepping up from 1
										// wraps to the last item (5, or 6 when the store item
										// exists).
										selectedItem -= 1;
										if (selectedItem == 0)
										{
                            selectedItem = owner.softKeyMenu != null ? 6 : 5;
										}
									}
									owner.pendingKey = 0;
									break;
								case STATE_OPTIONS:
									if (optionIndex > 0)
									{
										optionIndex -= 1;
									}
									else
									{
										// Wraps from the first option to the last one reachable.
										optionIndex = (byte) (owner.softKeyMenu != null ? 2 : 1);
									}
									owner.pendingKey = 0;
									break;
								}
							}
							else
							{
								// Key code 56 scrolls help down or moves the selection down,
								// wrapping around.
								if (keyCode == 56)
								{
									switch (state)
									{
									case STATE_HELP:
			
										// 23 is the same upper bound that onPointerDragged keeps.
										if (scrollOffset < 23)
										{
											scrollOffset += 1;
										}
										break;
									case STATE_MAIN:
										if (extendedMenu)
										{
                            // For example, 5 becomes (5+1)%6 = 0, so the selection wraps from exit
                            // to continue.
                            selectedItem = (selectedItem + 1) % (owner.softKeyMenu != null ? 7 : 6);
										}
										else
										{
											selectedItem++;
                            // Without continue, moving past the last item wraps back to 1.
                            if (selectedItem == (owner.softKeyMenu != null ? 7 : 6))
											{
												selectedItem = 1;
											}
										}
										break;
									case STATE_OPTIONS:
                            if (optionIndex < (owner.softKeyMenu != null ? 2 : 1))
										{
											optionIndex++;
										}
										else
										{
											optionIndex = 0;
										}
										break;
									}
								}
								else
								{
			// OK Button
									if (keyCode == 53)
									{
										switch (state)
										{
										case STATE_INTRO:
											break;
										case STATE_MAIN:
											activateSelection();
											break;
										case STATE_OPTIONS:
											// Key 5 flips the highlighted setting, or opens the
											// store link when that option is highlighted.
											if (optionIndex == OPTION_SOUND)
											{
												soundOn = !soundOn;
											}
											else
											{
												if (optionIndex == OPTION_VIBRATE)
												{
													vibrateOn = !vibrateOn;
												}
												else
												{
                                    if (optionIndex == OPTION_STORE && owner.softKeyMenu != null)
													{
														owner.openStoreLink();
													}
												}
											}
											break;
										case STATE_LEVEL_SELECT:
                            // A locked level is not started.
                            if ((selectedLevel <= this.unlockedLevels))
                            {
                                selectedItem = MENU_ITEM_RESUME;
                                activateSelection();
                                state = STATE_MAIN;
                            }		
									break;														
										case STATE_HELP:
                            if (owner.softKeyMenu != null)
											{
												owner.openStoreLink();
											}
											break;
										case STATE_ABOUT:
                            if (owner.softKeyMenu != null)
											{
												owner.openStoreLink();
											}
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The help screen keeps the pending key; other screens clear it after every key.
		if (state != STATE_HELP)
		{
			owner.pendingKey = 0;
		}
	}

	/**
	 * Runs every tick while the menu is up. The intro gives way to the main menu by itself.
	 */
	public final void update()
	{
		// Only the intro advances by time; once the state leaves STATE_INTRO this test is always
		// false.
		if (state == STATE_INTRO && owner.frameCounter > INTRO_TICKS)
		{
			// setState(STATE_MAIN) loads the menu background only while splash is null.
			logo = null;
			splash = null;
			setState(STATE_MAIN);
		}
	}

	/**
	 * Draws the current screen from the images its case in setState loads.
	 */
	public final void paint(Graphics g)
	{
		// clearMenuImages releases the background while a game loads; nothing is drawn meanwhile.
		if (splash == null)
		{
			return;
		}
		switch (state)
		{
		case STATE_INTRO:
			g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The logo is centred on the screen.
			g.drawImage(logo, screenWidth - logo.getWidth() >> 1, screenHeight - logo.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		case STATE_MAIN:
			paintBackground(g);
			if (extendedMenu)
			{
				// The continue button is painted only in the extended layout.
				paintButton(g, continueButton, selectedItem == MENU_ITEM_CONTINUE);
			}
			paintButton(g, playButton, selectedItem == MENU_ITEM_PLAY);
			paintButton(g, optionButton, selectedItem == MENU_ITEM_OPTIONS);
			paintButton(g, helpButton, selectedItem == MENU_ITEM_HELP);
			paintButton(g, aboutButton, selectedItem == MENU_ITEM_ABOUT);
			paintButton(g, exitButton, selectedItem == MENU_ITEM_EXIT);
			break;
		case STATE_OPTIONS:
			paintBackground(g);
			paintTitle(g, optionsTitle);
			// The option painted highlighted follows optionIndex, whatever the flag's value.
			paintButton(g, soundOn ? soundOnButton : soundOffButton, optionIndex == OPTION_SOUND);
			paintButton(g, vibrateOn ? vibrateOnButton : vibrateOffButton, optionIndex == OPTION_VIBRATE);
			homeButton.paint(g);
			break;
		case STATE_HELP:
			paintBackground(g);
			g.drawImage(helpLayer, 0, 0, Graphics.TOP | Graphics.LEFT);
			paintTitle(g, helpTitle);
			// The text shows only inside the panel, moved up one step per scroll position.
			g.clipRect(helpPanel.x, helpPanel.y, helpPanel.width, helpPanel.height);
			// Each scroll step moves the text up 15 px, so the bottom position of 23 steps moves
			// it up 345 px.
			g.drawImage(helpText, helpPanel.labelX, helpPanel.labelY - scrollOffset * HELP_SCROLL_STEP, Graphics.TOP | Graphics.LEFT);
			// The clip is reset to the full screen before the home button is drawn.
			g.setClip(0, 0, screenWidth, screenHeight);
			homeButton.paint(g);
			break;
		case STATE_ABOUT:
			paintBackground(g);
			paintTitle(g, aboutTitle);
			g.drawImage(aboutLogo, screenWidth - aboutLogo.getWidth() >> 1, 60, Graphics.TOP | Graphics.LEFT);
			homeButton.paint(g);
			break;
		case STATE_LEVEL_SELECT:
			paintBackground(g);
			paintTitle(g, levelTitle);
			for (int level = 1; level <= 10; level++)
			{
				// The selected level wins over the locked or unlocked box.
				Image box = level == selectedLevel ? levelSelection : (level <= unlockedLevels ? levelBox : levelDeselect);
				g.drawImage(box, levelBoxX(level), levelBoxY(level), Graphics.TOP | Graphics.LEFT);
				// The number is centred (alignment 1) 30 px into the box. For level 5 the box is
				// at (87, 106), so the label is centred at x 117, y 118.
				SpaceGameCanvas.textRenderer.drawTargetText(Integer.toString(level), g, levelBoxX(level) + 30, levelBoxY(level) + 12, 0, 1);
			}
			homeButton.paint(g);
			break;
		}
	}

	/**
	 * The menu background, laid out as the results screens lay it out.
	 */
	private void paintBackground(Graphics g)
	{
		g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(leftBar, 60, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(rightBar, 164, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuLayer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void paintTitle(Graphics g, Image title)
	{
		g.drawImage(title, screenWidth - title.getWidth() >> 1, 10, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * A highlighted button is painted pressed; its own state is put back afterwards.
	 */
	private void paintButton(Graphics g, Button button, boolean highlighted)
	{
		// The state is saved so that a highlight painted here does not change the button's own
		// state.
		byte buttonState = button.state;
		if (highlighted)
		{
			button.state = 1;
		}
		button.paint(g);
		button.state = buttonState;
	}

	/**
	 * Three columns 75 px apart from x 12; level 5 gives 12 + (4 % 3)*75 = 87. Level 10 sits alone
	 * at x 89.
	 */
	private int levelBoxX(int level)
	{
		return level == 10 ? 89 : 12 + (level - 1) % 3 * 75;
	}

	private int levelBoxY(int level)
	{
		// Row index (level-1)/3: level 5 gives row 1 at y 106, and level 10 gives row 3 at y 220.
		return LEVEL_ROW_Y[(level - 1) / 3];
	}

	/**
	 * A tap picks on release: the button under the pointer is armed and becomes the selection,
	 * so the next press on it acts as key 5 does.
	 */
	protected final void onPointerReleased(int x, int y)
	{
		// The release of the press that opened this screen picks nothing on it.
		if (state != pressState)
		{
			return;
		}
		switch (state)
		{
		case STATE_MAIN:
			// Buttons are tested top to bottom, and the first hit sets the selection.
			if (extendedMenu && continueButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_CONTINUE;
			}
			else if (playButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_PLAY;
			}
			else if (optionButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_OPTIONS;
			}
			else if (helpButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_HELP;
			}
			else if (aboutButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_ABOUT;
			}
			else if (exitButton.hitTest(x, y))
			{
				selectedItem = MENU_ITEM_EXIT;
			}
			break;
		case STATE_OPTIONS:
			if ((soundOn ? soundOnButton : soundOffButton).hitTest(x, y))
			{
				optionIndex = OPTION_SOUND;
			}
			else if ((vibrateOn ? vibrateOnButton : vibrateOffButton).hitTest(x, y))
			{
				optionIndex = OPTION_VIBRATE;
			}
			else
			{
				homeButton.hitTest(x, y);
			}
			break;
		case STATE_HELP:
		case STATE_ABOUT:
			homeButton.hitTest(x, y);
			break;
		case STATE_LEVEL_SELECT:
			if (!homeButton.hitTest(x, y))
			{
				for (int level = 1; level <= 10; level++)
				{
					// Each box is hit-tested as 60 by 50 px with open bounds, so a point on the
					// edge misses.
					if (x > levelBoxX(level) && x < levelBoxX(level) + 60 && y > levelBoxY(level) && y < levelBoxY(level) + 50)
					{
						// A locked level's box changes nothing.
						if (level <= unlockedLevels)
						{
							selectedLevel = level;
							pressEnabled = true;
						}
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * On the help screen a drag scrolls the text, a step per HELP_SCROLL_STEP px, within the
	 * bounds keys 2 and 8 keep.
	 */
	protected final void onPointerDragged(int x, int y)
	{
		if (state == STATE_HELP)
		{
			// Integer division drops the remainder, which carries over through dragY. Pressing at
			// y 200 and dragging to 168 gives 32/15 = 2 steps, moves dragY to 170, and the 2 px
			// left over count toward the next drag. Dragging upward scrolls further into the text.
			int steps = (dragY - y) / HELP_SCROLL_STEP;
			scrollOffset = Math.max(0, Math.min(23, scrollOffset + steps));
			dragY -= steps * HELP_SCROLL_STEP;
		}
	}

	/**
	 * Releases the menu backgrounds, level images and buttons so that setState and initMainMenu
	 * rebuild them later. While splash is null, paint draws nothing.
	 */
	private void clearMenuImages()
	{
		splash = null;
		leftBar = null;
		rightBar = null;
		topBar = null;
		menuLayer = null;
		helpLayer = null;
		optionsTitle = null;
		aboutLogo = null;
		aboutTitle = null;
		levelBox = null;
		levelTitle = null;
		levelSelection = null;
		levelDeselect = null;
		continueButton = null;
		playButton = null;
		optionButton = null;
		helpButton = null;
		aboutButton = null;
		exitButton = null;
		soundOnButton = null;
		soundOffButton = null;
		vibrateOnButton = null;
		vibrateOffButton = null;
		homeButton = null;
		helpPanel = null;
		System.gc();
		System.out.println("Menu Cleared");
	}
}
