/*
 * One getter for the list view, calling findViewById on the activity each time it is read.
 */
package kotlinx.android.synthetic.main.activity_course_4_decorate

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
