package kotlinx.android.synthetic.main.activity_day_recommend

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
