package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.CachedCard

@Dao
interface CardsDao {

    @Query("SELECT * FROM cards")
    suspend fun getCards(): List<CachedCard>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCards(cards: List<CachedCard>)

    @Query("DELETE FROM cards WHERE id = :cardId")
    suspend fun deleteCard(cardId: String)

    @Query("DELETE FROM cards")
    suspend fun clearCards()

    /**
     * The clear and insert run as one transaction, so readers never see an empty table in between.
     * An empty list leaves no cards.
     */
    @Transaction
    suspend fun updateCards(cards: List<CachedCard>) {
        clearCards()
        insertCards(cards)
    }

    @Query("UPDATE cards SET is_selected = 0")
    suspend fun unselectActiveCard()

    @Query("UPDATE cards SET is_selected = 1 WHERE id = :cardId")
    suspend fun setActiveCard(cardId: String)

    /**
     * Unselecting everything first keeps at most one card selected. An id with no row leaves none
     * selected.
     */
    @Transaction
    suspend fun replaceActiveCardTo(cardId: String) {
        unselectActiveCard()

        setActiveCard(cardId)
    }

}
