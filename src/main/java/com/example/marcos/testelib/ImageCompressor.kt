/*
 * Shrinks an image file in place. It reads the image's dimensions without decoding pixels, picks a
 * power-of-two sample factor, decodes the reduced bitmap, re-encodes it as JPEG and overwrites the
 * original file. Any exception is printed and swallowed.
 */
package com.example.marcos.testelib

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class ImageCompressor {

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth

        // Example: a 4000x3000 image with 1200x1200 requested goes to 2, then 4, and stops there
        // because 1000 and 750 are both below 1200.
        if (height > reqHeight || width > reqWidth) {
            // Doubles until both dimensions fall below the requested size
            while (height / inSampleSize >= reqHeight || width / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun decodeSampledBitmapFromResource(caminho: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, and the pixels
        // are decoded later.
        BitmapFactory.decodeFile(caminho, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(caminho, options)
    }

    @JvmOverloads
    fun compressImage(file: File, maxWidth: Int = 1200, maxHeight: Int = 1200, quality: Int = 50) {
        try {
            val path = file.absolutePath
            val bitmap = decodeSampledBitmapFromResource(path, maxWidth, maxHeight)

            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)

            // The file is overwritten only after the whole JPEG is encoded in memory.
            val fos = FileOutputStream(file)
            fos.write(stream.toByteArray())
            fos.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
