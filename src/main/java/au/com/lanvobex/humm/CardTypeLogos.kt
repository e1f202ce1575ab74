package au.com.lanvobex.humm

import androidx.annotation.DrawableRes
import com.shophumm.R

/**
 * The logo shown beside a saved card of this scheme.
 */
@DrawableRes
fun CardType.toLogoRes(): Int = when (this) {
    CardType.VISA -> R.drawable.ic_card_visa
    CardType.MASTERCARD -> R.drawable.ic_card_mastercard
    CardType.UNKNOWN -> R.drawable.ic_card_unknown
}
