/*
 * A Fragment whose content is the view of a HomePresenter. The presenter is created with the view,
 * refreshed at once and asked on each resume to refresh if it has a refresh pending. Its view is
 * released when the fragment's view is destroyed.
 */
package com.garrilix.walk.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrilix.walk.home.presenter.HomePresenter

/** The Me tab: HomePresenter's HomeMeView, loaded when it is made and reloaded after a WeChat sync. */
class HomeMeFragment : Fragment() {
    var presenter: HomePresenter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new presenter is made each time the view is created. It is stored so that onResume and
        // onDestroyView can reach it.
        val presenter = HomePresenter(requireActivity()).also { presenter = it }
        presenter.view.onRefresh()
        return presenter.view.gamesCenterView
    }

    override fun onResume() {
        super.onResume()
        presenter?.view?.refreshIfPending()
    }

    override fun onDestroyView() {
        // The view is unregistered from events before it is destroyed.
        presenter?.view?.unregisterEventBus()
        presenter?.view?.onDestroy()
        super.onDestroyView()
    }
}
