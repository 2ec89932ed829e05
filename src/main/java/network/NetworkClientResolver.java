package network;

import java.util.ArrayList;
import java.util.List;

import provider.Provider;
import ru.pelraro.mrgservice.MRGSMap;

/** The signed-in networks and their tokens for the support widget, or none without a source. */
public class NetworkClientResolver implements Provider<List<MRGSMap>> {
    public final Provider<List<MRGSMap>> source;

    public NetworkClientResolver(Provider<List<MRGSMap>> source) {
        this.source = source;
    }

    @Override
    public List<MRGSMap> get() {
        return source == null ? new ArrayList<MRGSMap>() : source.get();
    }
}
