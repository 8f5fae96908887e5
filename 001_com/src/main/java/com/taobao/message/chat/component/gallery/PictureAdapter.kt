/*
 * Binds a sectioned photo gallery: headers show the section name, and each cell shows a square
 * thumbnail plus video and goods markers chosen from the item's ext map. setData hands section
 * items to the base adapter; the default image resource and event handler are set separately and
 * read at bind and tap time. Tapping a cell sends an item-click event carrying that image item.
 */
package com.taobao.message.chat.component.gallery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedRecyclerViewAdapter
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.quatavio.R
import com.taobao.uikit.extend.feature.view.TUrlImageView

import java.text.SimpleDateFormat
import java.util.TimeZone

class PictureAdapter :
    SectionedRecyclerViewAdapter<HeaderViewHolder, ImageViewHolder, ImageItem?>() {
    /**
     * A quarter of the screen width, rounded down; e.g. 1080 px gives 270, used for both sides of
     * each thumbnail.
     */
    private val mItemWidth: Int = DisplayUtil.getScreenWidth() / 4
    /**
     * Zero means no default, so binding leaves the thumbnail's placeholder and error images alone.
     */
    private var mImageDefaultResId = 0

    /**
     * Only an Int, read as seconds, is formatted; null or any other type gives an empty string.
     */
    private fun strToFormatTime(second: Any?): String{
        return if(second is Int){
            val time = second * 1000L
            val gmtCal = TimeZone.getDefault()
            val timeZoneOffset = gmtCal.rawOffset
            // Subtracting the default zone's raw offset cancels the formatter's local-time shift,
            // so e.g. 75 s prints 01:15; mm is minute of hour, so 3700 s prints 01:40.
            SimpleDateFormat("mm:ss").format(time - timeZoneOffset)?:""
        }else{
            ""
        }
    }


    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_item, null)
        val holder = ImageViewHolder(view)
        holder.imageItem = view.findViewById<TUrlImageView>(R.id.image_item)!!
        // Mutates the thumbnail's inflated layout params in place to make a mItemWidth square.
        val params = holder.imageItem!!.layoutParams
        params.width = mItemWidth
        params.height = mItemWidth
        return holder
    }

    override fun onBindItemViewHolder(holder: ImageViewHolder, section: SectionItem<ImageItem?>) {
        // Content must be non-null; otherwise binding throws.
        val imageItem = section.content ?: throw NullPointerException()
        val imagePath = imageItem.imagePath
        if (mImageDefaultResId != 0) {
            holder.imageItem!!.placeHoldImageResId = mImageDefaultResId
            holder.imageItem!!.errorImageResId = mImageDefaultResId
        }
        holder.imageItem.setFadeIn(true)
        holder.imageItem!!.keepImageIfShownInLastScreen(true)
        holder.imageItem!!.setAutoRelease(false)
        holder.imageItem!!.setImageUrl(imagePath)

        // Type 102 shows the tag layout with only the goods tag when hasGoods is exactly true,
        // else hides all four; 105 always shows the tag layout, video mark and duration, adding
        // the goods tag when hasGoods is true. Other types change no visibility.
        when(imageItem.ext["type"]){
            102 -> {
                if(imageItem.ext["hasGoods"] == true){
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.GONE
                    holder.videoDuration.visibility = View.GONE
                    holder.goodsTag.visibility = View.VISIBLE
                }else{
                    holder.tagLayout.visibility = View.GONE
                    holder.videoMark.visibility = View.GONE
                    holder.videoDuration.visibility = View.GONE
                    holder.goodsTag.visibility = View.GONE
                }
            }
            105 -> {
                if(imageItem.ext["hasGoods"] == true){
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.VISIBLE
                    holder.videoDuration.visibility = View.VISIBLE
                    holder.goodsTag.visibility = View.VISIBLE
                }else{
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.VISIBLE
                    holder.videoDuration.visibility = View.VISIBLE
                    holder.goodsTag.visibility = View.GONE
                }

                holder.videoDuration.text = strToFormatTime(imageItem.ext["duration"])
            }
        }

        holder.itemView.setOnClickListener {
            val event = BubbleEvent.obtain(
                ContractGallery.Event.ON_GALLERY_ITEM_CLICK,
                imageItem)
            event.intArg0 = 0
            // The handler is read at tap time, so one set after binding still gets the event; with
            // none, the tap does nothing.
            if (mEventHandler != null) {
                (mEventHandler?: throw NullPointerException()).handleEvent(event)
            }
        }
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_header, null)
        return HeaderViewHolder(view)
    }

    override fun onBindSectionHeaderViewHolder(holder: HeaderViewHolder, section: Section?) {
        // A null section renders an empty title.
        holder.render(section?.name)
    }

    fun setData(list: List<SectionItem<ImageItem?>>) {
        setItems(list)
    }

    private var mEventHandler: IEventHandler? = null

    fun setEventHandler(eventHandler: IEventHandler?) {
        mEventHandler = eventHandler
    }


    fun setImageDefaultResId(mImageDefaultResId: Int) {
        this.mImageDefaultResId = mImageDefaultResId
    }

}
