package tetris.core;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Gauge;

import unnamed.NewHighScoreForm;
import unnamed.StartScreen;

/**
 * Creates and switches the game's dialogs and menus on the MIDlet's Display. Listeners reach the
 * MIDlet through getMidlet.
 */
public final class DialogManager
{
  private final Display    display;
  private final TetrisMIDlet midlet;    // so that we can reference & flip flags in the app
  private final GameModeMenu modeMenu;
  /**
   * Only restoreScreen reads this. This class never assigns it.
   */
  public unnamed.GameScreen savedScreen; // the screen to return to
  public DialogManager(final TetrisMIDlet app) {
    display = Display.getDisplay(app);
    midlet = app;
    modeMenu = new GameModeMenu(app);
  }
  
  // ----------------------------------------------------------------------
  // Sets screen to game mode menu
  // ----------------------------------------------------------------------
  public final void    showModeMenu()
  {
    modeMenu.show();
  }
  
  // ----------------------------------------------------------------------
  // Sets display to the main menu
  // ----------------------------------------------------------------------
  public final void    showMainMenu()
  {
    display.setCurrent(new MainMenuCanvas(midlet));
  }

  // ----------------------------------------------------------------------
  // Tells the display to show the waiting screen
  // ----------------------------------------------------------------------
  public final void    showWaitingAlert(final boolean isServer)
  {
    // Both players see this alert, but only the server gets the running gauge.
    final Alert a = new Alert("Iki kisilik", "Diger oyuncu bekleniyor...", 
      null, AlertType.INFO);
    // set indefinite timeout
    a.setTimeout(Alert.FOREVER);
    // Show gauge if server
    // MicroEmulator 2.0.4 refuses every indicator gauge; there the alert goes without it.
    try {
    if (isServer) a.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, 
      Gauge.CONTINUOUS_RUNNING));
    } catch (IllegalArgumentException e) {}
    // Set the cancel command
    a.addCommand( new Command("Durdur", Command.CANCEL, 1));

    // StopGameListener ignores which command fired, so the cancel command stops the game.
    a.setCommandListener(new StopGameListener(this));
    display.setCurrent(a); // make sure to do this *after* the setters above
  }
  
  // ----------------------------------------------------------------------
  // Tells the display to show the welcome screen
  // ----------------------------------------------------------------------
  public final void    showStartScreen()
  {
    new StartScreen(midlet);
  }
  
  // ----------------------------------------------------------------------
  // Sets display to be a pause
  // ----------------------------------------------------------------------
  public final void    showGameMenu(final boolean paused)
  {
    // A paused game offers Devam, plus Kaydet only when gameType is 0. A finished game offers
    // Yeniden Baslat instead.
    final Alert a = new Alert("Oyun Menusu", paused ? "Oyun Durduruldu" : "Oyun Bitti", null, AlertType.CONFIRMATION);
    // set indefinite timeout
    a.setTimeout(Alert.FOREVER);
    // The stop command
    a.addCommand( new Command("Durdur", Command.STOP, 0));
    if (paused) {
      a.addCommand( new Command("Devam", Command.OK, 0));
      if (midlet.gameType == 0)
        a.addCommand( new Command("Kaydet", Command.ITEM, 1));
    } else {
      a.addCommand( new Command("Yeniden Baslat", Command.OK, 0));
    }
    // PauseCommandListener has no branch for Durdur, so it falls through to stopGame.
    a.addCommand( new Command("Durdur", Command.ITEM, 1));
    a.addCommand( new Command("Cikis", Command.ITEM, 1));
    a.setCommandListener(new PauseCommandListener(this));
    display.setCurrent(a); // make sure to do this *after* the setters above
  }

  public final void restoreScreen(){
     display.setCurrent(savedScreen);
  }

  // ----------------------------------------------------------------------
  // Sets display to show an error message on the screen
  // ----------------------------------------------------------------------
  public final void    showError(final String message)
  {
    final Alert a = new Alert("Error", message, null, AlertType.ERROR);
    // The error alert uses its default timeout, then the display moves to a new GameModeMenu, not
    // the shared modeMenu.
    display.setCurrent(a, new GameModeMenu(midlet));
  }

  public final void showNewHighScoreForm(final int place){
      display.setCurrent(new NewHighScoreForm(midlet, place));
  }

  /**
   * Package-level accessor that lets the listeners reach the private midlet field.
   */
  static TetrisMIDlet getMidlet(final DialogManager owner) {
    return owner.midlet;
  }
} // class DialogManager
