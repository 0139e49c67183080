package br.com.lannevio.biometriafacial.intro

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * The pager's scroller with a fixed page-change duration, so a page set by the buttons slides as
 * slowly as a swipe.
 */
class SpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    var scrollDuration: Int = DURATION

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The duration the pager asks for is ignored; scrollDuration is always used.
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // This overload would otherwise use Scroller's default duration, so it also takes
        // scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    companion object {
        /**
         * In milliseconds.
         */
        private const val DURATION = 600
    }
}
