/*
 * Caches tariff plans and selects them by their type column. A full list replacement clears the
 * table and inserts again inside one transaction.
 */
package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.TariffPlanCached

@Dao
interface TariffPlansDao {

    @Query("SELECT * FROM plans where type=1 or type=2 ORDER BY original_id")
    suspend fun getCachedPlans(): List<TariffPlanCached>

    /**
     * Every selected row has type 0, so the result is ordered by minutes ascending.
     */
    @Query("SELECT * FROM plans where type=0 ORDER BY type DESC, minutes ASC")
    suspend fun getAllPlans(): List<TariffPlanCached>

    @Query("SELECT * FROM plans where type=0")
    suspend fun getActivePlans(): List<TariffPlanCached>

    @Query("SELECT * FROM plans where id=:googlePayId")
    suspend fun getPlan(googlePayId: String): TariffPlanCached?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlans(plans: List<TariffPlanCached>)

    @Query("DELETE FROM plans")
    suspend fun clearPlans()

    @Transaction
    suspend fun updatePlans(list: List<TariffPlanCached>) {
        // Runs inside the transaction, so readers never see the table empty between the two steps.
        clearPlans()
        insertPlans(list)
    }

    /**
     * Only the price column is written; an unmatched id changes no row.
     */
    @Query("UPDATE plans SET price=:price where id=:googlePayId")
    suspend fun updatePlanStatus(googlePayId: String, price: String)

    @Query("DELETE FROM plans WHERE id=:googlePayId")
    suspend fun deletePlan(googlePayId: String)


}
