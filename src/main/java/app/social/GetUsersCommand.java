package app.social;

import com.vk.api.sdk.internal.ApiCommand;

import java.util.List;

import ru.pelraro.mrgservice.MRGSUser;

/**
 * API command whose result is a list of MRGSUser. The constructor sets nothing.
 */
public class GetUsersCommand extends ApiCommand<List<MRGSUser>> {
    public GetUsersCommand() {}
}
