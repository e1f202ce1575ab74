/*
 * Shows the liveness check prompt as two panels: an intro with a title, a description and a
 * proceed button, and an action panel with an animated image and a message label. onCreateView
 * binds every lateinit view, shows the progress bar and disables the button, so the other methods
 * must run only after the view exists. When a listener is set, pressing proceed slides the intro
 * out to the left while the action panel slides in from the right, then calls onProceed. The host
 * drives each prompt through setActionAnimation, playActionAnimation, showActionImage and
 * animateMessageIn, and can re-enable the button with setProceedEnabled. All horizontal positions
 * come from screenWidth, the full device width.
 */
package au.com.lanvobex.humm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.wellenix.idfb.liveness.models.Action
import com.shophumm.R
import pl.droidsonroids.gif.GifImageView

class LivenessActionFragment : Fragment(), View.OnClickListener {

    private lateinit var mActionAnimationView: GifImageView
    private lateinit var mIntroAnimation: GifImageView
    lateinit var mActionMessageTextView: TextView
    private lateinit var mViewAction: ConstraintLayout
    private lateinit var mViewIntro: ConstraintLayout
    private lateinit var mProcessButton: Button
    private lateinit var mViewLivenessRoot: ConstraintLayout
    var mProgressBar: ProgressBar? = null
    private var mUserInputListener: ActionListener? = null


    /**
     * True from the start to the end of the message slide-in in animateMessageIn.
     */
    private var isAnimating = false

    /**
     * Set when the slide-in starts and cleared by a post three seconds later; if a second slide-in
     * starts within those three seconds, the first post still clears it early.
     */
    private var isMessageShown = false

    /**
     * Built from Action.NoAction and used to seed currentStep.
     */
    val initialAction: ActionState = ActionState.fromAction(Action.NoAction)

    interface ActionListener {
        fun onProceed()
    }

    /**
     * Must first be read while the fragment is attached, because a null context yields null, and
     * the cast to the non-null Vibrator type then throws.
     */
    private val vibe: Vibrator by lazy {
        context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Swaps the action image and, when the VIBRATE permission is granted, buzzes for 500 ms; with
     * no context it only swaps the image.
     */
    fun showActionImage(@DrawableRes actionImage: Int) {
        mActionAnimationView.setImageResource(actionImage)

        context?.let {
            if (ContextCompat.checkSelfPermission(it, android.Manifest.permission.VIBRATE) == PERMISSION_GRANTED) {
                // API 26 and later need a VibrationEffect, while older versions use the plain
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibe.vibrate(500)
                }
            }
        }
    }

