/*
 * Feeds a ViewPager2 a fixed number of pages, each built by a lambda from its position. The
 * fragment constructor ties the pages to that fragment's child FragmentManager and lifecycle, and
 * the activity constructor ties them to the activity's.
 */
package shared.viewsUi.lists

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class UniversalTabsAdapter : FragmentStateAdapter {

    /**
     * Set once at construction; there is no way to change the page count later.
     */
    private val itemsCount : Int
    private val onFragmentCreateAction: (Int)->(Fragment)

    constructor(
        fragment: Fragment,
        itemsCount : Int,
        onFragmentCreateAction: (Int)->(Fragment)
    ) : super(fragment.childFragmentManager, fragment.lifecycle) {
        this.itemsCount = itemsCount
        this.onFragmentCreateAction = onFragmentCreateAction
    }


    constructor(
        activity : FragmentActivity,
        itemsCount : Int,
        onFragmentCreateAction: (Int)->(Fragment)
    ) : super(activity) {
        this.itemsCount = itemsCount
        this.onFragmentCreateAction = onFragmentCreateAction
    }


    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter calls this whenever a page needs a fragment, so the lambda should
        // return a new instance each time.
        return onFragmentCreateAction(position)
    }

    override fun getItemCount(): Int {
        return itemsCount
    }
}
