/*
 * Holds a verification step and whether it is an extra scan, parsed from strings of the form
 * ACTION or ACTION:SCAN. Equality and hashing combine both fields, so parsed instances compare by
 * value.
 */
package au.com.lanvobex.humm

class RequiredAction(@JvmField var action: Action = Action.Unspecified, @JvmField var extraScan: Boolean = false) {
    sealed class Action {
        object AddressDocument : Action()
        object Backside : Action()
        object Frontside : Action()
        object Pending : Action()
        object Completed : Action()
        object Liveness : Action()
        object Nfc : Action()
        object None : Action()
        object Selfie : Action()
        object Unspecified : Action()
    }

    override fun equals(other: Any?): Boolean {
        return (other as? RequiredAction)?.let { it.action == action && it.extraScan == extraScan } ?: false
    }

    override fun hashCode(): Int {
        return action.hashCode() * 31 + extraScan.hashCode()
    }

    companion object {
        @JvmStatic
        fun parse(s: String): RequiredAction {
            val ret = RequiredAction()
            // Trailing empty parts are dropped, as with Java's String.split
            val parts = s.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Unknown words map to Unspecified, and Pending and Completed have no token here. An
            // empty input leaves no parts once trailing empties are dropped, so parts[0] throws.
            when (parts[0]) {
                "LIVENESS" -> ret.action = Action.Liveness
                "SELFIE" -> ret.action = Action.Selfie
                "BACKSIDE" -> ret.action =
                    Action.Backside

                "FRONTSIDE" -> ret.action =
                    Action.Frontside

                "NFC" -> ret.action = Action.Nfc
                "NONE" -> ret.action = Action.None
                "ADDRESSDOCUMENT" -> ret.action = Action.AddressDocument
                else -> ret.action = Action.Unspecified
            }
            // The flag is set only when there are exactly two parts and the second is SECONDSCAN
            // or THIRDSCAN. "BACKSIDE:THIRDSCAN" gives Backside and true, while
            // "SELFIE:SECONDSCAN:X" gives Selfie and false.
            ret.extraScan = parts.size == 2 && (parts[1] == "SECONDSCAN" || parts[1] == "THIRDSCAN")
            return ret
        }
    }
}
