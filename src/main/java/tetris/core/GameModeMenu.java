package tetris.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// The list used to choose one player, two players or a game against the computer
final class GameModeMenu extends List implements CommandListener
{
  private final TetrisMIDlet midlet;
  private final TwoPlayerList twoPlayerList;
  private final Command backCommand;
  /**
   * 1 while the two-player list is the one to show, 0 for this list.
   */
  int mode = 0;

  public GameModeMenu(final TetrisMIDlet app)
  {
    super("Oyun Tipi", List.IMPLICIT);
    midlet = app;

    append("Tek kisilik", null);
    append("Iki kisilik", null);
    append("Bilgisayara karsi", null);

    twoPlayerList = new TwoPlayerList(app, this);
    backCommand = new Command("Geri", Command.BACK, 2);
    this.addCommand(backCommand);
    this.setCommandListener(this);
  }

  // ----------------------------------------------------------------------
  // Shows the two-player list while mode is 1, this list otherwise
  // ----------------------------------------------------------------------
  public final void show()
  {
    Display.getDisplay(midlet).setCurrent(mode == 1 ? twoPlayerList : this);
  }

  public final void commandAction(final Command c, final Displayable d)
  {
    if (c == backCommand) { midlet.gui.showStartScreen(); return; }
    if (c != List.SELECT_COMMAND) { return; }

    // Row order must match the appends above.
    switch (getSelectedIndex()) {
      case 0: midlet.startGame(0); return;
      case 1: mode = 1; show(); return;
      case 2: midlet.startGame(3); return;
    }
  }
} // class GameModeMenu
