/*
 * Holds the game's settings in public fields and keeps them as one record in the record store
 * "settings". The first getInstance call builds the single object, and its constructor loads the
 * stored record over the field defaults. Callers then change the fields and call save, which
 * writes them back in the same order that load reads them. The static show methods put a new
 * settings screen on the MIDlet's display.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import tetris.core.TetrisMIDlet;

/**
 * Keeps the game settings in the record store "settings"
 */
public final class Settings {

    /**
     * Null until the first getInstance call; after that the same object serves every caller, so a
     * changed field is seen everywhere even before save runs.
     */
    private static Settings instance = null;

    /**
     * Returns the singleton instance, read from the store on the first call
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * The keys in the order of KeySettingsForm's labels: right, left, rotate left, rotate right,
     * soft drop, hard drop.
     */
    public final int[] keys = {
        Canvas.KEY_NUM6, Canvas.KEY_NUM4, Canvas.KEY_NUM1,
        Canvas.KEY_NUM3, Canvas.KEY_NUM8, Canvas.KEY_NUM5
    };
    public int slowDropSpeed = 2;   // 0 to 5, see DropTimer
    public int transitionSpeed = 2; // 0 to 4, see RepaintThread
    public boolean brickSync = true;

    /**
     * Private, so load runs once, from the first getInstance call.
     */
    private Settings() {
        load();
    }

    /**
     * Reads the stored values; the defaults stay when nothing is stored.
     */
    private void load() {
        try {
            // Opening with true creates the store when it is missing, so on a first run there are
            // zero records and the defaults stay.
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            try {
                if (rs.getNumRecords() > 0) {
                    // The record holds the six key ints, the two speed ints and one boolean, in
                    // save's order: 6 * 4 + 4 + 4 + 1 = 33 bytes.
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                    for (int i = 0; i < keys.length; i++) {
                        keys[i] = dis.readInt();
                    }
                    slowDropSpeed = dis.readInt();
                    transitionSpeed = dis.readInt();
                    brickSync = dis.readBoolean();
                }
            } finally {
                // The finally block closes the store even when a read throws; the error is then
                // dropped, and fields not yet read keep their defaults.
                rs.closeRecordStore();
            }
        } catch (IOException ex) {
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Writes the values to the store, as record 1
     */
    public final void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < keys.length; i++) {
                dos.writeInt(keys[i]);
            }
            dos.writeInt(slowDropSpeed);
            dos.writeInt(transitionSpeed);
            dos.writeBoolean(brickSync);
            // Flushing before toByteArray makes sure every written value is in the buffer.
            dos.flush();
            byte[] record = baos.toByteArray();

            RecordStore rs = RecordStore.openRecordStore("settings", true);
            try {
                // Only one record is kept: when one exists it is overwritten as record 1, else
                // addRecord creates it, and the first record added to a record store gets ID 1.
                if (rs.getNumRecords() > 0) {
                    rs.setRecord(1, record, 0, record.length);
                } else {
                    rs.addRecord(record, 0, record.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (IOException ex) {
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Each show method builds a new screen on every call and makes it current on the MIDlet's
     * display.
     */
    public static void showSettingsMenu(TetrisMIDlet midlet) {
        Display.getDisplay(midlet).setCurrent(new SettingsMenu(midlet));
    }

    public static void showKeySettings(TetrisMIDlet midlet) {
        Display.getDisplay(midlet).setCurrent(new KeySettingsForm(midlet));
    }

    public static void showOtherSettings(TetrisMIDlet midlet) {
        Display.getDisplay(midlet).setCurrent(new OtherSettingsForm(midlet));
    }
}
