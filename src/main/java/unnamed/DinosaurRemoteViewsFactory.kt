/*
 * Supplies the rows for a widget's collection view. onCreate builds ten text items and then blocks
 * for three seconds. getViewAt turns each item into a RemoteViews row whose fill-in intent carries
 * its position, and onDestroy empties the list. The row count and ids come straight from
 * ITEM_COUNT and the position.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.galvafen.xybz.R

class DinosaurRemoteViewsFactory(private val context: Context, intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {

    companion object {
        private const val ITEM_COUNT = 10
    }

    private val newsItems: MutableList<ListItem> = mutableListOf()

    /**
     * Falls back to 0 when the launching intent has no such extra.
     */
    private val widgetId: Int = intent.getIntExtra(StringCipher.decrypt(""), 0)

    override fun getViewAt(position: Int): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.test_widget_item)

        val itemData = newsItems[position]
        remoteViews.setTextViewText(R.id.widget_item, itemData.text)

        val extras = Bundle().apply {
            putInt(StringCipher.decrypt(""), position)
        }

        val fillIntent = Intent().apply {
            putExtras(extras)
        }
        // The fill-in extras are merged into the click template set on the collection view, so a
        // tapped row reports its own position.
        remoteViews.setOnClickFillInIntent(R.id.widget_item, fillIntent)

        return remoteViews
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 1

    override fun onCreate() {
        for (index in 0 until ITEM_COUNT) {
            newsItems.add(ListItem(index.toString() + "!"))
        }
        try {
            Thread.sleep(3000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        newsItems.clear()
    }

    override fun getCount(): Int = ITEM_COUNT

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
    }
}
