/*
 * Shows a two-column grid of QR-code wallpapers loaded page by page from a server, and opens a
 * detail screen when a cover is tapped. initViews reports an entry event, wires the back button
 * and calls initList, which sets up the grid, the refresh/load callback and a scroll listener.
 * onAfterInit then starts the first load. Each request sends the refresh layout's current index
 * and PAGE_SIZE, and addData appends the reply. The wallPaperList flag is set when a page arrives
 * and is read by the scroll listener to report reaching the end.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DimenUtil
import unnamed.EventTracker
import unnamed.PageParams
import unnamed.StringCipher
import unnamed.loadRoundedImage

class QRCodeWpListActivity : com.dalritro.pipi.wallpaper.base.BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    // true once the last page has been loaded
    private var wallPaperList = false

    /**
     * Every event is built from two fixed decrypted values plus the given ids; extra stays an
     * empty string when no item id applies.
     */
    private fun reportEvent(eventId: String, pageId: String, extra: String = "") {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventId,
                pageId,
                extra = extra
            )
        )
    }

    private fun initList() {
        // Two divider blocks give 8dp spacing, one for the vertical orientation and one for the
        // horizontal.
        binding.rvQrList.grid(2)
            .divider {
                orientation = DividerOrientation.VERTICAL
                setDivider(DimenUtil.dp(8, this@QRCodeWpListActivity))
            }.divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(DimenUtil.dp(8, this@QRCodeWpListActivity))
            }
            .setup {

                addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)

                // Only the cover image is clickable. The tapped item's id is reported as extra
                // before the detail screen is started with the whole bean.
                onClick(R.id.iv_cover) {
                    val model = getModel<QRCodeWpBean>()
                    reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), model.id.toString())
                    QRCodeWpDetailActivity.start(context, model)
                }
                onBind {
                    val model = getModel<QRCodeWpBean>()
                    val itemBinding = getBinding<ItemActivityQrcodeWpListBinding>()

                    // The preview URL is trimmed of surrounding whitespace before loading, and its
                    // corners are rounded by 8dp converted through this item's context.
                    itemBinding.ivCover.loadRoundedImage(model.previewImage.trim(), DimenUtil.dp(8, context))
                    itemBinding.tvName.text = model.wallpaperName
                }
            }
        // The same callback serves both pull-to-refresh and load-more, and refreshLayout.index
        // supplies which page is requested.
        binding.refreshLayout.onRefresh {
            scope {
                val pageList = Post<List<QRCodeWpBean>>(StringCipher.decrypt("")) {
                    json(
                        PageParams(
                            Pair(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            ), Pair(
                                StringCipher.decrypt(""),
                                binding.refreshLayout.index
                            ), Pair(
                                StringCipher.decrypt(""),
                                PAGE_SIZE
                            ), Pair(
                                StringCipher.decrypt(""),
                                11
                            )
                        )
                    )
                }.await()
                // The lambda's return value tells addData whether more pages exist. With PAGE_SIZE
                // 20, a reply of 20 items keeps load-more enabled. A reply of 7 sets the flag to
                // true and returns false, which ends load-more.
                addData(pageList) {
                    wallPaperList = pageList.size < PAGE_SIZE
                    !wallPaperList
                }
            }
        }
        binding.rvQrList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is handled, so events fire once each time scrolling stops
                // rather than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportEvent("", StringCipher.decrypt(""))
                    // The cast relies on the manager installed by grid(2) being a
                    // HoverGridLayoutManager.
                    val manager = binding.rvQrList.layoutManager as HoverGridLayoutManager
                    // reached the bottom with no more pages to load
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && wallPaperList) {
                        // Both conditions must hold. For example, with 45 items the last fully
                        // visible position must be 44 and the last page must already have arrived.
                        reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        reportEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
    }

    override fun onAfterInit() {
        // autoRefresh runs the onRefresh callback set in initList, so the first page loads only
        // after the views are configured.
        binding.refreshLayout.autoRefresh()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        reportEvent("", StringCipher.decrypt(""))
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        initList()
    }

    companion object {

        private const val PAGE_SIZE = 20

        /**
         * No extras are passed, because the list needs no input to start.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, QRCodeWpListActivity::class.java))
        }

    }

}
