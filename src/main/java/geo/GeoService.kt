package geo

/** The backend's location check: true when the service may be used from here. */
interface GeoService {
    suspend fun checkGeo(): Boolean
}
