/*
 * Converts an integer network type id into a ConnectionInfo.NetworkType constant. The values -1
 * and 0 through 17 each map to one constant, and any other id returns null, so callers must handle
 * null for ids outside that range.
 */
package au.com.lanvobex.humm;

public final class NetworkTypeMapper implements IndexedProvider {
    @Override
    public final NetworkSubtype get(final int id) {
        // The mapping is by value, so the order of the cases does not matter.
        switch (id) {
            case 0: {
                return ConnectionInfo.NetworkType.MOBILE;
            }
            case 1: {
                return ConnectionInfo.NetworkType.WIFI;
            }
            case 2: {
                return ConnectionInfo.NetworkType.MOBILE_MMS;
            }
            case 3: {
                return ConnectionInfo.NetworkType.MOBILE_SUPL;
            }
            case 4: {
                return ConnectionInfo.NetworkType.MOBILE_DUN;
            }
            case 5: {
                return ConnectionInfo.NetworkType.MOBILE_HIPRI;
            }
            case 6: {
                return ConnectionInfo.NetworkType.WIMAX;
            }
            case 7: {
                return ConnectionInfo.NetworkType.BLUETOOTH;
            }
            case 8: {
                return ConnectionInfo.NetworkType.DUMMY;
            }
            case 9: {
                return ConnectionInfo.NetworkType.ETHERNET;
            }
            case 10: {
                return ConnectionInfo.NetworkType.MOBILE_FOTA;
            }
            case 11: {
                return ConnectionInfo.NetworkType.MOBILE_IMS;
            }
            case 12: {
                return ConnectionInfo.NetworkType.MOBILE_CBS;
            }
            case 13: {
                return ConnectionInfo.NetworkType.WIFI_P2P;
            }
            case 14: {
                return ConnectionInfo.NetworkType.MOBILE_IA;
            }
            case 15: {
                return ConnectionInfo.NetworkType.MOBILE_EMERGENCY;
            }
            // 17 is listed before 16; a switch matches by value, so 16 still returns PROXY and 17
            // returns VPN.
            case 17: {
                return ConnectionInfo.NetworkType.VPN;
            }
            case 16: {
                return ConnectionInfo.NetworkType.PROXY;
            }
            // -1 is the only negative id that maps to a constant.
            case -1: {
                return ConnectionInfo.NetworkType.NONE;
            }
            default: {
                // Any unmapped id, for example 18 or -2, gives null rather than an exception.
                return null;
            }
        }
    }
}
