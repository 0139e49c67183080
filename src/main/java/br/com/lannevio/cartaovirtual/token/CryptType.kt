package br.com.lannevio.cartaovirtual.token

/**
 * The HMAC algorithms the card token (TOTP) can use; type is the javax.crypto.Mac name.
 */
enum class CryptType(val type: String) {
    /**
     * Each type must be a name that javax.crypto.Mac.getInstance accepts.
     */
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256"),
    SHA512("HmacSHA512")
}
