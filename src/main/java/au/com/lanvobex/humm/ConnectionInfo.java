package au.com.lanvobex.humm;

/**
 * The network a device is on, as the upload metadata of the event transport reports it: the
 * connection types of ConnectivityManager and the mobile subtypes of TelephonyManager, each with
 * the number Android gives it (NetworkTypeMapper and NetworkSubtypeMapper map those numbers back).
 */
public final class ConnectionInfo {

    public enum NetworkType implements NetworkSubtype {
        MOBILE(0),
        WIFI(1),
        MOBILE_MMS(2),
        MOBILE_SUPL(3),
        MOBILE_DUN(4),
        MOBILE_HIPRI(5),
        WIMAX(6),
        BLUETOOTH(7),
        DUMMY(8),
        ETHERNET(9),
        MOBILE_FOTA(10),
        MOBILE_IMS(11),
        MOBILE_CBS(12),
        WIFI_P2P(13),
        MOBILE_IA(14),
        MOBILE_EMERGENCY(15),
        VPN(17),
        PROXY(16),
        NONE(-1),
        COMBINED(100),
        UNKNOWN_MOBILE_SUBTYPE(0),
        GPRS(1),
        EDGE(2),
        UMTS(3),
        CDMA(4),
        EVDO_0(5),
        EVDO_A(6),
        RTT(7),
        HSDPA(8),
        HSUPA(9),
        HSPA(10),
        IDEN(11),
        EVDO_B(12),
        LTE(13),
        EHRPD(14),
        HSPAP(15),
        GSM(16),
        TD_SCDMA(17),
        IWLAN(18),
        LTE_CA(19);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }
    }
}
