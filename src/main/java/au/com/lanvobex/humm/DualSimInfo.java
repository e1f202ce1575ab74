/*
 * Reads the subscription in the second SIM slot into a DualSimInfo; when that slot has no active
 * subscription, isDualSim stays false and every value stays null.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The second SIM slot's values. Needs READ_PHONE_STATE; a SecurityException reaches the caller.
 */
public class DualSimInfo {
    public boolean isDualSim = false;
    public String sim2SerialNumber = null;
    public String sim2Country = null;
    public String sim2OperatorId = null;
    public String sim2OperatorName = null;
    public String sim2SubscriberId = null;
    public String sim2Imei = null;

    /**
     * Null when the device has no subscription manager or telephony service.
     */
    public static DualSimInfo read(Context context) {
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (subscriptions == null || telephony == null) {
            return null;
        }
        DualSimInfo info = new DualSimInfo();
        // Slot indices count from 0, so index 1 is the second slot.
        SubscriptionInfo sim2 = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(1);
        if (sim2 == null) {
            return info;
        }
        info.isDualSim = true;
        // A manager bound to the second SIM's subscription, so the operator id and subscriber id
        // below come from that SIM rather than the default one.
        TelephonyManager sim2Telephony = telephony.createForSubscriptionId(sim2.getSubscriptionId());
        info.sim2SerialNumber = sim2.getIccId();
        info.sim2Country = sim2.getCountryIso();
        info.sim2OperatorId = sim2Telephony.getSimOperator();
        // The carrier name is a CharSequence; it is turned into a String only when present.
        info.sim2OperatorName = sim2.getCarrierName() != null ? sim2.getCarrierName().toString() : null;
        info.sim2SubscriberId = sim2Telephony.getSubscriberId();
        // getImei takes a slot index itself, so it is called on the unscoped manager with slot 1.
        info.sim2Imei = telephony.getImei(1);
        return info;
    }
}
