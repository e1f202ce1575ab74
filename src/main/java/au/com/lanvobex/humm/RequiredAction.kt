package au.com.lanvobex.humm

/**
 * Combines the same two fields that equals compares, so equal instances share a hash.
 */
class RequiredAction(var action: Action2 = Action2.Unspecified, var extraScan: Boolean = false) {
    sealed class Action2 {
        object AddressDocument : Action2()
        object Backside : Action2()
        object Frontside : Action2()
        object Pending : Action2()
        object Completed : Action2()
        object Liveness2 : Action2()
        object Nfc : Action2()
        object None : Action2()
        object Selfie : Action2()
        object Unspecified : Action2()
    }

    override fun equals(other: Any?): Boolean {
        return (other as RequiredAction).let { it.action == action && it.extraScan == extraScan }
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
            // Unrecognised names fall back to Unspecified; Pending and Completed are never
            // produced here.
            when (parts[0]) {
                "LIVENESS" -> ret.action = Action2.Liveness2
                "SELFIE" -> ret.action = Action2.Selfie
                "BACKSIDE" -> ret.action =
                    Action2.Backside

                "FRONTSIDE" -> ret.action =
                    Action2.Frontside

                "NFC" -> ret.action = Action2.Nfc
                "NONE" -> ret.action = Action2.None
                "ADDRESSDOCUMENT" -> ret.action = Action2.AddressDocument
                else -> ret.action = Action2.Unspecified
            }
            // Only a single suffix counts: "FRONTSIDE:SECONDSCAN" sets extraScan, while
            // "FRONTSIDE:SECONDSCAN:X" and bare "FRONTSIDE" leave it false.
            ret.extraScan = parts.size == 2 && (parts[1] == "SECONDSCAN" || parts[1] == "THIRDSCAN")
            return ret
        }
    }
}
