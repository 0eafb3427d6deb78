/*
 * Receives binder transactions for PullInterface and maps transaction codes to its methods,
 * leaving their bodies to a subclass such as PullInterfaceImpl. Each numbered command checks the
 * caller's interface token before running.
 */
package com.valrenix.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PullInterfaceStub extends Binder implements PullInterface {
	public PullInterfaceStub() {
		// Registering the descriptor lets queryLocalInterface return this object to callers in the
		// same process.
		attachInterface(this, "com.valrenix.push.PullInterface");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Codes 1 to 3 run the matching method. Codes 4, 5 and 6 only reply with no result, 0 and
		// null. INTERFACE_TRANSACTION returns the descriptor, and unknown codes go to Binder.
		switch (code) {
			case 1:
				data.enforceInterface("com.valrenix.push.PullInterface");
				pullNow();
				reply.writeNoException();
				break;
			case 2:
				data.enforceInterface("com.valrenix.push.PullInterface");
				pullAgain();
				reply.writeNoException();
				break;
			case 3:
				data.enforceInterface("com.valrenix.push.PullInterface");
				stopPull();
				reply.writeNoException();
				break;
			case 4:
				data.enforceInterface("com.valrenix.push.PullInterface");
				reply.writeNoException();
				break;
			case 5:
				data.enforceInterface("com.valrenix.push.PullInterface");
				reply.writeNoException();
				reply.writeInt(0);
				break;
			case 6:
				data.enforceInterface("com.valrenix.push.PullInterface");
				reply.writeNoException();
				reply.writeString(null);
				break;
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.valrenix.push.PullInterface");
				break;
			default:
				return super.onTransact(code, data, reply, flags);
		}
		return true;
	}
}
