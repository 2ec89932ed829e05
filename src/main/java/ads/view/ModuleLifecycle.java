package ads.view;

import org.json.JSONObject;

/**
 * The parameters of an ad view message, as JSON.
 */
public class ModuleLifecycle extends JSONObject {
}
