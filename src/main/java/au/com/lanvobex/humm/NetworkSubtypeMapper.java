/*
 * Translates an integer subtype code into a ConnectionInfo.NetworkType constant. Codes 0 through
 * 19 each map to one constant, 100 maps to COMBINED, and every other code yields null.
 */
package au.com.lanvobex.humm;

public final class NetworkSubtypeMapper implements IndexedProvider<NetworkSubtype> {
    public NetworkSubtypeMapper() {
    }

    @Override
    public final NetworkSubtype get(int subtypeCode) {
        // 100 lies outside the contiguous 0 to 19 range that the switch handles, so it is tested
        // on its own first.
        if (subtypeCode == 100) {
            return ConnectionInfo.NetworkType.COMBINED;
        }
        // Example: get(13) returns LTE and get(19) returns LTE_CA.
        switch (subtypeCode) {
            case 0:
                return ConnectionInfo.NetworkType.UNKNOWN_MOBILE_SUBTYPE;
            case 1:
                return ConnectionInfo.NetworkType.GPRS;
            case 2:
                return ConnectionInfo.NetworkType.EDGE;
            case 3:
                return ConnectionInfo.NetworkType.UMTS;
            case 4:
                return ConnectionInfo.NetworkType.CDMA;
            case 5:
                return ConnectionInfo.NetworkType.EVDO_0;
            case 6:
                return ConnectionInfo.NetworkType.EVDO_A;
            case 7:
                return ConnectionInfo.NetworkType.RTT;
            case 8:
                return ConnectionInfo.NetworkType.HSDPA;
            case 9:
                return ConnectionInfo.NetworkType.HSUPA;
            case 10:
                return ConnectionInfo.NetworkType.HSPA;
            case 11:
                return ConnectionInfo.NetworkType.IDEN;
            case 12:
                return ConnectionInfo.NetworkType.EVDO_B;
            case 13:
                return ConnectionInfo.NetworkType.LTE;
            case 14:
                return ConnectionInfo.NetworkType.EHRPD;
            case 15:
                return ConnectionInfo.NetworkType.HSPAP;
            case 16:
                return ConnectionInfo.NetworkType.GSM;
            case 17:
                return ConnectionInfo.NetworkType.TD_SCDMA;
            case 18:
                return ConnectionInfo.NetworkType.IWLAN;
            case 19:
                return ConnectionInfo.NetworkType.LTE_CA;
            // Negative codes, codes 20 to 99 and anything above 100 all return null, so callers
            // must handle a missing result.
            default:
                return null;
        }
    }
}
