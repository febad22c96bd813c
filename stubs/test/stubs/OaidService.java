package stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

/**
 * Stand-in for a phone maker's OAID system service: answers the OAID transaction of the given
 * interface with an OAID it made.
 */
public class OaidService extends Binder {

    public final String oaid = UUID.randomUUID().toString();
    private final String descriptor;
    private final int code;

    public OaidService(String descriptor, int code) {
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != this.code) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
