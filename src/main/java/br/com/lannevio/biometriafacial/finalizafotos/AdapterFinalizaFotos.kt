/*
 * Shows a list of photo byte arrays as circular thumbnails in a RecyclerView and fades in an
 * overlay frame on items marked finished. Each bind decodes the item's bytes again and sets the
 * overlay. The adapter keeps a reference to the caller's list, so a caller that sets isFinished
 * must notify the adapter before the overlay appears.
 */
package br.com.lannevio.biometriafacial.finalizafotos

import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.solusappv2.R
import de.hdodenhof.circleimageview.CircleImageView

class AdapterFinalizaFotos(private val mImagesData: ArrayList<FinalizaFotosModel>) :
        RecyclerView.Adapter<AdapterFinalizaFotos.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ly_item_finaliza_fotos, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mImagesData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val dataImage = mImagesData[position]

        val options = BitmapFactory.Options().apply {
            // Decoding at one quarter of the width and height turns a 4000x3000 photo into a
            // 1000x750 bitmap, which is one sixteenth of the pixels.
            inSampleSize = 4
        }
        // decodeByteArray returns null for bytes it cannot decode, and in that case the recycled
        // holder keeps whatever image it showed before.
        BitmapFactory.decodeByteArray(dataImage.image, 0, dataImage.image.size, options)?.also { bitmap ->
            holder.image.setImageBitmap(bitmap)
        }

        // Fade in the "sent" overlay once the photo is finished
        if (holder.frameImage.visibility != View.VISIBLE && dataImage.isFinished) {
            // The visibility check keeps the fade from replaying on every rebind; an unfinished
            // photo hides the overlay a recycled holder may still show.
            animateSentImage(holder.frameImage)
        } else if (!dataImage.isFinished) {
            holder.frameImage.visibility = View.INVISIBLE
        }

    }

    /**
     * Makes the view visible first, then drives its alpha from 0 to 1 over 500 ms.
     */
    private fun animateSentImage(view: View) {
        view.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener {
            view.alpha = it.animatedValue.toString().toFloat()
        }
        valueAnimator.duration = 500
        valueAnimator.start()
    }

    /**
     * Looks up the two views once per inflated item so that rebinding does not search the layout
     * again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val image: CircleImageView
        internal val frameImage: FrameLayout

        init {
            image = itemView.findViewById(R.id.imgPicture)
            frameImage = itemView.findViewById(R.id.frameImage)
        }
    }

}
