/*
 * Serves payment history and saved cards for the logged-in user, calling CloudApi with an access
 * token from AuthRepository and mirroring the card list into a local CardsDao table. Card reads
 * come either from that table alone or from the network, and a network read writes its list back
 * to the table. Card changes update the table first and then the server, all on the IO dispatcher.
 */
package games.my.cloud.repositories.payments

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.CloudApi
import app.auth.di.AuthRepository
import app.cache.model.CardCached
import app.repo.PaymentRepository
import app.repo.RepoCard
import app.repo.RepoPayment
import app.repo.RepoPaymentDetails
import games.my.cloud.localdata.db.dao.CardsDao
import games.my.cloud.remotedata.dto.CardActiveRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class PaymentsRepositoryImpl(
    private val cloudApi: CloudApi,
    private val authRepository: AuthRepository,
    private val cardsDao: CardsDao,
): PaymentRepository {

    override suspend fun getPaymentHistoryPaged(pageSize: Int): Flow<PagingData<RepoPayment>> =
        withContext(Dispatchers.IO) {
            // The token is read once here, so every PagingSource the factory builds, including any
            // made after an invalidation, reuses this same token.
            val token = authRepository.getAccessTokenForLoggedIn()
            Pager(
                config = PagingConfig(
                    enablePlaceholders = false,
                    pageSize = pageSize
                ),
                pagingSourceFactory = { PaymentsPagingSource(cloudApi, token) }
            ).flow
        }

    override suspend fun getPaymentHistoryItemById(id: String): RepoPaymentDetails =
        withContext(Dispatchers.IO) {
            // The id goes through toInt, so a non-numeric id throws NumberFormatException before
            // any request is sent.
            cloudApi.payment(
                authToken = authRepository.getAccessTokenForLoggedIn(),
                paymentId = id.toInt()
            ).toRepoPaymentDetails()
        }

    override suspend fun getCards(cacheOnly: Boolean): List<RepoCard> = withContext(Dispatchers.IO) {
        if (cacheOnly) {
            cardsDao.getCards().map {
                RepoCard(
                    cardId = it.id,
                    expiration = it.expiration,
                    endNumber = it.endNumber,
                    isActive = it.isActive,
                    paymentSystem = it.paymentSystem,
                )
            }
        } else {
            val token = authRepository.getAccessTokenForLoggedIn()
            cloudApi.cards(token).map {
                it.toRepoCardItem()
            }.also {
                // The also block stores the mapped list and then returns it unchanged, so callers
                // get the network data as it is cached.
                cardsDao.insertCards(it.map { cardData ->
                    CardCached(
                        id = cardData.cardId,
                        expiration = cardData.expiration,
                        endNumber = cardData.endNumber,
                        isActive = cardData.isActive,
                        paymentSystem = cardData.paymentSystem,
                    )
                })
            }
        }
    }

    override suspend fun deleteCard(cardId: String): Unit = withContext(Dispatchers.IO) {
        cardsDao.deleteCard(cardId)
        // The token lookup sits outside runCatching, so only a failure of the remote delete is
        // swallowed.
        val token = authRepository.getAccessTokenForLoggedIn()
        // The card is already removed locally, so a failed remote call is ignored.
        runCatching {
            cloudApi.deleteCard(
                authToken = token,
                cardId = cardId
            )
        }
    }

    override suspend fun setActiveCard(cardId: String): Unit = withContext(Dispatchers.IO) {
        // The local change happens before the server call; if setCardActive throws, the exception
        // reaches the caller and the local change stays in place.
        cardsDao.setActiveCard(cardId)
        val token = authRepository.getAccessTokenForLoggedIn()
        cloudApi.setCardActive(
            authToken = token,
            cardId = cardId,
            body = CardActiveRequest()
        )
    }
}