    fun animateMessageIn() {
        Logger.info(TAG, "startAnimationMessage()")

        // Centres the label across the screen width: on a 1080 px screen a 400 px label lands at x
        // = 340, sliding in from x = 1080.
        val centerXPosition = (screenWidth - mActionMessageTextView.width) / 2

        val startPositionX: Float = screenWidth.toFloat()
        val endPositionX: Float = centerXPosition.toFloat()

        // The overshoot makes the label pass the centre briefly before settling back.
        val interpolator = OvershootInterpolator()

        val animDuration: Long = 500

        //Setup message label movement
        val actionSlideInAnimation = ObjectAnimator.ofFloat(mActionMessageTextView, "x", startPositionX, endPositionX)
        actionSlideInAnimation.duration = animDuration
        actionSlideInAnimation.interpolator = interpolator

        //Setup message label fade
        val actionFade = ObjectAnimator.ofFloat(mActionMessageTextView, "alpha", .5f, 1.0f)
        actionFade.duration = animDuration

        val animatorSet = AnimatorSet()
        animatorSet.play(actionSlideInAnimation).with(actionFade)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
                isMessageShown = true

                //Clear the shown flag after three seconds
                Handler().postDelayed({
                    isMessageShown = false
                }, 3000)
            }
        })
        animatorSet.start()
    }

    /**
     * Reacts only to the proceed button and only once a listener is set; without a listener the
     * click does nothing.
     */
    override fun onClick(v: View) {
        Logger.info(TAG, "onClick()")

        if (v.id == R.id.intro_button_proceed) {
            Logger.debug(TAG, "onClick() -> R.id.intro_button_proceed")

            mUserInputListener?.let {
                Logger.debug(TAG, "onClick() -> mUserInputListener != null")

                mViewLivenessRoot.setBackgroundColor(Color.TRANSPARENT)
                mIntroAnimation.visibility = View.GONE

                val animDuration: Long = 500

                Logger.info(TAG, "changeOfBottomViews()")

                //Intro slides left off screen
                val introShiftAnimation = ObjectAnimator.ofFloat(mViewIntro, "x", 0f, (0 - screenWidth).toFloat())
                introShiftAnimation.duration = animDuration
                introShiftAnimation.interpolator = LinearInterpolator()

                //Intro fade-out
                val introFadeAnimation = ObjectAnimator.ofFloat(mViewIntro, "alpha", 1f, 0f)
                introFadeAnimation.duration = animDuration

                //Action slide in from right
                val actionShiftAnimation = ObjectAnimator.ofFloat(mViewAction, "x", (screenWidth + screenWidth / 5).toFloat(), 0f)
                actionShiftAnimation.duration = animDuration
                actionShiftAnimation.interpolator = LinearInterpolator()

                //Action fade-in
                val actionFadeAnimation = ObjectAnimator.ofFloat(mViewAction, "alpha", 0f, 1f)
                actionFadeAnimation.duration = animDuration

                val animatorSet = AnimatorSet()

                //Slide the intro out while the action slides in
                animatorSet.play(actionShiftAnimation).with(introShiftAnimation).with(actionFadeAnimation).with(introFadeAnimation)
                animatorSet.addListener(IntroToActionAnimatorListener(mViewAction, mViewIntro))
                animatorSet.start()
                // onProceed is called right after start, so the listener runs while the transition
                // is still playing.
                it.onProceed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        Logger.info(TAG, "onCreateView()")

        val rootView = inflater.inflate(R.layout.fragment_liveness_actions, container, false)

        mActionAnimationView = rootView.findViewById<GifImageView>(R.id.liveness_animation_view)
        mActionMessageTextView = rootView.findViewById<TextView>(R.id.liveness_message_label)

        mViewAction = rootView.findViewById<ConstraintLayout>(R.id.action_root)

        mViewIntro = rootView.findViewById<ConstraintLayout>(R.id.intro_root)

        mViewLivenessRoot = rootView.findViewById<ConstraintLayout>(R.id.view_liveness_root)
        // context!! requires the fragment to be attached when its view is created.
        mViewLivenessRoot.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorDarkSpaceGrey))

        mProgressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)
        mIntroAnimation = rootView.findViewById<GifImageView>(R.id.liveness_intro_gif)

        mProcessButton = rootView.findViewById<Button>(R.id.intro_button_proceed)
        mProcessButton.setOnClickListener(this)

        mProcessButton.text = getStringValue(R.string.MJCS_action_liveness_calibrate_proceed)

        rootView.findViewById<TextView>(R.id.intro_descrition_label).text = getStringValue(R.string.MJCS_action_liveness_message)
        rootView.findViewById<TextView>(R.id.intro_title_label).text = getStringValue(R.string.MJCS_action_liveness_title)

        //Ensure we start off loading
        Logger.info(TAG, "showLoading()")
        mProgressBar?.let {
            Logger.debug(TAG, "showLoading() -> mProgressBar != null")
            it.visibility = View.VISIBLE
        }

        // The button starts disabled with the initialising label until setProceedEnabled(true) is
        // called.
        setProceedEnabled(false)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Set once the test has passed or failed; later prompts are ignored. */
    var isCompleted = false
    var isFailed = false

    /** The prompt shown now. */
    var currentStep: LivenessStep = LivenessStep().apply { action = initialAction.action }

    /** The listener for the proceed button. */
    var listener: ActionListener?
        get() = mUserInputListener
        set(value) {
            // Stored in mUserInputListener, which the proceed click reads.
            mUserInputListener = value
        }

    /**
     * A resource id of zero counts as no animation and leaves the current image in place.
     */
    fun setActionAnimation(@DrawableRes animation: Int) {
        if (animation != 0) mActionAnimationView.setImageResource(animation)
    }

    /**
     * Playback starts only when the current drawable is a GifDrawable; any other drawable is
     * ignored.
     */
    fun playActionAnimation() {
        (mActionAnimationView.drawable as? pl.droidsonroids.gif.GifDrawable)?.start()
    }

    /**
     * The label and the enabled state both follow the flag, so a disabled button reads as
     * initialising.
     */
    fun setProceedEnabled(enable: Boolean) {
        Logger.info(TAG, "enableOnProceed()")
        Logger.debug(TAG, "enableOnProceed() -> enable: $enable")

        when (enable) {
            true -> this.mProcessButton.text = getStringValue(R.string.MJCS_action_liveness_calibrate_proceed)
            else -> this.mProcessButton.text = getStringValue(R.string.MJCS_progress_initialising_title)
        }
        this.mProcessButton.isEnabled = enable
    }

    companion object {
        val TAG = LivenessActionFragment::class.java.simpleName

        /**
         * Read from the system display metrics on each access, so it is the full device width in
         * pixels rather than the fragment's container width, and each read logs the value.
         */
        val screenWidth: Int
            get() = Resources.getSystem().displayMetrics.widthPixels.apply {
                Logger.debug(TAG, "getScreenWidth(): $this")
            }
    }
}
