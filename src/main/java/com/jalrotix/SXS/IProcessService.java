/*
 * Defines a binder interface with three calls, configure, start and stop, and an abstract Stub
 * that a service subclasses to receive them across processes. The Stub registers itself under
 * DESCRIPTOR, and onTransact maps each incoming transaction code to the matching method after
 * checking the caller's interface token. A caller must write configure's six arguments in exactly
 * the order the Stub reads them: int, long, boolean as int, float, double, String.
 */
package com.jalrotix.SXS;

import android.os.IBinder;

public interface IProcessService extends android.os.IInterface
{
  public static abstract class Stub extends android.os.Binder implements com.jalrotix.SXS.IProcessService
  {
    public Stub()
    {
      // attachInterface ties this binder to DESCRIPTOR, so a lookup by that descriptor in the same
      // process returns this object directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_configure:
        {
          // enforceInterface throws a SecurityException when the parcel's token differs from
          // DESCRIPTOR, so a mismatched caller never reaches configure.
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          long _arg1;
          _arg1 = data.readLong();
          boolean _arg2;
          // The boolean travels as an int, and any nonzero value reads as true; for example, 2
          // gives true.
          _arg2 = (0!=data.readInt());
          float _arg3;
          _arg3 = data.readFloat();
          double _arg4;
          _arg4 = data.readDouble();
          String _arg5;
          _arg5 = data.readString();
          this.configure(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_start:
        {
          data.enforceInterface(DESCRIPTOR);
          this.start();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stop:
        {
          data.enforceInterface(DESCRIPTOR);
          this.stop();
          reply.writeNoException();
          return true;
        }
      }
      // Codes not handled above fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static final java.lang.String DESCRIPTOR = "com.jalrotix.SXS.ProcessService";
    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION, and callers must send the same offsets,
     * or a call reaches the wrong method.
     */
    static final int TRANSACTION_configure = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void configure(int distanceFilter, long locationTimeout, boolean stationaryRadius, float desiredAccuracy, double notificationPriority, java.lang.String notificationText);
  public void start();
  public void stop();
}
