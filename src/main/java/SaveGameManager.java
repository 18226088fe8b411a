/*
 * Saves and restores the game in progress as a record in store slot 1. serialize writes tournament
 * flow fields, the scheduler's table state and betting amounts, the win streak and six jobs
 * through a DataOutputStream, pads them to 512 bytes and stores them; loadGame reads the same
 * fields in the same order and pushes them back through setters. Neither side writes length
 * prefixes, so any field added, removed or resized in one method must be matched in the other or
 * every later field is misread. finishHand deletes the record, after which hasSave is false.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveGameManager {
    /**
     * Returns null without saving when GameController's state is 2 or TournamentFlow has an action
     * pending; otherwise it returns the record bytes before padding.
     */
    public static final byte[] serialize(boolean flag) {
        if (GameController.getState() == 2)
            return null;

        if (TournamentFlow.actionPending)
            return null;

        new StringBuffer().append("SaveGameManager.saveGame: level=0, state=").append(TournamentFlow.getStage()).toString();
        
        ByteArrayOutputStream byte_os = null;
        DataOutputStream data_os = null;

        byte[] ret = null;
        try {
            byte_os = new ByteArrayOutputStream(512);
            data_os = new DataOutputStream(byte_os);
            // Single-byte fields keep only their low 8 bits and are read back sign-extended, so
            // values outside -128 to 127 do not survive; bets, chips and counters use writeInt for
            // full range.
            data_os.writeByte(TournamentFlow.getMode()); // GAME MODE
            data_os.writeByte(TournamentFlow.getStage()); // GAME STATE
            data_os.writeByte(TournamentFlow.getTick());
            data_os.writeByte(TournamentFlow.getPlayersToAct());
            data_os.writeByte(TournamentFlow.getLevel());
            data_os.writeByte(TournamentFlow.getRound());
            data_os.writeByte(TournamentFlow.getRoundIndex());

            // Current selected option
            data_os.writeByte(TournamentFlow.getPick());

            // The board is written element by element with no count; loadGame relies on getBoard
            // returning an array of the same length.
            int[] buf = ProcessScheduler.getBoard();
            for (int k = 0; k < buf.length; k++)
                data_os.writeByte(buf[k]);

            data_os.writeByte(ProcessScheduler.getDealer());
            data_os.writeByte(ProcessScheduler.getSmallBlindSeat());

            // Small blind seat precedes big blind; loadGame reads them as the two arguments of
            // setBlindSeats, which Java evaluates left to right, so the order holds.
            data_os.writeByte(ProcessScheduler.getBigBlindSeat());

            data_os.writeByte(ProcessScheduler.getActive());
            data_os.writeByte(ProcessScheduler.getJobCount());
            data_os.writeByte(ProcessScheduler.getRunnableCount());
            data_os.writeByte(ProcessScheduler.getAllInCount());
            data_os.writeByte(ProcessScheduler.getBlockedCount());
            data_os.writeByte(ProcessScheduler.getBettingRound());
            data_os.writeInt(ProcessScheduler.getCurrentBet());
            data_os.writeInt(ProcessScheduler.getBetCount());
            data_os.writeInt(ProcessScheduler.getPot());
            data_os.writeInt(ProcessScheduler.getMinRaise());
            data_os.writeInt(ProcessScheduler.getRaiseAmount());
            data_os.writeInt(ProcessScheduler.getThreshold());

            // Number of hands
            data_os.writeInt(GameState.winStreak);
            Job j;
            byte[] b;
            // Exactly six jobs are stored; each job's holeCards and status arrays are also written
            // without a length.
            for (int n = 0; n < 6; n++) {
                j = ProcessScheduler.getJob(n);

                // writeUTF cannot take null, so a missing name is stored as an empty string and
                // comes back empty.
                data_os.writeUTF(j.name != null ? j.name : "");
                data_os.writeByte(j.mode);
                data_os.writeByte(j.errorCode);

                buf = j.holeCards;
                for (int k = 0; k < buf.length; k++)
                    data_os.writeByte(buf[k]);

                data_os.writeInt(j.chips);
                data_os.writeInt(j.betThisHand);
                data_os.writeInt(j.betThisRound);
                data_os.writeByte(j.raisesThisRound);
                data_os.writeByte(j.state);
                data_os.writeInt(j.delta);
                data_os.writeInt(j.counter);
                data_os.writeByte(j.place);
                data_os.writeBoolean(j.connected);

                b = j.status;
                for (int k = 0; k < b.length; k++)
                    data_os.writeByte(b[k]);
            }

            // The returned array is taken before padding, so the caller gets only the written
            // fields while the store gets the padded copy.
            ret = byte_os.toByteArray();
            // pad the stored record to a fixed 512 bytes
            int toWrite = 512 - byte_os.size();
            while (toWrite-- > 0)
                byte_os.write(0);

            // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray still
            // returns the full padded buffer.
            byte_os.close();

            // If a write throws IOException before the array is taken, null is returned and
            // nothing is stored.
            SaveStore.writeStore(1, 1, byte_os.toByteArray());
        } catch (IOException ioe) {
        } finally {
            StreamUtil.closeOutput(byte_os);
            StreamUtil.closeOutput(data_os);
        }

        return ret;
    }

    /**
     * Reads the saved game state and restores it.
     */
    public static final void loadGame() {
        ByteArrayInputStream byte_is = null;
        DataInputStream data_is = null;

        try {
            // With no record in slot 1 nothing is changed.
            if (!SaveStore.hasStore(1))
                return;

            byte[] buf2;
            int[] buf;
            byte tmp1;
            byte tmp2;
            byte b0;
            byte b1;

            int k;
            byte[] b;
            Job j;

            buf2 = SaveStore.readStore(1, 1);

            byte_is = new ByteArrayInputStream(buf2);
            data_is = new DataInputStream(byte_is);

            // An exception while reading stops the restore at that field: fields already set keep
            // the loaded values, the rest keep their current ones, and the record is not deleted.
            try {
                // Mode is kept in tmp1 because it decides later whether level and round are
                // applied.
                TournamentFlow.setMode(tmp1 = data_is.readByte());

                tmp2 = data_is.readByte();
                b0 = data_is.readByte();
                TournamentFlow.setStage(tmp2);
                TournamentFlow.setTick(b0);
                TournamentFlow.setPlayersToAct(data_is.readByte());
                // Level and round are always read so the stream stays aligned, but are only passed
                // to setupLevel in mode 1.
                b0 = data_is.readByte();
                b1 = data_is.readByte();

                if (tmp1 == 1)
                    TournamentFlow.setupLevel(b0, b1);
                TournamentFlow.setRoundIndex(data_is.readByte());

                // Current selected option
                TournamentFlow.setPick(data_is.readByte());

                // Fills the array returned by getBoard element by element, using the same count
                // that serialize wrote.
                buf = ProcessScheduler.getBoard();
                for (k = 0; k < buf.length; k++)
                    buf[k] = data_is.readByte();

                ProcessScheduler.setDealer(data_is.readByte());
                ProcessScheduler.setBlindSeats(data_is.readByte(), data_is.readByte());

                ProcessScheduler.setActive(data_is.readByte());
                ProcessScheduler.setJobCount(data_is.readByte());
                ProcessScheduler.setRunnableCount(data_is.readByte());
                ProcessScheduler.setAllInCount(data_is.readByte());
                ProcessScheduler.setBlockedCount(data_is.readByte());
                ProcessScheduler.setBettingRound(data_is.readByte());
                ProcessScheduler.setCurrentBet(data_is.readInt());
                ProcessScheduler.setBetCount(data_is.readInt());
                ProcessScheduler.setPot(data_is.readInt());
                ProcessScheduler.setMinRaise(data_is.readInt());
                ProcessScheduler.setRaiseAmount(data_is.readInt());
                ProcessScheduler.setThreshold(data_is.readInt());

                GameState.winStreak = data_is.readInt();
                for (int n = 0; n < 6; n++) {
                    j = ProcessScheduler.getJob(n);

                    String url = data_is.readUTF();
                    // Job 0's stored name and error code are read to keep alignment, then replaced
                    // by the player's name and chip count.
                    if (n == 0) {
                        url = PlayerState.playerName;
                    }

                    // open receives the stored or replaced name together with the mode byte, which
                    // was written right after the name.
                    j.open(url, data_is.readByte());

                    b0 = data_is.readByte();
                    j.errorCode = b0;

                    if (n == 0)
                        j.errorCode = (short) PlayerState.rating;

                    // holeCards and status are filled to their existing lengths, matching the
                    // unprefixed writes.
                    buf = j.holeCards;
                    for (k = 0; k < buf.length; k++)
                        buf[k] = data_is.readByte();

                    j.chips = data_is.readInt();
                    j.betThisHand = data_is.readInt();
                    j.betThisRound = data_is.readInt();
                    j.raisesThisRound = data_is.readByte();
                    j.state = data_is.readByte();
                    j.delta = data_is.readInt();
                    j.counter = data_is.readInt();
                    // Each job's counter is added to the table's aggression total, summing all
                    // six.
                    ProcessScheduler.addAggression(j.counter);
                    j.place = data_is.readByte();
                    j.connected = data_is.readBoolean();

                    b = j.status;
                    for (k = 0; k < b.length; k++)
                        b[k] = data_is.readByte();
                }
            } catch (Exception e) {
            } finally {
                StreamUtil.closeInput(byte_is);
                StreamUtil.closeInput(data_is);
            }

            // Recomputed from the restored scheduler state, and it runs even after a partial read.
            BettingRound.turnOver = ProcessScheduler.isOnePlayerLeft();
        } catch (Exception ex) {
            // Reads inside the inner block are caught there, so only a failure fetching the
            // record (none comes back) deletes slot 1.
            SaveStore.deleteStore(1);
        }
    }

    public static final boolean hasSave() {
        return SaveStore.hasStore(1);
    }

    /**
     * Deletes the save so hasSave becomes false, clears elapsedTime, then calls
     * GameEngine2.saveData.
     */
    public static final void finishHand() {
        SaveStore.deleteStore(1);
        GameState.elapsedTime = 0L;
        GameEngine2.saveData();

        new StringBuffer().append("Final Blinds: big blind=").append(ProcessScheduler.getBigBlind()).append("; small blind=").append(ProcessScheduler.getSmallBlind()).toString();
    }
}
