package mapping;

import app.network.HttpRequest;
import ru.pelraro.mrgservice.MRGSMap;

/** Describes a request as the map that transfer listeners receive. */
public class RequestMapper {
    public static MRGSMap toMap(HttpRequest request) {
        MRGSMap params = new MRGSMap();
        params.addObject("url", String.valueOf(request.url));
        params.addObject("method", String.valueOf(request.method));
        MRGSMap map = new MRGSMap();
        map.addObject("params", params);
        return map;
    }
}
