/*
 * Every four seconds, for as long as the calling coroutine runs, sets the view model's
 * tourCompleted flag to true.
 */
package au.com.lanvobex.humm

import au.com.lanvobex.humm.screens.landing.TourAlternateActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay

suspend fun startCarouselTimer(viewModel: TourAlternateActivity.TourAlternateViewModel) {
    while (true) {
        delay(4_000L)
        if (currentCoroutineContext()[Job]?.isActive ?: true) viewModel.tourCompleted.value = true
    }
}
