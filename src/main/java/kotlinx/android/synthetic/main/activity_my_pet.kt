/*
 * Getters for the pet list screen, its close button and its no-network layout, each calling
 * findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_my_pet

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.rcvMyPetList: RecyclerView get() = findViewById(R.id.rcvMyPetList)
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
