/*
 * Declares the calls a client makes on the measurement service, each of which can fail with
 * RemoteException when the binder is remote. Every call identifies the app in one of two ways: by
 * an AccountRecord, or by a package name string. The query calls take an origin and a prefix and
 * return lists of UserAttributeParcel or ResultParcel.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The measurement service's binder interface
 * ("com.google.android.gms.measurement.internal.IMeasurementService"): a local service object
 * implements it directly, a remote one is reached through MeasurementServiceProxy.
 */
public interface BinderHandle extends IInterface {
    void setUserProperty(UserAttributeParcel userAttributeParcel, AccountRecord accountRecord) throws RemoteException;
    void onAppUpdate(AccountRecord accountRecord) throws RemoteException;
    /**
     * The package-name form of getUserProperties; includeInternal is passed through as given.
     */
    List<UserAttributeParcel> queryUserProperties(String packageName, String origin, String prefix, boolean includeInternal) throws RemoteException;
    /**
     * Unlike logEvent, this takes a package name instead of an AccountRecord and answers with a
     * byte array.
     */
    byte[] logAndBundleEvent(EventParams eventParams, String packageName) throws RemoteException;
    void logEvent(EventParams eventParams, AccountRecord accountRecord) throws RemoteException;
    String getAppInstanceId(AccountRecord accountRecord) throws RemoteException;
    void setDefaultEventParameters(Bundle bundle, AccountRecord accountRecord) throws RemoteException;
    void setCurrentScreen(long timestamp, String name, String className, String packageName) throws RemoteException;
    void resetData(AccountRecord accountRecord) throws RemoteException;
    List<ResultParcel> queryResults(String packageName, String origin, String prefix) throws RemoteException;
    List<ResultParcel> getResults(String origin, String prefix, AccountRecord accountRecord) throws RemoteException;
    List<UserAttributeParcel> getUserProperties(String origin, String prefix, boolean includeInternal, AccountRecord accountRecord) throws RemoteException;
    void sendResult(ResultParcel resultParcel, AccountRecord accountRecord) throws RemoteException;
    void onAppLaunch(AccountRecord accountRecord) throws RemoteException;
    void syncAppData(AccountRecord accountRecord) throws RemoteException;
}
