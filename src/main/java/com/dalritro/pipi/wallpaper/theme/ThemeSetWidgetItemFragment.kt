/*
 * Lists a theme's widgets vertically through WidgetListAdapter and shows an underlined guide text
 * that opens the widget guide when tapped.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

class ThemeSetWidgetItemFragment: BaseFragment() {

  var theme: ThemeBean? = null

  /**
   * Lazy, so theme is read on first access in initViews; changing theme later does not rebuild the
   * adapter.
   */
  val adapter: WidgetListAdapter by lazy { WidgetListAdapter(theme = theme) }

  override fun getLayoutId(): Int {
    return R.layout.fragment_theme_set_widget_item
  }

  override fun loadData() {
    super.loadData()
  }

  override fun initViews() {
    super.initViews()
    //套件
    rcvList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    rcvList.adapter = adapter

    // A null widget list leaves the adapter without data from the theme.
    theme?.widgets?.let {
      adapter.setList(it)
    }

    // Builds the underlined text and applies it to tvGuide.
    SpanUtils.with(tvGuide)
      .append(StringCipher.decrypt(""))
      .setUnderline()
      .create()
  }

  override fun initListeners() {
    super.initListeners()
    tvGuide.setOnClickListener {
      WidgetGuideHelper.showWidgetGuide(requireContext())
    }
  }
}
