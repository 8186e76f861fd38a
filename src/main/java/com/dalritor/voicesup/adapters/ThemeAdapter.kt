/*
 * Feeds a ViewPager one page per skin, each page showing that skin's image. The pager calls
 * instantiateItem to inflate a page, set its image and attach it to the container. Because the
 * page view itself is returned as the page key, isViewFromObject only compares identity and
 * destroyItem removes that same view. The inflater is taken once in init and reused for every
 * page.
 */
package com.dalritor.voicesup.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.dalritor.voicesup.R
import com.dalritor.voicesup.adapter.SkinInfo

class ThemeAdapter(context: Context, skinInfoList: List<SkinInfo>) : PagerAdapter() {
    var context: Context
    var mLayoutInflater: LayoutInflater
    private val skinInfoList: List<SkinInfo>
    override fun getCount(): Int {
        return skinInfoList.size
    }

    /**
     * The key returned by instantiateItem is the page view, so identity is enough here.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
        val itemView: View = mLayoutInflater.inflate(R.layout.theme_item, viewGroup, false)
        val imageView: ImageView = itemView.findViewById(R.id.image_item)
        imageView.setImageResource(skinInfoList[position].imageId)
        // The adapter must attach the page itself; the pager does not add the returned view.
        viewGroup.addView(itemView)
        return itemView
    }

    override fun destroyItem(viewGroup: ViewGroup, position: Int, obj: Any) {
        // The cast requires the root of theme_item to be a ConstraintLayout; any other root type
        // throws ClassCastException here.
        viewGroup.removeView(obj as ConstraintLayout)
    }

    init {
        this.skinInfoList = skinInfoList
        this.context = context
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
