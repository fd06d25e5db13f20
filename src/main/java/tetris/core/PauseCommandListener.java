/*
 * Handles the pause or game-over alert's commands by label. Restart and resume return straight
 * away, and exit stops the game and then quits. Save and every other label, including both stop
 * commands, end by calling stopGame(false).
 */
package tetris.core;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class PauseCommandListener implements CommandListener
{
  private final DialogManager owner;
  PauseCommandListener(final DialogManager owner) {this.owner = owner; }
  public final void commandAction(final Command c, final Displayable d)
  {
    if(c.getLabel() == "Yeniden Baslat") { DialogManager.getMidlet(owner).restartGame(false, -1L); return;}
    else if(c.getLabel() == "Devam") { DialogManager.getMidlet(owner).unpauseGame(false); return;}
    else if(c.getLabel() == "Kaydet") {DialogManager.getMidlet(owner).saveGame();}
    else if(c.getLabel() == "Cikis") {
      DialogManager.getMidlet(owner).stopGame(false);
      DialogManager.getMidlet(owner).exit();
      return;
    }
    DialogManager.getMidlet(owner).stopGame(false);
  }
}
