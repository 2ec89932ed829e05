package app.social;

import com.google.android.play.core.appupdate.d_2;
import com.vk.api.sdk.requests.VKRequest;

import java.util.List;

import ru.pelraro.mrgservice.MRGSUser;

public class GetUsersRequest extends VKRequest<List<MRGSUser>> {

    public GetUsersRequest(List<String> ids) {
        super("users.get", null);
        this.addParam("user_ids", d_2.v1(ids, ","));
        // Asks users.get for the photo_400 field of every user in ids.
        this.addParam("fields", "photo_400");
    }
}
