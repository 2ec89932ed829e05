/*
 * Reads and writes the cached cards table. The two transactional methods combine simpler queries,
 * so a full list replacement or an active-card switch commits all together or not at all.
 */
package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.CardCached

@Dao
interface CardsDao {

    @Query("SELECT * from cards")
    suspend fun getCards(): List<CardCached>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateCards(cards: List<CardCached>)

    @Query("DELETE FROM cards where id=:cardId")
    suspend fun deleteCard(cardId: String)

    @Query("DELETE FROM cards")
    suspend fun clearCards()

    @Transaction
    suspend fun insertCards(cards: List<CardCached>) {
        // Clearing first drops cards missing from the new list. An empty list therefore leaves the
        // table empty.
        clearCards()
        updateCards(cards)
    }

    @Query("UPDATE cards set is_active=0")
    suspend fun unselectActiveCard()

    @Query("UPDATE cards set is_active=1 where id=:cardId")
    suspend fun replaceActiveCardTo(cardId: String)

    @Transaction
    suspend fun setActiveCard(cardId: String) {
        // Resetting every flag before setting one means only rows with cardId stay active; an
        // unknown id leaves no card active.
        unselectActiveCard()

        replaceActiveCardTo(cardId)
    }

}
