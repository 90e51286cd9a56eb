package app.image

import com.facebook.imagepipeline.image.EncodedImage

/**
 * Runtime exception that carries the [EncodedImage] it concerns.
 */
class EncodedImageException(message: String?, private val encodedImage: EncodedImage) : RuntimeException(message) {
    /**
     * Returns the image given at construction; the message passed with it may be null.
     */
    fun getEncodedImage(): EncodedImage {
        return encodedImage;
    }
}
