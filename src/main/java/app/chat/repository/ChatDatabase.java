/*
 * Room database holding message history rows, at version 1 with no exported schema; messages gives
 * its DAO.
 */
package app.chat.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.hubengagesdk.chat.new_models.MessageHistory;

/**
 * The local message store.
 */
@Database(entities = {MessageHistory.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {
    public abstract MessageDao messages();
}
