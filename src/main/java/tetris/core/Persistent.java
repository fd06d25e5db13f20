package tetris.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A part of the game whose state can be saved to a stream and read back in the same order.
 */
public interface Persistent
{
  public void readState(DataInputStream dis) throws IOException;
  public void writeState(DataOutputStream dos) throws IOException;
} // interface Persistent
