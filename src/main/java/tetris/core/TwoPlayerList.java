/*
 * Lets the player choose one of two network roles for a two-player game and starts the game in the
 * matching mode, or returns to the game mode menu.
 */
package tetris.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// The list used to choose client or server for a two-player game
final class TwoPlayerList extends List implements CommandListener
{
  private final TetrisMIDlet midlet;
  private final GameModeMenu modeMenu;
  private Command selectCommand;
  private Command backCommand;
  
  public TwoPlayerList(final TetrisMIDlet midlet, final GameModeMenu gmm)
  {
    super("Iki kisilik", List.IMPLICIT);
    this.midlet = midlet;
    modeMenu = gmm;

    // Add client/server options
    append("Istemci ol", TetrisMIDlet.createImage("/user.png"));
    append("Sunucu ol", TetrisMIDlet.createImage("/nw.png"));

    // Add the select & back commands
    selectCommand = new Command("Tamam", Command.OK, 1);
    backCommand = new Command("Geri", Command.BACK, 2);
    this.setSelectCommand(selectCommand);
    this.addCommand(backCommand);
    this.setCommandListener(this);
  }
  
  public final void commandAction(final Command c, final Displayable d)
  {
    // Going back resets the mode menu's mode to 0 before showing it again.
    if (c == backCommand) { modeMenu.mode = 0;
      modeMenu.show(); return; }
    if (c != selectCommand) { return; }

    switch (getSelectedIndex())  {
      // The first entry starts mode 2 and the second starts mode 1; any other index, such as -1
      // when nothing is selected, exits.
      case 0: midlet.startGame(2); return; 
      case 1: midlet.startGame(1); return; 
      default: midlet.exit();
    }
  }
} // TwoPlayerList
