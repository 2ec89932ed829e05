package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.CachedTariffPlan

@Dao
interface TariffPlansDao {

    @Query("SELECT * FROM tariff_plans")
    suspend fun getCachedPlans(): List<CachedTariffPlan>

    @Query("SELECT * FROM tariff_plans")
    suspend fun getAllPlans(): List<CachedTariffPlan>

    /**
     * The literal "active" must match the status strings passed to updatePlanStatus.
     */
    @Query("SELECT * FROM tariff_plans WHERE status = \"active\"")
    suspend fun getActivePlans(): List<CachedTariffPlan>

    /**
     * Returns null when no plan has this id. If several plans share it, only one is returned.
     */
    @Query("SELECT * FROM tariff_plans WHERE google_pay_id = :googlePayId")
    suspend fun getPlan(googlePayId: String): CachedTariffPlan?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlans(plans: List<CachedTariffPlan>)

    @Query("DELETE FROM tariff_plans")
    suspend fun clearPlans()

    /**
     * Runs as one transaction, so the table is swapped whole and readers never see it half-filled.
     */
    @Transaction
    suspend fun resetPlans(list: List<CachedTariffPlan>) {
        clearPlans()
        insertPlans(list)
    }

    /**
     * An unknown googlePayId changes no rows.
     */
    @Query("UPDATE tariff_plans SET status = :status WHERE google_pay_id = :googlePayId")
    suspend fun updatePlanStatus(googlePayId: String, status: String)

    @Query("DELETE FROM tariff_plans WHERE google_pay_id = :googlePayId")
    suspend fun deletePlan(googlePayId: String)


}
