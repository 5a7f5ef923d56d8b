/*
 * Shows one mushaf row under a reader in an expandable Groupie list: the name, a mushaf icon
 * chosen by dark mode, and play and favorite buttons. The two buttons keep state differently. Play
 * state is flipped locally on tap. Favorite state only changes when the owner sends a Boolean
 * payload, which the payload bind applies.
 */
package com.example.quraanapp.Fragments.Readers

import android.util.Log
import android.view.View

import com.example.quraanapp.Model.Realm.Mushaf
import com.example.quraanapp.R
import com.example.quraanapp.databinding.ItemSubReadersBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem

/**
 * isFavorite and isPlayingTrack are var because taps and payloads change them after construction.
 */
class ReaderChildItem(
    val mushaf: Mushaf,
    val isDarkMode: Boolean,
    var isFavorite: Boolean,
    var isPlayingTrack: Boolean,
    val onClicked: () -> Unit,
    val onPlayClicked: () -> Unit,
    val onFavClicked: (Boolean) -> Unit
) : BindableItem<ItemSubReadersBinding>(), ExpandableItem {

    override fun bind(viewBinding: ItemSubReadersBinding, position: Int) {
        viewBinding.masahifName.text = mushaf.getName()
        if (isDarkMode)
            viewBinding.ivMushaf.setImageResource(R.drawable.ic_mushaf_dark)
        else
            viewBinding.ivMushaf.setImageResource(R.drawable.ic_mushaf)
        if (isPlayingTrack)
            viewBinding.masahifPlayIcon.setImageResource(R.drawable.ic_pause)
        else
            viewBinding.masahifPlayIcon.setImageResource(R.drawable.ic_play_empty)
        if (isFavorite)
            viewBinding.masahifFavourite.setImageResource(R.drawable.ic_favorite_fill)
        else
            viewBinding.masahifFavourite.setImageResource(R.drawable.ic_favorite)


        // The play icon is flipped at once, without waiting for a rebind. A later full bind
        // redraws it from isPlayingTrack.
        viewBinding.masahifPlayIcon.setOnClickListener {
            onPlayClicked()
            isPlayingTrack = !isPlayingTrack
            //refresh UI
            if (isPlayingTrack)
                viewBinding.masahifPlayIcon.setImageResource(R.drawable.ic_pause)
            else
                viewBinding.masahifPlayIcon.setImageResource(R.drawable.ic_play_empty)
        }
        // Passes the wanted new value but changes neither isFavorite nor the icon. For example,
        // with isFavorite false a tap sends true, and the outline icon stays until a true payload
        // or a full bind arrives.
        viewBinding.masahifFavourite.setOnClickListener {
            onFavClicked(!isFavorite)
        }
        viewBinding.root.setOnClickListener {
            onClicked()
        }

    }

    /**
     * Groupie's default payload bind first runs the full bind with the old isFavorite, so the step
     * below only overrides the favorite icon.
     */
    override fun bind(viewBinding: ItemSubReadersBinding, position: Int, payloads: MutableList<Any>) {
        super.bind(viewBinding, position, payloads)
        if (payloads.isEmpty()) return

        try {
            // Only the first payload is read. A non-Boolean payload throws here, is logged, and
            // leaves the icon from the full bind.
            isFavorite = payloads.first() as Boolean
            if (isFavorite)
                viewBinding.masahifFavourite.setImageResource(R.drawable.ic_favorite_fill)
            else
                viewBinding.masahifFavourite.setImageResource(R.drawable.ic_favorite)
        } catch (e: Exception) {
            Log.d("ReaderChildItem", "bind() ERROR: $e")
        }

    }

    override fun initializeViewBinding(view: View): ItemSubReadersBinding {
        return ItemSubReadersBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.item_sub_readers
    }

    /**
     * This row keeps no reference to its group, so tapping it never expands anything. Toggling is
     * done by ReaderParentItem.
     */
    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {

    }
}
