/*
 * Gathers named string parameters into one ModuleLifecycle; addParam returns the builder so calls
 * can be chained.
 */
package ads.view;

public class MessageBuilder {
    public ModuleLifecycle params = new ModuleLifecycle();

    public MessageBuilder addParam(String name, String value) {
        com.adcolony.sdk.l_2.i(params, name, value);
        return this;
    }
}
