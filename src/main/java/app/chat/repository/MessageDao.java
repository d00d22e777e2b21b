/*
 * Room generates the SQL for the message_history table from these annotations: a paged, ordered
 * view of one room, single-row inserts, look-ups of rows still to sync, flag updates and deletes.
 * A row first exists with only a localMessageId. confirm later gives it its server id, and the
 * delivered, read and delete-by-id statements key on that id.
 */
package app.chat.repository;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hubengagesdk.chat.new_models.MessageHistory;

import java.util.List;

import io.reactivex.Maybe;

/**
 * The queries of the local message store.
 */
@Dao
public interface MessageDao {

    /**
     * localMessageId breaks ties between messages with the same createdAt, so their order stays
     * fixed from page to page.
     */
    @Query("SELECT * FROM message_history WHERE roomId = :roomId ORDER BY createdAt, localMessageId")
    DataSource.Factory<Integer, MessageHistory> messagesOf(String roomId);

    /**
     * REPLACE makes a second insert with the same primary key overwrite the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageHistory message);


    @Query("SELECT * FROM message_history WHERE id = :id")
    MessageHistory byId(int id);

    /**
     * Only other members' messages that already carry a server id are selected; markDelivered
     * later takes them out of this query by that id.
     */
    @Query("SELECT * FROM message_history WHERE roomId = :roomId AND senderId != :userId AND id IS NOT NULL AND delivered = 0")
    Maybe<List<MessageHistory>> undelivered(String roomId, int userId);

    @Query("SELECT * FROM message_history WHERE roomId = :roomId AND senderId != :userId AND id IS NOT NULL AND read = 0")
    Maybe<List<MessageHistory>> unread(String roomId, int userId);

    /**
     * Selects the user's own rows still at status 2; confirm sets a row to status 1, which removes
     * it from this list.
     */
    @Query("SELECT * FROM message_history WHERE roomId = :roomId AND senderId = :userId AND status = 2 AND type IN (:types)")
    Maybe<List<MessageHistory>> pending(String roomId, int userId, String[] types);

    @Query("SELECT * FROM message_history WHERE roomId = :roomId AND senderId != :userId AND updated = 1 AND type IN (:types)")
    Maybe<List<MessageHistory>> updated(String roomId, int userId, String[] types);

    /**
     * Keyed by localMessageId because the row has no server id until this statement gives it one.
     */
    @Query("UPDATE message_history SET id = :id, status = 1 WHERE localMessageId = :localMessageId")
    void confirm(long localMessageId, int id);

    @Query("UPDATE message_history SET delivered = 1 WHERE id IN (:ids)")
    void markDelivered(List<Integer> ids);

    @Query("UPDATE message_history SET read = 1 WHERE id IN (:ids)")
    void markRead(List<Integer> ids);

    @Query("DELETE FROM message_history WHERE localMessageId IN (:localMessageIds)")
    void deleteLocal(Long[] localMessageIds);

    @Query("DELETE FROM message_history WHERE id IN (:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("DELETE FROM message_history WHERE roomId = :roomId")
    void clearRoom(String roomId);
}
