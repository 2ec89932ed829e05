/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package com.my.target;

/** An ad engine whose banner view reports to listener. */
public class ProductsResponseTask {
    public RestoreFinishedTask.Listener listener;
}
