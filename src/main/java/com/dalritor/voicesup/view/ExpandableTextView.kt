/*
 * Vertical layout that clips a text view to a set number of lines and adds a button that animates
 * it open to full height or back. Calling setText flags a remeasure. The next onMeasure measures
 * the text with no line limit, records its full height, shows the button only when the lines
 * exceed the limit, and records the collapsed height. A click or toggle flips the state and runs
 * ExpandAnimation from the current height to the target height, resizing the layout and capping
 * the text's max height on each frame. Touches to children are swallowed while it runs, and a
 * listener hears the new state when it ends.
 */
package com.dalritor.voicesup.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritor.voicesup.R

class ExpandableTextView(context: Context?, attributeSet: AttributeSet) : LinearLayout(context, attributeSet), View.OnClickListener
{
    protected lateinit var mExpandableText : TextView
    protected lateinit var mExpandCollapseButton : ImageButton

    // Set by setText so the next onMeasure redoes the two-pass text measurement; cleared at the
    // start of that pass.
    private var mNeedsMeasure = false
    // Whole layout height measured while collapsed; despite the name, onClick uses it as the
    // target when collapsing.
    private var mExpandedHeight = 0
    // Full height of all text lines plus the text view's compound padding, used to compute the
    // expanded target.
    private var mHiddenTextHeight = 0
    private var mMaxCollapsedLines = 0
    // Layout height minus text view height, i.e. the space other children take; subtracted from
    // the animated height to give the text's max height.
    private var mHeightOffset = 0

    private var mExpandDrawable: Drawable? = null
    private var mCollapseDrawable: Drawable? = null

    private var mAnimationDuration = 0
    // Text alpha at animation start; 1 means no fade, otherwise alpha rises from this value to 1.
    private var mCollapsedAlpha = 0f

    private var mAnimating = false
    private var mCollapsed = true

    private var mExpandStateListener : ExpandStateListener? = null

    interface ExpandStateListener
    {
        fun onStateChanged(textView : TextView, isExpanded : Boolean)
    }

    // Collapsed flags keyed by mPosition; while this is null, onClick records nothing.
    private var mExpandStates : SparseBooleanArray? = null

    private var mPosition = 0

    /**
     * The constructor of ExpandableTextView
     */
    init
    {
        readAttributes(attributeSet)
    }

    override fun setOrientation(orientation : Int)
    {
        if (LinearLayout.HORIZONTAL == orientation)
        {
            throw IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.")
        }

        super.setOrientation(orientation)
    }

    // Takes the same path as a button click and returns the new collapsed state.
    fun toggle () : Boolean {
        onClick(null)
        return mCollapsed
    }

    override fun onClick(view : View?)
    {
        mCollapsed = !mCollapsed
        mExpandStates?.put(mPosition, mCollapsed)

        mAnimating = true

        val fromHeight : Int
        val toHeight : Int

        if (mCollapsed)
        {
            // Collapsing returns to the height recorded in onMeasure while collapsed.
            fromHeight = height
            toHeight = mExpandedHeight
        }
        else
        {
            fromHeight = height
            // Expanding grows the layout by the hidden text: height 300, full text 500 and text
            // view 200 give 300 + 500 - 200 = 600.
            toHeight = height + mHiddenTextHeight - mExpandableText.height
        }

        val expandAnimation : ExpandAnimation = ExpandAnimation(this, fromHeight, toHeight)
        expandAnimation.fillAfter = true

        expandAnimation.setAnimationListener(object : Animation.AnimationListener
        {
            override fun onAnimationEnd(animation: Animation) : Unit
            {
                clearAnimation()
                mAnimating = false

                // The listener gets the expanded state, the inverse of mCollapsed.
                mExpandStateListener?.onStateChanged(mExpandableText, !mCollapsed)
            }

            override fun onAnimationRepeat(animation: Animation) { }

            override fun onAnimationStart(animation: Animation)
            {
                setViewAlpha(mExpandableText, mCollapsedAlpha)
            }
        })

        clearAnimation()
        startAnimation(expandAnimation)
    }

    override fun onInterceptTouchEvent(event : MotionEvent) : Boolean
    {
        // Returning true while animating routes all touches to this layout, so the button can't be
        // pressed mid-animation.
        return mAnimating
    }

    /**
     * onFinishInflate
     */
    public override fun onFinishInflate()
    {
        super.onFinishInflate()

        initViews()
    }

