/*
 * Defers one of two object creations until `get` is called, choosing the creation by `kind`. With
 * kind 0 it passes the two stored objects, as a `FirebaseApp` and a `Context`, to `FirebaseApp.a`.
 * With any other kind it builds a `q` from both objects and passes it to `create` on the second
 * object's `e`.
 */
package gb;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.Objects;

import lb.h_2;
import lb.q;

public final class b_2 implements vb.a_2 {
    public final int a;
    public final Object b;
    public final Object c;

    public b_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return FirebaseApp.a((FirebaseApp) this.b, (Context) this.c);
            default:
                h_2 first = (h_2) this.b;
                lb.b_2 second = (lb.b_2) this.c;
                // Throws NullPointerException on a null first object before `q` is built from it.
                Objects.requireNonNull(first);
                return second.e.create(new q(second, first));
        }
    }
}
