/*
 * Shows a splash image, shrunk to the screen width if it is wider, and hands control back to the
 * MIDlet after three seconds or on the first key press, whichever comes first. The waiting thread
 * and keyPressed both call finish under this object's lock. The done flag makes splashScreenDone
 * run only once, even though two threads are started when the image loads.
 */
package tetris.core;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
  implements Runnable
{
  private final TetrisMIDlet midlet;
  private Image img;
  private volatile boolean done = false;

  public SplashCanvas(final TetrisMIDlet app)
  {
    midlet = app;
    setFullScreenMode(true);
    try
    {
      img = Image.createImage("/splash.png");
      int width = img.getWidth();
      int height = img.getHeight();
      int toWidth = width;
      int toHeight = height;
      if(width > getWidth()) {
         toWidth  = getWidth();
         // Height follows the width ratio: a 320x200 image on a 240-wide screen becomes 240x150.
         toHeight = toWidth * height / width;
      }
      if(toWidth != width || toHeight != height) {
        img = scaleImage(img, toWidth, toHeight);
      }
      new Thread(this).start();
    } catch (IOException e) {}
    // Start a thread to wait 3 seconds
    new Thread(this).start();
  }

  public final void    run()
  {
    synchronized(this)
    {
      // wait releases the lock, so keyPressed can run finish during these three seconds.
      try { this.wait(3000); } catch(final InterruptedException e) { }
      finish();
    }
  }

  public final void    paint(final Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.setColor(0x000000);
    g.fillRect(0,0,w,h);
    g.drawImage(img,0,0,0); 
  }

  public synchronized final void    keyPressed(final int key)
  { 
    finish();
  }

  private void         finish()
  {
    if (!done)
    {
      done = true;
      midlet.splashScreenDone();
    }
  }
 private static Image scaleImage(final Image pic, final int newWidth, final int newHeight) {
    // setup access to source image
    int oldWidth = pic.getWidth();
    int oldHeight = pic.getHeight();
    int oldRGB[] = new int[oldWidth * oldHeight];
    pic.getRGB(oldRGB, 0, oldWidth, 0, 0, oldWidth, oldHeight);
    // allocate room for the scaled image
    int newRGB[] = new int[newWidth * newHeight];
    // perform the scaling operation
    for (int i = 0; i < newHeight; i++) {
      int newRGBcolIndex = i * newWidth; // row index into newRGB[]
      // Nearest-neighbour sampling: each target pixel copies the source pixel at the
      // proportionally scaled row and column, so column 239 of 240 reads source column
      // 239*320/240=318.
      int oldRGBcolIndex = ((i * oldHeight) / newHeight) * oldWidth;
      for (int j = 0; j < newWidth; j++) {
        int oldRGBindex = oldRGBcolIndex + ((j * oldWidth) / newWidth);
        newRGB[newRGBcolIndex + j] = oldRGB[oldRGBindex];
      }
    }
    return Image.createRGBImage(newRGB, newWidth, newHeight, true);
  }

} // class SplashCanvas
