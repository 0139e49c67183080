package br.com.lannevio.selecionaarquivo

/**
 * Holds what the screen that started a sending wants done once the user closes the upload's
 * closing dialog.
 */
object UploadHelper {

    /**
     * Null when nothing is waiting. Being a single global value, a newer sending replaces it.
     */
    var uploadDialogMethods: IUploadDialogMethods? = null

    interface IUploadDialogMethods {
        fun dothis()
    }
}
