/*
 * Header row for one reader in a Groupie expandable list. It shows the reader's name and an avatar
 * picked by dark mode. A tap toggles the group's child rows. To do this it needs the
 * ExpandableGroup that Groupie hands over through setExpandableGroup.
 */
package com.example.quraanapp.Fragments.Readers

import android.view.View

import com.example.quraanapp.Model.Readers.MyAuther
import com.example.quraanapp.R
import com.example.quraanapp.databinding.ItemReadersBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem

class ReaderParentItem(
    val auther: MyAuther,
    val isDarkMode: Boolean
) : BindableItem<ItemReadersBinding>(), ExpandableItem {
    /**
     * Null until setExpandableGroup is called. A tap before that does nothing because of the safe
     * call.
     */
    private var expandableGroup: ExpandableGroup? = null

    override fun bind(viewBinding: ItemReadersBinding, position: Int) {
        viewBinding.readerName.text = auther.name
        viewBinding.root.setOnClickListener { expandableGroup?.onToggleExpanded() }
        if (isDarkMode)
        viewBinding.readerImage.setImageResource(R.drawable.ic_avatar_dark)
        else
            viewBinding.readerImage.setImageResource(R.drawable.ic_avatar)
    }

    override fun initializeViewBinding(view: View): ItemReadersBinding {
        return ItemReadersBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.item_readers
    }

    /**
     * Stored so that the click listener set in bind can toggle this header's group.
     */
    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expandableGroup = onToggleListener
    }

}