    /**
     * onMeasure
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // The two-pass measure runs only after setText and only while visible, since setText hides
        // the view for empty text.
        if (mNeedsMeasure && visibility != View.GONE)
        {
            mNeedsMeasure = false

            // First pass: with the button hidden and no line limit, lineCount gives the full
            // number of lines.
            mExpandCollapseButton.visibility = View.GONE
            mExpandableText.maxLines = Integer.MAX_VALUE

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            // Text that fits within the limit leaves the button gone and keeps the unlimited
            // measurement.
            if (mExpandableText.lineCount <= mMaxCollapsedLines)
            {
                return
            }

            mExpandCollapseButton.visibility = View.VISIBLE
            // getTextHeight reads the layout from the unlimited pass, so this is the full text
            // height.
            mHiddenTextHeight = getTextHeight(mExpandableText)

            if (mCollapsed)
            {
                mExpandableText.maxLines = mMaxCollapsedLines
            }

            // Second pass applies the limit so measuredHeight reflects the collapsed size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            if (mCollapsed)
            {
                // The offset needs laid-out heights, which exist only after layout, so it is read
                // in a posted callback.
                mExpandableText.post { mHeightOffset = height - mExpandableText.height }
                mExpandedHeight = measuredHeight
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * setOnExpandStateChangeListener
     */
    fun setOnExpandStateChangeListener(listener : ExpandStateListener?)
    {
        mExpandStateListener = listener
    }

    /**
     * getText
     */
    fun getText() : CharSequence
    {
        return if (mExpandableText == null) "" else mExpandableText.text
    }

    /**
     * setText
     */
    fun setText(text : CharSequence?)
    {
        mNeedsMeasure = true
        mExpandableText.text = text
        // Empty or null text hides the whole view, which also skips the measurement in onMeasure.
        visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    /**
     * read Attributes
     */
    private fun readAttributes(attributeSet : AttributeSet)
    {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView)

        // Defaults: 8 collapsed lines, a 300 ms animation and alpha 1.
        mMaxCollapsedLines = attributes.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8)
        mAnimationDuration = attributes.getInt(R.styleable.ExpandableTextView_animDuration, 300)
        mCollapsedAlpha = attributes.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 1f)

        attributes.recycle()

        setOrientation(LinearLayout.VERTICAL)
        visibility = View.GONE
    }

    private fun initViews()
    {
        // The inflated children must have these ids; the lateinit fields stay unset until
        // onFinishInflate runs.
        mExpandableText = findViewById(R.id.expandable_text)
        mExpandCollapseButton = findViewById(R.id.expand_collapse)

        mExpandCollapseButton.setOnClickListener(this)
    }

    fun setCollapsed(collapsed: Boolean) {
        // Only sets the flag; onMeasure applies it on the next measuring pass after setText.
        mCollapsed = collapsed
    }

    /**
     * Animation to expand or collapse the TextView
     */
    inner class ExpandAnimation(private val mTargetView : View, private val mStartHeight : Int, private val mEndHeight : Int) : Animation()
    {
        init
        {
            duration = mAnimationDuration.toLong()
        }

        public override fun applyTransformation(interpolatedTime: Float, transformation: Transformation)
        {
            // Linear interpolation: from 300 to 600 at time 0.5 gives 450.
            val newHeight : Int = ((mEndHeight - mStartHeight) * interpolatedTime + mStartHeight).toInt()
            mExpandableText.maxHeight = newHeight - mHeightOffset

            if (mCollapsedAlpha.compareTo(1.0f) != 0)
            {
                // With mCollapsedAlpha 0.4, time 0.5 gives 0.4 + 0.5 * 0.6 = 0.7.
                setViewAlpha(mExpandableText, mCollapsedAlpha + interpolatedTime * (1.0f - mCollapsedAlpha))
            }

            // Writing the layout params and requesting layout resizes the view on each frame.
            mTargetView.layoutParams.height = newHeight
            mTargetView.requestLayout()
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int)
        {
            super.initialize(width, height, parentWidth, parentHeight)
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    companion object
    {
        private val TAG = "ExpandableTextView"

        private fun isHoneycombOrLater() : Boolean
        {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
        }

        /**
         * setViewAlpha
         */
        fun setViewAlpha(view : View?, alpha : Float)
        {
            // From Honeycomb the alpha property is set directly; earlier versions hold the alpha
            // with a zero-length AlphaAnimation kept by fillAfter.
            if (isHoneycombOrLater())
            {
                view!!.alpha = alpha
            }
            else
            {
                val alphaAnimation : AlphaAnimation = AlphaAnimation(alpha, alpha)
                alphaAnimation.duration = 0
                alphaAnimation.fillAfter = true
                view!!.startAnimation(alphaAnimation)
            }
        }

        /**
         * getTextHeight
         */
        private fun getTextHeight(textView : TextView?) : Int
        {
            val layout = textView!!.layout
            // getLineTop at lineCount is the bottom of the last line, so this is the height of all
            // laid-out lines.
            val desired : Int = layout.getLineTop(textView.lineCount)
            val padding = textView.compoundPaddingTop + textView.compoundPaddingBottom

            return desired + padding
        }
    }
}
