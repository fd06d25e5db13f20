package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import tetris.core.TetrisMIDlet;

/**
 * Keeps track of the high scores
 */
public final class HighScores implements RecordComparator, RecordFilter {

    /**
     * Created on the first getInstance call; the constructor fills the arrays from the record
     * store at that point.
     */
    private static HighScores instance = null;

    /**
     * Returns the singleton instance
     */
    public static HighScores getInstance() {
        if (instance == null) {
            instance = new HighScores();
        }
        return instance;
    }

    /**
     * Displays the high scores
     * @param midlet The MIDlet
     */
    public static void showScores(TetrisMIDlet midlet) {
        // A new form is built on every call, so it lists the array contents as they are at that
        // moment.
        Display.getDisplay(midlet).setCurrent(new HighScoreForm(midlet));
    }
    /**
     * names and scores are parallel arrays indexed by rank, 0 being the highest; load marks an
     * empty slot with "" and -1.
     */
    private String[] names = new String[NUM_ENTRIES];
    private long[] scores = new long[NUM_ENTRIES];
    /**
     * Threshold read by matches; findSlot sets it just before it enumerates with this as the
     * filter.
     */
    private long minScore = 0;
    private static final int NUM_ENTRIES = 8;

    private HighScores() {
        load();
    }

    /**
     * Accepts a record only if its score is strictly greater than minScore. A record that cannot
     * be parsed is rejected. Because ties are not counted, a new score that equals a stored one
     * ranks ahead of it.
     */
    public final boolean matches(byte[] record) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
        try {
            dis.readUTF(); // String
            long score = dis.readLong(); // long
            if (score > minScore) {
                return true;
            }
        } catch (IOException ioex) {
        }
        return false;

    }

    /**
     * Rebuilds both arrays from the store in descending score order. Every record after the eighth
     * is deleted, so the store keeps at most NUM_ENTRIES entries.
     */
    private void load() {

        // initialize arrays
        for (int i = 0; i < NUM_ENTRIES; i++) {
            // Reset every slot first, so a slot left over from an earlier load does not survive
            // when fewer records are read now.
            names[i] = "";
            scores[i] = -1;
        }

        try {
            RecordStore rs = null;

            try {
                rs = RecordStore.openRecordStore("highscore", true); // true means create if not already existing
                // Passing this as the comparator orders the records through compare, highest score
                // first.
                RecordEnumeration re = rs.enumerateRecords(null, this, false); // no filter, sorted by score, no tracking

                for (int i = 0; re.hasNextElement(); i++) {
                    try {
                        // i advances even when a record fails to parse. That slot keeps "" and -1
                        // and the following records stay at their own ranks.
                        if (i < NUM_ENTRIES) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(re.nextRecord());
                            DataInputStream dis = new DataInputStream(bais);
                            names[i] = dis.readUTF();
                            scores[i] = dis.readLong();
                            dis.close();
                            bais.close();
                        } else {
                            // clean house some if need be
                            rs.deleteRecord(re.nextRecordId());
                        }

                    } catch (IOException ioex) {
                    }
                }
            } catch (InvalidRecordIDException noRecords) {
                // nothing
            } finally {
                // The store is closed in finally, so it is closed even when the enumeration
                // throws.
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
        } catch (RecordStoreException ex) {
        }

    }

    /**
     * Returns the name entries
     */
    public final String[] getNames() {
        // Returns the live array; a later load overwrites its contents in place.
        return names;
    }

    /**
     * Returns the score entries
     */
    public final long[] getScores() {
        // Returns the live array; a later load overwrites its contents in place.
        return scores;
    }

    /**
     * Returns the rank the given score would reach
     * @return The rank, or 0 if the score would not make the list
     */
    public final int findSlot(long score) {
        // The rank is one more than the number of stored scores strictly above score. For
        // example, with stored 900, 500 and 300, a score of 500 has one above it and gets 2. If
        // the store cannot be opened, slot stays 0.
        minScore = score;

        int slot = 0;
        try {
            RecordStore rs = null;
            // Open up the record store
            try {
                rs = RecordStore.openRecordStore("highscore", true);
                RecordEnumeration re = rs.enumerateRecords(this, null, false); // only records with a higher score, no sorting, no tracking
                slot = re.numRecords() + 1;
            } catch (InvalidRecordIDException noRecords) {
            } finally {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
        } catch (RecordStoreException ex) {
        }
        // With eight higher scores the count gives 9, which is past the list, so 0 is returned for
        // "not listed".
        if (slot > NUM_ENTRIES) {
            slot = 0;
        }
        return slot;
    }

    /**
     * Adds a score to the high scores with no index
     * @return false if the score could not be stored
     */
    public final boolean addScore(String name, long score) {
        if (name == "") {
            return false;
        }

        boolean saved = false;
        // Open up the record store
        try {
            RecordStore rs = null;

            try {
                rs = RecordStore.openRecordStore("highscore", true); // true means create if not already existing

                // Record layout is writeUTF(name), which is a 2-byte length plus the bytes,
                // followed by an 8-byte long score. matches, compare and load all read the fields
                // in this order.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                dos.writeUTF(name);
                dos.writeLong(score);
                dos.flush();

                byte[] record = baos.toByteArray();

                dos.close();
                baos.close();

                rs.addRecord(record, 0, record.length);
                saved = true;

            } catch (IOException ioex) {
                System.out.println(ioex);
                ioex.printStackTrace();
            } finally {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            }
        } catch (RecordStoreException ex) {
        }
        // Reloading re-sorts the arrays and trims the store back to NUM_ENTRIES now that one more
        // record exists.
        load();
        return saved;
    }

    /**
     * Compares two records, higher scores first
     */
    public final int compare(byte[] r1, byte[] r2) {
        // If a record cannot be read, its score stays 0 for the comparison.
        int score1 = 0;
        int score2 = 0;

        // string contains length of the string, then the string itself
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(r1);
            DataInputStream dis = new DataInputStream(bais);
            dis.readUTF(); // skip the name
            score1 = (int) dis.readLong();
            dis.close();
            bais.close();

            bais = new ByteArrayInputStream(r2);
            dis = new DataInputStream(bais);
            dis.readUTF(); // skip the name
            score2 = (int) dis.readLong();
            dis.close();
            bais.close();
        } catch (IOException ioex) {
        }

        // PRECEDES for the higher score is what gives the enumeration its descending order.
        if (score1 > score2) {
            return RecordComparator.PRECEDES;
        } else if (score1 < score2) {
            return RecordComparator.FOLLOWS;
        } else {
            return RecordComparator.EQUIVALENT;
        }
    }
}
