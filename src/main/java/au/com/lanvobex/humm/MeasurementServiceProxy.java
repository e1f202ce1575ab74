/*
 * Client-side Binder proxy for the remote measurement service. Each method writes its arguments
 * into a Parcel from obtainParcel in a fixed order and sends it with a fixed transaction code.
 * Methods with no result use transact. Methods returning data use transactWithReply, read the
 * reply, then recycle it. The receiving side reads fields by position, so argument order, types
 * and codes must match it exactly.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class MeasurementServiceProxy extends ServiceProxy implements BinderHandle {
    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string names the remote interface and goes to the base class together
        // with the binder.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void setUserProperty(UserAttributeParcel userAttributeParcel, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, userAttributeParcel);
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 2, with the attribute parcel written before the account record.
        transact(2, data);
    }

    @Override
    public final void onAppUpdate(AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 6 sends only the account record.
        transact(6, data);
    }

    @Override
    public final List<UserAttributeParcel> queryUserProperties(String packageName, String origin, String prefix, boolean includeInternal) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeString(origin);
        data.writeString(prefix);
        ClassLoader classLoader = ParcelHelper.classLoader;
        // The boolean goes over the wire as an int, 1 for true and 0 for false.
        data.writeInt(includeInternal ? 1 : 0);
        Parcel reply = transactWithReply(15, data);
        // The reply is rebuilt element by element with the CREATOR and must be fully read before
        // recycle returns it to the pool.
        List<UserAttributeParcel> result = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final byte[] logAndBundleEvent(EventParams eventParams, String packageName) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, eventParams);
        data.writeString(packageName);
        // Code 9; the reply carries a single byte array.
        Parcel reply = transactWithReply(9, data);
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public final void logEvent(EventParams eventParams, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, eventParams);
        ParcelHelper.writeParcelable(data, accountRecord);
        transact(1, data);
    }

    @Override
    public final String getAppInstanceId(AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, accountRecord);
        Parcel reply = transactWithReply(11, data);
        // Code 11; the reply is read as one string.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 19; the Bundle is written before the account record.
        transact(19, data);
    }

    @Override
    public final void setCurrentScreen(long timestamp, String name, String className, String packageName) throws RemoteException {
        Parcel data = obtainParcel();
        // Field order is the timestamp as a long, then name, class name and package name.
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(className);
        data.writeString(packageName);
        transact(10, data);
    }

    @Override
    public final void resetData(AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 18 sends only the account record.
        transact(18, data);
    }

    @Override
    public final List<ResultParcel> queryResults(String packageName, String origin, String prefix) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeString(origin);
        data.writeString(prefix);
        // Code 17 carries three strings and no account record, unlike getResults.
        Parcel reply = transactWithReply(17, data);
        List<ResultParcel> result = reply.createTypedArrayList(ResultParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final List<ResultParcel> getResults(String origin, String prefix, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(prefix);
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 16 puts the account record after the two strings.
        Parcel reply = transactWithReply(16, data);
        List<ResultParcel> result = reply.createTypedArrayList(ResultParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final List<UserAttributeParcel> getUserProperties(String origin, String prefix, boolean includeInternal, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(prefix);
        ClassLoader classLoader = ParcelHelper.classLoader;
        data.writeInt(includeInternal ? 1 : 0);
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 14; the include flag comes before the account record here, in contrast with
        // queryUserProperties, which has no record.
        Parcel reply = transactWithReply(14, data);
        List<UserAttributeParcel> result = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void sendResult(ResultParcel resultParcel, AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, resultParcel);
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 12 writes the result parcel, then the account record.
        transact(12, data);
    }

    @Override
    public final void onAppLaunch(AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 4 sends only the account record.
        transact(4, data);
    }

    @Override
    public final void syncAppData(AccountRecord accountRecord) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, accountRecord);
        // Code 20 sends only the account record.
        transact(20, data);
    }
}
