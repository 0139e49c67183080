/*
 * A ViewPager whose swiping can be switched off and whose scroller is replaced with a
 * SpeedScroller. Both constructors run initViewPager, which reads the pager's private static
 * interpolator by reflection and writes a new scroller into its private field. If either field
 * cannot be reached, the exception is logged and the default scroller stays in place.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import br.com.lannevio.util.LogHelper

class BiometriaViewPager : ViewPager {


    /**
     * This stays null when the reflection fails.
     */
    private var mSpeedViewPager: SpeedScroller? = null
    private var mIsPagingEnagle = true


    constructor(ctx: Context) : super(ctx) {
        initViewPager()


    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {

        initViewPager()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // With paging off, both touch methods return false, so swipes are neither consumed nor
        // intercepted, while setCurrentItem still changes pages.
        return mIsPagingEnagle && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return mIsPagingEnagle && super.onInterceptTouchEvent(ev)
    }

    /**
     * Because the argument defaults to true, calling this with no argument turns swiping back on.
     */
    fun isPagingEnable(isEnable: Boolean = true) {
        mIsPagingEnagle = isEnable
    }

    // Replaces the pager's internal scroller through reflection with a SpeedScroller
    private fun initViewPager() {

        try {

            val scroller = ViewPager::class.java.getDeclaredField("mScroller")

            scroller.isAccessible = true

            val sInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")

            sInterpolator.isAccessible = true

            val scrollerContext = context

            // The field is static, so it is read with a null receiver.
            val interpolator = sInterpolator.get(null) as Interpolator

            val speedScroller = SpeedScroller(scrollerContext, interpolator).also { mSpeedViewPager = it }

            scroller.set(this, speedScroller)

        } catch (e: Exception) {

            LogHelper.log(e)
        }

    }

}
