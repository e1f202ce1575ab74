package au.com.lanvobex.humm

/** LivenessFragment's name for a liveness prompt (PoseStep). */
typealias LivenessStep = PoseStep

/** The prompt's message. */
val PoseStep.messageRes: Int
    get() = textResId

/** The prompt's animation. */
val PoseStep.animationRes: Int
    get() = iconResId
