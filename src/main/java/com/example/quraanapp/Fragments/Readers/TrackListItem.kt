/*
 * Renders one sura track row in a Groupie list and routes its four tap targets to the callbacks
 * passed in. A full bind reads item to choose the name text or sura image by language, the playing
 * or normal colors, the playlist icon and one of three download views. The payload bind swaps in a
 * newer item and redraws only the download views. The three views are the download button, the
 * progress container and the downloaded mark. The progress bar's drawable and its 0–100 range are
 * reset on binds because RecyclerView reuses row views.
 */
package com.example.quraanapp.Fragments.Readers

import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.example.quraanapp.Model.Realm.Track
import com.example.quraanapp.R
import com.example.quraanapp.Utils.AppConfig
import com.example.quraanapp.Utils.Utils
import com.example.quraanapp.databinding.ItemTrackBinding
import com.example.quraanapp.viewmodel.TrackListItemData
import com.tonyodev.fetch2.Status
import com.xwray.groupie.viewbinding.BindableItem

/**
 * item is var because the payload bind replaces it. Each callback receives the track captured by
 * the last full bind.
 */
class TrackListItem(
    var item: TrackListItemData,
    private val onDownloadClicked: (Track) -> Unit,
    private val onCancelDownloadClicked: (Track) -> Unit,
    private val onAddToPlaylistClicked: (Track) -> Unit,
    private val onPlayTrackClicked: (Track) -> Unit,
) : BindableItem<ItemTrackBinding>() {

    companion object {
        const val TAG = "TrackListItem"
    }

    /**
     * setView runs first so that visibility and progress-bar setup are in place before the
     * download helpers adjust that bar.
     */
    override fun bind(holder: ItemTrackBinding, position: Int) {
        val track = item.track
        val sura = item.sura

        setView(holder)
        // Each alef with madda becomes a plain alef. The text is set in every language, but
        // setView hides it unless the language is "en".
        holder.trackSurahName.text = sura.getStringName().replace("آ", "ا")
        holder.trackSurahId.text = sura.id.toString()
        // The drawable name is built from the sura id; for example, id 2 gives ic_sura_2.
        holder.ivSura.setImageResource(Utils.getDrawableResIdByName("ic_sura_${sura.id.toString()}"))
        // Both helpers set the same four properties, so a reused row never keeps the other state's
        // colors.
        if (item.isCurrentlyPlaying)
            trackPlayingBackground(holder)
        else
            trackNormalBackground(holder)
        //show track added or not in play list
        showTrackInPlaylist(holder, item.isPlaylist)
        // show download icon by status
        setDownloadIconByStatus(holder)
        // Listeners are attached again on every full bind, replacing those from the row's previous
        // item.
        holder.trackDownloadIcon.setOnClickListener {
            onDownloadClicked(track)
        }
        holder.trackPlaylistIcon.setOnClickListener {
            onAddToPlaylistClicked(track)
        }
        holder.trackRootItem.setOnClickListener {
            onPlayTrackClicked(track)
        }
        // Tapping the progress container, shown while queued or downloading, cancels the download.
        holder.trackWhileDownloading.setOnClickListener {
            onCancelDownloadClicked(track)
        }

    }

    override fun bind(
        viewBinding: ItemTrackBinding,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Groupie's default runs the full bind first, using the previous item. The download views
        // are then overridden below.
        super.bind(viewBinding, position, payloads)
        if (payloads.isEmpty()) return

        try {
            // Only the latest payload (merged payloads come oldest first) is used. Storing it in
            // item makes a later full rebind show the same download state. Play highlight and
            // playlist icon are not redrawn here; they wait for a full bind. A payload of another
            // type is logged and ignored.
            val data = payloads.last() as TrackListItemData
            item = data

            //handle download status
            when (data.downloadStatus) {
                Status.DOWNLOADING -> {
                    updateItemProgress(
                        viewBinding,
                        data.progress,
                        data.track.id
                    )
                }
                Status.QUEUED -> {
                    showQueuedIcon(viewBinding)
                }
                Status.COMPLETED -> {
                    //download is completed
                    showDownloadCompleteIcon(viewBinding)
                }
                else -> {
                    //default -> show download button
                    showDownloadIcon(viewBinding)
                }
            }//end when

        } catch (e: Exception) {
            Log.d("ReaderChildItem", "bind() ERROR: $e")
        }

    }//end bind() function

    override fun initializeViewBinding(view: View): ItemTrackBinding {
        return ItemTrackBinding.bind(view)
    }

    /**
     * Picks text or image for the sura by language, then puts the progress bar in a known state
     * before any status is drawn.
     */
    private fun setView(holder: ItemTrackBinding) {
        if (AppConfig.getInstance().selectedLanguage == "en") {
            holder.trackSurahName.visibility = View.VISIBLE
            holder.ivSura.visibility = View.GONE
        } else {
            holder.trackSurahName.visibility = View.GONE
            holder.ivSura.visibility = View.VISIBLE
        }
        //init progressbar
        holder.progressBarForDownloading.secondaryProgress = 100
        holder.progressBarForDownloading.max = 100
        setProgressDrawable(holder)

    }


    /**
     * Playing state: in both modes the id text is white and the count badge uses the selected
     * background. The name color and row background depend on dark mode.
     */
    private fun trackPlayingBackground(holder: ItemTrackBinding) {
        val context = holder.root.context

        if (AppConfig.getInstance().isDarkModeOn) {
            holder.trackSurahName.setTextColor(
                context.resources.getColor(R.color.textColorSecondary4)
            )
            holder.trackSurahId.setTextColor(
                context.resources.getColor(R.color.colorWhite)
            )
            holder.trackRootItem.setBackgroundColor(
                context.resources.getColor(R.color.bgReaderItem)
            )
        } else {
            holder.trackSurahName.setTextColor(
                context.resources.getColor(R.color.colorBlack)
            )
            holder.trackSurahId.setTextColor(
                context.resources.getColor(R.color.colorWhite)
            )
            holder.trackRootItem.setBackgroundColor(
                context.resources.getColor(R.color.light_grey_2)
            )
        }
        holder.linearSurahId.background =
            ContextCompat.getDrawable(context, R.drawable.bg_track_count_selected)
    }

    /**
     * Normal state. Each branch sets name color, id color, row background and badge background,
     * undoing everything trackPlayingBackground sets.
     */
    private fun trackNormalBackground(holder: ItemTrackBinding) {
        val context = holder.root.context

        if (AppConfig.getInstance().isDarkModeOn) {
            holder.trackSurahName.setTextColor(
                context.resources.getColor(R.color.colorWhite)
            )
            holder.trackSurahId.setTextColor(
                context.resources.getColor(R.color.colorWhite)
            )
            holder.trackRootItem.setBackgroundColor(
                context.resources.getColor(R.color.colorBlack)
            )
            holder.linearSurahId.background =
                ContextCompat.getDrawable(context, R.drawable.bg_track_count_dark)


        } else {
            holder.trackSurahName.setTextColor(
                context.resources.getColor(R.color.colorBlack)
            )
            holder.trackSurahId.setTextColor(
                context.resources.getColor(R.color.colorBlack)
            )
            holder.trackRootItem.setBackgroundColor(
                context.resources.getColor(R.color.bgPlayingAudio)
            )
            holder.linearSurahId.background =
                ContextCompat.getDrawable(context, R.drawable.bg_track_count)
        }

    }


    /**
     * Maps item.downloadStatus to one of four displays. DOWNLOADING also passes item.progress to
     * the bar.
     */
    private fun setDownloadIconByStatus(holder: ItemTrackBinding) {
        Log.d(TAG, "setDownloadIconByStatus: STATUS = ${item.downloadStatus}, progress = ${item.progress}")
        when (item.downloadStatus) {
            Status.DOWNLOADING -> {
                updateItemProgress(
                    holder,
                    item.progress,
                    item.track.id
                )
            }
            Status.QUEUED -> {
                showQueuedIcon(holder)
            }
            Status.COMPLETED -> {
                //download is completed
                showDownloadCompleteIcon(holder)
            }
            else -> {
                //default -> show download button
                showDownloadIcon(holder)
            }
        }//end when

    }


    /**
     * Progress is read against max 100; for example, 45 fills 45 of 100 steps. isIndeterminate is
     * cleared because showQueuedIcon may have turned it on in this reused view.
     */
    fun updateItemProgress(viewHolder: ItemTrackBinding, progress: Int, trackId: Int) {
        Log.d(TAG, "updateItemProgress: CALLED -> progress: $progress")
        showDownloadProgressIcon(viewHolder)
        setProgressDrawable(viewHolder)
        viewHolder.progressBarForDownloading.isIndeterminate = false
        viewHolder.progressBarForDownloading.secondaryProgress = 100
        viewHolder.progressBarForDownloading.max = 100
        viewHolder.progressBarForDownloading.progress = progress
    }

    /**
     * Both cases set an image, so a reused row never shows the previous track's playlist state.
     */
    private fun showTrackInPlaylist(holder: ItemTrackBinding, isPlaylist: Boolean) {
        if (isPlaylist)
            holder.trackPlaylistIcon.setImageResource(R.drawable.ic_add_to_playlist_on)
        else
            holder.trackPlaylistIcon.setImageResource(R.drawable.ic_add_to_playlist)
    }

    /**
     * Visibility changes only when the download button is GONE. If it is already visible, the
     * other two views are left as they are.
     */
    private fun showDownloadIcon(viewHolder: ItemTrackBinding) {
        Log.d(TAG, "showDownloadIcon: CALLED" )

        if (viewHolder.trackDownloadIcon.visibility == View.GONE) {
            viewHolder.trackDownloadIcon.visibility = View.VISIBLE
            viewHolder.trackWhileDownloading.visibility = View.GONE
            viewHolder.trackDownloadedIcon.visibility = View.GONE
        }
    }

    /**
     * Shows only the downloaded mark. The download button and the progress container are hidden.
     */
    private fun showDownloadCompleteIcon(viewHolder: ItemTrackBinding) {
        Log.d(TAG, "showDownloadCompleteIcon: CALLED" )

        viewHolder.trackDownloadIcon.visibility = View.GONE
        viewHolder.trackWhileDownloading.visibility = View.GONE
        viewHolder.trackDownloadedIcon.visibility = View.VISIBLE
    }

    private fun showDownloadProgressIcon(viewHolder: ItemTrackBinding) {
        Log.d(TAG, "showDownloadProgressIcon: CALLED" )

        viewHolder.trackDownloadIcon.visibility = View.GONE
        viewHolder.trackWhileDownloading.visibility = View.VISIBLE
        viewHolder.trackDownloadedIcon.visibility = View.GONE
    }

    /**
     * Queued rows reuse the progress container but make the bar indeterminate, since no percentage
     * exists yet. The drawable is then applied again.
     */
    private fun showQueuedIcon(viewHolder: ItemTrackBinding) {
        Log.d(TAG, "showQueuedIcon: CALLED" )
        showDownloadProgressIcon(viewHolder)
        viewHolder.progressBarForDownloading.isIndeterminate = true
        setProgressDrawable(viewHolder)
    }

    /**
     * Resources.getDrawable(int) is called without a theme, and a drawable is loaded from
     * resources on each call.
     */
    private fun setProgressDrawable(viewHolder: ItemTrackBinding) {
        viewHolder.progressBarForDownloading.progressDrawable =
            viewHolder.root.context.resources.getDrawable(R.drawable.circular)
    }

    override fun getLayout(): Int = R.layout.item_track



}
