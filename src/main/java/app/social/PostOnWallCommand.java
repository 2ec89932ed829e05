package app.social;

import com.vk.api.sdk.internal.ApiCommand;

import ru.pelraro.mrgservice.vk.MRGSVK;

/**
 * VK API command whose result type is Integer.
 */
public class PostOnWallCommand extends ApiCommand<Integer> {

    public PostOnWallCommand(MRGSVK.MRGSVKPostOnWall wallPost) {

    }
}
