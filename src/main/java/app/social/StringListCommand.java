package app.social;

import com.vk.api.sdk.internal.ApiCommand;

import java.util.List;

/**
 * API command whose result is a list of strings.
 */
public class StringListCommand extends ApiCommand<List<String>> {
    public StringListCommand(String key) {}
}
