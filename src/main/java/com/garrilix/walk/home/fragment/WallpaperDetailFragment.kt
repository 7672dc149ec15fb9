/*
 * Shows a list of wallpapers as full-page items that snap one at a time, starting at a given
 * index, and lets the user download, switch display mode or report each one. The list, start index
 * and report URL arrive as fragment arguments built by newInstance and are read back in initView.
 * Downloaded ids from the view model are matched against the list, and each match marks its item
 * before the adapter is refilled. A download tap records the item's id, URL and index in fields,
 * checks storage permissions, then starts the downloader. The downloader's callback reads those
 * same fields, and the isDownloading flag blocks a second download until the first succeeds or
 * fails.
 */
package com.garrilix.walk.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.bean.WallpaperListModel
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentWallpaperDetailBinding
import com.garrilix.walk.home.activity.WebReportActivity
import com.garrilix.walk.home.adapter.WallpaperDetailAdapter
import com.garrilix.walk.home.viewmodel.WallpaperDetailViewModel
import unnamed.DownloadCallback
import unnamed.ImmersiveHelper
import unnamed.StatusBarHelper
import unnamed.WallpaperDownloader

class WallpaperDetailFragment :
    BaseDbFragment<WallpaperDetailViewModel, FragmentWallpaperDetailBinding>() {
    /**
     * Assigned in initView; checkPermissionAndDownload relies on it, so taps must not reach it
     * before initView has run.
     */
    private lateinit var storagePermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Adapter index of the item being downloaded, set on tap and read in the success callback to
     * mark that item.
     */
    private var position = 0
    /**
     * Set before a download starts and cleared in both callbacks, so a second download tap only
     * shows a toast.
     */
    private var isDownloading = false

    companion object {
        /**
         * Packs the arguments under the keys that initView reads back. The same key strings must
         * be used on both sides.
         */
        fun newInstance(
            position: Int,
            reportUrl: String,
            list: ArrayList<WallpaperListModel.Result.MyList>
        ): WallpaperDetailFragment {
            val fragment = WallpaperDetailFragment()
            val args = Bundle()
            args.putInt("POSITION", position)
            args.putString("REPORT_URL", reportUrl)
            args.putSerializable("WALLPAPER_LIST", list)
            fragment.arguments = args
            return fragment
        }
    }

    private var initialPosition: Int = 0
    private var reportUrl: String = ""
    private var wallpaperList: ArrayList<WallpaperListModel.Result.MyList> = arrayListOf()

    private val wallpaperDetailAdapter: WallpaperDetailAdapter by lazy { WallpaperDetailAdapter() } //Adapter类
    /**
     * Built in code rather than in the layout, and added to flWallpaper in initRecyclerView.
     */
    private val rvWallpaper: RecyclerView by lazy { RecyclerView(mActivity) } //Recyclerview

    /**
     * Snaps scrolling so that one wallpaper page rests in view after each swipe.
     */
    private val snapHelper: PagerSnapHelper by lazy { PagerSnapHelper() }

    private var selectedId: String = ""
    private var selectedImgUrl: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        //绑定ViewModel
        mDatabind.vm = mViewModel
        //绑定事件回调
        mDatabind.click = ClickProxy()
        //全面屏适配
        ImmersiveHelper.setTransparentStatusBar(mActivity)
        StatusBarHelper.setTopPadding(
            mDatabind.flTranslucent,
            ImmersiveHelper.getStatusBarHeight(mActivity)
        )

        // Without arguments the fields keep their defaults: index 0, empty report URL and an empty
        // list.
        arguments?.let { bundle ->
            initialPosition = bundle.getInt("POSITION", 0)
            reportUrl = bundle.getString("REPORT_URL", "")
            wallpaperList =
                bundle.getSerializable("WALLPAPER_LIST") as ArrayList<WallpaperListModel.Result.MyList>
        }
        mViewModel.loadData()
        initRecyclerView()

        //上一页点击事件
        mDatabind.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                activity?.finish()
            }
        })
        //注册下载读取权限回调
        storagePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val grantedList = result.filterValues { it }.keys.toList()
                // Only counts as success when every requested permission was granted; for example,
                // read granted and write denied gives 1 of 2, so no download starts.
                if (grantedList.size == result.size) {
                    startDownload()
                } else {
                    //未获得全部权限
                    ToastUtils.show("下载图片需要读取多媒体文件才能正常使用！")
                }
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startDownload() {
        ToastUtils.show("开始下载")
        isDownloading = true

        val wallpaperDownloader = WallpaperDownloader(mActivity)
        wallpaperDownloader.setUrl(selectedImgUrl)
        // Both callbacks clear isDownloading. Only success stores the record and marks the item at
        // the saved index.
        wallpaperDownloader.setCallback(object : DownloadCallback {
            override fun onSuccess() {
                mViewModel.saveDownloadRecord(selectedId)
                wallpaperDetailAdapter.data[position].setDownload(true)
                wallpaperDetailAdapter.notifyDataSetChanged()
                isDownloading = false
                ToastUtils.show("下载成功，请到相册内查看")
            }

            override fun onError() {
                isDownloading = false
                ToastUtils.show("下载失败")
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        rvWallpaper.init(LinearLayoutManager(context), wallpaperDetailAdapter, false)
        mDatabind.flWallpaper.addView(rvWallpaper)
        // Must follow setting the layout manager, since the snap helper works with the
        // RecyclerView's layout manager.
        snapHelper.attachToRecyclerView(rvWallpaper)

        wallpaperDetailAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                //下载
                R.id.llDownload -> {
                    if (wallpaperDetailAdapter.data[position].isDownload) {
                        ToastUtils.show("该图片已下载，请到相册内查看")
                    } else {
                        if (isDownloading) {
                            ToastUtils.show("下载中，请稍后")
                        } else {
                            // Id, URL and index are kept in fields because the permission callback
                            // and download callback run later without this click's arguments.
                            selectedId = wallpaperDetailAdapter.data[position].id
                            selectedImgUrl = wallpaperDetailAdapter.data[position].img
                            this.position = position
                            checkPermissionAndDownload()
                        }
                    }
                }
                //显示1:1原图
                R.id.ivWallpaperDetail -> {
                    // The new mode comes from the tapped item and is then written to every item,
                    // so all pages keep one mode; tapping an item with false sets all items to
                    // true.
                    val isShowAllScreen =
                        !wallpaperDetailAdapter.data[position].isShowAllScreen // 取反
                    mViewModel.showAllScreen().value = isShowAllScreen
                    // 更新 Adapter 中的数据
                    wallpaperDetailAdapter.data.apply {
                        for (wallpaper in this) {
                            wallpaper.isShowAllScreen = isShowAllScreen
                        }
                    }
                    wallpaperDetailAdapter.notifyDataSetChanged()
                }
                //举报、意见反馈
                R.id.ivReport -> {
                    // selectedId is overwritten here too, so it holds the last reported item until
                    // the next download tap.
                    selectedId = wallpaperDetailAdapter.data[position].id
                    startActivity(Intent(activity, WebReportActivity::class.java).putExtras(
                        bundleOf(
                            "url" to reportUrl,
                            "id" to selectedId
                        )
                    ))
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Marks each list item whose id appears in the downloaded ids; with ids ["a", "b"] and a
        // list holding "b" and "c", only "b" is marked. This takes list size times id count
        // comparisons.
        mViewModel.downloadedIds().observe(viewLifecycleOwner) { downloadedList ->
            for (i in wallpaperList.indices) {
                for (j in downloadedList.indices) {
                    if (wallpaperList[i].id == downloadedList[j]) {
                        wallpaperList[i].setDownload(true)
                    }
                }
            }
            refreshList()
        }
        // The status value is ignored, and any change only refills the adapter.
        mViewModel.downloadStatus().observe(viewLifecycleOwner) { status ->
            refreshList()
        }

    }

    //检查读取多媒体文件权限
    private fun checkPermissionAndDownload() {
        val permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE
        val permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // If either read or write is missing, both are requested together. The launcher callback
        // then starts the download only when all are granted.
        if (ContextCompat.checkSelfPermission(
                mActivity,
                permissionRead
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                mActivity,
                permissionWrite
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            storagePermissionLauncher.launch(arrayOf(permissionRead, permissionWrite))
        } else {
            startDownload()
        }
    }

    /**
     * Each refresh also scrolls back to the start index, so it moves the view to that page even
     * after the user has swiped elsewhere.
     */
    private fun refreshList() {
        wallpaperDetailAdapter.setList(wallpaperList)
        rvWallpaper.scrollToPosition(initialPosition)
    }

    inner class ClickProxy {

    }
}
