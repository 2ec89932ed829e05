/*
 * Sends one-way binder transactions for one interface descriptor. Callers take a Parcel from
 * obtainParcel, which already carries the descriptor token, and write their arguments into it.
 * They then hand it to transact, which recycles it, so it must not be touched afterwards.
 */
package app.io2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
   public final String descriptor;
   public final IBinder binder;

   public final Parcel obtainParcel() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(this.descriptor);
      return parcel;
   }

   public final void transact(int code, Parcel data) throws RemoteException {
      try {
         IBinder binder = this.binder;
         // flag 1: one-way call, no reply parcel
         binder.transact(code, data, (Parcel)null, 1);
      } finally {
         // Runs even when transact throws RemoteException, so the parcel goes back to the pool on
         // every path.
         data.recycle();
      }

   }

   public BinderProxy(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = descriptor;
   }

   @Override
   public final IBinder asBinder() {
      return this.binder;
   }
}
