/*
 * Drives a five-column grid of pets inside petView and keeps selectedIndex in step with the
 * adapter's highlight. updatePets loads a list and preselects the pet whose widget code matches.
 * Tapping a cell changes the selection, and reset clears both the list and the index. Each
 * selection change is reported to a single callback whose Boolean is true for a user tap and false
 * when the selection follows a data load.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(    val activity: Activity,
                             val petView: View) {

    val adapter = IslandMainPetAdapter()
    var selectedIndex = 0
    /**
     * The default callback does nothing, so selection changes made before setListener are not
     * reported.
     */
    private var listener: (Int, Boolean) -> Unit = {_, _ ->}

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position]?.let {
                selectedIndex = position
                // Setting the highlight redraws every cell, so the old highlight is cleared when
                // the new one is drawn.
                adapter.setSelectedPosition(position)
                listener(position, true)
            }
        }
        // "See more" hides the mask and expands the pet panel to show every item
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            // Widening to MATCH_PARENT and WRAP_CONTENT lets the grid grow to its full height.
            val layoutParams = petView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            petView.layoutParams = layoutParams
        }
    }

    fun reset(){
        selectedIndex = 0
        adapter.setNewData(arrayListOf())
        adapter.setSelectedPosition(0)
    }

    fun getCurrentPet(): IslandPetBean?{
        // Returns null when the index is past the end, for example index 0 after reset leaves an
        // empty list.
        return if (selectedIndex >= adapter.data.size){
            null
        }else{
            adapter.data[selectedIndex]
        }
    }

    fun updatePets(entities: ArrayList<IslandPetBean>, code: String){
        var index = entities.indexOfFirst { it.pet.widgetCode == code }
        // If no pet matches the code, the first one is selected; with an empty list, getCurrentPet
        // then returns null.
        if (index < 0){
            index = 0
        }
        adapter.setNewData(entities)
        selectedIndex = index
        adapter.setSelectedPosition(index)
        // Passes false so the listener can tell this automatic selection from a user tap.
        listener(index, false)
    }

    fun setListener(listener: (Int, Boolean) -> Unit){
        this.listener = listener
    }
}
