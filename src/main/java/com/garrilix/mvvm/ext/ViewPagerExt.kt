package com.garrilix.mvvm.ext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/** The pager shows [fragments], children of [fragment]; a page added to the list shows once the adapter is told. */
fun setupViewPager(viewPager: ViewPager2, fragment: Fragment, fragments: List<Fragment>): ViewPager2 {
    viewPager.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }
    return viewPager
}

/**
 * The indicator shows [titles] as the pager's tabs: a tap on one turns the pager to its page and
 * a turn of the pager selects its tab and calls [onSelected]. With [adjustMode] the tabs share the
 * width, else they scroll; [style] 1 draws them light over a dark screen, others dark over a light one.
 */
fun bindMagicIndicator(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: List<String>,
    adjustMode: Boolean,
    style: Int,
    onSelected: ((Int) -> Unit)? = null
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.setAdjustMode(adjustMode)
    navigator.setAdapter(object : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView =
            SimplePagerTitleView(context).apply {
                text = titles[index]
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                if (!adjustMode) setPadding(30, 0, 30, 0)
                setNormalColor(if (style == 1) Color.parseColor("#99FFFFFF") else Color.parseColor("#666666"))
                setSelectedColor(if (style == 1) Color.WHITE else Color.parseColor("#222222"))
                setOnClickListener { viewPager.currentItem = index }
            }
    })
    magicIndicator.navigator = navigator
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
            onSelected?.invoke(position)
        }
    })
}
