/*
 * Typed getters for the search screen: input, history and guess lists, result tabs and pager, ad
 * frame and the transparent-wallpaper entry. Each read calls findViewById on the activity, so
 * nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

/**
 * flAd is a FrameLayout container, so content can be added to it as child views.
 */
val Activity.flAd: FrameLayout get() = findViewById(R.id.flAd)
val Activity.imgSetTransparentWallpaper: ImageView get() = findViewById(R.id.imgSetTransparentWallpaper)
val Activity.rcvSearchHistoryList: RecyclerView get() = findViewById(R.id.rcvSearchHistoryList)
/**
 * A ConstraintLayout Group: its visibility is applied to every view it references, so hiding it
 * hides the whole guess section.
 */
val Activity.groupGuessList: Group get() = findViewById(R.id.groupGuessList)
val Activity.vpSearch: ViewPager2 get() = findViewById(R.id.vpSearch)
val Activity.rcvGuessList: RecyclerView get() = findViewById(R.id.rcvGuessList)
val Activity.tvSelectView: TextView get() = findViewById(R.id.tvSelectView)
val Activity.tbSearch: TabLayout get() = findViewById(R.id.tbSearch)
val Activity.imgSearchInputClear: ImageView get() = findViewById(R.id.imgSearchInputClear)
val Activity.tvSearchCancel: TextView get() = findViewById(R.id.tvSearchCancel)
val Activity.edtSearch: EditText get() = findViewById(R.id.edtSearch)
/**
 * groupHistory does the same for the search-history section.
 */
val Activity.groupHistory: Group get() = findViewById(R.id.groupHistory)
val Activity.imgSearchHistoryDelete: ImageView get() = findViewById(R.id.imgSearchHistoryDelete)
val Activity.tvGuessTitle: TextView get() = findViewById(R.id.tvGuessTitle)
val Activity.clTransparent: ConstraintLayout get() = findViewById(R.id.clTransparent)
/**
 * The full type name here means the same FrameLayout as in the imports.
 */
val android.app.Activity.includeSearchPreView: android.widget.FrameLayout get() = findViewById(R.id.includeSearchPreView)
