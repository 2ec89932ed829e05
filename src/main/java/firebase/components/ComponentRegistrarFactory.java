/*
 * Builds Firebase component instances from a DependencyContainer, with the kind fixed by the type
 * code given at construction; the three static instances cover codes 0, 1 and 2.
 */
package firebase.components;

import android.content.Context;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;

import storage.StorageUtils;

public final class ComponentRegistrarFactory implements InstanceFactory {
    public static final ComponentRegistrarFactory transportFactory = new ComponentRegistrarFactory(0);
    public static final ComponentRegistrarFactory heartbeatFactory = new ComponentRegistrarFactory(1);
    public static final ComponentRegistrarFactory installationsFactory = new ComponentRegistrarFactory(2);
    public final int type;

    public ComponentRegistrarFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object create(DependencyContainer container) {
        switch (this.type) {
            case 0:
                return TransportRegistrar.a(container);
            case 1:
                // Looks up the Context and the StorageUtils provider from the container and passes
                // both to the constructor.
                return new com.google.firebase.heartbeatinfo.a_2(container.get(Context.class), container.getProvider(StorageUtils.class));
            // Code 2 lands here, and so does any code other than 0 and 1.
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }
}
