package br.com.lannevio.mosia

/**
 * Told when the soft keyboard opens (visible) or closes over the screen.
 */
interface OnKeyboardVisibilityListener {
    /**
     * Only the new state is passed, not the keyboard's height.
     */
    fun onVisibilityChanged(visible: Boolean)
}
